/*
 * Abstract ELResolver base whose subclasses decide through isResolvable which base objects they
 * handle. getType and isReadOnly use that check to mark the property resolved, and getType and
 * getCommonPropertyType use it to report Object as the type. isReadOnly returns the readOnly flag
 * whether or not the base matched.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Base class for implementing read-only ELResolver instances. It also provides 
 * a default implementation to getCommonPropertyType.
 */
public abstract class BaseELResolver extends ELResolver {
	
	protected final boolean readOnly;
	
	/**
	 * Shared category log that subclasses use for debug output.
	 */
	protected static XQLog s_log = XQLogImpl.getCategoryLog(32768);
	
	public BaseELResolver() {
		this(false);
	}
	
	public BaseELResolver(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Null here tells the EL chain that this resolver does not handle the base.
	 */
	public Class<?> getCommonPropertyType(ELContext context, Object base) {
		return isResolvable(base) 
			? Object.class
			: null;
	}
	
	public Class<?> getType(ELContext context, Object base, Object property) {
		Class<?> result = null;
		if (isResolvable(context, base, property)) {
			result = Object.class;
			context.setPropertyResolved(true);
		}
		return result;
	}
	
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
		// No design-time descriptors are offered for any base.
		return null;
	}
	
	public boolean isReadOnly(ELContext context, Object base, Object property) {
		if (isResolvable(context, base, property)) {
			context.setPropertyResolved(true);
		}
		return readOnly;
	}
	
	protected abstract boolean isResolvable(Object base);

	/**
	 * Subclasses override this to also check the property; by default the context and property are
	 * ignored.
	 */
	protected boolean isResolvable(ELContext context, Object base, Object property) {
		return isResolvable(base);
	}
}

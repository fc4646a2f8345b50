package com.bradetec.esb.expression.el;

import com.bradetec.esb.process.mapping.MappingContext;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;

/**
 * ELResolver for objects stored in a mapping context
 */
public class MappingContextELResolver extends BaseELResolver {
	
	public MappingContextELResolver() {
		super();
	}
	
	/**
	 * @param readOnly - true if this resolver is read-only, false otherwise
	 */
	public MappingContextELResolver(boolean readOnly) {
		super(readOnly);
	}

	/*
	 * @see javax.el.ELResolver#getValue(javax.el.ELContext, java.lang.Object, java.lang.Object)
	 */
	public Object getValue(ELContext context, Object base, Object property) {
		Object result = null;
		// Unlike setValue, any property is accepted; the property is marked resolved only when the
		// stored object is non-null.
		if (isResolvable(base)) {
			MappingContext mapCtx = (MappingContext) base;
			result = mapCtx.getObject(property, false);
		}
		if (result != null) {
			context.setPropertyResolved(true);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see javax.el.ELResolver#setValue(javax.el.ELContext, java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void setValue(ELContext context, Object base, Object property, Object value) {
		if (isResolvable(context, base, property)) {
			throw new PropertyNotWritableException("Property '" + property + "' cannot be set on mapping context");
		}
	}

	@Override
	protected final boolean isResolvable(Object base) {
		// The null check is redundant with instanceof.
		return (base != null) && (base instanceof MappingContext);
	}
}

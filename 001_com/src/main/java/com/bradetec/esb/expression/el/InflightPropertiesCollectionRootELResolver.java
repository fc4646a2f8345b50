/*
 * Resolves property reads on InflightPropertiesCollectionRoot by passing them to its get together
 * with the inflight Properties that EsbpELResolver stored under the XQProcessContext key. Writes
 * on that root are refused.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.model.InflightPropertiesCollectionRoot;
import com.bradetec.xq.XQProcessContext;

import java.util.Properties;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;

/**
 * ELResolver for the inflight properties collection root
 */
public class InflightPropertiesCollectionRootELResolver extends BaseELResolver {
	
	/*
	 * @see javax.el.ELResolver#getValue(javax.el.ELContext, java.lang.Object, java.lang.Object)
	 */
	public Object getValue(ELContext context, Object base, Object property) {
		Object result = null;
		if (isResolvable(context, base, property)) {
			
			// Relies on EsbpELResolver having stored the inflight Properties here when it returned
			// the collection root.
			Properties inflight = (Properties) context.getContext(XQProcessContext.class);
			
			result = ((InflightPropertiesCollectionRoot)base).get(inflight, (String)property);
			
			// Marked resolved even when get returns null, so later resolvers do not try this base.
			context.setPropertyResolved(true);
		}
		
		return result;
	}

	@Override
	public void setValue(ELContext context, Object base, Object property, Object value) {
		if (isResolvable(context, base, property)) {
			// Thrown only for collection-root bases; other bases fall through untouched.
			throw new PropertyNotWritableException("Resolver is read-only.");
		}
	}
	
	@Override
	protected final boolean isResolvable(Object base) {
		return base instanceof InflightPropertiesCollectionRoot;
	}
}

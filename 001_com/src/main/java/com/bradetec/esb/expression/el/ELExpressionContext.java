/*
 * ExpressionContext built on SimpleContext. Context objects keyed by class go through ELContext's
 * putContext and getContext, with ELException wrapped as ExpressionException. setValue defines a
 * top-level variable by calling the resolver with a null base, which is how ELUtils installs
 * esbmsg, system, container, esbdl and esbp.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionException;

import de.odysseus.el.util.SimpleContext;

import javax.el.ELException;
import javax.el.ELResolver;

/**
 * Expression context based on the de.odysseus SimpleContext.
 */
public class ELExpressionContext extends SimpleContext implements ExpressionContext {

	public ELExpressionContext() {
		super();
	}
	
	/**
	 * @param resolver
	 */
	public ELExpressionContext(ELResolver resolver) {
		// The given resolver becomes the context's ELResolver for every lookup.
		super(resolver);
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.expression.ExpressionContext#getContextObject(java.lang.Class)
	 */
	public Object getContextObject(final Class key) {
		try {
			return getContext(key);
		} catch (final ELException excp) {
			throw new ExpressionException("Failed to get context object for key: " + key, excp);
		}
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.expression.ExpressionContext#putContextObject(java.lang.Class, java.lang.Object)
	 */
	public void putContextObject(final Class key, final Object contextObject) {
		try {
			putContext(key, contextObject);
		} catch (final ELException excp) {
			throw new ExpressionException("Failed to put context object for key:" + key, excp);
		}
	}
	
	public void setValue(Object property, Object value) {     
		// A null base marks the property as a top-level identifier rather than a member of some
		// object.
		this.getELResolver().setValue(this, null, property, value);
	}
}

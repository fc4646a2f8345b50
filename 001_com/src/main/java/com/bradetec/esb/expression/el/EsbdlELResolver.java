package com.bradetec.esb.expression.el;

import com.bradetec.esb.process.mapping.InvocationContext;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;

/**
 * ELResolver for the syntactic sugar $esbdl
 */
public class EsbdlELResolver extends BaseELResolver {

	// singleton instances as long as they can be handled as fully read-only
	private static final ParamValueMapResolver s_inParamValResolver 
		= new ParamValueMapResolver(0);
	private static final ParamValueMapResolver s_outParamValResolver 
		= new ParamValueMapResolver(1);
	private static final ParamValueMapResolver s_faultParamValResolver 
		= new ParamValueMapResolver(2);
	
	/**
	 * ctor
	 */
	public EsbdlELResolver() {
		super();
	}
	
	/**
	 * @param readOnly - true if this resolver is read-only, false otherwise
	 */
	public EsbdlELResolver(boolean readOnly) {
		super(readOnly);
	}

	/*
	 * @see javax.el.ELResolver#getValue(javax.el.ELContext, java.lang.Object, java.lang.Object)
	 */
	public Object getValue(ELContext context, Object base, Object property) {
		Object result = null;
		if (isResolvable(context, base, property)) {
			if ("input".equals(property)) {
				result = s_inParamValResolver;
			} else if ("output".equals(property)) {
				result = s_outParamValResolver;
			} else if ("fault".equals(property)) {
				result = s_faultParamValResolver;
			}
		}
		if (result != null) {
			// ok to remember invocation context
			context.putContext(InvocationContext.class, base);
			context.setPropertyResolved(true);
		}
		return result;
	}

	@Override
	public void setValue(ELContext context, Object base, Object property, Object value) {
		// Assigning input, output or fault directly is rejected; other properties fall through.
		if (isResolvable(context, base, property)) {
			// entire ESBDL is read only. you can set its property values (for e.g. set an example on the
			// input parameter via
			// $esbdl.input.param1 = 'Hello' 
			throw new PropertyNotWritableException("Property '" + property + "' cannot be set on ESBDL");
		}
	}
	
	@Override
	protected final boolean isResolvable(Object base) {
		return (base != null) && (base instanceof InvocationContext);
	}
	
	@Override
	protected final boolean isResolvable(ELContext context, Object base, Object property) {
		// Only these three property names are accepted; any other name on an InvocationContext is
		// left to other resolvers.
		return isResolvable(base) && (("input".equals(property)) || ("output".equals(property)) || ("fault".equals(property)));
	}
}

package com.bradetec.esb.expression.el;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.config.IAttributeSet;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;

/**
 * ELResolver for container properties. 
 * 
 * Container properties are resolved to be String type.
 * 
 */
public class ContainerPropertyELResolver extends BaseELResolver {
	
	
	public ContainerPropertyELResolver() {
		super();
	}
	
	/**
	 * @param readOnly - true if this resolver is read-only, false otherwise
	 */
	public ContainerPropertyELResolver(boolean readOnly) {
		super(readOnly);
	}

	/*
	 * @see javax.el.ELResolver#getValue(javax.el.ELContext, java.lang.Object, java.lang.Object)
	 */
	public Object getValue(ELContext context, Object base, Object property) {
		String result = null;
		if (isResolvable(context, base, property)) {
			// Deployment parameters are looked up per call, not cached.
			IComponentContext componentContext = (IComponentContext) base;
			// retrieve the deployment parameters
			IAttributeSet deploymentParameters = componentContext.getDeploymentParameters();
			if (deploymentParameters != null) {
				// retrieve the attribute set from the IAttributeSet
				IAttributeSet attrSet = (IAttributeSet) deploymentParameters.getAttribute((String) property);
				if (attrSet != null) {
					result = (String) attrSet.getAttribute("VALUE");
				}
			}
		}
		// Property is marked resolved only if a value was found, so a missing parameter falls
		// through to later resolvers.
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
		// Writes to any String property on a component context are rejected; other bases are
		// ignored so other resolvers can handle them.
		if (isResolvable(context, base, property)) {
			// container properties are read only
			throw new PropertyNotWritableException("System properties cannot be set");
		}
	}

	/*
	 * @see com.bradetec.esb.expression.el.BaseELResolver#isResolvable(java.lang.Object)
	 */
	@Override
	protected final boolean isResolvable(Object base) {
		return base instanceof IComponentContext;
	}
	
	/*
	 * @see com.bradetec.esb.expression.el.BaseELResolver#isResolvable(javax.el.ELContext, java.lang.Object, java.lang.Object)
	 */
	@Override
	protected final boolean isResolvable(ELContext context, Object base, Object property) {
		// Only String property names are looked up in the deployment parameters.
		return isResolvable(base) && (property instanceof String);
	}
}

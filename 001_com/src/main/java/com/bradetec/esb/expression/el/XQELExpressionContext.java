package com.bradetec.esb.expression.el;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ListELResolver;
import javax.el.MapELResolver;

import de.odysseus.el.util.SimpleResolver;

/**
 * The context ESB expressions are evaluated in: top-level variables (esbmsg, esbp, esbdl,
 * system, container, mapctx, ...) are set on it, and the ESB resolvers resolve the properties
 * of those objects before the standard array, list, map and bean rules. The xq: functions that
 * the expression definitions write are bound to ExpressionActionExecutor and URLFile.
 */
public class XQELExpressionContext extends ELExpressionContext {
	public XQELExpressionContext() {
		// The false flag makes the SimpleResolver writable, so expressions can set values; the
		// inner resolvers are made writable as well.
		super(new SimpleResolver(createResolver(), false));
		try {
			// Each function is bound to a static method with these exact parameter types. If one
			// is missing, the constructor fails with IllegalStateException rather than at
			// evaluation.
			setFunction("xq", "strConcat", ExpressionActionExecutor.class.getMethod("strConcat", String.class, Object.class, String.class));
			setFunction("xq", "runAction", ExpressionActionExecutor.class.getMethod("runAction", Object.class, String.class, String.class));
			setFunction("xq", "readURL", URLFile.class.getMethod("readURLStatic", String.class));
			setFunction("xq", "readURLDynamic", URLFile.class.getMethod("readURLDynamicStatic", String.class));
			setFunction("xq", "readURLAsByteArray", URLFile.class.getMethod("readURLAsByteArrayStatic", String.class));
			setFunction("xq", "readURLAsByteArrayDynamic", URLFile.class.getMethod("readURLAsByteArrayDynamicStatic", String.class));
			setFunction("xq", "getProperties", URLFile.class.getMethod("getPropertiesStatic", String.class));
			setFunction("xq", "getPropertiesDynamic", URLFile.class.getMethod("getPropertiesDynamicStatic", String.class));
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	private static CompositeELResolver createResolver() {
		// Order matters. CompositeELResolver stops at the first resolver that marks the property
		// resolved, so the ESB resolvers take precedence over the generic array, list, map and
		// bean rules.
		CompositeELResolver resolver = new CompositeELResolver();
		resolver.add(new XQMessageELResolver());
		resolver.add(new XQPartELResolver());
		resolver.add(new EsbpELResolver());
		resolver.add(new InflightPropertiesCollectionRootELResolver());
		resolver.add(new EsbdlELResolver());
		resolver.add(new MappingContextELResolver());
		resolver.add(new ContainerPropertyELResolver());
		resolver.add(new SystemPropertyELResolver());
		resolver.add(new ParamValueMapResolver());
		resolver.add(new ArrayELResolver(false));
		resolver.add(new ListELResolver(false));
		resolver.add(new MapELResolver(false));
		resolver.add(new BeanELResolver(false));
		return resolver;
	}
}

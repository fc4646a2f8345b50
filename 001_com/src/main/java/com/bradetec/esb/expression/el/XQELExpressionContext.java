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
 * of those objects before the standard array, list, map and bean rules.
 */
public class XQELExpressionContext extends ELExpressionContext
{
    public XQELExpressionContext()
    {
        super(new SimpleResolver(createResolver(), false));
    }

    private static CompositeELResolver createResolver()
    {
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

package com.bradetec.esb.aspects;

import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.aop.config.AopNamespaceUtils;
import org.springframework.aop.support.DefaultBeanFactoryPointcutAdvisor;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyValue;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.config.RuntimeBeanNameReference;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

/**
 * Parses the "interceptService" element.
 *
 * This parses into:
 * [declared classname] or [ref'd interceptor bean]
 * =>[new DefaultBeanFactoryPointcutAdvisor bean
 *    => new DynamicPointcut(AspectsConfigBean(configured props))]
 */
public class SonicAspectsDefinitionParser implements BeanDefinitionParser {
    /**
     * Registers the config, pointcut, advice and advisor beans under generated names. The config
     * is built first because the pointcut takes it as its constructor argument, and the pointcut
     * and advice names must exist before the advisor refers to them.
     */
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        // ensure that the AspectJAutoProxyCreator is registered
        AopNamespaceUtils.registerAspectJAutoProxyCreatorIfNecessary(parserContext, null);

        // Build out the advisor bean definition
        AbstractBeanDefinition configBean = createAspectsConfig(element, parserContext);
        // The config bean is registered under its own name and is also embedded as the pointcut's
        // constructor argument.
        parserContext.getReaderContext().registerWithGeneratedName(configBean);

        RootBeanDefinition pointcutDefinition = createDynamicPointcutDefinition(configBean);
        String pointcutRef = parserContext.getReaderContext().registerWithGeneratedName(pointcutDefinition);

        // May be null after a reader error. The advisor is still built with that null name.
        String adviseRef = createAdviseBeanReference(element, parserContext);

        RootBeanDefinition advisorDefinition = createAdvisorDefinition(element, parserContext, pointcutRef, adviseRef);
        parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);

        // the generated bean definitions are registered directly, so nothing is returned
        return null;
    }

    /**
     * Copies only the attributes present on the element. Absent ones stay null, and
     * DynamicPointcut treats a null value as "do not filter on this".
     */
    protected AbstractBeanDefinition createAspectsConfig(Element element, ParserContext parserContext) {
        BeanDefinitionBuilder def = BeanDefinitionBuilder.rootBeanDefinition(AspectsConfigBean.class);
        if (element.hasAttribute("serviceName")) {
            def.addPropertyValue("serviceName", element.getAttribute("serviceName"));
        }
        if (element.hasAttribute("processName")) {
            def.addPropertyValue("processName", element.getAttribute("processName"));
        }
        if (element.hasAttribute("stepName")) {
            def.addPropertyValue("stepName", element.getAttribute("stepName"));
        }

        if (element.hasAttribute("interceptorClass")) {
            def.addPropertyValue("interceptorClass", element.getAttribute("interceptorClass"));
        }
        if (element.hasAttribute("order")) {
            // The order value is kept as the raw attribute string and left to Spring's type
            // conversion.
            def.addPropertyValue("order", element.getAttribute("order"));
        }

        return def.getBeanDefinition();
    }

    /**
     * Prototype and synthetic, so each use gets a fresh AspectJ expression pointcut that is marked
     * as infrastructure.
     */
    protected RootBeanDefinition createPointcutDefinition(String expression) {
        RootBeanDefinition beanDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
        beanDefinition.setScope(BeanDefinition.SCOPE_PROTOTYPE);
        beanDefinition.setSynthetic(true);
        beanDefinition.getPropertyValues().addPropertyValue("expression", expression);
        return beanDefinition;
    }

    protected RootBeanDefinition createDynamicPointcutDefinition(AbstractBeanDefinition configDef) {
        RootBeanDefinition beanDefinition = new RootBeanDefinition(DynamicPointcut.class);
        // Singleton, so the service name captured by DynamicPointcut at init persists across later
        // service calls.
        beanDefinition.setScope(BeanDefinition.SCOPE_SINGLETON);
        beanDefinition.setSynthetic(true);

        // packaged AspectsConfigBean as constructor arg
        ConstructorArgumentValues constructorArgs = beanDefinition.getConstructorArgumentValues();
        constructorArgs.addIndexedArgumentValue(0, configDef);
        return beanDefinition;
    }

    /**
     * Create a {@link org.springframework.aop.support.DefaultBeanFactoryPointcutAdvisor} that refers
     * to the given pointcut and advice beans, with the order taken from the {@code advisorElement}.
     */
    private RootBeanDefinition createAdvisorDefinition(Element advisorElement, ParserContext parserContext,
            String pointcutRef, String adviceRef) {

        RootBeanDefinition advisorDefinition = new RootBeanDefinition(DefaultBeanFactoryPointcutAdvisor.class);
        advisorDefinition.setScope(BeanDefinition.SCOPE_SINGLETON);
        // The advice is referenced by name only, so the advisor can resolve the interceptor bean
        // lazily.
        advisorDefinition.getPropertyValues().addPropertyValue("adviceBeanName", new RuntimeBeanNameReference(adviceRef));

        if (advisorElement.hasAttribute("order")) {
            // The order is also set on the config bean. This copy decides the advisor's position
            // among other advisors.
            advisorDefinition.getPropertyValues().addPropertyValue(new PropertyValue("order", advisorElement.getAttribute("order")));
        }
        advisorDefinition.getPropertyValues().addPropertyValue("pointcut", new RuntimeBeanReference(pointcutRef));

        return advisorDefinition;
    }

    private String createAdviseBeanReference(Element element, ParserContext parserContext) {

        // Exactly one of interceptorClass or interceptorRef must be given. Both or neither reports
        // a reader error.
        if (element.hasAttribute("interceptorClass") && element.hasAttribute("interceptorRef")) {
            parserContext.getReaderContext().error("Cannot define both 'interceptorClass' and 'interceptorRef' on <"
                    + element.getLocalName() + " > tag.", element);
            return null;

        } else if (element.hasAttribute("interceptorClass")) {
            String classname = element.getAttribute("interceptorClass");
            // The interceptor is created by class name with no constructor arguments or
            // properties, so it needs a public no-arg constructor.
            RootBeanDefinition adviseDefinition = new RootBeanDefinition(classname, new ConstructorArgumentValues(),
                    new MutablePropertyValues());
            adviseDefinition.setScope(BeanDefinition.SCOPE_SINGLETON);

            String adviseRef = parserContext.getReaderContext().registerWithGeneratedName(adviseDefinition);
            return adviseRef; // for use in advisor bean
        } else if (element.hasAttribute("interceptorRef")) {
            String adviseRef = element.getAttribute("interceptorRef");
            return adviseRef;
        } else {
            parserContext.getReaderContext().error("Must define one of 'interceptorClass' or 'interceptorRef' on <" + element.getLocalName()
                    + " > tag.", element);
            return null;
        }
    }
}

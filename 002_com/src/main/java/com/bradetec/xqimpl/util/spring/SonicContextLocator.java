package com.bradetec.xqimpl.util.spring;

import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * Finds shared application contexts by key: each is a bean of the contexts defined in
 * config/esb/beanRefContext.xml on the class path.
 */
public class SonicContextLocator extends ContextSingletonBeanFactoryLocator
{
    public SonicContextLocator()
    {
        // The classpath*: prefix merges every beanRefContext.xml found on the class path, not just
        // the first.
        super("classpath*:config/esb/beanRefContext.xml");
    }
}

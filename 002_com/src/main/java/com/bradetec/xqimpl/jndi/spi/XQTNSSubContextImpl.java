package com.bradetec.xqimpl.jndi.spi;

import java.util.Map;

/**
 * A subcontext of the transient naming service; it resolves configurations through its
 * root context.
 */
final class XQTNSSubContextImpl extends XQTNSContextImpl
{
    XQTNSSubContextImpl(Map environment)
    {
        // The environment goes to the shared context implementation unchanged.
        super(environment);
    }
}

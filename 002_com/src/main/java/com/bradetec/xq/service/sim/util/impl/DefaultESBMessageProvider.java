/*
 * Recognises a DOM element as an ESB message envelope and wraps it in an ESBMessageImpl view.
 * Callers test with isESBMessage before calling createESBMessage, which wraps whatever element it
 * receives without checking it.
 */
package com.bradetec.xq.service.sim.util.impl;

import com.bradetec.xq.service.sim.util.ESBMessage;

import org.w3c.dom.Element;

public class DefaultESBMessageProvider
{
    private static final String ESBMSG_NAMESPACE = "http://bradetec.com/tools/esbmsg/namespace";


    public static boolean isESBMessage( Element documentElement)
    {
        boolean result = false;

        if ( documentElement != null)
        {
            String nameSpace = documentElement.getNamespaceURI();
            String localName = documentElement.getLocalName();

            // getLocalName is null for elements created by the non-namespace-aware DOM methods, so
            // such elements are rejected even when their tag reads esbmsg.
            if ( (nameSpace != null) && (localName != null))
            {
                if ( (ESBMSG_NAMESPACE.equals(nameSpace)) && ("esbmsg".equals(localName)))
                {
                    result = true;
                }
            }
        }

        return result;
    }


    public static ESBMessage createESBMessage( Element documentElement)
    {
        return (new ESBMessageImpl( documentElement));
    }
}

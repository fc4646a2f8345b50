/*
 * Getter and setter pairs for three WS-Addressing endpoint references, reply-to, fault-to and
 * from, which an implementer holds and hands back.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import org.apache.axis.message.addressing.EndpointReference;

public interface IDynamicDestination {

    public void setDynamicReplyTo(EndpointReference toEndpointReference);
    public EndpointReference getDynamicReplyTo();
    
    public void setDynamicFaultTo(EndpointReference faultToEndpointReference);
    
    public EndpointReference getDynamicFaultTo();
    
    public void setDynamicFrom(EndpointReference fromEndpointReference);
    
    public EndpointReference getDynamicFrom();
}

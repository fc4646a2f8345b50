package com.bradetec.esb.message;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

/**
 * An event the ESB reports as a SOAP message (for example a rejected message) and sends to
 * its target address.
 */
public interface ISOAPEventMessage
{
    /**
     * Declared to throw Throwable, so callers must catch errors as well as exceptions.
     */
    void send(String sender, XQParameters params, XQQualityofService qos, IEndpointRegistry endpointRegistry) throws Throwable;
}

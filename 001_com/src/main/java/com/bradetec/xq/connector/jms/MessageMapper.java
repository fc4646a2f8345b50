package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

/**
 * Translates messages between the XQ form used inside the container and the form an endpoint
 * sends and receives.
 */
public interface MessageMapper
{
    /**
     * @param source the XQ message
     * @param destination the endpoint the message goes to
     * @return the message in the endpoint's form
     */
    public Object translateInput(XQMessage source, XQEndpoint destination) throws MappingException;

    /**
     * @param msg the message in the endpoint's form
     * @param source the endpoint the message came from
     * @return the XQ message
     */
    public XQMessage translateOutput(Object msg, XQEndpoint source) throws MappingException;

    /**
     * @param msg the message in the endpoint's form
     * @param source the endpoint the message came from
     * @param reg the endpoint registry the XQ message resolves its addresses in
     * @return the XQ message
     */
    public XQMessage translateOutput(Object msg, XQEndpoint source, IEndpointRegistry reg) throws MappingException;

    /**
     * @return a new, empty XQ message
     */
    public XQMessage createMessage() throws MappingException;
}

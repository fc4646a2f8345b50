package com.bradetec.xqimpl.service;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

import java.util.HashMap;

import net.sf.saxon.om.NodeInfo;

/**
 * The container's own view of a message: beside the XQMessage API it carries side-band
 * properties that are never sent, the monitoring visitor, and the endpoint registry its
 * addresses are resolved with.
 */
public interface XQMessageInternal extends XQMessage
{
    void addSidebandProperty(String name, Object value);

    Object removeSidebandProperty(String name);

    Object getSidebandProperty(String name);

    void setSidebandProperties(HashMap<String, Object> properties);

    HashMap<String, Object> getSidebandProperties();

    void setVisitor(ESBVisitor visitor);

    ESBVisitor getVisitor();

    /**
     * Messages resolve addresses with the registry set here; setupSourceEndpoint and setupReplyTo
     * take their registry as an argument instead.
     */
    void setEndpointRegistry(IEndpointRegistry endpointRegistry);

    IEndpointRegistry getEndpointRegistry();

    void setupSourceEndpoint(IEndpointRegistry registry);

    void setupReplyTo(IEndpointRegistry registry);

    /**
     * A copy of the message as clone makes it.
     */
    Object protectedClone();

    /**
     * The same part can be picked by content ID or by index; the validate flag is passed on with
     * the request.
     */
    NodeInfo getPartAsNodeInfo(String contentID, boolean validate) throws XQMessageException;

    NodeInfo getPartAsNodeInfo(int index, boolean validate) throws XQMessageException;
}

package com.bradetec.xqimpl.endpoint;

import com.bradetec.xq.connector.jms.messagingbean.Session;

/**
 * JMS Entry endpoint access to this state during recover and entry endpoint
 * creation
*/
public interface IJMSEntryEndpointState
{

    /**
     * Session is set and read back across recovery and endpoint creation.
     */
    public void setSession(Session session);

    public Session getSession();

    public void setSendingDestination(String destination);
}

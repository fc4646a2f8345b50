/*
 * A JMS MessageListener that Session hands itself to before attaching it.
 */
package com.bradetec.xq.connector.jms.messagingbean;

import javax.jms.MessageListener;

public interface IJMSEndpointListener extends MessageListener
{
    public void setSession(Session session);
    public Object clone();
}

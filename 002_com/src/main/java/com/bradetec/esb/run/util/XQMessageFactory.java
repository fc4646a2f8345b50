/*
 * Produces XQMessage objects: either a new, empty JMS-backed message or a copy made by cloning an
 * existing message.
 */
package com.bradetec.esb.run.util;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.connector.jms.XQJMSMessage;

public class XQMessageFactory
{
    
    public XQMessageFactory()
    {
        super();
    }
    
    public XQMessage createMessage() throws XQMessageException {
        return new XQJMSMessage();
    }
    
    public XQMessage createMessage(final XQMessage msg) throws XQMessageException {
        try {
            return (XQMessage) msg.clone();
        } catch (Throwable t) {
            // Catches Throwable, so a null msg, a clone() failure and a failed cast to XQMessage
            // all leave through sneakyThrow unwrapped.
            throw sneakyThrow(t);
        }
    }

    // passes any exception from clone() on unchanged, even if it is not declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

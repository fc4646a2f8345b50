package com.bradetec.xqimpl.actional.lg.visitor;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

/*
 * This class represents a Content Part for a JMS BytesMessage.
 */
public final class ActionalMQBytesMessagePart
    extends ActionalBasePart
{
    private BytesMessage    m_msg;

    public ActionalMQBytesMessagePart(BytesMessage msg)
    {
        m_msg = msg;
        m_contentID     = null;
        try
        {
            // Null when the message has no Content-Type property.
            m_contentType   = m_msg.getStringProperty("Content-Type");
        }
        catch(JMSException je)
        {
            throw new RuntimeException(je);
        }
    }

    public void release() {
        super.release();
        m_msg = null;
    }

    /*
     * Returns the bytes of the body, read from its start.
     */
    protected byte[] retrieveBytes()
        throws RuntimeException
    {
        try {
            // Puts the body in read mode at its start, so every call reads the whole body.
            m_msg.reset();
            byte b[] = new byte[(int)m_msg.getBodyLength()];
            m_msg.readBytes(b);
            return b;
        }
        catch (JMSException e)
        {
            throw new RuntimeException(e);
        }
    }
}

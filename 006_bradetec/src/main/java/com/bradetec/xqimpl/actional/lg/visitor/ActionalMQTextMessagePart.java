/*
 * Adapts a JMS TextMessage to the content-part contract of ActionalBasePart. The content type
 * comes from the message's "Content-Type" string property at construction, and the part has no
 * content ID. The base class pulls the bytes once through retrieveBytes, which encodes the message
 * text as UTF-8.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import java.io.UnsupportedEncodingException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/*
 * This class represents a Content Part for a JMS TextMessage.
 */
public class ActionalMQTextMessagePart
    extends ActionalBasePart
{
    private TextMessage     m_msg;

    public ActionalMQTextMessagePart(TextMessage msg)
    {
        m_msg = msg;
        m_contentID     = null;
        try
        {
            // A JMS failure here is rethrown unchecked, so construction fails rather than
            // producing a part without a type; a message lacking the property leaves the type
            // null.
            m_contentType   = m_msg.getStringProperty("Content-Type");
        }
        catch(JMSException je)
        {
            throw new RuntimeException(je);
        }
    }

    protected Message getXQMessage() { return m_msg; }
    
    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.actional.lg.visitor.ActionalBasePart#release()
     */
    public void release() {
        super.release();
        m_msg = null;
    }

    public boolean equals(Object obj) {
        if (obj == null || !super.equals(obj))
        {
            return false;
        }
        // The classes must match exactly, so an ActionalMQXMLMessagePart never equals a plain text
        // part wrapping the same message, even though it is a subclass.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        
        ActionalMQTextMessagePart other = (ActionalMQTextMessagePart)obj;
        return other.getXQMessage() == getXQMessage();
    }

    /*
     * Returns the bytes of the content of this part ...
     */
    protected byte[] retrieveBytes()
        throws RuntimeException
    {
        try {
            String content = m_msg.getText();
            byte b[] = content.getBytes("UTF-8");
            return b;
        }
        catch ( UnsupportedEncodingException ex ) {
            throw new RuntimeException(ex);
        } 
        catch (JMSException e)
        {
            throw new RuntimeException(e);
        }
    }
}

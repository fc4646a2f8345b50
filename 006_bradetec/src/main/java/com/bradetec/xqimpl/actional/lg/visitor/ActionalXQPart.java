/*
 * Adapts an XQPart to ActionalBasePart, copying its content type and ID when built and turning its
 * content into bytes on demand. Byte arrays pass through as they are, a JMS TextMessage
 * contributes its text, and any other content is treated as a String; both text cases are encoded
 * as UTF-8. The base class caches the result, so this conversion runs once until release.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import com.bradetec.xq.XQPart;

import java.io.UnsupportedEncodingException;

import javax.jms.JMSException;
import javax.jms.TextMessage;

/*
 * This class represents a Content Part for an XQMessage
 * Part (com.bradetec.xq.XQPart)
 */
public final class ActionalXQPart
    extends ActionalBasePart
{
    private XQPart     m_part;

    public ActionalXQPart(XQPart part)
    {
        m_part = part;
        m_contentType     = m_part.getContentType();
        m_contentID       = m_part.getContentId();
    }

    protected XQPart getPart() { return m_part; }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.actional.lg.visitor.ActionalBasePart#release()
     */
    public void release() {
        super.release();
        m_part = null;
    }


    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.actional.lg.visitor.ActionalBasePart#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Equal only when the superclass agrees and both objects wrap the very same XQPart
        // instance, compared by reference.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ActionalXQPart))
            return false;

        ActionalXQPart other = (ActionalXQPart)obj;
        return other.getPart() == getPart();
    }

    /*
     * Returns the bytes of the content of this part ...
     */
    protected byte[] retrieveBytes()
        throws RuntimeException
    {
        Object ContentObj = m_part.getContent();
        if (ContentObj instanceof byte[]) {
            // These are the part's own array, not a copy.
            return (byte[]) ContentObj;
        }

        if ( ContentObj instanceof javax.jms.TextMessage) {
            String s;
            try {
                s = ((TextMessage) ContentObj).getText();
            } catch (JMSException e) {
                throw new RuntimeException(e);
            }
        try {
            byte b[] = s.getBytes("UTF-8");     
            return b;
        } catch ( UnsupportedEncodingException ex ) {
            throw new RuntimeException(ex);
        }
    }

    String s = (String) ContentObj;
    try {
        byte b[] = s.getBytes("UTF-8"); 
        return b;
        } 
        catch ( UnsupportedEncodingException ex ) {
            throw new RuntimeException(ex);
        }

    }
}

/*
 * Holds one message part: a body plus an XQHeaderImpl whose Content-Type and Content-ID entries
 * describe it. A body is wrapped in a DataHandler when one can be built and is otherwise kept as
 * the raw object, so at most one of the two transient holders is set and getContent reads
 * whichever exists. Both setters rewrite the Content-Type header and drop the cached Saxon tree,
 * which getAsNodeInfo builds lazily from a String, InputStream or byte[] body. Serialization
 * writes the header by default, then the content type and body, and rebuilds the transient holders
 * through setContent.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Arrays;

import javax.activation.DataHandler;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.TransformerException;

import net.sf.saxon.om.NodeInfo;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import progress.message.jimpl.Message;

public class XQPartImpl implements XQPart {

    private static final long serialVersionUID = 446011137639865899L;
    private transient DataHandler m_handler;
    /**
     * Raw body, used only when no DataHandler could be built for it; null whenever m_handler is
     * set.
     */
    private transient Object m_content;
    private XQHeaderImpl m_header = new XQHeaderImpl(); // never null
    /**
     * Parsed tree from getAsNodeInfo; setContent and setDataHandler clear it so a new body is
     * parsed afresh.
     */
    private transient NodeInfo m_nodeInfoCache;

    public XQPartImpl() {
        
    }
    
    public XQPartImpl(Object content, String type) {
        this();
        setContent(content, type);
    }
    
    /**
     * Creates a clone of this XQPart.  byte[] and Message contents are copied;
     * other contents are shared with the original XQPart.
     */
    public Object clone() {
        try {
            // note that we make copies of contents only when necessary.
            // Popular content types don't have state that can be corrupted,
            // so we don't clone them.  
            XQPartImpl clone = (XQPartImpl)super.clone();            
            // The clone gets its own header object; the body is handled below by type.
            clone.m_header = (XQHeaderImpl)m_header.clone();
            
            Object newContent;
            Object content = getContent();
            String contentType = getContentType();
            
            if (content instanceof byte[]) {
                newContent = ((byte[])content).clone();
            } else if (content instanceof String) {
                newContent = content;
            } else if (content instanceof Message) {
                newContent = ((Message)content).protectedClone();
            } else {
                newContent = content;
            }
            
            // setContent builds a handler for the clone and stores contentType in its header,
            // which may be the handler's own type when the original header had none; the next line
            // puts back the original header value.
            clone.setContent(newContent, contentType);
            // copy the Content-Type header 'just in case' it was set differently
            // than the content
            clone.getHeader().setValue("Content-Type", m_header.getValue("Content-Type"));
            return clone;
        } catch(CloneNotSupportedException cnse) {
            throw new InternalError("Clone must be supported by XQPartImpl and XQHeaderImpl");
        }
    }

    public XQHeader getHeader() {
        return m_header;
    }
    
    public String getContentId() {
        return m_header.getValue("Content-ID");
    }
    
    public void setContentId(String id) {
        m_header.setValue("Content-ID", id);
    }

    /**
     * Null content clears both holders but still records type in the header. If building the
     * DataHandler throws, the object is kept raw in m_content.
     */
    public final void setContent(Object content, String type) {
        if (content == null) {
            m_handler = null;
            m_content = null;
        } else {
            // check if a DataHandler can be constructed for the content - if it
            // can't, we'll just store the raw content object
            try {
                m_handler = new DataHandler(content, type);
                m_content = null;
            } catch (Exception e) {
                m_handler = null;
                m_content = content; 
            }
        }
        m_header.setValue("Content-Type", type);
        m_nodeInfoCache = null;
    }
    
    /**
     * Reads through the handler when one exists; if DataHandler.getContent throws, the exception
     * is dropped and null is returned, the same result as a part with no body.
     */
    public Object getContent() {
        Object ret = null;
        if (m_handler != null) {
            try {
                ret = m_handler.getContent();
            } catch (Exception e) {
            }
        } else {
            ret = m_content;
        }
        return ret;        
    }
    
    /**
     * The header wins; the handler's type is used only when the header has no Content-Type entry.
     */
    public String getContentType() {
        String contentType = m_header.getValue("Content-Type");
        if (contentType == null && m_handler != null) {
            contentType = m_handler.getContentType();
        }
        return contentType;
    }
    
    public DataHandler getDataHandler() {
        return m_handler;
    }
    
    /**
     * A handler replaces any raw content; a null handler removes the Content-Type entry rather
     * than storing null.
     */
    public void setDataHandler(DataHandler dataHandler) {
        m_handler = dataHandler;
        m_content = null;
        
        if (dataHandler != null) {
            m_header.setValue("Content-Type", dataHandler.getContentType());
        } else {
            m_header.remove("Content-Type");
        }        
        
        m_nodeInfoCache = null;
    }
    
    
    public String toString() {
        return "XQPart [headers=" + m_header + ", content=" + getContent() + ", Content-Type=" + getContentType() + ", Content-ID=" + getContentId() + "]";
    }
    
    /**
     * Handler and content are transient, so type and body are written after the default fields and
     * must be read back in this order; the body must be Serializable.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getContentType());
        oos.writeObject(getContent());
    }
    
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        String contentType = (String)ois.readObject();
        Object content = ois.readObject();
        // Rebuilds m_handler or m_content and re-stores the Content-Type header just as on first
        // creation.
        setContent(content, contentType);
    }
    
    
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        Object content = getContent();
        // Arrays.hashCode makes byte arrays with equal bytes hash alike, matching the
        // Arrays.equals test in equals.
        if (content instanceof byte[]) {
            result = prime * result + Arrays.hashCode((byte[])content);
        } else {
            result = prime * result + ((content == null) ? 0 : content.hashCode());
        }
        
        result = prime * result + ((m_header == null) ? 0 : m_header.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final XQPartImpl other = (XQPartImpl) obj;
        Object content = getContent();
        Object otherContent = other.getContent();
        
        if (content == null) {
            if (otherContent != null)
                return false;
        } else {
            // A byte[] body is compared by contents and never equals a body of another type.
            if (content instanceof byte[]) {
                if (!(otherContent instanceof byte[]) || !Arrays.equals((byte[])content, (byte[])otherContent))
                    return false;
            } else if (!content.equals(otherContent))
                return false;
        }
        
        if (m_header == null) {
            if (other.m_header != null)
                return false;
        } else if (!m_header.equals(other.m_header))
            return false;
        return true;
    }
    

    /**
     * Only String, InputStream and byte[] bodies can be parsed; any other type, or a null body,
     * raises XQMessageException naming the content type.
     */
    InputSource getInputSource() throws XQMessageException {
        Object content = getContent();
        InputSource inputSource;
        
        if (content instanceof String) {
            inputSource = new InputSource(new StringReader((String)content));
        }
        else if (content instanceof InputStream) {
            inputSource = new InputSource((InputStream)content);
        }
        else if (content instanceof byte[]) {
            inputSource = new InputSource(new ByteArrayInputStream((byte[])content));
        }
        else {
            throw new XQMessageException("Cannot parse document with Content-Type=" + getContentType());
        }
        return inputSource;
    }
    
    /**
     * A repeat call with no setter in between returns the cached tree without parsing; on a parse
     * error the exception is wrapped and nothing is cached.
     */
    NodeInfo getAsNodeInfo() throws XQMessageException {
        if (m_nodeInfoCache != null) {
            return m_nodeInfoCache;
        }
        
        InputSource inputSource = getInputSource();
        try {
            XMLUtils xmlUtils = new XMLUtils();
            m_nodeInfoCache = xmlUtils.createNodeInfo(inputSource);
            return m_nodeInfoCache;
        } catch(TransformerException e) {
            throw new XQMessageException("Error parsing message part", e);
        } 
    }
    
    /**
     * Parses a new DOM on every call with no caching; validate goes to DOMUtils to pick the
     * builder, and any failure becomes XQMessageException.
     */
    Document getAsDocument(boolean validate) throws XQMessageException {
        InputSource inputSource = getInputSource();
        try {
            DocumentBuilder builder = DOMUtils.getDocumentBuilder(validate);
            return builder.parse(inputSource);
        } catch (Exception e) {
            throw new XQMessageException("Error parsing message part", e);
        } 
    }
}

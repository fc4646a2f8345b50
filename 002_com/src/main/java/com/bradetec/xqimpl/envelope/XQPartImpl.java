/*
 * Holds one message part: a header plus content that is kept in a DataHandler or, when no handler
 * can be built, as the raw object. setContent and setDataHandler keep the Content-Type header in
 * step with the content and clear the cached parsed tree. Content fields are transient, so
 * writeObject and readObject write the type and content explicitly and rebuild them through
 * setContent. The package-level parsing methods turn String, InputStream or byte[] content into an
 * InputSource and parse it into a Saxon NodeInfo, which is cached, or into a DOM Document.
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

/**
 * class XQPartImpl:
 * implementation of XQPart
 */
public class XQPartImpl implements XQPart {

	private static final long serialVersionUID = 446011137639865899L;
	
	/**
	 * The only field handled by default serialization; the content is written separately in
	 * writeObject.
	 */
	private XQHeaderImpl m_header; 
	transient private DataHandler m_handler;
	/**
	 * Holds content only when building a DataHandler failed. After setContent or setDataHandler,
	 * at most one of m_handler and m_content is non-null.
	 */
	transient private Object m_content;
	/**
	 * Holds the result of getAsNodeInfo and is reset whenever the content changes.
	 */
	transient private NodeInfo m_nodeInfoCache;
	
	/**
	 * the default constructor
	 */
	public XQPartImpl() {
		m_header = new XQHeaderImpl();
	}
	
	/**
	 * the constructor which creates a part with the given content and content type
	 * @param content - the content of this part
	 * @param type - the content type of this part
	 */
	public XQPartImpl(Object content, String type) {
		this();
		setContent(content, type);
	}
	
	@Override
	public Object clone() {
		try {
			XQPartImpl clone = (XQPartImpl) super.clone();
			clone.m_header = (XQHeaderImpl)m_header.clone();
			Object content = getContent();
			String contentType = getContentType();
			Object newContent;
			// Byte arrays are copied so that edits to the clone's bytes don't reach the original;
			// other objects are shared unless they are Message instances.
			if(content instanceof byte[]) {
				newContent = ((byte[])content).clone();
			} else if(content instanceof String) {
				newContent = content; // strings are immutable
			} else if(content instanceof Message) {
				newContent = ((Message)content).protectedClone();
			} else {
				newContent = content; // Default to this part referencing the same object 
			}
			// Builds a fresh DataHandler for the clone and clears the node cache that super.clone
			// copied across.
			clone.setContent(newContent, contentType);
			// Restores the exact header value, because setContent stored getContentType(), which
			// may come from the handler. For example, if the header had no Content-Type but the
			// handler reported "text/plain", this null value removes the key again.
			clone.getHeader().setValue("Content-Type", m_header.getValue("Content-Type"));
			return clone;
		} catch (CloneNotSupportedException cnse) {
			throw new InternalError("Clone must be supported by XQPartImpl and XQHeaderImpl");
		}		
	}
	/**
	 * @return a Multi-role header
	 */
	@Override
	public XQHeader getHeader() {
		return m_header; 
	}
	/**
	 * @return the Content-Id property of the header, or null if not set.
	 */
	@Override
	public String getContentId() {
		return m_header.getValue("Content-ID");
	}
	/**
	 * @param id the Content-ID to set
	 */
	@Override
	public void setContentId(String id) {
		m_header.setValue("Content-ID", id);
	}
	
	@Override
	public final void setContent(Object content, String type) {
		// Null content clears both stores; a null type below then removes the Content-Type key.
		if(content == null)	{
			m_handler = null;
			m_content = null;
		}
		else  {
			try {
				// If building the handler throws, the raw object is kept in m_content instead, so
				// getContent still returns it.
				m_handler = new DataHandler(content, type);
				m_content = null;
			} catch(Exception e) {
				// fall back to holding the raw object
				m_handler = null;
				m_content = content;
			}
		}
		m_header.setValue("Content-Type", type);
		m_nodeInfoCache = null;
	}
	
	@Override
	public Object getContent() {
		Object ret = null;
		if(m_handler != null) {
			// A failing handler read yields null instead of an exception.
			try {
				ret = m_handler.getContent();
			} catch(Exception e) {
				// content stays null
			}
		} else {
			ret = m_content;
		}
		return ret;
	}

	@Override
	public String getContentType() {
		String contentType = m_header.getValue("Content-Type");
		// The header value takes priority; the handler's type is used only when the header has no
		// Content-Type.
		if(contentType == null && m_handler != null) {
			contentType = m_handler.getContentType();
		}
		return contentType;
		
		
	}

	@Override
	public DataHandler getDataHandler() {
		return m_handler;
	}
	
	
	/* (non-Javadoc)
	 * 
	 * @see com.bradetec.xq.XQPart#setDataHandler(javax.activation.DataHandler)
	 */
	@Override
	public void setDataHandler(DataHandler dataHandler) {
		m_handler = dataHandler;
		m_content = null;
		// The header mirrors the handler's type. A null handler removes the key, so getContentType
		// then returns null.
		if(dataHandler != null) {
			m_header.setValue("Content-Type", dataHandler.getContentType());
		} else {
			m_header.remove("Content-Type");
		}
		m_nodeInfoCache = null;
	}

	@Override
	public String toString()
	{
		return "XQPart [headers=" + m_header+", content=" +getContent()
			+", Content-Type="+getContentType()
			+", Content-ID="+getContentId()
			+"]";
	}
	
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		// The type is written before the content, and readObject reads them in the same order; the
		// content must itself be serializable or ObjectOutputStream throws.
		oos.writeObject(getContentType());
		oos.writeObject(getContent());
	}
	
	private void readObject(ObjectInputStream ois) 
	 throws ClassNotFoundException, IOException {
	     ois.defaultReadObject();
	     String contentType = (String) ois.readObject();
	     Object content = ois.readObject();
	     // Transient fields come back null, so setContent rebuilds the handler or raw content and
	     // restores the Content-Type header.
	     setContent(content, contentType);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		Object content = getContent();
		// Byte arrays are hashed by their contents to agree with equals, which compares them with
		// Arrays.equals.
		if(content instanceof byte[]) {
			result = prime * result + Arrays.hashCode((byte[])content);
		} else {
			result = prime * result + ((content == null) ? 0 : content.hashCode());
		}
		result = prime * result + ((m_header == null) ? 0 : m_header.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		XQPartImpl other = (XQPartImpl) obj;
		Object content = getContent();
		Object otherContent = other.getContent();
		if (content == null) {
			if(otherContent != null)
				return false;
		} else if(content instanceof byte[]) {
			// Arrays compare by contents; headers are still compared below.
			if(!(otherContent instanceof byte[]) || !Arrays.equals((byte[])content, (byte[])otherContent))
				return false;
		} else if (!content.equals(otherContent)) {
			return false;
		}
		if (m_header == null) {
			if (other.m_header != null)
				return false;
		} else if (!m_header.equals(other.m_header))
			return false;
		return true;
	}
	
	InputSource getInputSource() throws XQMessageException {
		InputSource inputSource;
		Object content = getContent();
		
		// A String is read as characters, while an InputStream or byte[] is given to the parser as
		// bytes. Any other content, null included, throws.
		if(content instanceof String) {
			inputSource = new InputSource(new StringReader((String)content));
		} else if(content instanceof InputStream) {
			inputSource = new InputSource((InputStream)content);
		} else if(content instanceof byte[]){
			inputSource = new InputSource(new ByteArrayInputStream((byte[])content));
		} else {
			throw new XQMessageException("Cannot parse document with Content-Type="+getContentType());
		}
		return inputSource;
	}
	
	
	NodeInfo  getAsNodeInfo()  throws XQMessageException {
		// Once built, the cached tree is reused until setContent or setDataHandler clears it.
		if(m_nodeInfoCache != null) {
			return m_nodeInfoCache;
		}
		
		InputSource inputSource = getInputSource();
		
		try {	
			XMLUtils xmlUtils = new XMLUtils();				
		    // The parse result is stored in the cache in the same expression that returns it.
		    return m_nodeInfoCache = xmlUtils.createNodeInfo(inputSource);
		} catch (TransformerException e) {
			throw new XQMessageException("Error parsing message part", e);
		}

	}
	
	Document getAsDocument(boolean validate) throws XQMessageException {
		// Unlike getAsNodeInfo, nothing is cached here, so each call parses the content again.
		InputSource inputSource = getInputSource();

		try {
		    DocumentBuilder builder = DOMUtils.getDocumentBuilder(validate);
			return builder.parse(inputSource);
		} catch (Exception e) {
			// Any parse or builder failure is wrapped, so callers only ever see
			// XQMessageException.
			throw new XQMessageException("Error parsing message part", e);
		}
	}

}

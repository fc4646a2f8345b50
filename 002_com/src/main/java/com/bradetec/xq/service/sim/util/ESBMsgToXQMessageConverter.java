/*
 * Copies an ESBMessage into an XQMessage. getXQMessage fills a given message according to the
 * type. mergeXQMessage updates an existing message in place, replacing parts whose content ID
 * already exists and adding the rest. Part content is either the inline string or data read from
 * the part's file-reference URL, decoded as text with the content type's charset or kept as raw
 * bytes. Headers are applied before properties wherever both are copied.
 */
package com.bradetec.xq.service.sim.util;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;

public class ESBMsgToXQMessageConverter {
	
	/**
	 * Message copies only properties, Text-Message and XML-Message copy properties and the body
	 * part, and Multipart-Message copies headers, properties and every part.
	 */
	public static XQMessage getXQMessage(ESBMessage esbMessage,  XQMessage xqMsg) throws XQMessageException, IOException {
		String type = esbMessage.getType();
		if (type.equals(ESBMessage.MESSAGE)) {
			return createMessage(esbMessage, xqMsg);
		} else if (type.equals(ESBMessage.TEXT_MESSAGE) || type.equals(ESBMessage.XML_MESSAGE)) {
			 return createXQMessage(esbMessage, xqMsg);
		} else if (type.equals(ESBMessage.MULTI_PART_MESSAGE)) {
			 return createXQMultiPartXQMessage(esbMessage, xqMsg);
		} else {
			throw new IllegalArgumentException("ESBMessage type is unknown " + type);
		}
	}
	
	private static XQMessage createXQMessage(ESBMessage esbMessage,
			XQMessage xqMessage) throws XQMessageException, IOException {
		setProperties(esbMessage, xqMessage);
		Part bodyPart = esbMessage.getBodyPart();
		Object content = getContent(bodyPart);
		// The content is a String for inline or text parts and a byte array for other referenced
		// files.
		XQPart msgPart = xqMessage.createPart(content,bodyPart.getContentType());
		String contentID = bodyPart.getContentID();
		// A part with no content ID is added without one.
		if( contentID != null)
		{
			msgPart.setContentId(contentID);
		}
		xqMessage.addPart(msgPart);
		
		return xqMessage;
	}

	private static XQMessage createMessage(ESBMessage esbMessage,
			XQMessage xqMessage) throws XQMessageException {
		setProperties(esbMessage, xqMessage);
		return xqMessage;
		}

		/**
		 * @param esbMessage the esb message
		 * @param xqMessage the XQMessage to add the parts to
		 * @throws XQMessageException
		 * @throws IOException 
		 */
		private static XQMessage createXQMultiPartXQMessage(ESBMessage esbMessage,
			XQMessage xqMessage) throws XQMessageException, IOException {
		setHeaders(esbMessage,xqMessage);
		setProperties(esbMessage, xqMessage);
		// Parts are added in list order.
		Iterator iterator = esbMessage.getParts().iterator();
		while (iterator.hasNext()) {
		Part part = (Part) iterator.next();
		Object content = getContent(part);
		XQPart messagePart = xqMessage.createPart(content, part.getContentType());
		String contentID = part.getContentID();
		if (contentID != null) {
		messagePart.setContentId(contentID);
		}
		
		xqMessage.addPart(messagePart);
		}
		
		return xqMessage;
		}
		
	/**
	 * A referenced file is fetched fully through its URL, and the stream is closed in finally even
	 * if reading fails. A malformed reference surfaces as an IOException from the URL constructor.
	 */
	private static Object getContent(Part bodyPart) throws IOException {
		Object content;
		if (bodyPart.useFileReference()) {
			// this is a url..load the contents
			URL url = new URL(bodyPart.getFileReference());
			InputStream inputStream = url.openStream();
			try {
				if (isTextContent(bodyPart.getContentType()))
					content = getTextContent(inputStream, bodyPart.getContentType()); // covers
																	// ASCII
																	// too
				else
					content = getBinaryContent(inputStream);
			} finally {
				inputStream.close();
			}
		} else {
			content = bodyPart.getContent();
		}
		return content;
	}

	/**
	 * Only the primary type is checked: "text/plain; charset=UTF-8" gives true and
	 * "application/xml" gives false. A content type that cannot be parsed gives false, so the file
	 * is read as bytes.
	 */
	@SuppressWarnings("rawtypes")
	private static boolean isTextContent(String contentType) {
	try {
		MimeType mimeType = new MimeType(contentType);
		String type = mimeType.getPrimaryType();
		return "text".equals(type); //$NON-NLS-1$
	} catch (IllegalCharsetNameException e) {
		/** intentionally empty */
	} catch (UnsupportedCharsetException e) {
		/** intentionally empty */
	} catch (MimeTypeParseException e) {
	
	}
		return false;
	}

	/**
	 * Uses the charset parameter of the content type when it is present and supported. A missing,
	 * unsupported or unparsable value falls back to the platform encoding in file.encoding.
	 */
	private static Charset getCharset(String contentType) {
		try {
			MimeType mimeType = new MimeType(contentType);
			String charset = mimeType.getParameter("charset");
			if (null != charset) {
				return Charset.forName(charset);
			}
		} catch (IllegalCharsetNameException e) {
			/** intentionally empty */
		} catch (UnsupportedCharsetException e) {
			/** intentionally empty */
		} catch (MimeTypeParseException e) {
		
		}
		// fall back to the platform encoding
		return Charset.forName(System.getProperty("file.encoding"));
	}

	private static String getTextContent(InputStream inputStream, String contentType)
		throws IOException {
		Charset charset = getCharset(contentType);
		InputStreamReader r = new InputStreamReader(inputStream, charset);
		BufferedReader br = new BufferedReader(r);
		StringBuilder buf = new StringBuilder();
		// Reads in chunks of up to 4096 chars until end of stream, so content of any length is
		// gathered.
		char[] cbuf = new char[4096];
		int i = 0;
		while ((i = br.read(cbuf, 0, cbuf.length)) != -1) {
		buf.append(cbuf, 0, i);
		}
		return buf.toString();
	}

	private static byte[] getBinaryContent(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int read = 0;
		byte[] buf = new byte[4096];
		// Copies in blocks of up to 4096 bytes until read returns -1.
		while ((read = inputStream.read(buf)) != -1) {
		out.write(buf, 0, read);
		}
	return out.toByteArray();
	}
	
	@SuppressWarnings("rawtypes")
	private static void setProperties(ESBMessage esbMessage,
			XQMessage message) throws XQMessageException {
		// A null property list leaves the message unchanged.
		List properties = esbMessage.getProperties();
		if (properties == null) {
			return;
		}
		Iterator iterator = properties.iterator();
		while (iterator.hasNext()) {
			Property property = (Property) iterator.next();
			message.setHeaderValue(property.getName(), property.getValue());
		}
	}

	/**
	 * @param esbMessage
	 * @param message
	 * @throws XQMessageException 
	 */
	@SuppressWarnings("rawtypes")
	private static void setHeaders(ESBMessage esbMessage, XQMessage message) throws XQMessageException {
	// The header is kept outside the loop so the catch can name the one whose value was rejected.
	List headers = esbMessage.getHeaders();
	 Header header = null;
	 try {
			if (headers != null) {
				Iterator iterator = headers.iterator();
				while (iterator.hasNext()) {
					header = (Header) iterator.next();
					message.setHeaderValue(header.getName(), header.getValue());
				}
			}
		} catch (XQMessageException xe) {
			throw new XQMessageException(
					"The value(" + header.getValue() + ") given in input message for header "
							+ header.getName() + " is not of correct Type.");
		}
	
	}
	


	/**
	 * Existing parts whose content ID does not appear in the ESB message stay as they are. For
	 * example, with an incoming part "a" and ESB parts "a" and "b", "a" is replaced and "b" is
	 * added.
	 */
	@SuppressWarnings("rawtypes")
	public static void mergeXQMessage(ESBMessage esbMessage, XQMessage msg) throws XQMessageException, IOException {
		setHeaders(esbMessage,msg);
		setProperties(esbMessage,msg);
		
		Iterator partIter  = null;
		if( ESBMessage.MULTI_PART_MESSAGE.equals(esbMessage.getType())){
			partIter = esbMessage.getParts().iterator();
		}else if( ESBMessage.TEXT_MESSAGE.equals(esbMessage.getType()) || ESBMessage.XML_MESSAGE.equals(esbMessage.getType())){
			partIter = Collections.singletonList(esbMessage.getBodyPart()).iterator();
		}else{  //Message
			// The plain Message type contributes headers and properties but no parts.
			partIter = Collections.EMPTY_LIST.iterator();
		}
		while (partIter.hasNext()) {
			Part prt = (Part)  partIter.next();
			XQPart newPart = msg.createPart(ESBMsgToXQMessageConverter.getContent(prt), prt.getContentType());
			// The ID is set on the new part before the existence check so that replacePart can
			// find the target by it.
			newPart.setContentId(prt.getContentID());
			if( !msg.doesPartExist(prt.getContentID())){
				msg.addPart(newPart);
			}else{
				msg.replacePart(newPart, newPart.getContentId());
			}
			
		}
	}


}

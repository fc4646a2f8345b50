package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.MappingException;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import progress.message.jclient.Message;

/**
 * contains useful methods for manipulating XQ messages
 *
 */
public final class MessageUtils {
	
	private MessageUtils() {
		// not to be instantiated
	}
	
	/**
	 * copy all the headers from one message into the specified map.
	 * 
	 * @param _fromMessage copy from this message
	 * @param _toFill copy into this map
	 * @throws XQMessageException
	 */
	public static void copyAllHeaders( XQMessage _fromMessage, Map _toFill) throws XQMessageException {
		// A null source copies nothing; the target map must be non-null.
		if ( _fromMessage == null) {
			return;
		}
		Iterator headers = _fromMessage.getHeaderNames();
		while ( headers.hasNext()) {
			String header = (String)headers.next();
			Object value = _fromMessage.getHeaderValue( header);
			// Existing entries with the same header name are overwritten.
			_toFill.put( header, value);
		}
	}
	
	/**
	 * copy all the headers from the from message to the to message.
	 * 
	 * @param _from source message
	 * @param _to receiving message
	 * @throws XQMessageException
	 */
	public static void copyAllHeaders( XQMessage _from, XQMessage _to) throws XQMessageException {
		// The target receives all of the source's headers in one setHeaderValues call.
		Map map = new HashMap();
		MessageUtils.copyAllHeaders( _from, map);
		_to.setHeaderValues( map);
	}
	
	/**
	 * add the message as a part to this one.
	 * 
	 * if the contents has more than one part, it must be converted into a JMS Message. 
	 * the conversion is very simple, if the content has several parts, it must get
	 * mapped to an equivalent JMS type. otherwise, the body is just copied off.
	 * 
	 * 
	 * @param _msg the message to add
	 * @param _dest place the message into this one
	 * @param _contentId give this contentId to the new part.
	 */
	public static void addMessageAsPart( XQMessage _msg, XQMessage _dest, String _contentId) throws XQMessageException {

		// If either message is null, nothing is added.
		if ( _msg == null || _dest == null) {
			return;
		}

		// This empty part is only used when the source has no parts.
		XQPart partToBeAdded = _dest.createPart( "", "text/plain"); // empty message in case of errors!
		
		// Multipart sources are nested as one JMS message part. Mapping errors become
		// XQMessageException.
		if ( _msg.getPartCount() > 1) {
			XQJMSMessageMapper mapper = XQJMSMessageMapper.create();
			Message nested = null;
			try {
				nested = (Message)mapper.translateInput( _msg, null);
			} 
			catch (MappingException me) {
				throw new XQMessageException( 
						"Problem occurred whilst translating multipart message to a JMS message: " + me.getMessage(), me);
			}
			
			// need to preserve the content-type header if available.
			String contentType = _msg.getStringHeader( "Content-Type");
			if ( contentType != null) {
				partToBeAdded = _dest.createPart( nested, contentType); 
			}
			else {
				// Without a Content-Type header, the nested part is marked multipart/related.
				partToBeAdded = _dest.createPart( nested, "multipart/related");
			}
		}
		else {
			if ( _msg.getPartCount() == 1) {
				// A single part is added directly, not copied, so setting its content ID also
				// changes it in the source message.
				partToBeAdded = _msg.getPart( 0);
			}
		}
		
		if ( _contentId != null) {
			partToBeAdded.setContentId( _contentId);
		}
		_dest.addPart( partToBeAdded);
	}
	
	/**
	 * creates a new part with the stack trace of the specified Exception
	 * 
	 * @param _msg add this part to this message
	 * @param _exc exception to stringify
	 * @param _contentId the id of this part
	 * @throws XQMessageException
	 */
	public static void addExceptionAsPart( XQMessage _msg, Exception _exc, String _contentId) throws XQMessageException {
		// If the exception is null, an empty text/plain part is still added.
		XQPart partToBeAdded = _msg.createPart( "", "text/plain"); // empty message in case of errors!
		
		if ( _exc != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PrintStream printer = new PrintStream( out);
			_exc.printStackTrace( printer);
			printer.close();
			
			// The trace text is decoded with the platform default charset.
			partToBeAdded = _msg.createPart( out.toString(), "text/plain");
		}

		if ( _contentId != null) {
			partToBeAdded.setContentId( _contentId);
		}
		_msg.addPart( partToBeAdded);
	}
}

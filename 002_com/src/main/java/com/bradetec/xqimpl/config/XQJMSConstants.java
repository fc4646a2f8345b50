package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * A collection of utility methods in support of the XQJMS translation layer.
 */
public class XQJMSConstants 
{
    /**
     * An internal class that tracks header information.
     */
	static class HeaderInfo {
		String name;
		boolean allowOverride;

		HeaderInfo(String name, boolean override) {
			this.name = name;
			allowOverride = override;
		}
	}

	
	static final Map headers = new HashMap();
	
	
	static{
		// These seven headers are set by the messaging system and cannot be overridden by
		// user-supplied values.
		headers.put("JMSDestination", new HeaderInfo("JMSDestination", false));
		headers.put("JMSMessageID", new HeaderInfo("JMSMessageID", false));
		headers.put("JMSTimestamp", new HeaderInfo("JMSTimestamp", false));
		headers.put("JMSCorrelationID", new HeaderInfo("JMSCorrelationID", false));
		headers.put("JMSReplyTo", new HeaderInfo("JMSReplyTo", false));
		headers.put("JMSRedelivered", new HeaderInfo("JMSRedelivered", false));
		headers.put("JMSType", new HeaderInfo("JMSType", false));

		// Only delivery mode, expiration and priority may be overridden by the user among the
		// standard headers.
		headers.put("JMSDeliveryMode", new HeaderInfo("JMSDeliveryMode", true));
		headers.put("JMSExpiration", new HeaderInfo("JMSExpiration", true));
		headers.put("JMSPriority", new HeaderInfo("JMSPriority", true));
	}
	
	
    /**
     * Determines whether the specified header is a standard JMS header.
     * 
     * @param name The name of a header to look for.
     * 
     * @return True if the specified name is a standard header; otherwise, false. 
     */
	public static boolean isStandardProp(String name) {
		HeaderInfo info = (HeaderInfo)headers.get(name);
		if ( info == null ){
			return false;
		}
		return true;
	}
	
	
    /**
     * Determines whether to allow a user overide of the specified header.
     * 
     * @param name The name of a header to look for.
     * 
     * @return True if the header is not a standard header or is an overridable one; otherwise, false. 
     */
	public static boolean allowUserOverride(String name) {
		HeaderInfo info = (HeaderInfo)headers.get(name);
		// Non-standard (custom) properties may always be overridden.
		if ( info == null ){
			return true;
		}
		return info.allowOverride;
	}
	
	
	/**
	 * This method will safely set the supplied message's outboundXXX headers with
	 * the name value pairs supplied by the Map hdrs.
     * 
     * @param hdrs A Map containing headers.
     * @param msg The message to which the headers will be added.
     * @param log A log where failures will be recorded, if they occur.
	 */
	public static void putHeadersSafely(Map hdrs, XQMessage msg, XQLog log) {
		if ( null == hdrs ) {
			return;
		}
		Iterator iter = hdrs.keySet().iterator();
		while (iter.hasNext())
		{
			Object key = iter.next();
			Object value = null;
			// A failure on one header is logged as a warning and the loop goes on, so one bad
			// entry does not stop the rest from being set.
			try {
				value = hdrs.get(key);
				// Protected standard headers are skipped silently, without a warning.
				if ( XQJMSConstants.allowUserOverride( key.toString() ) ) {
					String strValue = serializeValue( value );
					msg.setHeaderValue( key.toString(), strValue );
				}
			}
			catch (Exception e) { 
				log.logWarning("failed to set outbound header:" + key.toString() + " value:" + value);
			}
		}	
	}
	
	
    /**
     * Returns a string ready for header transmission.
     * 
     * @param value An object from which to derive a string.
     * 
     * @return A string representing the specified value.
     */
	private static String serializeValue(Object value) {
		String ret = null;
		// DOM nodes are serialized to XML text; every other value uses toString, so a null value
		// throws and is then logged by the caller.
		if ( value instanceof Node ) {
			StringWriter sw = new StringWriter();
			DOMUtils.serializeNodeToWriter((Node)value, sw);
			ret = sw.toString();
		}
		else {
			ret = value.toString();
		}
		return ret;
	}


}

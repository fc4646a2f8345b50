/*
 * Static helpers shared by the script classes. They serialize elements, copy namespace mappings
 * onto parameters, decode bytes to text, recognize the correlation-id parameter names, and turn
 * parser exceptions into ScriptEngineExceptions that carry message keys.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.xml.Namespace;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Utility class used to clean up and share common code
 *
 */
public class Util
{
	/**
	 * Maximum number of characters of the offending data kept in a parser-error message.
	 */
	private static final int s_messageLength = 12;

	public static String getElementAsString(Element data, boolean includeXMLHeader)
		throws ScriptEngineException
	{
		return DOMUtils.getElementAsString(data, includeXMLHeader);
	}
	
	/**
	 * Add the prefix to namespace mappings from namespaces to the IParameterValue
	 * @param namespaces The List of namespaces to add from
	 * @param pv The parameter value to add to
	 */
	public static void addNamespacesToParameter(List namespaces, IParameterValue pv)
	{
		// A null list does nothing, and each entry must be a Namespace or the cast throws.
		if (namespaces != null)
		{
			Iterator iter = namespaces.iterator();
			while (iter.hasNext())
			{
				Namespace n = (Namespace) iter.next();
				pv.addNamespace(n.getPrefix(), n.getNamespaceUri());
			}
		}
	}
	
	/**
	 * A null encoding uses the platform default charset. Text is read in 1024-character chunks
	 * until read returns -1, and a read of 0 characters writes nothing.
	 */
	public static String createStringFromByteArray(byte[] data, String encoding) throws IOException
	{
		InputStreamReader isr = null;
		if (encoding != null)
			isr = new InputStreamReader(new ByteArrayInputStream(data), encoding);
		else
			isr = new InputStreamReader(new ByteArrayInputStream(data));
						
		CharArrayWriter caw = new CharArrayWriter();
		
		char[] charBuffer = new char[1024];
		int length = 0;
		
		do
		{
			length = isr.read(charBuffer);
			
			if (length > 0)
			{
				caw.write(charBuffer, 0, length);
			}
		}
		while(length != -1);
		
		String content = new String(caw.toCharArray());
		
		return content;
	}

	public static boolean isJMSCorrelationID(String paramName)
	{
		// Matches exactly two names, case-sensitively.
		if (("JMSCorrelationID".equals(paramName))
			|| ("{http://www.bradetec.com/esb}CorrelationId".equals(paramName)))
		{
			return true;
		}
		
		return false;
	}

	public static ScriptEngineException createParserException(Exception e, String data)
	{
		return createParserException(e, data, false);
	}

	/**
	 * Only a "Content is not allowed in prolog" failure is mapped to a message key with the data
	 * as its argument. The key depends on fromURL, and every other failure keeps its own message.
	 */
	public static ScriptEngineException createParserException(Exception e, String dataParam, boolean fromURL)
	{
		String data = dataParam;

		String message = e.getMessage();

		if ((message != null)
			&& (e.getMessage().startsWith("Content is not allowed in prolog")))
		{
			if (!fromURL)
			{
				message = "non-xml-value-found";
			}
			else
			{
				message = "non-xml-value-found-in-url";
			}

			// Non-URL data longer than 12 characters is cut to 12 and followed by "...", so "hello
			// world, this" becomes "hello world,...".
			if (!fromURL)
			{
				int length = data.length();
				if (length > s_messageLength)
				{
					data = data.substring(0, s_messageLength);
					data += "...";
				}
			}
			
			ScriptEngineException se =
				new ScriptEngineException(message,
					new Object[]{data},
					1);
			
			// The original exception is linked so that ScriptUtilException.getMessage can append
			// its text.
			se.setLinkedException(e);
			
			return se;
		}
		else
		{
			ScriptEngineException se =
				new ScriptEngineException(e.getMessage(),
					1);
			
			se.setLinkedException(e);

			return se;
		}
	}

}

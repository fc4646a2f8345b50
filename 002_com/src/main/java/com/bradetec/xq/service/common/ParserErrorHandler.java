package com.bradetec.xq.service.common;

import java.util.Vector;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the warnings and errors a parser reports, so that they can be given with the
 * failure of a transformation.
 */
public class ParserErrorHandler extends DefaultHandler
{
	/**
	 * Never cleared, so one instance gathers the reports of every parse it serves.
	 */
	private Vector m_messages = new Vector();

	public void warning(SAXParseException e)
	{
		m_messages.add(describe("Warning", e));
	}

	public void error(SAXParseException e)
	{
		m_messages.add(describe("Error", e));
	}

	public void fatalError(SAXParseException e) throws SAXParseException
	{
		m_messages.add(describe("Fatal error", e));
		// Recorded first, then rethrown so that the parse stops.
		throw e;
	}

	/**
	 * Returns the collected messages, one a line, or null if the parser reported nothing.
	 */
	public String getErrorMessage()
	{
		return formatMessages(m_messages);
	}

	/**
	 * Joins the messages one a line; gives null for no messages.
	 */
	public static String formatMessages(Vector messages)
	{
		if (messages == null || messages.isEmpty())
			return null;
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < messages.size(); i++)
		{
			if (i > 0)
				buf.append('\n');
			buf.append(messages.get(i));
		}
		return buf.toString();
	}

	private static String describe(String kind, SAXParseException e)
	{
		return kind + " at line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": " + e.getMessage();
	}
}

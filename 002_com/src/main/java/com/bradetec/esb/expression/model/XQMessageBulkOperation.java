/*
 * Selects headers or parts of a message by a condition, either the literal "*" for all or a
 * regular expression that must match the whole header name or part content id, and then reads,
 * copies or deletes them. getValue and getEach read matched header values or part contents from
 * the wrapped message. doAction applies the chosen action to a target message: INCLUDE copies
 * matches from the wrapped message into it, DELETE removes matches from the target itself. getEach
 * builds its list once and then walks it, so later changes to the message are not seen.
 */
package com.bradetec.esb.expression.model;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class XQMessageBulkOperation
{

	public enum Action
	{
		INCLUDE, DELETE
	};

	private XQMessage	m_message;
	private String		m_condition;
	private boolean		m_isHeaders;
	/**
	 * INCLUDE unless setAction is called, so doAction copies by default.
	 */
	private Action		m_action	= Action.INCLUDE;

	protected static XQLog s_log = XQLogImpl.getCategoryLog(32768);
	protected static boolean s_debugLogEnabled = s_log.isDebugLoggingEnabled();

	public List<Object> getValue() throws XQMessageException
	{
		if(m_isHeaders)
		{
			return toHeadersCollection();
		}
		else
		{
			return toPartsCollection();
		}
	}
	
	/**
	 * Cursor and cached list used only by getEach; they are never reset, so each instance can be
	 * walked once.
	 */
	int fetchCounter = 0;
	List m_collection = null;	
	
	/**
	 * Returns the next collected element and advances, or null once the list is exhausted; a null
	 * header value in the list also comes back as null.
	 */
	public Object getEach() throws XQMessageException
	{
		if (m_collection == null)
			m_collection = getValue();
		if (fetchCounter >= m_collection.size())
			return null;
		return m_collection.get(fetchCounter++);
	}


	
	public XQMessageBulkOperation(XQMessage message, String condition, boolean isHeaders)
	{
		m_message = message;
		m_condition = condition;
		m_isHeaders = isHeaders;
	}

	public XQMessage getMessage()
	{
		return m_message;
	}

	public String getCondition()
	{
		return m_condition;
	}
	
	public boolean isHeaders()
	{
		return m_isHeaders;
	}
	
	public void setAction(Action action)
	{
		m_action = action;
	}
	
	/**
	 * A null or blank condition makes this a no-op. INCLUDE is skipped when the target is the very
	 * same object as the wrapped message, since copying a message into itself has no effect.
	 */
	public void doAction(XQMessage message) throws XQMessageException
	{
		if( m_condition == null || "".equals(m_condition.trim()))
			return;
		if( m_action == Action.DELETE )
		{
			if(m_isHeaders)
			{
				deleteHeaders(message);
			}
			else
			{
				deleteParts(message);
			}
		}
		else if(m_action == Action.INCLUDE && m_message != message)
		{
			if(m_isHeaders)
			{
				copyHeaders(message);
			}
			else
			{
				copyParts(message);
			}
		}
	}
	
	private void copyParts(XQMessage message) throws XQMessageException
	{
		// "*" is tested literally before any regex is built, because Pattern.compile("*") would
		// throw on the dangling quantifier.
		if( "*".equals(m_condition) )
		{
			for(int i = 0 ; i < m_message.getPartCount(); i++)
			{
				XQPart part = m_message.getPart(i);
				addPart(message, part);
				if( s_debugLogEnabled ){
	                s_log.logDebug("Adding part: " + part.getContentId());
				}
			}
		}
		else
		{
			Pattern partFilter = Pattern.compile(m_condition);
			for(int i = 0 ; i < m_message.getPartCount(); i++)
			{
				XQPart part = m_message.getPart(i);
				String contentId = part.getContentId();
				// A null content id is matched as the empty string. matches() needs the whole id
				// to match, so "img.*" selects "img1" but not "my-img1".
				if( partFilter.matcher( contentId == null ? "" : contentId ).matches() )
				{
					addPart(message, part);
					if( s_debugLogEnabled ){
		                s_log.logDebug("Adding part: " + part.getContentId());
					}
				}
			}
		}
	}
	
	/**
	 * Replaces an existing part with the same content id instead of adding a second one, so
	 * copying twice gives no duplicates.
	 */
	private void addPart(XQMessage message, XQPart part) throws XQMessageException
	{
		String cid = part.getContentId();
		if( message.doesPartExist(cid) )
			message.replacePart(part, cid);
		else
			message.addPart(part);
			
	}
	
	private void deleteParts(XQMessage message) throws XQMessageException
	{
		if( "*".equals(m_condition) )
		{
			message.removeAllParts();
            s_log.logDebug("Deleted all parts");
		}
		else
		{
			Pattern partFilter = Pattern.compile(m_condition);
			// Matching ids are collected first and removed afterwards, because removing by index
			// inside the loop would shift later parts down and skip some of them.
			List<String> partList = new ArrayList<String>();
			for(int i = 0 ; i < message.getPartCount(); i++)
			{
				XQPart part = message.getPart(i);
				String contentID = part.getContentId();
				if( partFilter.matcher( contentID == null ? "" : contentID ).matches() )
				{
					partList.add(contentID);
				}
			}
			
			for(Iterator<String> partsIter = partList.iterator(); partsIter.hasNext(); )
			{
				String contentID = partsIter.next();
				message.removePart(contentID);
				if( s_debugLogEnabled ){
	                s_log.logDebug("Deleted part: " + contentID);
				}
			}
		}
	}
	
	private void copyHeaders(XQMessage message) throws XQMessageException
	{

		// Selected headers are gathered into a map and handed to the target in one setHeaderValues
		// call.
		Map<String,Object> headerMap = new HashMap<String,Object>();
		if( "*".equals(m_condition) )
		{
			Iterator<String> headerNameIter = m_message.getHeaderNames();
			while( headerNameIter.hasNext() )
			{
				String headerName = headerNameIter.next();			
				headerMap.put(headerName, m_message.getHeaderValue(headerName));
				if( s_debugLogEnabled ){
	                s_log.logDebug("Added header: " + headerName);
				}
				
			}
		}
		else
		{
			Pattern headerFilter = Pattern.compile(m_condition);
			Iterator<String> headerNameIter = m_message.getHeaderNames();
			while( headerNameIter.hasNext() )
			{
				String headerName = headerNameIter.next();
				if( headerFilter.matcher(headerName).matches() )
				{
					headerMap.put(headerName, m_message.getHeaderValue(headerName));
					if( s_debugLogEnabled ){
		                s_log.logDebug("Added header: " + headerName);
					}
				}
			}
		}
		message.setHeaderValues(headerMap);
	}

	private void deleteHeaders(XQMessage message) throws XQMessageException
	{
		if( "*".equals(m_condition) )
		{
			deleteAllHeaders(message);
            s_log.logDebug("Deleted all non-JMS headers");
		}
		else
		{
			List<String> toRemove = new ArrayList<String>();
			Pattern headerFilter = Pattern.compile(m_condition);
			Iterator<String> headerNameIter = message.getHeaderNames();
			while( headerNameIter.hasNext() )
			{
				String headerName = headerNameIter.next();
				if( headerFilter.matcher(headerName).matches() )
				{
					// Headers whose names start with "JMS" are kept even when they match the
					// pattern.
					if(!headerName.startsWith("JMS"))
					{
						toRemove.add(headerName);
						if( s_debugLogEnabled ){
			                s_log.logDebug("Deleted header: " + headerName);
						}
					}
					else
					{
						if( s_debugLogEnabled ){
			                s_log.logDebug("Ignoring JMS header: " + headerName);
						}
					}
				}
			}
			for(String headerName : toRemove)
			{
				message.removeHeader(headerName);
			}
		}
	}
	

	/**
	 * Removes every header whose name does not start with "JMS". It works in two passes so the
	 * header-name iterator is not walked while the message is being changed.
	 */
	public static void deleteAllHeaders(XQMessage message) throws XQMessageException
	{
		List<String> toRemove = new ArrayList<String>();
		Iterator<String> headerNameIter = message.getHeaderNames();
		while( headerNameIter.hasNext() )
		{
			String headerName = headerNameIter.next();
			if(!headerName.startsWith("JMS"))
			{
				toRemove.add(headerName);
			}
		}
		for(String headerName : toRemove)
		{
			message.removeHeader(headerName);
		}
	}
	
	/**
	 * Collects header values only, not names, in the order getHeaderNames returns them.
	 */
	private List<Object> toHeadersCollection() throws XQMessageException
	{
		List<Object> headers = new ArrayList<Object>();

		if( "*".equals(m_condition) )
		{
			Iterator<String> headerNameIter = m_message.getHeaderNames();
			while( headerNameIter.hasNext() )
			{
				String headerName = headerNameIter.next();
				
				headers.add(m_message.getHeaderValue(headerName));
				if( s_debugLogEnabled ){
	                s_log.logDebug("Collecting header: " + headerName);
				}
					
				
			}
		}
		else
		{
			Pattern headerFilter = Pattern.compile(m_condition);
			Iterator<String> headerNameIter = m_message.getHeaderNames();
			while( headerNameIter.hasNext() )
			{
				String headerName = headerNameIter.next();
				if( headerFilter.matcher(headerName).matches() )
				{
					headers.add(m_message.getHeaderValue(headerName));
					if( s_debugLogEnabled ){
		                s_log.logDebug("Collecting header: " + headerName);
					}
				}
			}
		}
		return headers;
	}
	
	/**
	 * Collects each matching part's content, not the XQPart object, in part index order.
	 */
	private List<Object> toPartsCollection() throws XQMessageException
	{
		List<Object> parts = new ArrayList<Object>();
		if( "*".equals(m_condition) )
		{
			for(int i = 0 ; i < m_message.getPartCount(); i++)
			{
				XQPart part = m_message.getPart(i);
				parts.add(part.getContent());
				if( s_debugLogEnabled ){
	                s_log.logDebug("Collecting part: " + part.getContentId());
				}
				
			}
		}
		else
		{
			Pattern partFilter = Pattern.compile(m_condition);
			for(int i = 0 ; i < m_message.getPartCount(); i++)
			{
				XQPart part = m_message.getPart(i);
				String contentId = part.getContentId();
				if( partFilter.matcher( contentId == null ? "" : contentId ).matches() )
				{
					parts.add(part.getContent());
					if( s_debugLogEnabled ){
		                s_log.logDebug("Collecting part: " + part.getContentId());
					}
				}
			}
		}
		return parts;
	}
}

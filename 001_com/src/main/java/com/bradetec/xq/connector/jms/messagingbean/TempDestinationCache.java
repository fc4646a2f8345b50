/*
 * Process-wide singleton map from name to temporary queue. Session.createDestination registers the
 * queues it builds for temp endpoints, and getOrCreateTempDestination returns the cached queue or
 * builds and stores a new one.
 */
package com.bradetec.xq.connector.jms.messagingbean;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;

import progress.message.jimpl.TemporaryQueue;

public class TempDestinationCache 
{
	private static TempDestinationCache s_instance = new TempDestinationCache();
	private Map m_tempDestinations = new HashMap();
	
	public static TempDestinationCache instance()
	{
		return s_instance;
	}
	
	public synchronized void cacheTempDestination(String name, Destination tempDest)
	{
		m_tempDestinations.put(name, tempDest);
	}
	
	/**
	 * Holds the lock across both lookup and insert, so two callers asking for one name get the
	 * same queue.
	 */
	public synchronized Destination getOrCreateTempDestination(String name, progress.message.jimpl.Session session) throws JMSException
	{
		Destination dest = (Destination)m_tempDestinations.get(name);
		if (dest == null)
		{
			dest = new TemporaryQueue(name, session, true);
			m_tempDestinations.put(name, dest);
		}
		return dest;
	}
	
	public void clear()
	{
		m_tempDestinations.clear();
	}

}

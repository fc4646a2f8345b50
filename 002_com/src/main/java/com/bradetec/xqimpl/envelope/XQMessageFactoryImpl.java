/*
 * Builds messages that carry this factory's current reply-to address, correlation id and, when
 * set, endpoint registry. Callers set these through the setters before creating messages, and each
 * new message takes whatever values are set at that moment. createMessage(XQEndpoint) lets the
 * endpoint build the message, while createMessage() builds an XQJMSMessage directly using the
 * standalone flag. createMessage(XQMessage) clones an existing message instead.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.connector.jms.XQJMSMessage;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

/**
 * class XQMessageFactoryImpl:
 * implementation of XQMessageFactory
 */

public class XQMessageFactoryImpl implements XQMessageFactory
{
	/**
	 * The reply-to, registry and correlation id all start as null, and null values are passed on
	 * to created messages as they are.
	 */
	private XQAddress m_replyTo = null;
	private IEndpointRegistry m_endpointRegistry = null;
	private String m_correlationId = null;
	//for standalone mode
	private boolean m_standalone = false;

	
	public XQMessageFactoryImpl() {
		super();
		this.m_standalone = false;
	}
	
	public XQMessageFactoryImpl(boolean standalone) {
		super();
		this.m_standalone = standalone;
	}

	/**
	 * Returns a message instance
	 */
	@Override
	public XQMessage createMessage(XQEndpoint endpoint) throws XQEndpointException {

		XQMessage msg = endpoint.createMessage();

		try
		{
			// Only an XQJMSMessage can take the registry, so any other message type from the
			// endpoint is left without one.
			if (m_endpointRegistry != null && msg instanceof XQJMSMessage)
			{
				((XQJMSMessage) msg).setEndpointRegistry(m_endpointRegistry);
			}   

			// If setReplyTo throws, the correlation id is not set, and the partly set message is
			// still returned.
			msg.setReplyTo(m_replyTo); 
			msg.setCorrelationId(m_correlationId);
		} catch (XQMessageException ex1)
		{
			// ignored
		}

		return msg;
	}

	/**
	 * Returns a message instance
	 */
	@Override
	public XQMessage createMessage() {

		// Any failure while constructing the message makes this method return null, so callers
		// must check the result.
		try {
			XQJMSMessage msg = new XQJMSMessage(this.m_standalone);
			
			try
			{
				if (m_endpointRegistry != null)
				{
					msg.setEndpointRegistry(m_endpointRegistry);
				}   
					
				msg.setReplyTo(m_replyTo); 
				msg.setCorrelationId(m_correlationId);
			} catch (XQMessageException ex1)
			{
				// ignored
			}
			return msg;
		} catch(Exception e) {
			return null;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.bradetec.xq.XQMessageFactory#createMessage(com.bradetec.xq.XQMessage)
	 */
	@Override
	public XQMessage createMessage(XQMessage msg) {
		try {
			return (XQMessage)msg.clone();
		} catch(Throwable t) {
			// The throwable is rethrown unchanged, checked exceptions included, even though this
			// method declares none.
			throw sneakyThrow(t);
		}
	}

	/**
	 * @param registry the endpointRegistry to set
	 */
	public void setEndpointRegistry(IEndpointRegistry registry)
	{
		m_endpointRegistry = registry;
	}  
    
    /**
     * @return the endpointRegistry
     */
	public IEndpointRegistry getEndpointRegistry()
	{
		return m_endpointRegistry;
	}
	
	/**
	 * @param replyTo the replyTo address 
	 */
	@Override
	public void setReplyTo(XQAddress replyTo)
	{
		m_replyTo = replyTo;
	}
		
	/**
	 * @return the replyTo address 
	 */
	@Override
	public XQAddress getReplyTo()
	{
		return m_replyTo;
	}
	
	/**
	 * @return the correlationId setting
	 */
	@Override
	public String getCorrelationId()
	{
		return m_correlationId;
	}
	
	/**
	 * @param id set correlationId
	 */
	@Override
	public void setCorrelationId(String id)
	{
		m_correlationId = id;
	}

	/**
	 * Rethrows the given throwable unchanged, without wrapping checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable propagates. The
		// RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
	
}

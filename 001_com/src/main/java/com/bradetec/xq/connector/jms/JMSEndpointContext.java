package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointContext;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.XQServiceConstants;

import java.util.HashMap;
import java.util.Iterator;

import progress.message.jclient.DeliveryMode;
import progress.message.jclient.Session;

/**
 * This is a JMS endpoint context.
 *
 * Manages all JMS endpoints that share the same
 * jms endpoint context.
 */
public class JMSEndpointContext extends EndpointContext
{
	/**
	 * Flag for debug mode.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Service consumer jms endpoint context name,
	 * a.k.a. 'this context'.
	 */
	private final String m_name;

	/**
	 * 'This context' Quality of Service.
	 */
	private final String m_qos;

	/**
	 * This context 'entry' endpoint's connection.
	 */
	private final String m_entryEndpointConnection;

	/**
	 * Map of endpoints that are using this
	 * context.
	 * key == endpoint name, value == Endpoint
	 */
	private final HashMap<String, Endpoint> m_endpoints;

	/**
	 * JMS Message deliver mode mapped to Sonic's
	 * equivalent reliability.
	 */
	private final int m_deliveryMode;

	/**
	 * JMS Acknowledgement mode mapped to Sonic's
	 * equivalent reliability.
	 */
	private final int m_ackMode;

	/**
	 * True if session are transacted, otherwise false.
	 */
	private final boolean m_transacted;

	//--- NOTE: Attributes used for DD container subscriber case
	private final String m_mfContainerName;
	private final String m_mfFailoverIdentity;
	private final String m_serviceName;
	private final String m_serviceAppName;
	//---

	/**
	 * This context 'entry' endpoint.
	 */
	private JMSEndpoint m_entryEndpoint;

	// Constructors

	/**
	 * Creates a JMS endpoint context.
	 * Initializes attributes from the dispatcher and maps the
	 * quality of service to JMS delivery and acknowledge modes.
	 *
	 * @param	name						The name of this context.
	 * @param	qos							The quality of service.
	 * @param	dispatcher					The XQ dispatcher for this context/service.
	 * @param	entryEndpointConnection		The connection of the entry
	 * 										endpoint for this context.
	 */
	public JMSEndpointContext(String name, String qos, XQDispatcher dispatcher, String entryEndpointConnection)
	{
		m_name = name;
		m_qos  = qos;
		m_entryEndpointConnection = entryEndpointConnection;

		// These dispatcher values are copied once and later passed in every subscription spec
		// built by setMessageListener.
		m_mfContainerName   = dispatcher.getMFContainerName();
		m_mfFailoverIdentity= dispatcher.getMFFailoverIdentity();
		m_serviceName       = dispatcher.getServiceName();
		m_serviceAppName    = dispatcher.getServiceAppName();

		m_endpoints = new HashMap<String, Endpoint>();

		// The QoS string picks delivery mode, acknowledge mode and transaction flag together; any
		// name not matched below, including a misspelled one, falls through to the BEST_EFFORT
		// settings rather than failing. A null qos throws NullPointerException here.
		if (m_qos.equals("EXACTLY_ONCE"))
		{
			// The acknowledge mode is shared by all three reliable levels, and only EXACTLY_ONCE
			// also turns on transacted sessions, which makes send() route through sendExactlyOnce.
			m_deliveryMode = DeliveryMode.PERSISTENT;
			m_ackMode      = Session.SINGLE_MESSAGE_ACKNOWLEDGE;
			m_transacted   = true;
		}
		else if (m_qos.equals("AT_LEAST_ONCE"))
		{
			m_deliveryMode = DeliveryMode.PERSISTENT;
			m_ackMode      = Session.SINGLE_MESSAGE_ACKNOWLEDGE;
			m_transacted   = false;
		}
		else if (m_qos.equals("AT_LEAST_ONCE_FAST"))
		{
			m_deliveryMode = DeliveryMode.NON_PERSISTENT_REPLICATED;
			m_ackMode      = Session.SINGLE_MESSAGE_ACKNOWLEDGE;
			m_transacted   = false;
		}
		else if	(m_qos.equals("BEST_EFFORT_DISCARDABLE"))
		{
			m_deliveryMode = DeliveryMode.DISCARDABLE;
			// DUPS_OK_ACKNOWLEDGE is used by both best-effort levels.
			m_ackMode      = Session.DUPS_OK_ACKNOWLEDGE;
			m_transacted   = false;
		}
		else // BEST_EFFORT
		{
			m_deliveryMode = DeliveryMode.NON_PERSISTENT;
			m_ackMode      = Session.DUPS_OK_ACKNOWLEDGE;
			m_transacted   = false;
		}
	}

	// Overidden Methods

	/**
	 * Returns a string representation of this EndpointContext.
	 *
	 * @return	The string representation of this EndpointContext.
	 */
	public final String toString()
	{
		return "JMSEndpointContext[" + m_name + ", " + m_qos + "," + m_entryEndpointConnection + "]";
	}

	/**
	 * Returns the name of this context.
	 *
	 * @return	The name of this context.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the quality of service of this context.
	 *
	 * @return	The quality of service of this context.
	 */
	public String getQoS()
	{
		return m_qos;
	}

	/**
	 * Returns the quality of service of this context.
	 *
	 * @return	The quality of service of this context.
	 */
	public XQQualityofService getQualityofService()
	{
		return XQQualityofService.valueOf(m_qos);
	}

	/**
	 * Sets the entry endpoint for this context.
	 *
	 * @param	endpoint	The entry endpoint for this context.
	 */
	protected void setEntryEndpoint(Endpoint endpoint)
	{
		m_entryEndpoint = (JMSEndpoint)endpoint;
	}

	/**
	 * Sets the message listener.
	 *
	 * @param	endpointName	The name of the endpoint.
	 * @param	msgListener		The message listener.
	 *
	 * @exception Exception
	 */
	protected void setMessageListener(String endpointName, IXQMessageListener msgListener)
		throws Exception
	{
		// Only endpoints registered through addEndpoint can receive a listener; an unknown name is
		// rejected rather than ignored.
		JMSEndpoint endpoint = (JMSEndpoint)m_endpoints.get(endpointName);

		if (endpoint == null)
			throw new Exception("Invalid Endpoint Name");

		HashMap<String, Object> subscriptionSpec = new HashMap<String, Object>();
		subscriptionSpec.put("ackMode",           m_ackMode);
		subscriptionSpec.put("transacted",        m_transacted);

		subscriptionSpec.put("mfContainerName",   m_mfContainerName);
		subscriptionSpec.put("mfFailoverIdentity",m_mfFailoverIdentity);
		subscriptionSpec.put("serviceName",       m_serviceName);
		subscriptionSpec.put("serviceAppName",    m_serviceAppName);

		endpoint.setMessageListener(m_name, msgListener, subscriptionSpec);
	}

	/**
	 * Sends a message.
	 *
	 * @param	endpointName	The name of the endpoint.
	 * @param	msg				The message to send.
	 *
	 * @exception Exception
	 */
	public void send(String endpointName, XQMessage msg)
		throws Exception
	{
		// No null check here: an unregistered endpoint name fails with NullPointerException on
		// first use below.
		JMSEndpoint endpoint = (JMSEndpoint)m_endpoints.get(endpointName);

		if (m_transacted)
			endpoint.sendExactlyOnce(m_name, m_deliveryMode, msg);
		else
		{
			// The bus connection is preferred; the plain connection is only the fallback when no
			// bus connection exists.
			MessagingBean bean = endpoint.getConnection().getBusConnection();
			if (bean == null)
				bean = endpoint.getConnection().getConnection();

			// get the BOX_TYPE
			boolean useReceiveSession = false;
			if(msg instanceof XQMessageInternal)
			{
				XQMessageInternal xqMessage = (XQMessageInternal) msg;

				Integer boxType = (Integer)xqMessage.getSidebandProperty("SonicESB.BOX_TYPE");

				// the receive session is only used for outbox and fault box messages
				useReceiveSession = XQServiceConstants.OUTBOX.equals(boxType) || XQServiceConstants.FAULTBOX.equals(boxType);
			}

			// if the message can use the receive session
			if(useReceiveSession && m_entryEndpoint != null && m_entryEndpoint.getConnection(m_name).getConnection() == bean)
				endpoint.sendWithUnbound(m_name, m_deliveryMode, msg);
			else
			{
				// get a session from the pool
				String sessionName = bean.getSessionFromPool(m_qos, endpoint.getSendTimeout());

				// A null session name means the pool ran out within the endpoint's send timeout;
				// failing here avoids sending on a missing session.
				if (sessionName == null)
					throw new RuntimeException("No session available to deliver the outgoing message.  " +
					        "This may be due to an in progress broker reconnect.");

				// The session goes back to the pool even when the send throws, so a failed send
				// cannot leak a pooled session.
				try
				{
					endpoint.sendWithUnbound(sessionName, m_deliveryMode, msg);
				}
				finally
				{
					bean.returnSessionToPool(sessionName);
				}
			}
		}
	}

	/**
	 * Cleanup the context.
	 *
	 * @exception Exception
	 */
	public void cleanup()
		throws Exception
	{
	}

	/**
	 * Add an endpoint to the context.
	 *
	 * @param	endpoint	The endpoint being added
	 *
	 * @exception Exception
	 */
	protected void addEndpoint(Endpoint endpoint)
		throws Exception
	{
		// Only JMS endpoints are accepted, which keeps the casts to JMSEndpoint in send,
		// setMessageListener and removeEndpoints valid. A second endpoint with the same name
		// replaces the first.
		if (!(endpoint instanceof JMSEndpoint))
			throw new IllegalArgumentException("Endpoint is not an JMS endpoint.");

		m_endpoints.put(endpoint.getName(), endpoint);
	}

	/**
	 * Remove all of the endpoints from this context.
	 * Temporary endpoints are also removed from the endpoint manager.
	 *
	 */
	protected void removeEndpoints()
	{
		EndpointManager em = EndpointManager.getInstance();
		Iterator<Endpoint> endpoints = m_endpoints.values().iterator();

		// The first failure stops the loop and is swallowed, so later temporary endpoints may stay
		// in the manager; the map is cleared regardless.
		try
		{
			while (endpoints.hasNext())
			{
				em.removeEndpointIfTemporary(((JMSEndpoint)endpoints.next()).getName());
			}
		}
		catch (Exception e)
		{
		}

		m_endpoints.clear();
	}
}

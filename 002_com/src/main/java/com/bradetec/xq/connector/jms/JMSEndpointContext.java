/*
 * Holds the settings for sending and receiving on JMS endpoints under one quality-of-service name,
 * which the constructor maps once to a delivery mode, an acknowledgement mode and a transaction
 * flag. Endpoints are registered by name through addEndpoint. After that, setMessageListener
 * passes the acknowledgement and service details into an endpoint's subscription. send chooses a
 * transacted send, a send on the entry endpoint's session, or a send on a session borrowed from a
 * pool. removeEndpoints asks the endpoint manager to drop temporary endpoints and then empties the
 * registry.
 */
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

/**
 * A management context for the JMS Endpoint.
 */
public class JMSEndpointContext extends EndpointContext 
{
	private static final boolean DEBUG = false;
    private final String m_name;
    private final String m_qos;
    private final String m_entryEndpointConnection;
    private final HashMap<String,Endpoint> m_endpoints;
    private final int m_deliveryMode;
    private final int m_ackMode;
    private final boolean m_transacted;
    private final String m_mfContainerName;
    private final String m_mfFailoverIdentity;
    private final String m_serviceName;
    private final String m_serviceAppName;
    private JMSEndpoint m_entryEndpoint;
    
    public JMSEndpointContext(final String name, 
            final String qos, 
            final XQDispatcher dispatcher, 
            final String entryEndpointConnection) {
        super();
        
        m_name = name;
        m_qos = qos;
        m_entryEndpointConnection = entryEndpointConnection;
        // The container, failover and service names are read from the dispatcher once, here, and
        // the stored copies go into every subscription spec.
        m_mfContainerName = dispatcher.getMFContainerName();
        m_mfFailoverIdentity = dispatcher.getMFFailoverIdentity();
        m_serviceName = dispatcher.getServiceName();
        m_serviceAppName = dispatcher.getServiceAppName();
        m_endpoints = new HashMap<String,Endpoint>();   

        // delivery modes: 2 = persistent, 1 = non persistent; ack modes: 1004 = single message, 3 = dups ok
        if (m_qos.equals("EXACTLY_ONCE") == true) 
        {
            m_deliveryMode = 2;
            m_ackMode = 1004;
            m_transacted = true;
        } 
        else if (m_qos.equals("AT_LEAST_ONCE") == true) 
        {
            m_deliveryMode = 2;
            m_ackMode = 1004;
            m_transacted = false;
        }
        else if (m_qos.equals("AT_LEAST_ONCE_FAST") == true) 
        {
            // Replicated non-persistent delivery keeps the same ack mode as AT_LEAST_ONCE but
            // drops persistence.
            m_deliveryMode = DeliveryMode.NON_PERSISTENT_REPLICATED;
            m_ackMode = 1004;
            m_transacted = false;
        }
        else // BEST_EFFORT
        {
            m_deliveryMode = 1;
            m_ackMode = 3;
            m_transacted = false;
        }    
    }

    /**
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#toString()
     */
    public final String toString() {
        return "JMSEndpointContext["+m_name+", "+m_qos+","+m_entryEndpointConnection+"]";
    }


    /** 
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#getName()
     */
    public String getName() {
        return m_name;
    }


    /** 
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#getQoS()
     */
    public String getQoS() {
        return m_qos;
    }


    /** 
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#getQualityofService()
     */
    public XQQualityofService getQualityofService() {
        return XQQualityofService.valueOf(m_qos);
    }
    
    
    /** 
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#setEntryEndpoint
     */
    protected void setEntryEndpoint(Endpoint endpoint) 
    {
    	// The cast accepts only a JMSEndpoint, and any other Endpoint type throws
    	// ClassCastException; once this is set, send can take the receive-session path.
    	m_entryEndpoint =  (JMSEndpoint)endpoint;
    }

    /** 
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#setMessageListener
     */
    protected void setMessageListener(String endpointName, IXQMessageListener msgListener) throws Exception 
    {
        JMSEndpoint endpoint = (JMSEndpoint) m_endpoints.get(endpointName);
        // Names not registered through addEndpoint are rejected before any subscription is set up.
        if( endpoint == null )
        {
            throw new Exception("Invalid Endpoint Name");
        }

	    HashMap<String,Object> subscriptionSpec = new HashMap<String,Object>();
	    subscriptionSpec.put( "ackMode", m_ackMode );
	    subscriptionSpec.put( "transacted", m_transacted );
	    subscriptionSpec.put( "mfContainerName", m_mfContainerName );
	    subscriptionSpec.put( "mfFailoverIdentity", m_mfFailoverIdentity);
	    subscriptionSpec.put( "serviceName", m_serviceName );
	    subscriptionSpec.put( "serviceAppName", m_serviceAppName );

        // The context name goes in as the first argument, the same name send uses when it sends on
        // the receive session.
        endpoint.setMessageListener( m_name, msgListener, subscriptionSpec );
    }     


    /** 
     * @see com.bradetec.xqimpl.endpoint.container.EndpointContext#send
     */
    public void send(String endpointName, XQMessage msg) throws Exception 
    {
        // No null check follows, so an unregistered name fails with NullPointerException at the
        // first call on the endpoint.
        JMSEndpoint endpoint = (JMSEndpoint) m_endpoints.get(endpointName);

        // Only EXACTLY_ONCE sets the transaction flag, so only that level goes through
        // sendExactlyOnce.
        if (m_transacted == true) 
        {
            endpoint.sendExactlyOnce(m_name, m_deliveryMode, msg);
        } 
        else 
        {
	        // The bus connection is preferred, and the plain connection is used only when it is
	        // null.
	        MessagingBean bean = endpoint.getConnection().getBusConnection();
	        if( bean == null)
	        {
	            bean = endpoint.getConnection().getConnection();
	        }

	        boolean useReceiveSession = false;
	        if (msg instanceof XQMessageInternal)
	        {
	            XQMessageInternal msgInt = (XQMessageInternal)msg;
	            Integer boxType = (Integer)msgInt.getSidebandProperty(
	                "SonicESB.BOX_TYPE");
	            // Only an XQMessageInternal whose sideband box type is outbox or fault box
	            // qualifies for the receive session; any other message uses a pooled session.
	            if ( XQServiceConstants.OUTBOX.equals(boxType) || XQServiceConstants.FAULTBOX.equals(boxType) )
	                useReceiveSession = true;
	        }
	        // Reference equality checks that the entry endpoint's connection for this context is
	        // the very MessagingBean chosen above; with no entry endpoint, or a different bean,
	        // the pool is used.
	        if(useReceiveSession && this.m_entryEndpoint != null && this.m_entryEndpoint.getConnection(this.m_name).getConnection()==bean)
	        {
	            endpoint.sendWithUnbound(m_name,  m_deliveryMode, msg);
	        }
	        else
	        {
		        // Sessions are pooled per quality of service, and the wait for one is bounded by
		        // the endpoint's send timeout.
		        String sessionName = bean.getSessionFromPool( m_qos, 
		        											  endpoint.getSendTimeout() );

		        if( sessionName == null )
		        {
		        	throw new RuntimeException( "No session available to deliver the outgoing message.  This may be due to an in progress broker reconnect." );
		        }

		        try
		        {
		            endpoint.sendWithUnbound( sessionName, m_deliveryMode, msg );
		        }
		        finally
		        {
		        	// The finally block returns the session even when the send throws, so failed
		        	// sends do not drain the pool.
		        	bean.returnSessionToPool( sessionName );
		        }
	        }
        }
    }


	/**
	 * Holds nothing to release; registered endpoints are dropped through removeEndpoints instead.
	 */
	public void cleanup() throws Exception
	{
	}

    protected void addEndpoint(Endpoint endpoint) throws Exception 
    {
        if( endpoint instanceof JMSEndpoint )
        {
            // A second endpoint with the same name replaces the first in the registry.
            m_endpoints.put( endpoint.getName(), endpoint);
        }
        else
        {
            throw new IllegalArgumentException( "Endpoint is not an JMS endpoint." );
        }
    }
    
    protected void removeEndpoints()
    {
        EndpointManager em = EndpointManager.getInstance();
        Iterator<Endpoint> endpoints = m_endpoints.values().iterator();
        try
        {
        	while( endpoints.hasNext() )
        	{
        		JMSEndpoint endpoint = (JMSEndpoint) endpoints.next();
                // Only endpoints the manager treats as temporary are removed; an exception on one
                // ends the loop for the rest, but the registry is still emptied afterwards.
                em.removeEndpointIfTemporary( endpoint.getName() );
        	}
        }
        catch( Exception e)
        {
        }
        m_endpoints.clear();
    }
}

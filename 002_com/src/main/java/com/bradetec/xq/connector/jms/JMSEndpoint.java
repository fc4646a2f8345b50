package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.endpoint.IJMSEntryEndpointState;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointContext;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQDispatcher;

import java.util.Hashtable;

/**
 * Endpoint used inside the container: it reuses the standalone behaviour, resolves connections
 * through a container registry, and picks the session pool for call per container policy.
 */
public class JMSEndpoint extends JMSEndpointStandalone implements Endpoint 
{
    private IConnectionRegistry m_support; 

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() 
    {
        return "JMSEndpoint[" + this.getName() + "]";
    }

    /**
     * Constructor for JMSEndpoint.
     * @param config The endpoint configuration
     * @param typeConfig The type config
     * @param log The log to write to
     * @throws com.bradetec.xq.XQEndpointCreationException Thrown if there's trouble
     */
    public JMSEndpoint( final XQEndpointConfig config, final XQEndpointTypeConfig typeConfig, final XQLog log )
            throws XQEndpointCreationException 
    {
        this( config, typeConfig, log, null, null );
    }

    /**
     * Constructor for JMSEndpoint.
     * @param config The endpoint configuration
     * @param typeConfig The type config
     * @param log The log to write to
     * @param connection The connection for this endpoint
     * @param props Extra environment variables
     * @param isTmpEP Set true if this endpoint is only created temporarily
     */
    public JMSEndpoint( final XQEndpointConfig config, 
	    final XQEndpointTypeConfig typeConfig, 
		final XQLog log,
		final XQConnectionConfig connection, 
		final Hashtable<?, ?> props,
        boolean isTmpEP )
            throws XQEndpointCreationException 
    {
        super( config, typeConfig, log, connection, props, isTmpEP );
    }

    /**
     * Constructor for JMSEndpoint.
     * @param config The endpoint configuration
     * @param typeConfig The type config
     * @param log The log to write to
     * @param connection The connection for this endpoint
     * @param props Extra environment variables
     */
    public JMSEndpoint(XQEndpointConfig config, XQEndpointTypeConfig typeConfig, final XQLog log,
            XQConnectionConfig connection, Hashtable<?, ?> props) throws XQEndpointCreationException 
    {
        this( config, typeConfig, log, connection, props, false );
    }

    /**
     * Constructor for JMSEndpoint.
     * @param config The endpoint configuration
     * @param typeConfig The type config
     * @param connectionConfig The connection for this endpoint
     * @param connTypeConfig Connection type configuration info
     * @param log The log to write to
     * @param runOutsideContainer Set true if the endpoint runs outside a container
     * @throws com.bradetec.xq.XQEndpointCreationException Thrown if there's trouble
     */
    public JMSEndpoint( final XQEndpointConfig config, 
			final XQEndpointTypeConfig typeConfig,
			final XQConnectionConfig connectionConfig,
			final XQConnectionTypeConfig connTypeConfig,
			final XQLog log,
            boolean runOutsideContainer)
            throws XQEndpointCreationException
    {
        super(config, typeConfig, connectionConfig, connTypeConfig, log, runOutsideContainer);
    }

    /**
     * @return The connection registry, created on first use
     */
    protected IConnectionRegistry getSupport()
    {
        // Created lazily and not synchronized, so concurrent first calls may each build a registry
        // and only the last assignment is kept.
        if( m_support == null )
        {
            m_support = new XQContainerConnectionRegistry();
        }
        return( m_support );
    }


    /* (non-Javadoc)
     * @see com.bradetec.xq.XQEndpoint#call(com.bradetec.xq.XQMessage, long)
     */
    public XQMessage call(XQMessage msg, long timeout) throws XQEndpointException, XQEndpointTimeoutException 
    {
        // The container-wide call behaviour overrides the endpoint's own QoS unless it says to use
        // the endpoint definition.
        XQContainer.EndpointCallBehaviour callBehaviour = XQContainer.getEndpointCallBehaviour();
        String poolToUse = null;
		if( callBehaviour == XQContainer.EP_CALL_FORCE_ALO )
        {
            poolToUse = "AT_LEAST_ONCE";
        }
		else if( callBehaviour == XQContainer.EP_CALL_FORCE_ALOF )
        {
            poolToUse = "AT_LEAST_ONCE_FAST";
        }
		else if( callBehaviour == XQContainer.EP_CALL_FORCE_BE )
        {
            poolToUse = "BEST_EFFORT";
        }
        else if (callBehaviour == XQContainer.EP_CALL_USE_EP_DEFINITION)
        {
            // For any behaviour not matched above, poolToUse stays null and the connection decides
            // which pool to use.
            poolToUse = this.getConfig().getQOS();
        }
		return this.getConnection().call(msg, timeout, poolToUse);
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.endpoint.container.Endpoint#createContext
     */
    public EndpointContext createContext(String name,
                                         String qos,
                                         XQDispatcher dispatcher,
                                         String entryJMSEndpointConnection) {
        return new JMSEndpointContext(name, qos, dispatcher, entryJMSEndpointConnection);
    }


    /** 
     * @return <code>IJMSEntryEndpointState</code> instance
     */
    static public IJMSEntryEndpointState getJMSEntryEndpointState()
    {
        return(JMSEndpointStandalone.getJMSEntryEndpointState());
    }

    /**
     * @return Whether this is a completely stand alone endpoint
     */
    protected boolean isStandalone()
    {
        // Always false here, marking this subclass as container-hosted rather than standalone.
        return( false );
    }
    
    
}

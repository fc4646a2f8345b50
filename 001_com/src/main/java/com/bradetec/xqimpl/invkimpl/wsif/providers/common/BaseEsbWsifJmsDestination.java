/*
 * Carries a web-service call over JMS: it gathers request properties in inProps, decides which
 * messaging endpoint the call goes to, writes those properties onto the outgoing message as
 * headers, and exposes the reply's headers through outProps. Callers set properties first.
 * getEndpoint then picks one of three targets and records it as current: a dynamic WS-Addressing
 * address, the JMSReplyTo endpoint for responses and faults, or an endpoint built from the
 * connection config. setJMSProperties fills the message, and after setOutMessage the out-property
 * getters read the reply. Endpoints built with ConfigManagerProps are reference-counted in a
 * static map under a static lock shared by all instances, and close() tears one down when its
 * count reaches zero.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.envelope.XQURLAddressImpl;
import com.bradetec.xqimpl.script.wsdl.WSDLScriptCommand;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;
import com.bradetec.xqimpl.ws.addressing.WSEndpointReferenceImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;

import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.types.URI;
import org.apache.wsif.WSIFException;

/**
 * Abstract base whose per-instance state (property maps, the current endpoint, the last response)
 * is separate for each destination, while the lock and reference counts are static and so shared
 * by every instance and subclass in the process.
 */
public abstract class BaseEsbWsifJmsDestination implements IDynamicDestination
{
    /** Indicates if we are currently in asynchronous mode or not. */
    public boolean                      asyncMode              = false;

    /** Our temporary queue we use to get the results. */
    public Queue                        syncTempQueue          = null;
    /**
     * Request-side properties: whatever callers set, plus the DESTINATION_EPR that setLocationURL
     * writes; most getters below read typed values from this map by fixed key.
     */
    public BaseEsbWsifJmsProperties     inProps;
    /**
     * Response-side properties, filled from m_responseMsg by getPropertiesFromMessage.
     */
    public BaseEsbWsifJmsProperties     outProps;

    /** The last message we got. */
    public XQMessage                    m_responseMsg          = null;

    public long                         timeout;
    public String                       replyToName              = null;

    /**
     * Location passed to XQURLAddressImpl when an endpoint is built; getEndpoint replaces it when
     * a dynamic EPR carries a non-anonymous address.
     */
    public String                       m_locationURL;


    /**
     * Endpoint chosen by the last getEndpoint call; close() decrements its reference count and
     * then clears it.
     */
    private Endpoint                    m_xqEndpoint;

    /** The name of the endpoint last looked up. */
    private String                      m_endpointName = null;

    /** Flag to indicate if we are running in the Container.
     *  It is false when ConfigManager properties are supplied for endpoint creation.
     */
    protected boolean                   m_runningInContainer = true;

    /**
     * Used to lock out access to EndpointManager during shared
     * JMS endpoint creation and destruction
     */
    protected static Object             m_endpointManagerLock = new Object();

    /**
     * Reference counts of endpoints created outside the Container, keyed by the
     * Endpoint instance, so that they can be destroyed on the last close.
     */
    protected static Map m_endpointInstanceTracker = new HashMap();


    /**
     * Logger for the debug lines written by setLocationURL.
     */
    private static XQLog log = XQLogImpl.getCategoryLog( 32 );
   
    
    /** The factory to use to create addresses */
    private XQAddressFactoryImpl        m_factory              = new XQAddressFactoryImpl(null, -1);

    /**
     * Keys that setJMSProperties never copies onto a message: configuration objects and control
     * flags that are read by the getters in this class rather than sent. Every other key in
     * inProps becomes a header, so a new control key added to inProps without being listed here is
     * sent as a user header.
     */
    protected static List IGNORED_PROPERTIES = Arrays.asList(new String[] {
                "ConnectionConfig",
                "DefaultJMSConnectionConfig",
                "DefaultHTTPConnectionConfig",
                "ConfigManagerProps",
                "DirectoryServiceProxy",
                "IComponentContext",
                "ESBRequestSOAPHeaders",
                "ESBResponseSOAPHeaders",
                "com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType",
                "com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService",
                "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER",
                "com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout",
                "com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest",
                "ScriptCommand",
                "com_bradetec_xqimpl_invk_ESBConstants_Command",
                "com.bradetec.esb.visitor",
                "com.bradetec.esb.visitor.ActionalContext",
                "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP",
                "SonicESB.RM.WSAHeaders",
                "SonicESB.RM.SequenceMap",
                "RoutingNode",
                "UseReplyTo",
                "AsyncReplyTo",
                "SonicESB.RM.JMSReplyTo",
                "SonicESB.RM.ESBWSType",
                "SonicESB.RM.WSPolicy",
                "SonicESB.RM.WSResponsePolicy",
                "SonicESB.RM.WSFaultPolicy",
                "IsCreateSequenceForResponse",
                "DESTINATION_EPR",
                "AutoGenerateGroupID",
                "WSA_NAMESPACE",
                "IsSyncRequestReply",
                "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP"});

    /**
     * Both property maps are built before setLocationURL, which writes DESTINATION_EPR into
     * inProps; since no EPR is passed, one is built from the location.
     */
    public BaseEsbWsifJmsDestination( String location ) throws WSIFException
    {
        inProps = new BaseEsbWsifJmsProperties("in");
        outProps = new BaseEsbWsifJmsProperties("out");

        setLocationURL(location, null);

    }

    /**
     * Sets one header with the typed setter matching the value's exact class; because type.equals
     * is used, a subclass of a listed type or any other class falls through to the untyped
     * setHeaderValue. String values go through toString. The value must be an instance of type or
     * the cast fails.
     */
    public void setUserDefinedProperty(Class type, XQMessage m, String prop, Object val) throws XQMessageException
    {
        if (type.equals(String.class))
        {
            m.setHeaderValue(prop, val.toString());
        }
        else if (type.equals(Integer.class))
        {
            m.setIntHeader(prop, ((Integer)val).intValue());
        }
        else if (type.equals(Boolean.class))
        {
            m.setBooleanHeader(prop, ((Boolean)val).booleanValue());
        }
        else if (type.equals(Byte.class))
        {
            m.setByteHeader(prop, ((Byte)val).byteValue());
        }
        else if (type.equals(Double.class))
        {
            m.setDoubleHeader(prop, ((Double)val).doubleValue());
        }
        else if (type.equals(Float.class))
        {
            m.setFloatHeader(prop, ((Float)val).floatValue());
        }
        else if (type.equals(Long.class))
        {
            m.setLongHeader(prop, ((Long)val).longValue());
        }
        else if (type.equals(Short.class))
        {
            m.setShortHeader(prop, ((Short)val).shortValue());
        }
        else
        {
            m.setHeaderValue(prop, val);
        }

    }


    /**
     * Looks up the connection config under the explicit ConnectionConfig key first, then under
     * getDefaultConnectionKey(); with neither present it throws connections-are-null, so every
     * endpoint-building path needs one of these properties set.
     */
    public XQConnectionConfig getConnectionConfig() throws WSIFException
    {
        XQConnectionConfig cc = (XQConnectionConfig) inProps.get( "ConnectionConfig" );

        if ( cc == null )
        {
            cc = (XQConnectionConfig) inProps.get( getDefaultConnectionKey() );
        }

        if ( cc == null )
        {
            throw new GeneralWSInvocationException( "connections-are-null", null );
        }

        return cc;
    }

    /**
     * Public and non-final, so a subclass can point getConnectionConfig at another default key.
     */
    public String getDefaultConnectionKey()
    {
        return "DefaultJMSConnectionConfig";
    }

    /**
     * Silently ignores a null name or value, which keeps nulls out of inProps through this path;
     * the loops below call value.getClass() on each entry.
     */
    public void setProperty( String name, Object value ) throws WSIFException
    {
        if( name != null && value != null )
        {
            inProps.put( name, value );
        }
    }

    /**
     * Copies all entries at once with no per-entry check; a null or empty map is a no-op.
     */
    public void setProperties( Map propMap )
    {
        if ( propMap != null && !propMap.isEmpty() )
        {
            inProps.putAll( propMap );
        }
    }

    /**
     * Returns null until setOutMessage has supplied a response; outProps is filled from it on the
     * first call while empty, and an empty result is also reported as null rather than as an empty
     * map.
     */
    public Map getOutProperties() throws WSIFException
    {
        if ( this.m_responseMsg == null )
        {
            return null;
        }

        if ( this.outProps.isEmpty() )
        {
            getPropertiesFromMessage( this.m_responseMsg );
        }

        return (!outProps.isEmpty()) ? outProps : null;
    }

    /**
     * Same lazy fill as getOutProperties; a null name, or a name absent from the response, yields
     * null.
     */
    public Object getOutProperty( String name ) throws WSIFException
    {
        if ( this.m_responseMsg == null )
        {
            return null;
        }

        if ( this.outProps.isEmpty() )
        {
            getPropertiesFromMessage( this.m_responseMsg );
        }

        Object prop = null;
        if ( name != null )
        {
            prop = outProps.get( name );
        }

        return prop;
    }

    /**
     * Only stores the message; outProps is not cleared here, so the getters rebuild the header map
     * only while it is empty.
     */
    public void setOutMessage( XQMessage responseMsg )
    {
        m_responseMsg = responseMsg;
    }

    /**
     * Replaces outProps with the ten standard JMS headers followed by every header name the
     * message reports; a name found in both sets keeps the value from the loop, since it is put
     * last. Message errors are rethrown as GeneralWSInvocationException carrying the cause.
     */
    public void getPropertiesFromMessage( XQMessage message )
            throws WSIFException
    {

        outProps.clear();

        try
        {
            outProps.put( "JMSCorrelationID", message
                    .getHeaderValue( "JMSCorrelationID" ) );

            outProps.put( "JMSDeliveryMode", message
                    .getHeaderValue( "JMSDeliveryMode" ) );

            outProps.put( "JMSDestination", message
                    .getHeaderValue( "JMSDestination" ) );

            outProps.put( "JMSExpiration", message
                    .getHeaderValue( "JMSExpiration" ) );

            outProps.put( "JMSMessageID", message
                    .getHeaderValue( "JMSMessageID" ) );

            outProps.put( "JMSPriority", message
                    .getHeaderValue( "JMSPriority" ) );

            outProps.put( "JMSRedelivered", message
                    .getHeaderValue( "JMSRedelivered" ) );

            outProps.put( "JMSReplyTo", message
                    .getHeaderValue( "JMSReplyTo" ) );

            outProps.put( "JMSTimestamp", message
                    .getHeaderValue( "JMSTimestamp" ) );

            outProps.put( "JMSType", message
                    .getHeaderValue( "JMSType" ) );

            // get user defined properties
            Iterator itr = message.getHeaderNames();
            while ( itr.hasNext() )
            {
                String name = (String) itr.next();
                outProps.put( name, message.getHeaderValue( name ) );
            }
        }
        catch ( XQMessageException je )
        {
            throw new GeneralWSInvocationException( je.getMessage(), null,
                    je );
        }
    }
    
    /**
     * Releases the endpoint only when it was built outside the container (m_runningInContainer
     * false); in the container the method does nothing and the current endpoint stays set.
     */
    public void close() throws WSIFException
    {
        
        /*
         * Remove endpoint only if we are not running in the Container.
         */
        if ( !m_runningInContainer )
        {
            Endpoint currentEndpoint = getCurrentEndpoint();
            if ( currentEndpoint != null )
            {
                // The static lock makes the count update and any teardown atomic against
                // createXQEndpoint in other instances. Example: two destinations share one
                // endpoint with count 2; the first close stores 1 and keeps it, the second drops
                // it to 0, removes the entry and tears the endpoint down.
                synchronized( m_endpointManagerLock )
                {   
                    Integer counter = (Integer)m_endpointInstanceTracker.get( currentEndpoint );
                    if ( counter != null ) // it should be, but just in case the endpoint was not recorded when created
                    {
                        counter = new Integer( counter.intValue() - 1 );
                        
                        if ( counter.intValue() == 0 )
                        {
                            m_endpointInstanceTracker.remove( currentEndpoint );
                        }
                        else
                        {
                            m_endpointInstanceTracker.put( currentEndpoint, counter );
                        }
                    }
                    
                    // A missing count is treated like a last reference, so an untracked endpoint
                    // is also torn down.
                    if ( counter == null || counter.intValue() == 0 )
                    {                    
                        // Manager cleanup errors are swallowed so that destroy() and the reset of
                        // the current endpoint still run.
                        try
                        {
                            com.bradetec.xqimpl.endpoint.container.EndpointManager.getInstance().removeEndpoint( getCurrentEndpoint().getConfig().getName() );
                            com.bradetec.xqimpl.endpoint.container.EndpointManager.getInstance().releaseConnection( getCurrentEndpoint().getConnectionName() );
                            com.bradetec.xqimpl.endpoint.container.EndpointManager.getInstance().removeConnection( getCurrentEndpoint().getConnectionName() );
                        }
                        catch ( java.lang.Exception ignore )
                        {
                            //ignore errors here
                        }
                        getCurrentEndpoint().destroy();
                    }
                    // Cleared whether or not the endpoint was destroyed, so a second close() on
                    // this instance finds no endpoint and cannot decrement again.
                    setCurrentEndpoint( null );                    
                }                
            }                    
        }        
    }

    public void setCurrentEndpoint(Endpoint xqEndpoint)
    {
        m_xqEndpoint = xqEndpoint;
    }
    
    Endpoint getCurrentEndpoint()
    {
        return m_xqEndpoint;
    }

    /**
     * Runs close() when the object is collected, releasing a non-container endpoint whose owner
     * never closed it.
     */
    @Override
    public void finalize() throws WSIFException
    {
        close();
    }
    
    /**
     * Builds a dump of the state fields after toString(); any exception during concatenation is
     * swallowed and the text built so far is returned.
     */
    public String deep ( )
    {
        String buff = "";
        
        try
        {
        
            buff = new String(toString() + "\n");
        
            buff +=    " asyncMode: " + asyncMode;
            buff += " syncTempQueue: " + syncTempQueue;
            buff += " inProps: " + inProps;
            buff += " outProps: " + outProps;
            buff += " lastMessage: " + m_responseMsg;
            buff += " timeout: " + timeout;
            buff += " replyToName: " + replyToName;
        }
        catch ( Exception exc )
        {
            ;
        }      
        
        return buff;
    }

       
    /**
     * Keeps only keys listed in predefinedProps and, of those, picks out JMSDeliveryMode,
     * JMSPriority and timeToLive. Returns null for an empty inProps but an empty map when none of
     * them is set. Each value must have the expected wrapper type: for example, a JMSPriority
     * stored as the String "4" fails the Integer cast and throws unexpected-jms-type with the
     * value's class and the key.
     */
    public Map getSendProps() throws WSIFException
    {
        Map sendProps = new HashMap();

        if ( inProps.isEmpty() )
        {
            return null;
        }
        
        Iterator it = inProps.keySet().iterator();
        while ( it.hasNext() )
        {
            String prop = (String) it.next();
            Object value = inProps.get( prop );
            Class type = value.getClass();                 

            if ( !BaseEsbWsifJmsProperties.predefinedProps.contains( prop ) )
            {
                continue; // Not a property that the jms invocation transport uses! Skip it!
            }
            
            try
            {
               if ( prop.equals( "JMSDeliveryMode" ) )
                {
                    sendProps.put( "JMSDeliveryMode", (Integer)value);
                }
                else if ( prop.equals( "JMSPriority" ) )
                {
                    sendProps.put( "JMSPriority", (Integer)value);
                }
                else if ( prop.equals( "timeToLive" ) )
                {
                    sendProps.put( "timeToLive", (Long)value);
                }
            }
            catch( ClassCastException ce )
            {
                throw new GeneralWSInvocationException( "unexpected-jms-type", new Object[] {type , prop} );
            }
            
        } // end while
     
        return sendProps;
    }
    
    /**
     * Picks the two group-ID keys out of inProps without consulting predefinedProps;
     * AutoGenerateGroupID is copied whatever its type, while X-HTTP-GroupID must be a String.
     * Returns null for an empty inProps, otherwise a map that may be empty.
     */
    public Map getGroupIDProps() throws WSIFException
    {
        Map httpGroupIDProps = new HashMap();

        if ( inProps.isEmpty() )
        {
            return null;
        }

        Iterator it = inProps.keySet().iterator();
        while ( it.hasNext() )
        {
            String prop = ( String ) it.next();
            Object value = inProps.get( prop );
            Class type = value.getClass();

            try
            {
                if ( prop.equals( "AutoGenerateGroupID" ) )
                {
                    httpGroupIDProps.put( "AutoGenerateGroupID", value );
                }
                else if  ( prop.equals( "X-HTTP-GroupID" ) )
                {
                    httpGroupIDProps.put( "X-HTTP-GroupID", ( String ) value );
                }
            }
            catch ( ClassCastException ce )
            {
                throw new GeneralWSInvocationException( "unexpected-type",
                        new Object[]
                        { type, prop } );
            }

        }

        return httpGroupIDProps;
    }

    /**
     * Copies the sequence map (String), the WS-Addressing headers and the destination EPR; since
     * setLocationURL stores DESTINATION_EPR, the result normally holds at least that entry. A
     * value of the wrong type throws unexpected-type.
     */
    public Map getRMProps() throws WSIFException
    {
        Map rmProps = new HashMap();

        if ( inProps.isEmpty() )
        {
            return null;
        }

        Iterator it = inProps.keySet().iterator();
        while ( it.hasNext() )
        {
            String prop = ( String ) it.next();
            Object value = inProps.get( prop );
            Class type = value.getClass();

            try
            {
                if ( prop.equals( "SonicESB.RM.SequenceMap" ) )
                {
                    rmProps.put( "SonicESB.RM.SequenceMap", ( String ) value );
                }
                else if  ( prop.equals( "SonicESB.RM.WSAHeaders" ) )
                {
                    rmProps.put( "SonicESB.RM.WSAHeaders", ( WSAHeaders ) value );
                }
                else if  ( prop.equals( "DESTINATION_EPR" ) )
                {
                    rmProps.put( "DESTINATION_EPR", ( IWSEndpointReference ) value );
                }
            }
            catch ( ClassCastException ce )
            {
                throw new GeneralWSInvocationException( "unexpected-type",
                        new Object[]
                        { type, prop } );
            }

        }

        return rmProps;
    }
    
    public String getPolicy()
    {
        return  ( String ) inProps.get( "SonicESB.RM.WSPolicy" );
    }
    
    /**
     * True whenever the key is present, whatever its value; a stored Boolean.FALSE still returns
     * true.
     */
    public boolean isCreateSequence()
    {
        return  ((inProps.get( "IsCreateSequenceForResponse" ) == null)? false: true );
    }
    
    public String getResponsePolicy()
    {
        return ( String ) inProps.get( "SonicESB.RM.WSResponsePolicy" );
    }
    
    
    public String getFaultPolicy()
    {
        return  ( String ) inProps.get( "SonicESB.RM.WSFaultPolicy" );
    }
    
    public int getESBWSType()
    {
        // With no ESBWSType property the type is an invocation, which matches neither reply nor fault
        // handling.
        int  returnType = ESBWSCommand.ESBWS_INVOCATION;
        String t = ( String ) inProps.get( "SonicESB.RM.ESBWSType" );
        if ( t != null )
        {
            // getDynamicEPR and getEndpoint compare the converted name against the response and
            // fault constants.
            returnType = WSDLScriptCommand.getESBWSTypeForName( t );
        }
        
        return returnType;
    }
    
    /**
     * False when UseReplyTo is absent; a present value must be a Boolean.
     */
    public boolean getUseReplyTo()
    {
        boolean useReplyTo = false;
        Boolean prop = (Boolean) inProps.get( "UseReplyTo" );

        if ( prop != null )
        {
            useReplyTo = prop.booleanValue();
        }
        
        return useReplyTo;
    }
    
    public String getRoutingNode()
    {
        return (String) inProps.get( "RoutingNode" );
    }

    public WSAHeaders getWSAHeaders()
    {
    	return (WSAHeaders)inProps.get( "SonicESB.RM.WSAHeaders" );
    }
    
    /**
     * Reads AsyncReplyTo the same way as getUseReplyTo, defaulting to false.
     */
    public boolean assertAsyncResponse()
    {
        boolean assertAsyncResponse = false;
        Boolean prop = (Boolean) inProps.get( "AsyncReplyTo" );

        if ( prop != null )
        {
            assertAsyncResponse = prop.booleanValue();
        }
        
        return assertAsyncResponse;
    }
    
    /**
     * Splits the serialized reply at its last colon: the text after it becomes the first
     * constructor argument and the text before it the second, so "a:b:c" yields "c" and "a:b". An
     * absent key gives null, which getEndpoint reports as a missing JMSReplyTo.
     */
    public XQAddress getJMSReplyTo()
    {
        XQAddress jmsReplyTo = null;
        
        String serailizedReply = ( String ) inProps.get( "SonicESB.RM.JMSReplyTo" );
        if ( serailizedReply != null ) // otherwise no reply!
        {
            int separator = serailizedReply.lastIndexOf( ":" );
            jmsReplyTo = new XQAddressImpl( serailizedReply.substring( separator + 1 ), serailizedReply.substring( 0, separator ) );
        }
        
        return jmsReplyTo;
    }
    
    /**
     * No-op; the reply EPR is taken from the WS-Addressing headers.
     */
    @Override
    public void setDynamicReplyTo( EndpointReference ref )
    {
        // Nothing to do
    }

    /**
     * Reads the effective ReplyTo of the stored WS-Addressing headers; null when no headers were
     * set.
     */
    @Override
    public EndpointReference getDynamicReplyTo()
    {
        WSAHeaders wsaHdrs = getWSAHeaders();
        if ( wsaHdrs != null )
            return wsaHdrs.getEffectiveReplyTo();
        else 
            return null;
    }
    
    /**
     * No-op; the fault EPR is taken from the WS-Addressing headers.
     */
    @Override
    public void setDynamicFaultTo( EndpointReference ref )
    {
        // Nothing to do

    }

    /**
     * Reads the effective FaultTo of the stored WS-Addressing headers; null when no headers were
     * set.
     */
    @Override
    public EndpointReference getDynamicFaultTo()
    {
        WSAHeaders wsaHdrs = getWSAHeaders();
        if ( wsaHdrs != null )
            return wsaHdrs.getEffectiveFaultTo();
        else 
            return null;
    }
  
    /**
     * Ignored like the other dynamic setters; getDynamicFrom reads the From header instead.
     */
    @Override
    public void setDynamicFrom( EndpointReference ref )
    {
        // Nothing to do

    }


    @Override
    public EndpointReference getDynamicFrom()
    {
        WSAHeaders wsaHdrs = getWSAHeaders();
        if ( wsaHdrs != null )
            return wsaHdrs.getFrom();
        else 
            return null;
    }
    
    /**
     * Method createXQEndpoint.
     * @param connectionConfig The connection config to associate with the endpoints resulting from this operation
     */
    protected Endpoint createXQEndpoint( XQConnectionConfig connectionConfig, Hashtable configMgrProps ) throws Exception
    {
        // Builds the default source config first, then resolves and counts the endpoint through
        // the private overload below.
        XQEndpointConfig endpointConfig = createSourceXQEndpointConfig( connectionConfig );
        return createXQEndpoint( endpointConfig, configMgrProps ); 
    }
    
    /**
     * Create an XQEndpointConfig with default values. Specialized properties shall be
     * added by the client
     * 
     * @param connectionConfig
     * @return XQEndpointConfig
     * @throws XQEndpointCreationException
     * @throws JMSException
     */
    protected XQEndpointConfig createSourceXQEndpointConfig(
        XQConnectionConfig connectionConfig)
        throws XQEndpointCreationException, JMSException
    {
      // Fallback name, used only when the caller passes no connection config.
      String connectionName = "jms_defaultConnection";
      if (connectionConfig != null)
      {
        connectionName = connectionConfig.getName();
      }

      // The manager builds a config bound to the connection name, with the same fixed literal for
      // its first three arguments.
      XQEndpointConfig endpointConfig =
        EndpointManager.getInstance().createXQEndpointConfig(
            "D/C", "D/C", "D/C", connectionName);

      XQParametersImpl params = endpointConfig.getParameters();

      // Default Parameters
      params.setIntParameter("jmsPriority", 1, -1);
      
      // timeToLive is forwarded only when set, and it must be a Long or the cast throws.
      if ( inProps.get("timeToLive") != null )
      {
        params.setLongParameter("timeToLive", 1,((Long)(inProps.get("timeToLive"))).longValue());
      }
      
      return endpointConfig;
    }     

    /**
     * Method createXQEndpoint.
     * @param endpointConfig The endpoint config to create the endpoint address from
     */
    private Endpoint createXQEndpoint( XQEndpointConfig endpointConfig, Hashtable configMgrProps ) throws WSIFException
    {
        // A non-null configMgrProps means the endpoint is built outside the container, which
        // switches close() to reference-counted teardown; null means the container owns it. Any
        // failure, including a missing connection config, is rethrown as
        // GeneralWSInvocationException.
        try
        {                       
            if ( configMgrProps != null )
            {
                m_runningInContainer = false;
                        
            }
            else // to be here, we must be running over in the Container
            {
                m_runningInContainer = true;
            }        

            EndpointManager endpointManager = EndpointManager.getInstance();

            //  Create the address
            XQURLAddressImpl address =
                new XQURLAddressImpl(
                    m_locationURL,
                    endpointConfig,
                    m_factory,
                    getConnectionConfig(),
                    configMgrProps);

            Endpoint result = null; // to be our endpoint

            /*
             *  Access to the EndpointManager for the shared JMS endpoint is synchronized.
             */
            synchronized( m_endpointManagerLock )
            {
                // The name lookup and the count update happen under the shared lock, so concurrent
                // destinations resolving the same address see a consistent count.
                m_endpointName = address.getName();

                result = (Endpoint) endpointManager.getEndpoint( m_endpointName );                          
            
                /*
                 * We use our own ref counter for the destroy logic in close().
                 */
                if ( !m_runningInContainer )
                {
                    // The first use stores 1 and each further use by any instance adds 1, while
                    // close() takes one off per instance. Example: three destinations on one
                    // address give 3, and teardown waits for the third close.
                    Integer counter = (Integer) m_endpointInstanceTracker.get( result );
                    if ( counter == null )
                    {
                        counter = new Integer( 0 );
                    }
                    
                    counter = new Integer (counter.intValue() + 1);
                    m_endpointInstanceTracker.put( result, counter );
                }
           
            }

            return result;
        }
        
        catch ( Exception e )
        {
            throw new GeneralWSInvocationException( e.getMessage(), null, e );
        }

    }
    
    private Endpoint getJMSReplyToEndpoint( XQAddress jmsReply ) throws WSIFException
    {
        // Looks up the reply endpoint by address name in the invocation endpoint registry and
        // makes it current; this path neither sets m_runningInContainer nor touches the reference
        // counts.
        try
        {
            m_endpointName = jmsReply.getName();            
            Endpoint xqEndpoint = (Endpoint) EndpointManager.getInvocationEndpointRegistry().getEndpoint( m_endpointName );
            setCurrentEndpoint(xqEndpoint);
            return xqEndpoint;            
        }
        catch ( Exception ex )
        {            
            throw new GeneralWSInvocationException( ex.getLocalizedMessage(), null, ex );
        }
    }
    
    /**
     * Returns the address URL of the given EPR, or null if there is none.
     */
    private String getLocationFromEPR( IWSEndpointReference ref )
    {
    	if (ref != null)
    	{
    		return ref.getAddressURL();
    	}
    	return null;
    }
   
    public IWSEndpointReference getDynamicEPR()
    {
        IWSEndpointReference epr = null;
        // A response and the UseReplyTo flag select the ReplyTo EPR, and a fault selects the FaultTo
        // EPR; any other type gives null.
        if( getUseReplyTo() || getESBWSType() ==  ESBWSCommand.ESBWS_RESPONSE )
        {
            EndpointReference reply = getDynamicReplyTo();
            if (reply != null)
            {
                epr = new WSEndpointReferenceImpl(reply); 
            }
        }
        else if (getESBWSType() == ESBWSCommand.ESBWS_FAULT )
        {
            EndpointReference fault = getDynamicFaultTo();
            if (fault != null)
            {
                epr = new WSEndpointReferenceImpl(fault); 
            }
            
        }
        
        return epr;
        
    }
    
    /**
     * Chooses the endpoint in three steps. A dynamic EPR with a non-anonymous address only
     * replaces the location and then falls through to normal resolution. Otherwise a response, a
     * fault or a UseReplyTo request returns the endpoint named by the JMSReplyTo property,
     * throwing if it is absent. Any remaining case builds the endpoint from ConfigManagerProps.
     */
    public Endpoint getEndpoint() throws WSIFException
    {
        IWSEndpointReference dynamicEPR = getDynamicEPR();
        String dynamicLocationURL = getLocationFromEPR( dynamicEPR );
        if ((dynamicLocationURL != null) && !AddressingUtils.isAnonymousURI(dynamicLocationURL))
        {
            setLocationURL(dynamicLocationURL, dynamicEPR);
        }
        else if( 
                getUseReplyTo() || getESBWSType() ==  ESBWSCommand.ESBWS_RESPONSE
                || 
                getESBWSType() ==  ESBWSCommand.ESBWS_FAULT
               )
        {
            XQAddress jmsReplyTo = getJMSReplyTo();
            if (jmsReplyTo == null)
            {
                throw new WSIFException( "Unable to send a response. No JMSReplyTo set on inbound message." );
            }
            // Keeps the current location but records the dynamic EPR as DESTINATION_EPR, or one
            // built from the location if that EPR is null.
            setLocationURL(m_locationURL, dynamicEPR);
            return getJMSReplyToEndpoint( jmsReplyTo );
        }
        
        // run time
        Hashtable configManagerProps = ( Hashtable ) inProps.get( "ConfigManagerProps" );
        Endpoint xqEndpoint = getEndpointInternal( configManagerProps );  
        setCurrentEndpoint( xqEndpoint );        
    
        return xqEndpoint; 
    }
     
    /**
     * Set our location URL and store the destination EPR, built from the
     * location when none is given.
     *
     * @param locationURL       The new location.
     */
	private void setLocationURL( String locationURL, IWSEndpointReference eprParam )
	{
		// The EPR is built from the location only when the caller supplies none; a malformed URI
		// is only printed.
		IWSEndpointReference epr = eprParam;
		log.logDebug("BaseEsbWsifJmsDestination: setting m_locationURL=" + locationURL);
        m_locationURL = locationURL;
        try
        {
        	if (epr == null)
        	{
        		epr = new WSEndpointReferenceImpl(locationURL);
        	}
        } catch (URI.MalformedURIException e)
        {
        	// wouldn't expect to hit here
            e.printStackTrace();
        }

		if (log.isDebugLoggingEnabled())
		{
			log.logDebug("BaseEsbWsifJmsDestination: setting EPR=" + epr.toString());
		}

		// Stored last, so getRMProps and other readers of DESTINATION_EPR see the EPR that matches
		// the new location.
		inProps.put("DESTINATION_EPR", epr);
	}

    public String getLocationURL()
    {
        return m_locationURL;
    }
    /**
     * The connection config is resolved before the try, so its missing-config exception propagates
     * directly; a GeneralWSInvocationException passes through unchanged and any other Throwable is
     * wrapped.
     */
    public Endpoint getEndpointInternal( Hashtable configMgrProps ) throws WSIFException
   {
       Endpoint xqEndpoint = null;  
       XQConnectionConfig connectionConfig = getConnectionConfig();      
       
       try 
       {  
           xqEndpoint = createXQEndpoint( connectionConfig, configMgrProps ); 
       } 
       catch (final GeneralWSInvocationException ex) 
       {
           throw ex;
       } 
       catch (final Throwable ex) 
       {
           throw new GeneralWSInvocationException(ex.getMessage(), null, ex);
       }  
      
      return xqEndpoint;              
  }

    /**
     * Copies inProps onto the message as headers and returns the same message. Keys in
     * IGNORED_PROPERTIES are skipped, keys outside predefinedProps go through
     * setUserDefinedProperty by their runtime class, and predefined keys use the JMS header casts
     * below; a predefined key with no branch below is left off the message.
     */
    public XQMessage setJMSProperties( XQMessage message )
    throws WSIFException
   {

       if ( inProps.isEmpty() )
       {
           return message;
       }

       Iterator it = inProps.keySet().iterator();
       while ( it.hasNext() )
       {
           try
           {
               String prop = (String) it.next();

               // Skip the properties in the ignore list
               if ( BaseEsbWsifJmsDestination.IGNORED_PROPERTIES.contains( prop ) )
               {
                   continue;
               }

               Object value = inProps.get( prop );
               Class type = value.getClass();

               if ( !BaseEsbWsifJmsProperties.predefinedProps.contains( prop ) )
               {
                   setUserDefinedProperty(type, message, prop, value);
                   continue; // user defined!
               }
               
               try
               {
                   if ( prop.equals( "JMSCorrelationID" ) )
                   {
                       message.setHeaderValue( "JMSCorrelationID", 
                                    (String)value);
                   }
                   else if ( prop.equals( "Destination" ) )
                   {
                       message.setHeaderValue( "JMSDestination", 
                                    (Destination)value);
                   }
                   else if ( prop.equals( "JMSDeliveryMode" ) )
                   {
                       message.setHeaderValue( "JMSDeliveryMode", 
                                    (Integer)value);
                   }
                   else if ( prop.equals( "JMSExpiration" ) )
                   {
                       message.setHeaderValue( "JMSExpiration", 
                                    (Long)value);
                   }
                   else if ( prop.equals( "JMSPriority" ) )
                   {
                       message.setHeaderValue( "JMSPriority", 
                                    (Integer)value);
                   }
                   else if ( prop.equals( "JMSRedelivered" ) )
                   {
                       message.setHeaderValue( "JMSRedelivered", 
                                    (Boolean)value);
                   }
                   else if ( prop.equals( "JMSReplyTo" ) )
                   {
                       message.setHeaderValue( "JMSReplyTo", (Destination) value );
                   }
                   else if ( prop.equals( "JMSTimestamp" ) )
                   {
                       message.setHeaderValue( "JMSTimestamp", ( Long ) value );
                   }
                   else if ( prop.equals( "JMSType" ) )
                   {
                       message.setHeaderValue( "JMSType", (String) value );
                   }
               }
               catch ( ClassCastException ce )
               {
                   throw new GeneralWSInvocationException(
                           "unexpected-jms-type", new Object[] { type, prop } );
               }
               catch ( XQMessageException ex )
               {
                   throw new GeneralWSInvocationException( ex.getMessage(), null, ex );
               }
           }
           catch ( XQMessageException ex )
           {
               throw new GeneralWSInvocationException( ex.getMessage(), null, ex );
           }
       }
       return message;
   }

}

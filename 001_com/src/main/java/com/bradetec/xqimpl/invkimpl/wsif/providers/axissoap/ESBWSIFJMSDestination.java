package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.XQJMSMessage;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseEsbWsifJmsDestination;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.xml.soap.MimeHeader;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.wsif.WSIFException;

public class ESBWSIFJMSDestination extends BaseEsbWsifJmsDestination
{
    private static XQLog log = XQLogImpl.getCategoryLog(32);
    
    public ESBWSIFJMSDestination(String location) throws WSIFException
    {
        super(location);
    }

    public String getDefaultConnectionKey()
    {
        if (isHTTPDestination())
        {
            return "DefaultHTTPConnectionConfig";
        }
        else
        {
            return "DefaultJMSConnectionConfig";
        }
    }

    public boolean isHTTPDestination()
    {
        if (m_locationURL.startsWith("http://") || m_locationURL.startsWith("https://"))
        {
            return true;
        }
        return false;
    }
    
    /**
     *  Check the JMS endpoint we create is in the container or not. I.e. no
     * need to stop/destroy it after use.
     */
    public Endpoint getEndpointInternal(Hashtable configMgrProps)
    throws WSIFException
    {
        if (!isHTTPDestination())
        {
            return super.getEndpointInternal(configMgrProps);
        }
        else
        {
        try 
        {
            String routingNode  = getRoutingNode();
            // When no routing node is configured, "sonic.http" is used.
            routingNode = (routingNode != null) ? routingNode : "sonic.http";
            String routingDestination = routingNode + "::" + m_locationURL;

            log.logDebug("getEndpointInternal: routingNode=" + routingNode);
            log.logDebug("getEndpointInternal: routingDestination=" + routingDestination);

            return createHTTPXQEndpoint(
                createHTTPXQEndpointConfig(routingNode, routingDestination, "QUEUE", getConnectionConfig()),
                getConnectionConfig(),
                configMgrProps);
        }
        catch (Throwable ex)
        {
            // Every failure, including runtime errors, is rethrown as a
            // GeneralWSInvocationException that keeps the original as its cause.
            throw new GeneralWSInvocationException(ex.getMessage(), null, ex);
        }
        }
    }
    
    private XQEndpointConfig createHTTPXQEndpointConfig(
        String routingNode, String destinationName,
        String destinationType, XQConnectionConfig connectionConfig)
        throws XQEndpointCreationException, JMSException
    {
        String endpointName = destinationName;
        
        log.logDebug("ESBWSIFJMSDestination: Creating XQEndpointConfig for name=" + endpointName);
	    log.logDebug("ESBWSIFJMSDestination: m_locationURL=" + m_locationURL);

	    String connectionName = "http_defaultConnection";
	    // Without a connection config, the endpoint is bound to the connection named
	    // "http_defaultConnection".
	    if (connectionConfig != null)
	    {
	        connectionName = connectionConfig.getName();
	    }
	    
	    XQEndpointConfig endpointConfig =
	            EndpointManager.getInstance().createXQEndpointConfig(endpointName, destinationName, destinationType, connectionName);
	    XQParametersImpl params = endpointConfig.getParameters();
	    params.setIntParameter("jmsPriority", 1, -1);
	    // timeToLive is copied only when the inbound properties hold it, and it must be stored as
	    // a Long for the cast to succeed.
	    if (inProps.get("timeToLive") != null) {
	    	params.setLongParameter("timeToLive", 1, ((Long) inProps.get("timeToLive")).longValue());
	    }
        
        return endpointConfig;
    }
    
    private Endpoint createHTTPXQEndpoint(XQEndpointConfig endpointConfig, XQConnectionConfig config, Hashtable props)
    throws XQEndpointCreationException, JMSException
    {
        // Holding the lock keeps the is-defined check, the creation and the counter update
        // together, so callers using this lock cannot both create an endpoint of the same name.
        synchronized (m_endpointManagerLock)
        {
            // A non-null property table marks the call as outside the container; null marks it as
            // inside. The shared flag is overwritten on every call.
            if (props != null)
            {
                m_runningInContainer = false;
            }
            else
            {
                m_runningInContainer = true;
            }
            
            
            Endpoint xqEndpoint = null;

            EndpointManager endpointManager = EndpointManager.getInstance();
        
            // An existing endpoint is reused by name; otherwise it is created and then fetched by
            // the same name.
            if (endpointManager.isEndpointDefined(endpointConfig.getName()))
            {
                xqEndpoint = (Endpoint) endpointManager.getEndpoint(endpointConfig.getName());
            }
            else
            {
                endpointManager.createEndpoint(endpointConfig, false, config, props); 
    
                xqEndpoint = (Endpoint)endpointManager.getEndpoint(endpointConfig.getName());    
            }
            
            // count the uses of endpoints created outside the container
            if (!m_runningInContainer)
            {
            
            // Per-endpoint use count: the first use outside the container stores 1 and each later
            // use adds 1, so three calls for the same URL leave 3.
            Integer counter = (Integer)m_endpointInstanceTracker.get(xqEndpoint);
            if (counter == null)
            {
                counter = new Integer(0);
            }
            counter = new Integer(counter.intValue() + 1);
            m_endpointInstanceTracker.put(xqEndpoint, counter);


            }
            
            return xqEndpoint;
        }
    
    }
    
    public XQMessage createXQMessage(MessageContext msgContext) throws WSIFException
    {
    	XQMessage xqMsg = null;
    	Message requestMessage = null;
    	XQPart soapPart = null;
    	
        try
        {
        	xqMsg = new XQJMSMessage();
			// setJMSProperties returns the message to use from here on, so its result replaces
			// xqMsg.
			xqMsg = setJMSProperties(xqMsg);
			
            // Reply-to is set even when absent (null); the correlation ID is set only when
            // present.
            XQAddress ESBReplyTo = (XQAddress) inProps.get("ESBReplyTo");
            String ESBCorrelationId = (String) inProps.get("{http://www.bradetec.com/esb}ESBCorrelationId");
            xqMsg.setReplyTo(ESBReplyTo);
            if (ESBCorrelationId != null)
                xqMsg.setCorrelationId(ESBCorrelationId);
            	
        	// get SOAP body and content-type
        	requestMessage = msgContext.getRequestMessage();
        	requestMessage.getContentType(msgContext.getSOAPConstants());
        	
            Message axisMessage = msgContext.getRequestMessage();
            String soapPartContents = axisMessage.getSOAPPartAsString();

            
			// request message type 1 is sent as "text/plain"
			String content_type1 =  ((Integer)inProps.get("com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType")
			).intValue() == 1 ? "text/plain" : "text/xml";
			        	
			// HTTP destinations always send text/xml, whatever the request message type; only
			// non-HTTP destinations use content_type1.
			if (isHTTPDestination())
			{
			    soapPart = xqMsg.createPart(soapPartContents, "text/xml");
			}
			else
			{
			    soapPart = xqMsg.createPart(soapPartContents, content_type1);
			}
			// Placing the SOAP part at index 0 makes it the message's first part.
			xqMsg.addPartAt(soapPart, 0);
			
			return xqMsg;
			
        }
        catch (XQMessageException ex)
        {
            throw new GeneralWSInvocationException("xq-message-create-failed", null, ex);
        }
        catch (IOException ioe)
        {
            throw new GeneralWSInvocationException(ioe.toString(), null);
        }
    }


    private XQPart setPartHeaders(XQPart xqPart, Iterator headers)
    {
         while (headers.hasNext())
         {
             MimeHeader header = (MimeHeader) headers.next();
             xqPart.getHeader().setValue(header.getName(), header.getValue());
         }
    
       return xqPart;
    }


	
}

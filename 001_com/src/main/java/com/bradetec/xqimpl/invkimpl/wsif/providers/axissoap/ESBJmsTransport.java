/*
 * An Axis client transport that carries per-call settings for ESBJmsSender. Callers set the
 * destination, operation, timeout, quality of service and flags. Axis's Call then runs
 * setupMessageContextImpl, which copies each non-null value into the message context under the
 * property names the sender reads. Only values set before that call reach the context. close
 * releases the destination and marks the transport closed by nulling it.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Transport;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFOperation;

/**
 * Simple JMS transport that works by setting JMS-specific properties
 * on the MessageContext object.
 */
public class ESBJmsTransport extends Transport 
{
    /**
     * Required at construction, but setDestination(null) or close can later clear it. When it is
     * null, setupMessageContextImpl sets no Destination property.
     */
    private ESBWSIFJMSDestination destination = null;
    private WSIFOperation wsifOperation		= null;
    /**
     * Held in seconds, since ESBJmsSender multiplies it by 1000 to get milliseconds.
     */
    private Long syncTimeout  = null;
    /**
     * These are boxed so null means not configured: the context property is then omitted and the
     * sender uses its own default, such as qos 1 or one-way.
     */
    private Integer esbQoS = null;
    private Boolean syncRequestReply;
    private Boolean forceRequestResponse;
    private Boolean logRawRequest;
    private Integer httpProviderOption; 

    public ESBJmsTransport(ESBWSIFJMSDestination destination) throws WSIFException 
    {
        // A null destination fails here with the destination-is-null key rather than later inside
        // the sender.
        if(destination==null) 
        {
            throw new GeneralWSInvocationException("destination-is-null", null);
        }    
        this.destination = destination;    
    }

    public void setDestination(ESBWSIFJMSDestination destination) 
    {
        this.destination = destination;
    }

    public void setWsifOperation(WSIFOperation wsifOperation) 
    {
        this.wsifOperation = wsifOperation;
    }

    public void setESBRequestTimeout(Long esbTimeout) 
    {
        this.syncTimeout = esbTimeout;
    }
    
    public ESBWSIFJMSDestination getDestination() 
    {
        return destination;
    }
    
    public WSIFOperation getWsifOperation() 
    {
        return wsifOperation;
    }

    public Long getESBRequestTimeout()
    {
        return this.syncTimeout;
    }
    
    public Integer getESBQoS()
    {
        return esbQoS;
    }

    public void setESBQoS(Integer esbQoS)
    {
        this.esbQoS = esbQoS;
    }

    public Boolean getSyncRequestReply()
    {
        return syncRequestReply;
    }

    public void setSyncRequestReply(Boolean syncRequestReply)
    {
        this.syncRequestReply = syncRequestReply;
    }
    
    public Boolean getForceRequestResponse()
    {
        return forceRequestResponse;
    }

    public void setForceRequestResponse(Boolean forceRequestResponse)
    {
        this.forceRequestResponse = forceRequestResponse;
    }    
    
    public Boolean getLogRawRequest()
    {
        return logRawRequest;
    }

    public void setLogRawRequest(Boolean logRawRequest)
    {
        this.logRawRequest = logRawRequest;
    }    
    
    public Integer getHTTPProviderOption()
    {
        return httpProviderOption;
    }

    public void setHTTPProviderOption(Integer httpProviderOption)
    {
        this.httpProviderOption = httpProviderOption;
    } 
    
	/**
	 * This is the main driver method called by org.apache.axis.client.Call to
	 * setup the transport
	 */
    public void setupMessageContextImpl( MessageContext context, Call call, AxisEngine engine ) 
        throws AxisFault
    {
        // Names this transport esb for Axis before the ESB properties are attached.
        context.setTransportName("esb");
 
        // Pass the ESB specific settings on to the sender
        if( destination != null)
        {
            // Property keys must match the ones ESBJmsSender looks up. A mismatch is not reported;
            // the sender just falls back to its defaults.
            context.setProperty("Destination", this.destination);
        }
        
        if( wsifOperation != null)
        {
            context.setProperty("WSIFOperation", this.wsifOperation);
        }
        
        if(this.syncTimeout != null)
        {
            context.setProperty("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout", this.syncTimeout);
        }
        
        if(esbQoS != null)
        {
            context.setProperty("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService", esbQoS);
        }
        if(httpProviderOption != null)
        {
            context.setProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER", httpProviderOption);
        }
        if(syncRequestReply != null)
        {
            context.setProperty("IsSyncRequestReply", syncRequestReply);
        }
        if(forceRequestResponse != null)
        {
            context.setProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP", forceRequestResponse);
        }
        
        if(logRawRequest != null)
        {
        	context.setProperty("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest", logRawRequest);
        }
    }
    
    public ESBJmsTransport copy() throws WSIFException 
    {
        // Only the destination, operation and timeout are carried over, and the copy holds the
        // same destination object. QoS, the sync, force and raw-log flags and the HTTP option
        // start null in the copy.
        ESBJmsTransport t=new ESBJmsTransport(this.destination);
        t.setWsifOperation(this.wsifOperation);
        t.setESBRequestTimeout(this.syncTimeout);
        return t;
    }

    public void close() throws WSIFException 
    {
        // A second close throws already-closed because the first one nulls destination. After
        // close, setupMessageContextImpl no longer passes a destination.
        if(destination==null) 
        {
            throw new GeneralWSInvocationException("already-closed", null);
        }
        destination.close();
        destination=null;
    }

    public String deep() 
    {
        // Builds a debug string from super.toString plus the destination, operation and timeout.
        // Any exception is swallowed and leaves whatever text was assigned before it.
        String buff = "";
        try { 
            buff=new String((super.toString() + ":\n"));
            buff+="destination:" + destination;
            buff+="wsifOperation:" + wsifOperation;   
            buff+="syncTimeout:" + syncTimeout;
        } catch (Exception e) { }      
        return buff;
    }

}

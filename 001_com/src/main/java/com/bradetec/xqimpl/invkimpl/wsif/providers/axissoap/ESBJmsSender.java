/*
 * Sends an outgoing SOAP request over a JMS endpoint as an Axis handler, unless the direct HTTP
 * sender claims the context, in which case that sender does all the work. invoke reads the
 * destination, timeout, quality of service and flags from context properties that ESBJmsTransport
 * puts there. It builds the request from the destination and stamps policy and reliable-messaging
 * headers on it through applyPolicyProperties. Request-reply calls then add a group ID header,
 * block for the reply and install it as the Axis response. One-way calls just send. The group ID
 * counter is static, so every sender instance draws from the same sequence.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.rm.handlers.OutboundRMHandler;

import java.io.IOException;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * The JmsSender sends the SOAP message to the requested destination 
 * over SonicMQ using JMS. 
 */
public class ESBJmsSender extends BasicHandler 
{
    /**
     * m_RMLog below carries only the reliable-messaging debug output written in
     * applyPolicyProperties.
     */
    private static XQLog log = XQLogImpl.getCategoryLog(32);
    private static XQLog m_RMLog = XQLogImpl.getCategoryLog(16384);
    
	/**
	 * Each sender owns its own HTTP delegate, and invoke consults it before any JMS work.
	 */
	private DirectHTTPSender m_directSender = new DirectHTTPSender();
    
    public void invoke(MessageContext msgContext) throws AxisFault
    {
        // first see if we should delegate to the HTTP transport
        if ( m_directSender.delegatesToDirectSender(msgContext) )
        {
            // The delegate performs the whole exchange, so the JMS path below is skipped entirely.
            m_directSender.invoke(msgContext);
            return;
        }
        
        try
        {        	
            // ESBJmsTransport.setupMessageContextImpl sets this property. If it is missing, dest
            // is null and the call fails at dest.getEndpoint(), surfacing as the wrapped fault
            // below.
            ESBWSIFJMSDestination dest = (ESBWSIFJMSDestination) msgContext.getProperty("Destination");
            
            // default timeout in milliseconds
            long timeout = 90000L;
            // The property must hold a Long, or the cast throws. For example, a configured 30
            // becomes 30000 ms.
            if (msgContext.containsProperty("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout"))
            {
                // the configured timeout is given in seconds
                timeout = ((Long) msgContext.getProperty("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout")).longValue() * 1000;
            } 
            // Quality of service defaults to 1 unless an Integer property overrides it. The int is
            // mapped through XQQualityofService.valueOf on both the sync and the one-way path.
            int qos = 1;
            if (msgContext.containsProperty("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService"))
            {
                qos = ((Integer) msgContext.getProperty("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService")).intValue(); 
            }
            
            Endpoint xqEndpoint = dest.getEndpoint();
            
            // This is checked before the message is built, so nothing is created or logged for a
            // destination with no endpoint.
            if (xqEndpoint == null)
            {
                throw new AxisFault("ESBJmsSender:xqEndpoint is null!");
            }
            
            XQMessage xqRequestMessage = dest.createXQMessage(msgContext);
            logRawRequest( msgContext, xqRequestMessage, dest );
            
            // Without the IsSyncRequestReply property the call is one-way.
            boolean waitForResponse = false;
            if (msgContext.containsProperty("IsSyncRequestReply"))
            {
                waitForResponse =((Boolean) msgContext.getProperty("IsSyncRequestReply")).booleanValue();
            } 
            
            // This flag matters only after a reply arrives: an empty String body then ends the
            // call without setting any response.
            boolean forceRequestResponse = false;
            if (msgContext.containsProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP"))
            {
                forceRequestResponse =((Boolean) msgContext.getProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP")).booleanValue();
            } 
            
            // Headers are applied before the branch, so one-way and request-reply sends both carry
            // them. waitForResponse only decides whether empty response and fault policy headers
            // are added.
            applyPolicyProperties( dest, xqRequestMessage, waitForResponse, msgContext );
    		
            // waitForResponse == true => request/response
            // waitForResponse == false => request only
            if(waitForResponse)
            {               
                log.logDebug("Invoking synchronous SOAP request-response callout. Waiting for response...");
                
                // Note: xqRequestMessage could be changed in this method.
                setX_HTTPGroupIDProperty(dest, xqRequestMessage, msgContext);
                
                // Make a synchronous SOAP request-response callout...
                XQMessage xqResponseMessage = 
                    ((JMSEndpoint) xqEndpoint).syncWSInvokeWithQoS(xqRequestMessage, timeout, XQQualityofService.valueOf(qos));
                
                // Strip a byte order mark from the response content
                String strippedContent = null;;
                // A null reply skips the cleanup, gets stored on the destination and is then
                // rejected by the part-count check.
                if (xqResponseMessage != null)
                {
                    try {
                        // This assumes part 0 holds a String. Other content throws
                        // ClassCastException, which this catch does not handle, so it becomes the
                        // outer AxisFault.
                        strippedContent = DOMUtils.stripByteOrderMark((String)xqResponseMessage.getPart(0).getContent());
                        // Part 0 is rewritten as text/xml only when stripping returns non-null;
                        // otherwise the original content stays.
                        if(strippedContent != null) {
                            XQPart prt = xqResponseMessage.getPart(0);
                            prt.setContent(strippedContent, "text/xml");
                            xqResponseMessage.replacePart(prt, 0);
                        }
                    } catch (IOException e) {
                        // I/O problems with the response content are only logged
                        log.logDebug(e);
                    }
                }
                
                // The reply is stored on the destination even when it is null or empty, before the
                // check below throws.
                dest.setOutMessage(xqResponseMessage);
                
                // Check null Response
                int count = xqResponseMessage==null? 0: xqResponseMessage.getPartCount();
                // A reply with zero parts is treated the same as no reply.
                if (count <= 0){
                    throw new AxisFault("Response Message is null!");
                }               
                
                Object soap = getSoap(xqResponseMessage);
                // When forcing request-response, an empty String body returns with no Axis
                // response set and the pivot not passed.
                if( forceRequestResponse && soap instanceof String && ((String)soap).length() == 0)
                {
                    return;
                }                
                // Axis parses the body into a SOAP message. Marking the pivot passed tells Axis
                // the request is done and only response processing remains.
                org.apache.axis.Message axisMsg = new org.apache.axis.Message(soap);
                
                // Set the response to the Axis message context
                msgContext.setResponseMessage(axisMsg);
                msgContext.setPastPivot(true);
            } 
            else
            {                   
                // The one-way send uses no timeout, and no reply is read.
                log.logDebug("Invoking one-way SOAP request callout...");              
                           
                // Make a one-way asynchronous SOAP request...
                ((JMSEndpoint) xqEndpoint).asyncWSInvokeWithQoS(XQQualityofService.valueOf(qos), xqRequestMessage);
                
                log.logDebug("Done invoking one-way SOAP request callout.");
            }
            return;
        }
        catch (Exception e)
        {
            // Every exception from the try, including the AxisFaults thrown above, is wrapped, so
            // callers find the original as the cause.
            throw new AxisFault("Axis SOAP request failed.", e);
        }
    }
    
    
    /**
     * Empty: nothing done by invoke is rolled back here.
     */
    public void undo(org.apache.axis.MessageContext messageContext)
    {
    }
    
    /**
     * Logs part 0 of the request at information level only when the LogRawRequest property is
     * Boolean true. It runs before policy headers are stamped, but it prints body content only.
     */
    private void logRawRequest( MessageContext msgContext, XQMessage xqRequestMessage, ESBWSIFJMSDestination dest)
    throws Exception
    {
        boolean logRawRequest = false;
        if( msgContext.containsProperty("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest") )
        {
            logRawRequest = ((Boolean)msgContext.getProperty("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest")).booleanValue();
        } 
        
        if( logRawRequest )
        {
            log.logInformation( "Raw SOAP Request:" + (String)getSoap(xqRequestMessage) );
        }
    }
    
    // Get the SOAP content from the XQ message
    private Object getSoap(XQMessage xqMessage) throws Exception
    {
        // Assumes at least one part. On the response path the part count is checked before this is
        // called.
        Object soap = xqMessage.getPart(0).getContent();
        
        return soap;
    }
    
    /**
     * A header is generated only when AutoGenerateGroupID is absent or true and the destination's
     * group props hold no X-HTTP-GroupID. The new ID goes onto the request message, not into the
     * props.
     */
    private void setX_HTTPGroupIDProperty(ESBWSIFJMSDestination dest, XQMessage xqRequestMessage, MessageContext msgContext) 
    throws Exception 
    {        
        Map props = dest.getGroupIDProps();
        
        boolean autoGenerate = true;
        if(props.containsKey("AutoGenerateGroupID"))
        {
            // The value must be a Boolean. False means this method adds no header.
            autoGenerate = ((Boolean) props.get("AutoGenerateGroupID")).booleanValue();
        }
        if (autoGenerate && !props.containsKey("X-HTTP-GroupID"))
        {
            String url = dest.getLocationURL();
            String id = generateGroupId(url);
            xqRequestMessage.setStringHeader("X-HTTP-GroupID", id);        
        }    
    }
    
    /**
     * Suffixes run 0 to 1023 and then wrap, so at most 1024 distinct IDs exist per URL.
     */
    private static final int ROUND_ROBIN_COUNT = 1024;
    /**
     * Static, so this counter is shared by every sender instance.
     */
    private static int index = 0;
    /**
     * Generates a new group ID for this transport.
     * @return the new group ID
     */
    private synchronized String generateGroupId(String url) {
        // A null URL uses the literal UNKNOWN_URL. Example: url q with index 1023 returns q$$1023
        // and resets index to 0, so the next call returns q$$0.
        String urlString = url == null ? "UNKNOWN_URL" : url;
        StringBuilder id = new StringBuilder(urlString);
        id.append("$$");
        id.append(index);
        index = (index + 1) % ROUND_ROBIN_COUNT; // round-robin
        return id.toString();
    }
    
    /**
     * Does nothing unless the destination has a request, response or fault policy. As a result,
     * the RM sequence headers are set only when some policy exists.
     */
    private void applyPolicyProperties(ESBWSIFJMSDestination dest, 
    		XQMessage xqRequestMessage, boolean waitForResponse, MessageContext msgContext) 
    throws Exception 
    {
        String wsPolicy = dest.getPolicy();
        String wsResponsePolicy = dest.getResponsePolicy();
        String wsFaultPolicy = dest.getFaultPolicy();
        
        if (wsPolicy != null || wsResponsePolicy != null || wsFaultPolicy != null) 
        {
            if (wsPolicy != null)
            {
                xqRequestMessage.setStringHeader( "X-WS-MessagePolicy", wsPolicy );
            }
            
            // On one-way sends, a missing response or fault policy leaves that header unset rather
            // than empty.
            if (wsResponsePolicy != null) 
            {
                xqRequestMessage.setStringHeader( "X-WS-MessagePolicy-Out", wsResponsePolicy );
            } 
            else if (waitForResponse) 
            {
                // Explicitly set for no response MDP when no policy.
                xqRequestMessage.setStringHeader("X-WS-MessagePolicy-Out", "");
            }
                
            if (wsFaultPolicy != null) 
            {
                xqRequestMessage.setStringHeader("X-WS-MessagePolicy-Fault", wsFaultPolicy);
            } 
            else if (waitForResponse) 
            {
                // Explicitly set for no fault MDP when no policy.
                xqRequestMessage.setStringHeader("X-WS-MessagePolicy-Fault", "");
            }
            
            // The value must be a String. Its presence is what enables the reliable-messaging
            // headers and sequence handling below.
            Map rmProps = dest.getRMProps();
            // Decide if the sequence should be terminated also.
            String serializedRMEngine = (String)rmProps.get("SonicESB.RM.SequenceMap");
            OutboundRMHandler rmHandler = null;
            
            boolean bTerminateSequence = false;            
            // Termination applies to a response only when an RM sequence map exists, and to
            // a fault always.
            if(   (serializedRMEngine != null     // 1. rm is used
                   && dest.getESBWSType() == ESBWSCommand.ESBWS_RESPONSE )
                   || dest.getESBWSType() == ESBWSCommand.ESBWS_FAULT )
            {
                // Example: a fault terminates even with no sequence map, but the removal below
                // still needs rmHandler, which is created only when a map exists.
                bTerminateSequence = true;
            }
            
            m_RMLog.logDebug("bTerminateSequence="+bTerminateSequence+" for epr="+dest.getDynamicEPR());
            
            // if this is a request of client RM.
            if( serializedRMEngine != null && !dest.isCreateSequence() ) 
            {
            	// OutboundRMHandler will get sequence from engine based on Map
                rmHandler = new OutboundRMHandler( dest );
                // Destinations that create a sequence skip this block, so rmHandler stays null for
                // them. Headers are set only when the handler finds a sequence.
                IWSRMSequence rmSeq = rmHandler.getSequence();
                
                if( rmSeq != null )
                {
                    // The RM sequence ID and number map onto the JMS group ID and group sequence,
                    // and the terminate flag is sent as the last-message-in-group header.
                    xqRequestMessage.setStringHeader("JMSXGroupID", rmSeq.getSequenceID()); 
                    
                    xqRequestMessage.setIntHeader("JMSXGroupSeq", rmSeq.getSequenceNumber());          
                    
                    xqRequestMessage.setBooleanHeader("JMS_SonicMQ_lastMessageInGroup", bTerminateSequence);
                    
                    if( m_RMLog.isDebugLoggingEnabled() )
                    {
                        m_RMLog.logDebug("epr="+dest.getDynamicEPR());
                        m_RMLog.logDebug("rmHandler.getId()="+rmSeq.getSequenceID());
                        m_RMLog.logDebug("rmHandler.getNr()="+rmSeq.getSequenceNumber());
                    }        
                }
            }
            
            // The sender terminates the rm sequence after sending out the request message.
            if( bTerminateSequence 
                && !dest.isCreateSequence() && rmHandler != null )
            {            	
                // The sequence is removed from the engine here, so the state serialized below no
                // longer holds it.
                IWSRMEngine rmEngine = rmHandler.getRMEngine();
                IWSRMSequence rmSeq = rmHandler.getSequence();
                
                if( rmSeq != null )
                {
                    if(m_RMLog.isDebugLoggingEnabled())
                    {
                        m_RMLog.logDebug("Engine="+rmEngine.serialize());
                        m_RMLog.logDebug("Sequence="+rmHandler.getSequence());
                        m_RMLog.logDebug("EPR="+dest.getDynamicEPR());
                    }
                    rmEngine.removeSequence(rmSeq);                	
                }
            }
                        
            // The context property is overwritten with the engine's current serialized state,
            // taken after any removal above.
            if( rmHandler != null )
            {
                if(m_RMLog.isDebugLoggingEnabled())
                {
                	m_RMLog.logDebug("Serializing map into msgContext,map="+rmHandler.getRMEngine().serialize());
                }
                msgContext.setProperty("SonicESB.RM.SequenceMap",
                                     rmHandler.getRMEngine().serialize());
            }
        }
    }
    
}

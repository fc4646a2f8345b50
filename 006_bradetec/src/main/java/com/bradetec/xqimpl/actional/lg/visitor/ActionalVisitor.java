/*
 * Reports the traffic of an ESB container as server and client interactions through the
 * interceptor SDK, one ESBVisitor callback at a time. Receive callbacks (JMS, endpoint, step)
 * begin server interactions and save a split stub of each in an ActionalRuntimeContext. That
 * context travels as a sideband property of the XQMessage, or in the parameter map. Send callbacks
 * begin a server interaction from that stub and a client interaction beneath it, and pass
 * correlation headers to the next hop under the LG_Header name. A per-thread ActionalContextStack
 * lets beforeDispatch copy the current context into subflow messages and afterDispatch prune it
 * back. Static flags read once from system properties and XQContainer choose endpoint reporting,
 * reply-to naming, trust enforcement and tracing, while each constructed instance decides payload
 * capture.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.GeneralUtil;
import com.actional.lg.interceptor.sdk.ClientInteraction;
import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.ServerInteraction;
import com.actional.lg.interceptor.sdk.SiteStub;
import com.actional.lg.interceptor.sdk.helpers.InterHelpBase;
import com.actional.lg.interceptor.sdk.helpers.InterHelpJms;
import com.actional.lg.interceptor.sdk.helpers.InterHelpTrust;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorContext;
import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSSoapInfo;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.JMSEndpointCfg;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;
import progress.message.jclient.XMLMessage;
import progress.message.zclient.Envelope;

/**
 * Configuration flags and the per-thread context stack are static, so every instance shares them;
 * the only per-instance state is the payload capture flag chosen by the constructor. Most
 * callbacks wrap their reporting in a try block that logs exceptions as warnings, so an SDK error
 * usually stays out of the message flow.
 */
public class ActionalVisitor implements ESBVisitor, Cloneable
{
    
    /**
     * Shared logger; the catch blocks of the callbacks send their exceptions here as warnings, and
     * trace() writes here at information or debug level.
     */
    private static XQLog log = XQLogImpl.getInstance();
                            
    // ESB-JMSEndpoint - if not disabled
    public static final String NGSO_GROUP_ENDPOINT = "ESB-JMSEndpoint";
    
    // ESB-Process
    public static final String NGSO_GROUP_PROCESS  = "ESB-Process";    
    
    // ESB-Service
    public static final String NGSO_GROUP_SERVICE  = "ESB-Service";
    
    // No DIPE mapping
    public static final String NGSO_NO_OPERATION = "";

    /**
     * Keys of the message fields that setMessageFields and setFaultMessageFields attach to
     * interactions; the values come from the container, the parameter map and the fault headers of
     * the XQMessage.
     */
    public static final String MSGFIELD_ESB_CONTAINER =
                    "ESB-Container";
    public static final String MSGFIELD_ESB_TOP_PROCESS_NAME =
                    "ESB-Top-Process";
    public static final String MSGFIELD_ESB_PROCESS_NAME =
                    "ESB-Process";
    public static final String MSGFIELD_ESB_SERVICE_NAME =
                    "ESB-Service";
    public static final String MSGFIELD_ESB_REJECT_ADDRESS =
                    "ESB-Reject-Address";
    public static final String MSGFIELD_ESB_FAULT_ADDRESS =
                    "ESB-Fault-Address";
    public static final String MSGFIELD_ESB_FAULT_NAME =
        "ESB-Fault-Name";
    public static final String MSGFIELD_ESB_FAULT_STRING =
        "ESB-Fault-String";
    public static final String MSGFIELD_ESB_FAULT_CODE =
        "ESB-Fault-Code";
    public static final String MSGFIELD_ESB_FAULT_SUBCODE =
        "ESB-Fault-SubCode";
    
    /**
     * Read with Boolean.getBoolean at class load, so tracing is on only when the property text
     * equals "true" ignoring case; when on, trace() logs at information level instead of debug.
     */
    public static final String VISITOR_TRACE =
                        "com.bradetec.xqimpl.actional.lg.visitor.trace";
    /**
     * Read in the constructor; when the property is absent the container's payload capture setting
     * applies instead.
     */
    public static final String ENABLE_PAYLOAD_CAPTURE =
                        "actional.interceptor.enablePayloadCapture";
    /**
     * Read by the static block; s_disableEndpointReporting defaults to true, so endpoint reporting
     * stays off unless this property is present with a value other than "true".
     */
    public static final String DISABLE_ENDPOINT_NGSO = 
                        "actional.interceptor.DisableEsbEndpointNGSO";
    /**
     * Read by the static block; reply-to naming defaults to on and is turned off by any present
     * value other than "true".
     */
    public static final String ENABLE_REPLYTO_NGSO =
                        "actional.interceptor.enableReplyToNGSO";
    /**
     * Read with Boolean.getBoolean at class load; when true, receivedByStep marks every step as
     * trusted and records that no trust check was performed.
     */
    public static final String DISABLE_TRUST_ENFORCEMENT =
                        "actional.interceptor.DisableTrustZoneEnforcement";
    
    /**
     * Operation names for endpoint interactions: receivedFromJMS uses "receive", and the endpoint
     * callbacks pick "send" when no JMS message is in the parameters and "receive" otherwise.
     */
    public static final String ENDPOINT_NGSO_RECEIVE_OP = "receive";
    public static final String ENDPOINT_NGSO_SEND_OP = "send";
    /**
     * JMS string property carrying the reply-to name between hops: setReplyToNGSO writes it on
     * outgoing messages and readReplyToNGSO reads it on incoming ones.
     */
    public static final String REPLYTO_NGSO_HEADER = "REPLY_TO_NGSO";
    
    /**
     * Service name used by formatServiceName for a temporary destination when no reply-to name is
     * known or reply-to naming is off.
     */
    private static final String TEMPORARY_DESTINATION = "TemporaryDestination";
    /**
     * isDestinationTemp treats a destination as temporary when its name contains this text or
     * TEMP_DESTINATION_IDENTIFIER anywhere, compared case-sensitively.
     */
    private static final String HTTPDIRECT_TEMP_DEST_IDENTIFIER = "HttpProtocolHandlerResponse";
    private static final String TEMP_DESTINATION_IDENTIFIER = "$ISYS";
    /**
     * Service name for a non-process step whose service type is not "BPEType".
     */
    private static final String STANDALONE_SERVICE = "Standalone";
    
    /**
     * receivedByStep compares a step's operation name with FAULT_OP and REJECT_OP to invent
     * failure text when the incoming message carries none.
     */
    public static final String FAULT_OP="(Fault)";
    public static final String REJECT_OP="(Reject)";
    public static final String RESUBMIT_OP="(Resubmit)";
    public static final String RETHROW_OP="(Rethrow)";
    public static final String TERMINATE_OP="(Terminate)";
    public static final String FAULT_GROUP="(InternalStep.Fault)";
    public static final String REJECT_GROUP="(InternalStep.Reject)";
    public static final String RESUBMIT_GROUP="(InternalStep.Resubmit)";
    public static final String RETHROW_GROUP="(InternalStep.Rethrow)";
    public static final String TERMINATE_GROUP="(InternalStep.Terminate)";
    public static final String TERMINAL_FAULT_GROUP="(TerminalFaultGroup)";
    public static final String TERMINAL_REJECT_GROUP="(TerminalRejectGroup)";
    
    /**
     * Service name for a step with no process name whose service type is "BPEType".
     */
    private static final String PROCESS_ENTRY = "ProcessEntry";
    /**
     * Built once at class load by joining the domain, MF container and XQ container names with
     * dots, for example "D", "M" and "X" give "D.M.X"; setInteractionAttributes sets it as the
     * subnode of each interaction it names.
     */
    private static final String SUB_NODE_STR = 
        XQContainer.getDomainName() + "." + XQContainer.getMFContainerName() + "." +
        XQContainer.getXQContainerName();
    
    /**
     * XQ message header that sendToJMS fills with the failure text and receivedByStep removes, so
     * a failure seen on the sending side reaches the next step's server interaction once.
     */
    public static final String ACTIONAL_FAILURE_HEADER = "Actional.Failure";
    
    /**
     * Decides whether payload content is captured at all; the non-legacy JMS path still records
     * the message size when it is false.
     */
    private boolean m_capturePayload;
    private static boolean s_disableTrustEnforcement = 
        Boolean.getBoolean(DISABLE_TRUST_ENFORCEMENT);
    /**
     * Defaults to true, meaning endpoint interactions are not reported and JMS receipts are folded
     * into the next step's server interaction; the static block may override it.
     */
    private static boolean s_disableEndpointReporting = true;
    /**
     * Read once at class load; when true, the first constructed visitor registers a process change
     * listener, and sendToJMS leaves the failure header and CI failure unset.
     */
    private static boolean s_enhancedStepReportingModeEnabled=
            XQContainer.isEnhancedStepReportingModeEnabled();
    /**
     * Defaults to true and may be overridden by the static block; it gates both reading and
     * writing of the reply-to name and its use in formatServiceName.
     */
    private static boolean s_useReplyToNGSO = true;
    private static boolean s_isTracing   =
                            Boolean.getBoolean(VISITOR_TRACE);
    
    /**
     * When true, setJMSInteractionAttributes uses the destination name as peer address, sets a
     * peer type from the endpoint type and writes the producer peer address into outgoing
     * messages.
     */
    private static boolean s_displayUnmanagedNodesForJMS = 
            XQContainer.isUnmanagedJmsNodesEnabled();
    
    /**
     * Extra MIME prefixes accepted by isPayloadCaptureEnabledForMime beyond the XML defaults; may
     * be null, in which case only the defaults apply.
     */
    private static String[] s_payloadCaptureMimes = XQContainer.getAdditionalPayloadCaptureMimeTypes();
    /**
     * When true, both setPayload overloads hand off to the legacy methods, which capture the text
     * of the first part only and set no size.
     */
    private static boolean s_enableLegacyPayloadReportingMode=  XQContainer.isLegacyPayloadReportingModeEnabled(); 

    /**
     * Per-thread stack of ESBVisitorContext where the top belongs to the flow now running; a push
     * replaces the top unless beforeDispatch has flagged a subflow, and afterDispatch trims the
     * stack back to the depth recorded before the dispatch.
     */
    private static class ActionalContextStack
    {
        /**
         * Raw java.util.Stack; being a Vector, it allows the indexed removal that delete relies
         * on.
         */
        private Stack contextStack = new Stack();
        /**
         * Set by beforeDispatch and consumed by the next pushContext, so only one push per
         * dispatch deepens the stack.
         */
        private boolean newSubFlowStarted_;
        
        private void newSubFlowStarted()
        {
        	this.newSubFlowStarted_ = true;
        }
        
        /**
         * Clear the stack of all ESBVisitorContext
         */
        public void clearAll()
        {
            contextStack.clear();
        }
        
        /**
         * This method is called from setCurrentVisitorContext().
         * @param visitorCtx
         */
        private void pushContext(ESBVisitorContext visitorCtx)
        {
        	
			// Example: with one context on the stack and no pending subflow, a push pops it and
			// pushes the new one, so the depth stays 1; after beforeDispatch sets the flag, the
			// next push grows the depth to 2. An empty stack always takes the push branch.
			if (	contextStack.size() != 0						&&
					(! this.newSubFlowStarted_) )
			{
				trace("Replacing context in Actional context stack. Stack depth before this operation: " +
                          contextStack.size());
				contextStack.pop();
				contextStack.push(visitorCtx);
			}
			else
			{
				trace("Pushing context in to Actional context stack. Stack depth before this operation: " +
                contextStack.size());
				contextStack.push(visitorCtx); 
				// Clearing the flag makes later pushes in the subflow replace its top entry
				// instead of stacking more.
				if (newSubFlowStarted_)
				{
					newSubFlowStarted_ = false;
				}
			}
        }

        /**
         * This method is called from beforeDispatch().
         * @return the top context in the stack
         */
        private ESBVisitorContext getTopContext()
        {
        	// Returns null on an empty stack, in which case beforeDispatch adds no context to the
        	// dispatched message.
        	return contextStack.size() > 0 ?
        			(ESBVisitorContext)contextStack.peek() : null;    		
        }

		private int getStackDepth()
		{
			return contextStack.size();
		}
		
		/**
		 * Removes entries from the top down to index stackDepth, so stackDepth entries remain.
		 * Example: size 4 and stackDepth 2 remove indices 3 and then 2. A stackDepth equal to or
		 * above the size leaves the stack unchanged.
		 */
		private void delete(int stackDepth)
		{
			trace("About to prune Actional context stack from : " + contextStack.size() + " to: " + stackDepth);
			if (contextStack.size() - stackDepth > 0)
			{
				// Walking from the top keeps the indices still to be removed valid after each
				// removal.
				for (int i = contextStack.size() - 1; i >= stackDepth && i >= 0; i--)
				{
					contextStack.remove(i);
				}
			}
		}
    }


    /**
     * One name for three carriers of the correlation header: a JMS string property in sendToJMS,
     * an XQ message header in setCorrelationInMessage and getCorrelationHeaderFromMsg, and a
     * parameter map key in sentToWebService.
     */
    public static final String LG_HEADER_PROPERTY = "LG_Header";

    /**
     * Holds one ActionalContextStack per thread, created lazily by the initialValue override in
     * the static block on the first get() from each thread.
     */
    private static ThreadLocal s_runContext;

    /**
     * Called at the end of receivedByStep; whether the context replaces the top or is stacked
     * depends on the subflow flag set by beforeDispatch.
     */
    public static void setCurrentVisitorContext(ESBVisitorContext visitorCtx)
    {
    	ActionalContextStack contextStack = 
    							(ActionalContextStack)s_runContext.get();
    	contextStack.pushContext(visitorCtx);	
    }
    
    
	/**
	 * Static initialisers run in textual order, so the field defaults above are already set; each
	 * flag changes only when its property exists, and Boolean.parseBoolean turns any present value
	 * other than "true" (ignoring case) into false.
	 */
	static
	{
		// Set the thread local object (passing in an override in order
		// to provide initialization capability before the thread starts).
		s_runContext = new ThreadLocal()
							{
								@Override
								protected Object initialValue() 
								{
									return new ActionalContextStack();
								}
							};

		String s =
		    System.getProperty(DISABLE_ENDPOINT_NGSO);
		if (s != null)
		{
			s_disableEndpointReporting = Boolean.parseBoolean(s);
		}

		s = System.getProperty(ENABLE_REPLYTO_NGSO);
		if (s != null)
		{
			s_useReplyToNGSO = Boolean.parseBoolean(s);
		}
		
		
	}
    
    
    /**
     * A present payload capture property overrides the container setting either way; for example
     * "false" disables capture even when the container enables it. The listener registration is
     * done under the class lock, so with enhanced step reporting on only the first visitor
     * constructed registers, and the listener keeps a reference to that instance.
     */
    ActionalVisitor()
    {
        String s =
            System.getProperty(ENABLE_PAYLOAD_CAPTURE);
        if (s != null)
        {        	
            m_capturePayload = Boolean.parseBoolean(s);
        }
        else
        {
            m_capturePayload = XQContainer.isPayloadCaptureEnabled();
        }
        
        //register the process event listener
        synchronized(ActionalVisitor.class)
        {
        	if(s_enhancedStepReportingModeEnabled && 
        			s_actionalProcessChangeListener == null)
        	{
        		s_actionalProcessChangeListener =
        			new ActionalProcessChangeListener(this);
        		XQContainer.getProcessEngine().getProcessChangeEventManager().registerProcessChangeListener(
        			s_actionalProcessChangeListener);
        	}
        }
        
    }
    
    /**
     * Begins a server interaction for a JMS receipt, picks up transport headers and sets one-way
     * JMS attributes with the receive operation. With endpoint reporting off (the default), the SI
     * stays open and is parked in the context for receivedByStep to reuse; otherwise its split
     * stub becomes the parent of later interactions and it ends here.
     */
    public void receivedFromJMS(Map params)
    {
        traceParameters("receivedFromJMS", params);
        
        String replyToDestination = 
            (String)params.get("ESBVisitor.PARAM_REPLYTO");
        Message msg = (Message)params.get("ESBVisitor.PARAM_MESSAGE");
        JMSEndpointCfg endpointCfg = 
                (JMSEndpointCfg)params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
        
        String brokerURL = (String)params.get("ESBVisitor.PARAM_JMS_BROKER_URL");
        String brokerHost = (String)params.get("ESBVisitor.PARAM_JMS_BROKER_HOST");
        
        ServerInteraction si = null;
        try
        {         
            si = ServerInteraction.begin();
            
            // Pick up any Actional correlation header carried in the
            // transport headers of the message
            InterHelpJms.extractTransportHeaders(msg, si);

            // The context lives in the parameter map rather than on a message, created there when
            // the map does not already hold one.
            ActionalRuntimeContext actCtx = createActionalRuntimeContext(params);
            
            setJMSInteractionAttributes(si, msg, replyToDestination, endpointCfg, 
                    					brokerURL, brokerHost, ENDPOINT_NGSO_RECEIVE_OP, actCtx, true, false);

            if (s_disableEndpointReporting)
            {
                // receivedByStep reads and clears this flag, takes the parked SI instead of
                // beginning its own, and skips payload capture because it was done here.
                actCtx.setReceivedFromJms(true);
                actCtx.setCurrentServerInteraction(si);
            }
            else
            {
                if (s_isTracing)
                {
                    traceInteraction("receivedFromJMS", si);
                }
                // The stub is split before end, and it parents the interactions of the
                // following steps.
                actCtx.setParentServerInteractionStub(si.split());
                // The stub was split first, so interactions begun later can still be parented to
                // this SI after it ends.
                si.end();
            }
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
    }

    /**
     * Two modes: a map holding "End CI" ends the CI kept by an earlier call and returns. Otherwise
     * it begins a parent SI from the saved stub, a CI with JMS attributes, writes the CI's
     * correlation header into the JMS message and keeps the CI open in the context until an "End
     * CI" call closes it.
     */
    public void sendToJMS(Map params)
    {
        traceParameters("sendToJMS", params);
        
        XQMessage xqMsg = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
        ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMsg);
        
        // Did we receive an End CI?
        if (params.remove("End CI") != null)
        {
            if (actCtx != null)
            {
                ClientInteraction ci = actCtx.getCurrentClientInteraction();

                if (ci != null)
                {
                    ci.end();
                    ci = null;
                }
            }
           
            return;
        }
        
        String replyToDestination = 
            (String)params.get("ESBVisitor.PARAM_REPLYTO");
        Message msg = (Message)params.get("ESBVisitor.PARAM_MESSAGE");
        JMSEndpointCfg endpointCfg =
            (JMSEndpointCfg)params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
        
        String brokerURL = (String)params.get("ESBVisitor.PARAM_JMS_BROKER_URL");
        String brokerHost = (String)params.get("ESBVisitor.PARAM_JMS_BROKER_HOST");
        Boolean isOneway = (Boolean)params.get("ESBVisitor.PARAM_IS_ONEWAY");

        ServerInteraction si = null;
        ClientInteraction ci = null;
        
        try
        {
            // Returns null when the message carries no context or no parent stub; si then stays
            // null and is not ended below.
            si = createServerInteraction(actCtx);

            ci = ClientInteraction.begin();
            
            // The failure is only peeked here, leaving it in the message for the removing lookup
            // further down.
            boolean failure =
                (getLGFailureMessage(xqMsg, false)!= null) ? true : false;
    
            // Ensures the message carries a context before the CI is stored in it; an existing
            // context from the message is reused.
            actCtx = createActionalContextIfNull(xqMsg, actCtx);
            
            setJMSInteractionAttributes(ci, msg, replyToDestination, endpointCfg, 
                    					brokerURL, brokerHost, null, actCtx, isOneway, failure);
            
            // The header travels in the outgoing JMS message as the LG_Header string property.
            msg.setStringProperty(LG_HEADER_PROPERTY,
                    InterHelpBase.writeHeader(ci, true));
            
            // The CI stays open; a later sendToJMS call whose map holds "End CI" ends it.
            actCtx.setCurrentClientInteraction(ci);
            
    
            // Why not set the failure message field into the xq message, not
            // just the interaction communication record? In the case of the
            // failure happening in the ci, and having it propagate to the
            // caller, the /caller/ would assume that a failure had occurred
            // further down the call stack, which is not the fault.
    
            // -- When enhanced reporting is enabled, ESB Processes will not
            // write anything to the Actional Failure header, but will instead
            // trap that field and report on it.
            if (s_disableEndpointReporting
                && !s_enhancedStepReportingModeEnabled)
            {
                // This lookup removes the sideband failure, so it is reported once; the text is
                // copied into the XQ header even if that write fails, and the CI failure is set
                // regardless.
                String failureMessage =
                    getLGFailureMessage(xqMsg, true);
                if (failureMessage != null)
                {
                    try
                    {
                        xqMsg.setStringHeader(ACTIONAL_FAILURE_HEADER, failureMessage);
                    }
                    catch (XQMessageException e)
                    {
                        // do nothing
                    }
    
                    ci.setFailure(failureMessage);
                }
            }
    
            if (s_isTracing)
            {
                traceInteraction("sendToJMS", ci);
            }
            
            ci.requestAnalyzed();
             
            if (si != null)
            {
            	// Ends the parent SI while the CI, stored in the context, stays open.
            	si.end();
            }
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
    }

    /**
     * Reports a message arriving at an endpoint as a one-way SI under the ESB-JMSEndpoint group,
     * named from the endpoint config or the endpoint name parameter, and saves its split stub as
     * the parent of the interactions of the following steps.
     */
    public void receivedFromEndpointLegacy(Map params)
    {
        if (s_disableEndpointReporting)
        {
            return;
        }

        traceParameters("receivedFromEndpoint", params);

        Message msg = (Message)params.get("ESBVisitor.PARAM_MESSAGE");

        String endpointName = null;
        JMSEndpointCfg endpointCfg = 
                    (JMSEndpointCfg)params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
        XQMessage xqMsg = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
        ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMsg);

        if (endpointCfg != null)
        {
            endpointName = formatServiceName(actCtx, endpointCfg.getConfig().getName());
        }
        else
        {
            endpointName = 
                formatServiceName(actCtx, (String)params.get("ESBVisitor.PARAM_ENDPOINT_NAME"));
        }

        ServerInteraction si = null;

        try
        {
            si = ServerInteraction.begin();

            setCorrelationHeader(si, actCtx);

            si.setPeerAddr(getLocalHostName());
            
            // Example: a parameter map with no JMS message gives the operation "send"; one with a
            // JMS message gives "receive".
            String operation = ((msg == null) ? ENDPOINT_NGSO_SEND_OP : ENDPOINT_NGSO_RECEIVE_OP);
            
            setInteractionAttributes(si, xqMsg, NGSO_GROUP_ENDPOINT, 
            							endpointName, operation, false);

            setPayload(si, xqMsg);

            setMessageFields(si, params);

            // If the xq message contains an Actional failure then
            // consume the message and report it as error on the
            // interaction
            String failureMessage = getLGFailureMessage(xqMsg, true);
            // Removes the sideband failure, so later callbacks on the same message no longer see
            // it.
            if (failureMessage != null)
            {
                si.setFailure(failureMessage);
            }

            if (s_isTracing)
            {
                traceInteraction("receivedFromEndpoint", si);
            }

            si.setOneWay(true);
            
            // Save the stub of this SI as the parent for the interactions
            // of the following steps.
            createActionalContextIfNull(xqMsg, actCtx).
            		setParentServerInteractionStub(si.split());

            if (si != null)
            {
            	si.end();
            }
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
    }    
    

    /**
     * Method called by the ESB Runtime when a message is received
     * by the entry point of the endpoint.
     */
    public void receivedFromEndpoint(Map params)
    {    	
        if (s_disableEndpointReporting)
        {
			// Do nothing.
	        return;
        }
        else
        {
            receivedFromEndpointLegacy(params);
            return;
        }
    }
    
    /**
     * Feeds the correlation header saved as the context's manifest into the SI; without a context
     * or manifest the SI keeps whatever correlation it began with, and a read error is logged and
     * ignored.
     */
    private void setCorrelationHeader(ServerInteraction si, ActionalRuntimeContext actCtx)
	{
				if (actCtx != null && actCtx.getActionalManifest() != null)
				{
					try
					{
						InterHelpBase.readHeader(
							actCtx.getActionalManifest(), si);
					}
					catch(Exception e)
					{
						log.logWarning(e);
						return;
					}
				}
	}
    
    /**
     * Despite its name, writes the CI's correlation header and stores it as the context's
     * manifest, creating a context on the message when none was passed; setCorrelationInMessage or
     * sentToWebService later forwards that manifest.
     */
    private void getCorrelationHeader(ClientInteraction ci, ActionalRuntimeContext actCtx, 
            	XQMessage xqMessage)
	{
		try
		{
			actCtx = createActionalContextIfNull(xqMessage, actCtx);
			
			String correlationHeader =
				InterHelpBase.writeHeader(ci, true);
			
			actCtx.setActionalManifest(correlationHeader);
		}
		catch(Exception e)
		{
			log.logWarning(e);
		}	
	}

    /**
     * Method called by the ESB Runtime when a Flow is finished from
     * the endpoint prior to the message flowing out.
     */
    public void sentToEndpoint(Map params)
    {
        if (!s_disableEndpointReporting)
        {
            sentToEndpointLegacy(params);
            return;
        }
    }
    

    /**
     * Sends a "peer" NGSO for 2 txns - one from process-step to the endpoint,
     * and another from endpoint to process-step
     */
    public void sentToEndpointLegacy(Map params)
    {
        
        if (s_disableEndpointReporting)
        {
            return;
        }

        traceParameters("sentToEndpoint", params);
        
        Message msg = (Message)params.get("ESBVisitor.PARAM_MESSAGE");
        String endpointName = null;
        JMSEndpointCfg endpointCfg = 
            (JMSEndpointCfg)params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
        XQMessage xqMsg = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
        ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMsg);
        
        if (endpointCfg != null)
        {
            endpointName = formatServiceName(actCtx, endpointCfg.getConfig().getName());
        }
        else
        {
            endpointName = formatServiceName(actCtx, (String)params.get("ESBVisitor.PARAM_ENDPOINT_NAME"));
        }
        
        // Null only when neither a config nor an endpoint name parameter gave a name, since
        // formatServiceName returns null input unchanged.
        if (endpointName == null)
        {
            // Drop it
            log.logDebug("sentToEndpoint: No endpoint name supplied, ignoring.");
            return;
        }
        
        ServerInteraction si = null;
        ClientInteraction ci = null;
        
        try
        {
            // This should have a ServerInteraction to parent it.
            si = createServerInteraction(actCtx);
           
            ci = ClientInteraction.begin();

            String operation = ((msg == null) ? 
            			ENDPOINT_NGSO_SEND_OP : ENDPOINT_NGSO_RECEIVE_OP);
            
            setInteractionAttributes(ci, xqMsg, NGSO_GROUP_ENDPOINT,
                    						endpointName, operation, false);

            ci.setPeerAddr(getLocalHostName());
            
            //Populate Correlation Header Info in the ClientInteraction
            getCorrelationHeader(ci, actCtx, xqMsg);
            
            setPayload(ci, xqMsg);
            
            setMessageFields(ci, params);

            // If the xq has an LG failure defined, use it to set the
            // interaction failure field
            String failureMessage = getLGFailureMessage(xqMsg, false);
            // Only peeked, unlike the receive path, so the failure remains in the message for the
            // next receiver to consume.
            if (failureMessage != null)
            {
                ci.setFailure(failureMessage);
            }
            
            if (s_isTracing)
            {
                traceInteraction("sentToEndpoint", ci);
            }

            ci.end();
             
            if (si != null)
            {
            	si.end();
            }
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
    }

    /**
     * Reports a message received by a step as a one-way server interaction
     * and saves its stub as the parent for the following interactions.
     */
    @Override
    public void receivedByStep(Map params)
    {
        // Two modes: a map holding "End SI" ends the SI kept open by an earlier call and returns.
        // Otherwise the step's names are resolved, an SI is begun or taken over from
        // receivedFromJMS, and it is either ended at once or kept open as the current SI.
        traceParameters("receivedByStep", params);
        
        ActionalRuntimeContext actCtx = null;
        XQParameters xqParams;
        String serviceName;
        String stepName;
        String ngsoGroup;
        String ngsoService;
        String ngsoOperation = null;
        String processName;
        
        XQMessage xqMessage = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
        
        actCtx = getActionalRuntimeContext(xqMessage);

        // Did we receive an End SI flag?
        if (params.remove("End SI") != null)
        {
            if ((actCtx != null)
                && (actCtx.getCurrentServerInteraction() != null))
            {
            	endStepServerInteraction(actCtx.getCurrentServerInteraction(), actCtx);
            }
            return;
        }
        
        xqParams = (XQParameters)params.get("ESBVisitor.PARAM_XQ_PARAMETERS");

        processName = (String)params.get("ESBVisitor.PARAM_PROCESS_NAME");
        // The XQParameters entry must be present whenever the map lacks a name, because the
        // fallback lookups here and below call it without a null check.
        if (processName == null)
        {
            processName = xqParams.getParameter("SonicXQ.ProcessName",
                                                1);
        }
        
        //Populating Actional Manifest from the XQMessage During Receive By Step
        getCorrelationHeaderFromMsg(xqMessage, actCtx);
        // Fetched again because getCorrelationHeaderFromMsg may have attached a new context to the
        // message when none was there.
        actCtx = getActionalRuntimeContext(xqMessage);
        
        stepName = (String)params.get("ESBVisitor.PARAM_STEP_NAME");
        if (stepName == null)
        {
            stepName = xqParams.getParameter("SonicXQ.ProcessStep",
                                             1);
        }
        
        serviceName = (String)params.get("ESBVisitor.PARAM_SERVICE_NAME");
        if (serviceName == null)
        {
            serviceName =
                xqParams.getParameter("SonicXQ.ServiceName",
                                      1);
            if (serviceName == null)
            // No service and no process? Impossible!?
            {
                log.logDebug("No service name supplied to receivedByStep");
                // Provide a default name so the service still runs
                serviceName = "NotSpecified";
            }
        }
        
        // Set the group name (aka the domain service). Be sure to do formatting
        // so that temporary destinations tally up with the defaults
        actCtx = createActionalContextIfNull(xqMessage, actCtx);
        // Temporary destination names become the reply-to name plus ".REPLY", or
        // "TemporaryDestination", so replies group under one name.
        ngsoGroup = formatServiceName(actCtx, serviceName);
        
        ngsoService = (String)params.get("ESBVisitor.PARAM_NGSO_SERVICE");

        // Example: process "OrderFlow" and step "Validate" give service "OrderFlow" and operation
        // "Validate"; no process with service type "BPEType" gives ProcessEntry and no operation;
        // any other type gives Standalone. An explicit NGSO service parameter wins and leaves the
        // operation unset.
        if (ngsoService == null)
        {          
            if (processName == null)
            {
                String serviceType;

                serviceType =
                    xqParams.getParameter("SonicXQ.ServiceType",
                                          1);

                if (serviceType.equals("BPEType"))
                {
                    ngsoService = PROCESS_ENTRY;
                }
                else
                {
                    ngsoService = STANDALONE_SERVICE;
                }
            }
            else
            {
                ngsoService = processName;
                ngsoOperation = stepName;
            }
        }

        ServerInteraction si = null;
        try
        {
            // Read and cleared together, so only the first step after a JMS receipt takes over the
            // parked SI.
            boolean receivedFromJms = actCtx.getReceivedFromJms();
            actCtx.setReceivedFromJms(false);
            
            if (receivedFromJms)
            {
                si = actCtx.getCurrentServerInteraction();
                // Cleared so the same SI is not handed out twice; it is stored again below if it
                // is kept open.
                actCtx.setCurrentServerInteraction(null);
            }
            else
            {
                si = ServerInteraction.begin();

                si.setPeerAddr(getLocalHostName());

                setCorrelationHeader(si, actCtx);
            }

            setInteractionAttributes(si, xqMessage, ngsoGroup, ngsoService,
                                     ngsoOperation, (processName != null));
            
            // A taken-over SI already got its payload from the JMS message in receivedFromJMS.
            if (!receivedFromJms)
            {
                setPayload(si, xqMessage);
            }
            setMessageFields(si, params);

            si.setOneWay(true);
            
            // Port forward a fault in the incoming message
            String failure = null;
            try
            {
                // Removing the header means the forwarded failure is reported on this step only;
                // any error while reading it counts as no failure.
                failure = (String)xqMessage.removeHeader(ACTIONAL_FAILURE_HEADER);
            }
            catch (Exception e)
            {
                // do nothing
            }
            // Example: an operation of "(Fault)" with no forwarded failure gives "Message has
            // Faulted."; "(Reject)" gives "Message has RMEd.".
            if(failure == null && ngsoOperation!=null && ngsoOperation.equals(FAULT_OP))
            {
            	failure = "Message has Faulted.";
            }
            else if(failure == null && ngsoOperation!=null && ngsoOperation.equals(REJECT_OP))
            {
            	failure = "Message has RMEd.";
            }
            // Route the failure
            if (failure != null)
            {
                si.setFailure(failure);
            }
            
            try
            {
                // If not receiving from a transport, assume trust has been established
                boolean trusted =
                    (s_disableTrustEnforcement 
                        || !receivedFromJms
                        || InterHelpTrust.checkTrust(si));
                actCtx.setTrustVerificationStatus(trusted);
            }
            finally
            {
                // Runs even when checkTrust throws, recording whether enforcement was active; the
                // exception then reaches the outer catch before the SI is stored or ended.
                actCtx.setTrustCheckPerformed(!s_disableTrustEnforcement);
            }

            if (s_isTracing)
            {
                traceInteraction("receivedByStep", si);
            }
            
            // The "Actional.EndSI" marker is consumed here and closes the SI at once; otherwise it
            // stays current until a later call with "End SI", and its stub becomes the parent for
            // child interactions.
            if(params.remove("Actional.EndSI") != null)
            {
            	endStepServerInteraction(si, actCtx);
            }
            else
            {
	            actCtx.setCurrentServerInteraction(si);
	
	            si.requestAnalyzed();
	
	            // Save the SI stub in the runtime context for use in child
	            // interaction parenting
	            actCtx.setParentServerInteractionStub(si.split());
            }
            
            // Places the context on this thread's stack so beforeDispatch can copy it into
            // messages sent to subflows.
            setCurrentVisitorContext(actCtx);
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
    }
    
    /**
     * Splits before ending so the saved stub can still parent later interactions once this SI is
     * closed.
     */
    private void endStepServerInteraction(ServerInteraction si, ActionalRuntimeContext actCtx)
    {
	    try
	    {
	    	 // Save the SI stub in the runtime context for use in child
	        // interaction parenting
	        SiteStub siStub = si.split();
	        actCtx.setParentServerInteractionStub(siStub);
	        
	        if (si != null)
	        {
	            si.end();
	        }
	    }
	    catch(Exception e)
	    {
	        log.logWarning(e);
        }
    }



    public void sentToIntracontainer(Map params)
    {
        // Nothing to report on here yet
    }

    public void receivedFromIntracontainer(Map params)
    {
        // nothing to report on yet
    }

    /**
     * Reports a message sent to a step as a one-way client interaction and
     * stores the correlation header in the message.
     */
    @Override
    public void sentToStep(Map params)
    {
    	// Reports a message sent to a step as a one-way CI under a parent SI begun from the saved
    	// stub, then copies the CI's correlation header into the XQ message so the receiving
    	// step's receivedByStep can read it.
    	traceParameters("sentToStep", params);
    	
        ActionalRuntimeContext actCtx = null;
        String serviceName;
        String ngsoGroup;
        String ngsoService = null;
        String processName;
        String stepName;
        String ngsoOperation = null;
        XQParameters xqParams;
        
        XQMessage xqMessage = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
        actCtx = getActionalRuntimeContext(xqMessage);
        
        // When the context marks a JMS receipt, the parked SI from receivedFromJMS still waits for
        // receivedByStep, so nothing is reported here.
        if (actCtx != null && actCtx.getReceivedFromJms())
        {
            // Already reported SI on receiving from JMS
            return;
        }

        processName = (String)params.get("ESBVisitor.PARAM_PROCESS_NAME");
        xqParams = (XQParameters)params.get("ESBVisitor.PARAM_XQ_PARAMETERS");
        serviceName = (String)params.get("ESBVisitor.PARAM_SERVICE_NAME");
        if (serviceName == null)
        {
            serviceName = 
                xqParams.getParameter("SonicXQ.ServiceName",
                                      1);
        }
        if (serviceName == null)
        {
            // Without a name from the map or the parameters, the group is "Internal".
            serviceName = "Internal";
        }
        
        // Map temporary destination names through the formatting function
        serviceName = formatServiceName(actCtx, serviceName);

        stepName = (String)params.get("ESBVisitor.PARAM_STEP_NAME");
        if (stepName == null)
        {
            stepName =
                xqParams.getParameter("SonicXQ.ProcessStep",
                                      1);
        }

        ngsoGroup = serviceName;

        // Include the process and the step as the operation name in the event
        // that this is a process which is being executed
        if (processName == null)
        {
            String serviceType;
            serviceType = xqParams.getParameter("SonicXQ.ServiceType",
                                                1);

            // The parameters must supply a service type when no process name is given, because it
            // is compared without a null check.
            if (serviceType.equals("BPEType"))
            {
                ngsoService = PROCESS_ENTRY;
            }
            else
            {
                // RouteDesigned Service
                ngsoService = STANDALONE_SERVICE;
            }

        }
        else
            // Is a process, adjust the service name to correspond to the process /
            // step configuration
        {
            ngsoService = processName;
            ngsoOperation = stepName;
        }

        ServerInteraction si = null;
        ClientInteraction ci = null;
     
        try
        {
            si = createServerInteraction(actCtx);
            
            ci = ClientInteraction.begin();

            ci.setPeerAddr(getLocalHostName());
            
            setInteractionAttributes(ci, xqMessage, ngsoGroup, ngsoService,
                                     ngsoOperation, (processName != null));
            setPayload(ci, xqMessage);
            setMessageFields(ci, params);

            if (s_isTracing)
            {
                traceInteraction("sentToStep", ci);
            }
            
            // The CI header must be stored as the manifest before setCorrelationInMessage copies
            // the manifest into LG_Header; in the opposite order the message would carry the
            // previous manifest.
            getCorrelationHeader(ci, actCtx, xqMessage);
            
            setCorrelationInMessage(xqMessage, actCtx);
            
            ci.setOneWay(true);  
            
            ci.end();
             
            if (si != null)
            {
            	si.end();
            }
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
        
    }
    
    /**
     * Reports an outbound web service call as a CI whose URL and peer address come from the SOAP
     * endpoint URL, leaves the CI open in the context for receivedFromWebService, and returns the
     * correlation header to the caller under LG_Header in the parameter map.
     */
    public void sentToWebService(Map params)
    {
        traceParameters("sentToWebService", params);

        XQMessage xqMessage = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");

        ESBWSCommand scriptCmd =
            (ESBWSCommand)params.get("ESBVisitor.PARAM_ESBWS_COMMAND");

        Boolean isRequestResponse = (Boolean)params.get("ESBVisitor.PARAM_IS_REQUEST_RESPONSE");

        boolean isFaultRequest = false;

        // Command type 3 returns before any interaction is begun.
        if (scriptCmd.getCommandType() == 3)
        {
            return; // don't log this
        }

        if (scriptCmd.getCommandType() == 2)
        // Fault requests are self-terminating, end the client interaction
        // now for this step.
        {
            // Pick up the fault and report it
            XQMessageInternal xqInternal = (XQMessageInternal)xqMessage;
            // getLGFailureMessage further down picks up and removes this text when isFaultRequest
            // sets the CI failure.
            xqInternal.addSidebandProperty("SonicESB.LG_REPORT_FAILURE",
                "Fault ESBWS generated fault");
                
            isFaultRequest = true;
        }

        ESBWSSoapInfo soapInfo = scriptCmd.getSOAPInfo();

        String url = null;

        if (soapInfo != null)
        {
            url = soapInfo.getEndpointURL();
        }

        // Without SOAP info or an endpoint URL nothing is reported.
        if (url == null)
        {
            return;
        }

        // http://www.bradetec.com/esb/replyto-destination-required is a
        // constant that is used in the ESBWS Attachment processing; it is
        // not reported.
        if ((((scriptCmd.getCommandType() == 2) || (scriptCmd
                .getCommandType() == 1)) && url
                .equals("http://www.bradetec.com/esb/replyto-destination-required")))
        {
            return;
        }

        ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMessage);
        ServerInteraction si = createServerInteraction(actCtx);
        ClientInteraction ci = ClientInteraction.begin();

        // Set the URL for the CI correctly here, as well as the peer attribute.
        ci.setUrl(url);

        // The request-response flag is unboxed here, so the map must carry it; a request-response
        // call gives a two-way CI whose reply receivedFromWebService records.
        ci.setOneWay(!isRequestResponse);
        
        trace("Setting oneway flag in client interaction to: " + !isRequestResponse);
        
        // Infer the peer address from the URL itself
        String peerAddr = null;

        // The peer is the URL's host; a URL that cannot be parsed is used whole, and an empty or
        // blank host falls back to "localhost".
        try
        {
            URL u = new URL(url);
            peerAddr = u.getHost();
        }
        catch (Exception e)
        {
            peerAddr = url;
        }

        if ((peerAddr == null)
            || "".equals(peerAddr.trim()))
        {
            peerAddr = getLocalHostName();
        }
        ci.setPeerAddr(peerAddr);

        ci.setOpName(scriptCmd.getOperationName());

        if (isFaultRequest)
        {
            ci.setFailure(getLGFailureMessage(xqMessage, true));
        }

        setPayload(ci, xqMessage);

        if (s_isTracing)
        {
            traceInteraction("callWebService", ci);
        }

        getCorrelationHeader(ci, actCtx, xqMessage);

        ci.requestAnalyzed();

        // The CI stays open; receivedFromWebService finds it through the runtime context and ends
        // it.
        actCtx.setCurrentClientInteraction(ci);

        if ((si != null))
        {
            si.end();
        }

        if (actCtx.getActionalManifest() != null)
        {
            // The caller receives the correlation header in the map, presumably to send it with
            // the request.
            params.put(LG_HEADER_PROPERTY, actCtx.getActionalManifest());
        }
    }
    
    /**
     * Call is made indicating that the request-response to an HTTP endpoint has
     * completed. DIPE needs to report on this at this juncture.
     * 
     * @param params
     */
    public void receivedFromWebService(Map params)
    {
        // Finishes the CI left open by sentToWebService: a fault response parameter becomes its
        // failure, the reply message's parts become its payload, and the CI ends; with no context
        // or no open CI, nothing is reported.
        traceParameters("receivedFromWebService", params);

        ClientInteraction ci = null;
        ActionalRuntimeContext actCtx =
            (ActionalRuntimeContext)params.get("ESBVisitor.PARAM_RUNTIME_CONTEXT");
        if (actCtx != null)
        {
            ci = actCtx.getCurrentClientInteraction();
        }

        if (ci == null)
        // May have only fetched a WSDL
        {
            return;
        }
        
        try
        {

	        ESBWSCommand scriptCmd =
	            (ESBWSCommand)params.get("ESBVisitor.PARAM_ESBWS_COMMAND");
	
	        ESBWSSoapInfo soapInfo = scriptCmd.getSOAPInfo();
	
	        if ((soapInfo != null)
	            && (soapInfo.getEndpointURL() != null))
	        {
	            String faultResponse =
	                (String)params.get("ESBVisitor.PARAM_WS_FAULT_RESPONSE");
	            if (faultResponse != null)
	            {
	                ci.setFailure(faultResponse);
	            }
	
	            XQMessage xqMessage =
	                (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
	            if (xqMessage != null)
	            {
	                setPayload(ci, xqMessage);
	            }
	
	        }
	
	        if (s_isTracing)
	        {
	            traceInteraction("receivedFromWebService", ci);
	        }
	
	        if (ci != null)
	        {
	            ci.end();
	        }
        }
        catch (Exception e)
        {
            log.logWarning(e);
        }
    }

    /**
     * Stores a copy of the current context in the dispatched message so that
     * subflows retain their linkage.
     */
    public void beforeDispatch(Map params)
    {
    	// Example: with depth 1 before the dispatch, 1 is recorded; the subflow's receivedByStep
    	// pushes to depth 2, and afterDispatch deletes back to 1.
    	ActionalContextStack contextStack =
			(ActionalContextStack)s_runContext.get();
    	int stackDepth = contextStack.getStackDepth();
    	
    	// Set even when no message is dispatched, so the next setCurrentVisitorContext call on
    	// this thread stacks rather than replaces.
    	contextStack.newSubFlowStarted();
    			
        XQMessageInternal xqMessage =
            (XQMessageInternal)params.get("ESBVisitor.PARAM_XQ_MESSAGE");

        if (xqMessage != null)
        {
                ESBVisitorContext visitorContext =
                    (ESBVisitorContext)contextStack.getTopContext();
                
                if (visitorContext!= null)
                {
	                // Set visitor in the next message that's about to be sent to
	                // destinations.
	                xqMessage.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", visitorContext.clone());
	                trace("Setting visitor context in dispatched message. Actional context stack depth: " + stackDepth);
                }
                
                // Recorded only when a message is present; without it afterDispatch finds no depth
                // and prunes nothing.
                params.put("Current-Stack-Depth", Integer.valueOf(stackDepth));
        }
        
        
    }

    /**
     * Prunes the context stack back to the depth recorded by beforeDispatch.
     */
    public void afterDispatch(Map params)
    {
        ActionalContextStack contextStack =
			(ActionalContextStack)s_runContext.get();

        Integer stackDepthInteger = (Integer)params.get("Current-Stack-Depth");
        
        if (stackDepthInteger != null)
        {
        	int stackDepth = stackDepthInteger;
        	// Drops the contexts the subflow pushed, restoring the top to the dispatching flow's
        	// context.
        	contextStack.delete(stackDepth);
        }
    }

    /**
     * Ends the current server interaction, if any, and clears the context
     * stack of the thread.
     */
    public void end(Map params)
    {
        traceParameters("end", params);

        // The SI returned by ServerInteraction.get() is ended here, whatever callback began it.
        ServerInteraction si =
            (ServerInteraction)ServerInteraction.get();
        
        if (s_isTracing)
        {
            traceInteraction("end", si);
        }
        
        if (si != null)
        {
            si.end();
        }
                
        // Clear up the context stack
        ActionalContextStack contextStack =
			(ActionalContextStack)s_runContext.get();
        
        // Empties the stack so a later flow on the same thread starts from depth 0.
        contextStack.clearAll();
    }
    
    /**
     * Set the message fields on the interaction
     * 
     * @param interaction -
     *            server or client interaction to be updated
     * @param params -
     *            parameter map.
     */
    private void setMessageFields(Interaction interaction, Map params)
    {
        // The container name is set on every call; the other fields are added only when their
        // inputs exist.
        interaction.setMsgField(MSGFIELD_ESB_CONTAINER,
                                XQContainer.getXQContainerName(), true);

        XQAddress rejAddress =
            (XQAddress)params.get("ESBVisitor.PARAM_REJECT_ADDRESS");
        if (rejAddress != null)
        {
            interaction.setMsgField(MSGFIELD_ESB_REJECT_ADDRESS, rejAddress
                .toString(), true);
        }

        XQAddress faultAddress =
            (XQAddress)params.get("ESBVisitor.PARAM_FAULT_ADDRESS");
        // Fault headers are copied only when a fault address is present.
        if (faultAddress != null)
        {
            interaction.setMsgField(MSGFIELD_ESB_FAULT_ADDRESS, faultAddress
                .toString(), true);
            
            XQMessage xqMsg = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
            setFaultMessageFields(interaction, xqMsg);
        }

        XQParameters xqParams = (XQParameters)params
            .get("ESBVisitor.PARAM_XQ_PARAMETERS");
        // Process and top-level process names come from the XQParameters and are set even when
        // absent; the service name comes only from the service name parameter.
        if (xqParams != null)
        {
            String processName =
                xqParams.getParameter("SonicXQ.ProcessName",
                                      1);

            interaction.setMsgField(MSGFIELD_ESB_PROCESS_NAME, processName,
                                    true);

            String serviceName =
                (String)params.get("ESBVisitor.PARAM_SERVICE_NAME");

            if (serviceName != null)
            {
                interaction.setMsgField(MSGFIELD_ESB_SERVICE_NAME, serviceName,
                                        true);
            }

            String topName =
                xqParams.getParameter("SonicXQ.TopLevelProcessName",
                                      1);
            interaction.setMsgField(MSGFIELD_ESB_TOP_PROCESS_NAME, topName,
                                    true);

        }

        if (log.isDebugLoggingEnabled())
        {
            Map fields = interaction._getMsgFieldValues();
            log.logDebug("Message fields: "
                         + (fields == null ? "<none>" : fields.toString()));
        }
    }
    
    /**
     * Copies each fault header that exists into the matching field; an error, including a null
     * message, skips the remaining fields without reporting.
     */
    private void setFaultMessageFields(Interaction interaction, XQMessage xqMsg)
    {
    	try
    	{
    		if (xqMsg.containsHeader("SonicESB.Fault.Name"))
    		{
    			interaction.setMsgField(MSGFIELD_ESB_FAULT_NAME,  xqMsg
    					.getStringHeader("SonicESB.Fault.Name"), true);
    		}
    		if (xqMsg.containsHeader("SonicESB.Fault.String"))
    		{
    			interaction.setMsgField(MSGFIELD_ESB_FAULT_STRING, xqMsg
    					.getStringHeader("SonicESB.Fault.String"), true);
    		}
    		if (xqMsg.containsHeader("SonicESB.Fault.Code"))
    		{
    			interaction.setMsgField(MSGFIELD_ESB_FAULT_CODE,  xqMsg
    					.getStringHeader("SonicESB.Fault.Code"), true);
    		}
    		if (xqMsg.containsHeader("SonicESB.Fault.SubCode"))
    		{
    			interaction.setMsgField(MSGFIELD_ESB_FAULT_SUBCODE, xqMsg
    					.getStringHeader("SonicESB.Fault.SubCode"), true);
    		}
    	}
    	catch(Exception e)
    	{
    		//Not reporting the fault fields
    	}       
    }

    /**
     * Set the payload size and the payload (if capture is enabled).
     */
    private void setPayload(Interaction interaction, Message msg, boolean failure)
    {
                
    	// Legacy mode goes to the text-only capture, which records no size.
    	if(s_enableLegacyPayloadReportingMode)
    	{
    		setLegacyPayload(interaction,msg,failure);
    		return;
    	}
    	
    	if (msg == null)
        {
            return;
        }
    	
    	try
    	{
    		// The size comes from the broker's internal envelope, so it is set only when the
    		// message is that implementation class; any other class lands in the catch and is
    		// logged at debug level.
    		Envelope env = ((progress.message.jimpl.Message)msg).getEnvelope();
        	interaction.setSize(env.getMgram().networkLength());	
    	}
    	catch (Throwable e)
    	{
    		log.logDebug("Error while setting payload size" + e.getMessage());
    		log.logDebug(e);
    	}
    	
        // The size above is recorded even when content capture is off.
        if (!m_capturePayload)
        {
            return;
        }
        
        try
        {
            // Multipart messages contribute each non-internal part; XML and text messages become a
            // single part; any other message type contributes no content.
            if (msg instanceof MultipartMessage)
            {
                applyParts(interaction, (MultipartMessage)msg);
            }
            else if (msg instanceof XMLMessage)
            {
                applyPart(interaction, new ActionalMQXMLMessagePart((XMLMessage)msg));
            }
            else if (msg instanceof TextMessage)
            {
                applyPart(interaction, new ActionalMQTextMessagePart((TextMessage)msg));
            }
        }
        catch (Throwable e) 
        {
        	log.logDebug("Error while setting payload " + e.getMessage());
    		log.logDebug(e);
        }
    }
    
    /**
     * Set the payload (if capture is enabled).
     */
    private void setLegacyPayload(Interaction interaction, Message msg, boolean failure)
    {
        // Capture is gated by the flag, then by message type: for a multipart message only part 0,
        // if its Content-Type passes the MIME check; XML text with no MIME check; a text message
        // if its Content-Type property passes. Content is stored as UTF-8 bytes.
        if (!m_capturePayload)
        {
            return;
        }

        if (msg == null)
        {
            return;
        }
        
        String content = null;

        
        try
        {
	        if (msg instanceof MultipartMessage)
	        {
                int partCount = ((MultipartMessage) msg).getPartCount();
                // A multipart message with no parts gives no payload.
                if (partCount == 0)
                {
                    return;
                }
                Part part0 = ((MultipartMessage) msg).getPart(0);
                String contentType0 =
                    part0.getHeader().getHeaderField(
                        "Content-Type");                
                if (!isPayloadCaptureEnabledForMime(contentType0))
                {
                    return;
                }
                
                content = (String)part0.getContent();
	        }
	        else if (msg instanceof XMLMessage)
	        {
                content = ((XMLMessage) msg).getText();
	        }
	        else if (msg instanceof TextMessage)
	        {
	            String contentType =
	                msg.getStringProperty("Content-Type");
	            if (!isPayloadCaptureEnabledForMime(contentType))
	            {
	                return;
	            }
	            content = ((TextMessage) msg).getText();
	        }
	        else
	        {
	            return;
	        }

            byte[] contentAsBytes = content.getBytes("UTF-8");
            interaction.setPayload(contentAsBytes);
        }
        catch (Throwable e) 
        {
        	log.logDebug("Error while setting payload " + e.getMessage());
    		log.logDebug(e);
        }        
    }
    
    

    private void applyParts(Interaction interaction, MultipartMessage m) throws JMSException, XQMessageException, UnsupportedEncodingException
    {
    	// Parts whose content type marks them as internal are left out before the rest are added
    	// one by one.
    	ArrayList<ActionalBasePart> aparts = mqToActionalCaptureEnabledParts(m);
    	
    	for (ActionalBasePart part : aparts)
    	{
    		applyPart(interaction, part);
    	}
    }
    

    private void applyParts(Interaction interaction, XQMessage m) throws XQMessageException, JMSException, UnsupportedEncodingException
    {    	
    	ArrayList<ActionalBasePart> aparts = xqToActionalCaptureEnabledParts(m);
    	
    	for (ActionalBasePart part : aparts)
    	{
    		applyPart(interaction, part);
    	}
    }

	private void applyPart(Interaction interaction, ActionalBasePart part)
	{
	    // Example: a one-way SI, or a two-way SI not yet marked as a reply, gets a request part; a
	    // two-way SI marked as a reply gets a reply part. Interactions of any other type are left
	    // unchanged.
	    if (interaction instanceof ServerInteraction)
		{
			ServerInteraction si = (ServerInteraction)interaction;
			
			// If we can't determine whether this SI is about to be replied
			// to, assume it is a request.
			if ((si.getOneWay()) || (!si.getIsReply()))
			{
				si.addRequestPart(part);
			}
			else
			{
				si.addReplyPart(part);
			}
		}
		else if (interaction instanceof ClientInteraction)
		{
			ClientInteraction ci = (ClientInteraction)interaction;

			// If we can't determine whether this CI is about to be replied
			// to, assume it is a request.
			if ((ci.getOneWay()) || (!ci.getIsReply()))
			{
				ci.addRequestPart(part);
			}
			else
			{
				ci.addReplyPart(part);
			}
		}
	}


    /**
     * Wraps each non-internal part; the index metadata is the part's position among the kept
     * parts, so parts [xml, internal, text] get indices 0 and 1, not 0 and 2.
     */
    private ArrayList<ActionalBasePart> xqToActionalCaptureEnabledParts(XQMessage m) throws XQMessageException, JMSException, UnsupportedEncodingException
    {    
        ArrayList<ActionalBasePart> al = new ArrayList<ActionalBasePart>();    	
    	for (int p = 0; p < m.getPartCount(); p++)
	    {
	    	if (!isInternalSystemPart(m.getPart(p).getContentType()))
	    	{
	    		ActionalBasePart part = new ActionalXQPart(m.getPart(p));
	    		al.add(part);
	    		part.setIndexMetaData(al.size()-1);
	    	}
	    }
    	
    	return al;
    }
    
    /**
     * Same filtering and indexing as the XQ variant, reading the content type from each part's
     * header.
     */
    private ArrayList<ActionalBasePart> mqToActionalCaptureEnabledParts(MultipartMessage m) throws JMSException
    {
        ArrayList<ActionalBasePart> al = new ArrayList<ActionalBasePart>();    	
    	for (int p = 0; p < m.getPartCount(); p++)
	    {
	    	if (!isInternalSystemPart(m.getPart(p).getHeader().getContentType()))
	    	{
	    		ActionalBasePart part = new ActionalMQPart(m.getPart(p));
	    		al.add(part);
	    		part.setIndexMetaData(al.size()-1);
	    	}
	    }
    	
    	return al;
    }


    private void setPayload(Interaction interaction, XQMessage message)
    {
        
        // Unlike the JMS overload, this path sets no size, and it captures nothing unless the flag
        // is on.
        if(s_enableLegacyPayloadReportingMode)
        {
        	setLegacyPayload(interaction,message);
        	return;
        }
        
    	if (!m_capturePayload)
        {
            return;
        }

        if (message == null)
        {
            return;
        }
        
        try
        {
            applyParts(interaction, message);
        }
        catch (Throwable e) 
        {
        	log.logDebug("Error while setting payload " + e.getMessage());
    		log.logDebug(e);
        }
        
        
    }

    private void setLegacyPayload(Interaction interaction, XQMessage message)
    {
        
    	// Captures only part 0, and only when its content type passes the MIME check and its
    	// content is a String or a TextMessage; the text is stored as UTF-8 bytes.
    	if (!m_capturePayload)
        {
            return;
        }

        if (message == null)
        {
            return;
        }

        XQPart part = null;

        try
        {
	        if (message.getPartCount() > 0)
	        {
	            part = message.getPart(0);
	        }
	
	        if (part == null)
	        {
	            return;
	        }
	
	        String contentType = part.getContentType();
	
	        if (!isPayloadCaptureEnabledForMime(contentType))
	        {
	            return;
	        }
	
	        Object partContent = part.getContent();
	        String strContents = null;
	
	        if (partContent instanceof String)
	        {
	            strContents = (String)partContent;
	        }
	        else if (partContent instanceof TextMessage)
	        {
	            strContents = ((TextMessage)partContent).getText();
	        }
	
	        if (strContents != null)
	        {
	            byte[] contentAsBytes = strContents.getBytes("UTF-8");
	            interaction.setPayload(contentAsBytes);
	        }
        }
        catch (Throwable e) 
        {
        	log.logDebug("Error while setting payload " + e.getMessage());
    		log.logDebug(e);
        }        
    }

    /**
     * Case-insensitive prefix match: "Text/XML; charset=UTF-8" matches "text/xml" on its first 8
     * characters. A type shorter than a prefix fails that prefix, configured prefixes are tried
     * until one matches, and null gives false.
     */
    private static boolean isPayloadCaptureEnabledForMime(String docType)
    {
        boolean captureSuccessful = false;

        if (docType != null)
        {
            captureSuccessful =
                docType.regionMatches(true, 0, "text/xml", 0, 8)
                    || docType.regionMatches(true, 0, "application/xml", 0, 15);
            
            if (!captureSuccessful && s_payloadCaptureMimes != null)
            {
                for (int i = 0; 
                        (i < s_payloadCaptureMimes.length) && !captureSuccessful; 
                        i++)
                {
                    captureSuccessful =
                        docType.regionMatches(true, 0, s_payloadCaptureMimes[i], 0, 
                        						s_payloadCaptureMimes[i].length());
                }
            }
            
        }

        return captureSuccessful;
    }

    /**
     * Case-sensitive prefix test; a null content type counts as not internal.
     */
    private static boolean isInternalSystemPart(String docType)
    {
        
    	return ((docType != null) && docType.startsWith("application/x-sonicxq"));
        
    }

    private void traceParameters(String opName, Map params)
    {
        if (!s_isTracing)
        {
            return;
        }

        // Keys are cast to String, so the maps passed to the callbacks must have String keys for
        // tracing to work.
        Iterator iter = params.keySet().iterator();

        trace("Operation: " + opName);

        while (iter.hasNext())
        {
            String key = (String)iter.next();

            Object val = params.get(key);
            if (val == null)
            {
                val = "(null)";
            }
            trace("   param=" + key + "=" + val.toString());
        }
    }

    private void traceInteraction(String interactionName,
                                  Interaction interaction)
    {
        String intType = "";
        String intID = "";
        
        if (interaction != null)
        {
            // Any interaction that is not an SI is labelled CI; a null interaction gives an entry
            // with empty type and id and no attribute details.
            intType = (interaction instanceof ServerInteraction) ? "SI" : "CI";
            intID = interaction.getInteractionID();
        }

        StringBuilder msgBuffer = new StringBuilder();
        msgBuffer.append(interactionName)
        		.append(" ")
        		.append(intType)
                .append("(")
                .append(intID)
                .append(") on thread: ")
                .append(Thread.currentThread().getName());

        if (interaction != null)
        {
            msgBuffer.append(" ==>");
            msgBuffer.append(" PeerAddr: [ " + interaction.getPeerAddr());
            msgBuffer.append(" ] URL: [ " + interaction.getUrl());
            msgBuffer.append(" ] Type: [ " + interaction.getSvcType());
            msgBuffer.append(" ] Flow ID: [ " + interaction.getFlowID());
            msgBuffer.append(" ] Op ID: [ " + interaction.getOpID());
            msgBuffer.append(" ] Locus ID: [ " + interaction.getParentID());
            msgBuffer.append(" ] Chain ID: [ " + interaction.getChainID());
            msgBuffer.append(" ] OneWay: [ " + interaction.getOneWay());
            msgBuffer.append(" ] isFault: [ " + (interaction.getFailure() != null));
            msgBuffer.append(" ] G: " + interaction.getGroupName());
            msgBuffer.append(" S: " + interaction.getServiceName());
            msgBuffer.append(" O: " + interaction.getOpName());
            msgBuffer.append(" ST: " + interaction.getSvcType());
            msgBuffer.append(" AT: " + interaction.getAppType());
            msgBuffer.append(" OT: " + interaction.getOpType());
        }

        trace(msgBuffer.toString());
    }

    /**
     * Package-visible so other classes here can share it; tracing logs at information level,
     * otherwise debug logging must be enabled for the message to appear.
     */
    static void trace(String msg)
    {
        if (s_isTracing)
        {
            log.logInformation(msg);
        }
        else
        {            
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug(msg);
            }
        }
    }

    /**
     * Names a JMS interaction from the destination (reply-to first, else endpoint config), sets
     * its peer address and type, moves the reply-to name between message and context, builds its
     * URL and group, sets one-way and records the payload from the JMS message.
     */
    private void setJMSInteractionAttributes(Interaction interaction, Message msg,  
            String replyToDestination, 	JMSEndpointCfg endpointCfg, String brokerURL, 
            				String brokerHost, String opName, ActionalRuntimeContext actCtx,  boolean isOneway, 
            					boolean failure)
    {
        
    	// Map the destination endpoint to the NGSO such that it works nicely in
        // DIPE
        
        String jmsDestination = getDestinationURL(actCtx, brokerURL, endpointCfg, replyToDestination);
        
        String peerAddress = brokerHost; 
        
        if(s_displayUnmanagedNodesForJMS)
        {
        	peerAddress = jmsDestination;
        	
        	//set the peer type
        	String jmsDestType = endpointCfg.getType();
        	
        	// The endpoint config must be non-null in this mode; types other than "QUEUE" or
        	// "TOPIC" leave the peer type unset.
        	if(jmsDestType.equals("QUEUE"))
        	{
        		interaction.setPeerType((short) -256);
        	}
        	else if(jmsDestType.equals("TOPIC"))
        	{
        		interaction.setPeerType((short) -250);
        	}
        }
        
        if (interaction instanceof ServerInteraction)
        {
        	// Cleared first so that after extraction a null address means the message had no
        	// producer peer property, and the broker host or destination takes its place.
        	interaction.setPeerAddr(null);
        	
        	//try to read the producer peer address property from the msg;
        	//the peer address stays null if the property does not exist
        	try
			{
				InterHelpJms.extractProducerPeerAddress(msg, (ServerInteraction)interaction);
			}
			catch(Exception e)
			{
				trace("Error while extracting producer peer address");
				
			}
        	
        	if(interaction.getPeerAddr() == null)
        	{
        		interaction.setPeerAddr(peerAddress);
        	}
            readReplyToNGSO(actCtx, msg, jmsDestination);

        }
        else if (interaction instanceof ClientInteraction)
        {
            interaction.setPeerAddr(peerAddress);
            
            if(s_displayUnmanagedNodesForJMS)
            {
            	//write the peer address in to the JMS message
            	try
            	{
            		InterHelpJms.writeProducerPeerAddress(msg, peerAddress);
            	}
            	catch(Exception e)
            	{
            		trace("Error while populating producer peer address in the message");
            	}
            }
            
            // The reply-to name read on the receive side is written into the outgoing message, so
            // the next hop can name its temporary replies after it.
            setReplyToNGSO(actCtx, msg);
        }

        trace(((interaction instanceof ServerInteraction) ? "Server" : "Client") + 
        		" Interaction --> " + interaction.getPeerAddr());
        
        
        if (!s_disableEndpointReporting)
        // Use the JMS endpoint representation
        {    
            // Passing no broker URL makes the name come from the endpoint config's name rather
            // than its destination name when there is no reply-to.
            String serviceName = getDestinationURL(actCtx, null, endpointCfg, replyToDestination);
            
            // Example: service "orders.in" gives "/ESB-JMSEndpoint/orders-in".
            String url = "/" + NGSO_GROUP_ENDPOINT + "/"
                + (serviceName.replace('.', '-'));
            interaction.setUrl(url);

            interaction.setGroupName(NGSO_GROUP_ENDPOINT);
            interaction.setServiceName(serviceName);
            if (opName != null)
            {
                interaction.setOpName(opName);
            }

        }
        else
        // don't represent the endpoint -- simply direct to
        {
            // Example: destination "orders.in" gives "/JMS-Destination/orders-in".
            String url = "/JMS-Destination/"
                + (jmsDestination.replace('.', '-'));
            
            interaction.setUrl(url);
        }
        interaction.setOneWay(isOneway);

        setPayload(interaction, msg, failure);

    }    

    /**
     * Set the NGSO and the SvcType for DIPE for rerouting
     * 
     * @param interaction
     * @param actCtx
     * @param xqMsg
     * @param outputCategory
     */
    private void setFaultRMEInteractionAttributes(Interaction interaction,
                                                  ActionalRuntimeContext actCtx,                                                 
                                                  XQMessage xqMsg,
                                                  String outputCategory)
    {

        boolean typeAsProcess = true;
        String grpName = (outputCategory + "Step");
        String svcName = null;
        String opName = null;
        
        SiteStub parent = actCtx.getParentServerInteractionStub();
        if (parent.getSvcType() == GeneralUtil.DISPLAY_TYPE_PROCESS.shortValue())
        {
            svcName = parent.getServiceName();
            opName = ("(" + outputCategory + ")");            
        }
        else if (parent.getSvcType() == GeneralUtil.DISPLAY_TYPE_ESB_SERVICE.shortValue())
        {
            svcName = STANDALONE_SERVICE;
            opName = ("(" + outputCategory + ")");
        }        
        setInteractionAttributes(interaction, xqMsg, grpName, svcName, opName, typeAsProcess);
    }
    

    private void readReplyToNGSO(ActionalRuntimeContext actCtx, Message message, String endpointName)
    {
    	// Reads the name once per context: a name already set is kept; otherwise the REPLY_TO_NGSO
    	// property is used, or the endpoint name when only a temporary reply-to exists. A null
    	// result is stored too, so a later call tries again.
    	if(s_useReplyToNGSO && actCtx != null)
    	{
	    	String replyToNGSO = actCtx.getReplyToNGSO();
	        
	        if (replyToNGSO == null)
	        {
	            try
	            {
	                replyToNGSO = message.getStringProperty(REPLYTO_NGSO_HEADER);
	                if (replyToNGSO == null && isReplyToTemp(message))
	                {             
	                	//if replyto is set, but replytongso header is not present, set the NGSO to be same
	                	//as the JMS message receipient(Jms endpoint name)
	                	replyToNGSO = endpointName;
	                }
	            }
	            catch (JMSException e)
	            {
	                // do nothing
	            }
	            actCtx.setReplyToNGSO(replyToNGSO);
	        }
    	}
    }
    
    private void setReplyToNGSO(ActionalRuntimeContext actCtx, Message message)
    {
    	// Does nothing until a reply-to name has been read into the context; property write errors
    	// are ignored.
    	if(s_useReplyToNGSO && actCtx != null)
    	{
	        String replyToNGSO = actCtx.getReplyToNGSO();
	    	if (replyToNGSO != null)
	        {
	            try
	            {
	                message.setStringProperty(REPLYTO_NGSO_HEADER, replyToNGSO);
	            }
	            catch (JMSException e)
	            {
	                // do nothing
	            }
	        }
    	}
    }

    private void setInteractionAttributes(Interaction interaction, XQMessage msg,
                                          String groupName, String serviceName, String opName,
                                          boolean isProcess)
    {
        // The message argument is not used; naming depends only on the group, service, operation
        // and process flag.
        setInteractionAttributes(interaction, groupName, serviceName, opName, isProcess);
    }

    /**
     * Write out the appropriate attributes for the NGSO representation of the
     * interaction. The SvcType is used to determine how DIPE will choose to
     * route the interaction. The correct form of the NGSO is therefore derived
     * with reference to it.
     * 
     * 
     * @param interaction
     * @param groupName
     * @param serviceName
     * @param opName
     * @param isProcess
     */
    private static void setInteractionAttributes(Interaction interaction, String groupName,
                                          String serviceName, String opName,
                                          boolean isProcess)
    {
        // Example: group "Order Svc" and service "Flow.v1" give "/Order Svc/Flow-v1", then
        // "/Order-Svc/Flow-v1" after the space replacement; the group and service names themselves
        // are set unchanged. The service name must be non-null.
        String url = "/" + (groupName) + "/"
        + (serviceName.replace('.', '-'));
        
        // Replace spaces, which DIPE does not like
        interaction.setUrl(url.replace(' ', '-'));

        interaction.setGroupName(groupName);
        interaction.setServiceName(serviceName);
        if ((opName != null) && !"".equals(opName))
        {
            interaction.setOpName(opName);
        }
        interaction.setSubnode(SUB_NODE_STR);

        // The endpoint group sets only the service type; process steps get app, service and
        // operation types; all other cases get app and standalone service types.
        if (groupName.equals(NGSO_GROUP_ENDPOINT))
        {
            interaction.setSvcType(GeneralUtil.DISPLAY_TYPE_SERVICE.shortValue());
        }
        else if (isProcess)
        {            
            interaction.setAppType(GeneralUtil.DISPLAY_TYPE_ESB_SERVICE.shortValue());
            interaction.setSvcType(GeneralUtil.DISPLAY_TYPE_PROCESS.shortValue());
            interaction.setOpType(GeneralUtil.DISPLAY_TYPE_STEP.shortValue());
        }
        else
        {
            // Service-runtime
            interaction.setAppType(GeneralUtil.DISPLAY_TYPE_ESB_SERVICE.shortValue());
            interaction.setSvcType(GeneralUtil.DISPLAY_TYPE_STANDALONE.shortValue());
        }  
    }
    
    /**
     * If the service name is a temporary destination, replace it with the
     * reply-to NGSO name (when known and enabled) suffixed with ".REPLY", or
     * else with 'TemporaryDestination'.
     * 
     * @param service
     * @return
     */
    private String formatServiceName(ActionalRuntimeContext actCtx, String service)
    {
        
        // Is the service name temporary?
        if (isDestinationTemp(service))
        {	
        	String replyToNGSO = null;
        	
        	if(actCtx != null)
        	{
        		replyToNGSO = actCtx.getReplyToNGSO();
        	}
        			        	
            if (replyToNGSO != null && s_useReplyToNGSO)
            {
            	service = replyToNGSO + ".REPLY";	            	
            }
            else
            {
                service = TEMPORARY_DESTINATION;
            }
        }
    
        return service;
    }

    /**
     * Is the destination even remotely temporary?
     * 
     * @param destination
     * @return
     */
    private static boolean isDestinationTemp(String destination)
    {
    	if ( destination != null)
    	{
			// A plain substring test, so the identifiers match anywhere in the name.
			return destination.indexOf(HTTPDIRECT_TEMP_DEST_IDENTIFIER) != -1
			    || destination.indexOf(TEMP_DESTINATION_IDENTIFIER) != -1;
    	}
    	else
    	{
    		return false;
    	}
          
    }

    /**
     * Is the replyTo Destination of the message temporaty?
     * 
     * @param message
     * @return
     */
    private static boolean isReplyToTemp(Message message)
            throws JMSException
    {
        Destination replyToDest = message.getJMSReplyTo();
        
        // Relies on the destination's toString containing the temporary identifiers; a message
        // without reply-to gives false.
        return (replyToDest != null)
                && isDestinationTemp(replyToDest.toString());
    }

    private static String getLocalHostName()
    {
    	// A fixed "localhost" is used as peer address for in-container interactions and as the web
    	// service fallback.
    	return "localhost";
    }

    private static String normalizeURL(String url)
    {
        
        if ((url == null) || (url.length() == 0))
        {
            return null;
        }

        
        if (url.indexOf("://") == -1)
        {
            url = "tcp://" + url;
        }

        if (url.endsWith("/"))
        {
            return url.substring(0, url.length() - 1);
        }

        return url; 
    }

	private String getDestinationURL(ActionalRuntimeContext actCtx, String brokerURL, 
											JMSEndpointCfg endpointCfg, String replyToDestination) 
	{
        // A reply-to destination wins; otherwise a broker URL selects the config's destination
        // name and its absence the config's name, so the endpoint config must be non-null when
        // there is no reply-to.
        String destinationName = replyToDestination;

        if(destinationName == null)
        {
        	destinationName = (brokerURL) != null ? endpointCfg.getDestinationName() : endpointCfg.getConfig().getName();
        }
        
        return formatServiceName(actCtx, destinationName);        
	}
	
	private void setCorrelationInMessage(XQMessage xqMsg, ActionalRuntimeContext actCtx)
	{
		try
		{
			// Copies the manifest set by getCorrelationHeader into the LG_Header message header,
			// which receivedByStep reads on the next step; without a manifest the header is not
			// written.
			if (actCtx != null && actCtx.getActionalManifest() != null)
			{
				xqMsg.setStringHeader(LG_HEADER_PROPERTY, actCtx.getActionalManifest());
			}
			
		}
		catch(XQMessageException e)
		{
			log.logWarning("Error while setting actional manifest header in the message");
		}
	}
		
	private void getCorrelationHeaderFromMsg(XQMessage xqMessage, ActionalRuntimeContext actCtx)
	{
		try
		{
			// Without an LG_Header header the context is left untouched; with one, a context is
			// created on the message if needed and the header becomes its manifest.
			String lgCorrelationHeader = xqMessage.getStringHeader(LG_HEADER_PROPERTY);
			if (lgCorrelationHeader != null)
			{
				log.logDebug("getLGCorrelationHeader=" + lgCorrelationHeader);
				createActionalContextIfNull(xqMessage, actCtx).setActionalManifest(lgCorrelationHeader);
			}
		}
		catch(XQMessageException e)
    	{
    		log.logWarning(e);
    	}
	}
	
    
    /**
     * Get the LG failure message - optionally remove it
     * 
     * @param message
     * @param removeProperty
     * @return
     *  
     */
    private String getLGFailureMessage(XQMessage message,
                                       boolean removeProperty)
    {

        if (message == null)
        {
            return null;
        }

        String failureMessage = null;
        // The message must be an XQMessageInternal, because the failure is a sideband property
        // rather than a header.
        XQMessageInternal xqInternalMsg = (XQMessageInternal)message;

        if (removeProperty)
        {
            // Removal makes the failure reported once; peeking leaves it for a later callback.
            failureMessage = 
                (String)xqInternalMsg
                .removeSidebandProperty("SonicESB.LG_REPORT_FAILURE");
            
        }
        else
        {
            failureMessage = 
                (String)xqInternalMsg
                .getSidebandProperty("SonicESB.LG_REPORT_FAILURE");

        }

        return failureMessage;
    }
    
    /**
     * Create the context in the map
     */
    private ActionalRuntimeContext createActionalRuntimeContext(Map params)
    {        
        // The context is kept in the parameter map, not on a message; a context already in the map
        // is returned as is.
        ActionalRuntimeContext actCtx =
            (ActionalRuntimeContext)params.get("ESBVisitor.PARAM_RUNTIME_CONTEXT");

        if (actCtx == null)
        {
            actCtx = new ActionalRuntimeContext();
            params.put("ESBVisitor.PARAM_RUNTIME_CONTEXT", actCtx);
        }

        return actCtx;
    }

    /**
     * Fetch an actional runtime context from a message that is supposed to
     * contain one.
     * 
     * @param xqMsg
     * @return
     */
    private ActionalRuntimeContext getActionalRuntimeContext(XQMessage xqMsg)
    {
        ActionalRuntimeContext arc = null;
        if (xqMsg != null)
        {
            // Null for a null message or one without the sideband context.
            arc =
                (ActionalRuntimeContext)((XQMessageInternal)xqMsg)
                    .getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
        }
        return arc;
    }
    
    private ActionalRuntimeContext createActionalContextIfNull(XQMessage message,
            ActionalRuntimeContext actCtx)
    {
        // A new context is attached to the message's sideband so later callbacks on the same
        // message find it; the message must be non-null in that case.
        if (actCtx == null)
        {
        	actCtx = new ActionalRuntimeContext();
        
        	((XQMessageInternal)message).addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", actCtx);
        } 

        return actCtx;
    }
    
    
    /**
     * Create a server interaction from the parent interaction in the
     * runtime context
     * 
     * @param actCtx
     */
    private ServerInteraction createServerInteraction(ActionalRuntimeContext actCtx)
    {
    	// Callers must end the returned SI themselves; null means no context or no saved parent
    	// stub.
    	if (actCtx != null && actCtx.getParentServerInteractionStub() != null)
    	{
	        return ServerInteraction.begin(
	            actCtx.getParentServerInteractionStub());
    	}
    	return null;
    }
    
    
    /**
     * Checked and set under the class lock in the constructor, so later visitors skip registration
     * once it is non-null.
     */
    private static ActionalProcessChangeListener s_actionalProcessChangeListener;//registered by the first visitor when enhanced step reporting is enabled
}

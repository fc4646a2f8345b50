/*
 * Turns ESB visitor callbacks for JMS receive and send, endpoints, process steps, web-service
 * calls, dispatch and end into server and client interactions of the interceptor SDK, so message
 * traffic is reported as one linked flow. Inbound hooks create a server interaction, split it into
 * a stub, and keep that stub in an ActionalRuntimeContext that travels with the message as a
 * sideband property. Outbound hooks begin client interactions linked to that stub and write a
 * correlation header into the message for the next hop. Static flags are read from system
 * properties and container settings when the class loads. A per-thread stack of visitor contexts
 * is kept in step by beforeDispatch, afterDispatch, receivedByStep and end.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.GeneralUtil;
import com.actional.lg.interceptor.sdk.ClientInteraction;
import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.InteractionStub;
import com.actional.lg.interceptor.sdk.MsgFieldTransportEvaluator;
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
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;
import progress.message.jclient.XMLMessage;
import progress.message.zclient.Envelope;

/**
 * Actional ESB Visitor.
 */
public class ActionalVisitor implements ESBVisitor, Cloneable {

	/**
	 * One shared logger, used by the static helpers as well as by instances.
	 */
	private static XQLog log = XQLogImpl.getInstance();

	/**
	 * Context-data key that tagInteraction sets to TRUE on interactions begun through
	 * beginClientInteraction and beginServerInteraction. isESBInteraction checks it to tell those
	 * apart from interactions other code left on the thread.
	 */
	public static final String INTERACTION_MARKER			= "Sonic.ESB.Interaction";

	/**
	 * Group name for endpoint interactions. It is the first URL segment, and
	 * setInteractionAttributes gives this group the plain service icon.
	 */
	public static final String NGSO_GROUP_ENDPOINT			= "ESB-JMSEndpoint";
	public static final String NGSO_GROUP_PROCESS			= "ESB-Process";
	public static final String NGSO_GROUP_SERVICE			= "ESB-Service";
	/**
	 * An operation equal to this empty string is treated as "no operation", so
	 * setInteractionAttributes leaves the op name unset.
	 */
	public static final String NGSO_NO_OPERATION			= "";

	/**
	 * Message-field keys written by setMessageFields. The process and service keys reuse the
	 * group-name strings.
	 */
	public static final String MSGFIELD_ESB_CONTAINER		= "ESB-Container";
	public static final String MSGFIELD_ESB_TOP_PROCESS_NAME= "ESB-Top-Process";
	public static final String MSGFIELD_ESB_PROCESS_NAME	= NGSO_GROUP_PROCESS;
	public static final String MSGFIELD_ESB_SERVICE_NAME	= NGSO_GROUP_SERVICE;
	/**
	 * Set only when the visitor params carry a reject or fault address.
	 */
	public static final String MSGFIELD_ESB_REJECT_ADDRESS	= "ESB-Reject-Address";
	public static final String MSGFIELD_ESB_FAULT_ADDRESS	= "ESB-Fault-Address";
	
	// Fault attributes
	public static final String MSGFIELD_ESB_FAULT_NAME		= "ESB-Fault-Name";
	public static final String MSGFIELD_ESB_FAULT_STRING	= "ESB-Fault-String";
	public static final String MSGFIELD_ESB_FAULT_CODE		= "ESB-Fault-Code";
	public static final String MSGFIELD_ESB_FAULT_SUBCODE	= "ESB-Fault-SubCode";

	/**
	 * System property that turns on per-call tracing. It is read once, when the class loads.
	 */
	public static final String VISITOR_TRACE 				= "com.bradetec.xqimpl.actional.lg.visitor.trace";
	/**
	 * System property read in each constructor. When set, it overrides the container's
	 * payload-capture setting.
	 */
	public static final String ENABLE_PAYLOAD_CAPTURE		= "actional.interceptor.enablePayloadCapture";

	// Set to true to turn off all reporting for Endpoint - NGSO support.
	public static final String DISABLE_ENDPOINT_NGSO		= "actional.interceptor.DisableEsbEndpointNGSO";
	/**
	 * When set, its parsed value replaces the default of true for s_useReplyToNGSO.
	 */
	public static final String ENABLE_REPLYTO_NGSO			= "actional.interceptor.enableReplyToNGSO";
	/**
	 * Boolean.getBoolean is true only when the property equals "true", ignoring case, so trust
	 * checks stay on by default.
	 */
	public static final String DISABLE_TRUST_ENFORCEMENT   	= "actional.interceptor.DisableTrustZoneEnforcement";
	public static final String DISABLE_ASYNC_REPLY_REPORTING = "actional.interceptor.DisableAsyncReplyReporting";
	public static final String DISABLE_ESBHEADER_REPORTING = "actional.interceptor.DisableESBHeaderReporting";

	/**
	 * Operation names for endpoint interactions. The legacy endpoint hooks pick send when the JMS
	 * message parameter is absent and receive otherwise.
	 */
	public static final String ENDPOINT_NGSO_RECEIVE_OP		= "receive";
	public static final String ENDPOINT_NGSO_SEND_OP		= "send";

	/**
	 * JMS string property that carries the remembered reply-to service name from a sender to the
	 * next receiver.
	 */
	public static final String REPLYTO_NGSO_HEADER			= "REPLY_TO_NGSO";

	// Identify temporary destination in a service name (String).
	private final static String TEMPORARY_DESTINATION		= "TemporaryDestination";

	// Identify temporary destination in a destination/peer (String).
	private final static String HTTPDIRECT_TEMP_DEST_IDENTIFIER = "HttpProtocolHandlerResponse";
	/**
	 * A destination name containing either identifier constant is treated as temporary by
	 * isDestinationTemp.
	 */
	private final static String TEMP_DESTINATION_IDENTIFIER = "$ISYS";

	// Used to report unassigned process step or standalone service.
	private static final String STANDALONE_SERVICE = "Standalone";

	/**
	 * receivedByStep compares an operation name against FAULT_OP and REJECT_OP to mark the server
	 * interaction as failed when no failure header is present.
	 */
	public static final String FAULT_OP 		= "(Fault)";
	public static final String REJECT_OP 		= "(Reject)";
	public static final String RESUBMIT_OP 		= "(Resubmit)";
	public static final String RETHROW_OP		= "(Rethrow)";
	public static final String TERMINATE_OP 	= "(Terminate)";

	/**
	 * Group labels for internal steps.
	 */
	public static final String FAULT_GROUP 		= "(InternalStep.Fault)";
	public static final String REJECT_GROUP 	= "(InternalStep.Reject)";
	public static final String RESUBMIT_GROUP 	= "(InternalStep.Resubmit)";
	public static final String RETHROW_GROUP 	= "(InternalStep.Rethrow)";
	public static final String TERMINATE_GROUP 	= "(InternalStep.Terminate)";
	
	public static final String TERMINAL_FAULT_GROUP 	= "(TerminalFaultGroup)";
	public static final String TERMINAL_REJECT_GROUP 	= "(TerminalRejectGroup)";
	
	/**
	 * sentToStep compares the service name against this label and reports nothing for it when
	 * async-reply reporting is disabled.
	 */
	public static final String ASYNCREPLY_GROUP 	= "(Async Reply)";

	// Used to report unassigned operation on a process entry step.
	private static final String PROCESS_ENTRY = "ProcessEntry";

	// Actional subnode. Uniquely identifies the ESB container to Flow.
	private static final String SUB_NODE_STR = XQContainer.getDomainName() + "." +
											   XQContainer.getMFContainerName() + "." +
											   XQContainer.getXQContainerName();

    // the name of message fail property.
    public final static String ACTIONAL_FAILURE_HEADER = "Actional.Failure";

	/// end key set
	private boolean m_capturePayload;

	/**
	 * Read once at class load. When true, receivedByStep records every message as trusted and
	 * records that no trust check ran.
	 */
	private static boolean s_disableTrustEnforcement = Boolean.getBoolean(DISABLE_TRUST_ENFORCEMENT);

	/**
	 * Endpoint reporting starts disabled. The static block changes it only when the
	 * DisableEsbEndpointNGSO property is present.
	 */
	private static boolean s_disableEndpointReporting	= true;
	/**
	 * Filled from the container in the static block. It controls whether the process change
	 * listener is registered, and whether sendToJMS copies failures into a message header.
	 */
	private static boolean s_enhancedStepReportingModeEnabled	= false;
	/**
	 * True by default. When true, a temporary reply destination is reported under the remembered
	 * service name plus ".REPLY" instead of a generic label.
	 */
	private static boolean s_useReplyToNGSO = true;

	private static boolean s_isTracing			 		= Boolean.getBoolean(VISITOR_TRACE);
	private static boolean s_disableAsyncReplyReporting = Boolean.getBoolean(DISABLE_ASYNC_REPLY_REPORTING);
    private static boolean s_disableESBHeaderReporting  = Boolean.getBoolean(DISABLE_ESBHEADER_REPORTING);
	/**
	 * When true, JMS interactions use the destination as the peer address and get a queue or topic
	 * peer type.
	 */
	private static boolean s_displayUnmanagedNodesForJMS = false; 
	
	/**
	 * Extra MIME-type prefixes that the legacy payload capture accepts, in addition to text/xml
	 * and application/xml.
	 */
	private static String[] s_payloadCaptureMimes;
	/**
	 * Chooses the single-part legacy capture in setLegacyPayload over the multi-part capture.
	 */
	private static boolean s_enableLegacyPayloadReportingMode = XQContainer.isLegacyPayloadReportingModeEnabled();

	/**
	 * Static member, Context associated with each thread.
	 */
	private static ThreadLocal s_runContext;

	static {
		// Runs once per class load, after the field initialisers above, so these container values
		// override the false defaults.
		s_enhancedStepReportingModeEnabled	= XQContainer.isEnhancedStepReportingModeEnabled();
		s_displayUnmanagedNodesForJMS	    = XQContainer.isUnmanagedJmsNodesEnabled();
		s_payloadCaptureMimes = XQContainer.getAdditionalPayloadCaptureMimeTypes();
		
        
		// create thread local
		s_runContext = new ThreadLocal()
		{
			// Called on a thread's first get(). Each thread therefore gets its own stack, and the
			// stack needs no locking.
			protected Object initialValue()
			{
				// create new instance for each new thread using this thread local
				return new ActionalContextStack();
			}
		};

		// Boolean.parseBoolean gives false for any value other than "true", ignoring case. Setting
		// the property to "false" or "no" therefore turns endpoint reporting on.
		String s = System.getProperty(DISABLE_ENDPOINT_NGSO);
		if (s != null) {
			s_disableEndpointReporting = Boolean.parseBoolean(s); 
		} 
		
		// Same rule as above: any value other than "true" turns reply-to naming off.
		s = System.getProperty(ENABLE_REPLYTO_NGSO);
		if (s != null) {
			s_useReplyToNGSO = Boolean.parseBoolean(s);
		}
	}

	/**
	 * Shared by all instances. It is created at most once, under the class lock in the
	 * constructor.
	 */
	private static ActionalProcessChangeListener s_actionalProcessChangeListener;

	/**
	 * JMS property and XQ header name under which the serialized correlation header travels
	 * between hops.
	 */
	public static final String LG_HEADER_PROPERTY = "LG_Header";

	/**
	 * Constructor
	 */
	ActionalVisitor() {

		// The system property wins whenever it is present, even with an unparsable value, which
		// parses to false. Otherwise the container setting decides.
		String s = System.getProperty(ENABLE_PAYLOAD_CAPTURE);
		if (s != null) {
			m_capturePayload = Boolean.parseBoolean(s); 
		} else {
			m_capturePayload = XQContainer.isPayloadCaptureEnabled();
		}

		// Instantiate Process Change Listener
		synchronized (ActionalVisitor.class) {
			// Locking on the class makes only the first instance built with enhanced step mode
			// register a listener, even when instances are built at the same time on several
			// threads.
			if (s_enhancedStepReportingModeEnabled && (s_actionalProcessChangeListener == null)) {
				s_actionalProcessChangeListener = new ActionalProcessChangeListener(this);
				XQContainer.getProcessEngine().getProcessChangeEventManager().registerProcessChangeListener(s_actionalProcessChangeListener);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	// this method is overridden as visibility change (protected -> public)
	public ActionalVisitor clone() throws CloneNotSupportedException{
		// Object.clone copies fields shallowly, so a clone has its own m_capturePayload while all
		// static state stays shared.
		return (ActionalVisitor)super.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	 public void receivedFromJMS(Map params) {

		// Opens a server interaction for a message taken from a JMS destination. Depending on the
		// endpoint flag, it either leaves the interaction open for receivedByStep or ends it at
		// once and keeps only a stub.
		ServerInteraction si = null;
        try {

            traceParameters("receivedFromJMS", params);

            String replyToDestination = (String) params.get("ESBVisitor.PARAM_REPLYTO");
            Message msg = (Message) params.get("ESBVisitor.PARAM_MESSAGE");
            JMSEndpointCfg endpointCfg = (JMSEndpointCfg) params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
            String brokerURL = (String) params.get("ESBVisitor.PARAM_JMS_BROKER_URL");
		    String brokerHost = (String) params.get("ESBVisitor.PARAM_JMS_BROKER_HOST");

            // Created fresh and tagged. An interaction already on the thread is only traced, not
            // ended.
            si = beginServerInteraction();

            // Extract transport headers and add to interaction
            InterHelpJms.extractTransportHeaders(msg, si);
      
            // Takes the context from the params map, or creates one and puts it there, so later
            // hooks in the same call chain see the same object.
            ActionalRuntimeContext actCtx = createActionalRuntimeContext(params);
	        // A receive is reported as one-way and never as a failure at this point.
	        setJMSInteractionAttributes(si, msg, replyToDestination, endpointCfg, brokerURL, brokerHost, ENDPOINT_NGSO_RECEIVE_OP, actCtx, true, false);

            // With endpoint reporting off, the interaction stays open on the thread. The flag
            // tells receivedByStep to reuse it through ServerInteraction.get() instead of
            // beginning a new one, and tells sentToStep to report nothing.
            if (s_disableEndpointReporting) {
                actCtx.setReceivedFromJms(true);
            }
            else {
                if (s_isTracing) {
                    traceInteraction("receivedFromJMS", si);
                }

                // When ESB Endpoint reporting is enabled, we want to preserve inbound SI for sentToServiceStep
                actCtx.setParentServerInteractionStub(si.split());
                // The split just above keeps a stub, so later client interactions can still link
                // to this interaction after it ends here.
                si.end();
            }
        }
        catch (Exception ex) {
           // Logs the exception and ends the server interaction only if it was already created.
           endSi(ex, si);
        }
    }

	/**
	 * {@inheritDoc}
	 */
	public void sendToJMS(Map params) {

		ClientInteraction ci = null;

		try {
			// Has two modes. A normal call begins a client interaction, writes its header into the
			// JMS message and detaches it into the context. A call carrying "End CI" re-attaches
			// that detached interaction and ends it.
			traceParameters("sendToJMS", params);

			XQMessage xqMsg = (XQMessage) params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			// May be null when no earlier hook attached a context to this message.
			ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMsg);

			// remove() takes the marker out of the map so it is not seen again. Any non-null value
			// counts as the marker.
			Object paramEndCI = params.remove("End CI");
			if (null != paramEndCI) {
				if (null != actCtx) {
					// Taking the stub out of the context means a repeated "End CI" call finds
					// nothing and ends nothing twice.
					InteractionStub ciStub = actCtx.getCurrentClientInteractionAndRemoveFromContext();
					if (null != ciStub) {
						Interaction ciAttached = (Interaction)ClientInteraction.attach(ciStub);
	                    // An interaction without this class's tag is traced and left open.
	                    if (!isESBInteraction(ciAttached)) {
	                    	trace("sendToJMS: End called on foreign client interaction, please contact Acme Customer Support");
	                    	traceInteraction("sendToJMS End",ciAttached);
	                    	return;
	                    }

						ciAttached.end();
						ciAttached = null;
					}
				}
				return;
			}

			// Client Interaction Generation

		    String replyToDestination = (String) params.get("ESBVisitor.PARAM_REPLYTO");
		    Message msg = (Message) params.get("ESBVisitor.PARAM_MESSAGE");
			JMSEndpointCfg endpointCfg = (JMSEndpointCfg) params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
		    String brokerURL = (String) params.get("ESBVisitor.PARAM_JMS_BROKER_URL");
		    String brokerHost = (String) params.get("ESBVisitor.PARAM_JMS_BROKER_HOST");
		    // Sends are always reported as one-way here.
		    Boolean isOneway = Boolean.TRUE;

			// Begun before the context is created below. With no prior context there is no stub,
			// so the client interaction links only to whatever server interaction is already on
			// the thread.
			ci = beginClientInteraction(actCtx);
			// Reads the failure text without removing it, so the removing read further down can
			// still find it.
			boolean failure = (getLGFailureMessage(xqMsg, false) != null);

			// Makes sure a context exists from here on, attaching a new one to the message's
			// sideband properties if needed.
			actCtx = createActionalContextIfNull(xqMsg, actCtx);
			setJMSInteractionAttributes(ci, msg, replyToDestination, endpointCfg, brokerURL, brokerHost, null, actCtx, isOneway, failure);

			try {
				// The receiving side can read this property to continue the flow. A failure to
				// write it is only logged and does not stop reporting.
				msg.setStringProperty(LG_HEADER_PROPERTY, InterHelpBase.writeHeader(ci, true));
			}
			catch (Exception ex) {
				log.logWarning(ex);
			}

			// Only when endpoint reporting is off and enhanced step mode is off, the failure text
			// is removed from the sideband and copied into a message header. receivedByStep
			// removes and reports that header on the next step.
			if (s_disableEndpointReporting && !s_enhancedStepReportingModeEnabled) {
				String failureMessage = getLGFailureMessage(xqMsg, true);
				
				if (failureMessage != null) {
					
					try {
						xqMsg.setStringHeader(ACTIONAL_FAILURE_HEADER, failureMessage);
					}
					catch (XQMessageException ex) {
						// ignore
					}
					
					ci.setFailure(failureMessage);
				}
			}

			if (s_isTracing) {
				traceInteraction("sendToJMS", ci);
			}

			// inject manifest after creating CI.
			ci.requestAnalyzed();
			// The interaction is not ended here. It stays open until a later "End CI" call
			// re-attaches the stored stub.
			actCtx.setCurrentClientInteraction(ci.detach());
		}
		catch(Exception ex) {
			// On any exception the client interaction, if it was begun, is ended at once with the
			// exception as debug info, so it is not left open.
			log.logWarning(ex);
			if (null != ci) {
				ci.addDebugInfo("Ending this early due to exception", ex);
				ci.end();
			}
		}
	}

	//**********Legacy JMS interceptor code for receivedFromEndpoint/sentToEndpoint hooks *****************

    public void receivedFromEndpointLegacy(Map params) {

		// Reports a message arriving at a JMS endpoint as a short server interaction. Its stub
		// becomes the parent for the next client interaction. Does nothing while endpoint
		// reporting is disabled.
		if (s_disableEndpointReporting)
			return;

		ServerInteraction si = null;

        try {

		    traceParameters("receivedFromEndpoint", params);
		    Message msg = (Message) params.get("ESBVisitor.PARAM_MESSAGE");
			String endpointName = null;
			JMSEndpointCfg endpointCfg = (JMSEndpointCfg) params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
			XQMessage xqMsg = (XQMessage) params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMsg);

 			// Temporary destination names are replaced through formatServiceName before they are
 			// reported.
 			if (endpointCfg != null) {
				endpointName = formatServiceName(actCtx, endpointCfg.getConfig().getName());
			} else {
				endpointName = formatServiceName(actCtx, (String) params.get("ESBVisitor.PARAM_ENDPOINT_NAME"));
			}

            // Correlation with upstream comes from the manifest stored in the context, not from
            // the JMS message.
            si = beginServerInteraction();

            // Set Manifest
			setCorrelationHeader(si, actCtx);

			// Set PeerAddress
			si.setPeerAddr(getLocalHostName());

			// Example: a call with no JMS message is reported as "send", and one with a message as
			// "receive".
			String operation = (msg == null) ? ENDPOINT_NGSO_SEND_OP:ENDPOINT_NGSO_RECEIVE_OP;

            // The XQ message is not used by setInteractionAttributes; only the names and the false
            // process flag shape the URL and icons.
            setInteractionAttributes(si, xqMsg, NGSO_GROUP_ENDPOINT, endpointName, operation, false);

			// Set Payload
			setPayload(si, xqMsg);
            setMessageFields(si, params);

			// This read removes the sideband failure, so a later hook does not report the same
			// failure again.
			String failureMessage = getLGFailureMessage(xqMsg, true);
				
			if(failureMessage != null) {
			   
			   si.setFailure(failureMessage);
			}

			if (s_isTracing) {
                traceInteraction("receivedFromEndpoint", si);
			}

			// will end this interaction in finally block
 	        si.setOneWay(true);
			// Marked as analysed and one-way before splitting, so the stub carries those settings.
			si.requestAnalyzed();
			// The stub is stored before the finally block ends the interaction. A context is
			// created on the message if none exists.
			createActionalContextIfNull(xqMsg, actCtx).setParentServerInteractionStub(si.split());
	    } catch(Exception ex) {
		    log.logWarning(ex);
	    }
	    finally {

			// Runs on success and on failure. On success the interaction ends after its split
			// above.
			if (null != si) {
				si.end();
			}
		}
	}

     //**********Legacy JMS interceptor code *****************

	

	/** {@inheritDoc} */
    public void receivedFromEndpoint(Map params) {
	    // Guards the legacy method so that no exception reaches the caller.
	    try {
	        // Nothing to report here when endpoint reporting is disabled.
		    if (s_disableEndpointReporting)
			    return;

	        receivedFromEndpointLegacy(params);
	    } catch(Exception ex) {
		    log.logWarning(ex);
	    }
    }

	// look to see if there is correlation header on the actional context and set it for the
	// CorrelationHeader attribute
	private void setCorrelationHeader(ServerInteraction si, ActionalRuntimeContext actCtx) {
		// Copies the stored correlation header into the interaction, so it is linked to the hop
		// that wrote the header. A bad header is logged and attached as debug info instead of
		// stopping the hook.
		if( null != actCtx && null != actCtx.getActionalManifest()){
			try {
				InterHelpBase.readHeader( actCtx.getActionalManifest(), si );
			}
			catch(Exception ex) {
				log.logWarning(ex);
				if (null != si) {
					si.addDebugInfo("Failed to read manifest", ex);
				}
			}
		}
	}

	/**
	 * Works in the opposite direction to setCorrelationHeader: it serializes the given client
	 * interaction's header and stores it as the context's manifest, creating a context on the
	 * message if needed.
	 */
	private void getCorrelationHeader(ClientInteraction ci, ActionalRuntimeContext actCtxParam, XQMessage xqMessage) {
		ActionalRuntimeContext actCtx = actCtxParam;
		try {
			actCtx = createActionalContextIfNull(xqMessage, actCtx);
			String correlationHeader = InterHelpBase.writeHeader(ci, true);
			actCtx.setActionalManifest(correlationHeader);
		}
		catch(Exception ex) {
			log.logWarning(ex);
		}
	}

	/** {@inheritDoc} */
	public void sentToEndpoint(Map params) {
		// Catches anything the legacy method throws, so the visitor call never fails.
		try{
		    if (s_disableEndpointReporting)
		        return;

            sentToEndpointLegacy(params);
		}
		catch(Exception ex) {
			log.logWarning(ex);
		}
	}

    /**
     * Legacy endpoint reporting for messages sent to an endpoint.
     */
	public void sentToEndpointLegacy(Map params) {

		// Reports a message handed to a JMS endpoint as a client interaction that is ended before
		// returning. Its header is stored as the context's manifest for the next hop.
		ClientInteraction ci = null;

		try {
		    if (s_disableEndpointReporting)
			    return;

    		traceParameters("sentToEndpoint", params);
		    Message msg = (Message) params.get("ESBVisitor.PARAM_MESSAGE");
			String endpointName = null;
			JMSEndpointCfg endpointCfg = (JMSEndpointCfg) params.get("ESBVisitor.PARAM_JMS_ENDPOINT_CFG");
			XQMessage xqMsg = (XQMessage) params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMsg);

			if (endpointCfg != null) {
				endpointName = formatServiceName(actCtx, endpointCfg.getConfig().getName());
			}
			else {
    			endpointName = formatServiceName(actCtx, (String) params.get("ESBVisitor.PARAM_ENDPOINT_NAME"));
			}

			// formatServiceName passes null through unchanged, so a missing name from both sources
			// ends up here and nothing is reported.
			if (null == endpointName) {
				log.logDebug("sentToEndpoint: No endpoint name supplied, ignoring.");
				return;
			}
			ci = beginClientInteraction(actCtx);

			// Same choice as on the receiving side: an absent JMS message gives "send".
			String operation = (msg == null) ? ENDPOINT_NGSO_SEND_OP:ENDPOINT_NGSO_RECEIVE_OP;

			setInteractionAttributes(ci , xqMsg, NGSO_GROUP_ENDPOINT, endpointName, operation, false);

			ci.setPeerAddr(getLocalHostName());
			
		    // Set Manifest
			getCorrelationHeader(ci, actCtx, xqMsg);

			// Set Payload
			setPayload(ci, xqMsg);
            setMessageFields(ci, params);

			// Reads the failure text without removing it, so it remains for later hooks.
			String failureMessage = getLGFailureMessage(xqMsg, false);
				
			if(failureMessage != null) {
				ci.setFailure(failureMessage);
			}
			if (s_isTracing) {
	   		    traceInteraction("sentToEndpoint", ci);
			}

		}
		catch (Exception ex) {
			log.logWarning(ex);
		}
		finally {
			// Ends the client interaction whether reporting succeeded or threw.
			if (null != ci) {
				ci.end();
			}
		}
    }

	/**
	 * {@inheritDoc}
	 */
	public void receivedByStep(Map params) {

		// Opens, or reuses, the server interaction for a message entering a service or process
		// step. It names the interaction from the process, step and service, decides failure and
		// trust, then either ends it or splits it into the context and pushes the context on the
		// thread stack.
		ServerInteraction si = null;

		try {
			// Hack for DebugInternalService due to triggering the internal step interceptor.
			String serviceName = (String) params.get("ESBVisitor.PARAM_SERVICE_NAME");
			// For this one service name the method returns before any interaction or context work.
			if( null != serviceName && serviceName.equals("DebugInternalStepInterceptor")) {
				trace("receivedByStep skipped for DebugInternalService");
				return;
			}

			traceParameters("receivedByStep", params);

			XQMessage xqMessage = (XQMessage) params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			// Drops the peer-address headers that a JMS interceptor may have added, so they do not
			// travel on with the message.
			removeJMSInterceptorPeerHeaders(xqMessage);
			ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMessage);
			
			// An "End SI" marker makes this call close the thread's current server interaction
			// instead of opening one. The marker is removed from the map.
			if (params.remove("End SI") != null) {

                // Ends only when a context exists and the thread holds a server interaction. A
                // missing interaction is warned about only when a service name was given.
                if (actCtx != null &&  ServerInteraction.get() != null){
                    si = ServerInteraction.get();
                    endStepServerInteraction(si, actCtx);
                }
				else if (null != serviceName) {
					log.logWarning("Expected to find interaction but found none. Please contact Acme Customer Support");
				}
				return;
			}

			XQParameters xqParams = (XQParameters) params.get("ESBVisitor.PARAM_XQ_PARAMETERS");
			String processName = (String) params.get("ESBVisitor.PARAM_PROCESS_NAME");

			// Falls back on XQParameters here, which assumes the parameters object is present.
			if (processName == null) {
					processName = xqParams.getParameter("SonicXQ.ProcessName", 1);
			}
			// Copies any "LG_Header" from the message into the context, creating one if needed.
			// The context is then fetched again because a newly created one exists only in the
			// sideband property.
			getCorrelationHeaderFromMsg(xqMessage, actCtx);
			actCtx = getActionalRuntimeContext(xqMessage);

			String stepName = (String) params.get("ESBVisitor.PARAM_STEP_NAME");
  			if (stepName == null) {
  				stepName = xqParams.getParameter("SonicXQ.ProcessStep", 1);
  			}

			// A service name absent from both params and XQParameters is reported as
			// "(NotSpecified)".
			if (serviceName == null) {
				serviceName = xqParams.getParameter("SonicXQ.ServiceName", 1);
				if(null == serviceName) {
					log.logDebug("No service name supplied to receivedByStep");
					serviceName = "(NotSpecified)";
				}
			}

			actCtx = createActionalContextIfNull(xqMessage, actCtx);

			// The group is the formatted service name, so a temporary destination becomes its
			// reply-to name or TEMPORARY_DESTINATION.
			String ngsoGroup = formatServiceName(actCtx, serviceName);

			// Get NGSO service/operation params.
			String ngsoService = (String) params.get("ESBVisitor.PARAM_NGSO_SERVICE");
			String ngsoOperation = null;

			// Service and operation selection when params give no service. Without a process,
			// BPEType services report as ProcessEntry and all others as Standalone, with no
			// operation. Example: process "Order" at step "Validate" gives service "Order" and
			// operation "Validate".
			if (ngsoService == null) {
				if (processName == null) {
					String serviceType = xqParams.getParameter("SonicXQ.ServiceType", 1);
					// Throws NullPointerException when the service type parameter is absent; the
					// catch block below then logs it.
					if (serviceType.equals("BPEType")) {
						ngsoService = PROCESS_ENTRY;
					}
					else {
		                ngsoService = STANDALONE_SERVICE;
					}
                }
				else {
                    ngsoService = processName;
                    ngsoOperation = stepName;
                }
            }

            // The flag is read and then cleared, so only the first step after a JMS receive reuses
            // the open interaction.
            boolean receivedFromJms = actCtx.getReceivedFromJms();

            actCtx.setReceivedFromJms(false);

            // After a JMS receive, the interaction from receivedFromJMS is still on the thread and
            // is reused. Otherwise a new one is begun and correlated from the context's manifest.
            if (receivedFromJms) {
                    si = ServerInteraction.get();
            } else {
                    si = beginServerInteraction();
                    si.setPeerAddr(getLocalHostName());
                    setCorrelationHeader(si, actCtx);
            }

		    // The process flag selects the process and step icons over the standalone ones.
		    setInteractionAttributes(si, xqMessage, ngsoGroup, ngsoService, ngsoOperation, (processName != null));
            if (!receivedFromJms) {
			    setPayload(si, xqMessage);	   // set payload if NOT flowing from endpoint interceptor.
            }
            // After setMessageFields, the interaction is marked one-way.
            setMessageFields(si, params);
			si.setOneWay(true);

			// Look in both the 'Actional.Failure' message header and in the
			// interaction operation name.
			String failure = null;
			// removeHeader takes the failure header off the message, so the next step does not
			// report it again. Read errors are ignored and leave failure null.
			try {
				failure = (String) xqMessage.removeHeader(ACTIONAL_FAILURE_HEADER);
			}
			catch(Exception ex) { }

			// Without a header, a FAULT_OP or REJECT_OP operation name marks failure with a fixed
			// text. Any other name leaves the interaction successful.
			if (failure == null
				&& null != ngsoOperation
				&& ngsoOperation.equals(FAULT_OP)) {
					failure = "Message has Faulted.";
			}
			else if (failure == null
				&& null != ngsoOperation
				&& ngsoOperation.equals(REJECT_OP)) {
					failure = "Message has RMEd.";
			}

			if ( failure != null ) {
				si.setFailure(failure);
			}

			// do the trust zone enforcement.
			try {
			    // Short-circuit order matters: checkTrust runs only when enforcement is on and the
			    // interaction came straight from a JMS receive. In all other cases the message
			    // counts as trusted.
			    boolean trusted = s_disableTrustEnforcement
			       || (!receivedFromJms)
			       || InterHelpTrust.checkTrust(si);
			    // The finally block records whether a check was due, even if checkTrust throws.
			    actCtx.setTrustVerificationStatus(trusted);
			} finally {
			    // save whether the trust zone check was performed
			    actCtx.setTrustCheckPerformed(!s_disableTrustEnforcement);
			}

			if (s_isTracing) {
			    traceInteraction("receivedByStep", si);
			}
            // An "Actional.EndSI" marker ends the interaction now. Otherwise it is split and the
            // stub kept as parent for the step's outgoing client interactions.
            if(params.remove("Actional.EndSI")!=null){
                endStepServerInteraction(si,actCtx);
            }
            else {
                actCtx.setParentServerInteractionStub(si.split());
            }
            // Pushes or replaces the top of this thread's context stack. beforeDispatch reads that
            // top entry.
            setCurrentVisitorContext(actCtx);
		}
		catch (Exception ex) {
            // Any failure above ends the interaction, if it exists, so it is not left open on the
            // thread.
            endSi(ex, si);

        }

	}

    /**
     * Shared cleanup for the server-side hooks: it logs the exception, then ends the interaction
     * if one was created.
     */
    private static void endSi(Exception ex, ServerInteraction si) {
        log.logWarning(ex);
        if (null != si) {
            si.end();
        }
    }

	/**
	 * Header names are local constants. Each header is removed only if present, and a message
	 * exception is logged at debug level.
	 */
	private void removeJMSInterceptorPeerHeaders(XQMessage xqMessage) {


		final String PRODUCER_PEER_ADDRESS = "LG_Header_Producer_PeerAddress";
		final String REPLY_TO_PEER_ADDRESS = "LG_Header_ReplyTo_PeerAddress";

		try{
			if(xqMessage.containsHeader(PRODUCER_PEER_ADDRESS)){
				xqMessage.removeHeader(PRODUCER_PEER_ADDRESS);
			}

			if(xqMessage.containsHeader(REPLY_TO_PEER_ADDRESS)){
				xqMessage.removeHeader(REPLY_TO_PEER_ADDRESS);
			}
		} catch(XQMessageException e) {
			log.logDebug(e);
		}
	}

	/**
	 * markElapsed is called before ending, so the recorded time ends here rather than being
	 * computed at end().
	 */
	private void endStepServerInteraction(ServerInteraction si, ActionalRuntimeContext actCtx) {

			// stop Flow from auto calculating the elapsed time.
			si.markElapsed();
			endServerInteraction(si);
	}

	/**
	 * {@inheritDoc}
	 */
	public void sentToIntracontainer(Map params) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void receivedFromIntracontainer(Map params) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void sentToStep(Map params) {

		// Reports a message leaving a step towards another service or step as a client interaction
		// that ends before return. Its header is written into the message as "LG_Header" for the
		// receiving step.
		ClientInteraction ci = null;

		try {

			// Hack for DebugInternalService
			String serviceName = (String) params.get("ESBVisitor.PARAM_SERVICE_NAME");
			if( null != serviceName && serviceName.equals("DebugInternalStepInterceptor")) {
				trace("sentToStep skipped for DebugInternalService");
				return;
			}

			// Async-reply traffic is skipped only when its reporting is disabled.
			if (s_disableAsyncReplyReporting &&
				null != serviceName &&
				serviceName.equals(ASYNCREPLY_GROUP)) { return; }

			traceParameters("sentToStep", params);

			XQMessage xqMessage = (XQMessage) params.get("ESBVisitor.PARAM_XQ_MESSAGE");

			ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMessage);

            // While the JMS-receive flag is still set, this hook reports nothing.
            if(actCtx != null && actCtx.getReceivedFromJms()){
                return;
            }

			String processName = (String) params.get("ESBVisitor.PARAM_PROCESS_NAME");

			XQParameters xqParams = (XQParameters)params.get("ESBVisitor.PARAM_XQ_PARAMETERS");

			// The service name falls back from params to XQParameters to "Internal". It is then
			// formatted for temporary destinations.
			if (serviceName == null) {
				serviceName = xqParams.getParameter("SonicXQ.ServiceName", 1);
			}
			if (null == serviceName) {
				serviceName = "Internal";
			}
			serviceName = formatServiceName(actCtx, serviceName);

			String stepName = (String) params.get("ESBVisitor.PARAM_STEP_NAME");
  			// Unlike the process lookup below, the step lookup tolerates a missing parameters
  			// object.
  			if ((stepName == null) && (null != xqParams)) {
  				stepName = xqParams.getParameter("SonicXQ.ProcessStep", 1);
			}

			// NGSO group.
			String ngsoGroup = serviceName;

			// NGSO service/operation params.
			String ngsoService = null;
			String ngsoOperation = null;

			// Same service and operation rules as in receivedByStep. Here params never supply the
			// service.
			if (processName == null) {
				String serviceType = xqParams.getParameter("SonicXQ.ServiceType", 1);
				if (serviceType.equals("BPEType")) {
					ngsoService = PROCESS_ENTRY;
				}
				else {
	                ngsoService = STANDALONE_SERVICE;
				}
            }
			else {
                ngsoService = processName;
                ngsoOperation = stepName;
            }

			// Linked to the context's stub when there is one, otherwise to the thread's current
			// server interaction.
			ci = beginClientInteraction(actCtx);
			ci.setPeerAddr(getLocalHostName());

			setInteractionAttributes(ci, xqMessage, ngsoGroup, ngsoService, ngsoOperation, (processName != null));
			setPayload(ci, xqMessage);
            setMessageFields(ci, params);

			if (s_isTracing) {
				traceInteraction("sentToStep", ci);
			}

			// Set Manifest
			getCorrelationHeader(ci, actCtx, xqMessage);
			// The manifest must be generated first, on the line above, so the header written into
			// the message belongs to this client interaction.
			setCorrelationInMessage(xqMessage, actCtx);

			// Set just before the finally block ends the interaction.
			ci.setOneWay(true);
		}
		catch (Exception ex) {
			 log.logWarning(ex);
		}
		finally {
			// Ends on every path once begun, including failures.
			if (null != ci) {
				ci.end();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void sentToWebService(Map params) {

		// Reports an outbound web-service call as a client interaction. The interaction is left
		// open and detached into the context until receivedFromWebService ends it, and its header
		// is handed back through the params map.
		ClientInteraction ci = null;

		try {
 			traceParameters("sentToWebService", params);
			XQMessage xqMessage = (XQMessage) params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			ESBWSCommand scriptCmd = (ESBWSCommand)params.get("ESBVisitor.PARAM_ESBWS_COMMAND");
            Boolean isRequestResponse = (Boolean) params.get("ESBVisitor.PARAM_IS_REQUEST_RESPONSE");

			boolean isFaultRequest = false;
			
			// An unwrap is not reported; a fault is reported as a failure, with its failure
			// text stored as a sideband property and read back further down.
			if (scriptCmd.getCommandType() == ESBWSCommand.ESBWS_UNWRAP) {
				return;
			}
			else if (scriptCmd.getCommandType() == ESBWSCommand.ESBWS_FAULT) {
				((XQMessageInternal)xqMessage).addSidebandProperty("SonicESB.LG_REPORT_FAILURE", "Fault ESBWS generated fault");
				// Remembers the fault, so the failure text stored above is reported further down.
				isFaultRequest = true;
			}

			ESBWSSoapInfo soapInfo = scriptCmd.getSOAPInfo();
			String url = null;
			if (null != soapInfo) {
				url = soapInfo.getEndpointURL();
			}
			// Without a SOAP endpoint URL nothing is reported. A fault's sideband failure text
			// then stays on the message.
			if (null == url) {
				return;
			}
			if ( (scriptCmd.getCommandType() == ESBWSCommand.ESBWS_FAULT)
				|| (scriptCmd.getCommandType() == ESBWSCommand.ESBWS_RESPONSE))
			{

				// This placeholder URL for faults and responses is not a real target, so it is
				// not reported.
				if ( url.equals("http://www.bradetec.com/esb/replyto-destination-required"))
				{
					return;
				}
			}

			ActionalRuntimeContext actCtx = getActionalRuntimeContext(xqMessage);
			// The context may be null here. It is created only after the interaction is described.
			ci = beginClientInteraction(actCtx);

			ci.setUrl(url);
			// A request-response call is two-way; all others are one-way. The flag must be present
			// in params.
			ci.setOneWay(!isRequestResponse.booleanValue());
            trace("Setting oneway flag in client interaction to: " + !isRequestResponse.booleanValue());

			
			String peerAddr = null;
			try {
				// The peer is the URL's host. If the URL cannot be parsed the whole string is
				// used, and a blank host falls back to "localhost".
				URL u = new URL(url);
				peerAddr = u.getHost();
			} catch(Exception ex) {
				peerAddr= url;
			}
			
			if ( (null == peerAddr) || (peerAddr.trim().equals("")) )
    	    {
                peerAddr = getLocalHostName();
    	    }

			ci.setPeerAddr(peerAddr);
			ci.setOpName(scriptCmd.getOperationName());

			if(isFaultRequest) {
				// Removes the sideband failure text set above, so it is reported once, on this
				// interaction.
				ci.setFailure(getLGFailureMessage(xqMessage, true));
			}
			
			setPayload(ci, xqMessage);

			if (s_isTracing) {
				traceInteraction("callWebService", ci);
			}

			// Makes sure a context exists, then stores this interaction's header as its manifest.
			actCtx = createActionalContextIfNull(xqMessage, actCtx);
			getCorrelationHeader(ci, actCtx, xqMessage);

			// Returns the header to the caller through the params map under LG_HEADER_PROPERTY.
			if(actCtx.getActionalManifest() != null){
			    params.put(LG_HEADER_PROPERTY, actCtx.getActionalManifest());
			}

			// inject manifest after creating CI.
    	    ci.requestAnalyzed();
			// Left open and detached. receivedFromWebService takes the stub back out of the
			// context and ends the interaction.
			actCtx.setCurrentClientInteraction(ci.detach());

		}
		catch (Exception ex)
    	{
			log.logWarning(ex);
			if (null != ci) {
				ci.end();
			}
    	}
    }

    /**
     * {@inheritDoc}
     */
    public void receivedFromWebService(Map params) {

		// Closes the client interaction opened by sentToWebService. It adds a fault response and
		// payload when the response came from a real SOAP endpoint.
		ClientInteraction ci = null;

        try {

			traceParameters("receivedFromWebService", params);

			// The context comes from params rather than from the message sideband, unlike most
			// hooks.
			ActionalRuntimeContext actCtx = (ActionalRuntimeContext) params.get("ESBVisitor.PARAM_RUNTIME_CONTEXT");
			if (null != actCtx) {
				// Removing the stub means a second call for the same context finds nothing to end.
				InteractionStub ciStub = actCtx.getCurrentClientInteractionAndRemoveFromContext();
				if (null != ciStub) {
					ci = ClientInteraction.attach(ciStub);
				}
			}
			// No stored interaction means there is nothing to report or end.
			if (null == ci) {
				return;
			}
			ESBWSCommand scriptCmd = (ESBWSCommand)params.get("ESBVisitor.PARAM_ESBWS_COMMAND");
			
			ESBWSSoapInfo soapInfo = scriptCmd.getSOAPInfo();
			
			boolean isWebServiceResponse = false;
			// Only responses with SOAP info and an endpoint URL count as web-service responses. A
			// fault response string then marks the interaction failed.
			if (soapInfo != null && soapInfo.getEndpointURL() != null)
			{
				isWebServiceResponse = true;
				
				String faultResponse = (String)params.get("ESBVisitor.PARAM_WS_FAULT_RESPONSE");
				
				if (null != faultResponse) {
					ci.setFailure(faultResponse);
				}
			}
			
			if ( isWebServiceResponse ) {
				XQMessage xqMessage = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
				if (null != xqMessage) {
					setPayload(ci, xqMessage);
				}
			}

			if (s_isTracing) {
       			traceInteraction("receivedFromWebService", ci);
			}
        }
        catch (Exception ex) {
			 log.logWarning(ex);
        }
        finally {

			// Unlike sendToJMS, an untagged interaction is still ended here after a warning and
			// debug info.
			if (null != ci) {
				if (!isESBInteraction(ci)) {
					log.logWarning("receivedFromWebService: End called on foreign interaction, please contact Acme Customer Support");
					ci.addDebugInfo("receivedFromWebService: End called on foreign interaction");
					traceInteraction("receivedFromWebService End",ci);
	 			}
				ci.end();
				ci = null;
			}
        }
    }

    /**
   	 * {@inheritDoc}
     */
    public void beforeDispatch(Map params) {

    	// Prepares a sub-flow dispatch. It records the current stack depth and gives the
    	// dispatched message a clone of the top context, so the sub-flow's changes do not alter
    	// the caller's context.
    	try {
    		traceParameters("beforeDispatch", params);

			ActionalContextStack contextStack = (ActionalContextStack)s_runContext.get();
			// The depth is taken before the sub-flow starts, so afterDispatch can prune back to
			// exactly this size.
			int stackDepth = contextStack.getStackDepth();

    		// Sets the flag that makes the next pushContext push a new entry instead of replacing
    		// the top.
    		contextStack.newSubFlowStarted();

			XQMessageInternal xqMessage = (XQMessageInternal) params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			if (null != xqMessage) {
				ActionalRuntimeContext actCtx = (ActionalRuntimeContext)contextStack.getTopContext();
				if (null != actCtx) {
                     // A clone is attached rather than the original, so hooks in the sub-flow work
                     // on their own copy.
                     xqMessage.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", actCtx.clone());

					trace("beforeDispatch: Setting visitor context in dispatched message. Actional context stack depth: "
						+ stackDepth);
				}
				// The depth is recorded only when a message was supplied. Without it,
				// afterDispatch does not prune.
				params.put("Current-Stack-Depth", stackDepth);
			}
		}
		catch(Exception ex) {
			log.logWarning(ex);
		}
    }

    /**
   	 * {@inheritDoc}
     */
    public void afterDispatch(Map params) {

    	// Restores the thread's context stack after a dispatch returns. Example: a depth of 2
    	// recorded by beforeDispatch and a stack grown to 4 during the sub-flow pops two entries.
    	try {
    		traceParameters("afterDispatch", params);

			ActionalContextStack contextStack = (ActionalContextStack)s_runContext.get();
			Integer stackDepthInteger = (Integer)params.get("Current-Stack-Depth");

			if(null != stackDepthInteger) {
				int stackDepth = stackDepthInteger.intValue();
				trace("afterDispatch: Changing context stack depth: " + stackDepth);
				contextStack.delete(stackDepth);
			}
		}
		catch(Exception ex) {
			log.logWarning(ex);
		}
    }

	/**
   	 * {@inheritDoc}
     */
	public void end(Map params) {

    	// Finishes a message's processing on this thread. It ends the current server interaction
    	// if this class tagged it, then empties the whole context stack.
    	try {
			traceParameters("end", params);
			ServerInteraction si = ServerInteraction.get();
			if (s_isTracing) {
				traceInteraction("end", si);
			}
			if (null != si) {
				// An untagged interaction is left open and only traced and noted in its debug
				// info.
				if (!isESBInteraction(si)) {
					trace("end: End called but only a foreign interaction found, please contact Acme Customer Support");
					si.addDebugInfo("end: End called on foreign interaction");
					traceInteraction("end foreign",si);
				} else {
					endServerInteraction(si);
				}
			}
			ActionalContextStack contextStack = (ActionalContextStack)s_runContext.get();
			// Cleared whether or not an interaction was found, so no contexts carry over to the
			// thread's next message.
			contextStack.clearAll();
		}
		catch(Exception ex) {
			log.logWarning(ex);
		}
	}

	//===================================================================
	// Helper Classes.
	//===================================================================

	/**
	 * Set common message fields.
	 *
	 * @param interaction Actional Interaction.
	 * @param params Parameter to Vistor call.
	 */
	private void setMessageFields(Interaction interaction, Map params) {

		// The container name is always set. The other fields depend on which params are present.
		interaction.setMsgField(MSGFIELD_ESB_CONTAINER, XQContainer.getXQContainerName(), true);

		XQAddress rejAddress = (XQAddress) params.get("ESBVisitor.PARAM_REJECT_ADDRESS");
		if(rejAddress!=null){
			interaction.setMsgField(MSGFIELD_ESB_REJECT_ADDRESS, rejAddress.toString(), true);
		}
		// Fault header details are copied only when a fault address was supplied.
		XQAddress faultAddress = (XQAddress) params.get("ESBVisitor.PARAM_FAULT_ADDRESS");
		if(faultAddress!=null){
			interaction.setMsgField(MSGFIELD_ESB_FAULT_ADDRESS, faultAddress.toString(), true);
			XQMessage xqMsg = (XQMessage)params.get("ESBVisitor.PARAM_XQ_MESSAGE");
			setFaultMessageFields(interaction, xqMsg);
		}

		XQParameters xqParams = (XQParameters) params.get("ESBVisitor.PARAM_XQ_PARAMETERS");

		// Process and top-level process names come from XQParameters. The service name comes from
		// params and is set only when present.
		if (xqParams != null) {
			String processName = xqParams.getParameter("SonicXQ.ProcessName", 1);
			interaction.setMsgField(MSGFIELD_ESB_PROCESS_NAME, processName, true);

			String serviceName = (String) params.get("ESBVisitor.PARAM_SERVICE_NAME");
		    if (null != serviceName) {
			   interaction.setMsgField(MSGFIELD_ESB_SERVICE_NAME, serviceName, true);
	        }

			String topName = xqParams.getParameter("SonicXQ.TopLevelProcessName", 1);
			interaction.setMsgField(MSGFIELD_ESB_TOP_PROCESS_NAME, topName, true);
		}

		// Dumps the resulting fields only when debug logging is on.
		if (log.isDebugLoggingEnabled()) {
			Map fields = interaction._getMsgFieldValues();
			log.logDebug("Message fields: " + ((null == fields) ? "<none>" : fields.toString()));
		}
	}
	
	/**
	 * Set fault message fields.
	 *
	 * @param interaction Actional Interaction.
	 * @param xqMsg XQ message object.
	 */
	private void setFaultMessageFields(Interaction interaction, XQMessage xqMsg) {
		// Each fault header is copied only if present. Any error stops the remaining copies
		// silently.
		try {
			if (xqMsg.containsHeader("SonicESB.Fault.Name")) {
				interaction.setMsgField(MSGFIELD_ESB_FAULT_NAME, xqMsg.getStringHeader("SonicESB.Fault.Name"), true);
			}
			if (xqMsg.containsHeader("SonicESB.Fault.String")) {
				interaction.setMsgField(MSGFIELD_ESB_FAULT_STRING, xqMsg.getStringHeader("SonicESB.Fault.String"), true);
			}
			if (xqMsg.containsHeader("SonicESB.Fault.Code")) {
				interaction.setMsgField(MSGFIELD_ESB_FAULT_CODE, xqMsg.getStringHeader("SonicESB.Fault.Code"), true);
			}
			if (xqMsg.containsHeader("SonicESB.Fault.SubCode")) {
				interaction.setMsgField(MSGFIELD_ESB_FAULT_SUBCODE, xqMsg.getStringHeader("SonicESB.Fault.SubCode"), true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Set interaction payload from a JMS message.
	 *
	 * @param interaction Parent Interaction.
	 * @param msg Server message payload.
	 * @param failure true if intercation is a failure, else false
	 */
	private void setPayload(Interaction interaction, Message msg, boolean failure) {

		// In legacy mode the capture flag and null checks happen inside setLegacyPayload, and no
		// size is reported.
		if(s_enableLegacyPayloadReportingMode) {
		   setLegacyPayload(interaction, msg, failure);
		   return;
		}

		if (null == msg) return;

		try {
			// The size comes from the provider's internal envelope. A message of another
			// implementation fails the cast, and that Throwable is logged, so only the size is
			// skipped.
			Envelope env = ((progress.message.jimpl.Message)msg).getEnvelope();
			interaction.setSize(env.getMgram().networkLength());
		} catch (Throwable t) {
			log.logDebug("Error while setting payload size" + t.getMessage());
			log.logDebug(t);
		}

		// The size above is reported even when payload capture is off.
		if(!m_capturePayload) {
			return;
		}

		try {
			// Picks a part adapter by message type. Multipart messages contribute every non-system
			// part, and message types not listed contribute no parts.
			if (msg instanceof MultipartMessage) {
				applyParts(interaction, (MultipartMessage)msg);
			} else if (msg instanceof XMLMessage) {
				applyPart(interaction, new ActionalMQXMLMessagePart((XMLMessage)msg));
			} else if (msg instanceof TextMessage) {
				applyPart(interaction, new ActionalMQTextMessagePart((TextMessage)msg));
			} else if (msg instanceof BytesMessage) {
				applyPart(interaction, new ActionalMQBytesMessagePart((BytesMessage)msg));
			}
		} catch (Throwable t) {
			log.logDebug("Error while setting payload " + t.getMessage());
			log.logDebug(t);
		}

	}

	/**
	 * Captures the text of a JMS message as the whole payload, for MIME types accepted by
	 * isPayloadCaptureEnabledForMime. XML messages are taken without a MIME check.
	 */
	private void setLegacyPayload(Interaction interaction, Message msg, boolean failure) {

		if(!m_capturePayload) {
			return;
		}

		if (null == msg) return;

		// Set payload if it's MultiPartMessage, XMLMessage or TextMessage.
		String content = null;

		try {
			if (msg instanceof MultipartMessage) {

				// A multipart message with no parts adds nothing, and only part 0 is examined.
				int partCount = ((MultipartMessage)msg).getPartCount();
				if (partCount == 0) return;

				// Look only at first part.
				Part part0 = ((MultipartMessage)msg).getPart(0);

				String contentType0 = part0.getHeader().getHeaderField("Content-Type");

				if (!isPayloadCaptureEnabledForMime(contentType0)) {
					return;
				}
				content = (String) part0.getContent();
			}
			else if (msg instanceof XMLMessage) {
				content = ((XMLMessage)msg).getText();
			}
			else if (msg instanceof TextMessage){
                // Payload capture for TextMessages
				String contentType = msg.getStringProperty("Content-Type");
				if (!isPayloadCaptureEnabledForMime(contentType)) {
					return;
				}
                content = ((TextMessage) msg).getText();
			} else {
				// Other message types, such as byte messages, add no payload in legacy mode.
				return;
			}

			// if content is present stitch the content to Actional.
			 byte[] contentAsBytes = content.getBytes("UTF-8");
			// The payload is the text encoded as UTF-8 bytes.
			interaction.setPayload(contentAsBytes);
		} catch (Throwable t) {
			log.logDebug("Error while setting payload " + t.getMessage());
			log.logDebug(t);
		}
	}

	/**
	 * Adds each non-system part of a JMS multipart message to the interaction.
	 */
	private void applyParts(Interaction interaction, MultipartMessage m) throws JMSException, XQMessageException, UnsupportedEncodingException {
		ArrayList<ActionalBasePart> aparts = mqToActionalCaptureEnabledParts(m);
		for(ActionalBasePart part:aparts) {
			applyPart(interaction, part);
		}
	}

	/**
	 * Adds each non-system part of an XQ message to the interaction.
	 */
	private void applyParts(Interaction interaction, XQMessage m) throws XQMessageException, JMSException, UnsupportedEncodingException {
		ArrayList<ActionalBasePart> aparts = xqToActionalCaptureEnabledParts(m);
		for(ActionalBasePart part:aparts) {
			applyPart(interaction, part);
		}
	}

	/**
	 * A part goes to the reply side only for a two-way interaction marked as a reply; all others
	 * go to the request side. Other interaction types are ignored.
	 */
	private void applyPart(Interaction interaction, ActionalBasePart part) {

		if (interaction instanceof ServerInteraction) {

			ServerInteraction si = (ServerInteraction)interaction;
			if (!si.getOneWay() && si.getIsReply()) {
				si.addReplyPart(part);
			}
			else {
				si.addRequestPart(part);
			}
		}
		else if (interaction instanceof ClientInteraction) {

			ClientInteraction ci = (ClientInteraction)interaction;

			if (!ci.getOneWay() && ci.getIsReply()) {
				ci.addReplyPart(part);
			}
			else {
				ci.addRequestPart(part);
			}
		}
	}

	/**
	 * Index metadata counts only the kept parts. Example: parts with types [system, xml, system,
	 * text] give two parts with indexes 0 and 1.
	 */
	private ArrayList<ActionalBasePart> xqToActionalCaptureEnabledParts(XQMessage m) throws XQMessageException, JMSException, UnsupportedEncodingException {
		ArrayList<ActionalBasePart> al = new ArrayList<ActionalBasePart>();
		for (int p=0;p<m.getPartCount();p++ ) {
			if (!isInternalSystemPart(m.getPart(p).getContentType())) {
				ActionalBasePart part = (ActionalBasePart)new ActionalXQPart(m.getPart(p));
				al.add(part);
				part.setIndexMetaData(al.size() -1);
			}
		}
		return al;
	}

	/**
	 * Same filtering and indexing as the XQ version, with the content type taken from each part's
	 * header.
	 */
	private ArrayList<ActionalBasePart> mqToActionalCaptureEnabledParts(MultipartMessage m) throws JMSException {
		ArrayList<ActionalBasePart> al = new ArrayList<ActionalBasePart>();
		 for (int p=0;p<m.getPartCount();p++ ) {
			if (!isInternalSystemPart(m.getPart(p).getHeader().getContentType())) {
				ActionalBasePart part = (ActionalBasePart)new ActionalMQPart(m.getPart(p));
				al.add(part);
				part.setIndexMetaData(al.size() -1);
			}
		}
		return al;
	}

	/**
	 * Set the parent interaction payload.
	 *
	 * @param interaction Parent Interaction.
	 * @param message XQMessage.
	 */
	private void setPayload(Interaction interaction, XQMessage message) {

		// Legacy mode captures only the first part; the current mode reports headers and every
		// non-system part.
		if(s_enableLegacyPayloadReportingMode) {
		   setLegacyPayload(interaction, message);
		   return;
		}

		if(!m_capturePayload) {
			return;
		}

		if (message == null)
			return;

		try{
			// Headers are reported before parts. An error in either stops the rest and is logged
			// only at debug level.
			reportTransportHeaders(interaction, message);
			applyParts(interaction, message);
		} catch (Throwable t) {
			log.logDebug("Error while setting payload " + t.getMessage());
			log.logDebug(t);
		}

	}

	/**
	 * Turns the XQ message headers into a lower-cased transport-header map for the interaction.
	 * Example: "JMSDestination" is stored under "jmsdestination", with its destination object
	 * rendered by toString().
	 */
	private void reportTransportHeaders(Interaction interaction, XQMessage msg) {
		try {
		        if (s_disableESBHeaderReporting) {
		                return;
		        }
		        // Report the message headers as transport headers of the interaction.
	        	Iterator<String> headerNames = msg.getHeaderNames();
	        	// A header that cannot be read is recorded in the interaction's debug info and
	        	// skipped, so the remaining headers are still reported.
	        	Map<String, String> transportHeaderMap = new ConcurrentHashMap<String, String>();
	        	while (headerNames.hasNext()) {
	        		String key = headerNames.next();
	        		String value = null;
	        		if ("JMSDestination".equals(key) || "JMSReplyTo".equals(key)) {
	        			Object dest = msg.getHeaderValue(key);
	        			if (null != dest) {
	        				value = dest.toString();
	        			}
	        		} else {
	        			try {
	        				value = msg.getStringHeader(key);
	                    } catch (Throwable t) {
	                          //This should never really happen but we still want it to work if it does
	    					log.logDebug("Error while extracting transport header '" + key + "': " + t.getMessage());
	    					interaction.addDebugInfo("Error while extracting transport header '" + key, t);
	    					log.logDebug(t);
	                    }
	        		}
	        		// Headers with a null value are not added to the map.
	        		if( (null != key) && (null != value)) {
	        			transportHeaderMap.put(key.toLowerCase(), value);
	        		}
	        	}
	        	// The map is handed over through a message-field evaluator rather than set as
	        	// fields one by one.
	        	MsgFieldTransportEvaluator transportEval = new MsgFieldTransportEvaluator(transportHeaderMap);
	        	interaction._addMsgFieldEvaluator(transportEval);
		} catch (Throwable t) {
         //This should never really happen but we still want it to work if it does
			log.logDebug("Error while extracting transport headers " + t.getMessage());
			log.logDebug(t);
		}
	}

	/**
	 * Only part 0 is considered. Its content must be a String or a TextMessage for any payload to
	 * be set.
	 */
	private void setLegacyPayload(Interaction interaction, XQMessage message) {

		if(!m_capturePayload) {
			return;
		}

		if (message == null)
			return;

		XQPart part = null;
		try {
			// Zero parts leaves part null, and the method returns.
			if (message.getPartCount() > 0) {
				part = message.getPart(0);
			}

			if (part == null) return;

			String contentType = part.getContentType();

			if (!isPayloadCaptureEnabledForMime(contentType)) {
				return;
			}

			Object partContent = part.getContent();

			String strContents = null;

			// Content of any other type sets no payload.
			if (partContent instanceof String) {
				strContents = (String)partContent;
			} else if (partContent instanceof TextMessage) {
				strContents = ((TextMessage)partContent).getText();
			}

			if (strContents != null) {
                byte[] contentAsBytes = strContents.getBytes("UTF-8");
				interaction.setPayload(contentAsBytes);
			}
		} catch (Throwable t) {
			log.logDebug("Error while setting payload " + t.getMessage());
			log.logDebug(t);
		}
	}

	/**
	 * Prefix match ignoring case. Example: "text/xml; charset=UTF-8" matches the first 8
	 * characters of "text/xml". "text/plain" matches only if a configured extra type is a prefix
	 * of it. A null type is never captured.
	 */
	private static boolean isPayloadCaptureEnabledForMime(String docType) {

	   boolean captureSuccessful = false;

	   if (null != docType) {

	       captureSuccessful = docType.regionMatches(true,0,"text/xml", 0, 8);

	       if (!captureSuccessful) {
	    	   captureSuccessful = docType.regionMatches(true,0,"application/xml", 0,15);
	       }

		   if (!captureSuccessful && s_payloadCaptureMimes != null) {
	           for (int i = 0; (i < s_payloadCaptureMimes.length) && !captureSuccessful; i++) {
	            captureSuccessful = docType.regionMatches(true, 0, s_payloadCaptureMimes[i], 0, s_payloadCaptureMimes[i].length());
	           }
		   }
		}

		return captureSuccessful;
	}

	/**
	 * Parts whose content type starts with "application/x-sonicxq" are treated as internal and
	 * left out of payload capture.
	 */
	private static boolean isInternalSystemPart(String docType) {
	   
		return ((null != docType) && docType.startsWith("application/x-sonicxq"));
	}

	/**
	 * Log tracing for methods.
	 *
	 * @param opName Method name.
	 * @param params Parameters passed to interceptor.
	 */
	private void traceParameters(String opName, Map params) {

		// Does nothing unless tracing is on. Otherwise it logs the call name, the service name, an
		// END marker for "End SI" calls, and every parameter with null shown as "(null)".
		if (!s_isTracing) {
			return;
		}

		String serviceName = (String) params.get("ESBVisitor.PARAM_SERVICE_NAME");
		if (null == serviceName) {
			serviceName = "";
		}
		// Debugging.
		boolean isEndSI = params.containsKey("End SI");
		String endString = "";
		if (isEndSI) {
			endString = " END";
		}

		Iterator iter = params.keySet().iterator();
		trace("Operation: " + opName + " " + serviceName + endString + " ; on thread: " + Thread.currentThread().getName());
		while (iter.hasNext()) {
			String key = (String)iter.next();
			Object val = params.get(key);
			if (val == null) val = "(null)";
			trace("   param="+key+"="+val.toString());
		}
	}

	/**
	 * Accepts null, printing empty type and id and leaving out the detail section.
	 */
	private void traceInteraction(String interactionName, Interaction interaction) {
		String intType = "";
		String intID   = "";

		if (interaction != null) {
			intType = interaction instanceof ServerInteraction ? "SI":"CI";
			intID   = interaction.getInteractionID();
		}

		StringBuilder msgBuffer = new StringBuilder();

		msgBuffer.append(interactionName).append(" ").append(intType).append("(").append(intID).append(")");
		msgBuffer.append(" on thread: ").append(Thread.currentThread().getName());

		if (interaction != null) {
			msgBuffer.append(" ==>");
			msgBuffer.append(" ESB Interaction: [ " + isESBInteraction(interaction));
			msgBuffer.append(" ] PeerAddr: [ " + interaction.getPeerAddr());
			msgBuffer.append(" ] URL: [ "      + interaction.getUrl());
			msgBuffer.append(" ] Type: [ "     + interaction.getSvcType());
			msgBuffer.append(" ] Flow ID: [ "  + interaction.getFlowID());
			msgBuffer.append(" ] Op ID: [ "    + interaction.getOpID());
			msgBuffer.append(" ] Locus ID: [ " + interaction.getParentID());
			msgBuffer.append(" ] Chain ID: [ " + interaction.getChainID());
			msgBuffer.append(" ] OneWay: [ "   + interaction.getOneWay());
			msgBuffer.append(" ] isFault: [ "  + (interaction.getFailure() != null));
			msgBuffer.append(" ] G: " + interaction.getGroupName());
			msgBuffer.append(" S: " + interaction.getServiceName());
			msgBuffer.append(" O: " + interaction.getOpName());
		}
		trace(msgBuffer.toString());

	}


	/**
	 * Trace interactions.
	 *
	 * @param msg String to log on trace line.
	 */
	static void trace(String msg) {

		// With tracing on, messages go out at information level; otherwise they appear only when
		// debug logging is enabled.
		if (s_isTracing) {
			log.logInformation(msg);
		}
		else if (log.isDebugLoggingEnabled()) {
			log.logDebug(msg);
		}
	}

	//===================================================================
	// Actional Interface support methods that are compartmentalized.
	//===================================================================

	/**
	 * Set Actional attributes for interaction. Some attributes may be
	 * omitted if endpoint reporting is disabled.
	 *
	 * @param interaction Actional interaction object.
	 * @param msg JMS message.
	 * @param replyToDestination Reply to Destination (JMSReplyTo).
	 * @param endpointCfg JMS endpoint configuration.
	 * @param brokerURL Broker url.
	 * @param brokerHost Broker hostname.
	 * @param opName Operation Name.
	 * @param failure true if intercation is a failure, else false.
	 */
	private void setJMSInteractionAttributes(Interaction interaction, Message msg,
		String replyToDestination, JMSEndpointCfg endpointCfg, String brokerURL, String brokerHost, 
		String opName, ActionalRuntimeContext actCtx, boolean isOneway, boolean failure) {

	    // Destination path under JMS provider hierarchy.

	    String jmsDestination = getDestinationURL(actCtx, brokerURL, endpointCfg, replyToDestination);

     	// Peer address defaults to the broker host. The unmanaged-nodes setting replaces it with
     	// the destination path.
     	String peerAddress = brokerHost;   // broker host by default
     	
    	if(s_displayUnmanagedNodesForJMS){
    		peerAddress = jmsDestination;
    		// modify Peer Type to an "un-managed type" 
    		String  jmsDestType = endpointCfg.getType();
    		// In unmanaged-nodes mode the endpoint configuration must be present, and its type
    		// decides the peer type. Types other than QUEUE and TOPIC keep the default.
    		if ( jmsDestType.equals("QUEUE")){
    			interaction.setPeerType((short) -256);
    		} else 
    			if(jmsDestType.equals("TOPIC")) {
    				interaction.setPeerType((short) -250);
    		}
    	}
    	
    	// For a server interaction the peer is cleared and then filled, in order of preference:
    	// producer address from the message header, callee address, then the default peer address.
    	if (interaction instanceof ServerInteraction) {
    		interaction.setPeerAddr(null);
    		try{
    			// look for a LG_Header in the message properties (might have been sent from another agent)
    			// if so, then set the path right
    			InterHelpJms.extractProducerPeerAddress(msg,(ServerInteraction)interaction);
    		}catch (Exception ex) {
    			trace("Error while extracting producer peer address");
    		}
    		if(null == interaction.getPeerAddr()){
    			String callee = interaction.getCalleeAddress();
    			
    			if (callee != null)
    			{
    				interaction.setPeerAddr(callee);			
    			}
    			else
    			{
    				interaction.setPeerAddr(peerAddress);
    			}

    		}
    		// A receive remembers the reply-to name in the context, so a later send can pass it
    		// on.
    		readReplyToNGSO(actCtx, msg, jmsDestination);
    	}
    	else if (interaction instanceof ClientInteraction) {

         	// A send writes the producer address into the message in unmanaged-nodes mode, and
         	// forwards any remembered reply-to name.
         	interaction.setPeerAddr(peerAddress);
         	if(s_displayUnmanagedNodesForJMS){
	         	try{
					// Will write this property if does not exists on the message
					InterHelpJms.writeProducerPeerAddress(msg, peerAddress);
				}catch (Exception ex) {
					trace("Error while populating producer peer address in the message");
				}
	         }	
    		setReplyToNGSO(actCtx, msg); 
    	}

    	trace((interaction instanceof ServerInteraction ? "Server":"Client") + " Interaction --> " + interaction.getPeerAddr());


		// With endpoint reporting on, the URL is built from the group and a service name taken
		// from the config. Example: destination "Orders.In" gives "/ESB-JMSEndpoint/Orders-In".
		// With it off, the URL is "/JMS-Destination/Orders-In".
		if (!s_disableEndpointReporting) {
			// Passing a null broker URL makes getDestinationURL use the configuration name when no
			// reply-to destination is given.
			String serviceName = getDestinationURL(actCtx, null, endpointCfg, replyToDestination);

			// Group Name.
			String url = "/"+NGSO_GROUP_ENDPOINT+"/"+serviceName.replace('.', '-');
			interaction.setUrl(url);

			interaction.setGroupName(NGSO_GROUP_ENDPOINT);

			// Service name.
			interaction.setServiceName(serviceName);

			// Operation Name - Set only if opName != null
			if (opName != null) {
				interaction.setOpName(opName);
			}
		}
		else {

    		// endpoint reporting disabled, need to set URL in order to correlated endpoint-side stitches with subsequent flow.
			String url = "/JMS-Destination/"+jmsDestination.replace('.', '-');
      		interaction.setUrl(url);
    	}

		// ONE WAY
    	interaction.setOneWay(isOneway);

		// Set Payload.
		setPayload(interaction, msg, failure);
	}

	/**
	 * Fills the context's reply-to name once: from the REPLY_TO_NGSO property, or else from this
	 * destination when the message's JMSReplyTo is temporary. An existing value is never
	 * overwritten, though it may be set to null.
	 */
	private void readReplyToNGSO(ActionalRuntimeContext actCtx, Message message, String endpointName) {

		if (!s_useReplyToNGSO || null == actCtx) {
			return;
		}

		String replyToNGSO = actCtx.getReplyToNGSO();
		if (null == replyToNGSO) {
			// save endpointName in case we  we get correlated reply back.
			try {

				replyToNGSO = message.getStringProperty(REPLYTO_NGSO_HEADER);
				if ((null == replyToNGSO) && isReplyToTemp(message)) {
					replyToNGSO = endpointName;
				}
			}
			catch(JMSException jex) {
			}
			actCtx.setReplyToNGSO(replyToNGSO);
		}
	}

	/**
	 * Writes the remembered reply-to name onto the outgoing message. Errors setting the property
	 * are ignored.
	 */
	private void setReplyToNGSO(ActionalRuntimeContext actCtx, Message message) {

		if (!s_useReplyToNGSO || null == actCtx) {
			return;
		}

		String replyToNGSO = actCtx.getReplyToNGSO();
		if (null != replyToNGSO) {
			try {
				message.setStringProperty(REPLYTO_NGSO_HEADER, replyToNGSO);
			}
			catch(JMSException jex) {
			}
		}
	}

	/**
	 * The XQ message is accepted but not used; the call goes to the static form.
	 */
	private void setInteractionAttributes(Interaction interaction, XQMessage msg,
		String groupName, String serviceName, String opName, boolean isProcess) {
		setInteractionAttributes(interaction, groupName, serviceName, opName, isProcess);
	}

	private static void setInteractionAttributes(Interaction interaction,
		String groupName, String serviceName, String opName, boolean isProcess) {

		// Dots in the service become dashes, then spaces anywhere in the URL do. Example: group
		// "ESB-Process" with service "Order Proc.v2" gives "/ESB-Process/Order-Proc-v2". The
		// service name must not be null.
		String url = "/"+groupName+"/"+serviceName.replace('.', '-');

        interaction.setUrl(url.replace(' ', '-'));

		interaction.setGroupName(groupName);

		interaction.setServiceName(serviceName);

		if ((opName != null) && !NGSO_NO_OPERATION.equals(opName)) {
			interaction.setOpName(opName);
		}

		// Every interaction named here carries the container's domain.container.name subnode.
		interaction.setSubnode(SUB_NODE_STR);

		// SOA Service Icon
		if (groupName.equals(NGSO_GROUP_ENDPOINT)) {
		    // Endpoints get the service icon. Process steps get the ESB app, process and step
		    // icons. Everything else gets the standalone icon.
		    interaction.setSvcType(GeneralUtil.DISPLAY_TYPE_SERVICE.shortValue());
		}
		else if (isProcess) {
		    interaction.setAppType(GeneralUtil.DISPLAY_TYPE_ESB_SERVICE.shortValue());
			interaction.setSvcType(GeneralUtil.DISPLAY_TYPE_PROCESS.shortValue());
			interaction.setOpType(GeneralUtil.DISPLAY_TYPE_STEP.shortValue());
		}
		else {
			interaction.setAppType(GeneralUtil.DISPLAY_TYPE_ESB_SERVICE.shortValue());
    		interaction.setSvcType(GeneralUtil.DISPLAY_TYPE_STANDALONE.shortValue());
		}
	}

	/*
	 * Convert temporary destination to "TemporaryDestination".
	 *
	 * @param service Destination name.
	 * @return Destination name (formatted if temporary).
	 */
	private String formatServiceName(ActionalRuntimeContext actCtx, String serviceParam) {

		// Example: a temporary destination with remembered reply-to "Orders.In" becomes
		// "Orders.In.REPLY". Without a remembered name, or with reply-to naming off, it becomes
		// TEMPORARY_DESTINATION. Names that are not temporary pass through unchanged.
		String service = serviceParam;
		if (isDestinationTemp(service)) {
			String replyToNGSO = null;
			if (null != actCtx) {
				replyToNGSO = actCtx.getReplyToNGSO();
			}
			if ((null != replyToNGSO) && s_useReplyToNGSO) {
		    	service = replyToNGSO + ".REPLY";
		    }
		    else {
				service = TEMPORARY_DESTINATION;
			}
		}

		return service;
	}

	/*
	 * Identifies a destination as temporary.
	 *
	 * @param destination Destination name.
	 * @return True if temporary, else false.
	 */
	private static boolean isDestinationTemp(String destination) {

		// A substring test for either identifier; null is never temporary.
		if (destination != null) {
			return ((destination.indexOf(HTTPDIRECT_TEMP_DEST_IDENTIFIER) != -1)
				|| (destination.indexOf(TEMP_DESTINATION_IDENTIFIER) != -1));
		}
		return false;
	}

	/**
	 * False when the message has no JMSReplyTo.
	 */
	private static boolean isReplyToTemp(Message message) throws JMSException {

		Destination replyToDest = message.getJMSReplyTo();
		return ((null != replyToDest) && isDestinationTemp(replyToDest.toString()));
	}

	/**
	 * Returns the fixed name "localhost" rather than looking up the host.
	 */
	private static String getLocalHostName() {

		return "localhost";
	}

	/**
	 * A non-null reply-to destination is used as is. Otherwise the configured destination name is
	 * used when a broker URL is given, and the configuration name when it is not. The endpoint
	 * configuration must then be non-null.
	 */
	private String getDestinationURL(ActionalRuntimeContext actCtx,
			String brokerURL, JMSEndpointCfg endpointCfg, String replyToDestination) {

		// Take the destination name from the 'PARAM_REPLYTO' parameter,
		// or else from the JMSEndpointCfg.
		String destinationName = replyToDestination;

		if (destinationName == null) {
			destinationName = (brokerURL != null) ?
					endpointCfg.getDestinationName() : endpointCfg.getConfig().getName();
		}

		return formatServiceName(actCtx, destinationName);
	}

	/**
	 * Writes the context's manifest as the message's "LG_Header", so the receiving step's
	 * getCorrelationHeaderFromMsg can read it. Nothing is written without a manifest.
	 */
	private void setCorrelationInMessage(XQMessage xqMsg, ActionalRuntimeContext actCtx){
	    try {
	    	if( null != actCtx && null != actCtx.getActionalManifest()){
	            xqMsg.setStringHeader("LG_Header", actCtx.getActionalManifest());
	    	}
	    } catch (XQMessageException e) {
	        log.logWarning("Error while setting actional manifest header in the message");
	    }
	}

	/**
	 * A header that is present replaces the context's manifest, creating a context on the message
	 * if needed.
	 */
	private void getCorrelationHeaderFromMsg(XQMessage xqMessage, ActionalRuntimeContext actCtx) {
		try {
			String lgCorrelationHeader = xqMessage.getStringHeader("LG_Header");
			if( null != lgCorrelationHeader){
				log.logDebug("getLGCorrelationHeader=" + lgCorrelationHeader);
				createActionalContextIfNull(xqMessage, actCtx).setActionalManifest(lgCorrelationHeader);
			}
		}catch (XQMessageException e) {
			log.logWarning(e);
		}
	}

    /**
	 * Return a failure message if interaction has failed or null if not fault/reject.
	 *
	 * @param message XQMessage object.
	 * @param removeProperty If true remove the sideband property, else it persists.
	 * @return Failure string or null if no failure.
	 */
	private String getLGFailureMessage(XQMessage message, boolean removeProperty) {

		// The cast requires an XQMessageInternal. A null message gives no failure.
		if (null == message) {
			return null;
		}
		XQMessageInternal xqInternalMsg = (XQMessageInternal)message;
		String failureMessage = null;
		if (removeProperty) {
			failureMessage = (String)xqInternalMsg.removeSidebandProperty("SonicESB.LG_REPORT_FAILURE");
		}
		else {
			failureMessage = (String)xqInternalMsg.getSidebandProperty("SonicESB.LG_REPORT_FAILURE");
		}
		return failureMessage;
	}

	/**
	 * Create an ActionalRuntimeContext
	 *
	 * @param params
	 * @return ActionalRuntimeContext
	 */
	private ActionalRuntimeContext createActionalRuntimeContext(Map params) {
		// Unlike createActionalContextIfNull, the new context is stored in the params map, not on
		// a message.
		ActionalRuntimeContext actCtx = (ActionalRuntimeContext) params.get("ESBVisitor.PARAM_RUNTIME_CONTEXT");
		if (null == actCtx) {
			actCtx = new ActionalRuntimeContext();
			params.put("ESBVisitor.PARAM_RUNTIME_CONTEXT", actCtx);
		}
		return actCtx;
	}

	/**
	 * Get the ActionalRuntimeContext from the XQMessage sideband properties
	 *
	 * @param xqMsg
	 * @return ActionalRuntimeContext if found, else null
	 */
	private ActionalRuntimeContext getActionalRuntimeContext(XQMessage xqMsg) {
        // Returns null for a null message or one carrying no context.
        ActionalRuntimeContext arc = null;
		if (null != xqMsg) {
            arc = (ActionalRuntimeContext) ((XQMessageInternal) xqMsg).getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
		}
		return arc;
	}

	private ActionalRuntimeContext createActionalContextIfNull(XQMessage message,
			ActionalRuntimeContext actCtxParam) {
		ActionalRuntimeContext actCtx = actCtxParam;
		// A new context is attached to the message as a sideband property, so later hooks on the
		// same message find it. The message must not be null when no context is given.
		if (actCtx == null) {
		    actCtx = new ActionalRuntimeContext();
		    ((XQMessageInternal) message).addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", actCtx);
		}
		return actCtx;
	}



	/**
	 * Begins and returns a server interaction from the context's stored stub. Without a stub it
	 * only traces whether a thread-local interaction exists, and returns null so callers do not
	 * end that one.
	 */
	private ServerInteraction verifyTLSServerInteractionExistOrCreateFromStub(ActionalRuntimeContext actCtx) {

		if (null != actCtx) {
			SiteStub stub = actCtx.getParentServerInteractionStub();
			if (null != stub) {
				ServerInteraction retSI = ServerInteraction.begin(stub);
				traceInteraction("CI will be linked to SI from split stub:", retSI);
				return retSI;
			}
			trace("Context available but no stub to link to, will chek TLS next");
		}

		ServerInteraction si = ServerInteraction.get();
		if (null != si) {
			traceInteraction("CI will be linked to TLS SI:", si);
		}
		else {
			trace("No Serverinteraction will be available for the client interaction.");
		}

		return null;
	}


 	/**
 	 * Funnels all server-interaction endings through one place.
 	 */
 	private void endServerInteraction(ServerInteraction si) {
		endUpstreamCorrelationServerInteraction(si);
	}

	private void endUpstreamCorrelationServerInteraction(ServerInteraction si) {

		if (si == null) {
			return;
		}
		si.end();
	}


	/**
	 * Puts the context on the calling thread's stack, either pushing it or replacing the top as
	 * pushContext decides.
	 */
	public static void setCurrentVisitorContext(ESBVisitorContext visitorCtx)
	{
		ActionalContextStack contextStack = (ActionalContextStack)s_runContext.get();
		contextStack.pushContext(visitorCtx);
	}

    /**
     * Warns and adds debug info if the thread already holds a client interaction, but still begins
     * a new one and tags it.
     */
    private ClientInteraction beginClientInteraction()
	{
		assertNoClientInteraction();
		ClientInteraction ci = ClientInteraction.begin();
		tagInteraction(ci);

		return ci;
	}

    /**
     * The client interaction is begun while the server interaction from the stub is active, so the
     * two are linked. The finally block then ends that server interaction, even if beginning the
     * client interaction threw.
     */
    private ClientInteraction beginClientInteraction(ActionalRuntimeContext actCtx){
		ServerInteraction si = null;
		try {
			si = verifyTLSServerInteractionExistOrCreateFromStub(actCtx);
			return beginClientInteraction();
		}
		finally {
			if (null != si) {
				endUpstreamCorrelationServerInteraction(si);
			}
		}
	}

    /**
     * Always creates and tags a new interaction. One already on the thread is only traced.
     */
    private ServerInteraction beginServerInteraction()
	{
		ServerInteraction si = ServerInteraction.get();

		if (null != si) {
			traceInteraction("About to push ServerInteraction on the stack", si);
		}

		ServerInteraction esbSI = ServerInteraction.create();
		tagInteraction(esbSI);

		return esbSI;
	}


	/**
	 * Warns only; it does not end or reuse the existing interaction.
	 */
	private void assertNoClientInteraction()
	{
		ClientInteraction ci = ClientInteraction.get();
		if (ci != null) {
			log.logWarning("Unexpected client interaction found, please contact Acme Customer Support");
			ci.addDebugInfo("Unexpected client interaction found");
			traceInteraction("assertNoClientInteraction",ci);
		}
	}

	private boolean isESBInteraction(Interaction interaction) {

		// True only when the marker equals Boolean.TRUE, so interactions from other code count as
		// foreign.
		if(Boolean.TRUE.equals(interaction.getContextData(INTERACTION_MARKER) )) {
			return true;
		}
		return false;
	}

	private void tagInteraction(Interaction interaction)
	{
		interaction.setContextData(INTERACTION_MARKER, Boolean.TRUE);
	}

	/**
	 * Per-thread stack of visitor contexts that follows nested sub-flow dispatches.
	 */
	private static class ActionalContextStack {

		private Stack contextStack= new Stack();

		/**
		 * Set by beforeDispatch and cleared by the next push, so the first context pushed inside a
		 * sub-flow adds a level instead of replacing the caller's.
		 */
		private boolean newSubFlowStarted_;

		private void newSubFlowStarted() { newSubFlowStarted_ = true;}

		public void clearAll() {
			contextStack.clear();
		}

		private void pushContext(ESBVisitorContext visitorCtx) {
			// An empty stack or a new sub-flow pushes. Otherwise the top is replaced, so depth
			// grows only once per dispatch. Example: depth 1, beforeDispatch, then two pushes
			// gives depth 2, with the second push replacing the first.
			if (contextStack.size() == 0 || newSubFlowStarted_) {
				trace("Pushing context in to Actional context stack. Stack depth before this operation: " + contextStack.size());
				contextStack.push(visitorCtx);

				if(newSubFlowStarted_) {
					newSubFlowStarted_ = false;
				}
			}
			else {
				trace("Replacing context in Actional context stack. Stack depth before this operation: "  + contextStack.size());

				contextStack.pop(); // remove old.
				contextStack.push(visitorCtx);
			}
		}

		private ESBVisitorContext getTopContext() {

			return (contextStack.size() > 0 ) ? (ESBVisitorContext)contextStack.peek() : null;
		}

		private int getStackDepth() {
			return contextStack.size();
		}

		/**
		 * Pops down to the given depth. A depth at or above the current size changes nothing.
		 */
		private void delete(int stackDepth) {

			trace("About to prune Actional context stack from : " + contextStack.size() + " to: " + stackDepth);

			while(contextStack.size() > stackDepth){
				contextStack.pop();
			}
		}
	}

	/**
	 * Reports an asynchronous reply as a short one-way server interaction that copies the
	 * requestor's stub attributes. It is correlated upstream through the message's "LG_Header"
	 * when present.
	 */
	public static void asyncReply(Object requestorStub, XQMessage msg) {

		if ( s_disableAsyncReplyReporting ){
			return;
		}
		ServerInteraction corrSI = null;
		try {

			SiteStub stub = (SiteStub)requestorStub;

			// Created without tagging, so isESBInteraction reports it as foreign.
			corrSI = ServerInteraction.create();
			String lgCorrelationHeader = msg.getStringHeader("LG_Header");
			if (null != lgCorrelationHeader) {
				InterHelpBase.readHeader(lgCorrelationHeader, corrSI);
			} else {
				log.logWarning("Unable to correlate async reply interaction to upstream");
			}
            // The op name gets a " (receive)" suffix, and the peer and URL come from the requestor
            // stub.
            populateServerInteraction(corrSI, stub);
		} catch (Exception ex) {
			log.logWarning(ex);
		} finally {
            // Ended even when correlation or copying failed part way.
            endAndResetReceive(corrSI);
		}
	}

	/**
	 * Reports the reply to an endpoint call as a separate one-way server interaction modelled on
	 * the thread's current server interaction. It warns and does nothing when there is none.
	 */
	@Override
    public void receivedReply(Map params) {

	    ServerInteraction receiveSI = null;

		try {

			Message msg = (Message) params.get("ESBVisitor.PARAM_MESSAGE");

			// Find the server interaction corresponding to the JMS interaction
			ServerInteraction tlsSI = ServerInteraction.get();

			if (null == tlsSI) {
				log.logWarning("Expected serverinteraction for endpoint call receive but found none. Please contact Acme suppport.");
				return;
			}

        	// A new, untagged interaction. The thread's interaction is only read, not ended.
        	receiveSI = ServerInteraction.create();

	       	// Extract transport headers and add to interaction
	        InterHelpJms.extractTransportHeaders(msg, receiveSI);

            // Copies naming, types, peer and URL from the thread's interaction. Transport headers
            // come from the reply message on the line above.
            populateServerInteraction(receiveSI, tlsSI);

		} catch (Exception ex) {
			log.logWarning(ex);
		} finally {
            endAndResetReceive(receiveSI);
		}
	}

    /**
     * Copies the source's descriptive attributes and forces one-way. Example: source operation
     * "send" becomes "send (receive)", and a null operation becomes "null (receive)".
     */
    private static <T0 extends SiteStub> void populateServerInteraction(ServerInteraction receiveSI, T0 tlsSI) {
        receiveSI.setGroupName(tlsSI.getGroupName());
        receiveSI.setAppType(tlsSI.getAppType());
        receiveSI.setServiceName(tlsSI.getServiceName()); 
        receiveSI.setSvcType(tlsSI.getSvcType());
        receiveSI.setOpName(tlsSI.getOpName() + " (receive)");
        receiveSI.setOpType(tlsSI.getOpType());
        receiveSI.setPeerAddr(tlsSI.getPeerAddr());
        receiveSI.setOneWay(true);
        receiveSI.setUrl(tlsSI.getUrl());
    }

    /**
     * Ends the interaction if one was created.
     */
    private static void endAndResetReceive(ServerInteraction receiveSIParam) {
        ServerInteraction receiveSI = receiveSIParam;
        if (null != receiveSI) {
	    		receiveSI.end();
	    		receiveSI = null;
	    	}
    }

	/**
	 * Lets other code take a stub of the thread's current server interaction, to link later work
	 * to it. Returns null when none is active.
	 */
	public static Object getSplitStubOfActiveServerInteraction(){

		ServerInteraction si = ServerInteraction.get();
		if ( si != null ) {
			return si.split();
		}
		return null;
	}

}

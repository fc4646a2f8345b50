package com.bradetec.xqimpl.service;

import com.bradetec.esb.jeri.esb.ESBPreferredEndpointTracker;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.RunDisconnectException;
import com.bradetec.esb.run.handlers.service.AfterProcessLocation;
import com.bradetec.esb.run.handlers.service.BranchEndLocation;
import com.bradetec.esb.run.handlers.service.ESBServiceLocationFactory;
import com.bradetec.esb.run.handlers.service.ProcessLocation;
import com.bradetec.esb.run.impl.LocationContext;
import com.bradetec.esb.run.impl.util.PreferredExporterFactory;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.IStepXMLConfig;
import com.bradetec.xqimpl.config.XQBranchedStepConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQItineraryConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQStepConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.envelope.Envelope;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;
import com.bradetec.xqimpl.envelope.XQProcessStepRoutingAddressImpl;
import com.bradetec.xqimpl.service.debug.ServiceContextProcessor;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;
import com.bradetec.xqimpl.ws.rm.SequenceContext;
import com.bradetec.xqimpl.ws.rm.WSRMEngineFactory;
import com.bradetec.xqimpl.ws.rm.handlers.InboundRMHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;

import org.apache.axis.message.addressing.Action;

import progress.message.jimpl.Topic;

public class ProcessMessageHandler extends MessageHandler {

    private static XQLog log
        = XQLogImpl.getCategoryLog(128);

    private static XQLog m_RMLog = XQLogImpl.getCategoryLog(16384);

    private MessageHandler m_handler = null;

    public ProcessMessageHandler(MessageHandler handler)
    {
        m_handler = handler;
    }

    public SendBox handleMessage(XQMessage message, XQParameters parameters,
                                EnvelopeFactory factory, 
                                XQMessageFactory messageFactory,
                                EndpointContextContainer container,
                                XQAddress rmeAddress)
	throws Throwable
    {
    	return doHandleMessage(message, parameters, factory, messageFactory,
	container.getQualityofService(), container.getEndpointRegistry(),
	rmeAddress, false, container);
    }

    public SendBox handleMessageImmediate(XQMessage message, XQParameters parameters,
                                EnvelopeFactory factory, 
                                XQMessageFactory messageFactory,
	XQQualityofService qos, IEndpointRegistry eregistry)
    	throws Throwable
    {
    	return doHandleMessage(message, parameters, factory, messageFactory,
		qos, eregistry, null, true, null);
    }

    private SendBox doHandleMessage(XQMessage message, XQParameters parameters,
                                EnvelopeFactory factory, 
                                XQMessageFactory messageFactory,
                                XQQualityofService qos,
                                IEndpointRegistry eregistry,
                                XQAddress rmeAddress,
				boolean runtimeCall,
				EndpointContextContainer container)
			throws Throwable
    {
        SendBox sb = null;

        XQProcessMsg processState = null;
	XQParameters processParameters = null;
	this.m_rmeAddress = rmeAddress;
	boolean topLevelStep = false;
	EnvelopeFactory processEnvelopeFactory = factory;

        try {


            log.logDebug(this+": onMessage: received BP Message");

	    /*
	     * With a next itinerary step the process state is taken from
	     * the message and a factory for the next addresses is built.
	     * Otherwise the process is exited through its exit endpoints
	     * if there are any.
	     */

            // process the message first to make sure we have
            // the process state.
            processState = XQProcessMsg.getProcessState(message);
	    // The process state is read before it is stripped, so the message forwarded to the wrapped
	    // handler no longer carries it. Reversing these two steps would lose the state.
	    XQProcessMsg.stripProcessState(message);
	    XQProcessProps props = processState.getProps();
	    XQItineraryConfig nextItinConfig = processState.getNextItin();
	    HashSet processNext = null;
	    if(nextItinConfig != null){
		// going on
		processEnvelopeFactory = getProcessEnvelopeFactory(processState, props, nextItinConfig);
		// make a list of the direct children
		processNext = nextItinConfig.getNextAddresses();
	    } else {
	    	// no more explicit addresses - we have exited our parent, 
		// or we have exited at top level
		XQProcessMsg.stripProcessState(message);
		// see if we have exit endpoints in the props or process config;
		// if not the incoming factory is kept.
		HashSet exitEndpoints = props.getExitEndpoints();
		// Exit endpoints in the props take precedence over those in the process config. If neither
		// is present, the incoming factory is kept unchanged.
		if(exitEndpoints != null && exitEndpoints.size() > 0){
		    processNext = exitEndpoints;
		    processEnvelopeFactory = createEnvelopeFactory(processNext);
		} else {
		    // can only replace the factory if there really is
		    // an exit config						
	    	    XQProcessConfig processConfig = processState.getCurrentProcess();
	    	    if (processConfig != null && processConfig.hasExitEndpoints()){
			processNext = processConfig.getExitEndpoints();
			processEnvelopeFactory = createEnvelopeFactory(processNext);
	    	    }
		}
		// This path counts as a final step. handleProcessExit later uses the flag to run the
		// branch-end test point.
		topLevelStep = true;
		// set the fault address of the props or of the current process
		processEnvelopeFactory = setFaultAddress(processEnvelopeFactory, processState, props);
	    }
		
	    // processConfig is dereferenced without a check, so a process state with no current
	    // process fails here and goes to the outer catch.
	    XQProcessConfig processConfig = processState.getCurrentProcess();

            log.logDebug(this+": onMessage: BP Message: process = " + processConfig.getName());

	    processParameters = processConfig.getCurrentParameters();
	    if(processParameters == null){
	    	processParameters = new XQParametersImpl();
	    }
	    // Process parameters fall back to the service parameters through the parent link. The
	    // values set next go into the service-level parameters, not the process ones.
	    processParameters.setParent(parameters);
            parameters.setParameter("SonicXQ.ProcessName", 
                1, processConfig.getName());
            parameters.setParameter("SonicXQ.ProcessDesc", 
                1, processConfig.getDescription());
            parameters.setParameter("SonicXQ.TopLevelProcessName", 
                1,
		processState.getTopLevelProcessName());

            // WS-RM
            InboundRMHandler rmh;
            rmh = new InboundRMHandler(processState, processConfig.getName());
            if (rmh.hasRMState()) {
                
                WSAHeaders wph = rmh.getWSAHeaders();
                if (null != wph) {
                    Action action = wph.getAction();
                    if (null != action) {
                        String sAction = action.toString();
                        // An inbound WS-Addressing fault action is published to the fault topic
                        // instead of being processed. An empty SendBox is returned so nothing is
                        // routed onward.
                        if (AddressingUtils.isFaultURI (sAction)) {
                            sendWSFaultMessage(message);
                            return new SendBox (null, null);
                        }
                    }
                }                               
                serializeRMParameters(parameters, rmh);                
            }
            
	    // add the process environment to the parameters
	    props.addToEnvironment(parameters);

            XQStepConfig currentStep = processState.getCurrentStep();
            if (currentStep != null) {
                // add information about the current step type
                parameters.setParameter("SonicXQ.ProcessStepType", 
                    1,
                    String.valueOf(currentStep.getAddress().getType()));
            }
            parameters.setParameterObject("SonicXQ.ProcessNext", 
                3,
                processNext);

	    // An RME address passed in by the caller takes precedence. The one in the props is used
	    // only when none was given, and on the immediate path none ever is.
	    if(m_rmeAddress == null) {
		m_rmeAddress = props.getRMEAddress();
	    }
            log.logDebug(this+": onMessage: BP Message: rme = " + m_rmeAddress);


            log.logDebug(this+": onMessage: BP Message: set fault endpoint to " 
                + props.getFaultAddress());

            ProcessTracker tracker 
                = new ProcessTracker(m_messageFactory, processConfig, props, 
                    processParameters, qos, eregistry);

	    // Both checks return null rather than an empty SendBox, so callers must handle a null
	    // result for dropped messages.
	    if(!isSufficientQOS(tracker, message, processParameters, props, processConfig)){ 
		return null;
	    }
	    // isExpired stamps the props with the current time when none was set. This makes the first
	    // hop the start of the TTL.
	    if(isExpired(tracker, message, processParameters, props, processConfig)){ 
		return null;
	    }

            // send service entry
            tracker.sendTrackingMessage("SERVICE_ENTRY", message);
            ESBVisitor visitor = ((XQMessageInternal)message).getVisitor();
            if( visitor != null ){
                HashMap<String,Object> params = new HashMap<String,Object>();
                params.put( "ESBVisitor.PARAM_XQ_PARAMETERS", processParameters);
                params.put( "ESBVisitor.PARAM_XQ_MESSAGE", message);
                params.put( "ESBVisitor.PARAM_PROCESS_NAME", processConfig.getName());
                visitor.sentToStep( params );
            }

	    if (m_handler != null)
            {
		try{
		    if(runtimeCall){
		    	sb = m_handler.handleMessageImmediate(message, processParameters,
			    processEnvelopeFactory, messageFactory, qos, eregistry);
		    } else {
		    	sb = m_handler.handleMessage(message, processParameters,
                    	    processEnvelopeFactory, messageFactory, container, m_rmeAddress);
		    }
		} catch(Exception e){
		    // send error
		    tracker.sendTrackingErrorMessage("SERVICE_ERROR", message);
		    // On the immediate path the exception reaches the caller. On the container path it is
		    // swallowed after error tracking, and null is returned.
		    if(runtimeCall){
			throw e;
		    } else {
		    	return null;
		    }
                } 
            }

	    if(!runtimeCall){
		if(XQContainer.isTestContainer()){
		    handleProcessExit(message, processEnvelopeFactory,
			    processState, props, sb, container.getEntryEndpointName(), processParameters, topLevelStep);
		}
	    }

	    boolean sentSvcExit;
	    // sb is dereferenced without a null check, so a wrapped handler that returns null, or no
	    // wrapped handler at all, makes this line throw into the outer catch, which reports to the
	    // RME and rethrows.
	    sentSvcExit = sendServiceExits(tracker, sb.getOutbox());
            sentSvcExit |= sendServiceExits(tracker, sb.getFaultbox());

	    // add a final service exit if no replies
	    if(!sentSvcExit) {
                tracker.sendTrackingMessage("SERVICE_EXIT");
            }

	    // track the exited processes
	    tracker.trackExitedProcesses(processState.getExitedProcesses());
	    // The exited processes are cleared after tracking, so they are not tracked again when the
	    // state travels on with the replies.
	    processState.clearExitedProcesses();

	    // without a process factory, route the faults to the fault address
	    if(sb != null && processEnvelopeFactory == null){
		XQAddress exitAddress = props.getFaultAddress();
		if(exitAddress != null){
		    List faults = sb.getFaultbox();
		    Iterator f = faults.iterator();
		    while (f.hasNext()) {
			Envelope envelope = (Envelope)f.next();
			envelope.clearAddresses();
			envelope.addAddress(exitAddress);
		    }
		}
	    }

            // check RM sequences
            String sequenceMapSerialized = (String) processParameters.getParameterObject("SonicESB.RM.SequenceMap", 1);
            if (null != sequenceMapSerialized) {
                if (m_RMLog.isDebugLoggingEnabled()) {
                    m_RMLog.logDebug("After process: RMEngine=" + sequenceMapSerialized);
                }
                // Sequences are terminated only when the outgoing flow cannot continue the same
                // sequence. After that the serialized map is dropped so later steps do not reuse
                // it.
                if (terminateSequences (nextItinConfig, sb)) {
                    IWSRMEngine rme = WSRMEngineFactory.create(sequenceMapSerialized);
                    rme.terminateAllSequences (new SequenceContext(processConfig.getName()));
                    // drop the serialized sequence map
                    processParameters.setParameterObject("SonicESB.RM.SequenceMap", 1, null);
                }
            }

	    // The outbox is non-null here in practice because sb was already dereferenced above; the
	    // state update only happens when there is a next itinerary step, so end-of-process replies
	    // keep no process state.
	    if(nextItinConfig != null && sb != null && sb.getOutbox() != null){
	    	// put the FromParameters being carried to the itinerary
		props.setFromEnvironment(processParameters);
		// update the process state only if there is a next step
		updateProcessState(tracker, sb.getOutbox(), processState);
	    } 

            log.logDebug(this+": onMessage: done: returning");

        } catch (Exception e) {
            log.logDebug(this+": onMessage: caught exception: returning." +
			 e.getMessage());
            log.logError(this + " - ERROR: processing message.");
            log.logError(e);

	    // The RME is told about the failure before rethrowing, using whatever RME address was
	    // resolved so far, which may be null if the failure happened early.
	    sendMessageToRME(e, message, m_rmeAddress, "MESSAGE_RECEIPT_FAILURE", 
	    		processParameters, qos, eregistry);
	    // rethrow to the hosting container
            throw e;
        }

        return sb;
    }

    private void sendWSFaultMessage (XQMessage message) throws XQEndpointException, JMSException {
        
        String sInboundProcessEndpoint 
            = (String) ((XQMessageInternal)message).getSidebandProperty("SonicESB.ProcessEntryEndpoint");
        // Without the entry-endpoint sideband property the fault is silently dropped.
        if (null != sInboundProcessEndpoint) {
        
            EndpointManager em = EndpointManager.getInstance();
            Endpoint endpoint = (Endpoint)em.getEndpoint (sInboundProcessEndpoint);

            XQEndpointConfig origConfig = endpoint.getConfig();
            
            String sWSFaultTopic = "SonicESB.AsynchronousWSFault";
            try {
                // A SecurityException while reading the system property is ignored, and the
                // default topic name is used.
                String sTemp = System.getProperty("SonicESB.DefaultWSFaultTopic");
                if (null != sTemp) sWSFaultTopic = sTemp;
            } catch (SecurityException se) {} // continue with default topic
            
            Topic topic = new Topic (sWSFaultTopic);
        
            XQEndpointConfig destConfig = em.createEndpointConfig (origConfig, topic, false);
            // The fault is always sent at least once, whatever the service's own quality of
            // service is.
            em.createUnregisteredEndpoint(destConfig, true, null, null).sendWithQoS(
                null, false, XQQualityofService.AT_LEAST_ONCE, message);
        }
    }
        
    /**
     * In a test container the breakpoint step is replaced for
     * the 2nd through n-1 exited processes and run as an
     * after-process test point; a failed test point clears
     * the send box.
     * If there is one or more exited process the same is done
     * for the last one, and at a final step a branch end
     * test point is run.
     */    
    private void handleProcessExit(XQMessage message, 
	    EnvelopeFactory factory,
	    XQProcessMsg msg, XQProcessProps props, 
	    SendBox sb, String entryEndpointName, XQParameters params, boolean finalStep){

	if(XQContainer.isTestContainer()){
	    List exitProcesses = msg.getExitedProcesses();
	    // we have already done the last one - it was exited as we spoke
	    // this is the 2nd ... n-1
	    for(int i=1;i<exitProcesses.size();i++){
		    Location location = peekLocation(message);
		    if (location != null) {
			// if we are exiting the processes it will be a process
			if(location instanceof ProcessLocation){
			    ProcessLocation procLocation = (ProcessLocation)location;
			    boolean pass = runTestPoint(factory, message, sb,
				procLocation.getProcessName(), procLocation.getProcessStep(),
					entryEndpointName, params);
			    // A failed test point discards every pending reply and fault, not only the one for
			    // this location.
			    if(!pass){
				// remove the message from the 
				// send box since it was sent but the test case
				// interrupted it.
				sb.getFaultbox().clear();
				sb.getOutbox().clear();
			    }
			    // The location is popped whether or not the test passed, so each exited process
			    // consumes exactly one stack frame.
			    popLocation(message);
			} 
		    }
	    }
	    // now if there is an exited process then we need to replace
	    // the local breakpoint and exit the process at the exit 
	    // breakpoint in the replying process
	    if(exitProcesses.size() > 0){
		Location location = peekLocation(message);
		if (location != null) {
		    if(location instanceof ProcessLocation){
			ProcessLocation procLocation = (ProcessLocation)location;
			boolean pass = runTestPoint(factory, message, sb,
			    procLocation.getProcessName(), procLocation.getProcessStep(),
				entryEndpointName, params);
			if(!pass){
			    // remove the message from the 
			    // send box since it was sent but the test case
			    // interrupted it.
			    sb.getFaultbox().clear();
			    sb.getOutbox().clear();
			}
			popLocation(message);
		    } 
		}
	    }
	    // at a final step put in a branch end location and send
	    // an event for each outgoing address
	    if(finalStep){
		runBranchEndTestPoint(message, sb, msg.getTopLevelProcessName());
	    }
	}
    }


    /**
     * replaces the message local breakpoint
     * with one for after comletion and runs it
     */
    private boolean runTestPoint(XQEnvelopeFactory factory, 
	XQMessage message, SendBox sb,
	String processName, String processStep, String entryEndpointName, XQParameters params){

	RunContext runContext = (RunContext) ((XQMessageInternal)message).getSidebandProperty(
						"SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
        if (runContext != null) {
	    AfterProcessLocation pLocation 
		= ESBServiceLocationFactory.createAfterProcessLocation(processName, processStep);
	    // replace the local breakpoint
	    runContext.replaceCurrentFrame(pLocation);
	    if(XQContainer.isTestContainer()){
		// if the process stops here then fail
		if(!ServiceContextProcessor.processServiceContext(pLocation, runContext,
			new ProcessExitStepServiceContext(sb, factory, entryEndpointName, params))){
		    return false;
		}
	    }
        }
	return true;
    }

    /**
     * puts a branch end location on the stack
     * and sends a branch end event for each outgoing address;
     * returns false if an event could not be processed
     */
    private boolean runBranchEndTestPoint(XQMessage message, SendBox sb, String topLevelProcessName){

	RunContext runContext = (RunContext) ((XQMessageInternal)message).getSidebandProperty(
						"SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
        if (runContext != null) {
            BranchEndLocation pLocation 
		= ESBServiceLocationFactory.createBranchEndLocation(topLevelProcessName);

            // The frame is replaced when one exists and pushed onto an empty stack otherwise, so
            // the pop in finally always removes exactly this location.
            if (runContext.getStack().size() > 0) {
                runContext.replaceCurrentFrame(pLocation);
            } else {
                runContext.push(pLocation);
            }
    	    // The remote run context is read-only only while the events are sent, and the finally
    	    // block restores it even if sending returns early.
    	    runContext.setRemoteRunContextReadOnly(true);
	    try {
	    	// With no replies and no faults, a single event is still sent, so a branch that
	    	// produced nothing is still reported as ended.
	    	if (sb.getOutbox().size() == 0 && sb.getFaultbox().size() == 0) {
		    return sendBranchEndEvent(runContext, pLocation);
            	} else {
		    if(sb.getOutbox().size() > 0){
		    	boolean sent = sendBranchEndEvents(sb.getOutbox(), runContext, pLocation); 
			if(!sent){
			    return sent;
			}
		    }
		    if(sb.getFaultbox().size() > 0){
			return sendBranchEndEvents(sb.getFaultbox(), runContext, pLocation); 
		    } else {
			return true;
		    }
            	}
	    } finally {
		runContext.setRemoteRunContextReadOnly(false);
               	runContext.pop();
	    }
        }
	return true;
    }

    private boolean sendBranchEndEvents(List envelopes, RunContext run, Location loc){
	Iterator i = envelopes.iterator();
	while(i.hasNext()) {
	    XQEnvelope env = (XQEnvelope) i.next();
	    Iterator j = env.getAddresses();
	    // One event is sent per address, not per envelope. An envelope with two addresses produces
	    // two events, and the first failure stops the rest.
	    while(j.hasNext()) {
		j.next();
		boolean sent = sendBranchEndEvent(run, loc);
		if(!sent){
		    return sent;
		}
	    }
        }
	return true;
    }

    private boolean sendBranchEndEvent(RunContext runContext, Location pLocation){
	LocationContext context
            = new LocationContext(pLocation, 
                null,
                new PreferredExporterFactory(ESBPreferredEndpointTracker.getInstance(), runContext.getRunID()),
                runContext);
	try {
		runContext.process(context);

	} catch (RunDisconnectException e) {
            // ok, we can just swallow the exception if the client disconnected
            // in the middle of a debugging session.
            log.logDebug(e);

	} catch (Exception e) {
	    // squash any exceptions as we do not want to interrupt the
	    // running endpoint.

	    log.logError("Error in processing run/debug requests for Process Location '" + pLocation + "'");
	    log.logDebug(e);
	    return false;
        }
	return true;
    }


	// check RM sequences
        private boolean terminateSequences(XQItineraryConfig itin, SendBox sb) throws WSRMException {

            boolean bTerminate = false;

            // Sequences end at the end of the process, on fan-out to more or fewer than one
            // envelope, on an explicit fan-out step (step type 2), or when the single envelope has
            // more than one address.
            if (null == itin) {
                // we're at the end of the process.
                bTerminate = true;
            } else if (sb.getOutbox().size() != 1) {
                // we assume that fanout messages do not belong to the same sequence.
                bTerminate = true;
                log.logWarning("Terminating RM sequence due to multiple outgoing messages.");
            } else if (2 == itin.getStepType()) {
                //we assume that an explicit fanout does not belong to the same sequence.
                bTerminate = true;
                log.logWarning("Terminating RM sequence due to explicit fanout step.");
            } else {
                XQEnvelope envelope = (XQEnvelope) sb.getOutbox().get(0);
                Iterator iter = envelope.getAddresses();
                // This assumes the single outgoing envelope has at least one address. An envelope
                // with no addresses would make next() throw.
                iter.next();
                if (iter.hasNext()) {
                    // we assume the same about multiple addresses on an envelope
                    bTerminate = true;
                    log.logWarning("Terminating RM sequence due to multiple addresses on outgoing envelope.");
                }
            }

            log.logDebug("terminateSequences() returning: "+bTerminate);

            return bTerminate;
        }

    private EnvelopeFactory getProcessEnvelopeFactory(XQProcessMsg msg,
	XQProcessProps props, XQItineraryConfig nextConfig){
	EnvelopeFactory processEnvelopeFactory = createEnvelopeFactory(nextConfig);
	// A fault address in the props wins. Otherwise the current process's fault endpoint is used,
	// then the wrapped handler's. If none is set, the factory keeps its default.
	if(props.getFaultAddress() == null){
	    XQAddress faultAddress = null;
	    if(msg.getCurrentProcess()!= null && msg.getCurrentProcess().getFaultEndpoint()!= null){
		faultAddress = msg.getCurrentProcess().getFaultEndpoint();
	    } else if(m_handler.getFaultAddress()!= null){
		faultAddress = m_handler.getFaultAddress();
	    }
	    if(faultAddress != null){
		processEnvelopeFactory.setFaultAddress(faultAddress);
	    }
	} else {
	    processEnvelopeFactory.setFaultAddress(props.getFaultAddress());
	}
	return processEnvelopeFactory;
    }

    private boolean isSufficientQOS(ProcessTracker tracker, XQMessage message, 
	XQParameters params, XQProcessProps props, XQProcessConfig processConfig){
	XQQualityofService msgQOS = props.getQualityOfService();
        XQQualityofService qos = tracker.getQOS();
	boolean qosOk = true;
	// A message needing exactly-once requires an exactly-once endpoint. At-least-once is refused
	// only on best-effort. Best-effort messages are accepted everywhere.
	if(msgQOS.equals(XQQualityofService.EXACTLY_ONCE) && 
		!qos.equals(XQQualityofService.EXACTLY_ONCE)){
	    qosOk = false;
    	} else if (msgQOS.equals(XQQualityofService.AT_LEAST_ONCE) &&
		qos.equals(XQQualityofService.BEST_EFFORT)){
	    qosOk = false;
	}
	if(!qosOk){
            log.logDebug(this+": onMessage: BP Message: insufficient QoS to process BP Message");
	    XQServiceException e =  new XQServiceException("Insufficent QoS to process message");
            log.logError(e);
	    // Error tracking is sent only when the RME notification reports success.
	    if (sendMessageToRME(e, message, m_rmeAddress,
	    		"PROCESS_QOS_UNSUPPORTED_AT_ENDPOINT", params, tracker.getQOS(), tracker.getEndpointRegistry())) { 
	    	tracker.sendTrackingErrorMessage("SERVICE_ERROR", message);
	    }
	}
	return qosOk;
    }


    private boolean isExpired(ProcessTracker tracker, XQMessage message, 
	XQParameters params, XQProcessProps props, XQProcessConfig processConfig){ 
	long ttl = props.getTTL();
	long millis = props.getTimestamp(); 

	// A zero timestamp is replaced in the props, but the local millis stays 0, so the expiry test
	// cannot fire on the same hop that stamped it.
	if(millis == 0){
	    props.setTimestamp(System.currentTimeMillis());
	}

	boolean isExpired = false;
	// Example: timestamp 1000 and ttl 500 expire at time 1500 and later. A ttl of 0 or less never
	// expires.
	if( (ttl > 0) && (millis > 0) && ((System.currentTimeMillis() >= (millis + ttl)))){
	    log.logDebug(this+": onMessage: BP Message: process ttl expired");
	    XQServiceException e =  new XQServiceException("Insufficent QoS to process message");
            log.logError(e);

	    // When there is an RME address and notifying it fails, the message is reported as not
	    // expired and goes on to be processed.
	    if(m_rmeAddress != null){
	    	if (!sendMessageToRME(e, message, m_rmeAddress,
	    		"TIME_TO_LIVE_EXPIRED", params, tracker.getQOS(), tracker.getEndpointRegistry())) { 
		    return false;
	    	}
	    }
	    tracker.sendTrackingErrorMessage("SERVICE_ERROR", message);
	    isExpired = true;
	}

	return isExpired;
     }	

    private EnvelopeFactory setFaultAddress(EnvelopeFactory factory, XQProcessMsg msg, XQProcessProps props){
	XQAddress exitAddress = props.getFaultAddress();
	if(exitAddress == null){
	    XQProcessConfig processConfig = msg.getCurrentProcess();
	    if(processConfig != null){
	    	// here is the top level exit address in the config for the process
        	exitAddress = processConfig.getFaultEndpoint();
	    } 
	}
	if(exitAddress != null){
	    // if factory is null then we are exiting the process and need to get
	    // the default outputs
	    if(factory == null){
		factory = new EnvelopeFactory();
		Iterator i = m_handler.m_envelopeFactory.createDefaultEnvelope().getAddresses();
		factory = new EnvelopeFactory();
		while(i.hasNext()){
		    XQAddress add = (XQAddress)i.next();
		    factory.addOutputAddress(add);
		}
	    }
	    factory.setFaultAddress(exitAddress);
	}
	return factory;
    }

    private EnvelopeFactory createEnvelopeFactory(HashSet processNext){
        // one output address for each next address
        EnvelopeFactory factory = new EnvelopeFactory();
        Iterator j = processNext.iterator();
        while(j.hasNext()) {
            XQAddress add = (XQAddress) j.next();
	    factory.addOutputAddress(add);
        }
	return factory;
    }

    private EnvelopeFactory createEnvelopeFactory(XQItineraryConfig nextConfig){

	IStepXMLConfig step = nextConfig.getStep();
	EnvelopeFactory factory = new EnvelopeFactory();

        if (step instanceof XQStepConfig)
        {
            factory.addOutputAddress(((XQStepConfig)step).getAddress());
            log.logDebug(this+": onMessage: BP Message: next step is address = " + 
                ((XQStepConfig)step).getAddress());
        }
        else
        {
            // Any step that is not an XQStepConfig is cast to a branched step. Only the "fanout"
            // type adds addresses; other branched types yield a factory with no outputs.
            XQBranchedStepConfig bstep = (XQBranchedStepConfig)step;
            
            // next step is a fanout
            if(bstep.getType().equals("fanout")) {
                log.logDebug(this+": onMessage: BP Message: next steps are addresses: ");
                Iterator j = bstep.addresses();
                while(j.hasNext()) {
                    XQAddress add = (XQAddress)j.next();
                    factory.addOutputAddress(add);
                    log.logDebug(add + ", ");
                }
                log.logDebug("!");
            }
        }
	return factory;
    }

    private void updateProcessState(ProcessTracker tracker, List replies, XQProcessMsg msg)
            throws Exception
    {
        
        // need to get the address for this process step to route to the correct process
        // counter when replying again
        Iterator e = replies.iterator();
        XQProcessMsg clone = null;
	XQAddress savedAddress = null;
        while (e.hasNext()) {
            // Every envelope except the last gets its own clone of the process state, and the last
            // one reuses the original. This means n envelopes cost n-1 clones, and the incoming
            // state object ends up owned by the final envelope.
            Envelope envelope = (Envelope)e.next();
            if (e.hasNext()) 
            {
		// clone before make and absolute
                clone = (XQProcessMsg)msg.clone();
            }
            else
            {
                clone = msg;
            }
            
            Iterator k = envelope.getAddresses();
	
	    /* 
	     if there is no problem with overwriting the original of the iterated
	     for process addresses then the next part can be removed
	     */

	    ArrayList l = new ArrayList();
	    while(k.hasNext()){
		l.add(k.next());
	    }
	    envelope.clearAddresses();
	    k = l.iterator();

            while (k.hasNext()) 
            {
                savedAddress = (XQAddress)k.next();
                XQProcessMsg addressClone;
                // Within one envelope the same rule applies per address: all but the last address
                // get a clone of the envelope's state. For three addresses, that is two clones
                // plus the shared one.
                if (k.hasNext()) 
                {
                    addressClone = (XQProcessMsg)clone.clone();
                }
                else
                {
                    addressClone = clone;
                }
                   
		boolean isStep = false;
                // A step address is never moved to, so isStep stays false and it is routed like an
                // exit address. Only non-step addresses can advance the process state.
                if(XQProcessAddressImpl.isStepAddress(savedAddress)){
		    // this is the address of a real real step and
	    	    // so does not produce a message if encoded
		} else {


                    isStep = addressClone.moveToStep(savedAddress);
                }
                // When moveToStep fails, the address leaves the process. All enclosing processes
                // are exited, their exits are tracked, and no process state is attached to the
                // address.
                if (!isStep) 
                {
		    if(savedAddress instanceof XQProcessStepRoutingAddressImpl)
		    {
			// should be changed to a process address by the itinerary
			savedAddress = addressClone.createAbsoluteAddress(savedAddress);
		    }
		    envelope.addAddress(savedAddress);
		    // exit all process config addresses
		    addressClone.exitAllProcesses();
		    // here we need to add the exit and exit tracking
		    if(tracker.isTracking()){
			tracker.trackExitedProcesses(addressClone.getExitedProcesses());
		    }
		    addressClone.clearExitedProcesses();
                }
                else
                {
		    // A relative routing address is swapped for the current step's absolute address only
		    // after moveToStep has succeeded. The envelope then carries the resolved address
		    // together with its matching state.
		    if(savedAddress instanceof XQProcessStepRoutingAddressImpl)
		    {
			// replace the relative process type with the one with the /address/
			// leading elements - it has already been routed
	    	    	savedAddress = addressClone.getCurrentStep().getAddress();
			// now safe now to replace in the envelope
		    }
		    envelope.addAddress(savedAddress);
                    envelope.setProcessMsg(savedAddress, addressClone);
                }
            }

        }
    }

    private Location popLocation(XQMessage message) {
        Location poppedLocation = null;

        // because the message may diverge into many, need to get the location from
        // that message's sideband because the message has already been sent
        RunContext runContext = (RunContext) ((XQMessageInternal)message).getSidebandProperty(
                                                        "SonicESB.RUN_CONTEXT_PART_CONTENT_ID");

        if (runContext != null) {
            // Popping or peeking an empty stack is avoided, and null is returned instead.
            if (runContext.getStack().size() > 0) {
                poppedLocation = runContext.pop();
            }
        }

        return poppedLocation;
    }

    private Location peekLocation(XQMessage message) {
        Location currentLocation = null;

        // because the message may diverge into many, need to get the location from
        // that message's sideband because the message has already been sent
        RunContext runContext = (RunContext) ((XQMessageInternal)message).getSidebandProperty(
                                                        "SonicESB.RUN_CONTEXT_PART_CONTENT_ID");

        if (runContext != null) {
            if (runContext.getStack().size() > 0) {
                currentLocation = runContext.peekCurrentFrame();
            }
        }

        return currentLocation;
    }

    public String toString() {
        return "";
    }
    
    
    private void serializeRMParameters(XQParameters params, InboundRMHandler rmh) {

        if (null == params) return;
        
        IWSRMEngine rme = rmh.getRMEngine();
        if (null != rme) {
            // The serialized engine is stored under the name read after processing, which is how
            // terminateSequences later sees the sequence map.
            String rmeSerialized = rme.serialize();
            params.setParameterObject
                ("SonicESB.RM.SequenceMap", 1, 
                    rmeSerialized);
        }
        
        WSAHeaders wsaHeaders = rmh.getWSAHeaders();
        if (null != wsaHeaders) {
            params.setParameterObject
                ("SonicESB.RM.WSAHeaders", 3, 
                    wsaHeaders);
        }
    }


    private boolean sendServiceExits(ProcessTracker tracker, List boxes) {

        boolean flag = false;
        int count = boxes.size();

        for(int i = 0; i < count; i++) {
            XQEnvelope envelope = (XQEnvelope)boxes.get(i);

            // one exit for each address
            XQMessage msg = envelope.getMessage();

            Iterator addresses = envelope.getAddresses();
            while(addresses.hasNext()) {
                XQAddress add = (XQAddress)addresses.next();
                tracker.sendTrackingMessage("SERVICE_EXIT", msg, add);
                flag = true;
            }
        }

        return flag;
    }    
}

/*
 * Drives itinerary processes: each incoming message exchange is wrapped in a token, and
 * handleToken either starts a new process instance when the destination is a process address or
 * resumes the instance the token belongs to at its active node. Process definitions are parsed
 * from the process config's itinerary content and cached by name, and composite step names let a
 * message enter at a given step, possibly inside nested sub-processes. Tokens leaving a node out
 * of band are sent to another step, another process, a dynamic continuation or out of the
 * itinerary, while RME and fault tokens go through a fault-handler search that climbs parent
 * instances. Failures end in sendToRME, which either runs fault handlers at once or builds and
 * sends a rejected-message notice. init, or the setters, must run before messages arrive, because
 * the factories and the instance generator start out null.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.def.ESBProcessResourceFactory;
import com.bradetec.esb.itinerary.def.FaultHandlerSerializer;
import com.bradetec.esb.itinerary.def.ItineraryParserFactory;
import com.bradetec.esb.itinerary.def.ItinerarySerializerFactory;
import com.bradetec.esb.itinerary.model.CompositeToken;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.itinerary.model.EsbNode;
import com.bradetec.esb.itinerary.model.EsbStepNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.RethrowNode;
import com.bradetec.esb.process.def.ProcessDefParserFactory;
import com.bradetec.esb.process.def.ProcessDefSerializerFactory;
import com.bradetec.esb.process.def.ProcessResource;
import com.bradetec.esb.process.def.ProcessResourceFactory;
import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.OutOfBandTokenHandler;
import com.bradetec.esb.process.engine.PersistenceManager;
import com.bradetec.esb.process.engine.ProcessEngine;
import com.bradetec.esb.process.engine.ProcessEngineActionManager;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.engine.ProcessInstanceGenerator;
import com.bradetec.esb.process.engine.ProcessInstanceGeneratorFactory;
import com.bradetec.esb.process.engine.ProcessInstanceSerializerFactory;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DataToken;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;
import com.bradetec.xqimpl.envelope.XQURLAddressImpl;
import com.bradetec.xqimpl.service.CriticalException;
import com.bradetec.xqimpl.service.MessageAlreadyRejected;
import com.bradetec.xqimpl.service.MessageSendingHelper;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.RejectedMessageDispatcher;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.XQRegistry;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class ItineraryEngine 
implements ProcessEngine, OutOfBandTokenHandler 
{
	/**
	 * Shared by all engine instances; debug text is built only after isDebugLoggingEnabled is
	 * checked, so disabled debug logging costs no string concatenation.
	 */
	private static XQLog s_log = XQLogImpl.getCategoryLog(32768);
	private ProcessResourceFactory m_resourceFactory;
	private ProcessDefParserFactory m_parserFactory;
	
	/**
	 * Receives errorOccurred notifications from handleFaults and sendToRME; init registers a
	 * ProcessTrackerNotifier listener only when it creates this manager itself.
	 */
	private com.bradetec.esb.process.engine.ProcessChangeEventManager m_processChangeManager;
	/**
	 * Fallback RME dispatcher that getRMEDispatcher returns when the exchange's dispatcher has
	 * none; it is also used directly to build RME messages in sendToRME.
	 */
	private RejectedMessageDispatcher m_rejectedMessageDispatcher = 
		new RejectedMessageDispatcher();
	
	private ProcessInstanceSerializerFactory m_instSerializerFactory;
	private ProcessInstanceGeneratorFactory m_instGeneratorFactory;
	/**
	 * Derived from m_instGeneratorFactory by setProcessInstanceGeneratorFactory; it stays null
	 * until that setter runs, and every instance creation and retrieval goes through it.
	 */
	private ProcessInstanceGenerator m_instGenerator;
	
	private ProcessEngineActionManager m_actionMgr;
	
	
	//Map <Process Name, Process Definition> 
	private Map<String, ESBProcess>m_cachedProcDefs = new HashMap<String, ESBProcess>();
	
	private ProcessDefSerializerFactory m_procDefSerializerFactory;
	
	public static final String INITIATE_PROCESS = "initiate-process";
	public static final String PROCESS_STEP = "PROCESS_STEP";
	/**
	 * Token property naming a parent instance; initiateProcess removes it and, when present,
	 * creates the new instance as a child of that parent.
	 */
	public static final String PARENT_PROC_INST = "PARENT_PROCESS_INSTANCE";
	/**
	 * Sideband property on the input message carrying a token that is already bound to an instance
	 * and its active step, used to resume at that point instead of starting a new instance.
	 */
	public static final String ACTIVATION_TOKEN = "TokenWithActivationInfo";
	
	/**
	 * Static list consulted by isReservedServiceName; names in it are always dispatched inside the
	 * container by useIntraContainerDispatch.
	 */
	private static List<String> s_reservedServices = new ArrayList<String>();

	/**
	 * The reserved names are appended to the static list on each construction rather than set
	 * once.
	 */
	public ItineraryEngine() {
		s_reservedServices.add("TerminateStepService");
		s_reservedServices.add("InternalStep.Rethrow");
		s_reservedServices.add("InternalStep.Resubmit");
		s_reservedServices.add("InternalStep.Reject");
		s_reservedServices.add("InternalStep.Fault");
		s_reservedServices.add("InternalStep.Terminate");
		s_reservedServices.add("InternalStep.Exit");
		s_reservedServices.add("InternalStep.Transformation");
	}
	
	/**
	 * Fills in only collaborators that are still null, so anything injected through the setters
	 * before init is kept; calling init twice changes nothing after the first call.
	 */
	public void init() {
		
		if (m_resourceFactory == null){
			m_resourceFactory = new ESBProcessResourceFactory(); 
		}
		
		if (m_parserFactory == null){
			m_parserFactory = new ItineraryParserFactory(); 
		}
		
		if (m_procDefSerializerFactory == null){
			m_procDefSerializerFactory = new ItinerarySerializerFactory(); 
		}
		
		if (m_instGeneratorFactory == null){
			// Goes through the setter rather than the field so that m_instGenerator is created
			// from the new factory at the same time.
			setProcessInstanceGeneratorFactory(new XQProcessInstanceGeneratorFactory());
		}
		
		if (m_instSerializerFactory == null){
			m_instSerializerFactory = new XQProcessInstanceSerializerFactory();
		}
		
		if (m_processChangeManager == null) {
			m_processChangeManager  = new ProcessChangeEventManager();
			m_processChangeManager.registerProcessChangeListener(new ProcessTrackerNotifier());
		}
		
		if (m_actionMgr == null) {
			m_actionMgr = new ItineraryEngineActionManager();
			((ItineraryEngineActionManager)m_actionMgr).setupDefaults();
		}
		
		s_log.logDebug("Itinerary Engine initialized successfully.. ");
		
	}

	public void setProcessResourceFactory(ProcessResourceFactory resourceFactory){
		this.m_resourceFactory = resourceFactory;
	}

	public ProcessResourceFactory getProcessResourceFactory() {
		return m_resourceFactory;
	}

	public ProcessDefParserFactory getParserFactory() {
		return m_parserFactory;
	}

	/**
	 * Entry point for a raw exchange: a DataToken with no source node or instance carries it, so
	 * the destination address alone decides whether a process starts or resumes.
	 */
	public <T extends EsbMessageExchange> void handleMessage(T mex) 
	throws Throwable 
	{
		DataToken token = new DataToken(null, null, mex);
		handleToken(token);
	}

	/**
	 * Routes to initiation or continuation and turns every failure into RME handling, except
	 * CriticalException, which is rethrown to the caller. MessageAlreadyRejected is swallowed
	 * because the message has already gone to the RME; any other throwable is wrapped in an
	 * ItineraryException bound to this token and then sent to the RME.
	 */
	public void handleToken(Token token) 
	throws Throwable
	{
	    try {
			if (isProcessInitiation(token)) {
				initiateProcess(token);
			} else {
				executeProcess(token);
			}
	    }
	    catch (EngineException e) {
	        // A null sender lets sendToRME derive one from the process instance or the exception.
	        sendToRME(e, null, token);
	    }
	    catch ( com.bradetec.xqimpl.service.MessageAlreadyRejected ex ) {
	    	// some enqueue method already rejected the message to RME
	    }
	    catch ( CriticalException ex ) {
	        throw ex;
	    }
	    catch (Throwable e) {
	    	// If any other throwable, wrap it inside of ItineraryException
	    	// and treat it as an engine exception
	        ItineraryException ex =	new ItineraryException(e, e.getMessage(), token);
	        sendToRME( ex, null, token );
		}
		
	}
	
	/**
	 * Assumes the token data is an EsbMessageExchange; a missing destination address counts as a
	 * continuation, not an initiation.
	 */
	public boolean isProcessInitiation(Token token) {
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		XQAddress  destinationAddr = mex.getDestinationAddress();
		
		// address type 2 denotes a process address
		return (destinationAddr != null && destinationAddr.getType() == 2);
	}

	/**
	 * A null token is ignored. A composite token is split so that each part goes out through the
	 * outgoing side of the node it came from, rather than the composite as a whole.
	 */
	public void enqueueToken(Token token) {
		if (token == null) {
			return;
		}
		
		if (token instanceof CompositeToken) {
			for (Token eachToken: ((CompositeToken) token).getTokens()) {
				eachToken.getFromActivityNode().offerOutgoing(eachToken);
			}
			
		} else {
			token.getFromActivityNode().offerOutgoing(token);
		}
	}

	 
	/**
	 * Shuts down the static PersistenceManager, which affects every engine that shares it, not
	 * just this instance.
	 */
	public void destroy() {
		PersistenceManager.destroy();
	}

	/**
	 * Lazily binds the instance: a token without one asks the generator to retrieve it, and the
	 * result is stored on the token so later calls skip the lookup. It may return null, which
	 * executeProcess treats as nothing to resume.
	 */
	public ProcessInstance getProcessInstance(Token token) {
		ProcessInstance procInst = token.getProcessInstance();
		if (procInst == null) {
			procInst = m_instGenerator.retrieveProcessInstance(token);
			token.setProcessInstance(procInst);
		}
		return procInst;
	}

	/**
	 * A process address is used directly, or unwrapped from a URL address that wraps one; any
	 * other address fails with an ItineraryException. A non-blank step name starts the process at
	 * that step; otherwise the loop check runs, the definition is loaded, a top-level or child
	 * instance is created, and process.initiate starts it from the beginning.
	 */
	public void initiateProcess(Token token) 
	throws Throwable
	{
		// If the message is initiating a new process (dynamic or static)
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		XQAddress  destinationAddr = mex.getDestinationAddress();
		XQAbstractAddressImpl xqProcessAddr = 
				destinationAddr instanceof XQAbstractAddressImpl ?
				(XQAbstractAddressImpl) destinationAddr : null;
		if (xqProcessAddr == null &&
				destinationAddr instanceof XQURLAddressImpl) {
			XQURLAddressImpl urlAddressImpl = (XQURLAddressImpl) destinationAddr;
			if (urlAddressImpl.getWrappedAddress() instanceof XQAbstractAddressImpl) {
				xqProcessAddr = (XQAbstractAddressImpl) urlAddressImpl.getWrappedAddress();
			}
		}
		if (xqProcessAddr != null) {
			String processName = xqProcessAddr.getName();
			String stepName = xqProcessAddr.getStepName();
			if (stepName != null && stepName.trim().length() != 0) {
				initiateProcessAtStep(token, processName, stepName);
			} else {
				// Initiate the process at the beginning
				XQProcessConfig procConfig = getProcessConfig(xqProcessAddr, token);
				//--Check the loop condition
				String processEntryPoint = procConfig.getEntryEndpoint();
				// The reply-to name may be null; checkLoopCondition then skips the check.
				String msgReplyTo = Optional.ofNullable(mex.getInputMessage().getReplyTo()).map(XQAddress::getName).orElse(null);
				checkLoopCondition(processEntryPoint, msgReplyTo, token);
				ESBProcess process = getProcessByName(processName, procConfig);

				// Removing the property ensures the parent link is used only for this initiation
				// and is not carried on by the token.
				ProcessInstance parentProcInst = (ProcessInstance) token.removeProperty(PARENT_PROC_INST);
				ProcessInstance newProcInst = null;
				if (parentProcInst == null){
					newProcInst = m_instGenerator.newProcessInstance(token, process, procConfig);
				} else {
					newProcInst = m_instGenerator.newChildProcessInstance(token, process, parentProcInst, procConfig);
				}
															
				// The token must carry the new instance before initiate runs, since the process
				// reads its state from the token.
				token.setProcessInstance(newProcInst);
				logData(processName);	
				process.initiate(token);
			}
		} else {
			throw new ItineraryException("Cannot determine the process name from address: " + destinationAddr, token);
		}
	}

	/**
	 * Fails when the process entry endpoint equals the message's reply-to name, e.g. entry "Q1"
	 * and reply-to "Q1" throws, while reply-to "Q2" or null passes. Detection is on by default; it
	 * is off only when the system property is set and Boolean.getBoolean reads it as other than
	 * true, such as "false" or "no".
	 */
	private static void checkLoopCondition( final String   processEntryPoint,
	                                        final String   msgReplyTo,          // may be null
	                                        final Token token                   ) throws ItineraryException
	{
	    if (System.getProperty("SonicESB.Process.LoopDetection") != null)
	    {
	        final Boolean loopDetectionProperty = Boolean.getBoolean("SonicESB.Process.LoopDetection");
	        if (!loopDetectionProperty)
	            return;
	    }
	    
        if (processEntryPoint == null)
            return;
        if (msgReplyTo == null)
            return;
        
        if (StringUtils.equals(processEntryPoint, msgReplyTo))
            throw new ItineraryException("Loop condition detected", token);
	    
	}

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.engine.ProcessEngine#getProcessByName(java.lang.String)
     */
    public ESBProcess getProcessByName(final String processName)
    {
        // Uses a clone of the registered config, with no token, so any config lookup failure
        // carries no token context.
        final XQProcessConfig procConfig = lookupProcessConfig(processName, null);
        return getProcessByName(processName, procConfig);
    }
    
    /**
     * This method synchronizes between the parsing itself.
     * It does not synchronize on the cache access.
     *  
     * @param processName
     * @param procConfig
     * @return the ESBProcess
     */
    public ESBProcess getProcessByName(final String processName, final XQProcessConfig procConfig)
    {
        // First read is outside the lock so cached definitions return without synchronizing; the
        // second read inside the lock stops two threads from both parsing a missing definition.
        ESBProcess proc = m_cachedProcDefs.get(processName);

        if (proc == null)
        {
            //--Cache access synchronized for safety
            synchronized (this)
            {
                proc = m_cachedProcDefs.get(processName);
                
                if (proc == null)
                {
                    // The itinerary text takes precedence over the parsed element; only when both
                    // are null is there nothing to parse.
                    Object esbpContent = procConfig.getItineraryString();
                    
                    if (esbpContent == null)
                        esbpContent = procConfig.getItineraryElement();
    
                    if (esbpContent == null)
                        throw new ItineraryException("Cannot find the contents of the esbp process", null);
                    
                    final ProcessResource procRes = m_resourceFactory.createProcessResource(processName, null, esbpContent);

                    proc = (ESBProcess)m_parserFactory.getProcessDefParser().parse(procRes);
                    
                    // Fault handlers from the config are attached to the parsed definition before
                    // it can be cached, so cached copies already include them.
                    FaultHandlerSerializer.setFaultHandler(proc, procConfig);
                    
                    // Dynamic itineraries are never cached, since their content comes from each
                    // message's config and can differ under the same name.
                    if ( XQContainer.isCacheEnabled() && !procConfig.isDynamicItinerary() )
                        m_cachedProcDefs.put(processName, proc);
                }
            }
        }
        
        return proc;
    }    
	
	/**
	 * Resumes an existing instance by offering the token to the instance's active node, with that
	 * node also set as the token's source. When no instance can be found, nothing happens and null
	 * is returned, as it is in every case.
	 */
	public Token executeProcess(Token token)
	throws Throwable
	{
		// Check if the message was handled by a step registered with this deployment
		// If so, update the execution state of the process, and continue with the next step.
		XQProcessInstance procInst = (XQProcessInstance) getProcessInstance(token);
		
		if (procInst != null) {
			if (s_log.isDebugLoggingEnabled()) {
				s_log.logDebug("Continuing ESB process instance " + procInst.getPID());
			}
			
			ActivityNode currentNode = procInst.getActiveEsbNode(token);
			if (currentNode == null) {
				// should never occur since the execution of a matching Uri should determine the process instance and hence the current step.
				throw new ItineraryException(null, "Cannot find active node to continue ESB process", token);
			}
			
			token.setFromActivityNode(currentNode);			
			currentNode.offerIncoming(token);
		}
		
		return null;
	}

	/**
	 * The first segment of the colon-separated step name names a step in the top process; the rest
	 * are left in the tokenizer for nested sub-processes. The caller already checked the address
	 * type, so a non-process address here is a URL address wrapping one. sendMsg controls whether
	 * the last step receives the message; isContinuation keeps the instance state from being set
	 * to OPEN.
	 */
	private void initiateProcessAtStep(Token token, String processName, String compositeStepName, boolean sendMsg, boolean isContinuation) throws Throwable {
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		XQAddress  destinationAddr = mex.getDestinationAddress();
		XQAbstractAddressImpl xqProcessAddr = destinationAddr instanceof XQAbstractAddressImpl ?
				(XQAbstractAddressImpl) destinationAddr :
				(XQAbstractAddressImpl) ((XQURLAddressImpl) destinationAddr).getWrappedAddress();
		StringTokenizer st = new StringTokenizer(compositeStepName, ":");
		String processStepName = st.nextToken();
		XQProcessConfig procConfig = getProcessConfig(xqProcessAddr, token);
		ESBProcess process = getProcessByName(processName, procConfig);
		ProcessInstance procInst = m_instGenerator.newProcessInstance(token, process, procConfig);
		token.setProcessInstance(procInst);
		logData(processName);
		initiateProcessStep(procInst, procInst, process, processStepName, st, token, sendMsg, isContinuation);
	}

	private void logData(String processName) {
		if (s_log.isDebugLoggingEnabled()) {
			s_log.logDebug("Initiating ESB process " + processName);
		}
	}
	
	/**
	 * When the input message carries an activation token, the step is resumed on that token's
	 * existing instance at its active node, and no new instance is created. Otherwise a new
	 * instance is created and the message is sent to the addressed step.
	 */
	public void initiateProcessAtStep(Token token, String processName, String compositeStepName) 
	throws Throwable
	{
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		// Removing the sideband property ensures the activation is used only once and is not
		// passed on with the message.
		Token activationToken = (Token) ((XQMessageInternal)mex.getInputMessage()).removeSidebandProperty(ACTIVATION_TOKEN);
		if (activationToken != null) {
			// The receipt of a step at a particular activation point
			XQProcessInstance procInst = (XQProcessInstance) activationToken.getProcessInstance();
			ActivityNode node = procInst.getActiveEsbNode(activationToken);
			if (node == null) {
				throw new ItineraryException("Cannot find node to activate the process", token);
			}
			// the token in the MEX passed by semantic processor dispatcher is a new one created 
			// to identify this engine invocation.  copy the environment from it to the activation token's MEX
			EsbMessageExchange actvMex = (EsbMessageExchange) activationToken.getData();
			if (mex != actvMex) { //if they are the same, then its assumed that the environment is already correct and no need to overlay it again
                actvMex.setCommitFlag(mex.getCommitFlag());
                actvMex.setConnectionMap(mex.getConnectionMap());
                actvMex.setEndpointContext(mex.getEndpointContext());
                actvMex.setEndpointRegistry(mex.getEndpointRegistry());
                actvMex.setEnvelopeFactory(mex.getEnvelopeFactory());
                actvMex.setExchangeImmediate(mex.isExchangeImmediate());
                actvMex.setMessageFactory(mex.getMessageFactory());
                actvMex.setQOS(mex.getQOS());
                actvMex.setRMEAddress(mex.getRMEAddress());
                actvMex.setSessionName(mex.getSessionName());
                actvMex.setXQDispatcher(mex.getXQDispatcher());
                actvMex.setXQParameters(mex.getXQParameters());
			}
			// The cast assumes the instance's active node is a step node; any other node type
			// fails here with a ClassCastException.
			goToStep((EsbStepNode)node, activationToken);
			
		} else {
			initiateProcessAtStep(token, processName, compositeStepName, true, false);
		}
	}
	
	/**
	 * Rebuilds the instance and active-step chain for a continuation token without sending the
	 * message to the step and without reopening the instance.
	 */
	public void processContinuationTokenForStep(Token token, String processName, String compositeStepName) 
	throws Throwable
	{
		initiateProcessAtStep(token, processName, compositeStepName, false, true);
	}
	
	/**
	 * Recurses once per segment of the composite step name. For "A:B:C", step A in the top process
	 * must address a sub-process; a child instance of it is created and B is looked up there, and
	 * so on down to C, which becomes the active node of the innermost instance. topmostProcInst is
	 * passed along unchanged.
	 */
	private void initiateProcessStep(ProcessInstance topmostProcInst, ProcessInstance procInst, ESBProcess process, String processStepName, StringTokenizer st, Token token, boolean sendMsg, boolean isContinuation) 
	throws Throwable
	{
		ActivityNode node = process.getActivityNodeByName(processStepName);
		// Rejects a missing step or one that is not an ESB node, so the EsbStepNode casts below do
		// not fail for those cases.
		assertStepNode(processStepName, node, token);
		
		// Mark the process as open. this will cause the msgid, replyto etc to be preserved.
		if (!isContinuation) {
			procInst.changeProcessState(token, ProcessState.OPEN);
		}
		// Each level's active node is set before descending, so after the recursion every instance
		// on the path points at the step that leads to the next level.
		procInst.setActiveNode(node, null);
		XQAddress stepXQAddr = ((EsbStepNode)node).getEndpointRef(token);
		
		if (st.hasMoreTokens()) {
			// This is a nested subprocess invocation
			if (stepXQAddr.getType() != 2) {
				throw new ItineraryException("Step name " + processStepName + " in process " + process.getProcessName() + " does not invoke a sub-process",token);
			}
			String subProcessName = stepXQAddr.getName();
			XQProcessConfig subProcConfig = getProcessConfig((XQAbstractAddressImpl)stepXQAddr, token);
			ESBProcess subProcess = getProcessByName(subProcessName, subProcConfig);
			ProcessInstance subProcInst = m_instGenerator.newChildProcessInstance(token, subProcess, procInst, subProcConfig);
			if (s_log.isDebugLoggingEnabled()) {
				s_log.logDebug("Initiated ESB sub-process " + subProcessName);
			}
			
			// Since, we are nesting this process, this instance will become the parent for all the steps below this step. 
			token.setProcessInstance(subProcInst);
			initiateProcessStep(topmostProcInst, subProcInst, subProcess, st.nextToken(), st, token, sendMsg, isContinuation);
		} else {
			// This is the last step of the composite step name
			token.setProcessInstance(procInst);
			if (sendMsg) {
			    goToStep((EsbStepNode)node, token);
			}
		}
	}

	/**
	 * For a process node, the definition is resolved again by name and set on the token's current
	 * instance, which is then offered to the process. For a step node, the token is offered
	 * directly when the step can be invoked in the container; otherwise the destination node and
	 * address are set and the token goes through handleOutOfBandToken. Any other node type is
	 * ignored.
	 */
	public void continueProcess(Token token, ActivityNode continueFromNode) {
		if (continueFromNode instanceof ESBProcess) {
			String processName = continueFromNode.getDisplayName();
			XQProcessConfig procConfig = lookupProcessConfig(processName, token);
			ESBProcess process = getProcessByName(processName, procConfig);
            XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
            XQProcessInstance newProcInst = procInst;
			newProcInst.setProcess(process);
			token.setProcessInstance(newProcInst);
            process.offerIncoming(token);
		} else if (continueFromNode instanceof EsbNode) {
			// Direct invocation skips serialization and sending, so it is chosen only for
			// non-service addresses or services reachable in this container.
			final boolean invokeDirectly = useIntraContainerDispatch(((EsbNode)continueFromNode).getEndpointRef(token));
			if(invokeDirectly) {
				continueFromNode.offerIncoming(token);
			} else {
				token.setDestinationNode(continueFromNode);
				XQAddress stepAddress = ((EsbNode)continueFromNode).getEndpointRef(token);
				((EsbMessageExchange) token.getData()).setDestinationAddress(stepAddress);
				handleOutOfBandToken(null, token);
			}

		}
	}
	
	/**
	 * An embedded config on a process address is preferred; otherwise, or when it is null, the
	 * registered config is looked up by the address name and cloned.
	 */
	private XQProcessConfig getProcessConfig(XQAbstractAddressImpl procAddr, Token token) {
		XQProcessConfig procConfig = null;
		if (procAddr instanceof XQProcessAddressImpl) {
			procConfig =  ((XQProcessAddressImpl)procAddr).getProcess();
		}
		if (procConfig == null) {
			procConfig = lookupProcessConfig(procAddr.getName(), token);
		}
		return procConfig;
	}

	/**
	 * Package-visible so callers in the package can obtain config through it; a lookup failure
	 * becomes an unchecked ItineraryException naming the process.
	 */
	XQProcessConfig lookupProcessConfig(String processName, Token token) {
		try {
			XQProcessConfig procCfg = XQConfigManager.getInstance(null).lookupProcessConfig(processName);
			
			//--Clone the retrieved configuration
			return (XQProcessConfig) procCfg.clone();			

		} catch (XQConfigurationException e) {
			throw new ItineraryException(e, "Cannot find process " + processName, token);
		}
	}

	public com.bradetec.esb.process.engine.ProcessChangeEventManager getProcessChangeEventManager() {
		return m_processChangeManager;
	}

	public ProcessDefSerializerFactory getProcessDefSerializerFactory() {
		return m_procDefSerializerFactory;
	}

	public ProcessInstanceGeneratorFactory getProcessInstanceGeneratorFactory() {
		return m_instGeneratorFactory;
	}

	public ProcessInstanceGenerator getProcessInstanceGenerator() {
		return m_instGenerator; 
	}

	public ProcessInstanceSerializerFactory getProcessInstanceSerializerFactory() {
		return m_instSerializerFactory;
	}

	/**
	 * Null tokens and NULL-type tokens are dropped. A token with an explicit destination node is
	 * serialized and sent to that node. Other non-RME, non-fault tokens are routed by destination
	 * address: within this process, to another process, to a dynamic continuation, or out of the
	 * itinerary. RME and fault tokens go to handleFaults.
	 */
	public void handleOutOfBandToken(ActivityNode fromNode, Token token) {
		if((token == null) || token.isTokenOfType(Token.Type.NULL, false))
			return;
		
		try {
			EsbMessageExchange mex = (EsbMessageExchange) token.getData();
			EsbNode addressToNode = (EsbNode)token.getDestinationNode();
			
			if (addressToNode != null) {
				// If the token has an EsbNode that it should address to that is different from the default EsbNode -- it must have been intentionally set to something
				// In this case, transmit this message to that address node, 
				XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
				// The instance's active node must be updated and the destination cleared before
				// serializing, so the stored state already points at the target step when the
				// message is sent.
				procInst.setActiveNode(addressToNode, null);
				token.setDestinationNode(null);
				m_instSerializerFactory.createProcessInstanceSerializer().serialize(addressToNode, token);

				// If the send fails, an ItineraryException would be thrown which the ItineraryEngine would capture and do appropriate 
				// processing based on the standard errorSinkBehavior configured for this Itinerary
				MessageSendingHelper.sendToAddress(mex, "");

			} else if (!token.isTokenOfType(Token.Type.RME, false) && !token.isTokenOfType(Token.Type.FAULT, false)) {
				XQAddress destAddr = mex.getDestinationAddress();
				// A URL address is replaced by the address it wraps; a null result means no
				// destination, and nothing is sent.
				XQAbstractAddressImpl destXQAddress = destAddr instanceof XQURLAddressImpl ?
						(XQAbstractAddressImpl) ((XQURLAddressImpl) destAddr).getWrappedAddress() :
						(XQAbstractAddressImpl) destAddr;
				if (destXQAddress != null) {				
					if (destXQAddress.getType() == 2) {
						String stepName = destXQAddress.getStepName();
						if (stepName != null) {
							// Assumes a source node whose parent process is known; the destination
							// name is compared with that process's name to choose between a local
							// jump and a different process.
							if (fromNode.getParentProcess().getProcessName().equals(destXQAddress.getName())) {
								// The location is in the current process itself
								ActivityNode stepNode = ((ESBProcess)fromNode.getParentProcess()).getActivityNodeByName(stepName);
								if (stepNode != null) {
									goToStep((EsbNode)stepNode, token);
									return;
									
								} else {
									// The named step is not in the source node's parent
									// definition, so the definition is loaded from config by name,
									// its step is found, and the instance is switched to that
									// definition and config before continuing there.
									XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
									token.setFromActivityNode(null); //if the token does not contain the from activity, send some sentinel value
									XQProcessConfig procConfig = getProcessConfig(destXQAddress, token);
									ESBProcess process = getProcessByName(destXQAddress.getName(), procConfig);
									stepNode = process.getActivityNodeByName(stepName);
									if (stepNode == null) {
										throw new ItineraryException("Cannot find step `" + stepName + "` in process `" + process.getProcessName(), token);
									} 
									procInst.setProcessConfig(procConfig);
									procInst.setProcess(process);
									continueProcess(token, stepNode);
									return;
								}
							} else {
								// The location is in another process
								token.getProcessInstance().changeProcessState(token, ProcessState.ABANDONED);
								initiateProcessAtStep(token, destXQAddress.getName(), stepName);
								return;
							}
						}
						else if (destXQAddress instanceof XQProcessAddressImpl) {
							XQProcessAddressImpl procAddr = (XQProcessAddressImpl) destXQAddress;
							// A process address without a step continues dynamically only when its
							// config is a dynamic itinerary and the address asks to continue as a
							// dynamic process; otherwise it falls through to leaving the
							// itinerary.
							if (procAddr.getProcess().isDynamicItinerary() && procAddr.isContinueAsDynamicProcess()) {
								handleDynamicItineraryContinuation(fromNode, token);
								return;
							}
						}
					}
					// The exchange is marked as no longer in the process and the instance
					// ABANDONED before the message is sent outside the itinerary.
					mex.setInProcess(false);
					token.getProcessInstance().changeProcessState(token, ProcessState.ABANDONED);
					// These messages are leaving the itinerary for the first time. In case of an itinerary failure, the RME message needs to be generated.
					MessageSendingHelper.sendToAddress(mex, "Sending messages that are leaving the itinerary");
				}
			} else {
				// When fault handling returns false, the exchange's immediate throwable is
				// rethrown, unwrapped to its cause if it is an ItineraryException.
				boolean result = handleFaults(fromNode, token);
				if (!result) {
					Throwable t = ((EsbMessageExchange)token.getData()).getImmediateThrowable();
					if (t instanceof ItineraryException){
						// Rethrow the cause
						throw ((ItineraryException)t).getCause();
					} else {
						throw t;
					}
				}
			}
			
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unchanged; every checked throwable is wrapped in an
			// ItineraryException bound to this token, so callers only see unchecked exceptions.
			throw e;
		} catch (Throwable e) {
			throw new ItineraryException(e, e.getMessage(), token);
		}
	}

	/**
	 * Parses the dynamic itinerary from the address's config on every call, without using the
	 * cache, replaces the definition and config of the token's current instance, and restarts that
	 * instance at the new definition's initial node. Addresses that are not dynamic process
	 * addresses are ignored.
	 */
	public void handleDynamicItineraryContinuation(ActivityNode fromNode, Token token) {
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		final XQAddress address = mex.getDestinationAddress();
		if (address instanceof XQProcessAddressImpl) {
			XQProcessAddressImpl procAddr = (XQProcessAddressImpl) address;
			if (procAddr.getProcess().isDynamicItinerary()) {
				XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
				XQProcessConfig procConfig = procAddr.getProcess(); 
				Object esbpContent = procConfig.getItineraryString();
				if (esbpContent == null) {
					esbpContent = procConfig.getItineraryElement();
				}
				if (esbpContent == null) {
					throw new ItineraryException("Cannot find the contents of the esbp process", null);
				}
				ProcessResource procRes = m_resourceFactory.createProcessResource(procAddr.getName(), null, esbpContent);
				ESBProcess process = (ESBProcess)m_parserFactory.getProcessDefParser().parse(procRes);
				FaultHandlerSerializer.setFaultHandler(process, procConfig);
				procInst.overrideProcess(process, procConfig, token);
				// The dynamic process address only refers to the process name and not a specific step.  
				// Hence, we should start from the initialNode of the initiate event.
				token.setFromActivityNode(fromNode);
				process.getInitialNode().offerIncoming(token);
			}
		}
	}
	
	/**
	 * A token already inside a fault-handler instance is rethrown, not handled again. Otherwise a
	 * handler is searched up the instance chain. If its node is a process, the instance is unwound
	 * to the level that owns the handler, fault source details and RME data are recorded, and the
	 * token enters the handler under a new FaultProcessInstance. If not, the token goes to the end
	 * node of its current definition. The method returns true on every path that reaches its end.
	 */
	public boolean handleFaults(ActivityNode fromNode, Token token) {
		// Scenarios that are covered here includes message sending failure, RME , uncaughtFault
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();          
		XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();

		if(procInst instanceof FaultProcessInstance) {
			RethrowNode.rethrow(token);
			return true;
		}
		
		FaultHandler fh = findFaultHandler(fromNode, token);
		// Read after the handler search, since adjustFaultHandler needs the marker present while
		// it searches; removing it here stops it applying to later faults.
		boolean isTokenRethrown = (token.removeProperty("IsRethrown") != null);
		ActivityNode faultHandlerNode = null;
		if (fh != null) {
			try {
				// A failure to pick the handler node is only logged, and the token then falls
				// through to the end-node branch.
				faultHandlerNode = fh.getFaultHandlerActivityNode("*", token);
			} catch (Throwable e) {
				s_log.logInformation("Error while computing fault handler for " + fh.getTarget() + ". Error: " + e.getMessage());
				s_log.logDebug(e);
			}
		}
		
		if (faultHandlerNode != null && faultHandlerNode instanceof ESBProcess) {
			ProcessInstanceProps origProcessProps = procInst.getProcessInstanceProperties();
			ActivityNode activeNode = procInst.getActiveEsbNode(token);
			if (activeNode == null) {
				// When no step is active, the previously active step is used so that the fault
				// source step name is still recorded.
				activeNode = procInst.getPreviousActiveEsbNode(token);
			}
			if (activeNode != null) {
				procInst.setActiveNode(activeNode, token);
			}
			int unWindCount = 0;
			try {
				// The count stored by findFaultHandler is a string; a missing or non-numeric value
				// leaves it at 0, so no unwinding happens.
				unWindCount = Integer.valueOf((String)token.getProperty("UnWindCount"));
			} catch (Throwable t) {
				//OK
			}
			if(unWindCount > 0) {
				// A rethrown fault keeps the source details recorded when it was first raised;
				// only a first-time fault records the current root process, process and step
				// names.
				if (!isTokenRethrown) {
					origProcessProps.getAllProcessProps().put("Fault.Source.TopProcessName", origProcessProps.getRootProcessName());
					origProcessProps.getAllProcessProps().put("Fault.Source.ProcessName", origProcessProps.getProcessName());
					origProcessProps.getAllProcessProps().put("Fault.Source.StepName", origProcessProps.getStepName());
				}
				
				// Moves the token up unWindCount parent levels; for example a count of 2 reaches
				// the grandparent instance whose scope held the handler.
				procInst.unwind(token, unWindCount);
				if(s_log.isDebugLoggingEnabled()) {
					s_log.logDebug("Escalating fault to process: " + token.getProcessInstance().getPID());
				}
			}
			
			if(token.isTokenOfType(Token.Type.FAULT, true)){
				origProcessProps.setUserDefinedFaultAddress(mex.getDestinationAddress());
			}
			
			if((mex.getImmediateThrowable() != null)){
				// Assumes the immediate throwable is an ItineraryException; its cause is what the
				// RME message reports.
				com.bradetec.xqimpl.service.RMEMessage rmeMessage = 
					new RMEMessage(((ItineraryException)mex.getImmediateThrowable()).getCause(), mex.getRMEAddress(), 
							mex.getMessageFactory(), mex.getInputMessage(), mex.getXQParameters(), "XQ_SERVICE_EXCEPTION");
				mex.setRMEMessage(rmeMessage);
			}
			
			if(token.isTokenOfType(Token.Type.RME, true)) {
				m_processChangeManager.errorOccurred(token, "SERVICE_ERROR");
			}
			// remove this property so that the fault handler won't report a failure again
			((XQMessageInternal) mex.getInputMessage()).removeSidebandProperty("SonicESB.LG_REPORT_FAILURE");
			
			FaultProcessInstance fhProcInst = new  FaultProcessInstance(procInst.getProcessInstanceGenerator(), fh, token);
			token.setProcessInstance(fhProcInst);

			if(s_log.isDebugLoggingEnabled()) {
				s_log.logDebug("Using fault handler " + faultHandlerNode.getDisplayName() + " for process instance: " + procInst.getPID());
			}

			faultHandlerNode.offerIncoming(token);

		} else {
			// Without a handler, a token coming from a fault-handler instance takes back that
			// instance's original RME message, or for FAULT tokens the user-defined fault address,
			// before reaching the end node.
			FaultProcessInstance fhProcInst = procInst.getFaultHandlerProcessInstance();
			if (fhProcInst != null) {
				setRmeOrFaultFromFH(fhProcInst, procInst, token);
				
			}
			if(s_log.isDebugLoggingEnabled()) {
				s_log.logDebug("Did not find any fault handler for process instance: " + procInst.getPID());
			}
			
			// The instance is read from the token again, since unwinding or setRmeOrFaultFromFH
			// may have changed what the token carries.
			token.getProcessInstance().getProcessDefinition().getEndNode().offerIncoming(token);
		}
		return true;
	}

	/**
	 * Searches the current instance and then each parent instance in turn, counting levels climbed
	 * and popping a parent step name per level so each level sees its own step trail. The original
	 * trail is restored after climbing, and the count is stored in the token as UnWindCount, "0"
	 * when the handler was found at the first level, for handleFaults to read.
	 */
	private static FaultHandler findFaultHandler(ActivityNode fromNodeParam, Token token) {
		ActivityNode fromNode = fromNodeParam;
		XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
		ProcessInstanceProps props = procInst.getProcessInstanceProperties();
		String parentStepTrail = props.getParentStepsTrail();
		int unwindCount = 0;
		FaultHandler fh = findFaultHandler(fromNode, procInst, token);	
		while(fh == null && procInst.isSubProcess()) {
			procInst = procInst.getParentProcessInstance(token, true);
			unwindCount++;
			props.popParentStepName();
			fromNode = procInst.getActiveEsbNode(token);
			fh = findFaultHandler(fromNode, procInst, token);
		}
		if(unwindCount>0) {
			props.setParentStepsTrail(parentStepTrail);
		}
		token.setProperty("UnWindCount", unwindCount+"");
		return fh;
	}

	/**
	 * Looks first at the scope of the source node, falling back to the token's source node when
	 * none is given, and then at its parent process. With no node at all, null is returned.
	 */
	private static FaultHandler findFaultHandler(ActivityNode fromNodeParam, XQProcessInstance procInst, Token token) {
		ActivityNode fromNode = fromNodeParam;
		FaultHandler fh = null;
		if (fromNode == null) {
			fromNode = token.getFromActivityNode();
		}
		if (fromNode != null) {
			if (fromNode instanceof EsbNode) {
				ExecutableNode node = (ExecutableNode) fromNode;
				fh = adjustFaultHandler(procInst, node, token);
			}
			if (fh == null) {
				fh = adjustFaultHandler(procInst, fromNode.getParentProcess(), token);
			}
		}

		return fh;
	}

	/**
	 * While a token is marked rethrown, a lookup finding no IsEscalated marker sets it and returns
	 * null, and the next lookup removes it and proceeds, so skipped and checked lookups alternate.
	 * For a rethrown fault from a step, the step's own scope is skipped and its process scope
	 * checked. A disabled handler is treated as absent; a found one is recorded under TargetNode.
	 */
	private static FaultHandler adjustFaultHandler(XQProcessInstance procInst, ExecutableNode node, Token token) {
		boolean isTokenRethrown = (token.getProperty("IsRethrown") != null);
		boolean isFaultEscalated = (token.removeProperty("IsEscalated") != null);
		
		if(isTokenRethrown && !isFaultEscalated) {
			token.setProperty("IsEscalated", "true");
			return null;
		}
		FaultHandler fh = node.getScope().getFaultHandlers();
		if(fh != null) {
			if (procInst.isFaultHandlingDisabled(fh, node, token)) {
				s_log.logDebug("Fault handler is disabled for " + node.getDisplayName());
				fh = null;
			} else {
				token.setProperty("TargetNode", node);
			}
		}
		return fh;
	}

	/**
	 * Sets the step's endpoint as the exchange destination, then offers the token directly when
	 * the step can be invoked in the container, or hands it to handleOutOfBandToken with the step
	 * as destination node so it is serialized and sent.
	 */
	public void goToStep(EsbNode gotoStepNode, Token tokenParam)
	throws Throwable
	{
		Token token = tokenParam;
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();

		if (s_log.isDebugLoggingEnabled()) {
			s_log.logDebug("Sending directly to step " + gotoStepNode.getDisplayName() + " in process instance " + token.getProcessInstance().getPID());
		}
		
		final XQAddress stepAddress = gotoStepNode.getEndpointRef(token);
		mex.setDestinationAddress(stepAddress);
		boolean invokeDirectly = useIntraContainerDispatch(stepAddress);
		if(invokeDirectly){
			if (gotoStepNode instanceof ItineraryEndNode) {
				// An end node may split the token into a composite, each part of which is then
				// offered to the end node separately.
				token = ItineraryEndNode.createTokens((XQProcessInstance)token.getProcessInstance(), token, gotoStepNode);
			}
			if (token instanceof CompositeToken) {
				for (Token eachToken: ((CompositeToken) token).getTokens()) {
					gotoStepNode.offerIncoming(eachToken);
				}
			} else {
			  gotoStepNode.offerIncoming(token);
			}
		} else {
			token.setDestinationNode(gotoStepNode);
			handleOutOfBandToken(null, token);
		}

	}

	/**
	 * Throws an ItineraryException naming the step when it is missing or is not an EsbNode;
	 * callers can then cast it safely to an ESB node type.
	 */
	private void assertStepNode(String stepName, ActivityNode gotoStep, Token token) {
		if (gotoStep == null) {
			throw new ItineraryException(null, "Cannot find step `" + stepName + "` in this itinerary", token);
		}
		if (!(gotoStep instanceof EsbNode)) {
			throw new ItineraryException(null, "Cannot address to an activity `" + stepName + "` that is not an ESB step node", token);
		}
	}

	/**
	 * Checks if the message body is a BPMessage or not
	 * @param msg
	 * @return true or false
	 */
	public static boolean hasProcessState(XQMessage msg) {
		// A null message is a caller error here, whereas isBPMessage itself treats null as false.
		if (msg == null) {
			throw new IllegalArgumentException("ItineraryEngine.hasProcessState(): null argument");
		}
		
		return isBPMessage(msg);
	}

	/**
	 * Check if message is of BP type, by looking for BP header
	 *  	
	 * @param msg message
	 * @return true or false
	 */
	private static boolean isBPMessage(XQMessage msg)
	{
		
	    try
        {
	        if (msg == null) {
	            return false;
	        }
	        // Only the first part is examined; no first part, a null content type or any
	        // XQMessageException all mean the message is not of this type.
	        XQPart part = msg.getPart(0);
	        if (part == null) {
	            return false;
	        }
	        String contentType = part.getContentType();
	    	return ((contentType != null) && (contentType.equals("application/x-sonicxq-bpheader; version=2.0")));
        }
        catch (XQMessageException e)
        {
            return false;
        }
	}
	
	
	/**
	 * Sends a message to the process RME. 
	 * 
	 * @param sender The String form of the sender -- usually the endpoint name
	 * @param token
	 */
	public void sendToRME(String sender, Token token) {
	    try {
	        sendToRME(null, sender, token);
	    }
	    catch ( RuntimeException ex ) {
	        throw ex;
	    }
	    catch ( Throwable ex ) {
	        // ignored
	    }
	}	        
	
	/**
	 * Handles internal failure callbacks by transporting the message to the
	 * process's RME. 
	 * 
     *
	 * @param e EngineException
	 * @param sender
	 * @param token
	 * @throws Throwable
	 */
	public void sendToRME(EngineException e, String sender, Token token)
	throws Throwable
	{
	    Token msgToken = token;

	    EsbMessageExchange mex = (EsbMessageExchange) msgToken.getData();

        // For an immediate exchange with an ItineraryException, the failure is kept on the
        // exchange, an RME message is built if none exists yet, and fault handlers run at once
        // from the exception's current node; when they do not handle it, the cause is rethrown.
        if ( mex.isExchangeImmediate() && e instanceof ItineraryException ) {
			mex.setImmediateThrowable(e);
			
			if(mex.getRMEMessage() == null){
				com.bradetec.xqimpl.service.RMEMessage rmeMessage = 
					new RMEMessage(((ItineraryException)mex.getImmediateThrowable()).getCause(), mex.getRMEAddress(), 
							mex.getMessageFactory(), mex.getInputMessage(), mex.getXQParameters(), "XQ_SERVICE_EXCEPTION");
				mex.setRMEMessage(rmeMessage);
			}
			
			ActivityNode fromNode = null;
			// The instanceof check above guarantees this cast; the node may be null, and
			// findFaultHandler then falls back to the token's source node.
			fromNode = ((ItineraryException)e).getCurrentNode();
			
			if(!handleFaultsImmediate(fromNode, token)){
				if(e instanceof ItineraryException){
					throw ((ItineraryException)e).getCause();
				} else {
					throw e;
				}
			} else {
				return;
			}
		} else
        {
	    
        	String errorCode = "XQ_SERVICE_EXCEPTION"; // Just a default errorCode
        	
		    // An exception supplies its own token if it has one. CannotDetermineRME goes only to
		    // the global RME, or just to the log when none is configured, and returns. Other
		    // exceptions replace the input message with a generated RME message, using the
		    // itinerary error code for invalid itinerary messages.
		    if( e != null ) {
			    msgToken = e.getToken() != null ? e.getToken() : token;
			    if ( e instanceof InvalidItineraryMessageException ) {
				    errorCode = "XQ_ITINERARY_EXCEPTION";
			    }
			    if (e instanceof CannotDetermineRME) {
			        XQAddress globalRME = XQAddressFactoryImpl.getGlobalRME();
			        if (globalRME == null) {
			            String errMsg = "Invalid itinerary information in the message due to exception: `" + e.toString() + "`. The RME destination cannot be determined and no global RME is configured. This message will be ignored without any further processing. ";
			            s_log.logError(errMsg);
			        } else {
			            String errMsg = "Invalid itinerary information in the message due to exception: `" + e.toString() + "`. Since the RME destination cannot be determined for this process, the RME message is being sent to the global RME desination " + globalRME;
			        	s_log.logInformation(errMsg);
			        	RejectedMessageDispatcher.sendMessageToGlobalRME(e, mex.getInputMessage(), globalRME, "MESSAGE_RECEIPT_FAILURE",
							"XQ_MAXREDELIVERY_EXCEEDED", errMsg, null, mex.getQOS(), mex.getEndpointRegistry(), null,"");
			        }
			        return;
			    }
			    XQMessage rmeMessage = m_rejectedMessageDispatcher.createRMEMessage(e, mex.getInputMessage(), 
			            mex.getRMEAddress(), errorCode, mex.getXQParameters(), mex.getEndpointContext(), 
			            mex.getMessageFactory(), sender );
			    mex.setInputMessage(rmeMessage);
		    }
		    
		    RMEMessage rmeMsg = null;
		    // Inside a fault-handler instance the original RME message is reused and left in
		    // place; otherwise the exchange's RME message is taken and cleared so it is used only
		    // once.
		    XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
		    if(procInst != null && procInst instanceof FaultProcessInstance) {
		    	rmeMsg = ((FaultProcessInstance)procInst).getOriginalRMEMsg();
		    } else {
		    	rmeMsg = mex.getRMEMessage();
		    	mex.setRMEMessage(null);
		    }
		    
			if (rmeMsg != null) {
				try {
					//-- use the original message instead ---
					rmeMsg.setMessage(mex.getInputMessage());
					mex.setInputMessage(rmeMsg.getMessage(true));
				} catch (Throwable e1) {
					s_log.logDebug(e1);
				}
			}
		    
		    // A queued exchange is copied into an immediate one carrying the same session,
		    // destination, message, parameters, QoS, commit flag, registry, RME address, envelope
		    // factory and dispatcher, so the RME send happens at once.
		    if( !mex.isExchangeImmediate() ){
			    EsbMessageExchange newMex = 
				    EsbMessageExchange.createImmediate(mex.getSessionName(), mex.getDestinationAddress(), 
						    mex.getMessageFactory(), mex.getInputMessage(), mex.getXQParameters(), mex.getQOS(), mex.getCommitFlag(),
						    mex.getEndpointRegistry());
			    newMex.setRMEAddress(mex.getRMEAddress());
			    newMex.setEnvelopeFactory(mex.getEnvelopeFactory()); 
			    newMex.setXQDispatcher( mex.getXQDispatcher() );
			    
			    mex = newMex;
		    }
		    
		    // The sender comes from the process definition's display name when none was passed and
		    // the token has an instance; otherwise from the exception's process name, and
		    // otherwise a fixed placeholder.
		    if ( sender == null && msgToken.getProcessInstance() != null ) {
			    sender = msgToken.getProcessInstance().getProcessDefinition().getDisplayName();
		    } else if ( e != null && e.getProcessName() != null ) {
		        sender = e.getProcessName();
		    } else {
		        sender = "[Cannot determine process name]";
		    }
		    RejectedMessageDispatcher rejectedMessageDispatcher = getRMEDispatcher(mex);
		    
		    if( e != null )
		    	rejectedMessageDispatcher.logRMEMessageErrorDebugInfo( sender, errorCode, e );          
		    
		    rejectedMessageDispatcher.sendRMEMessage(sender, mex );
		    // Listeners are notified after the send, using the original token rather than the
		    // exception's token.
		    m_processChangeManager.errorOccurred(token, "SERVICE_ERROR");
		}
	}
	
	/**
	 * Tags the token as RME and runs handleFaults; when an ItineraryException comes out of that,
	 * it retries from the node where it was raised, recursing for as long as handling keeps
	 * failing that way.
	 */
	private boolean handleFaultsImmediate(ActivityNode fromNode, Token token) {
		try{
			token.tagType(Token.Type.RME);
		
			return handleFaults(fromNode, token);
		} catch (ItineraryException e) {
			ActivityNode currentPosition = e.getCurrentNode();
			return handleFaultsImmediate(currentPosition, token);
		}
	}
	
	/**
	 * Prefers the RME dispatcher of the exchange's dispatcher and falls back to this engine's own
	 * when there is no dispatcher or it has none.
	 */
	public RejectedMessageDispatcher getRMEDispatcher( EsbMessageExchange mex )
	{
		RejectedMessageDispatcher rejectedMessageDispatcher = null;
		XQDispatcher dispatcher = mex.getXQDispatcher();
		if( dispatcher != null )
			rejectedMessageDispatcher = dispatcher.getRMEDispatcher();
		
		return rejectedMessageDispatcher == null ? m_rejectedMessageDispatcher : rejectedMessageDispatcher;
	}

	public static boolean isReservedServiceName(String svcName) {
		return s_reservedServices.contains(svcName);
	}

	/**
	 * Any non-service address is invoked directly. A service address is invoked directly when
	 * intra-container dispatch is on and the service is registered here, when its name is
	 * reserved, or when it is an internal container component; otherwise it has to be sent.
	 */
	public static boolean useIntraContainerDispatch(final XQAddress address) {
		// address type 1 denotes a service address
		if(address.getType() == 1) {
			final String svcName = address.getName();
			return (XQContainer.useIntraContainer() && XQRegistry.instance().lookupService(svcName) != null)
					|| isReservedServiceName(svcName)
					|| XQContainer.isInternalContainerComponent(svcName);
		} else {
			return true;
		}

	}

	public void setProcessChangeEventManager(com.bradetec.esb.process.engine.ProcessChangeEventManager manager){
		m_processChangeManager = manager;
	}

	public void setProcessDefParserFactory(ProcessDefParserFactory factory){
		m_parserFactory = factory;
	}

	public void setProcessDefSerializerFactory(ProcessDefSerializerFactory factory) {
		m_procDefSerializerFactory = factory;
	}

	public void setProcessInstanceGeneratorFactory(ProcessInstanceGeneratorFactory factory) {
		m_instGeneratorFactory = factory;
		// The generator is created from the new factory at once, so a factory set after startup
		// replaces the generator used for all later instances.
		m_instGenerator = m_instGeneratorFactory.createProcessInstanceGenerator();
	}

	public void setProcessInstanceSerializerFactory(ProcessInstanceSerializerFactory factory) {
		m_instSerializerFactory = factory;
	}

	/**
	 * The original RME message of the fault-handler instance wins; only when it has none does a
	 * FAULT token take the user-defined fault address recorded on the original instance, and only
	 * if that address is set.
	 */
	public static void setRmeOrFaultFromFH(FaultProcessInstance fhProcInst, XQProcessInstance origProcInst, Token token) {
		if (fhProcInst.getOriginalRMEMsg() != null) {
			((EsbMessageExchange)token.getData()).setRMEMessage(fhProcInst.getOriginalRMEMsg());
		}
		else if (token.isTokenOfType(Token.Type.FAULT, false)){
			XQAddress faultAddress = origProcInst.getProcessInstanceProperties().getUserDefinedFaultAddress();
			if (faultAddress != null){
				((EsbMessageExchange)token.getData()).setDestinationAddress(faultAddress);
			}
		}
	}

	public ProcessEngineActionManager getProcessEngineActionManager() {
		return m_actionMgr;
	}

	public void setProcessEngineActionManager(ProcessEngineActionManager actMgr) {
		m_actionMgr = actMgr;
	}
}

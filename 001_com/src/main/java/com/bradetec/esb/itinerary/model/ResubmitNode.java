package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;

/**
 * Fault handler step that ends the fault handler sub-process and restarts execution, either from
 * the fault handler location or from the step that threw the fault, counting attempts per fault
 * handler instance.
 */
public class ResubmitNode extends EsbStepNode implements FlowTerminationNode { // i.e. execution ends here and re-emerges to restart execution from continuation point

    private int m_tries = DEFAULT_RETRY_COUNT;
    private boolean m_resubmitToSource = false;

    public static final String PARAM_RESUBMIT_SOURCE = "resubmitToFaultSource";//if true will resubmit to the process step that threw the fault, else continues from the fault handler location
    public static final String PARAM_NUM_TRIES = "numberOfAttempts";

    public static final String FAULT_SOURCE_STEP_NAME = "Fault.Source.StepName";//containing the step name
    public static final String FAULT_SOURCE_PROCESS_NAME = "Fault.Source.ProcessName"; //containing the sub-process name, i.e. sub-process that immediately encloses the faulting process
    public static final String FAULT_SOURCE_TOP_PROCESS_NAME = "Fault.Source.TopProcessName"; //containing the root process
    public static final int DEFAULT_RETRY_COUNT = 5;

    public ResubmitNode(String id, String stepName, ActivityGroup parent) {
        super(id, parent);
        initEndpointRef(stepName);
    }

    private void initEndpointRef(String stepName) {
        setEndpointRef(new XQAbstractAddressImpl("InternalStep.Resubmit", 1, stepName));
    }


    @Override
    public void setXQParameters(XQParameters params) {
        super.setXQParameters(params);
        try {
            // Both parameters are read from the step parameters; if reading throws, the values
            // already held are kept, which starts as five tries and no resubmit to source.
            m_tries = getRetryCountParam(m_stepParams);
            m_resubmitToSource = m_stepParams.getBooleanParameter(PARAM_RESUBMIT_SOURCE, 1);
        } catch(XQServiceException e) {
            ;//this should never happen, so we will just let the step execute with default parameters
        }
    }

    @Override
    public Token execute(Token token) {
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        // Only a fault handler instance holds the original process instance and RME message this
        // step needs, so any other process is rejected up front.
        if(!(procInst instanceof FaultProcessInstance)) {//the process in which the resubmit step is set, is not a fault handler process
            throw new ItineraryException("Resubmit step " + m_id + " is being used in a non-FaultHandler process", token);
        }
        
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();

        // In the test container a run/debug session may take over the step; if it does, the token
        // stored on the message replaces this one.
        if (XQContainer.isTestContainer() && !mex.isExchangeImmediate()) {
            if (RunDebugUtil.execute(mex, token, this)) {
            	XQMessageInternal msgInternal = (XQMessageInternal) mex.getInputMessage();
                return (Token)msgInternal.getSidebandProperty("TOKEN");
            }
        }
        
        if(m_messageMapper != null) {
            // Parents the exchange parameters to the step parameters so the mapper can resolve
            // step-level values.
            mex.getXQParameters().setParent(m_stepParams);
            DefaultMessageMapper.mapInputMessage(m_messageMapper, mex);
        }

        // Clears the RME and fault tags so the resumed flow treats the token as an ordinary one.
        token.unTagType(Token.Type.RME);
        token.unTagType(Token.Type.FAULT);

        //getting RME message that the process instance has stored, in order to remove the RME headers
        RMEMessage rmeMsg = ((FaultProcessInstance)procInst).getOriginalRMEMsg();
        // RME headers are removed when an RME message was caught; otherwise only the fault
        // handling headers are removed.
        if(rmeMsg != null) {
            rmeMsg.removeHeaders(mex.getInputMessage());
        } else { //there is not an RME message to resume processing from, but possibly fault handling headers
            ((FaultProcessInstance)procInst).removeFaultHeaders(mex.getInputMessage());
        }
        
        return token;
    }

    @Override
    public void offerOutgoing(Token token) {

        // Deactivates this node before the token is moved back to the original process instance.
        deactivate(token);

        FaultProcessInstance procInst = (FaultProcessInstance)token.getProcessInstance();
        XQProcessInstance origProcInst = procInst.getOriginalProcessInstance();
        ProcessInstanceProps origProcInstProps = procInst.getOriginalProcessInstanceProps();//the props of the enclosing (root/sub) sub process instance (context) - this should always exist
        // Decides where to continue: the whole process definition when the handler sits on the
        // faulting process, else the node currently active in the original instance.
        boolean isFHTargetProcess = origProcInstProps.isFaultHandlerTargetProcessNode(); //true if ResubmitNode is set on the process where the faulting node was set; if false, the resubmit node is set deep in the context hierarchy
        
        //persisting the changes of the fhprocess instance in the original process instance's ctx
        origProcInstProps.setInflightProperties(procInst.getProcessInstanceProperties().getInflightProps());
        
        //closing the FH sub-process
        procInst.changeProcessState(token, ProcessState.CLOSED);
        // From here on the token belongs to the original instance; the fault handler instance is
        // already closed.
        token.setProcessInstance(origProcInst); //reverting to the original process instance

        ActivityNode continueFromNode = null;
        
        if(isFHTargetProcess) {
            continueFromNode = origProcInst.getProcessDefinition();
        } else {
            continueFromNode = origProcInst.getActiveEsbNode(token);
        }
        // Counted before either resubmit path, so the attempt that reaches the limit still runs
        // once, with fault handling disabled for it.
        processRetryCount(procInst, origProcInst, continueFromNode, token);
        
        if(m_resubmitToSource) {

            String topProcessName = (String)origProcInstProps.getAllProcessProps().get(FAULT_SOURCE_TOP_PROCESS_NAME);
            // Falls back to the root process name and the context's own step name when the fault
            // source properties are absent.
            if(topProcessName == null) {
                topProcessName = origProcInstProps.getRootProcessName();
            }
            
            String stepName = (String)origProcInstProps.getAllProcessProps().get(FAULT_SOURCE_STEP_NAME);
            if(stepName == null) {
                stepName = origProcInstProps.getStepName();
            }

            if(s_debugLogEnabled) {
                s_log.logDebug(this + ": About to retry the step that threw the fault. Step details: Top Process Name: `" + topProcessName + "` Step Name: `" + stepName + "`");
            }

            try {
                // The new address replaces the original destination in both the context and the
                // exchange so the continuation targets the faulting step.
                XQProcessAddress processAddr = new XQAddressFactoryImpl("Resubmit step", 0).createProcessAddress(topProcessName, stepName);
                origProcInstProps.overrideProcessAddr(processAddr);

                EsbMessageExchange mex = (EsbMessageExchange)token.getData();
                mex.setDestinationAddress(processAddr);

                //a new process instance is created (located in the token)
                ItineraryEngine itinEngine = (ItineraryEngine)XQContainer.getProcessEngine();
                itinEngine.processContinuationTokenForStep(token, topProcessName, stepName);

                //override ctx with the original one
                XQProcessInstance newInstance = (XQProcessInstance)token.getProcessInstance();
                // The new instance gets every process property of the original context,
                // overwriting keys with the same name.
                newInstance.getProcessInstanceProperties().getAllProcessProps().putAll(origProcInstProps.getAllProcessProps());

                itinEngine.goToStep((EsbNode)newInstance.getActiveEsbNode(token), token);
            } catch(Throwable e) {
                throw new ItineraryException(e, "Error resubmitting to process =`" + topProcessName + "` Step = `" + stepName, token);
            }

        } else {
            ((ItineraryEngine)XQContainer.getProcessEngine()).continueProcess(token, continueFromNode);
            if(s_log.isDebugLoggingEnabled()) {
                s_log.logDebug(this + ": About to retry from fault handler location: `" + continueFromNode.getDisplayName() + "`");
            }
        }
    }
    
    /**
     * Increments the retry count of the fault handler process instance and disables
     * fault handling once the maximum number of attempts has been reached.
     */
    private void processRetryCount(FaultProcessInstance procInst, XQProcessInstance origProcInst, ActivityNode continueFromNode, Token token) {
        // The count lives on the fault handler instance, so it counts passes through this handler.
        int retryCount = procInst.getFaultHandlerRetryCount(); //getting the number of retries of the fh-process instance
        retryCount++;
        procInst.setFaultHandlerRetryCount(retryCount);
        if(s_debugLogEnabled) {
            s_log.logDebug(this + ": Current retry count: " + retryCount + " of of max retries " + m_tries + " for process instance: " + origProcInst.getPID());
        }
        // With the default of five, the fifth pass disables fault handling; a limit of zero or
        // less disables it on the first pass.
        if(m_tries <= retryCount) {
            origProcInst.disableFaultHandling(getParentProcess(), continueFromNode, token);
        }
    }
    
    /**
     * Reads numberOfAttempts; a value that is not an integer gives the default of five, while
     * negative numbers are passed through unchanged.
     */
    private int getRetryCountParam(XQParameters params) {
        int result = DEFAULT_RETRY_COUNT;
        String value = params.getParameter(PARAM_NUM_TRIES, 1, Integer.toString(DEFAULT_RETRY_COUNT));
        try {
            result = Integer.parseInt(value);
        } catch(NumberFormatException e) {
            // falls back to the default retry count
        }
        return result;
    }
}

package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.engine.ProcessChangeEventManager;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The "Message Sink" version of terminate. This
 * node can operate (in two separate modes) as:
 * <pre>
 * (a) A process message sink
 * (b) A point where a process merges and exits 
 *     to its exit endpoints.
 * </pre>
 * The mode is chosen by the "MessageSink" step parameter
 * and defaults to message sink behavior.
 */
public class OldTerminateStepNode extends EsbStepNode implements FlowTerminationNode
{
    private static final String PARAM_SINK_MSG = "MessageSink";
    
    public static final String PROCESS_TERMINATED = "ProcessTerminated";    
    public static final String PROCESS_EXITED = "ProcessExited";    
        
    /**
     * Defaults to sink mode; only a present "MessageSink" step parameter that parses as false
     * switches the node to exit mode.
     */
    private boolean m_isMessageSink = true;

    
    public OldTerminateStepNode(String id, String stepName, ActivityGroup parent)
    {
    	super (id, parent);
    	
    	m_id = id;
    	super.setDisplayName(stepName);
    }

    
    /**
     * Reads the message sink setting from the step parameters.
     */
    public void setXQParameters(XQParameters params)
    {
    	super.setXQParameters(params);
    	
        try
        {
        	// A missing parameter, or one that fails to read, leaves the current mode unchanged
        	// because the catch below swallows every error.
        	if (m_stepParams.getParameter(PARAM_SINK_MSG, 1)!=null)
        		m_isMessageSink = m_stepParams.getBooleanParameter(PARAM_SINK_MSG, 1);
        }
        catch (Throwable e)
        {
        }
    }
    
    
    /**
     * This method MAY end up being the final node in a process.
     */
    public Token execute (Token token)
    {
 		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
 	
 		// In the test container a debug run can take over the step and return the token stored in
 		// the sideband "TOKEN" property instead of running it here.
 		if (XQContainer.isTestContainer() && !mex.isExchangeImmediate()) {
 			boolean result = RunDebugUtil.execute(mex, token, this );    		    	
 			if (result) {
 		           XQMessageInternal msgInternal = (XQMessageInternal) ((EsbMessageExchange) token.getData()).getInputMessage();
 		        return (Token)msgInternal.getSidebandProperty("TOKEN");
 			}
 		}
 		
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        
        // Runs before either mode so both see the step, application and service names set on the
        // exchange parameters.
        ensureBackwardCompatibility(token, procInst, m_displayName);

        if (m_isMessageSink)
        	return messageSink(token, mex, procInst);
        else
            return handleExits(token, mex, procInst);
    }
    
    
    private Token messageSink(Token token, EsbMessageExchange mex, XQProcessInstance procInst)
    {
    	XQMessage msg = mex.getInputMessage();
        
    	// Used only for the debug log line below; it stays as this text if the header read fails.
    	String messageId = "[Cannot retreive message ID]";
    	
        try
        {
        	messageId = (String) msg.getHeaderValue("JMSMessageID");
        }
        catch (Throwable e)
        {
        }
        
        if (s_debugLogEnabled) 
        {
            s_log.logDebug("Acting as a message sink for message: " + messageId);
        }
        
        Token result = null;

        try 
        {
        	// In the test container a message with a reply-to gets a text reply sent back;
        	// otherwise the input message is dropped (once the listeners have seen the step end)
        	// and null is returned.
        	if (XQContainer.isTestContainer() && msg.getReplyTo() != null) {
        		msg.removeAllParts();
        		msg.addPart(msg.createPart("Process terminated successfully ... ", "text/plain"));
        		result = token;
        		mex.setDestinationAddress(XQAddressFactoryImpl.getReplyToStatic());
                ItineraryEndNode.dispatchMessageToExitorRME(token, procInst);
        	}
		}
        catch (Throwable ignore) { }
        
        // Notify any listners that we are done with this node and the process has terminated
        ProcessChangeEventManager processChangeMgr = XQContainer.getProcessEngine().getProcessChangeEventManager();
        // Listeners are notified and the exit tracked before the state change, so they still see a
        // running process.
        processChangeMgr.activityClosed(token, this);
        if (result == null)
        	mex.setInputMessage(null);
        
        sendServiceExitTrackingMessage(mex, procInst);
        
        // Sink mode always ends the whole process as TERMINATED, even when the reply dispatch
        // above failed.
        procInst.changeProcessState(token, ProcessState.TERMINATED);
        
        return result;
    }
    
    
    private Token handleExits(Token token, EsbMessageExchange mex, XQProcessInstance procInst)
    {
        // Mapping must happen before the exit endpoints are computed, because the mapped message
        // is what gets routed.
        if(m_messageMapper != null)
        {
        	DefaultMessageMapper.mapInputMessage(m_messageMapper, mex);
        }

        //find the next path
        Token resultToken = getResultToken(mex, procInst, token);

        // The message is dispatched with the token chosen above: nothing when it is null, and
        // each per-address token when it is a composite.
        return getResultToken(mex, resultToken, resultToken);
    }
    
    
    /**
     * Determine where outgoing messages will be sent.
     *
     */
    private Token getResultToken(EsbMessageExchange mex, XQProcessInstance procInst, Token token)
    {
        // A set removes duplicate exit addresses, so two exits resolving to the same address send
        // one message.
        Set<XQAddress> exitAddresses = new HashSet<XQAddress>();
        procInst.populateExitEndpoints(exitAddresses, token);
                        
        Token resultToken = null;

        // With no exit endpoints only tracking is sent and null is returned, so nothing is routed
        // on.
        if (exitAddresses.isEmpty())
        {
            sendServiceExitTrackingMessage(mex, procInst);
        }
        else if (exitAddresses.size() == 1)
        {
            mex.setDestinationAddress(exitAddresses.iterator().next());
            sendServiceExitTrackingMessage(mex, procInst);
            resultToken = token;
        }
        else
        {
            // Several exits fan out: the composite token holds one exchange per address, and each
            // one gets its own exit tracking message.
            CompositeToken cToken = CompositeToken.createCompositeToken(this, token, mex, exitAddresses);
            resultToken = cToken;
            for(Iterator<Token> iter = cToken.getTokens().iterator(); iter.hasNext();)
            {
                sendServiceExitTrackingMessage((EsbMessageExchange)iter.next().getData(), procInst);
            }
        }
        return resultToken;
    }
    
    
    /**
     * Dispatches the message and returns the result token.
     * 
     */
    private Token getResultToken(EsbMessageExchange mex, Token resultToken, Token token)
    {
    	// Dispatch failures go to the step's exception handling and are not thrown to the caller.
    	if (token!=null) {
            try {
    			ItineraryEndNode.dispatchMessage(token);
    		} catch (Throwable e) {
                EsbStepNode.handleException(e, this, token, mex);    			
    		}
    	}
    	
    	return resultToken;
    }
    

    private static void sendServiceExitTrackingMessage(EsbMessageExchange mex, XQProcessInstance procInst)
    {
        if(procInst.getprocessTracker() != null)
        {
            // The tracking level argument is fixed at 2 for service exit events.
            procInst.getprocessTracker().sendTrackingMessage("SERVICE_EXIT", 
                        mex.getInputMessage(),  mex.getDestinationAddress(), 
                        mex, 2);
        }
    }
    
    
    private static void ensureBackwardCompatibility(Token token, XQProcessInstance procInst, String name)
    {
    	// older scripts or process dependent on parameters to be populated    	
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        // Older scripts and processes read these parameters, so they are filled in as if a real
        // service named "TerminateStepService" had run.
        mex.getXQParameters().setParameter("SonicXQ.ProcessStep", 1, procInst.getCompleteStepName(name));
        mex.getXQParameters().setParameter("SonicXQ.ApplicationName", 1, "TerminateStepService");
        mex.getXQParameters().setParameter("SonicXQ.ServiceName", 1, "TerminateStepService");
    }
    
    
    public void offerOutgoing(Token token)
    {
        deactivate(token);
            
        // Sink mode has already terminated the process, so only exit mode still needs the
        // subprocess or fault-handler handling.
        if (!m_isMessageSink)
        {
        	// cannot be used inside Fault processes in normal mode
    		XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
    		
    		if (procInst.isSubProcess()) {
    			ItineraryEndNode.sendToParentProcess(token, procInst);
    		}
    		else if (procInst instanceof FaultProcessInstance) {
    			// Exit mode has no parent to return to in a top-level fault process, so this use
    			// is rejected.
    			throw new ItineraryException("The old terminate step cannot be used in a fault handler", token);
    		}
        }
    }

    
    @Override
	public boolean deactivate(Token token) {
    	super.deactivate(token);
    	
    	// Exit mode closes the process when the node deactivates; sink mode sets its own
    	// TERMINATED state in execute.
    	if (!m_isMessageSink) {
    		XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
    		procInst.changeProcessState(token, ProcessState.CLOSED);
    	}
    	
		return true;
	}

    
	public static boolean isTerminateStepService(XQAbstractAddressImpl endpointRef)
    {
        // Matches endpoints of type 1 named "TerminateStepService", the name this node writes into
        // the exchange parameters.
        return (endpointRef.getType() == 1 && endpointRef.getName().equals("TerminateStepService"));
    }
    
}

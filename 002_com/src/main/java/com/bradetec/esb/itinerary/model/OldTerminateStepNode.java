/*
 * Implements an itinerary terminate step that either consumes the message as a sink (the default)
 * or forwards it to the process's exit endpoints. The mode comes from the optional MessageSink
 * step parameter read in setXQParameters. execute first lets the step-debug helper take over in a
 * test container, then stamps step, application and service parameters on the exchange and
 * branches to messageSink or handleExits. offerOutgoing deactivates the token and, in non-sink
 * mode only, closes the process and returns the token to a parent process or rejects use inside a
 * fault handler.
 */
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

public class OldTerminateStepNode extends EsbStepNode implements FlowTerminationNode
{
    /**
     * Read at index 1; when it is absent or unreadable the step stays a sink.
     */
    private static final String PARAM_SINK_MSG      = "MessageSink";

    public  static final String PROCESS_TERMINATED  = "ProcessTerminated";
    public  static final String PROCESS_EXITED      = "ProcessExited";

    /**
     * Defaults to true, so a step configured without a readable MessageSink parameter discards the
     * message instead of routing it.
     */
    private boolean m_isMessageSink = true;

    public OldTerminateStepNode(String id, String stepName, ActivityGroup parent)
    {
        super(id, parent);
        m_id = id;
        super.setDisplayName(stepName);
    }
    
    /**
     * Set the XQParameters for this step, and initialize the step's member
     * variables.
     * 
     * @param params
     *            The XQParameters for the step.
     */
    @Override
    public void setXQParameters(XQParameters params)
    {
    	super.setXQParameters(params);
        try
        {
            // The default is overridden only when the parameter exists; any failure while reading
            // or parsing it is swallowed and leaves the current value.
            if (m_stepParams.getParameter(PARAM_SINK_MSG, 1) != null)
            {
                m_isMessageSink = m_stepParams.getBooleanParameter(PARAM_SINK_MSG,
                                                                 1);
            }
        }
        catch (Throwable e)
        {
            // ignore exception and assume this step is a sink.
        }
    }

    /**
     * 
     * @see com.bradetec.esb.process.model.ActivityNode#execute(com.bradetec.esb.process.model.Token)
     */
    @Override
    public Token execute(Token token)
    {
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        // In a test container with a non-immediate exchange the debug helper may run the step
        // itself; when it returns true, the token it stored under the TOKEN sideband property is
        // returned and nothing below runs.
        if (XQContainer.isTestContainer() && !mex.isExchangeImmediate())
        {
        	boolean result = RunDebugUtil.execute(mex, token, this);
        	if(result)
        	{
    	    	XQMessageInternal msgInternal = (XQMessageInternal) ((EsbMessageExchange) token.getData()).getInputMessage();
    	    	return(Token) msgInternal.getSidebandProperty("TOKEN");
        	}
        }

        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        // Done before either branch so the exchange identifies this step as TerminateStepService
        // for tracking and dispatch.
        ensureBackwardCompatibility(token, procInst, m_displayName);

        if (m_isMessageSink)
        {
            return messageSink(token, mex, procInst);
        }
        else
        {
            return handleExits(token, mex, procInst);
        }
    }

    /**
     * Returns null unless a test container message has a reply-to, in which case the body is
     * replaced by a plain text note, sent to the reply-to address and the token is returned.
     * Failures in that message handling are ignored, but the activity-closed event, the exit
     * tracking message and the TERMINATED state change still follow.
     */
    private Token messageSink(Token token, EsbMessageExchange mex, XQProcessInstance procInst)
    {
        XQMessage msg = mex.getInputMessage();
        // Fallback text that is logged when the JMSMessageID header cannot be read.
        String messageId = "[Cannot retreive message ID]";
        try
        {
            messageId = (String) msg.getHeaderValue("JMSMessageID");
        }
        catch (Throwable e)
        {
            // simply ignore any messageID exceptions
        }

        if (s_debugLogEnabled)
            s_log.logDebug("Acting as a message sink for message: " + messageId);

        Token result = null;

        try
        {
            if (XQContainer.isTestContainer() && msg.getReplyTo() != null)
            {
                msg.removeAllParts();
                msg.addPart(msg.createPart("Process terminated successfully ... ", "text/plain"));
                result = token;
        	    // The destination must be set before dispatch so the reply goes to the reply-to
        	    // address.
        	    mex.setDestinationAddress(XQAddressFactoryImpl.getReplyToStatic());
        	    ItineraryEndNode.dispatchMessageToExitorRME(token, procInst);
            }
            else
            {
                mex.setInputMessage(null);
            }
        }
        catch (Throwable e)
        {
            // simply ignore any XQMessage exceptions
        }

        /* notify that this activity is closed. */
        ProcessChangeEventManager processChangeMgr = XQContainer.getProcessEngine().getProcessChangeEventManager();
        processChangeMgr.activityClosed(token, this);

        sendServiceExitTrackingMessage(mex, procInst);
        // Sink mode ends here as TERMINATED; deactivate then skips the CLOSED change for sinks.
        procInst.changeProcessState(token, ProcessState.TERMINATED);

        return result;
    }

    /**
     * Maps the message if a mapper is set, collects the exit endpoints and branches on their
     * count: zero exits sends tracking with the current destination and returns null; one exit
     * points the exchange at it and returns the same token; two or more build a composite token
     * with one exchange per address and send tracking for each copy.
     */
    private Token handleExits(Token token, EsbMessageExchange mex, XQProcessInstance procInst)
    {
        if (m_messageMapper != null)
            DefaultMessageMapper.mapInputMessage(m_messageMapper, mex);


        // A set, so an address populated twice counts as one exit and takes the single-exit
        // branch.
        Set<XQAddress> exitAddresses = new HashSet<XQAddress>();
        procInst.populateExitEndpoints(exitAddresses, token);
        Token resultToken = null;
        if (exitAddresses.size() == 0)
        {
        	sendServiceExitTrackingMessage(mex, procInst);
        }
        else if (exitAddresses.size() == 1)
        {
            mex.setDestinationAddress(exitAddresses.iterator().next());
            sendServiceExitTrackingMessage(mex, procInst);
            resultToken = token; // token is ok to use if only one exit
        }
        else // handle multiple exits with duplication of messages
        {
            CompositeToken cToken = CompositeToken.createCompositeToken(this, token, mex,
                exitAddresses);
            resultToken = cToken;
            Iterator<Token> iter = cToken.getTokens().iterator();
            while (iter.hasNext())
            {
                sendServiceExitTrackingMessage((EsbMessageExchange)iter.next().getData(), procInst);
            }
        }
        
        if (token != null)
        {
            try 
            {
            	// Dispatches using the original token even when a composite token is returned; a
            	// failure is passed to handleException instead of propagating.
            	ItineraryEndNode.dispatchMessage(token);
            }
            catch(Throwable t)
            {
            	handleException(t, this, token, mex);
            }
        }

        return resultToken;
    }


    
    /**
     * Records a SERVICE_EXIT event with the exchange's current destination, so callers set the
     * destination first; nothing is sent when the process has no tracker.
     */
    private static void sendServiceExitTrackingMessage(EsbMessageExchange mex, XQProcessInstance procInst)
    {
		if(procInst.getprocessTracker() != null )
			procInst.getprocessTracker().sendTrackingMessage("SERVICE_EXIT", 
        		mex.getInputMessage(), mex.getDestinationAddress(), mex, 2);   
    }
    
    /**
     * Writes the three parameters at index 1, with the step name expanded through
     * getCompleteStepName.
     */
    private static void ensureBackwardCompatibility(Token token, XQProcessInstance procInst, String name)
    {
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        // set the step, application and service parameters of the terminate step
        mex.getXQParameters().setParameter(
            "SonicXQ.ProcessStep", 1, procInst.getCompleteStepName(name));
        mex.getXQParameters().setParameter(
            "SonicXQ.ApplicationName", 1, "TerminateStepService");
        mex.getXQParameters().setParameter(
            "SonicXQ.ServiceName", 1, "TerminateStepService");
    }


    /**
     * @see com.bradetec.esb.itinerary.model.FlowTerminationNode#offerOutgoing(com.bradetec.esb.process.model.Token)
     */
    @Override
    public void offerOutgoing(Token token)
    {
        // Deactivating first means a non-sink process is already CLOSED before the token goes to
        // the parent or the fault-handler check throws.
        deactivate(token);

        if (!m_isMessageSink)
        {
            XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
            if (procInst.isSubProcess())
            {
                ItineraryEndNode.sendToParentProcess(token, procInst);
            }
            else if (procInst instanceof FaultProcessInstance)
            {
                throw new ItineraryException("The old terminate step cannot be used in a fault handler", token);
            }
        }
    }
    
    @Override
    public boolean deactivate(Token token)
    {
        super.deactivate(token);

        // do not set process state to CLOSED if we're acting as a message sink
        if (!m_isMessageSink)
        {
            XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
            procInst.changeProcessState(token, ProcessState.CLOSED);
        }
        return true;
    }



    public static boolean isTerminateStepService(XQAbstractAddressImpl endpointRef)
    {
    	// Matches only endpoints of type 1 whose name is the service name that
    	// ensureBackwardCompatibility writes.
    	return endpointRef.getType() == 1 && endpointRef.getName().equals("TerminateStepService");
    }
}

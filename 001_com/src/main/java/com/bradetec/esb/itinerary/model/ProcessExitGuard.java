package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultGuard;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQProcessStepRoutingAddressImpl;

import java.util.Set;

/**
 * This Guard determines if an outgoing message is destined for this
 * exit. It knows about RME. It compares its own address with the destination specified
 * in the MEX.
 * 
 */
public class ProcessExitGuard extends DefaultGuard
{
	private boolean m_evaluateExit;
	private boolean m_isImplicit;
	private XQAbstractAddressImpl m_exitStepAddr;
	
	public ProcessExitGuard(ItineraryEndNode endNode) 
	{
		super("Destination node " + endNode.getId());
		m_isImplicit = endNode.isImplicit();
		m_exitStepAddr = (XQAbstractAddressImpl) endNode.getEndpointRef();
	}
	
	public void setExitEvaluation(boolean value) 
	{
		m_evaluateExit = value;		
	}
	

	public boolean evaluate(Token compositeToken) 
	{
		boolean result = true;
		
		// Composite, fault and RME-bound tokens never go to an exit step; they are dispatched some
		// other way.
		if (compositeToken==null ||
			compositeToken instanceof CompositeToken ||
			compositeToken.isTokenOfType(Token.Type.FAULT, false) ||
			compositeToken.isTokenOfType(Token.Type.RME, false))				// If the token is RME bound then don't try dispatching to the exit step
		{
			result = false;
		}
		else if (!compositeToken.isTokenOfType(Token.Type.NULL, false) &&	// Skip special CBR driver process tokens if doing exit.
			!m_isImplicit) {

			XQAddress messageDestination = ((EsbMessageExchange) compositeToken.getData()).
				getDestinationAddress();
			
			// An explicit exit with a step routing destination is decided only by matching this
			// exit's address, and the exit-evaluation flag is skipped.
			if (messageDestination instanceof XQProcessStepRoutingAddressImpl) {
				return messageDestination.equals(m_exitStepAddr);
			}
		}

		// When exit evaluation is on, its result replaces the default true.
		if(m_evaluateExit)
		{
			result = evaluateExitStep(compositeToken);
		}

		return result;
	}
	
	

	protected static boolean evaluateExitStep(Token token)
	{
		boolean result;
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        
        XQAddress messageDestination = mex.getDestinationAddress();
        
        //the destination address is not changed in the case of a response to RME
        //but it is instead stored in the replyto header, so dig that out
        if(mex.isResponseToReplyTo())
        {
            // For an RME response the destination is left unchanged and the reply-to carries the
            // target, so the static reply-to address is compared instead.
            messageDestination = XQAddressFactoryImpl.getReplyToStatic();
        }
        
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        Set<XQAddress> exitAddresses = procInst.getNextAddresses(token);
        
        if(exitAddresses != null)
        {
            result = exitAddresses.contains(messageDestination);
        }
        else if(token.getFromActivityNode() instanceof ItineraryStartNode)
        {
            result = true;
        }
        else
        {
            result = false;
        }
		return result;
	}
	
	
}

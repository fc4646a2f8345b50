/*
 * Ends a process path by rejecting the message. It tags the token RME, optionally maps the input
 * message, and builds an RMEMessage addressed to the instance's RME address with an error text and
 * code. The RMEMessage is attached to the exchange and the same token is returned. An RME-tagged
 * token fails ProcessExitGuard.evaluate, so it is not dispatched to a normal exit. In the test
 * container, a debug run may replace the returned token with one taken from the message sideband.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.XQParametersImpl;

public final class RejectStepNode extends EsbStepNode implements FlowTerminationNode
{    
    // shared factory used to build RME messages
    private static XQMessageFactory m_factory = new XQMessageFactoryImpl();
    /**
     * This is the error code used when the step parameters and message supply no "errorCode".
     */
    public static final String DEFAULT_RME_CODE = "REJECTED_BY_STEP";


    public RejectStepNode (String id, String stepName, ActivityGroup parent)
	{
    	super (id, parent);

    	setEndpointRef(new XQAbstractAddressImpl("InternalStep.Reject", 1, stepName));
	}
    
    
    public Token execute (Token token)
    {
 		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
 		
 		// Debug runs only happen in the test container and only for non-immediate exchanges. A
 		// true result returns the token stored in the "TOKEN" sideband property instead of
 		// rejecting.
 		if (XQContainer.isTestContainer() && !mex.isExchangeImmediate()) {
 			boolean result = RunDebugUtil.execute(mex, token, this );    		    	
 			if (result) {
	           XQMessageInternal msgInternal = (XQMessageInternal) ((EsbMessageExchange) token.getData()).getInputMessage();
	           return (Token)msgInternal.getSidebandProperty("TOKEN");
 			}
 		}
 		
    	
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        boolean inFaultHandlerProcess = (procInst instanceof FaultProcessInstance);
        
    	// The token is tagged RME before any failure point, so exit guards already treat it as
    	// RME-bound.
    	token.tagType(Token.Type.RME);
        
        if(m_messageMapper != null)
        {
        	// Step parameters become the parent of the runtime parameters before mapping, so the
        	// mapper runs against both.
        	mex.getXQParameters().setParent(m_stepParams);
            DefaultMessageMapper.mapInputMessage(m_messageMapper, mex);
        }

        XQAddress rmeAddress = null;
        rmeAddress = procInst.getProcessInstanceProperties().getRMEAddress();

        // With no RME address on the instance there is nowhere to send the rejection, so execution
        // stops before any message is built.
        if (rmeAddress == null)
        {
        	throw new RuntimeException("No RME addressd defined");
        }
        
		// The default text embeds this node's toString(), for example "Rejected by Step `X`".
		String rmeMessageContents = FaultNode.calculateErrorParam(mex.getInputMessage(), m_stepParams, "errorMessage", "Rejected by Step `" + toString() + "`");
		String rmeMessageCode = FaultNode.calculateErrorParam(mex.getInputMessage(), m_stepParams, "errorCode", DEFAULT_RME_CODE);
		
	
		// Runs before the RMEMessage is built because the constructor receives these runtime
		// parameters.
		populateXQParameters(mex);
		
		RMEMessage rmeMessage = null;
		
		try 
		{
			rmeMessage = new RMEMessage(rmeMessageContents, rmeAddress, m_factory, mex.getInputMessage(), mex.getXQParameters(), rmeMessageCode);
			mex.setRMEMessage(rmeMessage);
		} 
		catch (XQMessageException e) 
		{
			throw new RuntimeException("Error creating RME message in throw step");
		}
	
		// Inside a fault handler the FAULT tag is dropped, leaving the token tagged only as RME.
		if (inFaultHandlerProcess) {
			token.unTagType(Token.Type.FAULT);
		}
		return token;
    }
    
    
    protected void populateXQParameters(EsbMessageExchange mex)
    {
        XQParametersImpl runtimeParams = (XQParametersImpl) mex.getXQParameters();
        runtimeParams.setParameter("SonicXQ.ContainerName", 1, XQContainer.getXQContainerName());
        runtimeParams.setParameter("SonicXQ.ApplicationName", 1, "InternalStep.Reject");
    }

}

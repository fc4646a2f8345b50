/*
 * Action that ends WS-ReliableMessaging sequences when a token reaches a flow exit or a point
 * where its message is duplicated. It reads a serialized RM engine from the
 * SonicESB.RM.SequenceMap parameter and, if terminateSequences agrees, rebuilds the engine,
 * terminates every sequence for the current process name and clears the parameter. The
 * RM_TERMINATED token property stops a second termination on the same token.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ForkNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.rm.SequenceContext;
import com.bradetec.xqimpl.ws.rm.WSRMEngineFactory;

public class WsRmExitAction  implements Action
{
	private static XQLog  s_log = XQLogImpl.getCategoryLog(32768);
	private static XQLog s_RMLog = XQLogImpl.getCategoryLog(16384);

	@Override
	public void execute(Token token, Type type, ActivityNode targetNode, ActivityEdge targetEdge) 
	{
		XQParameters params = ((EsbMessageExchange)token.getData()).getXQParameters();
		
        // Without this parameter the action does nothing.
        Object serializedRMEngine = params.getParameterObject("SonicESB.RM.SequenceMap", 1);

        if(serializedRMEngine != null)
        {
        	if(s_RMLog.isDebugLoggingEnabled())
        		s_RMLog.logDebug("After process: RMEngine=" + serializedRMEngine);

        	//validate that we're at the exit of a flow and terminate if so.
        	if(targetNode != null && terminateSequences(token, targetNode))
        	{
        		// The parameter is cleared in finally, so it is removed even when termination
        		// fails; a WSRMException is rethrown as an ItineraryException.
        		try 
				{
        			IWSRMEngine rmEngine = WSRMEngineFactory.create((String) serializedRMEngine);
					String currentProcessName = token.getProcessInstance().getProcessDefinition().getProcessName();
					rmEngine.terminateAllSequences(new SequenceContext(currentProcessName));
				}
				catch (WSRMException e) 
				{
					throw new ItineraryException(e, "Error while terminating the RM sequence", token);
				}
				finally
				{
					//Remove the property from the XQParameters
					params.setParameterObject("SonicESB.RM.SequenceMap", 1, null);
				}
        	}
        }
	}
	
	/**
	 * Returns false for a token already marked; true for a FlowTerminationNode; for an
	 * EsbStepNode, true when the token is composite, when the first outgoing edge leads to a
	 * ForkNode, or when the token's COMPOSITE_TOKEN_INDEX parses to 0. Any other node type gives
	 * false.
	 */
	private boolean terminateSequences(Token token, ActivityNode targetNode)
	{
		boolean bTerminateSequences = false;
		
		boolean alreadyTerminated = (token.getProperty("RM_TERMINATED") != null);
		
		if(alreadyTerminated)
			return false;

    	if(targetNode instanceof FlowTerminationNode)
    	{
    		bTerminateSequences = true;
    	}
    	else if(targetNode instanceof EsbStepNode)
    	{
    		if(token instanceof CompositeToken)
    		{
    			bTerminateSequences = true;
    			s_log.logWarning("Terminating RM sequence due to multiple outgoing messages.");
    		}
    		else
    		{
    			//Check for an explicit fanout step
        		ActivityEdge outEdges[] = targetNode.getOutgoingEdges();
        		if(outEdges != null && outEdges.length > 0)
        		{
        			// Only the first outgoing edge is checked for a fork.
        			ActivityNode nextStep = outEdges[0].getDestination();
        			if(nextStep != null && nextStep instanceof ForkNode)
        			{
                		bTerminateSequences = true;
                		s_log.logWarning("Terminating RM sequence due to explicit fanout step.");
        			}
        		}
    			
    			if(bTerminateSequences == false)
    			{
        	    	//does the token has a property COMPOSITE_TOKEN_INDEX? 
    	            String indexInCompositeToken  = (String) token.getProperty("COMPOSITE_TOKEN_INDEX");
    	            if(indexInCompositeToken != null)
    	            {
    	            	//parse the index to get the position in compositeToken
    	            	int index = -1;
    	            	try
    	            	{
    	            		// For example "0" gives index 0 and termination, "2" gives no
    	            		// termination, and a non-numeric value leaves -1, so only the first
    	            		// copy from a composite token ends the sequences.
    	            		index = Integer.parseInt(indexInCompositeToken);
    	            	}catch(Throwable t)
    	            	{
    	            		//Ignore as index = -1
    	            	}

    	            	bTerminateSequences = (index == 0);
    	            	if(bTerminateSequences)
    	            		s_log.logWarning("Terminating RM sequence due to multiple outgoing messages.");
    	            }
    			}
    		}
    	}
    	
		if(bTerminateSequences)
			token.setProperty("RM_TERMINATED", "true");
		
		s_log.logDebug("terminateSequences() returning: " + bTerminateSequences);

    	return bTerminateSequences;
    }
}

/*
 * Turns process-engine change events into tracking messages for an XQProcessInstance. Activity
 * starts and some activity closes become SERVICE_ENTRY and SERVICE_EXIT, errors become
 * SERVICE_ERROR, and state changes become PROCESS_ENTRY, PROCESS_EXIT or PROCESS_TERMINATED. Each
 * handler first reads the instance's tracking level, and every send goes through
 * sendTrackingMessage, which hands the token's EsbMessageExchange and a minimum level to the
 * instance's ProcessTracker. Process-level events need level 1 or more; service-level events need
 * level 2 or more and are skipped at level 5.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.model.EsbStepNode;
import com.bradetec.esb.itinerary.model.FaultNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.ResubmitNode;
import com.bradetec.esb.itinerary.model.RethrowNode;
import com.bradetec.esb.itinerary.model.TerminateStepNode;
import com.bradetec.esb.process.engine.ProcessChangeListener;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.TerminateNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;

public class ProcessTrackerNotifier implements ProcessChangeListener
{
	@Override
	public void activityClosed(Token token, ActivityNode node)
	{
		  XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();

			// Levels below 2 and level 5 send no service exit; at other levels only fault,
			// resubmit, rethrow, terminate and explicit end nodes send one, and every other closed
			// node returns early.
			if (procInst.getTrackingLevel() >= 2
					&& procInst.getTrackingLevel() != 5)
			{
				if ( !( (node instanceof FaultNode) ||
					(node instanceof ResubmitNode) || 
					(node instanceof RethrowNode) || 
					(node instanceof TerminateNode) || 
					((node instanceof ItineraryEndNode) && ((ItineraryEndNode)node).isImplicit() == false) ))
				{
					return;
				}
			}
			else
			{
				return;
			}		
			
			sendTrackingMessage(token,"SERVICE_EXIT", ((EsbMessageExchange) token.getData()).getInputMessage(), procInst, 2);
	}

	@Override
	public void activityStarted(Token token, ActivityNode activity)
	{
		  XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
		  if(procInst.getTrackingLevel() >= 2
				  && procInst.getTrackingLevel() != 5 )
			{
				// An entry is sent for step nodes whose endpoint reference type is not 2, for
				// terminate steps and for explicit end nodes; for example, at level 3 an implicit
				// ItineraryEndNode sends nothing.
				if ( (( (activity instanceof EsbStepNode) && 
						!(((EsbStepNode)activity).getEndpointRef(token).getType() == 2))
					|| (activity instanceof TerminateStepNode) 
					|| ((activity instanceof ItineraryEndNode) && ((ItineraryEndNode)activity).isImplicit() == false) ))
				{
					sendTrackingMessage(token,"SERVICE_ENTRY", ((EsbMessageExchange) token.getData()).getInputMessage(), procInst, 2);
					return;
				}
			}
	}

	@Override
	public void activityTerminated(Token token, ActivityNode activity)
	{
	}

	@Override
	public void errorOccurred(Token token, String message)
	{
		  XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
		
		  // Unlike the other handlers, this one checks procInst for null before reading its level.
		  if (procInst != null && procInst.getTrackingLevel() >= 1)
		  {
			  sendTrackingMessage(token,"SERVICE_ERROR", ((EsbMessageExchange) token.getData()).getInputMessage(), 
			  procInst, 1);
		  }
	}

	@Override
	public void processStateChanged(Token token, ProcessState newState)
	{
		XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
		
		//only track when tracking is enabled for the instance
		if (procInst.getTrackingLevel() >= 1)
		{
			// ERROR goes to processInstanceError, whose body is empty, so no message is sent for
			// it; states not listed here are ignored.
			if (newState == ProcessState.OPEN)
			{
				processInstanceStarted(token, procInst);
			}
			else if (newState == ProcessState.CLOSED
					|| newState == ProcessState.ABANDONED)
			{
				processInstanceComplete (token, procInst);
			}
			else if (newState == ProcessState.ERROR)
			{
				processInstanceError (token);
			}
			else if(newState == ProcessState.TERMINATED)
			{
				sendTrackingMessage(token, "PROCESS_TERMINATED", null, procInst, 
						1);
			}
		}
	}

	@Override
	public void transitionFired(Token token, ActivityEdge transition)
	{
	}

	private void processInstanceStarted (Token token, XQProcessInstance procInst)
	{
		  String processName = procInst.getProcessDefinition().getProcessName();
		  XQParameters params = ((EsbMessageExchange)token.getData()).getXQParameters();
		  params.setParameter("SonicXQ.ProcessName", 1, processName);
		  //set processStep before continuing
		  try
		  {
				// The first step is the destination of the initial node's first outgoing edge; any
				// failure here, such as an empty edge array, is caught so the entry message still
				// goes out without a step name.
				ActivityNode firstNode = procInst.getProcessDefinition().getInitialNode().getOutgoingEdges()[0].getDestination();
				params.setParameter("SonicXQ.ProcessStep", 1,  procInst.getCompleteStepName(firstNode.getDisplayName()));
		  }
		  catch (Throwable t)
		  {
			  //the process step is optional
		  }
		  
		  sendTrackingMessage(token, "PROCESS_ENTRY", ((EsbMessageExchange) token.getData()).getInputMessage(), procInst, 
				  1);
		 
	}

	private void processInstanceComplete (Token token, XQProcessInstance procInst)
	{
		//no exit event when the token was marked as one of multiple tokens
		if (token.removeProperty("MULTIPLE_TOKEN")==null)
		{
			String processName = procInst.getProcessDefinition().getProcessName();
			((EsbMessageExchange) token.getData()).getXQParameters().setParameter("SonicXQ.ProcessName", 1, processName);
			// No message is attached, as with PROCESS_TERMINATED.
			sendTrackingMessage (token, "PROCESS_EXIT", null, procInst, 
					1);
		}
	}
	

	public void processInstanceError (Token token)
	{
	}
	
	protected void sendTrackingMessage (Token token, String msgText, XQMessage message, XQProcessInstance procInst, int minimumTrackingLevel)
	{
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		// The destination is null; the tracker compares its own tracking level with
		// minimumTrackingLevel again before it sends anything.
		procInst.getprocessTracker().sendTrackingMessage(msgText, message, null, mex, minimumTrackingLevel);
	}
}

/*
 * Runs run/debug test points around process execution when in the test container and the exchange
 * is not immediate. On entry to a step whose endpoint address type is 2, it pushes a
 * before-process location onto the RunContext stack and runs the entry test point. On exit at a
 * final node, it swaps that frame for an after-process location, runs the exit test point, pops
 * the frame and then sends branch-end events. The RunContext travels as a sideband property of the
 * input message, so the pop on exit removes the frame pushed on entry. JERI setup wraps each
 * handler and is cleaned up only when the setup call reports it did the setup.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.jeri.esb.ESBPreferredEndpointTracker;
import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.FinalNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.RunDisconnectException;
import com.bradetec.esb.run.handlers.service.ESBServiceLocationFactory;
import com.bradetec.esb.run.handlers.service.ProcessLocation;
import com.bradetec.esb.run.impl.LocationContext;
import com.bradetec.esb.run.impl.util.PreferredExporterFactory;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.service.ProcessEntryStepServiceContext;
import com.bradetec.xqimpl.service.ProcessExitStepServiceContext;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.debug.ServiceContextProcessor;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Iterator;
import java.util.List;

public class RunDebugAction implements Action {
	private static XQLog m_log = XQLogImpl.getCategoryLog(32768);
	
	@Override
	public void execute(Token token, Type type, ActivityNode targetNode, ActivityEdge targetEdge) {
		EsbMessageExchange mex = (EsbMessageExchange)token.getData();
		if (XQContainer.isTestContainer() && !mex.isExchangeImmediate() && targetNode != null) {
			if (type == Type.ON_ENTRY && targetNode instanceof EsbStepNode) {
				EsbStepNode stepNode = (EsbStepNode)targetNode;
				// only steps addressing a process
				if (stepNode.getEndpointRef(token).getType() == 2) {
					handleProcessEntry(token, mex, targetNode);
				}
			} else if (type == Type.ON_EXIT && targetNode instanceof FinalNode) {
				handleProcessExit(token, mex);					
			}
		}
	}
	
	/**
	 * Returns the top frame without removing it, or null when the message carries no RunContext or
	 * its stack is empty, so callers need no guard of their own.
	 */
	private Location peekLocation(XQMessage msg) {
         XQMessageInternal internalMsg = (XQMessageInternal) msg;
         RunContext runContext = (RunContext) internalMsg.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
         if(runContext != null) {
         	List currentStack = runContext.getStack();
         	int size = currentStack.size();
         	if(size > 0) {
         		return runContext.peekCurrentFrame();
         	}
         }
         return null;			 
	}
    
	/**
	 * Same guards as peekLocation; handleProcessExit discards the returned frame and calls this
	 * only to drop the top of the stack.
	 */
	private Location popLocation(XQMessage msg) {
         XQMessageInternal internalMsg = (XQMessageInternal) msg;
         RunContext runContext = (RunContext) internalMsg.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
         if(runContext != null) {
         	List currentStack = runContext.getStack();
         	int size = currentStack.size();
         	if(size > 0) {
         		return runContext.pop();
         	}
         }
         return null;			 
	}
	
	protected void handleProcessEntry(Token token, EsbMessageExchange mex, ActivityNode targetNode) {
        // Set up JERI for this process.
        XQMessageInternal internalMsg = ((XQMessageInternal) mex.getInputMessage());
        // True only when this call did the setup, so the finally block tears down only what it
        // built and leaves an existing environment in place.
        boolean cleanup = RunUtils.setupJERIEnvironment(internalMsg);
        try {
            // Get JERI Context data out of message
            String jeriUUID = (String) internalMsg.getSidebandProperty("SonicESB.JERI_UUID");
            RunContext runContext = (RunContext) internalMsg.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
            // Both the JERI id and the run context must be present; otherwise no frame is pushed,
            // and a later exit finds no ProcessLocation to pop.
            if (runContext != null && jeriUUID != null) {
                XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
                String currentProcessName = procInst.getProcessDefinition().getProcessName();
                String stepName = targetNode.getDisplayName();
                if (currentProcessName != null && stepName != null) {
                    // Parameters are created on demand so the process name can be stored;
                    // runEntryTestPoint passes these same parameters into the entry service
                    // context.
                    if (mex.getXQParameters() == null) {
                        mex.setXQParameters(new XQParametersImpl());
                    }
                    mex.getXQParameters().setParameter("SonicXQ.ProcessName", 1, currentProcessName);

                    Location processLocation = ESBServiceLocationFactory.createBeforeProcessLocation(currentProcessName, stepName);
                    // The frame is pushed before the test point runs and stays on the stack until
                    // the final node's exit handler replaces and pops it; the test point's result
                    // is not used here.
                    runContext.push(processLocation);
                    runEntryTestPoint(mex, processLocation, runContext);
                }
            }
        } finally {
            // If we did setup JERI, cleanup so we don't pollute broker.
            if (cleanup) {
                RunUtils.cleanupJERIEnvironment(internalMsg);
            }
        }
    }
	
	protected void handleProcessExit(Token token, EsbMessageExchange mex) {

        // Setup JERI for this process.
        boolean cleanup = RunUtils.setupJERIEnvironment(mex.getInputMessage());

        try {

            // Retrieve current location off of stack
            Location location = peekLocation(mex.getInputMessage());

            if (location != null) {
                // Only a ProcessLocation frame is replaced and popped; any other frame on top is
                // left untouched, but the branch end still runs.
                if (location instanceof ProcessLocation) {                 
                    // Run test point for process exit
                    boolean result = runExitTestPoint(token, (ProcessLocation) location);
                    if (!result) {
                        // If it's disabled, then set token to null type, and do not
                        // do anything else relating to this exchange anymore.
                        mex.setDestinationAddress(null);
                        token.tagType(Token.Type.NULL);
                    }
                        
                    // Pops whether or not the exit test point passed, so the stack shrinks back to
                    // where it was before this process's entry push.
                    popLocation(mex.getInputMessage());
                }
            }

            // the branch end test point is skipped for sub-processes
            runBranchEndTestPoint(token);
            
        } finally {
            // If we did setup JERI, then cleanup so we don't pollute broker.
            if (cleanup) {
                RunUtils.cleanupJERIEnvironment(mex.getInputMessage());
            }
        }
    }
	
	private static boolean runEntryTestPoint(EsbMessageExchange mex, Location location, RunContext runContext) {
		
		// Uses an empty string as the entry endpoint name when the exchange has no endpoint
		// context.
		XQInterceptorServiceContext serviceContext = new ProcessEntryStepServiceContext(
				mex.getInputMessage(), 
				mex.getDestinationAddress(),
				mex.getEndpointContext() != null ? mex.getEndpointContext().getEntryEndpointName() : "",
				mex.getXQParameters());
		
		boolean result = ServiceContextProcessor.processServiceContext(location, runContext, serviceContext);
		if(!result) {
			return result;
		} else {
			return true;
		}
	}

	private boolean runExitTestPoint(Token token, ProcessLocation procLocation) {
		EsbMessageExchange mex = (EsbMessageExchange)token.getData();
        XQMessageInternal internalMsg = (XQMessageInternal) mex.getInputMessage();
        RunContext runContext = (RunContext) internalMsg.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
        
        // With no run context there is nothing to report, so true is returned and the exit goes on
        // as normal.
        if(runContext != null) {
        	Location location = ESBServiceLocationFactory.createAfterProcessLocation(procLocation.getProcessName(), procLocation.getProcessStep());
            // Replaces the before-process frame pushed on entry with an after-process frame for
            // the same process and step, keeping the stack depth unchanged for the later pop.
            runContext.replaceCurrentFrame(location);
            
            // Unlike the entry context, this one is built from the send box and envelope factory
            // rather than the input message.
            XQInterceptorServiceContext sc = new ProcessExitStepServiceContext(
                    mex.getSendBox(), 
                    mex.getEnvelopeFactory(),
                    mex.getEndpointContext() != null ? mex.getEndpointContext().getEntryEndpointName() : "",
                    mex.getXQParameters());

            boolean result = ServiceContextProcessor.processServiceContext(location, runContext, sc);
    		if(!result) {
    			return result;
    		} else {
    			return true;
    		}
        }
        return true;
	}
    
    private boolean runBranchEndTestPoint(Token token) {
        EsbMessageExchange mex = (EsbMessageExchange)token.getData();
        XQMessageInternal internalMsg = (XQMessageInternal) mex.getInputMessage();
        RunContext runContext = (RunContext) internalMsg.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
        
        if(runContext != null) {
            XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
            //if is a subprocess, runContext is shared, do not run branch end
            if(procInst.isSubProcess()) {
                return false;
            }
            String topProcessName = procInst.getProcessInstanceProperties().getRootProcessName();
        	Location location = ESBServiceLocationFactory.createBranchEndLocation(topProcessName);
            // replaceCurrentFrame needs an existing frame; on an empty stack the location is
            // pushed instead, so either way the branch-end location is on top for the pop in the
            // finally block.
            if(runContext.getStack().size() > 0) {
                runContext.replaceCurrentFrame(location);
            } else {
                runContext.push(location);
            }            
            // Read-only applies only while events are sent; the finally block restores it and pops
            // the branch-end frame even if sending throws.
            runContext.setRemoteRunContextReadOnly(true);
            try {
                boolean result = sendBranchEndEvents(token, runContext, location);
                if(!result) {
                    return false;
                }
            } finally {
                runContext.setRemoteRunContextReadOnly(false);
                runContext.pop();
            }            
        }
        return true;
    }

    private boolean sendBranchEndEvents(Token token, RunContext runContext, Location location) {
                
        // A composite token recurses into each child and ignores their results, so it always
        // returns true; a composite of two plain tokens sends two events.
        if(token instanceof CompositeToken) {
            Iterator<Token> tokens = ((CompositeToken)token).getTokens().iterator();
            while(tokens.hasNext()) {
                sendBranchEndEvents(tokens.next(), runContext, location);
            }
        } else {
            // Tokens tagged as RME send no branch-end event.
            if(!token.isTokenOfType(Token.Type.RME, false)) {
                boolean result = sendBranchEndEvent(runContext, location);
                if(!result) {
                    return result;
                }
            }
        }
        return true;
    }
    
    /**
     * Returns false only for a general processing exception; a RunDisconnectException is logged at
     * debug level and still counts as success.
     */
    private boolean sendBranchEndEvent(RunContext runContext, Location location) 
    {            
        LocationContext locationContext = new LocationContext(
                location,
                null,
                new PreferredExporterFactory(ESBPreferredEndpointTracker.getInstance(), runContext.getRunID()),
                runContext);
        
        try {
            runContext.process(locationContext);
        }catch(RunDisconnectException e) {
            m_log.logDebug(e);
        } catch (Exception e) {
            m_log.logError("Error in processing run/debug requests for Process Location '" + location + "'");
            m_log.logDebug(e);
            return false;
        }
        
        return true;
    }
}

/*
 * Lets a registered DebugInternalStepInterceptor service run a step in a test container, using
 * sideband properties on the input message to tell a first call from the interceptor's re-entry. A
 * true result means the interceptor handled the step and the caller should return the token stored
 * under TOKEN; false means the caller runs the step itself.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.XQRegistry;

class RunDebugUtil
{
	static boolean execute(EsbMessageExchange esbMex, Token token, ActivityNode node)
	{
    	XQMessageInternal msgInternal =  (XQMessageInternal) esbMex.getInputMessage();
    	// The TOKEN property marks a re-entry from the interceptor; without it this is the first
    	// call.
    	boolean isTokenPresent = msgInternal.getSidebandProperty("TOKEN") != null;
        if (XQContainer.isTestContainer() && !esbMex.isExchangeImmediate())
        {
        	//First call: no token yet, hand the step to the debug interceptor
        	if(!isTokenPresent)
        	{	
        		XQDispatcher dispatcher = XQRegistry.instance().lookupService("DebugInternalStepInterceptor");
        		if(dispatcher != null)
        		{
            		// The interceptor receives a clone of the exchange; afterwards TOKEN is read
            		// back from the original input message, and a missing token raises a
            		// RuntimeException naming the step.
            		msgInternal.addSidebandProperty("TOKEN", token);
            		msgInternal.addSidebandProperty("NODE", node);
            		EsbMessageExchange newMex = (EsbMessageExchange) esbMex.clone();
                    dispatcher.onMessage(newMex);

                    token  = (Token) msgInternal.getSidebandProperty("TOKEN");
                    if(token == null)
                    	throw new RuntimeException("Error while executing step: " + node.getDisplayName());

                	// Rebinds the returned token to the original exchange and stores it again
                	// under TOKEN, where the caller reads it.
                	token.setData(esbMex);
            		((XQMessageInternal) esbMex.getInputMessage()).addSidebandProperty("TOKEN", token);
                	return true;
        		}
        		else
        			throw new IllegalStateException("The Step Debug service is not seeded correctly");
        	}
        	else
        	{
            	//Second call from the interceptor [Post-processing] - JUST CONTINUE
        		msgInternal.removeSidebandProperty("TOKEN");
        		// Clearing both properties on re-entry lets the next step on this message start
        		// again in the first-call branch.
        		msgInternal.removeSidebandProperty("NODE");
        	}
        }
        // continue running
    	return false;
	}
}

package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DataToken;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQServiceContext;

import lombok.SneakyThrows;

/**
 * Static helpers that save and resume itinerary state through the process token in the service
 * parameters. A single shared support instance serves all callers.
 */
public class ItineraryContinuationHelper
{
    private static ItineraryContinuationSupport  s_continuationSupport = new ItineraryContinuationSupport ();

    
    /**
     * Generates a XQProcessContinuation for the current process request
     * 
     * @param ctx the context of this service, not null
     * @param  level desired the ProcessContinuation state, not null
     * 
     * @throws ItineraryException if no process token is found in the context
     * 
     * @see XQProcessContinuation
     */
    public static XQProcessContinuation getContinuation(XQServiceContext ctx, XQProcessContinuation.Level level)
    {
        // The token is read from the process parameters under the scope value 3, which
        // resumeContinuation also uses.
        Token      token = (Token)ctx.getParameters().getParameterObject("SonicESB.process.Token", 3);
        
        if (token == null)
            throw new ItineraryException ("Cannot passivate itinerary as token was not found .. ", null);
        
        // Obtain the continuation from the token
        return s_continuationSupport.generateContinuation (token, level);
    }

    
    /**
     * Resumes the execution of a continuation and returns the next destination for this existing message
     * 
     * @param continuation
     * @param ctx
     * @return the next XQDispatch for this existing inbox message
     */
    @SneakyThrows
    public static XQAddress resumeContinuation (XQProcessContinuation continuation, XQServiceContext ctx)
    {
        Token             token;
        
        token = (Token)ctx.getParameters().getParameterObject("SonicESB.process.Token", 3);
        // Without a process token, a new token is built around the first incoming message. The
        // exchange has no destination until the continuation is resumed.
        if (token == null)
        {
            EsbMessageExchange  mex;
            
            mex = new EsbMessageExchange(ctx.getFirstIncoming().getMessage(), null);
            token = new DataToken(null, null, mex);
        }
        else
        {
            // An existing token is cloned so that resuming does not change the token held in the
            // context.
            token = (Token)token.clone();
        }
        
        s_continuationSupport.resumeContinuation(continuation, token);

        // Assumes the token data is an EsbMessageExchange. The destination it returns is the one
        // set by resuming the continuation.
        return ((EsbMessageExchange)token.getData()).getDestinationAddress(); 
    }
}

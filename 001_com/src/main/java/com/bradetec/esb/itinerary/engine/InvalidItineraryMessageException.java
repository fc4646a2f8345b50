/*
 * Itinerary error for a message the engine cannot process; constructors pass message, optional
 * cause and token to ItineraryException.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.model.Token;

public class InvalidItineraryMessageException extends ItineraryException
{
    public InvalidItineraryMessageException( String message, Token token )
    {
        super(message, token);
    }

    public InvalidItineraryMessageException( Throwable e, String errorMsg, Token token)
    {
        super(e, errorMsg, token);
    }
}

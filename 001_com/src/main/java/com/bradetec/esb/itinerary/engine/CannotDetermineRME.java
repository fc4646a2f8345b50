/*
 * Itinerary message error for when the RME cannot be determined; both constructors pass message,
 * optional cause and token upward.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.model.Token;

public class CannotDetermineRME extends InvalidItineraryMessageException
{
    public CannotDetermineRME( String message, Token token )
    {
        super(message, token);
    }

    public CannotDetermineRME(Throwable t, String message, Token token)
    {
        super(t, message, token);
    }
}

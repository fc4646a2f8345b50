/*
 * Engine exception that also carries the token being processed and, optionally, the itinerary node
 * that was current when it failed. Only the four-argument constructor sets the node, so
 * getCurrentNode returns null otherwise.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.itinerary.model.EsbNode;
import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.model.Token;

public class ItineraryException extends EngineException
{
    private static final long serialVersionUID = 223423487764221L;

    private EsbNode m_currentNode;

    public ItineraryException( String message, Token t )
    {
        super( message );
        setToken( t );

    }

    public ItineraryException( Throwable e, String message, Token t )
    {
        super( e, message );
        setToken( t );
    }

    public ItineraryException( Throwable e, String message, Token t, EsbNode currentNode)
    {
        super( e, message );
        setToken( t );
        setCurrentNode(currentNode);
    }

    /**
     * Final, so the constructor's call cannot run a subclass override on a half-built object.
     */
    public final void setCurrentNode(EsbNode currentNode)
    {
        m_currentNode = currentNode;
    }

    public EsbNode getCurrentNode()
    {
        return m_currentNode;
    }
}

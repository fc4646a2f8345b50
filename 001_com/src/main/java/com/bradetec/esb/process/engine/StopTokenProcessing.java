/*
 * Engine exception that signals a stop to processing of a token, always built with the same
 * message.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.Token;

public class StopTokenProcessing extends EngineException
{
    static final long serialVersionUID = 87509099L;
    /**
     * Separate from the inherited token field; getToken returns this one, which the constructor
     * sets.
     */
    private Token m_token;
    
    
    public StopTokenProcessing(Token token)
    {
        super("User defined Stop-processing for the token");
        m_token = token;
    }
    
    
    public Token getToken()
    {
        return m_token;
    }

}

/*
 * Runtime exception raised by the process engine that can carry the token being processed and the
 * name of its process definition, so a handler can report which process failed.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.Token;

public class EngineException extends RuntimeException
{
    static final long serialVersionUID = 99090099L;
    private Token m_token;
    private String m_processName;

    
    public EngineException(Throwable t) 
    {
        super(t);
    }
    
    
    public EngineException(String msg)
    {
        super(msg);
    }

    
    public EngineException(Throwable t, String msg)
    {
        super(msg, t);
    }
    

    /**
     * Also derives the process name through the token's instance and definition. Any exception on
     * that chain, including one from a null token or a null instance, leaves the name null and
     * replaces any earlier setProcessName value.
     */
    public final void setToken(Token token)
    {
        m_token = token;
        
        try
        {
            m_processName = token.getProcessInstance().getProcessDefinition().getProcessName();
        }
        catch(Exception ex)
        {
            m_processName = null;
        }
    }
    
    
    public Token getToken()
    {
        return m_token;
    }
    
    
    public String getProcessName()
    {
        return m_processName;
    }
    
    
    public void setProcessName(String processName)
    {
        m_processName = processName;
    }
}

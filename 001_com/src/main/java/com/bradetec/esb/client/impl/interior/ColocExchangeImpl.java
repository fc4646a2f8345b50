/*
 * Keeps a copy of the caller's reply-to address, correlation id and endpoint registry from the
 * exchange input, so they can be put back on reply messages. Both input setters record that
 * context after the superclass stores the input. ESBColocInteractorImpl later calls
 * applyCallerContext on each reply, after the outbound message had its reply-to and correlation id
 * replaced with values for the temporary endpoints.
 */
package com.bradetec.esb.client.impl.interior;

import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.client.impl.ExchangeImpl;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.envelope.XQMessageImpl;

public class ColocExchangeImpl extends ExchangeImpl implements Exchange
{

    /**
     * Set by saveCallerContext; these stay null until an input is set.
     */
    private String m_savedCorrId = null;
    private XQAddress m_savedReplyToAddr = null;
    private IEndpointRegistry m_savedEndpointRegistry = null;
    private IEndpointRegistry m_serviceEndpointRegistry = null;

    public ColocExchangeImpl(ExchangePattern pattern)
    {
    	super(pattern);
    }

	public void setInput(XQMessage in)
	{
		super.setInput(in);
		saveCallerContext(in);
	}

	public void setInputAsAddressedEnvelope(XQEnvelope in)
	{
		super.setInputAsAddressedEnvelope(in);
		saveCallerContext(in);
	}

    /**
     * Used to preserve caller context in a coloc environment.
     */
    private void saveCallerContext(XQMessage msg)
    {
        // The fields are assigned in order, so an exception part way through leaves the earlier
        // ones updated and the rest at their previous values.
        try
        {
            m_savedReplyToAddr = msg.getReplyTo();
            m_savedCorrId = msg.getCorrelationId();
            m_savedEndpointRegistry = ((XQMessageImpl)msg).getEndpointRegistry();
        } catch(XQMessageException e)
        {
            // Eat it.
        }
    }

    /**
     * Sets a service endpoint registry.
     */
    void setServiceEndpointRegistry(IEndpointRegistry serviceEndpointRegistry)
    {
        m_serviceEndpointRegistry = serviceEndpointRegistry;
    }
    
    void saveCallerContext(XQEnvelope env)
    {
        if (env == null) return;
        saveCallerContext(env.getMessage());
    }
    
    void applyCallerContext(XQMessage msg)
    {
        if (msg == null) return;
        
        // The registry is restored only when one was saved; otherwise the reply keeps its own
        // registry.
        if (m_savedEndpointRegistry != null)
        {
            ((XQMessageImpl)msg).setEndpointRegistry(m_savedEndpointRegistry);            
        }
        
        try
        {
            msg.setReplyTo(m_savedReplyToAddr);
            msg.setCorrelationId(m_savedCorrId);
		} catch (XQMessageException e)
		{
			// eat this exception.
		}
    }

}

package com.bradetec.esb.client.impl;

import com.bradetec.esb.client.CompletionReferee;
import com.bradetec.esb.client.CountCompletionReferee;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.client.FaultAndRMEReceiveOption;
import com.bradetec.esb.client.Output;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;

/**
 * Simple data class.
 */
public class ExchangeImpl implements ExchangeInternal {

	/**
	 * Private data.
	 */
	private XQAddress m_addressee;
	
	private XQQualityofService m_qos  = XQQualityofService.BEST_EFFORT;
	
	private XQMessage m_in;
	
	private XQEnvelope m_inEnv;
	
	private Output m_out;
	
	private ExchangePattern m_pattern;
	
	private CompletionReferee m_referee;
	
	/**
	 * Each exchange has its own envelope factory, used only to build a targeted envelope when no
	 * envelope was set directly.
	 */
	private XQEnvelopeFactory m_localEnvFactImpl = new EnvelopeFactory();
	
	private FaultAndRMEReceiveOption m_option;

	/**
	 * Constructor.
	 */
	public ExchangeImpl (ExchangePattern pattern)
	{
		m_pattern = pattern;
        // By default the exchange completes after one response.
        m_referee = new CountCompletionReferee(1);
		// By default both faults and RMEs are received.
		m_option = FaultAndRMEReceiveOption.FAULTS_AND_RMES;
	}




	//-----------------------------------------------------------------------------------
	// Public methods
	//-----------------------------------------------------------------------------------
	

	/**
	 * Sets the QualityOfService for this exchange.
	 */
	public void setQOS(XQQualityofService q)
	{
		m_qos = q;		
	}

	/**
	 * Sets the fault and RME receive mode.
	 */
	public void setFaultAndRMEReceiveOption (FaultAndRMEReceiveOption option)
	{
		m_option = option;
	}


	/**
	 * Sets the addressee for the exchange. Note that setting this overrides the
	 * setInputAsAddressedEnvelope() method.
	 */
	public void setAddressee(XQAddress address)
	{
		// The input is either an addressee plus a message, or a whole envelope. Setting a non-null
		// addressee drops the envelope. Setting null leaves the envelope in place.
		m_addressee = address;
		if (m_addressee != null)
		{
			m_inEnv = null;
		}		
	}

	/**
	 * Sets the input message for the exchange. 
	 */
	public void setInput(XQMessage in)
	{
		// A non-null message drops any envelope that was set before. A null message does not.
		m_in = in;
		if (m_in != null)
		{
			m_inEnv = null;
		}
	}
	
	/**
	 * Sets the input as an XQEnvelope. You can set either this, or the addressee plus input message. Note that
	 * this method overrides the setting of the addressee plus input message.
	 */
	public void setInputAsAddressedEnvelope(XQEnvelope in)
	{
		// A non-null envelope clears both the addressee and the message, so the envelope form
		// takes over completely.
		m_inEnv = in;
		if (m_inEnv != null)
		{
			m_addressee = null;
			m_in = null;
		}		
	}

	/**
	 * Sets the ExchangePattern for the exchange. 
	 */
	public void setExchangePattern(ExchangePattern pattern)
	{
		m_pattern = pattern;
	}
	
	/**
	 * Sets the completion referee for the exchange.
	 */
	public void setCompletionReferee(CompletionReferee referee)
	{
		m_referee = referee;
	}

	/**
	 * Sets the output structure for the exchange.
	 */
	public void setOutput(Output output)
	{
		m_out = output;
	}


	//-----------------------------------------------------------------------------------
	// Getters
	//-----------------------------------------------------------------------------------	
	/**
	 * Returns the user-defined QualityOfService for this Exchange. If this has not been set,
	 * defaults to BEST_EFFORT.
	 */
	public XQQualityofService getQOS()
	{
		return m_qos;
	}
	
	/**
	 * Returns the fault and RME receive mode.
	 */
	public FaultAndRMEReceiveOption getFaultAndRMEReceiveOption ()
	{
		return m_option;
	}
	
	/** 
	 * Returns the addressee of the exchange.
	 */
	public XQAddress getAddressee()
	{
		return m_addressee;
	}

	/**
	 * Returns the input XQMessage for the exchange. Note that if the input was set via an addressed
	 * envelope, this will return null. To access the input, use getInputAsAddressedEnvelope().
	 */
	public XQMessage getInput()
	{
		return m_in;
	}
	
	/**
	 * Returns the input as an addressed Envelope. If the value was set via addressee plus input message,
	 * then a new addressed XQEnvelope will be constructed. However, if the value was set via an input
	 * envelope, then that envelope will simply be returned.
	 */
	public XQEnvelope getInputAsAddressedEnvelope()
	{
		// A stored envelope is returned as it is. Otherwise a new envelope is built on every call
		// from the current addressee and message, even if either of them is null.
		if (m_inEnv != null)
		{
			return m_inEnv;
		} 
		else 
		{
			return m_localEnvFactImpl.createTargetedEnvelope(m_addressee, m_in);
		}
	}
	
	
	public Output getOutput() {
		return m_out;
	}

	public ExchangePattern getExchangePattern() {
		return m_pattern;
	}
	
	/**
	 * Gets the completion referee for this Exchange.
	 */
	public CompletionReferee getCompletionReferee()
	{
		return m_referee;
	}

}

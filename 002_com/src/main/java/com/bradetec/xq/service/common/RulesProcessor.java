package com.bradetec.xq.service.common;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.rules.EvaluatorException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the services driven by JavaScript rules: it evaluates the rule for the current message
 * and hands the result to processMessage, which puts the envelopes to send in m_processedMsgs.
 */
public abstract class RulesProcessor
{
	protected XQServiceContext m_serviceContext = null;
	protected XQEnvelope m_envelope = null;
	protected XQMessage m_message = null;
	/**
	 * Filled by processMessage; emptied after each processed message and by clear().
	 */
	protected List<XQEnvelope> m_processedMsgs = new ArrayList<XQEnvelope>();

	private XQParameters m_initParams = null;
	/**
	 * Stays true if init is never called.
	 */
	private boolean m_isCacheEnabled = true;
	private ScriptEvaluator m_evaluator = null;

	/**
	 * Keeps the static parameters; the rule evaluator is set up on the first evaluation.
	 */
	public void init(XQParameters params, boolean isCacheEnabled) throws XQServiceException
	{
		m_initParams = params;
		m_isCacheEnabled = isCacheEnabled;
	}

	public void setServiceContext(XQServiceContext serviceContext)
	{
		m_serviceContext = serviceContext;
	}

	public void setEnvelope(XQEnvelope envelope)
	{
		m_envelope = envelope;
	}

	public void setMessage(XQMessage message)
	{
		m_message = message;
	}

	/**
	 * Forgets the current call, so that the instance can go back to its pool.
	 */
	public void clear()
	{
		m_serviceContext = null;
		m_envelope = null;
		m_message = null;
		m_processedMsgs.clear();
	}

	/**
	 * Evaluates the rule (the runtime one if the runtime parameters carry one, else the static
	 * one), processes the message with the result and sends the processed envelopes.
	 */
	public void processRules(XQParameters runtimeParams) throws XQServiceException
	{
		Object result;
		try
		{
			// The evaluator is built on first use from the init parameters, so init must run
			// before the first call for them to apply.
			result = getEvaluator().evaluateRule(runtimeParams, m_serviceContext, m_message);
		}
		catch (EvaluatorException e)
		{
			throw new XQServiceException("Error evaluating the rules: " + e.getMessage(), e);
		}
		processMessage(runtimeParams, result);
		int msgCount = m_processedMsgs.size();
		// Without a service context the processed envelopes are discarded.
		if (m_serviceContext != null)
		{
			// Sent last to first: with two envelopes, index 1 goes out before index 0.
			while (msgCount-- > 0)
			{
				m_serviceContext.addOutgoing(m_processedMsgs.get(msgCount));
			}
		}
		// If processMessage throws, this is skipped and the list is left for clear() to empty.
		m_processedMsgs.clear();
	}

	/**
	 * Processes the current message with the value the rule returned.
	 */
	protected abstract void processMessage(XQParameters runtimeParams, Object result) throws XQServiceException;

	private ScriptEvaluator getEvaluator() throws EvaluatorException
	{
		// Built once per instance; a later init does not change it.
		if (m_evaluator == null)
		{
			ScriptEvaluator evaluator = new ScriptEvaluator();
			evaluator.cacheEnabled(m_isCacheEnabled);
			evaluator.init(m_initParams);
			m_evaluator = evaluator;
		}
		return m_evaluator;
	}
}

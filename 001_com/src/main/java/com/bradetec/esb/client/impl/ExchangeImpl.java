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
 * An Exchange that also implements ExchangeInternal so that the invoking
 * client can set the Output object into the Exchange.
 *
 */
public class ExchangeImpl implements ExchangeInternal
{
    private XQAddress m_addressee;
    /**
     * Defaults are best-effort QoS, a single expected completion, and receipt of both faults and
     * RMEs.
     */
    private XQQualityofService m_qos = XQQualityofService.BEST_EFFORT;
    private XQMessage m_in;
    private XQEnvelope m_inEnv;
    private Output m_out;
    private ExchangePattern m_pattern;
    private CompletionReferee m_referee;
    private XQEnvelopeFactory m_localEnvFactImpl = new EnvelopeFactory();
    private FaultAndRMEReceiveOption m_option;

    public ExchangeImpl(ExchangePattern pattern) {
        m_pattern = pattern;
        m_referee = new CountCompletionReferee(1);
        m_option = FaultAndRMEReceiveOption.FAULTS_AND_RMES;
    }

    public void setQOS(XQQualityofService qos) {
        m_qos = qos;
    }

    public void setFaultAndRMEReceiveOption(FaultAndRMEReceiveOption option) {
        m_option = option;
    }

    /**
     * Setting a non-null addressee or input discards any previously set addressed envelope, so the
     * two ways of giving input never mix.
     */
    public void setAddressee(XQAddress address) {
        m_addressee = address;
        if (m_addressee != null) {
            m_inEnv = null;
        }
    }

    public void setInput(XQMessage in) {
        m_in = in;
        if (m_in != null) {
            m_inEnv = null;
        }
    }

    /**
     * A non-null envelope replaces both the addressee and the message.
     */
    public void setInputAsAddressedEnvelope(XQEnvelope in) {
        m_inEnv = in;
        if (m_inEnv != null) {
            m_addressee = null;
            m_in = null;
        }
    }

    public void setExchangePattern(ExchangePattern pattern) {
        m_pattern = pattern;
    }

    public void setCompletionReferee(CompletionReferee referee) {
        m_referee = referee;
    }

    public void setOutput(Output output) {
        m_out = output;
    }

    public XQQualityofService getQOS() {
        return m_qos;
    }

    public FaultAndRMEReceiveOption getFaultAndRMEReceiveOption() {
        return m_option;
    }

    public XQAddress getAddressee() {
        return m_addressee;
    }

    public XQMessage getInput() {
        return m_in;
    }

    /**
     * Without an explicit envelope, a new targeted envelope is built from the addressee and input
     * on each call. Repeated calls return different envelope objects.
     */
    public XQEnvelope getInputAsAddressedEnvelope() {
        if (m_inEnv != null)
            return m_inEnv;

        XQEnvelope env = m_localEnvFactImpl.createTargetedEnvelope(m_addressee,m_in);
        return env;
    }

    public Output getOutput() {
        return m_out;
    }

    public ExchangePattern getExchangePattern() {
        return m_pattern;
    }

    public CompletionReferee getCompletionReferee() {
        return m_referee;
    }

}

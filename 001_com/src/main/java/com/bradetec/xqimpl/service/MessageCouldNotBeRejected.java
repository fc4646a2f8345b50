package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAddress;

/**
 * A message that failed could not be sent to its rejected-message endpoint either; under the
 * reliable qualities of service this must not be lost, so it stops the processing.
 */
public class MessageCouldNotBeRejected extends CriticalException
{
    private static final long serialVersionUID = -7412406361339707180L;

    private final XQAddress m_rmeAddress;
    private final RMEMessage m_rmeMessage;

    public MessageCouldNotBeRejected(Throwable rmeFailure, Throwable rejectionCause, XQAddress rmeAddress)
    {
        // Without a rejected message, getRMEMessage returns null.
        this(rmeFailure, rejectionCause, rmeAddress, null);
    }

    public MessageCouldNotBeRejected(Throwable rmeFailure, Throwable rejectionCause, XQAddress rmeAddress, RMEMessage rmeMessage)
    {
        // The chained cause is the failure to reach the rejected-message endpoint, and the
        // endpoint address is named in the text.
        super("Message could not be sent to the rejected message endpoint " + rmeAddress, rmeFailure);
        m_rmeAddress = rmeAddress;
        m_rmeMessage = rmeMessage;
    }

    public XQAddress getRMEAddress()
    {
        return m_rmeAddress;
    }

    public RMEMessage getRMEMessage()
    {
        return m_rmeMessage;
    }
}

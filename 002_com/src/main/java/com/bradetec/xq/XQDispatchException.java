package com.bradetec.xq;

import java.util.List;

/**
 * Raised when a dispatch cannot deliver an envelope to one or more of its addresses.
 */
public class XQDispatchException extends XQException
{
    public XQDispatchException(String message)
    {
        super(message);
    }

    /**
     * A dispatch of the given envelope failed with the given cause.
     */
    public XQDispatchException(Throwable cause, XQEnvelope envelope)
    {
        // The envelope and the cause are written into the message through their string forms.
        super("Dispatch of envelope " + envelope + " failed: " + cause, cause);
    }

    /**
     * Several addresses failed; each failed envelope stands at the index of the failure it raised.
     * The first failure becomes the cause.
     */
    public XQDispatchException(List<Throwable> exceptions, List<XQEnvelope> failedEnvelopes)
    {
        // The count is of envelopes: two failed envelopes give "2 envelope(s) could not be
        // dispatched: [...]". With no exceptions, the cause is null.
        super(failedEnvelopes.size() + " envelope(s) could not be dispatched: " + failedEnvelopes,
              exceptions.isEmpty() ? null : exceptions.get(0));
    }
}

package com.bradetec.esb.client;

/**
 * The CompletionReferee interface is used to determine when an {@link Exchange}
 * is complete. This allows an Exchange to keep a Service or Callback in the
 * messaging domain open, for instance, while waiting to see if a RME is sent
 * back from the messaging domain.
 * <p>
 * For API requestors and replyees, an {@link Exchange} is complete when a
 * corresponding reply message is generated based on the given
 * <code>ExchangePattern</code>.
 * </p>
 * <p>
 * For Process instances, with the ExchangePattern of <code>IN_ONLY</code> or
 * <code>IN_OUT</code>, an {@link Exchange} is complete when the Process sends
 * a response. Note that in the case of a message failing to reach the Process
 * within the specified QOS, a RME will be sent to the requestor from the
 * container. The interactor will consider the delivery of the RME a response.
 * </p>
 * <p>
 * For Process instances with ExchangePattern <code>IN_MULTIPLE_OUTS</code>,
 * there is no API pre-defined mechanism for terminating responses, and thus
 * the only way a given Exchange can wait for an arbitrary number of responses
 * is to register and implement a CompletionReferee to determine this
 * condition.
 * </p>
 * <p>
 * Note another practical mechanism for saying that a given Exchange's work is
 * done is to let the ESB time out the Exchange (by specifying the QOS
 * expiration), and ignoring the timeout.
 * </p>
 * 
 */

public interface CompletionReferee {
    
    /**
     * Determines whether the given Exchange is complete.
     * 
     * @param xchange
     *            The Exchange in question.
     * @return Whether the Exchange is complete.
     */
    public boolean isComplete(Exchange xchange);

}

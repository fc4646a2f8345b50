package com.bradetec.xqimpl.endpoint.container;

/**
 * Given with each message an endpoint delivers, so that the receiver settles the message on the
 * endpoint once it has dealt with it, as the quality of service asks. Each method returns whether
 * it succeeded.
 */
public interface QOSCallback
{
    /**
     * Acknowledges the message.
     */
    public boolean acknowledge();

    /**
     * Commits the work done with the message.
     */
    public boolean commit();

    /**
     * Rolls back the work done with the message, so that it is delivered again.
     */
    public boolean rollback();

    /**
     * Recovers the session the message came through, so that unacknowledged messages are
     * delivered again.
     */
    public boolean recover();
}

package com.bradetec.xqimpl.service;

/**
 * The message failed and has already been sent to the rejected-message endpoint, so the caller
 * must not handle the failure again.
 */
public class MessageAlreadyRejected extends Exception
{
    private static final long serialVersionUID = 3389563416700512427L;

    /**
     * The cause keeps the original failure available after the rejection.
     */
    public MessageAlreadyRejected(String description, Throwable cause)
    {
        super(description, cause);
    }
}

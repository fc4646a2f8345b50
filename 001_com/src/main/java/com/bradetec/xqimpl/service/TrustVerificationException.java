package com.bradetec.xqimpl.service;

/**
 * The sender of a message is not trusted by the receiving service; unchecked, it ends the
 * receipt of the message.
 */
public class TrustVerificationException extends RuntimeException
{
    private static final long serialVersionUID = -1296125009440419883L;

    /**
     * Fixed text, no cause. Unchecked, so it passes through code that declares no exceptions.
     */
    public TrustVerificationException()
    {
        super("The message failed trust verification");
    }
}

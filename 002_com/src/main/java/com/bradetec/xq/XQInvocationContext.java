package com.bradetec.xq;

/**
 * Data a caller hands to the service it invokes, beside the message.
 */
public interface XQInvocationContext
{
}

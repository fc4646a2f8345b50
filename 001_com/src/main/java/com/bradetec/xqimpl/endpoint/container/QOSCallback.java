package com.bradetec.xqimpl.endpoint.container;

/**
 * Lets the listener of an entry endpoint settle the delivery of a message with the endpoint that
 * received it, according to its quality of service. Each call tells whether it succeeded.
 */
public interface QOSCallback
{
    boolean acknowledge();

    boolean commit();

    boolean rollback();

    boolean recover();
}

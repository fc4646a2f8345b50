package com.bradetec.xqimpl.service;

import com.bradetec.xqimpl.endpoint.container.QOSCallback;

/**
 * Receives the messages of an entry endpoint and settles each through its callback.
 */
public interface IXQMessageListener
{
    /**
     * The callback passed with a message is the one that settles that message.
     */
    void onMessage(XQMessageInternal message, QOSCallback callback);

    /**
     * The quality of service the listener's entry endpoint was set up with.
     */
    String getQoS();
}

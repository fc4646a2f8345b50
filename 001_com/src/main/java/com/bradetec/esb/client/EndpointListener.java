package com.bradetec.esb.client;

import com.bradetec.xq.XQMessage;

/**
 * The EndpointListener interface is used to listen to a particular endpoint,
 * as if it were a regular JMS MessageListener. The content has the same interpretation
 * for NullContent, PlainTextContent, and/or BinaryContent, as they are laid out in XQMessage.
 * 
 * 
 */

public interface EndpointListener {

    /**
     * Handles the XQMessage.
     * 
     * @param message
     *            The XQMessage to handle.
     */
    public void onMessage(XQMessage message);

}

/*
 * Callback for a message that matches a correlation id registered through
 * IRegistration.registerMessageHandler.
 */
package com.bradetec.xqimpl.container;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceException;

public interface ICorrelatedListener
{

    public void onMessage(XQMessage msg) throws XQServiceException;
}

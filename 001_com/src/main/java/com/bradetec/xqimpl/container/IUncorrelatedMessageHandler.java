/*
 * Callback that receives a message together with a correlation field name and value.
 */
package com.bradetec.xqimpl.container;

import com.bradetec.xq.XQMessage;

public interface IUncorrelatedMessageHandler
{

    public void onUncorrelatedMessage(String correlationField, Object corrValue, XQMessage msg);

}

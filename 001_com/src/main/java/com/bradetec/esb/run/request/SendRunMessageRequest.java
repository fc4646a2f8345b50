/*
 * EventRequest that also exposes the XQMessage it was created to send.
 */
package com.bradetec.esb.run.request;

import com.bradetec.xq.XQMessage;

public interface SendRunMessageRequest extends EventRequest {
    public XQMessage getMessage();
}

/*
 * Exception for reliable-messaging failures, built from either an underlying cause or a reason
 * message.
 */
package com.bradetec.esb.ws.rm;

import com.bradetec.xq.XQException;

/**
 * 
 * The root RM exception.
 * 
 *
 */
public class WSRMException extends XQException {

    public WSRMException(Throwable cause) {
        super(cause);
    }

    public WSRMException(String reason) {
        super(reason);
    }
}

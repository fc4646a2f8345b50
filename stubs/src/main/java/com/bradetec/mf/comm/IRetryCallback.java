// Stand-in for IRetryCallback of the management framework's communication layer, which this project does
// not hold: asked what to do when a request fails.
package com.bradetec.mf.comm;

public interface IRetryCallback
{
    short onRequestFailure(String failedTarget, String failedConnectionURL, Exception e, short[] allowedResponseValues);
}

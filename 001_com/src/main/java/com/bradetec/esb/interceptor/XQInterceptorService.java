package com.bradetec.esb.interceptor;

import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQDispatchException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceEx;
import com.bradetec.xq.XQServiceException;

/**
 * A service that sits in front of a wrapped service. It can inspect, change, replace or drop
 * messages before they move on, and it can send messages itself.
 */
public interface XQInterceptorService extends XQServiceEx
{
    /**
     * this method is invoked by ESB to process a message.
     * The principal action of this method is to process the incoming message and then dispatch one or more messages,
     * either of which may or may not have been modified, to one or more destinations.
     * In addition, the Interceptor may elect not to deliver the original message it received
     * from ESB, but instead deliver a different, orthogonal or related message, or it may
     * elect not to deliver any message at all.
     *
     * @param ctx the calling context, see {@link com.bradetec.esb.interceptor.XQInterceptorServiceContext XQInterceptorServiceContext} for details.
     * @throws XQServiceException to indicate that message processing has failed.
     *
     * @see com.bradetec.esb.interceptor.XQInterceptorServiceContext XQInterceptorServiceContext
     */
	public void intercept(XQInterceptorServiceContext ctx) throws XQServiceException;
	
	 /**
     * asynchronously send a message.
     *
     * @param dispatch the destination associate with this method
     * @param env the XQ Envelope for this message
     * @throws com.bradetec.xq.XQDispatchException if send failed
     */
    void dispatch(XQDispatch dispatch, XQEnvelope env) throws XQDispatchException;

     /**
     * asynchronously send a message with qos override.
     *
     * @param dispatch the destination associate with this method
     * @param env the XQ Envelope for this message
     * @param qos if the destination is secure, this QOS must be power of the destination's QOS.
     * @throws com.bradetec.xq.XQDispatchException if send failed
     */
    void dispatch(XQDispatch dispatch, XQEnvelope env, XQQualityofService qos) throws XQDispatchException;
    
    /**
     * synchronously send a request to an endpoint. The endpoint decides the qos.
     *
     * @param endpoint the endpoint to receive this message.
     * @param msg the request message.
     * @param timeout the maximum amount of time, in milliseconds
     * to wait for a response. The value 0 represents indefinite time out value.
     * @throws XQEndpointException a request to the destination failed.
     * @throws XQEndpointTimeoutException a request to the destination timed out.
     */
    XQMessage call(XQEndpoint endpoint, XQMessage msg, long timeout) throws XQEndpointException, XQEndpointTimeoutException;
}

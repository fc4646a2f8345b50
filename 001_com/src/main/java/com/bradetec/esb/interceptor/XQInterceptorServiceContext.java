package com.bradetec.esb.interceptor;

import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;

import java.util.ListIterator;

/**
 * Service context given to an interceptor. Besides the usual inbox and outbox, it exposes the
 * wrapped service and the fault boxes for the current processing.
 */
public interface XQInterceptorServiceContext extends XQServiceContext
{ 
    /**
     * Returns the intercepted XQService 
     * @return intercepted XQService 
     */
	public XQService getWrappedService();
    
    /** 
     * Returns an opaque object that can be used to iterate over the 
     * incoming message.
     * 
     * The ListIterator only navigates through the messages in a 
     * forward direction.  Once a message has been removed from the 
     * incoming message box by calling XQIncomingMessage.getMessage(),
     * it is no longer available
     * 
     * @return the opaque object used to iterate over the message
     */
    public ListIterator inboxIterator();
    
    /** 
     * Returns an opaque object that can be used to iterate over the 
     * out-going message. 
     * Note that there is another outbox after the interceptor service and before
     * the wrapped service that you can write to even if the intercept does not 
     * write to the outbox provided in the context. 
     * 
     * The ListIterator only navigates through the messages in a 
     * forward direction.  Once a message has been removed from the 
     * out-going message box by calling XQDispatch.getMessage()
     * it is no longer available
     * 
     * @return the opaque object used to iterate over the message
     */ 
    public ListIterator outboxIterator();
    
    /** 
     * Returns an opaque object that can be used to iterate over any
     * faultbox(y) associated with the current processing.  If no faultboxes are
     * available, one(1) faultbox will be returned that is associated with the
     * current processing.
     * 
     * @return an opaque object used to iterate over any available faultbox(es).
     */
    public ListIterator faultboxIterator();
}

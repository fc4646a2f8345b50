package com.bradetec.esb.client;

/**
 * IN_ONLY and IN_OUT can end on the first reply; IN_MULTIPLE_OUTS depends on the CompletionReferee
 * to decide when to stop.
 */
public enum ExchangePattern {
    
   /** One way message */ 
   IN_ONLY,

   /** Request/Reply pattern */
   IN_OUT,
   
   /** Requestor waits for multiple replies.
     *  Requires CompletionReferee that won't stop on the first received reply
     */
   IN_MULTIPLE_OUTS;
}

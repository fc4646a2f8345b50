package com.bradetec.esb.ws.rm;

import java.util.Map;

/**
 * One position in a reliable-messaging sequence; the number advances through the engine's
 * incrementSequence or through getNext.
 */
public interface IWSRMSequence
{
 
    /**
     * Returns the unique ID of this sequence.
     */
    public String getSequenceID();
    
    
    /**
     * returns the current number of this sequence
     */
    public int getSequenceNumber();

    
    /**
     * returns the RM endpoint of this sequence, which may be different than
     * the endpoint for which it was originally requested.
     * 
     * @return the rm endpoint url for this sequence
     */
    public String getRMEndpointURL();
    
    
    /**
     * Returns the next in the sequence
     */
    public IWSRMSequence getNext();
    
    
    /**
     * optional context for the given sequence.
     * 
     * @param cxt
     */
    public void setSequenceContext(IWSRMSequenceContext cxt);
    
    
    /**
     * 
     * @return a previously deposited context or null
     */
    public IWSRMSequenceContext getSequenceContext();
    
    
    /**
     * returns the effective policy of this sequence.
     */
    public String getPolicy();
    
    
    /**
     * returns the value of any RM runtime parameters
     * @return map of the effective runtime RM parameters
     */
    public Map getRuntimeParameters();
}

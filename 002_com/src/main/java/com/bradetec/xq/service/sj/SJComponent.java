package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;

/**
 * SJComponent is the data structure for each component of the fork-join.
 * It represents the output message and the input address of one of the
 * components.
 * 
 */
final class SJComponent
{
    /**
     * Holds the message and address for one branch; both stay null until set.
     */
    private XQAddress m_address;
    private XQMessage m_message;
    
    
    /**
     * Public constructor.
     */
    public SJComponent() { /* Do nothing. */ }
    
    
    public XQAddress getAddress() { return m_address; }
    public void setAddress(XQAddress address) { m_address = address; }
    
    public XQMessage getMessage() { return m_message; }
    public void setMessage(XQMessage message) { m_message = message; }
}

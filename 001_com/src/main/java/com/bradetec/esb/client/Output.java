package com.bradetec.esb.client;

import com.bradetec.xq.XQMessage;

import java.util.List;

/**
 * The Output holds an Exchange's out, faults, RME, and other relevant information
 * on the state of the result of an Exchange.
 * 
 * 
 */
public interface Output {
	/**
	 * The buffer of output messages associated with an Exchange. For an Exchange
	 * using ExchangePattern <code>IN_MULTIPLE_OUTS</code>, any number of reply messages can be
	 * received.
	 * 
	 * @see com.bradetec.esb.client.ExchangePattern
	 * 
	 * @return The outMessages currently associated with an Exchange.
	 */
    public abstract List<XQMessage> getOuts();

    /** 
     * Any <code>XQMessage</code>s returned as Faults.
     * 
     * @return The faults associated with the current exchange
     */
    public abstract List<XQMessage> getFaults();
    
    /**
     * The RME returned for the associated Exchange, if any.
     * @return XQMessage containing RME information.
     */
    public abstract XQMessage getRME();

}

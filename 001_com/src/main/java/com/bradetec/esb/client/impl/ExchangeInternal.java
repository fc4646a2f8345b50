package com.bradetec.esb.client.impl;

import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.Output;

/**
 * <P>This is a <EM>private</EM> sub-interface of {@link Exchange}, which
 * provides a mechanism to set the {@link Output} into the associated
 * {@link Exchange}.</P>
 *
 */
public interface ExchangeInternal extends Exchange
{
    /**
     * Sets the {@link Output} object into the associated {@link Exchange}
     * object
     * 
     * @param output
     */
    public void setOutput(Output output);
}

package com.bradetec.esb.client;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;

/**
 * The Exchange interface is used for basic operations in the API. It presents
 * paths for the API requestor message to the ESB, and vice versa. It is used to
 * set parameters and send input, to inspect and obtain output, and to
 * then make a call action in through the
 * {@link ESBInteractor}.
 * <p>
 * Some of the output quality of exchange is determined by the
 * {@link ExchangePattern} that is applied to the Exchange&mdash;so even if an
 * ESBInteractor is able to perform an Exchange, it may not get a response for
 * results requested.
 * </p>
 * 
 * @see com.bradetec.esb.client.ESBInteractor#performExchange
 * 
 */

public interface Exchange {

    /**
     * The address that this Exchange is for.
     * 
     * @param xchangeAddr
     *            The address to exchange with.
     */
    public abstract void setAddressee(XQAddress xchangeAddr);

    /**
     * The QOS to be used in delivering the Exchange out.
     * 
     * @param qos
     *            {@link XQQualityofService} to be used.
     *            
     * @see com.bradetec.xq.XQQualityofService
     * @see com.bradetec.xq.XQConstants
     */
    public abstract void setQOS(XQQualityofService qos);

    /**
     * Sets which faults and RMEs are received for this Exchange.
     * 
     * @param optReceive
     *            {@link FaultAndRMEReceiveOption}.
     *            
     * @see com.bradetec.esb.client.FaultAndRMEReceiveOption
     */
    public void setFaultAndRMEReceiveOption(FaultAndRMEReceiveOption optReceive);

    /**
     * The referee to determine completion for this Exchange.
     * 
     * @param ref
     *            CompletionReferee to be used to determine when this Exchange is done.
     *            
     * @see com.bradetec.esb.client.CompletionReferee
     */
    public abstract void setCompletionReferee(CompletionReferee ref);

    /**
     * Set the XQMessage input to send to the Exchange.
     * 
     * @param in
     *             The XQMessage that will be transported in the Exchange.
     *             
     * @see com.bradetec.esb.client.Exchange#setInputAsAddressedEnvelope(XQEnvelope)
     * @see com.bradetec.xq.XQMessage
     */
    public abstract void setInput(XQMessage in);

    /**
     * Sets the input for the exchange to the XQMessage contained in
     * the given XQEnvelope.
     * 
     * @param in
     *             The XQEnvelope that will be transported in the Exchange.
     *             
     * @see com.bradetec.esb.client.Exchange#setInput(XQMessage)
     * @see com.bradetec.xq.XQEnvelope
     */
    public abstract void setInputAsAddressedEnvelope(XQEnvelope in);

    /**
     * Sets the ExchangePattern for an Exchange.
     * 
     * @param xchangePattern
     *             The ExchangePattern that will be applied to the Exchange.
     *             
     * @see com.bradetec.esb.client.ExchangePattern
     */
    public abstract void setExchangePattern(ExchangePattern xchangePattern);

    /**
     * Returns the address associated with the Exchange.
     * 
     * @return The address associated with the Exchange.
     *         
     * @see com.bradetec.xq.XQAddress
     */
    public abstract XQAddress getAddressee();

    /**
     * The QOS applied to the given Exchange.
     * @return The QOS settings applied to the Exchange.
     */
    public abstract XQQualityofService getQOS();

    /**
     * The FaultAndRME receive option which determined which <CODE>Output</CODE> containers to fill.
     * @return {@link FaultAndRMEReceiveOption}.
     */
    public abstract FaultAndRMEReceiveOption getFaultAndRMEReceiveOption();

    /**
     * The referee that determines the completion of this Exchange.
     * @return CompletionReferee.
     */
    public abstract CompletionReferee getCompletionReferee();

    /**
     * The XQMessage to send into the exchange.
     * @return XQMessage.
     */
    public abstract XQMessage getInput();

    /**
     * The XQEnvelope to send into the exchange along with the XQMessage. 
     * @return XQEnvelope associated with the input Exchange.
     */
    public abstract XQEnvelope getInputAsAddressedEnvelope();

    /**
     * The ExchangePattern to use to interpret who gets what of an Exchange, 
     * as well as the nature of a Message Exchange.
     * @return ExchangePattern.
     * @see com.bradetec.esb.client.ExchangePattern
     */
    public abstract ExchangePattern getExchangePattern();

    /**
     * Returns the list of outs or faults, as well as an RME, if such relevant
     * parts of the Exchange are set. 
     * @return the current Output.
     */
    public abstract Output getOutput();

}

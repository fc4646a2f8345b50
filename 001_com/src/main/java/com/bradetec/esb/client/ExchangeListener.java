package com.bradetec.esb.client;

/**
 * The ExchangeListener provides hooks into the API, so that requestors will
 * know when Exchange requests succeed or not.
 * 
 * @see com.bradetec.esb.client.ESBInteractor#initiateExchange
 * 
 */

public interface ExchangeListener {

    /**
     * Indicates that the Exchange has completed with a response from the ESB.
     * 
     * @param xchange
     *            The completed Exchange.
     */
    public void exchangeCompleted(Exchange xchange);

    /**
     * Indicates that the Exchange was not completed fully.
     * 
     * @param xchange
     *            The Exchange that didn't make it through.
     * 
     * @param ce
     *            The ESBClientException that caused the failure of the ESBInteractor to receive.
     */
    public void exchangeFailed(Exchange xchange, ESBClientException ce);

}

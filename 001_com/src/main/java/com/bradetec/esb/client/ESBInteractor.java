package com.bradetec.esb.client;

/**
 * The ESBInteractor interface is used to perform exchanges with the ESB.
 * 
 */
public interface ESBInteractor {

    
    /**
     * Creates and returns a bare Exchange that can be used to initiate an
     * Exchange. The given Exchange is still safely fully manipulable.
     * 
     * Provides symmetry for when ESBInteractors get Exchanges from {@link ServiceOutputListener}'s,
     * {@link ProcessOutputListener}'s, and {@link ExchangeListener}s.
     * 
     * @param pattern the ExchangePattern to be used;
     *            
     * @return an Exchange with all the methods implemented
     */
    public Exchange createExchange(ExchangePattern pattern);
    
    /**
     * Performs a message Exchange with the ESB. This is a synchronous call, returning
     * control to the caller only when the Exchange's {@link CompletionReferee} has
     * determined that the Exchange is complete.
     * 
     * @param xchange The Exchange to perform. At the time of the Exchange performance, 
     *          initialization requirements include the
     *          {@link FaultAndRMEReceiveOption}, the {@link CompletionReferee}, input &
     *          its value
     *          
     * @param timeout The number of milliseconds to wait for the exchange results
     * 
     * @throws ESBClientTimeoutException on Exchange timeout
     *           
     * @throws ESBClientException if the Exchange is attempted on an
     *           {@link ESBInteractor} that's already closed
     * 
     */
    public void performExchange(Exchange xchange, long timeout) 
        throws ESBClientTimeoutException, ESBClientException;
    
    /**
     * Initiates a message Exchange with the ESB. This method does not wait for
     * a response from the domain; the result is reported to the given {@link ExchangeListener}.
     * 
     * @param xchange The Exchange to perform. At the time of the Exchange performance, 
     *          initialization requirements include the
     *          {@link FaultAndRMEReceiveOption}, the {@link CompletionReferee}, input &
     *          its value
     *          
     * @param allowance The time (in ms) that the Exchange request may reside
     *                  in the domain
     * 
     * @param listener The exchange listener. <p>If for any reason this implementation 
     *                 is not thread safe, this instance should not be used to initiate multiple simultaneous exchanges</p>
     * 
     * @throws ESBClientException if the Exchange is attempted on an
     *           {@link ESBInteractor} that's already closed
     * 
     */
    public void initiateExchange(Exchange xchange, long allowance, ExchangeListener listener) 
        throws ESBClientException;
    
    /**
     * Registers an EndpointListener to listen for messages directed to a particular endpoint.
     * 
     * @param endpointName The endpoint name of interest
     * @param newListener The EndpointListener to attach     
     * 
     * @throws ESBClientException if the Exchange is attempted on an
     *           {@link ESBInteractor} that's already closed
     * 
     */
    public void registerEndpointListener(String endpointName, EndpointListener newListener) 
        throws ListenerAlreadyRegistered, ESBClientException;
    
    /**
     * Registers a ProcessOutputListener.
     * 
     * @param processName The name of the process of interest
     * @param opt FaultAndRMEReceiveOption
     * @param newListener The ProcessOutputListener to attach  
     * 
     * @throws ESBClientException if the Exchange is attempted on an
     *           {@link ESBInteractor} that's already closed
     * 
     */
    public void registerProcessOutputListener(String processName, FaultAndRMEReceiveOption opt,
        ProcessOutputListener newListener) 
        throws ListenerAlreadyRegistered, ESBClientException;
    
    /**
     * Registers a ServiceOutputListener.
     * 
     * @param serviceName The name of the service of interest
     * @param opt FaultAndRMEReceiveOption
     * @param newListener The ServiceOutputListener to attach    
     * 
     * @throws ESBClientException if the Exchange is attempted on an
     *           {@link ESBInteractor} that's already closed
     * 
     */
    public void registerServiceOutputListener(String serviceName, 
        FaultAndRMEReceiveOption opt, ServiceOutputListener newListener) 
            throws ListenerAlreadyRegistered, ESBClientException;
    
    /**
     * Unregisters the EndpointListener for a particular endpoint.
     *
     * @param endpointName Endpoint name of concern
     */
    public void unregisterEndpointListener(String endpointName);
    
    /**
     * Unregisters the ServiceOutputListener for a particular service.
     *
     * @param serviceName Name of Service in question
     */
    public void unregisterServiceOutputListener(String serviceName);
    
    /**
     * Unregisters the ProcessOutputListener for a particular Process.
     *
     * @param processName Name of Process in question
     */
    public void unregisterProcessOutputListener(String processName);
    
    /**
     * Closes this ESBInteractor
     */
    public void close();
}

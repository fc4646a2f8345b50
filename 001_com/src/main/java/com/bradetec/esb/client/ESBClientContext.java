package com.bradetec.esb.client;

import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQMessageFactory;

/** 
 * Interface to a Client Context.  
 * This class is used for the completely decoupled API that communicates with the ESB
 * only through the use of a client JMS connection.
 * It provides factories to the JMS address, envelope, and message.
 * 
 * @see ESBClientContextFactory
 * @see ESBInteractor
 * @see ESBInteractorFactory
 * 
 */
public interface ESBClientContext {

    /**
	 * Retrieves the address factory
	 * 
	 * @return the address factory
	 */
    public XQAddressFactory getAddressFactory();
    
    /**
	 * Retrieves the message factory
	 * 
	 * @return the message factory
	 */
    public XQMessageFactory getMessageFactory();
    
    /**
	 * Retrieves the envelope factory
	 * 
	 * @return the envelope factory
	 */
    public XQEnvelopeFactory getEnvelopeFactory();
    
    /**
     * Retrieves an interactor factory
     * 
     * @return an interactor factory
     */
    public ESBInteractorFactory getInteractorFactory();
}

package com.bradetec.esb.client;

/**
 * The ServiceOutputListener interface is used to listen to a particular service's outputs and
 * faults and RMEs, as indicated by the requirements of its
 * {@link ESBInteractor}. The name of the service
 * is given with the output, since a single listener may register for listening to
 * any number of services.
 *
 * 
 */

public interface ServiceOutputListener {

    /**
     * Gives the output for a particular service registered by this ServiceOutputListener.
     * 
     * @param procName The name of the service.
     * @param outBuf An <CODE>Output</CODE> buffer that contains the parts of the output.
     * 
     */
    public void output(String procName, Output outBuf);

}

package com.bradetec.esb.client;

/**
 * The ProcessOutputListener interface is used to listen to a particular process's outputs, and
 * its faults and RMEs, as indicated by the requirements of its
 * {@link ESBInteractor}. The name of the process is given with
 * the output, since a single listener may register for listening to any number of processes.
 * 
 * 
 */

public interface ProcessOutputListener {

    /**
     * Gives the out for a process registered by this ProcessOutputListener.
     * 
     * @param procName The name of the process sending the given Output.
     * @param outBuf Output buffer keeping the XQMessages being sent out, its faults, and its associated RME.
     * 
     */
    public void output(String procName, Output outBuf);

}

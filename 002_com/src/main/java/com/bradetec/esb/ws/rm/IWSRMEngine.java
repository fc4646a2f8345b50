package com.bradetec.esb.ws.rm;

import java.util.Map;

/**
 * interface exposed by the RM engine in the container,
 * responsible for creating, obtaining, terminating, and removing sequences given
 * arbitrary endpoints.
 * 
 *
 */
public interface IWSRMEngine
{

    /**
     * Obtains a previously created sequence for the given endpoint or null if no sequence has been created.
     * 
     * @param endpoint
     *      the logical, dispatchable endpoint, such as a port URL or EPR.
     * 
     * @return
     *      null if no sequence exists for the given destination, otherwise the sequence matching the destination
     */
    public IWSRMSequence getSequence(IWSEndpointReference endpoint);
    
    /**
     * creates a sequence with the given parameters.
     * 
     * @param ep 
     *          a logical, dispatchable endpoint, such as a port URL or EPR.
     * 
     * @param ri 
     *          an ESB web service invocation.
     * 
     * @param rmParms 
     *          A map to override the values in the namespace definition.
     * 
     * @return 
     *          a sequence for the given invocable/overridable policy values
     * 
     * @throws WSRMException 
     *          if we can't provide a sequence for the given endpoint and parameters
     */
    public IWSRMSequence createSequence(IWSEndpointReference ep, IWSReliableInvocation ri, Map rmParms)
    throws WSRMException;    

    /**
     * creates a sequence for the given endpoint using the given RM policy.
     */
    public IWSRMSequence createSequence(IWSEndpointReference epr, String wsrmPolicy) throws WSRMException;

    /**
     * increments the sequence context for the given sequence.
     * 
     * @param seq the sequence to increment
     * 
     * @return the incremented sequence
     */
    public IWSRMSequence incrementSequence(IWSRMSequence seq) throws WSRMException;
    
    
    /**
     * terminates all active sequences.
     * 
     * @throws WSRMException if termination fails
     */
    public void terminateAllSequences(IWSRMSequenceContext optionalContext) throws WSRMException;
    
    /**
     * Terminates the given sequence.
     * 
     * @param seq the sequence to terminate
     * 
     * @throws WSRMException if the sequence can't be terminated
     */
    public void terminateSequence(IWSRMSequence seq) throws WSRMException;    
    
    /**
     * remove the given sequence from the sequence map
     * 
     * @param seq
     * @throws WSRMException
     */
    public void removeSequence(IWSRMSequence seq) throws WSRMException;
    
    /**
     * serializes the rm engine's state to a string.
     */
    public String serialize();    
}

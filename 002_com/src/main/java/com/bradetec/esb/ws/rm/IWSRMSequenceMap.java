/*
 * Stores and looks up reliable-messaging sequences keyed by endpoint reference.
 */
package com.bradetec.esb.ws.rm;

public interface IWSRMSequenceMap
{
    
    public IWSRMSequence getSequence(IWSEndpointReference endpoint);
    
    public void putSequence(IWSEndpointReference endpoint, IWSRMSequence seq);
}

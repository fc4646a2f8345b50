/*
 * Finds and advances the outbound reliable-messaging sequence for one JMS destination. The
 * constructor rebuilds the RM engine from the serialized map in the destination's RM properties.
 * It then looks up the sequence keyed by the destination endpoint reference and, if one exists,
 * increments it and keeps the object the engine returns. When no sequence matches the key,
 * getSequence returns null, while getRMEngine still returns the engine.
 */
package com.bradetec.xqimpl.ws.rm.handlers;

import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap.ESBWSIFJMSDestination;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.rm.WSRMEngineFactory;

import java.util.Map;

public class OutboundRMHandler
{
    private static XQLog log    = XQLogImpl.getCategoryLog(16384);

    private IWSRMEngine m_rmEngine = null;
    private IWSRMSequence   m_seqCapsule = null;

    /**
     * Constructor.
     * 
     * @param dest
     * @throws Exception
     */
    public OutboundRMHandler(ESBWSIFJMSDestination dest) throws Exception
    {
        Map rmProps = dest.getRMProps();

        String serializedRMEngine = (String)rmProps.get("SonicESB.RM.SequenceMap"); 
        m_rmEngine = WSRMEngineFactory.create(serializedRMEngine);

        IWSEndpointReference sequenceKey = (IWSEndpointReference)rmProps.get("DESTINATION_EPR");

        log.logDebug("OutboundRMHandler: sequenceKey=" + sequenceKey);
        // A null result means this destination has no RM sequence, and the constructor stops here.
        m_seqCapsule = m_rmEngine.getSequence(sequenceKey);

        if (m_seqCapsule == null)
        {
            return;
        }

        // Keeps the sequence returned by the engine rather than assuming the looked-up one was
        // updated in place.
        m_seqCapsule = m_rmEngine.incrementSequence(m_seqCapsule);

        // The guard avoids building the log strings when debug output is off.
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("OutboundRMHandler: Id=" + m_seqCapsule.getSequenceID() +  " nr=" + m_seqCapsule.getSequenceNumber());
            log.logDebug("OutboundRMHandler, rmSeqId="  + m_seqCapsule.getSequenceID());
            log.logDebug("OutboundRMHandler, rmSeqNum=" + m_seqCapsule.getSequenceNumber()); 
        }
    }
    
    public IWSRMSequence getSequence()
    {    
        return m_seqCapsule; 
    }
    
    public IWSRMEngine getRMEngine()
    {
        return m_rmEngine;
    }
}

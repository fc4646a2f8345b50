package com.bradetec.xqimpl.ws.rm;

import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.WSRMException;

/**
 * Builds an engine from a serialized sequence map.
 */
public class WSRMEngineFactory
{

    /**
     * Create a new instance of the RMEngine
     * @param serializedMap the serialized sequence map
     * @return the engine using the deserialized sequence map
     */
    public static IWSRMEngine create(String serializedMap) throws WSRMException {
        // A malformed map surfaces here as a WSRMException from the SequenceMap constructor,
        // before any engine exists.
        SequenceMap seqMap = new SequenceMap(serializedMap);
        WSRMEngineImpl engine = new WSRMEngineImpl();
        engine.setSequenceMap(seqMap);
        return engine;
    }
}

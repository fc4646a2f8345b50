package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;

/**
 * A node of an ESB process that sends the message to an address, with the step's own
 * parameters, its own scope and its message mapping.
 */
public interface EsbNode extends ExecutableNode, MappingCapable
{
    void setEndpointRef(XQAddress endpointRef);

    /**
     * The address the step sends to; it may be computed for the token.
     */
    XQAddress getEndpointRef(Token token);

    /**
     * These parameters belong to the step, kept with it rather than taken from the message.
     */
    void setXQParameters(XQParameters params);

    XQParameters getXQParameters();
}

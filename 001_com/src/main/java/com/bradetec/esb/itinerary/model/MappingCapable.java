package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.mapping.MessageMapper;

/**
 * A step whose input, output and fault messages can be mapped.
 */
public interface MappingCapable
{
    void setMessageMapper(MessageMapper msgMapper);

    MessageMapper getMessageMapper();
}

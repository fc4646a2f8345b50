package com.bradetec.esb.ws.rm;

/**
 * Marker interface for the optional context of a sequence.
 */
public interface IWSRMSequenceContext
{
}

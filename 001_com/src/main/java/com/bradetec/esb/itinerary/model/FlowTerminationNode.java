package com.bradetec.esb.itinerary.model;

/**
 * A step after which the flow of its branch ends (it replies, rejects, rethrows or
 * terminates), so no connector leads on from it.
 */
public interface FlowTerminationNode
{
}

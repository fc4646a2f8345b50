package com.bradetec.esb.run.event;

/**
 * The response from an outgoing message (step/replication statement)
 */
public interface SendRunMessageEvent extends Event
{
}

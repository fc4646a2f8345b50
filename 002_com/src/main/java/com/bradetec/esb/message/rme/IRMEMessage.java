package com.bradetec.esb.message.rme;

import com.bradetec.esb.message.ISOAPEventMessage;

/**
 * The report of a rejected message, sent to a rejected-message endpoint.
 */
public interface IRMEMessage extends ISOAPEventMessage
{
}

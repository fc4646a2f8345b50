/*
 * Marker subtype of EventRequest typing requests for incoming RME messages.
 */
package com.bradetec.esb.run.request;

public interface ReceiveRMEMessageRequest extends EventRequest {
}

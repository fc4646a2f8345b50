/*
 * Marker subtype of EventRequest typing requests for incoming fault messages.
 */
package com.bradetec.esb.run.request;

public interface ReceiveFaultMessageRequest extends EventRequest {
}

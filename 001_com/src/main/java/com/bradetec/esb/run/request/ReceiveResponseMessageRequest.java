/*
 * Marker subtype of EventRequest typing requests for incoming response messages.
 */
package com.bradetec.esb.run.request;

public interface ReceiveResponseMessageRequest extends EventRequest {
}

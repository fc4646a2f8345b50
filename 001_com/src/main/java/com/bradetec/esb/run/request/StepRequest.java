/*
 * Marker subtype of EventRequest typing the step into, next and out requests.
 */
package com.bradetec.esb.run.request;

public interface StepRequest extends EventRequest {
}

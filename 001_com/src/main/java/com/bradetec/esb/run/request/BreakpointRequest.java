/*
 * Marker subtype of EventRequest with no members of its own, used to type breakpoint requests.
 */
package com.bradetec.esb.run.request;

public interface BreakpointRequest extends EventRequest {
}

package com.bradetec.esb.run.handlers.service.request;

import com.bradetec.esb.run.request.EventRequest;

/**
 * A request for notification when a process step is executed.
 */
public interface ProcessStepBreakpointRequest extends EventRequest
    {
    }

package com.bradetec.esb.run.handlers.service.request;

import com.bradetec.esb.run.request.BreakpointRequest;

/**
 * Request for Breakpoint generated when a new service is executed. Will create a new ServiceBreakpointEvent.
 */
public interface ServiceBreakpointRequest extends BreakpointRequest
    {
    }

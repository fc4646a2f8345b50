package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.impl.EventRequest;

/**
 * This class is used to notify a debugger that a step has occurred.
 */
public class StepEvent extends BreakpointEvent implements
    com.bradetec.esb.run.event.StepEvent
{

  /**
   * Fixed serial id for serialization compatibility.
   */
  private static final long serialVersionUID = -7332218811940644625L;

  /**
   * All behaviour, including the export, comes from BreakpointEvent and Event.
   */
  public StepEvent(LocationContext locationContext, EventRequest request)
      throws RunException
  {
    super(locationContext, request);
  }
}

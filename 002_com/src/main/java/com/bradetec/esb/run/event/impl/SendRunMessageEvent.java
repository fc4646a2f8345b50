package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.impl.EventRequest;

/**
 * The local implementation of the response from an outgoing message (step/replication statement)
 */
public class SendRunMessageEvent extends com.bradetec.esb.run.event.impl.Event implements com.bradetec.esb.run.event.SendRunMessageEvent
{

  /**
   * Fixed serial id, so serialized events stay compatible when this class is recompiled.
   */
  private static final long serialVersionUID = 3618698599949875512L;

  /**
   * Exports its synchronizer like every Event, so callers must resume or close it.
   */
  public SendRunMessageEvent(LocationContext locationContext,
      EventRequest request) throws RunException
  {
    super(locationContext, request);

  }
}

package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.impl.DefaultGroupStartNode;

/**
 * Where the itinerary of a process starts.
 */
public class ItineraryStartNode extends DefaultGroupStartNode
{
    public ItineraryStartNode(MainProcess process)
    {
        super(process.getProcessName() + ".start", process);
    }
}

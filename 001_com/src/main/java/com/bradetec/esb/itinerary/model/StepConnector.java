package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.impl.DefaultActivityEdge;

/**
 * The connector from one step of an itinerary to the next.
 */
public class StepConnector extends DefaultActivityEdge
{
    /**
     * Adds no behaviour; the type alone marks a connector between itinerary steps.
     */
    public StepConnector(ActivityNode source, ActivityNode destination)
    {
        super(source, destination);
    }
}

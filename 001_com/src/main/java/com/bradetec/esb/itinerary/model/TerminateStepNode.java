package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;

/**
 * The terminate step of an itinerary (a &lt;terminate&gt; element): ends the process as a step
 * addressed to the TerminateStepService does.
 */
public class TerminateStepNode extends OldTerminateStepNode
{
    public TerminateStepNode(String id, String stepName, ActivityGroup parent)
    {
        super(id, stepName, parent);
        // Gets the same address as a step sent to the TerminateStepService, with the step name, so
        // the same handling ends the process.
        setEndpointRef(new XQAbstractAddressImpl("TerminateStepService", 1, stepName));
    }
}

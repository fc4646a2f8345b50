package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.impl.DefaultMainProcess;

/**
 * An ESB process (itinerary) definition, as read from its process resource.
 */
public class ESBProcess extends DefaultMainProcess
{
    public ESBProcess(String processName, String definitionLocation)
    {
        super(processName, 0, definitionLocation);
    }

    /**
     * The step with the given name, in this process or in any group of it; null when none.
     */
    public ActivityNode getActivityNodeByName(String stepName)
    {
        // The first node with that display name wins, so a duplicate step name hides later ones; a
        // null name finds nothing.
        for (ActivityNode node : getAllNodes())
        {
            if (stepName != null && stepName.equals(node.getDisplayName()))
            {
                return node;
            }
        }
        return null;
    }
}

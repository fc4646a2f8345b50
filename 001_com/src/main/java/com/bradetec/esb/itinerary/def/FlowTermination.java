/*
 * Writes the XML element for a node that ends or redirects flow, choosing the element name from
 * the node's concrete class and delegating the output to Step.serializeFlowTermination. The
 * boolean result tells the caller whether the node was one of these kinds.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.FaultNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.RejectStepNode;
import com.bradetec.esb.itinerary.model.ResubmitNode;
import com.bradetec.esb.itinerary.model.RethrowNode;
import com.bradetec.esb.itinerary.model.TerminateStepNode;
import com.bradetec.esb.process.model.ActivityNode;

import java.io.IOException;
import java.io.Writer;

public class FlowTermination
{

    static boolean serialize(ActivityNode node, Writer writer) throws IOException
    {
        // The checks run in class order, so if a node class matched more than one of these types,
        // the first matching branch would decide the element name.
        if (node instanceof TerminateStepNode)
        {
            Step.serializeFlowTermination(node, writer, "terminate");                              //$NON-NLS-1$
        }
        else if (node instanceof ItineraryEndNode)
        {
            // An implicit end node writes nothing but still falls through to return true, so it is
            // reported as handled although no element is written.
            if (!((ItineraryEndNode)node).isImplicit())
            {
                Step.serializeFlowTermination(node, writer, "exit");                               //$NON-NLS-1$
            }
        }
        else if (node instanceof FaultNode)
        {
            Step.serializeFlowTermination(node, writer, "fault");                                  //$NON-NLS-1$
        }
        else if (node instanceof RejectStepNode)
        {
            Step.serializeFlowTermination(node, writer, "throw");                                  //$NON-NLS-1$
        }
        else if (node instanceof RethrowNode)
        {
            Step.serializeFlowTermination(node, writer, "rethrow");                                  //$NON-NLS-1$
        }
        else if (node instanceof ResubmitNode)
        {
            Step.serializeFlowTermination(node, writer, "resubmit");                                  //$NON-NLS-1$
        }

        else
        {
            // Any other node type writes nothing and returns false.
            return false;
        }
        return true;
    }

}

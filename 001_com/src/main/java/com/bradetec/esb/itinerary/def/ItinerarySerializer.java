/*
 * Adapts XQProcess serialization to the generic process-definition serializer interface, passing
 * the current node and the writer on with fixed flag values.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.def.ProcessDefSerializer;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.xq.XQMessageException;

import java.io.IOException;
import java.io.Writer;

public class ItinerarySerializer implements ProcessDefSerializer
{
    private boolean m_includeCurrentStep;
    
    @Override
    public void serialize(ActivityNode currentNode, MainProcess process, Writer writer)
        throws IOException, XQMessageException
    {
        // Both checks run only when assertions are enabled; with assertions off, a null node or a
        // non-ESB process reaches XQProcess.serialize unchecked.
        assert currentNode != null;
        assert process instanceof ESBProcess;

        // The three boolean arguments are constants, so every call serializes with the same
        // options.
        XQProcess.serialize(true,
                            currentNode,
                            writer,
                            false,
                            true); 

    }

    public void setIncludeCurrentStep(boolean include)
    {
       m_includeCurrentStep = include;
    }

   /**
    * @return Returns the m_includeCurrentStep.
    */
   public boolean getIncludeCurrentStep() {
      return m_includeCurrentStep;
   }
}

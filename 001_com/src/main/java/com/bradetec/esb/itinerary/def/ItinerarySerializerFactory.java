/*
 * Returns the same ItinerarySerializer on every request, so a setIncludeCurrentStep call on it is
 * seen by every later caller of this factory.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.process.def.ProcessDefSerializer;
import com.bradetec.esb.process.def.ProcessDefSerializerFactory;

public class ItinerarySerializerFactory implements ProcessDefSerializerFactory
{
    private ItinerarySerializer m_serializer = new ItinerarySerializer();

    @Override
    public ProcessDefSerializer getProcessDefSerializer()
    {
        return m_serializer;
    }

}

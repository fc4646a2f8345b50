/*
 * Supplies the process-definition parser for itineraries, returning the same ItineraryParser
 * instance on every call.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.process.def.ProcessDefParser;
import com.bradetec.esb.process.def.ProcessDefParserFactory;

public class ItineraryParserFactory implements ProcessDefParserFactory   
{
    /**
     * Created once per factory; ItineraryParser declares no fields, so sharing it across calls
     * carries no per-parse state.
     */
    private ItineraryParser m_parser = new ItineraryParser();
    
    private boolean m_stax;

    @Override
    public ProcessDefParser getProcessDefParser()
    {
        return m_parser;
    }
    
    /**
     * @return Returns the stax.
     */
    public boolean isStaxEnabled()
    {
        return m_stax;
    }

    /**
     * @param staxEnabled The stax to set.
     */
    public void setStaxEnabled(boolean staxEnabled)
    {
        m_stax = staxEnabled;
    }
}

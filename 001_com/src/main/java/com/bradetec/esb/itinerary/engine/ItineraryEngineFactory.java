/*
 * Creates and owns one ItineraryEngine. init builds and initialises it, destroy shuts it down when
 * one exists, and both wrap any Exception in EngineException.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.ProcessEngineFactory;

public class ItineraryEngineFactory implements ProcessEngineFactory
{
    private ItineraryEngine m_instance;

    public void init()
    {
        try
        {
            m_instance = new ItineraryEngine();

            m_instance.init();
        }
        catch(Exception e)
        {
            throw new EngineException(e);
        }
    }

    public ItineraryEngine getProcessEngine()
    {
        return m_instance;
    }

    public void destroy()
    {
        try
        {
            if(m_instance != null)
            {
                m_instance.destroy();
            }
        }
        catch(Exception e)
        {
            throw new EngineException(e);
        }
    }

    /**
     * Replaces the engine without initialising it; a later init overwrites it with a new one.
     */
    public void setProcessEngineInstance(ItineraryEngine instance)
    {
        m_instance = instance;
    }
}

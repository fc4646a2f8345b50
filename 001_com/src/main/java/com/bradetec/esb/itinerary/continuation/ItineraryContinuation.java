/*
 * Records a position in an itinerary: an ID, the current and root process names, the composite
 * step name, the level, optional runtime info and opaque instance data. Every public constructor
 * goes through init, which copies these values from ProcessInstanceProps. After that, each value
 * can be changed independently through its setter.
 */
package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQRuntimeProcess;

import java.io.StringWriter;

public class ItineraryContinuation implements XQProcessContinuation
{
    private static final long serialVersionUID = 387612205984165253L;

    private String                      m_id;
    private Object                      m_instanceData;
    private String                      m_processName;
    private String                      m_stepName;
    /**
     * Marked transient, so it is left out when the continuation is serialized and comes back null
     * after deserialization.
     */
    private transient XQRuntimeProcess  m_processRuntime;
    
    private String                      m_topProcessName;
    
    private Level                       m_level;
    
    /**
     * A subclass that uses this constructor must call init itself, or every field stays null.
     */
    protected ItineraryContinuation()
    {
        // no-arg constructor for subclass
    }
    
    public ItineraryContinuation(XQProcessInstance procInst,
                                 Level  level)
    {
        init(level, procInst.getProcessInstanceProperties());
    }

    public ItineraryContinuation(ProcessInstanceProps procInstProps, Level level)
    {
        init(level, procInstProps);
    }

    
    /**
     * The method is final, so a subclass constructor can call it without an override changing its
     * behaviour. Runtime info is built only when the level is above STATELESS; at STATELESS it
     * stays null. If there is no tracking ID, the ID becomes the current time in milliseconds as a
     * decimal string, so two continuations created in the same millisecond without tracking IDs
     * end up with the same ID.
     */
    protected final void init(Level  level, ProcessInstanceProps procInstProps)
    {
        m_level           = level;
        
        m_processName     = procInstProps.getProcessName();
        m_topProcessName  = procInstProps.getRootProcessName();
        m_stepName        = procInstProps.getStepName();
        
        // create and include runtime information
        if (level.isGreaterThan (Level.STATELESS))
        {
            m_processRuntime = new ItineraryRuntimeInfo(procInstProps);
        }
        
        String trackingID = procInstProps.getTrackingId();
        if (trackingID == null)
            trackingID = System.currentTimeMillis() + "";
        setID(trackingID);
    }
    
    
    public void setID (String id)
    {
        this.m_id = id;        
    }
    
    public String getID()
    {
        return this.m_id;  
    }
    
    public void setProcessInstanceData (Object instanceData)
    {
        this.m_instanceData = instanceData;        
    }
    
    public Object getProcessInstanceData()
    {
        return this.m_instanceData;
    }
 
    public void setCurrentProcessName(String processName)
    {
        this.m_processName = processName;
    }
    
    public String getCurrentProcessName()
    {
        return this.m_processName;
    }

    
    public void setRootProcessName(String processName)
    {
        this.m_topProcessName = processName;
    }
    
    public String getRootProcessName()
    {
        return this.m_topProcessName;
    }

    
    public void setCompositeStepName(String stepName)
    {
        this.m_stepName = stepName;
    }
    
    public String getCompositeStepName()
    {
        return this.m_stepName;
    }

    
    /**
     * Keeps everything up to and including the last ':' of the current step name and replaces the
     * rest. Example: "outer:inner" with "next" gives "outer:next", while "plain" with "next" gives
     * "next" because there is no ':' to keep.
     */
    public void setCurrentProcessStepName(String stepName)
    {
        StringWriter sw = new StringWriter();
        if (m_stepName != null)
        {
            int index = m_stepName.lastIndexOf ((int)':');
            if (index != -1)
            {
                sw.write(m_stepName.substring(0, index + 1));
            }
        }
        sw.write(stepName);
        this.m_stepName = sw.toString();
    }
        
    public void setProcessRuntime(XQRuntimeProcess processRuntime)
    {
        this.m_processRuntime = processRuntime;
    }
    
    public XQRuntimeProcess getProcessRuntime()
    {
        return this.m_processRuntime;
    }
    
    public void setLevel(Level level)
    {
        this.m_level = level;
    }
    
    public Level getLevel()
    {
        return this.m_level;
    }
}

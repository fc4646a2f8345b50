/*
 * Resumes a fault process while keeping a second continuation for the original process instance
 * the fault came from. The constructor that takes a process instance requires a
 * FaultProcessInstance; it captures the fault instance's own properties and then builds the nested
 * continuation at the same level. The constructor that takes properties leaves the original
 * continuation null until setOriginalProcessContinuation supplies one.
 */
package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.xq.XQFaultProcessContinuation;
import com.bradetec.xq.XQProcessContinuation;

public class FaultItineraryContinuation extends ItineraryContinuation implements XQFaultProcessContinuation
{
    private static final long serialVersionUID = 421158750091178472L;

    private XQProcessContinuation           m_origProcContinuation;
    
    public FaultItineraryContinuation(XQProcessInstance procInst,
                                      Level  level)
    {
        super();
        // The assertion only runs when assertions are enabled; otherwise a non-fault instance
        // fails at the cast that follows.
        assert procInst instanceof FaultProcessInstance;
       
        init(level, procInst.getProcessInstanceProperties());
        //create a continuation for the original process
        XQProcessInstance origInst = ((FaultProcessInstance)procInst).getOriginalProcessInstance();
        // The nested continuation uses the same level as this one, so it includes runtime info
        // exactly when this one does.
        m_origProcContinuation = new ItineraryContinuation(origInst, level);
    }

    public FaultItineraryContinuation(ProcessInstanceProps procInstProps, Level level)
    {
        super(procInstProps, level);
    }

    public XQProcessContinuation getOriginalProcessContinuation()
    {
        return m_origProcContinuation;
    }

    public void setOriginalProcessContinuation(XQProcessContinuation origContinuation)
    {
        m_origProcContinuation = origContinuation;
    }
}

package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.Pid;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xqimpl.config.XQProcessConfig;

import java.util.Collections;
import java.util.List;

/**
 * Lightweight process instance rebuilt from the process/step trail carried in a message, rather
 * than from the full serialized process model.
 */
public final class XQProcessInstanceLite extends XQProcessInstance
{
    /**
     * Remaining ancestor process/step tuples; shared with and consumed by parent instances built
     * from this one, so each construction shrinks it.
     */
    private List<ProcessStepTuple> m_parentProcs; 

    /**
     * Create a new Itinerary Engine Process Instance.
     * 
     * @param processDef the associated esb process definition
     * @param mex the ESB message exchange that is associated with the process instance
     */
    public XQProcessInstanceLite(
            XQProcessInstanceLiteGenerator instGen, MainProcess processDef, 
            XQProcessConfig procConfig, EsbMessageExchange mex)
    {
        super(instGen, processDef, procConfig, mex);
    }
    
    
    protected XQProcessInstanceLite(
            XQProcessInstanceLiteGenerator instGen, ProcessInstanceProps procInstProps, 
            List<ProcessStepTuple> processStepTuples, Token token, boolean insertFirstStep)
        throws Throwable
    {
        m_instGenerator = instGen;
        m_processState = ProcessState.OPEN;
        
        EsbMessageExchange mex  = (EsbMessageExchange)token.getData();

        m_procInstProps = procInstProps;
        m_parentProcs = processStepTuples;
        mex.setRMEAddress(m_procInstProps.getRMEAddress());
        
        // Takes the last tuple as the current process, which removes it from the caller's list;
        // the tuples left behind are the ancestors, so an empty list throws. They are reversed so
        // that the immediate parent comes first.
        ProcessStepTuple processStepTuple = processStepTuples.remove(processStepTuples.size() - 1);
        Collections.reverse(processStepTuples);
        ESBProcess currentProcess = instGen.getESBProcess(this, processStepTuple);
        setProcess(currentProcess);
        // Any tuple still left after the removal means an enclosing process exists.
        m_isSubProcess = (m_parentProcs.size() > 0);
        m_pid = new Pid(currentProcess.getProcessName());
        
        // The step name comes from the same tuple, so the process and the resume step always
        // match.
        setActiveNode(currentProcess.getActivityNodeByName(processStepTuple.stepName), null);
        // A tracker is attached only for a tracking level above zero.
        if (m_procInstProps.getTrackingLevel() > 0)
            setProcessTracker(new ProcessTracker(m_procInstProps));
    }
    
    
    /**
     * Create a new Itinerary Engine Process Instance bound to a parent.
     * 
     * @param process the associated esb process definition
     * @param parentInst the parent process instance
     */
    public XQProcessInstanceLite(
            XQProcessInstanceLiteGenerator instGen, ESBProcess process, 
            XQProcessConfig additionalConfig, XQProcessInstance parentInst)
    {
        super(instGen, process, additionalConfig, parentInst);
    }


    /**
     * Variant that takes the first tuple as the current process and resumes at the step recorded
     * in the properties rather than the tuple's step.
     */
    protected XQProcessInstanceLite(
            XQProcessInstanceLiteGenerator instGen, List<ProcessStepTuple> processParts, 
            ProcessInstanceProps procInstProps, Token token, boolean insertFirstStep)
        throws Throwable
    {
        m_instGenerator = instGen;
        m_processState = ProcessState.OPEN;
        
        EsbMessageExchange mex  = (EsbMessageExchange)token.getData();
        m_parentProcs = processParts;
    
        m_procInstProps = procInstProps;
        mex.setRMEAddress(m_procInstProps.getRMEAddress());
        
        // Removes index 0 from the shared list; the tuples after it become this instance's
        // ancestors.
        m_process = instGen.getESBProcess(this, m_parentProcs.remove(0));
        m_isSubProcess = (m_parentProcs.size() > 0);
        m_pid = new Pid(m_process.getProcessName());
        
        String activeStepName = m_procInstProps.getCurrentProcessStepName();
        setActiveNode(((ESBProcess)m_process).getActivityNodeByName(activeStepName), null);
        if (m_procInstProps.getTrackingLevel() > 0)
            setProcessTracker(new ProcessTracker(m_procInstProps));
    }
    
    
    /** Builds the instance for the process/step tuple at the given index of the child's parent list. **/
    public XQProcessInstanceLite(
        XQProcessInstanceLiteGenerator instGen, XQProcessInstanceLite childInstance, 
        int index)
    {
        m_instGenerator = instGen;
        m_processState = ProcessState.OPEN;

        try
        {
            m_parentProcs = childInstance.getParentProcs();
            m_procInstProps = childInstance.getProcessInstanceProperties();
                
            ProcessStepTuple tuple = m_parentProcs.remove(index);
            // Only index 0 recomputes the sub-process flag; for any other index it keeps its
            // default.
            if (index == 0)
            {
                m_process = instGen.getESBProcess(this, tuple);
                m_isSubProcess = (m_parentProcs.size() > 0);
            }
            else
            {
                m_process = instGen.getESBProcess(this, tuple);
            }
            m_pid = new Pid(m_process.getProcessName());
            
            ActivityNode activeNode = ((ESBProcess)m_process).getActivityNodeByName(tuple.stepName);
            setActiveNode(activeNode, null);
            // Shares the child's tracker so both instances report through one tracker.
            setProcessTracker(childInstance.getprocessTracker());
        }
        catch (EngineException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw new ItineraryException(e, "Error creating process instance", null);
        }
    }


    /**
     * Get the current PI's parent process instance.
     * 
     * @param create if set, the method will instantiate and return the parent process instance
     * 
     * @return reconstructed PI of the parent process.
     */
    @Override
    public XQProcessInstance getParentProcessInstance(Token token, boolean create)
    {
        // Built lazily and cached; with create false, or no tuples left, this may return null.
        if ((m_parentInstance == null) && (create) && (m_parentProcs != null) && (m_parentProcs.size() > 0))
        {
            // Index 0 consumes the next tuple from this instance's list, so repeated builds are
            // prevented only by the cache.
            m_parentInstance = new XQProcessInstanceLite(
                    (XQProcessInstanceLiteGenerator)m_instGenerator, this, 0);
        }
        return m_parentInstance; 
    }
    
    /**
     * @return the remaining parent process/step tuples
     */
    List<ProcessStepTuple> getParentProcs()
    {
        return m_parentProcs;
    }


    /** Helper Class **/
    static class ProcessStepTuple
    {
        String processName;
        String stepName;
    }
}

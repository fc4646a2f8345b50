/*
 * Represents a running itinerary process together with the chain of processes that enclose it,
 * kept as a list of process/step tuples. New instances are built through the superclass. Two
 * protected constructors rebuild an instance from tuples decoded out of the message header. A
 * third constructor builds an enclosing instance from a child by taking one tuple off the child's
 * list, and getParentProcessInstance calls it lazily, one level at a time.
 */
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

public final class XQProcessInstanceLite extends XQProcessInstance
{
	/**
	 * Tuples of the enclosing processes, innermost first once a restoring constructor has run. It
	 * stays null for instances built by the superclass-backed public constructors, since only this
	 * class assigns it.
	 */
	private List<ProcessStepTuple> m_parentProcs = null;
	
	public XQProcessInstanceLite(XQProcessInstanceLiteGenerator instGen, MainProcess processDef, XQProcessConfig procConfig, 
			EsbMessageExchange mex)
	{
		super(instGen, processDef, procConfig, mex);
	}
	
	protected XQProcessInstanceLite(XQProcessInstanceLiteGenerator instGen, ProcessInstanceProps procInstProps, List<ProcessStepTuple> processStepTuples,
			Token token, boolean insertFirstStep) throws Throwable
	{
		m_instGenerator= instGen;
		m_processState = ProcessState.OPEN;
		
		EsbMessageExchange mex = (EsbMessageExchange)token.getData();
		
		m_procInstProps = procInstProps;
		
		m_parentProcs = processStepTuples;
		
		// Reset RME address for this process instance after retrieval.
		mex.setRMEAddress(m_procInstProps.getRMEAddress());
		
		// The last tuple is the innermost (current) process; removing it leaves only the enclosing
		// processes, which are then ordered innermost first like the other restoring constructor.
		ProcessStepTuple processStepTuple = m_parentProcs.remove(m_parentProcs.size()-1);
		Collections.reverse(m_parentProcs);
		// For a trail of tuples A, B, C (outermost first), C becomes the current process and the
		// list is left as B, A. getESBProcess also stores the matching process config on this
		// instance.
		ESBProcess currentProcess = instGen.getESBProcess(this,processStepTuple );
		setProcess(currentProcess);
		
		m_isSubProcess = !m_parentProcs.isEmpty();
		
		m_pid = new Pid( currentProcess.getProcessName());
		
		// The active node is found by the step name carried in the tuple, not by the properties'
		// current step name.
		setActiveNode( currentProcess.getActivityNodeByName( processStepTuple.stepName), null);
		
		// Initialize process tracker.
		if (m_procInstProps.getTrackingLevel() > 0) {
			setProcessTracker(new ProcessTracker(m_procInstProps));
		}
		
	}
	
	public XQProcessInstanceLite(XQProcessInstanceLiteGenerator instGen, ESBProcess process, XQProcessConfig additionalConfig,
	                           XQProcessInstance parentInst)
	{
		super(instGen, process, additionalConfig, parentInst);
	}
	
	protected XQProcessInstanceLite(XQProcessInstanceLiteGenerator instGen, List<ProcessStepTuple> processParts, 
			ProcessInstanceProps procInstProps, Token token, boolean insertFirstStep) throws Throwable
	{
		m_instGenerator= instGen;
		m_processState = ProcessState.OPEN;
		
		EsbMessageExchange mex = (EsbMessageExchange)token.getData();
		
		m_parentProcs = processParts;
		
		m_procInstProps = procInstProps;
		
		// Reset RME address for this process instance after retrieval.
		mex.setRMEAddress(m_procInstProps.getRMEAddress());
		
		// Here the list is expected innermost first, so index 0 is the current process and the
		// remaining tuples are its enclosing processes.
		m_process = instGen.getESBProcess(this,m_parentProcs.remove(0));
		
		m_isSubProcess = !m_parentProcs.isEmpty();

		// Assign pid to process instance
		m_pid = new Pid(m_process.getProcessName());
		
		String activeStepName = m_procInstProps.getCurrentProcessStepName();

	    // Building a fresh process instance.
	    setActiveNode( ((ESBProcess)m_process).getActivityNodeByName(activeStepName), null);
	    
	    // Initialize process tracker.
		if (m_procInstProps.getTrackingLevel() > 0) {
			setProcessTracker(new ProcessTracker(m_procInstProps));
		}

	}
	
	public XQProcessInstanceLite(XQProcessInstanceLiteGenerator instGen, XQProcessInstanceLite childInstance, int index)
	{
		m_instGenerator= instGen;
		m_processState = ProcessState.OPEN;
		try
		{
			// This is the child's own list object, so each removal here also shrinks the child's
			// list. With index 0 the next enclosing process is consumed, and the rest stays
			// available for this instance's own parent.
			m_parentProcs = childInstance.getParentProcs();
			m_procInstProps = childInstance.getProcessInstanceProperties();
			ProcessStepTuple tuple = m_parentProcs.remove(index);
			
			// if there is parent instance
	        if ( index == 0) {
	        	m_process = instGen.getESBProcess(this,tuple );
	    		m_isSubProcess = !m_parentProcs.isEmpty();
	        } else { // it is handling main instance
	        	m_process = instGen.getESBProcess(this,tuple);
	        }

			// Assign pid to process instance
			m_pid = new Pid(m_process.getProcessName());
			
			ActivityNode activeNode = ((ESBProcess)m_process).getActivityNodeByName(tuple.stepName);
			setActiveNode(activeNode, null);
		    
		    // Initialize process tracker.
			setProcessTracker(childInstance.getprocessTracker());
		} catch( EngineException e ) {
			// Engine exceptions pass through unchanged, and any other failure is wrapped in an
			// ItineraryException.
			throw e;
		} catch (Throwable e)
		{
			throw new ItineraryException(e,"Error creating process instance", null);
		}

	}
	
	@Override
	public XQProcessInstance getParentProcessInstance(Token token, boolean create)
	{
		// The parent is created at most once, and only when creation is requested and enclosing
		// tuples remain. After that the cached instance is returned, and a main process with no
		// tuples yields null.
		if(m_parentInstance == null && create && m_parentProcs!=null && !m_parentProcs.isEmpty())
    	{
			m_parentInstance = new XQProcessInstanceLite((XQProcessInstanceLiteGenerator)m_instGenerator,
					this,0);
    	}
    	
		return m_parentInstance;
	}
	
	List<ProcessStepTuple> getParentProcs() { return m_parentProcs; }
	
	/**
	 * Pairs a process name with the step name it was at, one tuple per nesting level.
	 */
	static class ProcessStepTuple {
		String processName;
		String stepName;
	}
}

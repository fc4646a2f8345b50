package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQRuntimeProcess;

import java.io.StringWriter;

/**
 * Snapshot of a process instance taken so that it can be resumed later; how much is captured
 * depends on the Level given at construction.
 */
public class ItineraryContinuation implements XQProcessContinuation
{       
    private static final long serialVersionUID = 387612205984165253L;
    
    private String                   m_id;
    private Object                   m_instanceData;
    private String                   m_processName;
    private String 					 m_stepName;
    /**
     * Transient, so the runtime information is lost when the continuation is serialized and
     * getProcessRuntime returns null after deserialization unless it is set again.
     */
    private transient XQRuntimeProcess  m_processRuntime;
    private String					 m_topProcessName;
    private Level					 m_level;

    protected ItineraryContinuation() {
    	
    }
    
    public ItineraryContinuation( XQProcessInstance procInst, Level level ) {
    	init( level, procInst.getProcessInstanceProperties() );
    }

    public ItineraryContinuation( ProcessInstanceProps procInstProps, Level level ) {
    	init( level, procInstProps );
    }
    
    protected final void init( Level level, ProcessInstanceProps procInstProps ) {    
        
    	m_level			  = level;
    	m_processName     = procInstProps.getProcessName();
    	m_topProcessName  = procInstProps.getRootProcessName();
    	m_stepName		  = procInstProps.getStepName();
    	
        // Runtime information is captured only for levels above STATELESS; a STATELESS
        // continuation carries only names and the id.
        if ( level.isGreaterThan( Level.STATELESS ) ) {
        	m_processRuntime = new ItineraryRuntimeInfo( procInstProps );
        } 
        
        String trackingID = procInstProps.getTrackingId();
        // Falls back to the current time in milliseconds when there is no tracking id, so two
        // continuations made in the same millisecond get the same id.
        setID( trackingID != null ? trackingID : System.currentTimeMillis() + "" ); 
    }

    /**
     * Set the unique id of this process continuation.    
     */
    public void setID(String id) {
        m_id = id;
    }

    /**
     * Get the unique id of this process continuation.
     */    
    public String getID() {
        return m_id;
    }
    
    /**
     * Sets the process instance data.
     * 
     */      
    public void setProcessInstanceData(Object instanceData) {
        m_instanceData = instanceData;
    }
    
    /**
     * Gets the process instance data.
     * 
     */ 
    public Object getProcessInstanceData()
    {
        return m_instanceData;
    } 
    
    /**
     * Sets the name of the process (<wsdl:process>) at the point which the process
     * instance is being continued
     *
     */
    public void setCurrentProcessName( String processName )
    {
    	m_processName = processName;
    }
    
    /**
     * Gets the name of the process (<wsdl:process>) at the point which the process
     * instance is being continued
     * 
     */
    public String getCurrentProcessName()
    {
    	return m_processName;
    }
    
    /**
     * Sets the name of the process (<wsdl:process>) which started the process instance corresponding to this continuation
     *
     */
    public void setRootProcessName( String processName )
    {
    	m_topProcessName = processName;
    }
    
    /**
     * Gets the name of the process (<wsdl:process>) which started the process instance corresponding to this continuation
     */
    public String getRootProcessName()
    {
    	return m_topProcessName;
    }
    
    /**
     * Sets the step name for the composite process invocation
     * 
     * 	
     * @param stepName
     */
    public void setCompositeStepName( String stepName )
    {
    	m_stepName = stepName;    	
    }
    
    /**
     * Gets the step name for the composite process invocation
     */
    public String getCompositeStepName()
    {
    	return m_stepName;    	
    }
    
    /**
     * Sets the step name for the continuation point within in the process
     * 
     * 	
     * @param stepName
     */
    public void setCurrentProcessStepName( String stepName )
    {
    	// Keeps the composite hierarchy prefix of the existing step name and replaces only the
    	// last segment, e.g. "outer:inner:a" with "b" becomes "outer:inner:b"; with no ':' or a
    	// null name the result is just the new step name.
    	StringWriter sw = new StringWriter();
    	
    	// We need to retrieve the hierarchy information for composite process
    	if ( m_stepName != null ) {
    		int index = m_stepName.lastIndexOf(':');
    		if ( index != -1 ) { sw.write( m_stepName.substring( 0, index+1 )); }
    	}    	
    	
    	sw.write( stepName );
    	
    	m_stepName = sw.toString();    	 
    }
    
    /**
     * Sets the runtime information encompassing tracking endpoint, exit endpoints etc
     */
    public void setProcessRuntime( XQRuntimeProcess processRuntime )
    {
    	m_processRuntime = processRuntime;
    }

    /**
     * Gets the runtime information encompassing tracking endpoint, exit endpoints etc    
     */
    public XQRuntimeProcess getProcessRuntime()
    {
    	return m_processRuntime;
    }

    /**
     * Sets the "Level" of the continuation
     *
     */
    public void setLevel( Level level )
    {
    	m_level = level;
    }
    
    /**
     * Gets the "Level" of the continuation
     */
    public Level getLevel()
    {
    	return m_level;
    }
}

/*
 * Holds the runtime state of one itinerary process run: the active node, the process definition,
 * its config, the tracker and a ProcessInstanceProps object shared between linked instances.
 * Constructors build an instance in one of four ways: fresh from a message exchange, as a child of
 * a live parent, from parent process parts positioned at the current step, or as the lazily
 * created parent of a child. computeNextAddresses follows the active node's outgoing edge to find
 * the next endpoint addresses, and climbs into parent instances when a sub-process reaches its
 * end. unwind moves a token's instance up the parent chain and pops the shared parent step-name
 * stack that the child constructor pushes.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.itinerary.model.EsbNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.ProcessExitConnector;
import com.bradetec.esb.itinerary.model.StepConnector;
import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.Pid;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.engine.ProcessInstanceGenerator;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.FinalNode;
import com.bradetec.esb.process.model.ForkNode;
import com.bradetec.esb.process.model.InitialNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.MergeNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.Variable;
import com.bradetec.esb.process.model.impl.DefaultActivityEdge;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class  XQProcessInstance implements ProcessInstance
{
    protected Pid                          m_pid;
    protected XQProcessInstance            m_parentInstance;
    private XQProcessConfig                m_processConfig;
    /**
     * Single slot holding the active node id; only index 0 is ever read or written, and null means
     * no node is active. getActiveNodes hands out this array itself, so callers see later changes.
     */
    private String[]                       m_activeNodes               = new String[1];
    protected ProcessState                 m_processState              = ProcessState.UNKNOWN;
    protected MainProcess                  m_process;
    private ProcessTracker                 m_tracker;
    private long                           m_timestamp;
    protected boolean                      m_isSubProcess;
    protected ProcessInstanceProps         m_procInstProps;

    /**
     * Metadata parts for the enclosing processes; a non-empty list lets getParentProcessInstance
     * build the parent lazily and marks this instance as a sub-process.
     */
    private List<XQPart>                   m_parentProcParts;
    /**
     * Cached by computeNextAddresses as the caller's own set, not a copy, and shared with clones.
     */
    private Set<XQAddress>                 m_nextAddresses;

    private FaultProcessInstance           m_fhProcInst;
    /**
     * Id saved by removeActiveNode, resolved later against the current definition by
     * getPreviousActiveEsbNode.
     */
    private String                         m_previousActiveNode;

    /**
     * Stays -1 until setProcessTracker receives a tracker that is actually tracking.
     */
    private int                            m_trackingLevel = -1;
    protected ProcessInstanceGenerator     m_instGenerator;
    
    private static XQLog s_log = XQLogImpl.getCategoryLog( 32768 );
    /**
     * Token property key that populateExitEndpoints sets to "isLastStep" once exit endpoints are
     * resolved.
     */
    public static final String NEXT_ADDR_DYNAMIC = "NextAddrDynamic";
  
    /**
     * Leaves every field at its default; clone() relies on this and fills the fields through
     * clone(XQProcessInstance).
     */
    protected XQProcessInstance()
    {
        // allow subclasses to instantiate but require them to call the init
        // function and implement the clone function
        //
    }
    
    protected XQProcessInstance( XQProcessInstanceGenerator instGenerator,
                                 MainProcess process,
                                 XQProcessConfig procCfg,
                                 EsbMessageExchange mex )
    {      
        init( instGenerator, process, procCfg, mex);
        // init runs first, so ProcessInstanceProps is built from the exchange before its RME
        // message is cleared.
        mex.setRMEMessage(null);
    }
    
    protected final void init( ProcessInstanceGenerator instGenerator,
                               MainProcess process, 
                               XQProcessConfig procCfg, 
                               EsbMessageExchange mex )
    {
        m_instGenerator = instGenerator;
        m_process      = process;
        m_processConfig = procCfg;
        m_timestamp     = System.currentTimeMillis();
        // For a fresh instance m_procInstProps is still null here, so setActiveNode records only
        // the node id and leaves the step and process names alone.
        setActiveNode( m_process.getInitialNode(), null );
        m_pid = new Pid(process.getProcessName());
        m_procInstProps = new ProcessInstanceProps( this, mex );
        
        // Must come after the props are built, because the tracker is taken from them.
        setProcessTracker( m_procInstProps.getTracker() );
        
    }

    /**
     * Child constructor: it shares the parent's tracker, props and timestamp rather than making
     * its own. It also pushes the parent's step name onto the shared props, and unwind later pops
     * that entry.
     */
    protected XQProcessInstance( ProcessInstanceGenerator instGenerator, ESBProcess process, XQProcessConfig procCfg, XQProcessInstance parentProcInst ) {
        m_instGenerator  = instGenerator;
        m_process        = process;
        m_processConfig  = procCfg;
        m_isSubProcess   = true;
        setProcessTracker( parentProcInst.getprocessTracker());
        m_parentInstance = parentProcInst;
        m_procInstProps  = m_parentInstance.getProcessInstanceProperties();
        m_procInstProps.pushParentStepName();
        setActiveNode( m_process.getInitialNode(), null );
        m_pid = new Pid(process.getProcessName());
        m_timestamp = parentProcInst.getTimestamp();
    }
    
    /** Create a process instance from the given parent process parts, positioned at the current step */
    protected XQProcessInstance( ProcessInstanceGenerator instGen,
                                 List<XQPart> processParts,
                                 ProcessInstanceProps procInstProps,
                                 Token token,
                                 boolean insertFirstStep ) throws Throwable
    {
        m_instGenerator  = instGen;
        // State starts as OPEN, since this instance resumes a run already in progress.
        m_processState   = ProcessState.OPEN;
        
        // The token's data must be an EsbMessageExchange, or the cast throws.
        EsbMessageExchange mex  = (EsbMessageExchange)token.getData();
        
        m_parentProcParts = processParts;
        m_procInstProps   = procInstProps;
        
        mex.setRMEAddress( m_procInstProps.getRMEAddress() );
                
        // Stays null unless insertFirstStep is set; then the exchange's current destination is
        // passed as the topmost step endpoint when the definition is rebuilt.
        XQAbstractAddressImpl topmostStepEndpointRef = null;
        if (insertFirstStep)
        {
            topmostStepEndpointRef = new XQAbstractAddressImpl( mex.getDestinationAddress().toString() );
        }
        
        m_process = ((XQProcessInstanceGenerator)instGen).getESBProcess( this, token, topmostStepEndpointRef, m_parentProcParts, 0 );
        
        // An empty parts list makes this the top-level instance, so exit endpoints come from the
        // props and not from a parent.
        m_isSubProcess = !m_parentProcParts.isEmpty();
        m_pid = new Pid(m_process.getProcessName());

        String activeStepName = m_procInstProps.getCurrentProcessStepName();

        // The active node is found by the current step name held in the props; if no node has that
        // name, construction fails with an ItineraryException.
        ActivityNode activeNode = ((ESBProcess)m_process).getActivityNodeByName( activeStepName );
        
        if(activeNode == null)
        {
          throw new ItineraryException("Cannot find node `"+activeStepName+"` in process "+m_process.getDisplayName(),token);  
        }
                
        setActiveNode( activeNode, null );
        
        // Process tracker will turn on after process instance props is set
        if(m_procInstProps.getTrackingLevel() > 0)
        {
          // A new tracker is created only when the props' tracking level is above zero; otherwise
          // m_tracker stays null and m_trackingLevel stays -1.
          setProcessTracker( new ProcessTracker( m_procInstProps ) );
        }
    }
    
    /** Create the parent process instance of the given child instance */
    protected XQProcessInstance( ProcessInstanceGenerator instGen,
                                 XQProcessInstance childInstance,
                                 Token token,
                                 int index )
    {
        m_instGenerator = instGen;
        m_processState  = ProcessState.OPEN;
        
        try
        {
            // Metadata parts come from the child instance
            //
            m_parentProcParts = childInstance.getParentProcessMetadataParts();
            m_procInstProps   = childInstance.getProcessInstanceProperties();
                    
            // index picks the part to build from, and this instance is passed so the generator can
            // work against it.
            m_process    = ((XQProcessInstanceGenerator)instGen).getProcessDefFromPart(
                                                m_parentProcParts, index, token, this, null );
            
            m_isSubProcess = !m_parentProcParts.isEmpty();
            m_pid = new Pid(m_process.getProcessName());
            
            ActivityNode activeNode = null;
            // The model version picks the start node. At 2.0 or above the parent starts at the
            // destination of the initial node's first edge; at 1.5, for example, it starts at the
            // initial node itself.
            float pmv = m_processConfig.getProcessModelVersionAsFloat();
            if (pmv >=2F)
            {
              activeNode = m_process.getInitialNode().getOutgoingEdges()[0].getDestination();
            }
            else
            {
              activeNode = m_process.getInitialNode();
            }
            
            setActiveNode( activeNode, null );

            setProcessTracker( childInstance.getprocessTracker() );
        }
        catch( EngineException e )
        {
            // EngineExceptions pass through unchanged; any other Throwable is wrapped in an
            // ItineraryException below.
            throw e;
        }
        catch( Throwable e )
        {
            throw new ItineraryException(e,"Error creating process instance",null);
        }
    }
   
    
    /**
     * Swaps in a new definition and config, then refreshes the props from the token's exchange;
     * any failure is wrapped in an ItineraryException.
     */
    public void overrideProcess(ESBProcess overrideProcess, XQProcessConfig procConfig, Token token)
    {
      try
      {
        m_process = overrideProcess;
        setProcessConfig( procConfig );

        m_procInstProps.overrideValues( this, (EsbMessageExchange)token.getData());
      }
      catch( Throwable e )
      {
          throw new ItineraryException(e,"Error while trying to override current process instance",token);
      }
    }
    
    /**
     * Climbs unWindCount levels from the token's own instance, not from this one, creating parents
     * lazily on the way. It pops one parent step name per level and re-sets each parent's active
     * node so the shared props name the parent's step and process. With a count of 2 the token
     * ends on the grandparent after two pops; with 0 the method returns null and the token is
     * unchanged.
     */
    public ActivityNode unwind( Token token, int unWindCount )
    {
        ActivityNode activeParentNode = null;
        
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        XQProcessInstance parentProcInst = procInst;

        ProcessInstanceProps procInstProps = procInst.getProcessInstanceProperties(); 

        for(int i = 0; i <unWindCount; i++)
        {
          // create is true, so a missing parent is built from the metadata parts; null means there
          // are no parts left to build one from.
          parentProcInst = procInst.getParentProcessInstance(token,true);
          
          if( parentProcInst == null )
          {
            throw new ItineraryException("Cannot find child process instance. Unwinding of the process instance failed.", token);
          }

          procInstProps.popParentStepName();

          activeParentNode = parentProcInst.getActiveEsbNode(token);

          if( activeParentNode == null )
          {
            throw new ItineraryException(null, "Cannot find active node in parent process to continue processing" ,token);
          }
          
          parentProcInst.setActiveNode(activeParentNode, token);
          
          procInst = parentProcInst;
          
        }
        
        // The token is repointed only after every level succeeds; an exception part-way leaves it
        // on the original instance, although the step names already popped stay popped.
        token.setProcessInstance( procInst );
        
        return activeParentNode;
    }
    
    public void setParentProcessInstance(XQProcessInstance procInst)
    {
        m_isSubProcess = true;
        m_parentInstance = procInst;
    }
    

    public Pid getPID()
    {
        return m_pid;
    }

   
    public void setProcessConfig( XQProcessConfig processConfig )
    {
        m_processConfig = processConfig;
    }
    
    public XQProcessConfig getProcessConfig()
    {
        return m_processConfig;
    }
    
    /**
     * node must not be null because its id is read first. For EsbNodes it also updates the shared
     * props' step and process names, and this only happens once the props exist.
     */
    public final void setActiveNode( ActivityNode node, Token token )
    {
        m_activeNodes[0] = node.getId();
        
        if( ( m_procInstProps != null ) && (node instanceof EsbNode))
        {
            m_procInstProps.setStepName( node.getDisplayName(), this );
            m_procInstProps.setProcessName( node.getParentProcess().getProcessName());
        }
    }
    
    /**
     * node and token are ignored; this only moves the current id into m_previousActiveNode and
     * clears the slot.
     */
    public void removeActiveNode( ActivityNode node, Token token )
    {
        m_previousActiveNode = m_activeNodes[0];
        m_activeNodes[0] = null;
    }

    public void changeProcessState( Token token, ProcessState newState )
    {
        // The engine's change listeners are notified only on a real transition; setting the same
        // state again fires no event.
        if( m_processState != newState )
        {
            m_processState = newState;
            
            XQContainer.getProcessEngine().getProcessChangeEventManager().processStateChanged( 
                                              token,
                                              newState );
        }
    }
    public ProcessState getProcessState()
    {
        return m_processState;
    }
    
    public void persistVariable( Variable variable, String location )
    {
        throw new UnsupportedOperationException( "No support for variables yet" );
    }
    
    public String[] getActiveNodes(Token token)
    {
        return m_activeNodes;
    }
    
    public ActivityNode getActiveEsbNode(Token token)
    {
        // The id is resolved against the current m_process, so after overrideProcess or setProcess
        // the lookup uses the new definition.
        return m_activeNodes[0]==null?null:m_process.getActivityNode(m_activeNodes[0]);
    }
    
    public ActivityNode getPreviousActiveEsbNode( Token token )
    {
        return ( m_previousActiveNode == null ) 
                ? null : m_process.getActivityNode( m_previousActiveNode );
    }
    
    public MainProcess getProcessDefinition()
    {
        return m_process;
    }
    
    public ProcessInstanceProps getProcessInstanceProperties()
    {
        return m_procInstProps;
    }
    
    public Set<XQAddress> getNextAddresses(Token token)
    {
      if (s_log.isDebugLoggingEnabled())
      {
        s_log.logDebug("Returning next addresses " + m_nextAddresses);
      }
      return m_nextAddresses;
    }
    
    public void setNextAddresses(Set<XQAddress> nextAddresses )
    {
      m_nextAddresses = nextAddresses;
    }
    
    
    /**
     * Fills the caller's set in place and keeps that same set as m_nextAddresses, so later changes
     * the caller makes to the set show up here.
     */
    public Set<XQAddress> computeNextAddresses( ActivityNode currentNode, Set<XQAddress> nextAddresses, Token token ) 
    {
        // use next endpoint after current node to get next address
        //
        getNextAddresses(currentNode, nextAddresses , token);
        
        // save it in process instance for future use
        //
        m_nextAddresses = nextAddresses;
        return nextAddresses;
    }
    
    /**
     * Follows only the first outgoing edge. A final node yields the exit endpoints, an EsbNode its
     * endpoint, and a fork the first step of each branch. A merge node is skipped by recursing
     * past it, and any other node type adds nothing.
     */
    protected void getNextAddresses( ActivityNode activeNode, Set<XQAddress> nextAddresses, Token token )
    {
        
        ActivityNode nextNode = activeNode.getOutgoingEdges()[0].getDestination();
        
        if (nextNode instanceof FinalNode)
        {
            // populate with exit endpoints
            //
            populateExitEndpoints( nextAddresses, token );
        }
        else if (nextNode instanceof EsbNode)
        {
           XQAddress nextEndpointRef = ((EsbNode)nextNode).getEndpointRef(null);
           
           nextAddresses.add(nextEndpointRef);
        }
        else if (nextNode instanceof ForkNode)
        {
            getFirstStepOfEachBranch( nextNode, nextAddresses , token);
        }
        else if (nextNode instanceof MergeNode)
        {
          getNextAddresses(nextNode, nextAddresses, token);
        }
    }
    
    /**
     * A sub-process continues in its parent from the parent's active node, so the address after a
     * sub-process ends is the one after the parent's step. A top-level instance adds the props'
     * exit addresses, if there are any.
     */
    public void populateExitEndpoints( Set<XQAddress> nextAddresses, Token token )
    {
      if ( m_isSubProcess )
      {
          ActivityNode savedNode = getActiveEsbNode( token );
          try
          {
            // Building the parent runs its constructor's setActiveNode on the shared props, which
            // overwrites the step and process names; the finally block writes this instance's node
            // back.
            XQProcessInstance parentProcInst = getParentProcessInstance( token, true );
            parentProcInst.computeNextAddresses( parentProcInst.getActiveEsbNode( token ), nextAddresses, token );
          } 
          finally
          {
            setActiveNode( savedNode, token );
          }
      }
      else
      {
        ProcessInstanceProps processProps = getProcessInstanceProperties();
        Set<XQAddress> exitAddresses = processProps.getExitAddresses(); 
        if (exitAddresses != null && !exitAddresses.isEmpty() ) 
        {
          nextAddresses.addAll(exitAddresses);
        }
        
      }

    // Reached on both paths, so the token is always marked as being at its last step once exits
    // are resolved.
    token.setProperty(NEXT_ADDR_DYNAMIC, "isLastStep");
    }

    /**
     * An ItineraryEndNode branch adds the exit endpoints and an EsbNode branch adds its endpoint.
     * Other branch targets are neither followed nor added, and the set removes duplicates when
     * several branches end.
     */
    private void getFirstStepOfEachBranch( ActivityNode branchingNode, Set<XQAddress> branchAddresses, Token token )
          
    {
        // find first step of each branch
        // 
        ActivityEdge[] outEdges = branchingNode.getOutgoingEdges();
        
        for (int i = 0; i< outEdges.length; i++)
        {
            ActivityNode branchNode = outEdges[i].getDestination();  
            if (branchNode instanceof ItineraryEndNode)
            {
                populateExitEndpoints(branchAddresses, token);
            }
            else if (branchNode instanceof EsbNode)
            {
                branchAddresses.add(((EsbNode)branchNode).getEndpointRef(null));
            }        
        }
    }

    public ProcessInstance getParentProcessInstance( Token token )
    {
        return getParentProcessInstance(token, true);
    }
    
    /**
     * The parent is created only when create is true, none exists yet and parts are present, and
     * the result is cached. A FaultProcessInstance gets a FaultProcessInstance parent. Without
     * parts this returns the current field, which may be null.
     */
    public XQProcessInstance getParentProcessInstance( Token token, boolean create )
    {
        if ((m_parentInstance==null) && create && m_parentProcParts != null && !m_parentProcParts.isEmpty() )
        {
        	if (this instanceof FaultProcessInstance)
       		{
       			m_parentInstance = new FaultProcessInstance( m_instGenerator, (FaultProcessInstance)this, token, 0 );
       		}
       		else
       		{
       			m_parentInstance = new XQProcessInstance( m_instGenerator, this, token, 0 );
       		}
        }
        
        return m_parentInstance;
    }

    /**
     * Subclasses extend the copy by overriding clone(XQProcessInstance).
     */
    public XQProcessInstance clone()
    {
        XQProcessInstance newInstance = new XQProcessInstance();
        clone( newInstance );
        
        return newInstance;
    }
 
    /**
     * The props are deep-cloned and the parent chain is cloned recursively. The parts list is
     * copied only when it is non-empty; otherwise the copy keeps null. The process, tracker and
     * next-address set are shared by reference, while m_fhProcInst and m_previousActiveNode are
     * not copied.
     */
    protected void clone(XQProcessInstance newInstance)
    {
        try
        {
            newInstance.m_activeNodes     = new String [ m_activeNodes.length ];
            newInstance.m_activeNodes[0]  = m_activeNodes[0];
            newInstance.m_pid             = m_pid;
            newInstance.m_processState    = m_processState;
            newInstance.m_process         = m_process;
            newInstance.m_tracker         = m_tracker;
            newInstance.m_trackingLevel   = m_trackingLevel;
            newInstance.m_timestamp       = m_timestamp;
            newInstance.m_isSubProcess    = m_isSubProcess;
            newInstance.m_processConfig   = m_processConfig;
            newInstance.m_nextAddresses   = m_nextAddresses;      
            newInstance.m_instGenerator   = m_instGenerator;
            
            
            newInstance.m_procInstProps   = m_procInstProps.clone();
            
            if(m_parentProcParts != null && !m_parentProcParts.isEmpty())
            {
                newInstance.m_parentProcParts = new ArrayList<XQPart>(m_parentProcParts);
            }

            if(m_parentInstance != null )
            {
                newInstance.m_parentInstance  = m_parentInstance.clone();
            }
        }
        catch( Throwable e )
        {
            throw new ItineraryException(e,"Error while cloning process instance",null);
        }
    }

    
    
    
    /**
     * For a sub-process the step name is prefixed with the props' parent steps trail and a colon,
     * for example trail T and step "X" give "T:X"; a top-level instance returns the name
     * unchanged.
     */
    public String getCompleteStepName(String stepName)
    {
        if (m_isSubProcess)
        {
          return m_procInstProps.getParentStepsTrail()+ ':' + stepName;
        }
        else
        {
          return stepName;
        }
    }

    
    /**
     * Inserts newStepNode right after the initial node. The initial node's first edge is removed
     * and re-linked to the new node, and then the new node is linked to the old first destination.
     */
    void insertNewNode(ESBProcess processDef, ActivityNode newStepNode) 
    {
       processDef.addActivityNode(newStepNode);
       InitialNode initialNode = (InitialNode)processDef.getInitialNode();
       ActivityEdge firstEdge = initialNode.getOutgoingEdges()[0];
       ActivityNode node2 = firstEdge.getDestination();
       
       // remove first edge, and add the new node in between
       processDef.removeActivityEdge(firstEdge);
       firstEdge = new DefaultActivityEdge(initialNode, newStepNode);
       processDef.addActivityEdge(firstEdge);
       
       ActivityEdge secondEdge = null;
       // The edge type follows the old destination: an ItineraryEndNode gets an exit connector,
       // another EsbNode gets a step connector, and anything else gets a plain edge. The end-node
       // test comes first, so it wins over the EsbNode test.
       if (node2 instanceof ItineraryEndNode)
       {
         secondEdge = new ProcessExitConnector(newStepNode, (ItineraryEndNode)node2);
       }
       else if (node2 instanceof EsbNode) 
       {
         secondEdge = new StepConnector(newStepNode,node2);
       }
       else
       { 
         secondEdge = new DefaultActivityEdge(newStepNode, node2);
       }
       
     
       processDef.addActivityEdge(secondEdge);        
    }
    
    public void deleteVariable( Variable variable )
    {
        throw new UnsupportedOperationException("No support for variables yet");
    }
    
    public Variable getVariable( String scope, String name )
    {
        throw new UnsupportedOperationException("No support for variables yet");
    }
    
    public void persistVariable( Variable variable )
    {
        throw new UnsupportedOperationException("No support for variables yet");        
    }
    
    
    public final void setProcessTracker(ProcessTracker tracker)
    {
        m_tracker = tracker;
        // The level is updated only for a non-null tracker that is tracking; otherwise the
        // previous level is kept, for example -1.
        if(m_tracker != null && m_tracker.isTracking()){
          m_trackingLevel = m_tracker.getTrackingDetails().getTrackingLevel();
        }
    }
    
    public ProcessTracker getprocessTracker()
    {
        return m_tracker;
    }
    
    public void setTimestamp(long timestamp)
    {
        m_timestamp = timestamp;
    }
    
    public long getTimestamp()
    {
        return m_timestamp;
    }
    
    public boolean isSubProcess()
    {
        return m_isSubProcess;
    }
    
    public void setProcessInstanceProperties( ProcessInstanceProps processProps )
    {
        m_procInstProps = processProps;
    }
    
    public void setProcess(ESBProcess currentProcess)
    {
        m_process = currentProcess;
    }
    
    public List<XQPart> getParentProcessMetadataParts()
    {
        return m_parentProcParts;
    }
    
    public void setPID( Pid pid )
    {
        m_pid = pid;
    }
    /* (non-Javadoc)
     * @see com.bradetec.esb.process.engine.ProcessInstance#serialize()
     */
    public void serialize()
    {
        throw new UnsupportedOperationException("not implemented.");
        
    }
    
    public FaultProcessInstance getFaultHandlerProcessInstance()
    {
    	return m_fhProcInst;
    }
    
    public void setFaultHandlerProcessInstance(FaultProcessInstance fhProcInst)
    {
    	m_fhProcInst = fhProcInst;
    }
    
    public boolean isFaultHandlingDisabled(FaultHandler fh, ExecutableNode node, Token token)
    {
      String completeStepName = getCompleteStepName(node.getDisplayName());
      ActivityNode fhNode = fh.getFaultHandlerActivityNode("*", token);
      // The key is the complete step name, the handler node's display name and ".disable" joined
      // by dots; a missing property parses as false.
      String key = completeStepName+"."+fhNode.getDisplayName()+".disable";
      
      return Boolean.parseBoolean(m_procInstProps.getAllProcessProps().getProperty(key));
    }
    
    public void disableFaultHandling(MainProcess fhProcess, ActivityNode node, Token token)
    {
      String completeStepName = getCompleteStepName(node.getDisplayName());
      // Stores "true" in the shared props under a key built from the fault process's display name,
      // so every instance sharing these props sees the flag.
      String key = completeStepName+"."+fhProcess.getDisplayName()+".disable";
      m_procInstProps.getAllProcessProps().setProperty(key, "true");
    }
    
    public int getTrackingLevel()
    {
      return m_trackingLevel;
    }

    
    public void setProcessInstanceGenerator(ProcessInstanceGenerator generator)
    {
      m_instGenerator = generator;
    }
    /* 
     * return process intance generator
     */
    public ProcessInstanceGenerator getProcessInstanceGenerator()
    {
      return m_instGenerator;
    }
}

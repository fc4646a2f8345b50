package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.ProcessChangeEventManager;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.engine.StopTokenProcessing;
import com.bradetec.esb.process.model.ActionList;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A default implementation of an ActivityNode.
 * All nodes must extend this.
 *
 *
 */
public abstract class DefaultActivityNode
	implements ActivityNode
{
    /**
     * The log category and its debug flag are read once when the class loads, so a later change to
     * debug logging is not seen by nodes.
     */
    protected static XQLog s_log = XQLogImpl.getCategoryLog(32768);
    protected static boolean s_debugLogEnabled = s_log.isDebugLoggingEnabled();

	/**
	 * Both edge arrays start empty rather than null, so callers can loop over them before any edge
	 * has been added.
	 */
	protected ActivityEdge[] m_incomingEdges = new DefaultActivityEdge[0];
	protected ActivityEdge[] m_outgoingEdges = new DefaultActivityEdge[0];

	protected String m_id;
    protected String m_displayName;
	protected ActivityGroup m_parent;
	protected ActionList m_onEntry;
	protected ActionList m_onExit;
	protected MainProcess m_process;

	/**
	 * Constructor for DefaultActivityNode.
	 */
	protected DefaultActivityNode(String id, ActivityGroup parent)
	{
		super();
        m_id = id;
        // The display name falls back to the id, so toString and getName never show null unless
        // setDisplayName is given null.
        m_displayName = id;    // Ready for the case when setDisplayName isn't called.
		setParent(parent);
	}

    public String getDisplayName()
    {
        return m_displayName;
    }

    public final void setDisplayName(String name)
    {
        m_displayName = name;
    }

	/**
	 * Sets the parent.
	 *
	 * @param parent The parent to set
	 */
	public final void setParent(ActivityGroup parent)
	{
		m_parent = parent;
		if (parent != null)
		{
		    // The owning process is only taken from a non-null parent; a node built with a null
		    // parent keeps a null process, and activate and deactivate then fail when they read
		    // its global actions.
		    m_process = parent.getParentProcess();
		}
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getIncomingEdges()
	 */
	public ActivityEdge[] getIncomingEdges()
	{
		return m_incomingEdges;
	}

	/**
	 * Each add copies the array and grows it by one, so adding n edges costs n squared copies;
	 * arrays handed out earlier by getIncomingEdges keep the old contents.
	 */
	public void addIncomingEdge(ActivityEdge activityEdge)
	{
		// copy the existing edges into a new array that accepts
		// one additional element
		ActivityEdge[] existingEdges = m_incomingEdges;
		int exitingLength = existingEdges.length;
		m_incomingEdges = new ActivityEdge[exitingLength + 1];
		for (int i = 0; i < exitingLength; i++)
		{
			m_incomingEdges[i] = existingEdges[i];
		}
		// add the new edge to the end of the array
		m_incomingEdges[exitingLength] = activityEdge;
	}
    
    /**
     * 
     * @param edgeToRemove
     * @see ActivityNode#removeIncomingEdge(ActivityEdge)
     */
    public void removeIncomingEdge(ActivityEdge edgeToRemove)
    {
        List<ActivityEdge> edges = new ArrayList<ActivityEdge>();
        
        // rebuild the list of incoming edges
        for(int i = 0; i < m_incomingEdges.length; i++)
        {
            ActivityEdge edge = m_incomingEdges[i];
            // Edges are matched by id, not by identity, so every edge sharing the removed edge's
            // id is dropped, and a missing id leaves the array unchanged.
            if(!edge.getId().equals(edgeToRemove.getId()))
            {
                edges.add(edge);   
            }
        }
              
        m_incomingEdges = edges.toArray(new ActivityEdge[edges.size()]);
    }

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getOutgoingEdges()
	 */
	public ActivityEdge[] getOutgoingEdges()
	{
		return m_outgoingEdges;
	}

	/**
	 * @param activityEdge
	 * @see ActivityNode#addOutgoingEdge(ActivityEdge)
	 */
	public void addOutgoingEdge(ActivityEdge activityEdge)
	{
		// copy the existing edges into a new array that accepts
		// one additional element
		ActivityEdge[] existingEdges = m_outgoingEdges;
		// Example: with two edges, a three-slot array is built, the two edges go to slots 0 and 1,
		// and the new edge goes to slot 2.
		int existingLength = existingEdges.length;
		m_outgoingEdges = new ActivityEdge[existingLength + 1];
		for (int i = 0; i < existingLength; i++)
		{
			m_outgoingEdges[i] = existingEdges[i];
		}
		// add the new edge to the end of the array
		m_outgoingEdges[existingLength] = activityEdge;
	}
    
    /**
     * 
     * @param edgeToRemove
     * @see ActivityNode#removeOutgoingEdge(ActivityEdge)
     */
    public void removeOutgoingEdge(ActivityEdge edgeToRemove)
    {
        List<ActivityEdge> edges = new ArrayList<ActivityEdge>();
        
        // rebuild the list of outgoing edges
        for(int i = 0; i < m_outgoingEdges.length; i++)
        {
            ActivityEdge edge = m_outgoingEdges[i];
            // As with incoming edges, removal is by id; a null id on an existing edge throws
            // NullPointerException here.
            if(!edge.getId().equals(edgeToRemove.getId()))
            {
                edges.add(edge);   
            }
        }
              
        m_outgoingEdges = edges.toArray(new ActivityEdge[edges.size()]);
    }

    /**
     * @see com.bradetec.esb.process.model.ActivityNode#getId()
     */
    public String getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_displayName;
    }

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#offerIncoming(com.bradetec.esb.process.model.Token)
	 */
	public void offerIncoming(Token token)
	{
	    if(s_debugLogEnabled)
        {
            s_log.logDebug("Token offered to: " + m_id + " for instance: " + token.getProcessInstance().getPID());
        }
	    
		Token outputToken = null;
		try
		{
			// Activation runs the entry actions and marks the node active before execute, so the
			// node is recorded as active while its body runs.
			if (!activate(token))
		    {
		        throw new EngineException("Cannot activate node " + this);
		    }
			outputToken = execute(token);
            if (outputToken != null)
            {
                // A token returned by execute is moved to this node before it is queued; a null
                // result is still passed to enqueueToken.
                outputToken.changeOwnership(this, false);
            }
			XQContainer.getProcessEngine().enqueueToken(outputToken);
		}
		catch (StopTokenProcessing e)
		{
			// this is a signal to stop processing this token.
			// just let the execution of this token stop.
		}
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#passivate(com.bradetec.esb.process.model.Token)
	 */
	public void passivate(Token token)
	{
		// by default this is a no-op.
		// Derived nodes should override this and do necessary passivating.
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#activate(com.bradetec.esb.process.model.Token)
	 */
	public boolean activate(Token token)
	{
		// The node's own entry actions run before the process-wide entry actions.
		executeActionList(m_onEntry, m_process.getGlobalOnEntryAction(), token);

		// report this node's activation to the process instance so that the
		// instance knows that this node is currently active
		token.getProcessInstance().setActiveNode(this, token);

        // Fire a process event indicating the activation of this node
        ProcessChangeEventManager processChangeMgr =
            XQContainer.getProcessEngine().getProcessChangeEventManager();
        processChangeMgr.activityStarted(token, this);

		return true;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#execute(com.bradetec.esb.process.model.Token)
	 */
	public abstract Token execute(Token token);

    public void offerOutgoing(Token token)
    {
        try
        {
            // check if deactivation can be performed
            if (!deactivate(token))
            {
                return;
            }
            // determine the next set of edges to fire
            List<ActivityEdge> fireableEdges = getFireableEdges(token);

            // if no edges can accept the token
            if (fireableEdges == null || fireableEdges.size() <= 0)
            {
                // pass it on to the out-of-band token handler, if any
                handleOutOfBandToken(token);
                return;
            }
            // check if it is an RME token or a fault token
            if (token.isTokenOfType(Token.Type.RME, false) || token.isTokenOfType(Token.Type.FAULT, false))
            {
                handleOutOfBandToken(token);
                return;
            }
            // place the token on every fireable edge: the first edge gets
            // the original token, every further edge gets a clone of it.
            for (int i = 0; i < fireableEdges.size(); i++)
            {
                ActivityEdge selectedEdge = fireableEdges.get(i);
                if (s_debugLogEnabled)
                {
                    s_log.logDebug("Token offered from: " + m_id + " to edge: " + selectedEdge.getId()
                            + " for instance: " + token.getProcessInstance().getPID());
                }

                // Only the first edge gets the original token; every other branch gets its own
                // clone so branches do not share one token object.
                if (i > 0)
                {
                    selectedEdge.place((Token)token.clone());
                }
                else
                {
                    selectedEdge.place(token);
                }
            }
        }
        catch (Throwable e)
        {
            // rethrow exception unchanged, without wrapping it.
            throw rethrow(e);
        }
    }

    /**
     * Passes a token that cannot be routed normally (RME/Fault token, or no
     * fireable edge) to the process's out-of-band token handler, if one is defined.
     * @param token the token being offered.
     */
    public void handleOutOfBandToken(Token token)
    {
        // With no handler set, the token is dropped without any error.
        if (m_process.getOutOfBandTokenHandler() != null)
        {
            m_process.getOutOfBandTokenHandler().handleOutOfBandToken(this, token);
        }
    }

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getFireableEdges(com.bradetec.esb.process.model.Token)
	 */
	public List<ActivityEdge> getFireableEdges(Token token)
	{
        // Returns null, not an empty list, when no guard accepts the token; callers must check for
        // both.
        List<ActivityEdge> fireableEdges = null;

		// determine which edges to fire
		for (int i = 0; i < m_outgoingEdges.length; i++)
		{
			if (m_outgoingEdges[i].evaluateGuard(token))
			{
                if(s_debugLogEnabled)
                {
                    s_log.logDebug( "The outgoing edge " + m_outgoingEdges[i].getId() +
						   " can process message for instance " + token.getProcessInstance().getPID());
                }
				if (fireableEdges == null)
                {
                    fireableEdges = new ArrayList<ActivityEdge>();
                }
                fireableEdges.add(m_outgoingEdges[i]);
			}
            else
            {
                if(s_debugLogEnabled)
                {
                    s_log.logDebug( "The outgoing edge " + m_outgoingEdges[i].getId() +
    						   " rejected the token for instance: " + token.getProcessInstance().getPID());
                }
            }
		}

		return fireableEdges;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getParentGroup()
	 */
	public ActivityGroup getParentGroup()
	{
		return m_parent;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getParentProcess()
	 */
	public MainProcess getParentProcess()
	{
		return m_process;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#setOnEntryAction(com.bradetec.esb.process.model.ActionList)
	 */
	public void setOnEntryAction(ActionList onEntry)
	{
		m_onEntry = onEntry;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getOnEntryAction()
	 */
	public ActionList getOnEntryAction()
	{
		return m_onEntry;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#setOnExitAction(com.bradetec.esb.process.model.ActionList)
	 */
	public void setOnExitAction(ActionList onExit)
	{
		m_onExit = onExit;
	}

	/**
	 * @see com.bradetec.esb.process.model.ActivityNode#getOnExitAction()
	 */
	public ActionList getOnExitAction()
	{
		return m_onExit;
	}
    
    /**
     * Deactivates the node
     * 
     * @param token the token being processed by a node
     * @return true if the node was deactivated; false on failure
     */
    public boolean deactivate(Token token)
    {
        if(s_debugLogEnabled)
        {
            s_log.logDebug("Deactivate called on " + m_id);
        }
        // Node exit actions run first, then the process-wide exit actions, matching the order used
        // on entry.
        executeActionList(m_onExit, m_process.getGlobalOnExitAction(), token);

        ProcessInstance procInst = token.getProcessInstance();
        procInst.removeActiveNode(this, token);

        // Fire a process event indicating the close of this node
        ProcessChangeEventManager processChangeMgr =
            XQContainer.getProcessEngine().getProcessChangeEventManager();
        processChangeMgr.activityClosed(token, this);

        // This base version always returns true; subclasses may return false to make offerOutgoing
        // stop without routing.
        return true;
    }

	/**
	 * Executes the given action list
	 *
	 * @param actnList    the action list to be executed
	 * @param globalActnList any global actions for this node type
	 * @param token   the token that carries the process instance
	 *                under whose context this action list will
	 *                be executed.
	 */
	public void executeActionList(ActionList actnList, ActionList globalActnList, Token token)
	{
        if(actnList != null)
            actnList.execute(token, this, null);

        if(globalActnList != null)
            globalActnList.execute(token, this, null);

	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// The parent group's id is the prefix, or a fixed placeholder when the node has no parent.
		return ( m_parent == null ? "ProcessNameNotSpecified" : m_parent.getId()) + "." + m_displayName;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
    {
        // The unchecked cast lets any throwable leave through a method that declares none; the
        // return type exists only so callers can write throw rethrow(e).
        throw (T)e;
    }
}

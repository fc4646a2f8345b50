/*
 * Runs a named, typed list of actions in insertion order against a token, with either a node or an
 * edge as the target. The type, set at construction or through setTypeStr, is passed to every
 * action, so each action can tell which hook invoked it.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActionList;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * This is just a helper that allows to execute associated action with the given level.
 * It holds the list of associated actions. 
 */
public class DefaultActionList implements ActionList
{
    /**
     * Shared by all lists; the debug check is made on every execute call, so a change of log level
     * takes effect at once.
     */
    private static XQLog m_log = XQLogImpl.getCategoryLog(32768);
    
    private Action.Type        m_type;
    private String          m_id;
    /**
     * Starts empty. setActions replaces it with the caller's own list, which from then on is read
     * and changed directly.
     */
    private List<Action>  m_actions  = new ArrayList<Action>(2);
    
    public DefaultActionList() {
    }

    public DefaultActionList(String id, Action.Type type) {
        m_id    = id;
        m_type  = type;
    }
        
    public void addAction(Action action) {
        m_actions.add(action);
    }

    /**
     * List.remove removes only the first equal occurrence.
     */
    public void removeAction(Action action) {
        m_actions.remove(action);
    }
    
    public List<Action> getActions() {
        return m_actions;
    }
    
    public void setActions(List<Action> actions) {
        m_actions = actions;
    }
    
    public void execute(Token token, ActivityNode targetNode, ActivityEdge targetEdge) {
        if (m_log.isDebugLoggingEnabled()) {
            // Nodes pass themselves with a null edge, and edges pass themselves with a null node,
            // so the log names whichever target is set.
            m_log.logDebug("Executing Action list `" + this.m_type + "` on " + (targetNode != null ? targetNode.getDisplayName() : targetEdge));
        }
        
        // The size is read again on each pass, so an action added during the run is also executed.
        // An exception from one action stops the remaining ones.
        for (int i=0; i!= m_actions.size(); ++i) {
            Action action = m_actions.get(i);

            action.execute(token, m_type, targetNode, targetEdge);
        }
    }

    public String getId() {
        return m_id;
    }
    
    public void setId(String id) {
        m_id = id;
    }
    
    /**
     * Throws NullPointerException when no type was set, as after the no-argument constructor.
     */
    public String getTypeStr() {
        return m_type.toString();
    }

    public void setTypeStr(String type) {
        // valueOf needs the exact constant name; any other string throws IllegalArgumentException.
        m_type = Action.Type.valueOf(type);
    }    

    
}

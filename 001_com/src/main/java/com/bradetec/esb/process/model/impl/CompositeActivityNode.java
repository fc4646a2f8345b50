/*
 * Holds a group of child nodes, nested groups and edges, each in its own map keyed by id, and runs
 * as a single node whose execute step hands the token to the group's start node. Registering an
 * edge here also wires it into its source's outgoing and its destination's incoming lists, so the
 * graph is built through this class. Removing an edge undoes that wiring. getAllNodes walks nested
 * groups depth-first to list every node below this one. The start node must be set before the
 * first token arrives.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.GroupEndNode;
import com.bradetec.esb.process.model.GroupStartNode;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.esb.process.model.Token;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Composite node class provides containment behaviour for activity nodes 
 */
public class CompositeActivityNode extends DefaultExecutableNode implements ActivityGroup, ExecutableNode 
{
    /**
     * Start node that execute forwards every token to. It must be set through setInitialNode
     * before execute runs; otherwise the assert fails when assertions are enabled, or a
     * NullPointerException follows.
     */
    protected GroupStartNode                 m_initialNode;
    /**
     * Nested groups keyed by id; adding a group whose id is already present replaces the earlier
     * one.
     */
    protected Map<String, ActivityGroup>     m_activityGroups   = new HashMap<String, ActivityGroup>(2);
    /**
     * Direct children only, keyed by id, so a second node with an existing id silently replaces
     * the first. Nodes inside nested groups are reached through getAllNodes.
     */
    protected Map<String, ActivityNode>      m_activityNodes    = new HashMap<String, ActivityNode>();
    /**
     * Edges registered in this group, keyed by id; unlike nodes, a duplicate id is rejected by
     * addActivityEdge.
     */
    protected Map<String, ActivityEdge>      m_edges            = new HashMap<String, ActivityEdge>();
    protected GroupEndNode                   m_endNode;
    
    public CompositeActivityNode(String id, ActivityGroup parent)
    {
        super(id, parent);
    }    
    
    public Token execute(Token token) {
        // just forward to the initial child node
        assert m_initialNode != null;
        
        // The token's owner is switched to the start node before the start node is offered the
        // token.
        token.changeOwnership(m_initialNode, false);
        m_initialNode.offerIncoming(token);
        
        // The token continues inside the group, so there is no output token;
        // DefaultActivityNode.offerIncoming skips the ownership change when the result is null.
        return null;
   }
    
    public void addActivityNode(ActivityNode activityNode) {
        // A node that contains itself would make getAllNodes recurse without end.
        if (this.equals(activityNode)) {
            throw new ProcessModelException("Cannot add itself as the child node");
        }
        
        m_activityNodes.put(activityNode.getId(), activityNode);
    }

    public ActivityNode getActivityNode(String nodeId) {
        return m_activityNodes.get(nodeId);
    }
    
    public ActivityEdge getActivityEdge(String id) {
        return m_edges.get(id);
    }

    /**
     * The start node is also registered as a child unless a node with that id is already present,
     * so getChildNodes and getAllNodes include it.
     */
    public void setInitialNode(GroupStartNode initialActivityNode) {
        m_initialNode = initialActivityNode;
        
        if (getActivityNode(initialActivityNode.getId()) == null) {
            addActivityNode(initialActivityNode);
        }
    }
    
    public GroupStartNode getInitialNode() {
        return m_initialNode;
    }

    /**
     * As with the start node, the end node joins the children unless its id is already taken.
     */
    public void setEndNode(GroupEndNode endNode) {
        m_endNode = endNode;
        
        if (getActivityNode(endNode.getId()) == null) {
            addActivityNode(endNode);
        }
    }

    public GroupEndNode getEndNode() {
        return  m_endNode;
    }

    
    public void addActivityGroup(ActivityGroup activityGroup) {
        // This check runs only when assertions are enabled, whereas addActivityNode always throws
        // for the same case.
        assert !this.equals(activityGroup) : "Cannot add itself as the child node";

        m_activityGroups.put(activityGroup.getId(), activityGroup);
        
        // Only composite groups also enter the node map. Their own children stay inside them and
        // are reached by the recursion in getAllNodes.
        if (activityGroup instanceof CompositeActivityNode) {
            // add just the top level, can walk below
            addActivityNode(activityGroup);
        }
    }
    
    /**
     * Returns the map's live values view, so later additions and removals show through it.
     */
    public Collection<ActivityNode> getChildNodes() {
        return m_activityNodes.values();
    }

    /**
     * recursively descend through the activity groups, collecting all child ActivityNodes
     */
    public Collection<ActivityNode> getAllNodes() {
        // Example: this group holds node A and composite C, and C holds B; the result is A, C, B
        // or C, B, A. Sibling order follows HashMap iteration, but a group always comes just
        // before its own descendants.
        List<ActivityNode> allNodes = new ArrayList<ActivityNode>();
        addChildNodes(this, allNodes);
        return allNodes;
    }

    private static void addChildNodes(ActivityGroup group, List<ActivityNode> resultList)
    {
        Collection<ActivityNode> c_nodes = group.getChildNodes();
        
        for(ActivityNode node : c_nodes) {
            resultList.add(node);

            // Recursion applies to any child that is an ActivityGroup, not only to composites.
            if (node instanceof ActivityGroup) {
                addChildNodes((ActivityGroup)node, resultList);
            }
        }
    }
    
    public ActivityGroup getActivityGroup(String id) {
        return m_activityGroups.get(id);
    }

    public void removeActivityGroup(ActivityGroup activityGroup) {
        m_activityGroups.remove(activityGroup.getId());
    }
    
    public void removeActivityNode(ActivityNode activityNode) {
        m_activityNodes.remove(activityNode.getId());
    }
    
    public void addActivityEdge(ActivityEdge edge) {
        // A duplicate id fails before anything changes, so a rejected edge leaves the map and both
        // end nodes untouched.
        ActivityEdge e = m_edges.get(edge.getId());
        
        if (e != null) {
            throw new ProcessModelException("Activity edge " + edge.getId() + " already exists");                
        }
        
        m_edges.put(edge.getId(), edge);

        String desc = "";
        // Either end may be null and is then skipped, but the edge still stays in the map.
        if (edge.getSource() != null) {
            desc = " from: '" + edge.getSource().getId() + "' ";
            edge.getSource().addOutgoingEdge(edge);
        }
        
        if (edge.getDestination() != null) {
            desc = desc + " to: '" + edge.getDestination().getId() + "' ";
            edge.getDestination().addIncomingEdge(edge);
        }
    }
    
    public void removeActivityEdge(ActivityEdge edge) {
        // Only an edge that was registered here is unlinked from its end nodes; removing an
        // unknown edge does nothing.
        ActivityEdge e = m_edges.remove(edge.getId());
        
        if (e != null) {
            if (edge.getSource() != null) {
                edge.getSource().removeOutgoingEdge(edge);
            }
            
            if (edge.getDestination() != null) {
                edge.getDestination().removeIncomingEdge(edge);
            }
            
            // s_debugLogEnabled is read once when the class loads.
            if (s_debugLogEnabled) {
                s_log.logDebug("Removing Activity Edge: " + edge.getId());
            }
        }
    }
}

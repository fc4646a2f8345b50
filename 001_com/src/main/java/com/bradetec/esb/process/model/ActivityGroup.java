package com.bradetec.esb.process.model;

import java.util.Collection;

/**
 * Node holding its own subgraph, bounded by a group start node and a group end node.
 */
public interface ActivityGroup extends ActivityNode
{
    public void setInitialNode(GroupStartNode initialNode);
    public GroupStartNode getInitialNode();
    
    public void setEndNode(GroupEndNode endNode);   
    public GroupEndNode getEndNode();

    public void addActivityNode(ActivityNode activityNode);
    public void addActivityGroup(ActivityGroup activityGroup);
    public void removeActivityNode(ActivityNode activityNode);
    public void removeActivityGroup(ActivityGroup activityGroup);
    
    public ActivityNode getActivityNode(String id);
    public ActivityGroup getActivityGroup(String id);
    
    public void addActivityEdge(ActivityEdge edge);
    public void removeActivityEdge(ActivityEdge edge);
    
    /**
     * Scope for this group's variables and its fault handler.
     */
    public Scope getScope();
    /**
     * Returns all child ActivityNode instances of this process. Recursion is not performed 
     * beyond this process...i.e. nested ActivityGroups are simply added to the list 
     * if they are found.
     *  
     * @return collection of ActivityNode instances
     */
    public Collection<ActivityNode> getChildNodes();
    
    /**
     * Returns all ActivityNode instances of this process. Recursion is performed 
     * beyond this process... i.e. nested ActivityGroups are traversed their child nodes added into the
     * collection <b>before</b> the ActivityGroup.
     *  
     * @return collection of ActivityNode instances
     */
    public Collection<ActivityNode> getAllNodes();

}

/*
 * Maps fault type strings to the activity nodes that handle them, with a default clause, for a
 * target node and scope. Each lookup also takes the current token.
 */
package com.bradetec.esb.process.model;

public interface FaultHandler
{
    public ExecutableNode getTarget();
    public Scope getScope();
    
    public void addCatchClause(String faultType, ActivityNode faultActivity);
    public void setDefaultCatchClause(ActivityNode faultActivity);
    public CatchClause getCatchClause(String faultType, Token token);
    
    public ActivityNode getFaultHandlerActivityNode(String faultType, Token token);
    
    /**
     * Pairs one fault type with the node that handles it. A null fault type is shown as catching
     * any fault.
     */
    static class CatchClause
    {
        private String m_faultType;
        private ActivityNode m_faultActivity;
        
        public CatchClause(String faultType, ActivityNode target)
        {
            m_faultType = faultType;
            m_faultActivity = target;
        }
        
        public String getFaultType()
        {
            return m_faultType;
        }
        
        public ActivityNode getActivityNode(Token token)
        {
            // The token is not used here, so the same node is returned for every token.
            return m_faultActivity;
        }
        
        public String toString()
        {
            return "Catch '" + (m_faultType==null?"any fault":m_faultType) + "' and handle with '" + m_faultActivity.getId() + "'";
        }
        
        public String getSerializationString()
        {
            // Uses the node's display name, whereas toString uses its id.
            return "endpoint_ref='" + m_faultActivity.getDisplayName() + "' type='PROCESS'";
        }

    }
}

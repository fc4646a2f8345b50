/*
 * Carries data and bookkeeping between activity nodes of a process instance: the node it came
 * from, an optional destination, a property map and a bit mask of type tags. Nodes hand tokens on
 * with changeOwnership, which either relabels this token or works on a shallow copy; both paths
 * reset the cached id. The id is derived lazily from the source node's id, and type tags are
 * added, removed and tested as bits of one int.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;

import java.util.HashMap;
import java.util.Map;

public class DefaultToken implements Token, Cloneable {

    /**
     * Cached id; null means it is recomputed from the source node on the next getTokenId call.
     */
    protected String m_tokenId;
    protected ActivityNode m_fromActivityNode;
    protected ActivityNode m_toActivityNode;
    protected ProcessInstance m_procInst;
    protected Object m_data;
    /**
     * Created on the first setProperty; null means no properties.
     */
    private Map<String, Object> m_properties;
    /**
     * Bit set of Type masks; it starts with only the DATA bit.
     */
    private int m_typeMask;

    public DefaultToken(ActivityNode fromActivityNode, ProcessInstance procInst, Object data) {
        m_typeMask = Type.DATA.mask;
        this.m_fromActivityNode = fromActivityNode;
        this.m_procInst = procInst;
        this.m_data = data;
    }

    public Token changeOwnership(ActivityNode fromNode) {
        // The one-argument form always copies the token before relabeling it.
        return changeOwnership(fromNode, true);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#changeOwnership(com.bradetec.esb.process.model.ActivityNode, boolean)
     */
    @Override
	public Token changeOwnership(ActivityNode fromNode, boolean clone) {
        DefaultToken token = this;
        if (clone) {
            // The clone is shallow: the data and process instance are shared with the original;
            // the properties map is copied.
            token = (DefaultToken) token.clone();
            if (m_properties != null) {
                // Without this copy the clone would share the map, and a property set on one token
                // would show on the other.
                token.m_properties = new HashMap<>(m_properties);
            }
        }
        token.m_fromActivityNode = fromNode;
        // Clearing the id makes getTokenId rebuild it from the new source node: a token with id
        // "a" that moves to node "b" then reports "b".
        token.m_tokenId = null;
        return token;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getFromActivityNode()
     */
    @Override
	public ActivityNode getFromActivityNode() {
        return m_fromActivityNode;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getTokenId()
     */
    @Override
	public String getTokenId() {
        return (m_tokenId != null) ? m_tokenId : createTokenID();
    }

    protected String createTokenID() {
        // Uses the source node's id directly, so two tokens from the same node share an id; with
        // no source node the id is an empty string.
        m_tokenId = (m_fromActivityNode == null) ? "" : m_fromActivityNode.getId();
        return m_tokenId;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getData()
     */
    @Override
	public Object getData() {
        return m_data;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getDestinationNode()
     */
    @Override
	public ActivityNode getDestinationNode() {
        return m_toActivityNode;
    }

    @Override
	public Object clone() {
        try {
            // Shallow field copy: the properties map, destination and type mask are carried over,
            // and the map stays shared until changeOwnership replaces it.
            DefaultToken clonedToken = (DefaultToken) super.clone();
            return clonedToken;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class is Cloneable; it is wrapped only to satisfy the
            // checked exception.
            throw new RuntimeException(e);
        }
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#setProcessInstance(P)
     */
    @Override
	public <P extends ProcessInstance> void setProcessInstance(P procInst) {
        this.m_procInst = procInst;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#setProperty(java.lang.String, java.lang.Object)
     */
    @Override
	public void setProperty(String name, Object value) {
        if (m_properties == null) {
            // Starts with a small initial capacity of 3, and the map grows as needed.
            m_properties = new HashMap<>(3);
        }
        m_properties.put(name, value);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getProperty(java.lang.String)
     */
    @Override
	public Object getProperty(String name) {
        return (m_properties == null) ? null : m_properties.get(name);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#removeProperty(java.lang.String)
     */
    @Override
	public Object removeProperty(String name) {
        return (m_properties != null) ? m_properties.remove(name) : null;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#removeAllProperties()
     */
    @Override
	public void removeAllProperties() {
        // Clearing the map before dropping the reference also empties it for any token made by
        // clone() directly, because that token shares the same map.
        if (m_properties != null) {
            m_properties.clear();
        }
        m_properties = null;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#setSourceNode(com.bradetec.esb.process.model.ActivityNode)
     */
    @Override
	@Deprecated
    public void setSourceNode(ActivityNode sourceNode) {
        setFromActivityNode(sourceNode);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#setFromActivityNode(com.bradetec.esb.process.model.ActivityNode)
     */
    @Override
	public void setFromActivityNode(ActivityNode sourceNode) {
        m_fromActivityNode = sourceNode;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#setDestinationNode(com.bradetec.esb.process.model.ActivityNode)
     */
    @Override
	public void setDestinationNode(ActivityNode destNode) {
        m_toActivityNode = destNode;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#tagType(com.bradetec.esb.process.model.Token.Type)
     */
    @Override
	public void tagType(Type type) {
        // Adds the mask only when none of its bits are set yet. For example, mask 1 tagged with a
        // type of mask 4 becomes 5, and tagging that type again leaves 5.
        if ((type.mask & m_typeMask) == 0) {
            m_typeMask += type.mask;
        }
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#unTagType(com.bradetec.esb.process.model.Token.Type)
     */
    @Override
	public void unTagType(Type type) {
        // Subtracts the mask only when some of its bits are set, so untagging an absent type does
        // nothing. For example, 5 untagged by mask 4 becomes 1.
        if ((type.mask & m_typeMask) > 0) {
            m_typeMask -= type.mask;
        }
    }

    public boolean isTokenOfType(Type type) {
        return isTokenOfType(type, false);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getTag()
     */
    @Override
	public int getTag(){
    		return m_typeMask;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#isTokenOfType(com.bradetec.esb.process.model.Token.Type, boolean)
     */
    @Override
	public boolean isTokenOfType(Type type, boolean removeTag) {
        boolean isTypeTagged = ((m_typeMask & type.mask) > 0);
        // if user wants to clean up type tag on current token
        // in order to mark it as one-time used
        if (isTypeTagged && removeTag) {
            unTagType(type);
        }

        return isTypeTagged;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#getProcessInstance()
     */
	@Override
	public ProcessInstance getProcessInstance() {
        return m_procInst;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Token#setData(java.lang.Object)
     */
	@Override
	public void setData(Object data) {
		m_data = data;
		
	}
    
}

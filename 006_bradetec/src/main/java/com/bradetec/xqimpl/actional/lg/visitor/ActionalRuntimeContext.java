package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.lg.interceptor.sdk.ClientInteraction;
import com.actional.lg.interceptor.sdk.ServerInteraction;
import com.actional.lg.interceptor.sdk.SiteStub;
import com.bradetec.esb.visitor.ESBVisitorContext;

/**
 * Maintain the runtime context for the thread that is processing a message. 
 * The runtime context provides the parent of Actional's server Interaction stub.
 */
public class ActionalRuntimeContext implements ESBVisitorContext
{
    private SiteStub            m_parentSiteStub;
    private ServerInteraction   m_currentSI;
    private ClientInteraction   m_currentCI;
    private String              m_lgManifest;
    private boolean             m_receivedFromJMS;

    //
    // NGSO value saved from a received request, to be used again
    // when the reply is sent.
    //
    private String              m_replyToNGSO;
    
    //
    // Whether trust has been checked, and its result.
    //
    private boolean             m_trustChecked;
    private boolean             m_trusted;
    
    /**
     * Set the parent server interaction stub that the initial
     * LG interaction should use as a parent.
     * 
     * @param siteStub  The stub to be used...
     */
    public void setParentServerInteractionStub(SiteStub siteStub) { 
        m_parentSiteStub = siteStub; 
    }

    /**
     * Returns the parent server interaction stub.
     * 
     * @return the parent site stub, or null if none was set
     */
    public SiteStub getParentServerInteractionStub() {
        return m_parentSiteStub;
    }
    
    /**
     * Package-private so only this package's visitor code can change the current interactions.
     */
    void setCurrentServerInteraction(ServerInteraction previousSI) {
        this.m_currentSI = previousSI;
    }
    
    public ServerInteraction getCurrentServerInteraction() {
        return m_currentSI;
    }
    
    void setCurrentClientInteraction(ClientInteraction previousCI) {
        this.m_currentCI = previousCI;
    }

    public ClientInteraction getCurrentClientInteraction() {
        return this.m_currentCI;
    }

    ClientInteraction getCurrentClientInteractionAndRemoveFromContext() {
        ClientInteraction ci = this.m_currentCI;
        this.m_currentCI = null;
        return ci;
    }

    void setActionalManifest(String lgManifest) {
        this.m_lgManifest = lgManifest;
    }
    
    public String getActionalManifest() {
        return this.m_lgManifest;
    }

    /**
     * Allows flagging if the message was received from JMS.
     */
    public void setReceivedFromJms(boolean recvJMS) {
        this.m_receivedFromJMS = recvJMS;
    }

    /**
     * If the message was received from JMS.
     */
    public boolean getReceivedFromJms() {
        return m_receivedFromJMS;
    }
    
    /**
     * Shallow copy: the clone shares the stub and interaction objects. Returns null if cloning is
     * refused; the class does not declare Cloneable.
     */
    public Object clone() {
        Object cloned;
        try {
            cloned = super.clone();
        }
        catch (CloneNotSupportedException e) {
            cloned = null;
        }
        return cloned;
    }
    
    /**
     * The NGSO to use for the reply.
     * @return the saved NGSO, or null
     */
    public String getReplyToNGSO() {
        return m_replyToNGSO;
    }
    /**
     * Saved on request receipt and read back when the reply is sent.
     */
    public void setReplyToNGSO(String ngso) {
        m_replyToNGSO = ngso;
    }
    
    /**
     * Set together with setTrustVerificationStatus so the status is read only after a check.
     */
    final void setTrustCheckPerformed(boolean checked) {
        m_trustChecked = checked;
    }
    
    public boolean getTrustCheckPerformed() {
        return m_trustChecked;
    }
    
    final void setTrustVerificationStatus(boolean trusted) {
        m_trusted = trusted;
    }
    
    public boolean getTrustVerificationStatus() {
        return m_trusted;
    }
}

/*
 * Top-level process definition: a composite activity node with no parent that owns the "global"
 * scope and points to itself as its process. It holds the process name, version and definition
 * location, an optional handler for out-of-band tokens, and the global entry and exit action
 * lists. initiate starts a run by handing the token to the initial node and then relabeling it as
 * coming from the process.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.OutOfBandTokenHandler;
import com.bradetec.esb.process.model.ActionList;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.InitialNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;

public class DefaultMainProcess extends CompositeActivityNode implements MainProcess {

    protected String m_processName;
    protected int m_processVersion;
    protected String m_definitionLocation;
    protected OutOfBandTokenHandler m_outOfBandTokenHandler;
    protected ActionList m_globalOnEntry;
    protected ActionList m_globalOnExit;

    public DefaultMainProcess(String processName, int version, String definitionLocation) {
        // A null parent group marks this as the highest group, and setParentGroup below keeps it
        // that way.
        super(processName, null);
        this.m_processName = processName;
        this.m_processVersion = version;
        m_scope = new DefaultScope("global");
        // The process node is its own process, since nothing encloses it.
        m_process = this;
        m_definitionLocation = definitionLocation;
    }

	public void setParentGroup(ActivityGroup parentGroup) {
        // Stores nothing: with assertions enabled, any non-null parent fails the assert; otherwise
        // the call is silently ignored.
        assert parentGroup == null : "A process cannot have a parent group as it is the highest group";
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.MainProcess#getProcessName()
     */
    @Override
	public String getProcessName() {
        return m_processName;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.MainProcess#getProcessVersion()
     */
    @Override
	public int getProcessVersion() {
        return m_processVersion;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.MainProcess#getDefinitionLocation()
     */
    @Override
	public String getDefinitionLocation() {
        return m_definitionLocation;
    }

	public void registerRejectedTokenHandler(OutOfBandTokenHandler outOfBandTokenHandler) {
        m_outOfBandTokenHandler = outOfBandTokenHandler;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.MainProcess#getOutOfBandTokenHandler()
     */
    @Override
	public OutOfBandTokenHandler getOutOfBandTokenHandler() {
        return m_outOfBandTokenHandler;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.MainProcess#getGlobalOnEntryAction()
     */
    @Override
	public ActionList getGlobalOnEntryAction() {
        return m_globalOnEntry;
    }

	public void setGlobalOnEntryAction(ActionList entryAction) {
        m_globalOnEntry = entryAction;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.MainProcess#getGlobalOnExitAction()
     */
    @Override
	public ActionList getGlobalOnExitAction() {
        return m_globalOnExit;
    }

	public void setGlobalOnExitAction(ActionList exitAction) {
        m_globalOnExit = exitAction;
    }

	public Token initiate(Token initToken) {
        // Requires an initial node set on this composite; without assertions, a null one fails
        // with a NullPointerException at offerIncoming instead.
        assert m_initialNode != null && m_initialNode instanceof InitialNode;

        // With false no copy is made, so the caller's token itself is relabeled as coming from the
        // initial node before it is offered.
        initToken.changeOwnership(m_initialNode, false);
        m_initialNode.offerIncoming(initToken);

        // Relabels the token again, now as coming from the process node, and returns it to the
        // caller.
        Token nullToken = initToken.changeOwnership(this, false);

        return nullToken;
    }

}

/*
 * Maps fault types to catch clauses for one executable node and resolves a raised fault to the
 * activity node that handles it. Construction ties the handler to its target and registers it on
 * the target's scope. Clauses are then added per fault type, plus at most one default clause. A
 * lookup tries an exact fault-type match and falls back to the default clause, and
 * getFaultHandlerActivityNode turns the chosen clause into an activity node for the token.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.esb.process.model.Scope;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Map;

public class DefaultFaultHandler implements FaultHandler {

    /**
     * Fallback clause used when no typed clause matches; it is created with a null fault type and
     * can be set only once.
     */
    protected FaultHandler.CatchClause m_defaultCatchClause;
    /**
     * Created lazily on the first addCatchClause, so it stays null for a handler that has only a
     * default clause.
     */
    private Map<String, CatchClause> m_catchClauses;
    private ExecutableNode m_target;
    private static XQLog s_log = XQLogImpl.getCategoryLog(32768);

    public DefaultFaultHandler(ExecutableNode target) {
        this.m_target = target;
        // Registers this handler on the target's scope, so the target must already have a scope
        // when the handler is built.
        m_target.getScope().setFaultHandlers(this);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FaultHandler#getTarget()
     */
    @Override
	public ExecutableNode getTarget() {
        return m_target;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FaultHandler#getScope()
     */
    @Override
	public Scope getScope() {
        return m_target.getScope();
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FaultHandler#addCatchClause(java.lang.String, com.bradetec.esb.process.model.ActivityNode)
     */
    @Override
	public void addCatchClause(String faultType, ActivityNode faultHandler) {
        if (m_catchClauses == null) {
            m_catchClauses = new HashMap<String, CatchClause>();
        }
        CatchClause clause = createCatchClause(faultType, faultHandler);
        // Keyed by the clause's own fault type, so adding a second clause for the same type
        // replaces the first.
        m_catchClauses.put(clause.getFaultType(), clause);
        if (s_log.isDebugLoggingEnabled()) {
            s_log.logDebug("Adding catch clause "  + clause);
        }
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FaultHandler#setDefaultCatchClause(com.bradetec.esb.process.model.ActivityNode)
     */
    @Override
	public void setDefaultCatchClause(ActivityNode faultHandler) {
        // A second default clause is rejected with a ProcessModelException rather than replacing
        // the first.
        if (m_defaultCatchClause != null) {
            throw new ProcessModelException("A default catch clause has already been defined for" + m_target.getId());
        }
        m_defaultCatchClause = createCatchClause(null, faultHandler);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FaultHandler#getCatchClause(java.lang.String, com.bradetec.esb.process.model.Token)
     */
    @Override
	public CatchClause getCatchClause(String faultType, Token token) {

        FaultHandler.CatchClause fh = null;
        if (m_catchClauses != null && m_catchClauses.size() > 0) {
            fh = m_catchClauses.get(faultType);
        }
        // The token plays no part in the lookup. With a clause for "A" only, a lookup of "B"
        // returns the default clause, which is null if none was set.
        return fh == null ? m_defaultCatchClause : fh;
    }

    public FaultHandler.CatchClause getDefaultCatchClause() {
        return m_defaultCatchClause;
    }

    /**
     * Single factory for both typed and default clauses, so a subclass can override it to supply
     * its own clause type.
     */
    protected FaultHandler.CatchClause createCatchClause(String faultType, ActivityNode faultHandler) {
        return new CatchClause(faultType, faultHandler);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FaultHandler#getFaultHandlerActivityNode(java.lang.String, com.bradetec.esb.process.model.Token)
     */
	@Override
	public ActivityNode getFaultHandlerActivityNode(String faultType,
			Token token) {
		CatchClause catchClause = getCatchClause(faultType, token);
		if (catchClause != null) {
			return catchClause.getActivityNode(token);
		}
		return null;
	}

}

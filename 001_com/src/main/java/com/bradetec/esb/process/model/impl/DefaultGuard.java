/*
 * Evaluates a guard condition against a token's data. A null condition passes when the token
 * carries data, and the condition "not()" passes when it carries none; the outcome is logged at
 * debug level.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.Guard;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import org.w3c.dom.Document;

/**
 * Default implementation of a guard condition
 */
public class DefaultGuard implements Guard {

    /**
     * Null means the guard only checks that the token carries data.
     */
    protected String m_condition;
    private XQLog m_log = XQLogImpl.getCategoryLog(32768);

    protected DefaultGuard(String condition) {
        this.m_condition = condition;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Guard#toString()
     */
    @Override
	public String toString() {
        return m_condition;
    }

    protected String docName() {
        return "event-document";
    }

    protected Document getDoc(Token token) {
        Object message = token.getData();
        if (message == null) {
            return null;
        }
        return null;
    }

    protected boolean exists(Token token) {
        // Presence test used by both the null-condition and "not()" cases; any non-null data
        // counts.
        return token.getData() != null;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Guard#evaluate(com.bradetec.esb.process.model.Token)
     */
    @Override
	public boolean evaluate(Token token) {
        boolean result = false;
        if (m_condition == null) {
            result = exists(token);
        } else {
            // Compared exactly, so variants of "not()" with other spacing or case are not treated
            // as negation.
            if ("not()".equals(m_condition)) {
                result = !exists(token);
            } else {
            	getDoc(token);
            }
        }
        if (m_log.isDebugLoggingEnabled()) {
            m_log.logDebug("Guard `" + this + "` evaluates: " + result);
        }
        return result;
    }

    public static Guard create(String guardCondition) {
        // Wraps the condition string as given; a null argument yields the existence check.
        return new DefaultGuard(guardCondition);
    }

}

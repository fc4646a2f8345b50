package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQState;

/**
 * Shared base for container and service lifecycle managers, providing the action codes and
 * state-conflict reporting.
 */
public abstract class LifeCycleManagerBase implements XQLifeCycleManager
{
    /** Debug logger */
    protected XQLog m_log;

    /**
     * These values index OPS, so they must stay 0, 1, 2 and in the same order as its entries.
     */
    public static final int START_ACTION = 0;
    public static final int STOP_ACTION  = 1;
    public static final int ABORT_ACTION = 2;

    // String representation of the action constants,
    // indexed by the action value
    protected static String[] OPS = { "Start",
                                      "Stop",
                                      "Abort" };

    protected LifeCycleManagerBase(XQLog lifeCycleLog)
    {
        m_log = lifeCycleLog;
    }

    public boolean isServiceAborting()
    {
        return false;
    }

    /**
     * @return false
     */
    public boolean isContainerAborting()
    {
        return false;
    }

   /**
     * @param currentState - Current state of the 'artifact' as a XQState object
     * @param artifact - Name of the artifact with which the state change is being attempted
     * @param operation - One of {START_ACTION, STOP_ACTION, ABORT_ACTION}
     * This method is invoked in cases where one of the three possible operations cannot
     * be performed in the artifact's current state.
     * An IllegalStateException is thrown to indicate this with a detailed message.
     */
    protected void throwInvalidState(XQState currentState, String artifact, int operation)
    {
        // An operation outside 0..2 throws ArrayIndexOutOfBoundsException here instead of
        // IllegalStateException.
        throw new IllegalStateException("Cannot " + OPS[operation] + " " + artifact +
                            " as it is in" + " the " + currentState +
                            " state");
    }

    /**
     * Only a debug message is written; the caller decides what value to return.
     */
    protected void ignoreSameState(XQState currentState, String artifact, int operation)
    {
        m_log.logDebug(artifact + " is already in the " + currentState +
            " state. So this request" + " to " + OPS[operation] + " the " + artifact +
            " will be ignored.");
    }

    protected void ignoreTransientState(XQState currentState, String artifact, int operation)
    {
        m_log.logDebug(artifact + " is in the " + currentState +
                " state. So this request" + " to " + OPS[operation] + " the " + artifact +
                " will be ignored.");
    }
}

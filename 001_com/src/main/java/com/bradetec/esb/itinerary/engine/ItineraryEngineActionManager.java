/*
 * Holds the four action lists the process engine runs on node entry, node exit, process entry and
 * process exit, with plain getters and setters. setupDefaults rebuilds both process lists from
 * shared static actions, so process lists set earlier are discarded. Node lists set through the
 * setters are kept and, in a test container, the entry list is extended.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.itinerary.model.OverrideProcessFromHeadersAction;
import com.bradetec.esb.itinerary.model.PopulateProcCtxAction;
import com.bradetec.esb.itinerary.model.RunDebugAction;
import com.bradetec.esb.itinerary.model.WsRmEntryAction;
import com.bradetec.esb.itinerary.model.WsRmExitAction;
import com.bradetec.esb.process.engine.ProcessEngineActionManager;
import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActionList;
import com.bradetec.esb.process.model.impl.DefaultActionList;
import com.bradetec.xqimpl.service.XQContainer;

public class ItineraryEngineActionManager implements ProcessEngineActionManager
{
    private ActionList m_nodeEntryActions;
    private ActionList m_nodeExitActions;
    private ActionList m_processEntryActions;
    private ActionList m_processExitActions;

    /**
     * Each action is a single static instance shared by all managers and lists; in a test
     * container rdAction goes into both a node list and the process exit list.
     */
    private static Action   rdAction = new RunDebugAction();
    private static Action   wsrmEntryAction = new WsRmEntryAction();
    private static Action   wsrmExitAction = new WsRmExitAction();
    private static Action   defaultProcessCtxAction = new PopulateProcCtxAction();
    private static Action   defaultOverrideFromHdrAction = new OverrideProcessFromHeadersAction();

    public ActionList getActivityNodeEntryActionList()
    {
        return m_nodeEntryActions;
    }

    public ActionList getActivityNodeExitActionList()
    {
        return m_nodeExitActions;
    }

    public ActionList getProcessEntryActionList()
    {
        return m_processEntryActions;
    }

    public ActionList getProcessExitActionList()
    {
        return m_processExitActions;
    }

    public void setActivityNodeEntryActionList(ActionList actionList)
    {
        m_nodeEntryActions = actionList;
    }

    public void setActivityNodeExitActionList(ActionList actionList)
    {
        m_nodeExitActions = actionList;
    }

    public void setProcessEntryActionList(ActionList actionList)
    {
        m_processEntryActions = actionList;
    }

    public void setProcessExitActionList(ActionList actionList)
    {
        m_processExitActions = actionList;
    }

    /**
     * Entry and exit actions for processes are always replaced: a process takes up the WS-RM state
     * of its message on entry and ends its WS-RM sequences on exit. In a test container the debug
     * action is added to any node entry list that already exists and to the process exit list.
     */
    public void setupDefaults()
    {
        m_processEntryActions = new DefaultActionList("Process.Entry", Action.Type.ON_ENTRY);
        // Added in this order, so the context action precedes wsrmEntryAction in the list.
        m_processEntryActions.addAction(defaultProcessCtxAction);
        m_processEntryActions.addAction(wsrmEntryAction);

        m_processExitActions = new DefaultActionList("Process.Exit", Action.Type.ON_EXIT);
        m_processExitActions.addAction(wsrmExitAction);

        if (XQContainer.isTestContainer())
        {
            // A node entry list is created only when none was set, and the node exit list is never
            // touched. Because a kept list survives, calling setupDefaults again appends rdAction
            // a second time.
            if (m_nodeEntryActions == null)
                m_nodeEntryActions = new DefaultActionList("AllNodes.Entry", Action.Type.ON_ENTRY);

            m_nodeEntryActions.addAction(rdAction);

            m_processExitActions.addAction(rdAction);
        }
    }
}

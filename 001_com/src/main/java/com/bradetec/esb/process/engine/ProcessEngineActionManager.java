/*
 * Holds four action lists, one each for entering and leaving a process and for entering and
 * leaving an activity node, each with its own getter and setter.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.ActionList;

public interface ProcessEngineActionManager
{
    ActionList getProcessEntryActionList();
    void setProcessEntryActionList(ActionList processEntryActionList);

    ActionList getProcessExitActionList();
    void setProcessExitActionList(ActionList processExitActionList);

    ActionList getActivityNodeEntryActionList();
    void setActivityNodeEntryActionList(ActionList activityNodeEntryActionList);

    ActionList getActivityNodeExitActionList();
    void setActivityNodeExitActionList(ActionList activityNodeExitActionList);
}

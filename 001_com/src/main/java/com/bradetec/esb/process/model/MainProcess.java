package com.bradetec.esb.process.model;

import com.bradetec.esb.process.engine.OutOfBandTokenHandler;

/**
 * Top-level process: a group that is also executable, identified by name and version.
 */
public interface MainProcess extends ActivityGroup, ExecutableNode
{
    public String getProcessName();
    public int getProcessVersion();
    public String getDefinitionLocation();
    
    /**
     * @return the onEntryGlobal Action List for the main process
     */
    public ActionList getGlobalOnEntryAction();
    
    /**
     * @return the onExitGlobal Action List for the main process
     */
    public ActionList getGlobalOnExitAction();

    public OutOfBandTokenHandler getOutOfBandTokenHandler();
}

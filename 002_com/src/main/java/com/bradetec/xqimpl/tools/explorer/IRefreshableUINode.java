package com.bradetec.xqimpl.tools.explorer;

/**
 * A node whose UI representation can be refreshed on demand.
 */
public interface IRefreshableUINode
{
    /**
     * Redraws this node's UI from its current state.
     */
    void refreshUI();
}

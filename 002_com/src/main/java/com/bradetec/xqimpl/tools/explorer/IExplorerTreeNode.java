/*
 * Contract for explorer tree nodes that supply a status text string.
 */
package com.bradetec.xqimpl.tools.explorer;

public interface IExplorerTreeNode
{
    public abstract String getStatusText();
}

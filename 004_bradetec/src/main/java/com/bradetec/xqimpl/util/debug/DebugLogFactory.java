/*
 * Builds DebugLog objects, each a new DebugLogImpl, created with no argument, with a path name, or
 * with a path name and an append flag; the path forms pass on FileNotFoundException from
 * construction.
 */
package com.bradetec.xqimpl.util.debug;

import java.io.FileNotFoundException;

/**
 * The DebugLogFactory is used to produce implementations of the DebugLog
 * interface.
 */
public final class DebugLogFactory
{
    public DebugLog createDebugLog()
    {
        return new DebugLogImpl();
    }

    public DebugLog createDebugLog(String pathname)
        throws	FileNotFoundException
    {
        return new DebugLogImpl(pathname);
    }

    public DebugLog createDebugLog(String pathname, boolean isAppend)
        throws	FileNotFoundException
    {
        return new DebugLogImpl(pathname,isAppend);
    }

    private static void main(String[] args)
    {
    }
}

/*
 * Keeps a map from logical file path to a set of handlers and passes each file-change notification
 * to every handler registered for its path. Registration strips a scheme prefix so keys match
 * getLogicalPath values, records the handler, and forwards the interest to the component context
 * when one is present; unregistration reverses these steps. Every public method is synchronized on
 * the instance, so the map is guarded by that lock, and handlers run while it is held.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.config.IFSElementChange;
import com.bradetec.xq.XQLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SonicFsFileChangeManager
{
    private final IComponentContext m_context;
    /**
     * Keys are trimmed paths, and values are HashSets of handlers. A set that becomes empty is
     * removed.
     */
    private final Map m_fileChangeHandlerMap = new HashMap();
    private final XQLog m_log;
    
    public SonicFsFileChangeManager(IComponentContext context, XQLog log)
    {
    	m_context = context;
        m_log = log;
    }
    
    public synchronized void handleFileChange(IFSElementChange fileChange)
    {
        if(fileChange == null)
        {
            return;
        }
        
        String path = fileChange.getLogicalPath();
        m_log.logDebug("Handling file change notification for " + path);

        // Exact lookup with no trimming, so a notification matches only paths in their trimmed
        // form.
        final Set handlerSet = (Set)m_fileChangeHandlerMap.get(path);

        if(handlerSet != null)
        {
            // Iterating a copy lets a handler register or unregister on this thread (the lock is
            // reentrant) without a ConcurrentModificationException.
            for(Iterator iterator = new HashSet(handlerSet).iterator(); iterator.hasNext();)
            {
                FileChangeHandler handler = (FileChangeHandler)iterator.next();
                handler.handleFileChange(fileChange);
            }
        }
    }
        
    public synchronized void registerFileChangeInterest(String path, FileChangeHandler handler)
    {
        if(isEmpty(path))
        {
            return;
        }

        // Trimming first makes the map and the context see the same key.
        path = trimPrefix(path);

        addToMap(m_fileChangeHandlerMap, path, handler);

        // With no context, only the local map changes.
        if(m_context != null)
        {
            m_context.registerFileChangeInterest(path);
        }

        m_log.logDebug("Registered file change handler for: " + path);
    }

    public synchronized void unregisterFileChangeInterest(String path, FileChangeHandler handler)
    {
        if(isEmpty(path))
        {
            return;
        }

        path = trimPrefix(path);

        if(m_context != null)
        {
            m_context.unregisterFileChangeInterest(path);
        }

        removeFromMap(m_fileChangeHandlerMap, path, handler);

        m_log.logDebug("Unregistered file change handler for: " + path);
    }
    
    private boolean isEmpty(String path)
    {
        return (path == null || path.length() == 0);
    }
    
    private String trimPrefix(String path)
    {
        // strip the sonicfs scheme but keep the leading '/' of the logical path
        if(path.startsWith("sonicfs:///"))
        {
            // The prefix is 11 characters, so substring(10) keeps its last slash: the prefix
            // followed by a/b.xml becomes /a/b.xml.
            return path.substring("sonicfs:///".length() - 1);
        }
        
        return path;
    }
    
    private void addToMap(Map map, String path, FileChangeHandler handler)
    {
        Set handlerSet = (Set)map.get(path);

        if(handlerSet == null)
        {
            handlerSet = new HashSet();
            map.put(path, handlerSet);
        }
        
        // The HashSet ignores duplicates, so registering a handler twice stores it once, and one
        // unregister removes it.
        handlerSet.add(handler);
    }

    private void removeFromMap(Map map, String path, FileChangeHandler handler)
    {
        Set handlerSet = (Set)map.get(path);

        if(handlerSet == null)
        {
            return;
        }

        handlerSet.remove(handler);

        // Dropping the empty set lets handleFileChange find null for a path that has no handlers.
        if(handlerSet.isEmpty())
        {
            map.remove(path);
        }
        else
        {
            map.put(path, handlerSet);
        }
    }
}

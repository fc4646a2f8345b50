/*
 * Keeps two process-wide maps, one from service names and one from endpoint names, each to an
 * XQDispatcher, reached through a lazily created singleton. Every method is synchronized:
 * instance() on the class and the rest on the single registry object. This keeps registrations and
 * lookups from different threads from interleaving.
 */
package com.bradetec.xqimpl.service;

import java.util.HashMap;

/**
 *  The Registry contains the Services that are registered
 *  to this ServiceFactory
 */
public class XQRegistry
{
    private static XQRegistry m_instance = null;
    private HashMap<String, XQDispatcher> m_serviceRegistry = null;
    private HashMap<String, XQDispatcher> m_endpointRegistry = null;

    private XQRegistry()
    {
        m_serviceRegistry = new HashMap<String, XQDispatcher>();
        m_endpointRegistry = new HashMap<String, XQDispatcher>();
    }

    /**
     * Creates the registry on the first call; synchronizing on the class stops two threads from
     * each building one.
     */
    static public synchronized XQRegistry instance()
    {
        if (m_instance == null)
        {
            m_instance = new XQRegistry();
        }

        return m_instance;
    }

    //-----
    // service name to service dispatcher map
    //-----
    public synchronized XQDispatcher lookupService(String serviceName)
    { return m_serviceRegistry.get(serviceName); }

    /**
     * Registering a name again replaces its dispatcher, and looking up an unregistered name
     * returns null.
     */
    public synchronized void registerService(String serviceName, XQDispatcher dispatcher)
    { m_serviceRegistry.put(serviceName, dispatcher); }

    public synchronized void unregisterService(String serviceName)
    { m_serviceRegistry.remove(serviceName); }

    //-----
    // endpoint name to endpoint dispatcher map
    //-----
    public synchronized XQDispatcher lookupEndpoint(String endpointName)
    { return m_endpointRegistry.get(endpointName); }

    public synchronized void registerEndpoint(String endpointName, XQDispatcher dispatcher)
    { m_endpointRegistry.put(endpointName, dispatcher); }

    public synchronized void unregisterEndpoint(String endpointName)
    { m_endpointRegistry.remove(endpointName); }

    /**
     * Clears both maps in one synchronized step.
     */
    public synchronized void unregisterAll()
    {
        m_serviceRegistry.clear();
        m_endpointRegistry.clear();
    }
}

/*
 * Wraps another endpoint configuration API and keeps two in-memory maps, one of endpoint configs
 * and one of connection configs, keyed by name. Repeated lookups of the same name are then
 * answered without calling the delegate again. Lookups fill a map on a miss, and deletes remove
 * the single name before forwarding. Imports drop the whole matching map whatever the overwrite
 * flag, and every other call passes straight to the delegate with no caching.
 */
package com.bradetec.esb.client.impl.exterior.support.esbclient.impl;

import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfigAPI;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CachedEndpointConfigAPIWrapper implements IEndpointConfigAPI
{
    /**
     * Both maps are wrapped as synchronized, so single get, put, remove and clear calls from
     * several threads stay consistent. Null results from the delegate are never stored, so a
     * missing name is asked for again on every lookup.
     */
    private Map< String,IEndpointConfig> m_endpoints = Collections.synchronizedMap( new HashMap<String,IEndpointConfig>() );
    private Map< String,IConnectionConfig> m_connections = Collections.synchronizedMap( new HashMap<String,IConnectionConfig>() );
    private IEndpointConfigAPI m_delegate;

    public CachedEndpointConfigAPIWrapper( IEndpointConfigAPI delegate )
    {
        m_delegate = delegate;
    }

    /**
     * The first call for a name stores the delegate's non-null result. Later calls return that
     * same object until deleteEndpoint removes it or an endpoint import clears the map.
     */
    public IEndpointConfig getEndpoint( String name )
    {
        if ( m_endpoints.containsKey( name ) )
            return m_endpoints.get( name );

        IEndpointConfig pc = m_delegate.getEndpoint( name );
        if ( pc != null )
            m_endpoints.put( name, pc );

        return pc;
    }

    public IConnectionConfig createConnectionConfig( String name )
    {
        return m_delegate.createConnectionConfig( name );
    }

    /**
     * A newly created endpoint is not cached; it enters the map only once it is looked up through
     * getEndpoint.
     */
    public IEndpointConfig createEndpoint( String name )
    {
        return m_delegate.createEndpoint( name );
    }

    public void deleteConnectionConfig( String name )
    {
        m_connections.remove( name );
        m_delegate.deleteConnectionConfig( name );
    }

    public void deleteEndpoint( String name )
    {
        m_endpoints.remove( name );
        m_delegate.deleteEndpoint( name );
    }

    public String exportConnection( String name )
    {
        return m_delegate.exportConnection( name );
    }

    public String exportEndpoint( String name )
    {
        return m_delegate.exportEndpoint( name );
    }

    public IConnectionConfig getConnectionConfig( String name )
    {
        if ( m_connections.containsKey( name ) )
            return m_connections.get( name );

        IConnectionConfig pc = m_delegate.getConnectionConfig( name );
        if ( pc != null )
            m_connections.put( name, pc );

        return pc;
    }

    public String[] getContainersUsingConection( String name )
    {
        return m_delegate.getContainersUsingConection( name );
    }

    public String[] getEndpointsUsingConnection( String name )
    {
        return m_delegate.getEndpointsUsingConnection( name );
    }

    public IConnectionConfig importConnection( String configurationContent, boolean overwrite )
    {
        IConnectionConfig pc = m_delegate.importConnection( configurationContent, overwrite );
        // The whole connection map is cleared rather than one entry, so no older entry for the
        // imported name can be returned afterwards. If the delegate throws, the clear is skipped.
        m_connections.clear();
        return pc;
    }

    public IEndpointConfig importEndpoint( String configurationContent, boolean overwrite )
    {
        IEndpointConfig pc = m_delegate.importEndpoint( configurationContent, overwrite );
        m_endpoints.clear();
        return pc;
    }

    public IConnectionConfig.ConnectionType[] listConnectionTypes()
    {
        return m_delegate.listConnectionTypes();
    }

    public String[] listConnections()
    {
        return m_delegate.listConnections();
    }

    public String[] listEndpoints()
    {
        return m_delegate.listEndpoints();
    }

    /**
     * Saving only forwards; any object already cached for that connection's name stays in the map
     * as it is.
     */
    public void saveConnection( IConnectionConfig connection )
    {
        m_delegate.saveConnection( connection );
    }

    public void saveEndpoint( IEndpointConfig endpoint )
    {
        m_delegate.saveEndpoint( endpoint );
    }

}

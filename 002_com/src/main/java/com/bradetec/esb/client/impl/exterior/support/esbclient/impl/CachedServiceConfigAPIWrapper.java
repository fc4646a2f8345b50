/*
 * Caches service configurations and service type configurations by name, in two separate
 * synchronized maps, in front of another service configuration API. Each get method asks the
 * delegate only on a miss and stores non-null results. Deletes remove the name from the matching
 * map before forwarding. Imports clear the matching map only when overwrite is true. Other calls
 * pass straight to the delegate, except that exportService also removes the given name from the
 * service type map.
 */
package com.bradetec.esb.client.impl.exterior.support.esbclient.impl;

import com.bradetec.esb.mgmtapi.config.IServiceConfig;
import com.bradetec.esb.mgmtapi.config.IServiceConfigAPI;
import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CachedServiceConfigAPIWrapper implements IServiceConfigAPI
{
    private Map< String,IServiceConfig> m_services = Collections.synchronizedMap( new HashMap<String,IServiceConfig>() );
    private Map< String,IServiceTypeConfig> m_serviceTypes = Collections.synchronizedMap( new HashMap<String,IServiceTypeConfig>() );
    private IServiceConfigAPI m_delegate;

    public CachedServiceConfigAPIWrapper( IServiceConfigAPI delegate )
    {
        m_delegate = delegate;
    }

    /**
     * Example: two calls for the same service name reach the delegate once if the first returns
     * non-null, but reach it both times if the first returns null.
     */
    public IServiceConfig getServiceConfig( String name )
    {
        if ( m_services.containsKey( name ) )
            return m_services.get( name );

        IServiceConfig pc = m_delegate.getServiceConfig( name );
        if ( pc != null )
            m_services.put( name, pc );

        return pc;
    }

    public void deleteServiceConfig( String name )
    {
        m_services.remove( name );
        m_delegate.deleteServiceConfig( name );
    }

    public IServiceConfig createServiceConfig(String serviceName, String serviceTypeName)
    {
        return m_delegate.createServiceConfig(serviceName, serviceTypeName);
    }

    public void deleteServiceType(String serviceTypeName)
    {
        m_serviceTypes.remove(serviceTypeName);
        m_delegate.deleteServiceType(serviceTypeName);
    }

    public String exportService(String name)
    {
        m_serviceTypes.remove(name);
        return m_delegate.exportService(name);
    }

    public String exportServiceType(String name)
    {
        return m_delegate.exportServiceType(name);
    }

    public IServiceTypeConfig getServiceType(String name)
    {
        if ( m_serviceTypes.containsKey( name ) )
            return m_serviceTypes.get( name );

        IServiceTypeConfig pc = m_delegate.getServiceType( name );
        if ( pc != null )
            m_serviceTypes.put( name, pc );

        return pc;
    }

    public IServiceConfig importService(String configurationContent, boolean overwrite)
    {
        IServiceConfig result = m_delegate.importService(configurationContent, overwrite);
        // With overwrite false the service map keeps all its entries, including any already cached
        // under the imported service's name.
        if ( overwrite )
            m_services.clear();
        return result;
    }

    /**
     * Nothing is removed from the service map here, so an object cached for serviceName before the
     * properties import is still what getServiceConfig returns.
     */
    public void importServiceProperties(String serviceName, String serviceProperties)
    {
        m_delegate.importServiceProperties(serviceName, serviceProperties);
    }

    public IServiceTypeConfig importServiceType(String serviceTypeContent, boolean overwrite)
    {
        IServiceTypeConfig result = m_delegate.importServiceType(serviceTypeContent, overwrite);
        // Same rule as importService: the type map is emptied only on an overwriting import, and
        // only after the delegate returns without throwing.
        if ( overwrite )
            m_serviceTypes.clear();
        return result;
    }

    public String[] listContainersWithService(String serviceName)
    {
        return m_delegate.listContainersWithService(serviceName);
    }

    public String[] listContainersWithServiceType(String serviceTypeName)
    {
        return m_delegate.listContainersWithServiceType(serviceTypeName);
    }

    public String[] listServiceConfigOfType(String serviceTypeName)
    {
        return m_delegate.listServiceConfigOfType(serviceTypeName);
    }

    public String[] listServiceConfigs() 
    { 
        return m_delegate.listServiceConfigs(); 
    }

    public String[] listServiceTypes()
    {
        return m_delegate.listServiceTypes();
    }

    /**
     * Saving neither refreshes nor drops the cached entry for the saved service; the same holds
     * for saveServiceType.
     */
    public void saveService( IServiceConfig service )
    {
        m_delegate.saveService( service );
    }

    public void saveServiceType(IServiceTypeConfig service)
    {
        m_delegate.saveServiceType(service);
    }

}

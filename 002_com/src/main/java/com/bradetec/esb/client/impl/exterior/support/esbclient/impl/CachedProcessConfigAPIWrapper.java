/*
 * Puts a name-keyed cache of process configurations in front of another process configuration API.
 * getProcess stores each non-null delegate result and returns it on later calls for that name.
 * deleteProcess drops the one name before forwarding, and importProcess clears the whole cache
 * after the delegate returns. Every other call goes directly to the delegate.
 */
package com.bradetec.esb.client.impl.exterior.support.esbclient.impl;

import com.bradetec.esb.mgmtapi.config.IProcessConfig;
import com.bradetec.esb.mgmtapi.config.IProcessConfigAPI;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CachedProcessConfigAPIWrapper implements IProcessConfigAPI
{
    private Map< String,IProcessConfig> m_processes = Collections.synchronizedMap( new HashMap<String,IProcessConfig>() );
    private IProcessConfigAPI m_delegate;

    public CachedProcessConfigAPIWrapper( IProcessConfigAPI delegate )
    {
        m_delegate = delegate;
    }

    public IProcessConfig getProcess( String name )
    {
        if ( m_processes.containsKey( name ) )
            return m_processes.get( name );

        IProcessConfig pc = m_delegate.getProcess( name );
        if ( pc != null )
            m_processes.put( name, pc );

        return pc;
    }

    public void deleteProcess( String name )
    {
        m_processes.remove( name );
        m_delegate.deleteProcess( name );
    }

    public String exportProcess( String name ) 
    { 
        return m_delegate.exportProcess( name ); 
    }

    public IProcessConfig importProcess(String configurationContent, boolean overwrite)
    {
        // The cache is cleared only after the delegate call, so if the import throws, the cache
        // keeps all its entries.
        IProcessConfig pc = m_delegate.importProcess(configurationContent, overwrite);
        m_processes.clear();
        return pc;
    }

    public String[] listDeployedContainers( String processName )
    {
        return m_delegate.listDeployedContainers( processName );
    }

    public String[] listProcesses()
    {
        return m_delegate.listProcesses();
    }

    public void saveProcess( IProcessConfig process )
    {
        m_delegate.saveProcess( process );
       
    }
}

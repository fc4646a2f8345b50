package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.util.Helper;
import com.bradetec.xqimpl.config.XQTransientNamingService;
import com.bradetec.xqimpl.tools.explorer.ConnectionInfo;
import com.bradetec.xqimpl.tools.explorer.MFClientAdmin;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares one transient naming service per domain connection between GUI plugins.
 * Each call to create adds a use of the cached service; each call to destroy
 * releases one, and the service is closed when no uses remain.
 */
public class PerDomainNamingService  
{
    private PerDomainNamingService()
    {        
    }

    public static XQTransientNamingService create( ConnectionInfo connInfo )
    throws Exception
    { 
    	// Connections that yield the same hash key share one naming service entry.
    	String hashKey = MFClientAdmin.getHashKey( connInfo );
    	Helper.logDebugMessage( "create(" + hashKey + ") > " + PerDomainNamingService.class.getName() );

    	NSEntry entry = null;
    	// The map is created lazily here and dropped by destroy once it is empty.
    	if ( null == m_map )
    	{
    		m_map = new HashMap();
    	}
    	entry = (NSEntry)m_map.get( hashKey );
    	
    	// Create new Naming Context if it's not already in map
    	XQTransientNamingService ns = null;
    	if ( null != entry )
    	{
    		ns = entry.getNS();
    	}
    	else
    	{
            ns = new XQTransientNamingService( connInfo.getDomain(),
                                          connInfo.getCnxnUrl(),
                                          connInfo.getUserName(),
                                          connInfo.getPassword() );
            // The service is cached only after init returns, so a failed init leaves nothing in
            // the map.
            ns.init();
            entry = new NSEntry( ns );
            m_map.put( hashKey, entry );
   		}
    	
    	// count this use
    	entry.incrementLock();   	
        return ns;
    }
    
    public static void destroy( ConnectionInfo connInfo )
       throws Exception
    {
    	String hashKey = MFClientAdmin.getHashKey( connInfo );
        Helper.logDebugMessage("destroy(" + hashKey + ") > "
                        + PerDomainNamingService.class.getName());

        NSEntry entry = null;
		if ( null != m_map )
		{
			entry = (NSEntry)m_map.get( hashKey );
		}
		
		if ( null != entry )
		{
			// Each destroy must match an earlier create for the same key; extra calls push the
			// count to zero or below and close the service.
			entry.decrementLock();
			
			// If unlocked, remove the entry from cache and close the ns
			if ( !entry.isLocked() )
			{
				Object removedEntry = m_map.remove( hashKey ); 
				if ( null != removedEntry )
				{
	    			Helper.logDebugMessage("    - Removed Cached Domain '" + connInfo.getDomain() + "'");
	    			entry.closeNS();
    			}
			}
		}
		
		// Drop the cache once it is empty
		if ( m_map != null && m_map.isEmpty() )
		{
			// Releasing the empty map lets the next create start with a fresh one.
			m_map = null;	
		}
    }
    
		    
	/**
	 * Holds a cached naming service and the number of current users; the service is closed once
	 * the count drops to zero.
	 */
	private static class NSEntry
	{
		public NSEntry( XQTransientNamingService ns )
		{
			m_ns = ns;
			m_lockCount = 0;
		}
		
		protected void finalize() throws Throwable
		{
			Helper.logDebugMessage( "finalize : " + this.getClass().getName() );
			super.finalize();
		}
		
		public XQTransientNamingService getNS()
		{
			return m_ns;
		}
	
		public void incrementLock()
		{
			++m_lockCount;
		}
		
		public void decrementLock()
		{
			--m_lockCount;
		}
	
		public boolean isLocked()
		{
			return (m_lockCount > 0);
		}
		
		public void closeNS() throws Exception
		{
			m_ns.close();
			m_ns = null;
		}
	
		// Members and associated accessors
		private XQTransientNamingService m_ns;
		private int m_lockCount;
	}
	    
    private static Map m_map = null;
}

/*
 * Creates and caches one process-wide IClientCommunicator whose class is named in a property map.
 * init must run first: it pulls the class name out of the map and keeps the remaining entries,
 * which getClientCommunicator later passes to that class's Map constructor. Both methods are
 * synchronized on the class, so every caller shares the first instance that is built. Calling init
 * again afterwards does not replace the cached instance.
 */
package com.bradetec.esb.jeri;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;

public class DebugCommunicationFactory {
	
    public static final String CLIENT_COMMUNICATOR_CLASS_PROP 	= "CLIENT_COMMUNICATOR_CLASS";
	private  static String             		m_class 			= null;
	private  static Map                   	m_propMap			= null;
    private  static IClientCommunicator 	m_clientCommunicator = null;
                
	public static synchronized void init(Map propMap) {
		// remove takes the class name out of the caller's map, so the map given to the constructor
		// holds only the remaining settings.
		m_class 	= (String)propMap.remove(CLIENT_COMMUNICATOR_CLASS_PROP);
        m_propMap   = propMap;               	
	}
	
    public static synchronized IClientCommunicator getClientCommunicator() throws IOException {
    	Class communicatorClass = null;
    	IClientCommunicator clientCommunicator = null;
    	ClassLoader cloader = Thread.currentThread().getContextClassLoader();
    	// Checked on every call, even when an instance is already cached.
    	if( m_class == null ) {
    		throw new IOException( "Unable to load Client Communicator Class, the property '" + CLIENT_COMMUNICATOR_CLASS_PROP	+ "' is not set.");
    	}
    	if(m_clientCommunicator == null) {
    		try {  		
    	    	communicatorClass = Class.forName( m_class, false, cloader);
    	    	// The class needs a public constructor taking exactly one java.util.Map; any
    	    	// lookup, access, invocation or cast failure is wrapped as an IOException that
    	    	// keeps the cause.
    	    	Constructor constructor = communicatorClass.getConstructor( new Class[] { Class.forName("java.util.Map", false, cloader) } );
    	    	
    	    	Object obj = constructor.newInstance( new Object[] { m_propMap } );
    	    	
    	    	clientCommunicator = (IClientCommunicator) obj;
        		m_clientCommunicator = clientCommunicator;
    		}
    		catch( Exception e ) {
    			IOException ioe = new IOException( "Unable to load communicator class: " + m_class );
    			ioe.initCause( e );
    			throw ioe;
    		}
    	}
    	
    	return m_clientCommunicator;
    	
    }
}

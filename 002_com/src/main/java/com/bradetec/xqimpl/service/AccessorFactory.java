/*
 * Creates and initializes accessors by name, looking up each accessor's configuration, loading its
 * factory class once into a cache, and making a new instance on every call. The factory is a
 * lazily created singleton, and init must run before getAccessor because the endpoint manager and
 * the error log are set there.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAccessor;
import com.bradetec.xq.XQAccessorException;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.config.XQAccessorConfig;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Hashtable;

public class AccessorFactory implements XQAccessorFactory {
	// singleton instance
	private static AccessorFactory m_instance = null; 
	
    // endpoint manager 
    private XQEndpointManager m_epManager = null;
	
	// className to Class objects cache
	private Hashtable<String, Class> m_classCache;

	// log
	private XQLog m_log;

	/**
	 * Constructor for AccessorFactory.
	 */
	private AccessorFactory() {
		m_classCache = new Hashtable<String, Class>();
	} 
	

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static AccessorFactory getInstance()
    {
        if (m_instance == null)
        {
        	m_instance = new AccessorFactory();
        }

        return m_instance;
    }

	/* (non-Javadoc)
	 * @see com.bradetec.xq.XQAccessorFactory#getAccessor(java.lang.String)
	 */
	public XQAccessor getAccessor(String accessorName)
		throws XQAccessorException 
	{
		XQAccessor accessor = null;
		if (accessorName != null) {
			try {
				// get configuration manager
				XQConfigManager configManager = XQConfigManager.getInstance(null);
				
				XQAccessorConfig config = configManager.lookupAccessorConfig(accessorName);

				String classname = config.getFactoryClass();
				Class accessorClass = null;
				// Holding the cache lock makes the check, the load and the put one step, so two
				// threads never both load the same class name; instantiation happens after the
				// lock is released.
				synchronized(m_classCache) {
					if (m_classCache.containsKey(classname)) {
						accessorClass = m_classCache.get(classname);
					} else {
						try {
							accessorClass = Class.forName(classname);
							m_classCache.put(classname, accessorClass);
						} catch (ClassNotFoundException cnfe) {
							m_log.logError(cnfe);
							throw new XQAccessorException("Accessor class not found:" + classname);
						}
					}
				}
	
				// The type is checked before newInstance, so a configured class that is not an
				// accessor is rejected rather than created; the class needs an accessible
				// no-argument constructor.
				if (XQAccessor.class.isAssignableFrom(accessorClass)) {
					accessor = (XQAccessor)accessorClass.newInstance();
				} else {
					throw new XQAccessorException("Accessors must implement XQAccesor");
				}

				
				// init the accessor
				XQInitContext initContext = new XQInitServiceContextImpl(
					config.getParameters(),
					null, // system info
					m_epManager,
					null, //container model
					null, // support for access to service service
					null // attachmentManager
					);


				accessor.init(initContext);

			} catch (XQConfigurationException ne) {
				m_log.logError(ne);
				throw new XQAccessorException("Accessor not found:" + accessorName);
			} catch (Exception e) {
				// This handler also catches the XQAccessorException thrown above for a missing or
				// unsuitable class, so callers see it with the "Exception creating accessor"
				// message instead.
				m_log.logError(e);
				throw new XQAccessorException("Exception creating accessor:" + accessorName);
			}
		} else {
			throw new XQAccessorException("Accessor Name cannot be null");
		}
    
		return accessor;
	}

	public void init(XQEndpointManager epManager)
	{
		// Every accessor created after this call receives this endpoint manager in its init
		// context.
		m_epManager = epManager;	   	
	   	// get container log
	   	m_log = XQLogImpl.getInstance();
	}
}

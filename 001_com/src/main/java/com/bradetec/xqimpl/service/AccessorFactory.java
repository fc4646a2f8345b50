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

    /**
     * Lazily created singleton; getInstance is synchronized so only one instance is built.
     */
    private static AccessorFactory m_instance = null;

	/** epManager is needed for the init context. */
	private XQEndpointManager m_epManager = null;

	/**
	 * Caches loaded classes by factory class name so repeated lookups skip Class.forName; guarded
	 * by its own lock.
	 */
	private Hashtable<String,Class> m_classCache;

	private XQLog m_log;

	private AccessorFactory() {
		m_classCache = new Hashtable<String, Class>();
	}

	public static synchronized AccessorFactory getInstance() {
		if (m_instance == null) {
			m_instance = new AccessorFactory();
		}
		return m_instance;
	}

	/**
	 * Get an instance of the XQAccessor specified by name.
	 * 
	 * @param accessorName
	 *            The name of the XQAccessor instance. Must be deployed as part
	 *            of an application. The returned XQAccessor instances is
	 *            initialized with the configuration of the XQAccessor.
	 * @return The instantiated XQAccessor initialized using the accessor
	 *         configuration and context
	 * @exception XQAccessorException
	 *                The XQAccessor could not be created. Some possible reasons:
	 *                not deployed, does not implement XQAccessor
	 */
	public XQAccessor getAccessor(String accessorName)
			throws XQAccessorException {
		XQAccessor accessor = null;
		if (accessorName != null) {
			try {
				// lookup the accessor config
				XQConfigManager configManager = XQConfigManager
						.getInstance(null);
				// A missing accessor surfaces as XQConfigurationException and is reported as
				// "Accessor not found".
				XQAccessorConfig config = configManager
						.lookupAccessorConfig(accessorName);

				// get the classname, check cache or load class from classname
				String classname = config.getFactoryClass();
				Class<?> accessorClass = null;

				// Check and load happen under one lock so two threads never both load and put the
				// same class name.
				synchronized (m_classCache) {
					if (m_classCache.containsKey(classname)) {
						accessorClass = m_classCache.get(classname);
					} else {
						try {
							accessorClass = Class.forName(classname);
							m_classCache.put(classname, accessorClass);
						} catch (ClassNotFoundException cnfe) {
							// m_log is only set by init, so init must be called before any lookup
							// can fail or this throws NullPointerException.
							m_log.logError(cnfe);
							throw new XQAccessorException(
									"Accessor class not found:" + classname);
						}
					}
				}

				// instantiate the class
				if (XQAccessor.class.isAssignableFrom(accessorClass)) {
					// A new instance is created on every call; only the Class object is cached,
					// not the accessor.
					accessor = (XQAccessor) accessorClass.newInstance();
				} else {
					throw new XQAccessorException(
							"Accessors must implement XQAccesor");
				}

				// init the accessor with the constructed context
				XQInitContext initContext = new XQInitServiceContextImpl(config
						.getParameters(), null, m_epManager, null, null,
						null);
				// The context carries the accessor's configured parameters and the endpoint
				// manager registered by init, which is null if init was not called.
				accessor.init(initContext);
			} catch (XQConfigurationException ne) {
				m_log.logError(ne);
				throw new XQAccessorException("Accessor not found:"
						+ accessorName);
			} catch (Exception e) {
				m_log.logError(e);
				throw new XQAccessorException(
						"Exception creating accessor:" + accessorName);
			}

		} else {
			throw new XQAccessorException("Accessor Name cannot be null");
		}
		return accessor;
	}

	/**
	 * Register the endpoint manager and obtain the log.
	 */
	public void init(XQEndpointManager epManager) {
		m_epManager = epManager;
		m_log = XQLogImpl.getInstance();
	}

}

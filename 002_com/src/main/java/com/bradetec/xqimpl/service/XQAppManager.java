/*
 * Builds, orders and drives the lifecycle of the service applications hosted in one container.
 * init fills a TreeMap keyed by application name and sorted by ServiceStartupPriorityComparator,
 * which reads the startup priorities held in a second map, so start, stop and destroy walk the
 * applications in that order. Hidden intrinsic and debug services enter the map first. Configured
 * applications then go through preInit, shared Spring context setup, instantiation, interceptor
 * setup and postInit, each step a separate pass over all of them. A flag makes init run its body
 * only once until destroy clears both the map and the flag, and the lifecycle methods lock the map
 * itself.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.process.engine.ProcessEngine;
import com.bradetec.esb.process.engine.bootstrap.PEConfigUtil;
import com.bradetec.mf.common.runtime.ICanonicalName;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.config.XQIntrinsicServiceConfig;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

class XQAppManager
{
  /**
   * Keyed by application name. The comparator reads m_serviceStartupPriorityMap at each
   * comparison, so a name's priority must be recorded before the name is inserted and must not
   * change while it is a key.
   */
  private Map<String, XQServiceApplication> m_serviceAppMap;

  private Map<String, Integer> m_serviceStartupPriorityMap;

  private boolean m_initialized;

  /**
   * Filled at the end of init with one {name, service type} pair per hosted application, in map
   * order; null until init has run.
   */
  private String[][] m_ids;

  private int m_serviceCount;

  private static XQLog log = XQLogImpl.getCategoryLog(1024);
  
  /**
   * Counts only hidden services that were instantiated successfully, so that it can be subtracted
   * from the map size to report configured applications alone.
   */
  private int m_numberOfHiddenServicesInitialized;

  /**
   * Constructor for XQAppManager.
   */
  public XQAppManager()
  {
    super();
    m_serviceAppMap = new TreeMap<String, XQServiceApplication>(new ServiceStartupPriorityComparator());
    m_serviceStartupPriorityMap = new HashMap<String, Integer>();
    m_initialized = false;
    m_serviceCount = 0;
    m_numberOfHiddenServicesInitialized = 0;
  }

  protected int init( XQContainerConfig config,
                      ICanonicalName mfComponentCanonicalName,
                      String mfFailoverIdentity,  
                      XQAccessorFactory accessorFactory,
                      XQMessageFactory messageFactory,
                      ContainerLifeCycleManager containerLifeCycle,
                      ConfigurableApplicationContext rootAppContext)
  {
    // Later calls skip the whole body and only return the current count.
    if (!m_initialized)
    {
      String xqContainerName = config.getXQContainerName();
      synchronized (m_serviceAppMap)
      {
    	  // Host internally implemented services
    	  {
    		  // Intrinsic services are instantiated at once, with no staging pass. They have no
    		  // recorded priority, so they sort ahead of every configured application.
    		  List intrinsics = XQContainer.getIntrinsicServices();
			  Iterator it = intrinsics.listIterator();
			  while (it.hasNext()) {
				  XQIntrinsicServiceConfig conf = (XQIntrinsicServiceConfig)it.next();
				  
				  initializeHiddenComponent(conf.getServiceName(), conf.getListeners(),
							  				config,	mfComponentCanonicalName, mfFailoverIdentity,
							  				messageFactory, conf.getDescription());
			  }
        	  // host debug services if in test mode
	          if (XQContainer.isTestContainer())
	          {
	        	  // 100 is passed as the instance count of each debug interceptor.
	        	  initializeHiddenComponent("DebugServiceInterceptor", 100,
	        			  					config, mfComponentCanonicalName, mfFailoverIdentity,
							  				messageFactory, "Run and Debug");
	        	  initializeHiddenComponent("DebugInternalStepInterceptor", 100,
							  				config, mfComponentCanonicalName, mfFailoverIdentity,
							  				messageFactory, "Run and Debug for Internal steps types");
	          }    		  
    	  }
          
          // Priorities are recorded for every configured application before any of them is put in
          // a sorted map, which keeps the comparator's order fixed once keys are inserted.
          for (String appName : config.getServiceApplications()) {
        	  XQServiceApplicationConfig serviceAppConfig = config.getServiceApplication(appName);
        	  m_serviceStartupPriorityMap.put(appName ,serviceAppConfig.getStartupPriorityLevel());
          }
          
          Iterator<String> serviceAppConfigs = config.getServiceApplications().iterator();
          
          // staging area for XQServiceApplications that we are going to host
          Map<String, XQServiceApplication> serviceAppMap = new TreeMap<String, XQServiceApplication>(new ServiceStartupPriorityComparator());
          
          // First pass: preInit every application into the staging map. A failure is logged and
          // registered with the lifecycle manager, and that application is left out of all later
          // passes.
          while (serviceAppConfigs.hasNext())
          {
            String appName = serviceAppConfigs.next();
        	XQServiceApplicationConfig serviceAppConfig = config.getServiceApplication(appName);
            XQServiceApplication app = null;
            try
            {
              app = new XQServiceApplication();
              app.preInit( serviceAppConfig,
                           mfComponentCanonicalName, 
                           mfFailoverIdentity,
                           xqContainerName );
              serviceAppMap.put( appName, app );
            }
            catch (Throwable thrown)
            {
              log.logError("Error initializing service application " + serviceAppConfig.getServiceApplicationName());
              log.logError(thrown);
              // app is null only when the XQServiceApplication constructor itself threw, and then
              // there is nothing to register.
              if ( app != null )
              {
                containerLifeCycle.registerInitError( app, thrown );
              }
            }
          }

          // commit all new classloaders so that any classload request will first consult these classloaders
          ClassLoaderManager.getInstance().commitAllClassLoaders();

          // The shared context is built after every new class loader is committed, so classes it
          // loads consult the applications' loaders first.
          ApplicationContext sharedAppContext = initializeApplicationContext( rootAppContext );
          Iterator<XQServiceApplication> iter = serviceAppMap.values().iterator();
    	  
          // Second pass: only applications whose instantiateService succeeds move into
          // m_serviceAppMap, next to the hidden services already there.
          while (iter.hasNext())
          {
            XQServiceApplication serviceApp = iter.next();
            String appName = serviceApp.getName();
            
            serviceApp.setApplicationContext( sharedAppContext );
            
            try
            {
              serviceApp.instantiateService( messageFactory );
              m_serviceAppMap.put( appName, serviceApp );
            }
            catch (Throwable thrown)
            {
                log.logError("Error initializing service application " + appName);
                log.logError(thrown);
                containerLifeCycle.registerInitError(serviceApp, thrown);
            }
          }
          
          // Initialize the interceptors after all services are instantiated
          // to guarantee that all the targets and target factories are instantiated
          iter = m_serviceAppMap.values().iterator();
          // Runs over hidden services as well as configured ones, passing this manager to each.
          while (iter.hasNext())
          {
            XQServiceApplication serviceApp = iter.next();
            serviceApp.initializeInterceptors(this);
          }
          
          iter = m_serviceAppMap.values().iterator();
          // Initial failures are registered and do not stop the
          // initialization of the remaining service applications
          while (iter.hasNext())
          {
        	  XQServiceApplication serviceApp = iter.next();
        	  try
        	  {
        		  // The flag is cleared before postInit and set again on failure, so it reflects
        		  // only this attempt. A failed application stays in the map, is still counted,
        		  // and is still started and stopped.
        		  serviceApp.setInitFailed(false);
        		  serviceApp.postInit( messageFactory, accessorFactory, containerLifeCycle ); 
        	  }
        	  catch (Throwable e)
        	  {
        		  // one of the service applications has failed to initialize
        		  serviceApp.setInitFailed(true);
        		  log.logError( "Error initializing service application " + serviceApp.getName() );
        		  log.logError( e );
        		  containerLifeCycle.registerInitError( serviceApp, e );
        	  }
          }
          
          // initialize ids array
          m_ids = new String[m_serviceAppMap.size()][2];
          
          // Example: with two hidden services and configured apps B (priority 1) and A (priority
          // 5), m_ids lists the hidden names first in string order, then B, then A.
          Iterator<String> serviceAppNames = m_serviceAppMap.keySet().iterator();
          int i = 0;
          while (serviceAppNames.hasNext())
          {
        	// retrieve names and type for serviceApps
            m_ids[i][0] = serviceAppNames.next();
            XQServiceApplication serviceApp = m_serviceAppMap.get(m_ids[i][0]);
            m_ids[i++][1] = serviceApp.getServiceType();
            
          }
        }
      // Example: two hidden services plus three configured applications, one of which fails
      // preInit, leave four entries in the map, so both the stored and the returned count are 4 -
      // 2 = 2.
      m_initialized = true;
      // count the service apps other than intrinsic hidden services.
      m_serviceCount = m_serviceAppMap.size() - m_numberOfHiddenServicesInitialized;
      }
      // return number of applications that started successfully
      return (m_serviceAppMap.size()- m_numberOfHiddenServicesInitialized);
    }

    private ApplicationContext initializeApplicationContext( ConfigurableApplicationContext rootCtx )
    {
        // The thread context class loader is switched to the default loader while Spring builds
        // and refreshes the context. The finally block restores the caller's loader even when
        // refresh throws.
        ClassLoader previousLoader = ClassLoaderManager.setThreadContextClassLoader( ClassLoaderManager.getInstance().getDefaultClassLoader() );

        try
        {
            GenericApplicationContext sharedCtx = ESBSpringUtils.createApplicationContext( "ESBSharedApplicationContext" );
            sharedCtx.setParent( rootCtx );

            // read esbCore defaults
            ESBSpringUtils.readBeanConfigurationsFromClassPath( "classpath*:config/esb/containerAppContext.xml", sharedCtx );

            // Extra bean configuration lists are taken from the root context only when it defines
            // sharedApplicationContextConfigs, and they are read after the esbCore defaults.
            if ( rootCtx.containsBean( "sharedApplicationContextConfigs" ) )
            {
                List configs = (List)rootCtx.getBean("sharedApplicationContextConfigs");
                ESBSpringUtils.readBeanConfigurations( configs, sharedCtx );
            }

            // All bean definitions are read before refresh. The process engine lookup follows it,
            // and the container's engine is replaced only when one is found.
            sharedCtx.refresh();
            
            ProcessEngine engine = PEConfigUtil.getProcessEngine( sharedCtx );
            if ( engine != null )
            {
              XQContainer.getInstance().processEngine = engine;
            }
            
            return sharedCtx;
        }
        finally
        {
            ClassLoaderManager.setThreadContextClassLoader( previousLoader );
        }
    }

    /**
     * Builds a configuration in code, with an empty parameter set and numListeners as the instance
     * count, then runs preInit and instantiateService at once. A failure only logs, with the stack
     * trace at debug level; it is not registered with the lifecycle manager and the hidden-service
     * count is not raised.
     */
    private void initializeHiddenComponent(String component, int numListeners,
    									   XQContainerConfig config,
    									   ICanonicalName mfComponentCanonicalName,
    									   String mfFailoverIdentity,	               
    									   XQMessageFactory messageFactory,
    									   String errorString)
    {
    	XQServiceApplicationConfig srvConfig = new XQServiceApplicationConfig();
    	srvConfig.setServiceName(component);
    	srvConfig.setInstances(numListeners);
    	srvConfig.setServiceApplicationName(component);
    	XQParametersImpl srvConfigParameters = new XQParametersImpl();
    	srvConfig.setParameters(srvConfigParameters);

    	try
    	{
    		XQServiceApplication app = new XQServiceApplication();
    		app.preInit(srvConfig, mfComponentCanonicalName,
    					mfFailoverIdentity, config.getName());
    		app.instantiateService(messageFactory);
    		m_serviceAppMap.put(srvConfig.getServiceApplicationName(), app);
    		m_numberOfHiddenServicesInitialized++;
    	}
    	catch(Throwable thrown)
    	{
    		log.logError("Error initializing: " + component + " Due to: " + thrown.getMessage());
    		log.logError("This will result in " + errorString + " not to function in this container");
    		log.logDebug(thrown);
    	}
    }
    
  /**
   * Starts applications in comparator order, lowest priority value first. A failing application is
   * logged and the rest still start.
   */
  protected void start()
  {
    synchronized (m_serviceAppMap)
    {
      Iterator<String> serviceAppNames = m_serviceAppMap.keySet().iterator();
      while (serviceAppNames.hasNext())
      {
        XQServiceApplication serviceApp = m_serviceAppMap.get( serviceAppNames.next() );
        try
        {
          serviceApp.start();
        }
        catch (Throwable thrown)
        {
          log.logError("Error starting service application " + serviceApp.getName());
          log.logError(thrown);
        }
      }
    }
  }

  /**
   * Works in two passes, each in comparator order. First, every application whose type is not
   * AsynchServiceType (compared ignoring case) is stopped and its transient endpoints released;
   * then the asynchronous ones are stopped only.
   */
  protected void stop()
  {
    synchronized (m_serviceAppMap)
    {
      // Stop to NON-Asynchronous Services first
      Iterator<String> serviceAppNames = m_serviceAppMap.keySet().iterator();
      while (serviceAppNames.hasNext())
      {
        XQServiceApplication serviceApp = m_serviceAppMap.get(serviceAppNames.next());
        if (serviceApp.getServiceType().equalsIgnoreCase("AsynchServiceType"))
        continue;
        
        try
        {
        	serviceApp.stop();
        	serviceApp.releaseTransientEndpoints();
        }
        catch (Throwable thrown)
        {
          log.logError("Error stopping service application " + serviceApp.getName());
          log.logError(thrown);
        }
      }
      // Then to the ASynchronous Services
      serviceAppNames = m_serviceAppMap.keySet().iterator();
      while (serviceAppNames.hasNext())
      {
        XQServiceApplication serviceApp = m_serviceAppMap.get(serviceAppNames.next());
        if (!serviceApp.getServiceType().equalsIgnoreCase("AsynchServiceType"))
        continue;
        
        try
        {
          serviceApp.stop();
        }
        catch (Throwable thrown)
        {
          log.logError("Error stopping service application " + serviceApp.getName());
          log.logError(thrown);
        }
      }
    }
  }

  /**
   * Destroys every application, empties the map and clears the flag so that a later init runs its
   * body again. m_ids and the counters keep their values.
   */
  protected void destroy()
  {
    synchronized (m_serviceAppMap)
    {
      Iterator<String> serviceAppNames = m_serviceAppMap.keySet().iterator();
      while (serviceAppNames.hasNext())
      {
        XQServiceApplication serviceApp = m_serviceAppMap.get(serviceAppNames.next());
        try
        {
          serviceApp.destroy();
        }
        catch (Throwable thrown)
        {
          log.logError("Error destroying service application " + serviceApp.getName());
          log.logError(thrown);
        }
      }
      m_serviceAppMap.clear();
    }
    m_initialized = false;
  }

  /**
   * Only serviceId[0], the application name, is used. An unknown name returns null instead of
   * throwing.
   */
  public Object invokeMethod(String[] serviceId, String methodName, String[] paramTypes, Object[] paramVals) throws Exception
  {
    XQServiceApplication serviceApp = m_serviceAppMap.get(serviceId[0]);
    if (serviceApp != null)
    {
      return serviceApp.invokeMethod(methodName, paramTypes, paramVals);
    } 
    else
    {
      return null;
    }
  }
  
  /**
   * Returns the internal array itself, not a copy; it is null before the first init.
   */
  public String[][] getServicesInfo()
  {
	  return m_ids;
  }
  
  public XQServiceApplication getServiceApplication(String serviceName)
  {
	  return (m_serviceAppMap.get(serviceName));
  }
  
  
  /**
   * Set by init; it does not change when destroy empties the map.
   */
  int getServiceCount()
  {
	  return m_serviceCount;
  }
  
  
  class ServiceStartupPriorityComparator implements Comparator<String> {

	  /**
	   * This Comparator orders XQServiceApplications by two factors
	   * 
	   * 1) StartupPriorityLevel with smaller values being first
	   * 
	   * 2) ASCII value of application name, smaller ASCII values placed first
	   */
	  public ServiceStartupPriorityComparator() {
		  
	  }
	  
	  /**
	   * Names without a recorded priority, such as hidden services, get Integer.MIN_VALUE and sort
	   * first. Example: priorities A=5 and B=1 put B before A. Equal priorities fall back to
	   * String.compareTo, and identical names compare as 0, so the TreeMap keeps one entry.
	   */
	  public int compare(String o1, String o2) {
		    // get the startup Priority levels for String o1 and String o2
		    Integer p1 = m_serviceStartupPriorityMap.get(o1);
		    Integer p2 = m_serviceStartupPriorityMap.get(o2);

		    if (p1 == null) {
		    	p1 = Integer.MIN_VALUE;
		   }

		    if (p2 == null) {
		    	p2 = Integer.MIN_VALUE;
		    }

		    if (p1 < p2) {
		    	return -1;
		    } else if (p1 > p2) {
		    	return 1;
		    } else {
		    	return o1.compareTo(o2);
		    }
	  }

  }
  
}

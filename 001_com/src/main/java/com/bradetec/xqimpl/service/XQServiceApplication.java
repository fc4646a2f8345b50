package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.interceptor.XQInterceptorService;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.MetricsFactory;
import com.bradetec.mf.common.metrics.manager.IMetricsRegistrar;
import com.bradetec.mf.common.metrics.manager.IStatistic;
import com.bradetec.mf.common.runtime.ICanonicalName;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceEx;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.XQState;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.Holder;
import com.bradetec.xqimpl.util.ValidationException;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.XQValidatingParams;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.util.spring.AutoWireableByType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.config.PropertyResourceConfigurer;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ResourceLoader;

/**
 * This class manages an XQService application as configured by the Directory.
 */
class XQServiceApplication
{
    private int m_numListeners;
    private int m_numConcurrentCalls;
    private XQDispatcher m_dispatcher;
    private String m_appName;
    private String m_serviceName;

    private String m_serviceClassName;
    private XQValidatingParams m_params;
    private XQDispatch m_asyncDispatcher;
    private String m_serviceType;

    /**
     * cache for all methods of the services*
     */
    private HashMap<String, Method> m_methodCache;

    //  classloader for this service
    private ClassLoader m_classLoader;

    private ApplicationContext m_parentAppContext;
    private ApplicationContext m_appContext;

    private static XQLog log = XQLogImpl.getCategoryLog(1024);

    private XQService m_service = null;
    private Class m_serviceClass;

    // The service instance that implements the XQService interface.
    private XQService m_baseService = null;

    // The service configuration data.
    private XQServiceConfig m_serviceConfig;

    //  raw environment parameters
    private XQParametersImpl m_environment;

    // a reference to a LifeCycleManager instance for this app
    private ServiceLifeCycleManager m_lifeCycleManager;

    // flag indicating whether initialization failed.
    private boolean m_initFailed;

    // flag indicating whether this service is a BPE service
    private boolean m_isBPEService;

    // data managed by methods for MF metrics and notifications
    private final XQServiceMetrics m_metricsHelper;
    private final XQServiceNotifications m_notificationsHelper;

    //  The startup priority level for this service.  A value less than zero
    //  means the service should not be autostarted.
    private int m_startupPriorityLevel;

    public XQServiceApplication() throws XQServiceException
    {
        m_methodCache = new HashMap<String, Method>();
        m_metricsHelper = new XQServiceMetrics();
        m_notificationsHelper = new XQServiceNotifications();
    }

    /**
     * Initialize the service with the given configuration.  The configuration
     * data is read into local data members.
     *
     * @param config        the XQServiceApplicationConfig instance
     */
    public void preInit(XQServiceApplicationConfig config,
                        ICanonicalName mfComponentCanonicalName,
                        String mfFailoverIdentity,
                        String xqContainerName) throws XQServiceException
    {
        // now, read the configuration data into local members and setup the
        // environment
        m_numListeners = config.getInstances();
        m_appName = config.getServiceApplicationName();
        m_serviceName = config.getServiceName();
	    m_startupPriorityLevel = config.getStartupPriorityLevel();

        // Rejected before any Directory lookup, so a bad listener count fails without touching
        // configuration.
        if (m_numListeners <= 0)
        {
	        throw new XQServiceException("The number of listeners for service '" + m_serviceName +
	                                     "' must be greater than 0.");
        }

        XQParameters serviceAppParams = config.getParameters();

        // save the configuration data for this service
        XQConfigManager configManager = XQConfigManager.getInstance(null);
        try
        {
            m_serviceConfig = configManager.lookupServiceConfig(m_serviceName);
        }
        catch (XQConfigurationException e)
        {
            // When no service config exists, a matching process config is looked up only to choose
            // the error message: a deployed process without an entry endpoint gets its own
            // message, anything else reports the service as missing.
            try
            {
                configManager.lookupProcessConfig(m_serviceName);
                throw new XQServiceException("Deployed process '" + m_serviceName + "' does not have an entry endpoint - no listeners started.");
            }
            catch (XQConfigurationException ne)
            {
                throw new XQServiceException("Unable to find service in Directory", e);
            }
        }

        m_numConcurrentCalls = config.getConcurrentCallCount();

        // A configured count of 0 means "one call per listener": with 4 listeners and 0
        // configured, 4 concurrent calls are allowed.
        m_numConcurrentCalls =
            (m_numConcurrentCalls == 0)
                ? m_numListeners
                : m_numConcurrentCalls;


        // Hidden services and BPE service types are forced to -1, which isUnlimitedConcurrentCalls
        // and the startup log read as "unlimited"; this overrides any configured value.
        if (m_serviceConfig.isHidden() || m_serviceConfig.isBPEServiceType())
        {
            m_numConcurrentCalls = -1;
        }

        // -1 is the only negative value accepted, so a configured -2 fails here while -1 passes as
        // "unlimited".
        if (m_numConcurrentCalls < -1)
        {
	        throw new XQServiceException("The number of concurrent calls for service '" +
	                                     m_serviceName + "' cannot be " + m_numConcurrentCalls + ".");
        }

        // Hidden services are logged only when they are BPE service types; displayServiceName
        // throws IllegalStateException for any other hidden service, so this guard must stay in
        // step with it.
        if (!m_serviceConfig.isHidden() || m_serviceConfig.isBPEServiceType())
        {
	        log.logInformation("Initializing " + displayServiceName());
        }

        // now, merge parameters and perform all validation of parameters
        //  read config
        XQParameters serviceParams = m_serviceConfig.getParameters();

        XQServiceTypeConfig serviceTypeConfig = null;
        try
        {
            serviceTypeConfig =
                configManager.lookupServiceTypeConfig(m_serviceConfig.getServiceType());
        }
        catch (XQConfigurationException e)
        {
            throw new XQServiceException("Unable to find serviceType in Directory", e);
        }

	    m_serviceType = m_serviceConfig.getServiceType();
        m_serviceClassName = serviceTypeConfig.getClassname();

	    m_isBPEService = serviceTypeConfig.isBPEServiceType();

        log.logDebug("Service classname: " + m_serviceClassName);

        //  setup the environment
        String domainName = null;
        String containerName = null;
        String componentName = null;
        String serviceInstanceName = null;

        if (mfComponentCanonicalName != null)
        {
            domainName = mfComponentCanonicalName.getDomainName();
            containerName = mfComponentCanonicalName.getContainerName();
            componentName = mfComponentCanonicalName.getComponentName();

            // The instance name is "<failover identity or container>.<component>.<service>";
            // without a canonical name it stays null, as do the domain, container and component
            // parameters below.
            serviceInstanceName = ((mfFailoverIdentity != null) ? mfFailoverIdentity : containerName)
                                  + "."
                                  + componentName
                                  + "."
                                  + m_serviceName;
        }

        m_environment = new XQParametersImpl();
        m_environment.setParameterObject("SonicXQ.ExitEndpointList",
            3, new ArrayList(m_serviceConfig.getExitEndpoints()));
        m_environment.setParameterObject("SonicXQ.FaultEndpointAddress",
            3, m_serviceConfig.getFaultEndpoint());
        m_environment.setParameterObject("SonicXQ.RejectedMessageEndpointAddress",
                3, m_serviceConfig.getRejectedMessageEndpoint());
        m_environment.setParameter("SonicXQ.WSDLUrlContents",
            2,
            null, m_serviceConfig.getWSDLUrl());
        m_environment.setParameter("SonicXQ.ServiceType",
            1,
            m_serviceConfig.getServiceType());
        m_environment.setParameter("SonicXQ.ContainerName",
            1,
            containerName);

        //  If there is a failover identity, set a parameter for it.
        if (null != mfFailoverIdentity)
        {
            m_environment.setParameter("SonicXQ.FailoverIdentity",
                1,
                mfFailoverIdentity);
        }
        m_environment.setParameter("SonicXQ.DomainName",
            1,
            domainName);
        m_environment.setParameter("SonicXQ.xqContainerName",
            1,
            xqContainerName);
        m_environment.setParameter("SonicXQ.ComponentName",
            1,
            componentName);
        m_environment.setParameter("SonicXQ.ApplicationName",
            1,
            m_appName);
        m_environment.setParameter("SonicXQ.Listeners",
            1,
            String.valueOf(m_numListeners));
        m_environment.setParameter("SonicXQ.ConcurrentCalls",
                1,
                String.valueOf(m_numConcurrentCalls));
        m_environment.setParameter("SonicXQ.ServiceName",
            1,
            m_serviceName);
        m_environment.setParameter("SonicXQ.ServiceInstanceName",
            1, serviceInstanceName);

        // set environment for notifications helper so that it can
        // include environment parameters in notifications sent by the service.
        m_notificationsHelper.setEnvironment(m_environment);

        //  setup validating parameters.
        XQValidatingParams params = serviceTypeConfig.getParameters();
        if (params == null)
        {
	        m_params = new XQValidatingParams();
        }
        else
        {
            // The service type's parameters are cloned so that overrides for this service never
            // change the shared type configuration.
            m_params = (XQValidatingParams)params.clone();
        }

        //  set parent to this environment.
        m_params.setParent(m_environment);

        //  now, override with any user named parameters
        if (serviceParams != null)
        {
	        // Overrides apply in order service then application, so an application-level parameter
	        // wins over a service-level one of the same name.
	        m_params.override(serviceParams);
        }

        if (serviceAppParams != null)
        {
        	m_params.override(serviceAppParams);
        }

        // get classloader that is associated with this service
	    m_classLoader = ClassLoaderManager.getInstance().getClassLoader(m_serviceConfig, serviceTypeConfig);
    }

    /**
     * Returns a value to be used in log messages that identifies the service
     * or deployed process being managed, based on the hidden property of
     * m_serviceConfig.
     * @return String containing the name of the service or deployed process
     */
    private String displayServiceName()
    {
        // Hidden services that are not BPE service types have no display name; callers must check
        // the same condition first.
        if (!m_serviceConfig.isHidden())
        {
            return "Service `" + m_serviceName + "`";
        }
        else if (m_serviceConfig.isBPEServiceType())
        {
            return "Deployed process `" + m_serviceName + "`";
        }
        else
        {
            throw new IllegalStateException();
        }
    }

    public void setApplicationContext(ApplicationContext appContext)
    {
        m_parentAppContext = appContext;
    }

	/**
	 * Creates an instance of the actual application class to manage for this
	 * service.  This method also creates an instance of the XQService
	 * implementation and saves it to m_service.
	 */
	void instantiateService( XQMessageFactory messageFactory )
		throws XQServiceException
	{
	    // for all calls to application instances, ensure the thread context
	    // classloader is set to the classloader for the application
	    ClassLoader oldLoader =
	        ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
	    try
	    {
	        //  validate the parameters
	        m_params.validate();

	        //setup the asynch dispatcher
	        m_asyncDispatcher = new XQDispatchImpl();
	        ((XQDispatchImpl)m_asyncDispatcher).init( m_serviceName, messageFactory, m_environment, m_metricsHelper );

	        // The class is loaded and initialised through the service's own classloader rather
	        // than this class's loader.
	        m_serviceClass = Class.forName(m_serviceClassName, true, m_classLoader);

	        //  instantiate the service
	        initializeApplicationContext();

	        // With a parent context the instance comes from the Spring context; otherwise the
	        // class needs a public no-argument constructor.
	        Object serviceInstance = (m_appContext != null)
	                               ? getServiceBean()
	                               : m_serviceClass.newInstance();

	        // m_baseService keeps the bare instance while m_service may later be replaced by an
	        // interceptor chain.
	        m_baseService = m_service = (XQService)serviceInstance;
	    }
	    catch (ValidationException e)
	    {
	        throw new XQServiceException("Invalid parameters passed to service", e);
	    }
	    catch (ClassNotFoundException e)
	    {
	        throw new XQServiceException("Unable to find service class", e);
	    }
	    catch (ClassCastException e)
	    {
	        throw new XQServiceException("Service class must implement XQService", e);
	    }
	    catch (Exception e)
	    {
	        throw new XQServiceException("Error instantiating service application", e);
	    }
	    finally
	    {
	        ClassLoaderManager.setThreadContextClassLoader(oldLoader);
	    }

        if (!m_serviceConfig.isHidden() || m_serviceConfig.isBPEServiceType())
        {
            String initInfo =  displayServiceName() + " initialized: ";
            initInfo +=
                (m_serviceConfig.getEntryEndpoint() != null )
                ? "" + m_numListeners + " thread(s) listening on Endpoint " + m_serviceConfig.getEntryEndpoint()
                : "Entry Endpoint is null";

	        initInfo += ".  Startup priority level is '" + m_startupPriorityLevel + "'.";

            if (!m_serviceConfig.isBPEServiceType())
            {
                initInfo += "  Concurrent calls are ";
                initInfo +=
                    (m_numConcurrentCalls == -1)
                        ? ("unlimited") : ("'" + m_numConcurrentCalls + "'");

                initInfo += ".";
            }

            log.logInformation(initInfo);
	    }
	}


    private void initializeApplicationContext()
        throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        // Without a parent context no Spring context is built, and instantiateService falls back
        // to newInstance.
        if (m_parentAppContext == null)
    	{
    	    return;
    	}

        GenericApplicationContext ctx = ESBSpringUtils.createApplicationContext("ESBServiceApplicationContext_" + m_serviceName);
	    ctx.setClassLoader(m_classLoader);

        //  lookup and load custom resource loader
	    ctx.setResourceLoader((ResourceLoader)Class.forName("com.bradetec.xqimpl.util.spring.SonicResourceLoader", true, m_classLoader).newInstance());
	    ctx.setParent(m_parentAppContext);

        // add the params as a singleton in the context
        ctx.getBeanFactory().registerSingleton("initParameters", m_params);

        // register a placeholder configurer to configure property placeholders
        // in bean configuration, and configure it to ignore unresolvable placeholders.
        PropertyResourceConfigurer propertyProcessor = new PropertyPlaceholderConfigurer();
        propertyProcessor.setProperties(getServiceProperties());
        // The lowest order makes this placeholder configurer run before any other post-processor
        // registered by the bean files.
        propertyProcessor.setOrder(Integer.MIN_VALUE);
        ((PropertyPlaceholderConfigurer)propertyProcessor).setIgnoreUnresolvablePlaceholders(true);
        ctx.getBeanFactory().registerSingleton("servicePropertyConfigurer", propertyProcessor);

        ESBSpringUtils.readBeanConfigurationsFromClassPath("classpath*:config/esb/serviceAppContext.xml", ctx);
        ESBSpringUtils.readBeanConfigurationsFromClassPath("classpath*:META-INF/sonic/*.xml", ctx);

        // automatically register the service type as a bean if there is no
        // matching bean configured in the context.
        if (ctx.getBeanFactory().getBeanNamesForType(m_serviceClass).length == 0)
        {
            int autowired = (AutoWireableByType.class.isAssignableFrom(m_serviceClass)) ?
                                                        RootBeanDefinition.AUTOWIRE_BY_TYPE :
                                                        RootBeanDefinition.AUTOWIRE_NO;

            RootBeanDefinition beanDef = new RootBeanDefinition(m_serviceClass, autowired, false);
    	    ctx.registerBeanDefinition(m_serviceName, beanDef);
        }

	    // The context is published only after refresh succeeds, so a failed refresh leaves
	    // m_appContext null.
	    ctx.refresh();
            
        m_appContext = ctx;
    }

    private Properties getServiceProperties()
    {
        Properties props = new Properties();

        // Only environment parameters of type 1 become placeholder properties, plus the service
        // class name.
        for (Iterator iter = m_environment.getAllInfo(1);
             iter.hasNext(); )
        {
            XQParameterInfo info = (XQParameterInfo)iter.next();
            props.put(info.getName(), info.getValue());
	    }

        props.put("SonicXQ.ServiceClassName", m_serviceClassName);

        return props;
    }

    private Object getServiceBean() throws XQServiceException
    {
        // Exactly one matching bean must exist; zero or several fail, and XQServiceEx classes are
        // matched on that narrower type so plain XQService beans are not counted.
        Map serviceBeans        =
	        (XQServiceEx.class.isAssignableFrom(m_serviceClass))
	        ? m_appContext.getBeansOfType(XQServiceEx.class)
	        : m_appContext.getBeansOfType(XQService.class);

        if (serviceBeans.size() != 1)
        {
            throw new XQServiceException("Found '" + serviceBeans.size() + "' instances of service class: " + m_serviceClassName);
        }

        Object serviceInstance = serviceBeans.values().iterator().next();
        log.logDebug("Obtained service instance from application context.");

        return serviceInstance;
    }

    /**
     * Must run after instantiateService and before postInit, since postInit hands m_service,
     * possibly the chain, to the dispatcher.
     */
    public void initializeInterceptors(XQAppManager appManager)
    {
        List<String> interceptors = m_serviceConfig.getInterceptorServices();

        //  if we are hosted in a test container, then add the debug interceptor to the chain...
        // (but not to the internal step interceptor, which reports its process steps itself)
        if (XQContainer.isTestContainer() && !"DebugInternalStepInterceptor".equals(m_serviceName))
        {
            // The debug interceptor is appended to the list returned by the service config.
            interceptors.add("DebugServiceInterceptor");
        }

        if (interceptors.isEmpty())
        {
            return;
        }

        boolean serviceChained = false;
	    XQServiceChain chain   = new XQServiceChain(m_service);
        Iterator<String> iter  = interceptors.iterator();
        while (iter.hasNext())
        {
            // Names with no service application are skipped without a warning; those found but not
            // interceptors are logged and skipped.
            String interceptorServiceName = iter.next();
            XQServiceApplication interceptorApp =
                appManager.getServiceApplication(interceptorServiceName);

            // If service application for this service is found, get the
            // base service of the application.  If the service specified
            // is not an interceptor, log a warning.
            if ( interceptorApp != null )
            {
                XQService interceptorService = interceptorApp.m_baseService;
                if (interceptorService instanceof XQInterceptorService)
                {
                    chain.addInterceptorService((XQInterceptorService)interceptorService);
                    serviceChained = true;
                }
                else
                {
                    log.logWarning("Specified service is not an interceptor: " + interceptorServiceName);
                }
            }
        }

        // m_service is replaced only if at least one interceptor joined, so an all-invalid list
        // leaves the bare service in place.
        if (serviceChained)
        {
            m_service = chain;
        }
    }

    /**
     * Create the dispatcher and initialize the XQService instance.
     * @param messageFactory
     * @param accessorFactory
     * @param containerLifeCycle
     * @throws XQServiceException
     */
    public void postInit(
                    XQMessageFactory messageFactory,
                    XQAccessorFactory accessorFactory,
                    ContainerLifeCycleManager containerLifeCycle)
        throws XQServiceException
    {
        m_lifeCycleManager =
            new ServiceLifeCycleManager(this, containerLifeCycle, m_notificationsHelper, log);

        XQAddressFactory addressFactory = null;
        XQEndpointManager endpointManager;
        // construct the entry endpoint
        try
        {
            XQAddress entryEndpointAddress = null;
            String entryEndpointName = m_serviceConfig.getEntryEndpoint();

            endpointManager =
                new XQEndpointManagerImpl(m_serviceName, entryEndpointName);

            addressFactory =
                new XQAddressFactoryImpl(m_serviceName,
                                         1,
                                         (XQEndpointManagerImpl)endpointManager);
            // With no entry endpoint name the address stays null and is still stored in the
            // environment as null.
            if (entryEndpointName != null)
            {
                entryEndpointAddress =
                    addressFactory.createAddress(entryEndpointName,
                    0);
            }

            // add the entry endpoint address to the environment now that it has been determined.
            m_environment.setParameterObject("SonicXQ.EntryEndpointAddress",
                3,
                entryEndpointAddress);
        }
        catch (XQAddressNotFoundException e)
        {
            throw new XQServiceException("Unable to find Entry Endpoint ("+m_serviceConfig.getEntryEndpoint()+") address in Directory", e);
        }

        EnvelopeFactory envelopeFactory = new EnvelopeFactory();

        envelopeFactory.init(addressFactory);

        ESBInteractorFactory interactorFactory = new ESBInteractorFactoryImpl(m_params, m_asyncDispatcher);

        // add all exits as output addresses
        Iterator<XQAddress> exits = m_serviceConfig.getExitEndpoints().iterator();
        while (exits.hasNext())
        {
            envelopeFactory.addOutputAddress(exits.next());
        }

        envelopeFactory.setFaultAddress(m_serviceConfig.getFaultEndpoint());

	    // for all calls to application instances, ensure the thread context classloader is set to the
	    // classloader for the application we are servicing
        ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
        try
        {
            m_dispatcher = new XQDispatcher();
            m_dispatcher.init(m_service, m_serviceConfig, endpointManager, messageFactory, accessorFactory, addressFactory, m_params, m_asyncDispatcher, envelopeFactory, m_classLoader, m_lifeCycleManager, m_metricsHelper, interactorFactory);

            // The dispatcher is registered before the service's init runs, so it is already
            // reachable under the service name during init.
            XQRegistry.instance().registerService( m_serviceName, m_dispatcher );

            m_service.init(new XQInitServiceContextImpl(m_params, addressFactory, endpointManager, envelopeFactory, messageFactory, m_asyncDispatcher, m_dispatcher,interactorFactory));

	        // Reaching STOPPED marks initialisation complete; start moves it on from here.
	        m_lifeCycleManager.setServiceState(XQState.STOPPED);
        }
        catch (Exception e)
        {
            throw new XQServiceException("Error starting service application", e);
        }
        finally
        {
            ClassLoaderManager.setThreadContextClassLoader(oldLoader);
        }
    }

    /**
     * This method will invoke the specified method on the base service
     * instance and return the result wrapped in a Holder.
     *
     * @param methodName
     * @param paramTypesAsObjects
     * @param paramValsAsObjects
     * @return Holder the return value, or null
     * @throws Exception
     */
    public Object invokeMethod( String methodName,
                        String[] paramTypesAsObjects,
                        Object[] paramValsAsObjects)
                        throws Exception
    {
        if (methodName == null)
        {
            return null;
        }

        //  This method can be unique to the object by argument types
        String methodKey = methodName;
        //  Use the classloader for this type...
        Class[] paramClasses = null;
        //  Determine the classes.  This is the crux of the reflection here...
        if (paramTypesAsObjects != null)
        {
            Object[] paramValsAsObjects2 = paramValsAsObjects; 
            //  If there are types, then maybe there are values.
            paramClasses = new Class[paramTypesAsObjects.length];
            for (int i = 0; i < paramTypesAsObjects.length; ++i)
            {
                try
                {
                     //  Class.forname will not do primitives, so handle these here...
                    if (paramTypesAsObjects[i].equals(Boolean.TYPE.getName()))
                    {
                        paramClasses[i] = Boolean.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Integer.TYPE.getName()))
                    {
                        paramClasses[i] = Integer.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Long.TYPE.getName()))
                    {
                        paramClasses[i] = Long.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Double.TYPE.getName()))
                    {
                        paramClasses[i] = Double.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Float.TYPE.getName()))
                    {
                        paramClasses[i] = Float.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Byte.TYPE.getName()))
                    {
                        paramClasses[i] = Byte.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Character.TYPE.getName()))
                    {
                        paramClasses[i] = Character.TYPE;
                    }
                    else if (paramTypesAsObjects[i].equals(Void.TYPE.getName()))
                    {
                        paramClasses[i] = Void.TYPE;
                    }
                    else
                    {
                        paramClasses[i] = Class.forName( paramTypesAsObjects[i], true, m_classLoader);
                    }
                }
                catch (ClassNotFoundException e1)
                {
                    //  If we cannot load this class, fall back to the class of the passed value.
                    e1.printStackTrace();
                      // The fallback uses the value's runtime class, so a null or missing value at
                      // this index throws here.
                      paramClasses[i] = paramValsAsObjects2[i].getClass();
                }
                //  Add the arguments...
                methodKey += ":" + paramTypesAsObjects[i];
            }
        }
        //  Just set to an empty array so lookups can find it...
        else
        {
            // No type list means a lookup for the no-argument method.
            paramClasses = new Class[0];
        }
        //  See if the method exists.
        Method method = m_methodCache.get(methodKey);
        //  If the method has not been cached, then cache it.
        if (method == null)
        {
            // getMethod finds only public methods, including inherited ones; a missing method
            // throws NoSuchMethodException and nothing is cached.
            method = m_serviceClass.getMethod(methodName, paramClasses);
            m_methodCache.put(methodKey, method);
        }
        //  If we're passed in an empty array of values, convert this to null.
        if ( ( paramValsAsObjects != null ) && ( paramValsAsObjects.length == 0 ) )
        {
            paramValsAsObjects = null;
        }
        //  Now, invoke the method.  If we have values, cycle through the holder args
        //  first and pass in deserialized values...
        //  copy the parameter array from array of holder's to object instances.
        Object[] params = null;
        if (paramValsAsObjects != null)
        {
            params = new Object[paramValsAsObjects.length];
            for(int ii = 0; ii < paramValsAsObjects.length; ii++)
            {
                // Each non-null value must be a Holder; any other type throws ClassCastException
                // here, before the per-value try.
                Holder holder = (Holder)paramValsAsObjects[ii];
                try
                {
                    params[ii] = (paramValsAsObjects[ii] != null) ? holder.getObject(m_classLoader) : null;
                }
                catch (Exception e)
                {
                    log.logError("Unable to deserialize parameter value for " + paramValsAsObjects[ii]);
                    log.logError(e);
                    // not much else we can do - pass the holder itself instead.
                    params[ii] = paramValsAsObjects[ii];
                }
            }
        }

        //  Invoke the method.  Grab the return value...
        Object obj = null;
	    // for all calls to application instances, ensure the thread context classloader is set to the
	    // classloader for the application we are servicing
        ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
	    try
	    {
	        // Methods are invoked on the base service, bypassing any interceptor chain in
	        // m_service.
	        obj = method.invoke(m_baseService, params);
	    }
	    finally
	    {
	        ClassLoaderManager.setThreadContextClassLoader(oldLoader);
	    }

        // Non-null results are wrapped in a Holder; null is returned as is.
        return (obj == null) ? obj : new Holder(obj);
    }

    public String getServiceType()
    {
        return m_serviceType;
    }

    public XQLifeCycleManager getLifeCycleManager()
    {
        return m_lifeCycleManager;
    }

    /**
     * Returns boolean indicating whether this service application represents a BPE Service
     * @return boolean indicating whether this is a BPE service
     */
    public boolean isBPEService() {
        return m_isBPEService;
    }

    /**
     * Returns boolean indicating whether this service is allowed to have
     * unlimited concurrent calls.  This will be enabled for all BPE service
     * types.
     */
    public boolean isUnlimitedConcurrentCalls()
    {
        // True only for the -1 set in preInit; other values are positive limits.
        return m_numConcurrentCalls == -1;
    }

    /**
     * This method is used to determine whether the service is to be autostarted.
     * @return boolean indicating whether the service should be autostarted.
     */
    public boolean isAutoStart()
    {
        // A negative startup priority means the service is not autostarted; zero or more
        // autostarts.
        return m_startupPriorityLevel >= 0;
    }

    /**
     * Start this service.
     */
    void start()
        throws Throwable
    {
        // ensure we don't attempt start the service if its initialization failed
	    if (m_initFailed)
	    {
	        log.logWarning("Cannot start service " + m_serviceName + " due to initialization error.");
	        return;
	    }

	    try
        {
            m_lifeCycleManager.setServiceState(XQState.STARTING);

            if (m_asyncDispatcher != null)
            {
                ((XQDispatchImpl)m_asyncDispatcher).start();
            }

            //  If the service is an extended service, then start it
            //  before we start the dispatcher.
            if ((m_service != null) && (m_service instanceof XQServiceEx))
            {
	            // for all calls to application instances, ensure the thread context classloader is set to the
	            // classloader for the application we are servicing
	            ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
	            try
	            {
	                ((XQServiceEx)m_service).start();
	            }
	            catch (Error err)
	            {
                	log.logError("Error thrown by XQServiceEx start method");
	                throw err;
	            }
	            catch (RuntimeException excp)
	            {
                	log.logError("Exception thrown by XQServiceEx start method");
	                throw excp;
	            }
	            finally
	            {
	                ClassLoaderManager.setThreadContextClassLoader(oldLoader);
	            }
            }

            //  Startup the service's dispatcher before sending "Started"
	        if (m_dispatcher != null)
	        {
	            m_dispatcher.start();
	        }

            m_lifeCycleManager.setServiceState(XQState.STARTED);
            m_notificationsHelper.sendNotification("Started");
            log.logDebug("Service " + m_serviceName + " has been started successfuly");
        }
        catch(Throwable thrown)
        {
            m_notificationsHelper.sendErrorNotification("StartFailure", thrown);
            m_lifeCycleManager.setServiceState(XQState.STOPPED);
            throw thrown;
        }
    }

     /**
     * Stop this service.
     */
    void stop()
        throws Throwable
    {
	    // ensure we don't attempt stop the service if its initialization failed
	    if (m_initFailed)
	    {
	        log.logWarning("Stop not called on service " + m_serviceName + " as it was " +
	                       " not started due to an initialization error.");
	        return;
	    }

        try
        {
        	// The service stops before the dispatchers, the reverse of the start order.
        	m_lifeCycleManager.setServiceState(XQState.STOPPING);
            //  If the service is an extended service, then stop it
            //  before we stop the dispatcher.
            if ((m_service != null) && (m_service instanceof XQServiceEx))
            {
                // for all calls to application instances, ensure the thread context classloader is set to the
	            // classloader for the application we are servicing
	            ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);

                try
                {
                    ((XQServiceEx)m_service).stop();
                }
                catch (Throwable e)
                {
                    //An error or exception thrown by stop() should be logged but not rethrown.
                    //The service has a failed status, but we shouldn't stop other
                    //cleanup activities by continuing to throw an exception.
                  	log.logError("The following exception was thrown by XQServiceEx stop method for " +
                			         m_serviceName + ". Continuing with the attempt to stop the service application");
                    log.logError(e);
                    m_lifeCycleManager.setLastError(e);
                }
                finally
                {
                    ClassLoaderManager.setThreadContextClassLoader(oldLoader);
                }
            }

            if (m_dispatcher != null)
            {
                m_dispatcher.stop();
            }

            if (m_asyncDispatcher != null)
            {
                ((XQDispatchImpl)m_asyncDispatcher).stop();
            }

            m_lifeCycleManager.setServiceState(XQState.STOPPED);
            m_notificationsHelper.sendNotification("Stopped");
            log.logDebug("Service " + m_serviceName + " has been stopped successfuly");
        }
        catch(Throwable thrown)
        {
         	m_notificationsHelper.sendErrorNotification("StopFailure", thrown);
			m_lifeCycleManager.setLastError(thrown);
            //rethrow so the caller sees the failure.
            throw thrown;
        }
        finally {
        	m_lifeCycleManager.setServiceState(XQState.STOPPED);
        }
   }

        /**
         * Destroy this service.
         */
    void destroy()
    {
    	// Unregister the service from the registry.
        XQRegistry.instance().unregisterService( m_serviceName );

        if (m_dispatcher != null)
        {
            m_dispatcher.destroy();
        }

        if (m_asyncDispatcher != null)
        {
            ((XQDispatchImpl)m_asyncDispatcher).destroy();
        }

        // After destroy the cache is null, so a later invokeMethod throws NullPointerException.
        m_methodCache = null;
    }

    /**
     * Release any transient endpoints that are still in use to cleanly remove
     * them.
     */
    void releaseTransientEndpoints()
    {
        if (m_dispatcher != null)
        {
	        m_dispatcher.releaseTransientEndpoints();
        }
    }

    protected String getName()
    {
        return m_appName;
    }

    /**
     * Get the name of the service managed by this application.
     * @return String the service name.
     */
    String getServiceName()
    {
        return m_serviceName;
    }

    /**
     * Get the helper that manages notifications for the service application.
     * @return  XQServiceNotifications instance that manages notifications
     *          for this application.
     */
    XQServiceNotifications getNotificationsHelper()
    {
        return m_notificationsHelper;
    }

    /**
     * Set the failure flag to indicate whether the service failed
     * to initialize correctly.
     *
     * @param value boolean indicating whether the service failed to initialize.
     */
    void setInitFailed(boolean value)
    {
        m_initFailed = value;
    }

    void enableInstanceMetric(IMetricsRegistrar metricsRegistrar, IMetricIdentity id)
    {
	    IStatistic stat = null;
        // Metrics the helper manages take precedence; otherwise the service itself must implement
        // InstanceMetricCapable, and a null statistic is not registered.
        if (m_metricsHelper.managesMetric(id))
        {
	        stat = m_metricsHelper.enableInstanceMetric(id);
        }
        else if (InstanceMetricCapable.class.isAssignableFrom(m_serviceClass))
        {
            stat = ((InstanceMetricCapable)m_baseService).enableInstanceMetric(id);
        }

        if (stat != null)
        {
	        metricsRegistrar.registerMetric( MetricsFactory.createMetricIdentity(id, getServiceName()), stat );
        }
    }

    void disableInstanceMetric(IMetricsRegistrar metricsRegistrar, IMetricIdentity id)
    {
        if (m_metricsHelper.managesMetric(id))
        {
	        m_metricsHelper.disableInstanceMetric(id);
        }
        else if (InstanceMetricCapable.class.isAssignableFrom(m_serviceClass))
        {
            ((InstanceMetricCapable)m_baseService).disableInstanceMetric(id);
        }

        // Unregistration happens whether or not either source handled the metric.
        metricsRegistrar.unregisterMetric( MetricsFactory.createMetricIdentity(id, m_serviceName) );
    }
}

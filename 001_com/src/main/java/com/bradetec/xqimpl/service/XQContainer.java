/*
 * Hosts ESB service applications and processes inside a management-framework component. init reads
 * deployment parameters, system properties and the container and global configuration into mostly
 * static fields. It then wires up the naming service, endpoint manager, Spring root context,
 * process engine, application manager and lifecycle manager, and publishes itself as the per-JVM
 * instance. start, stop and destroy drive the application and endpoint managers through the
 * inherited state, while the MBean operation table built in the static block is served by
 * invokeLifecycleMethod and the delegating lifecycle methods. Configuration and file change events
 * go either to container-level handling or to handlers registered per element or directory name,
 * and metric descriptions gathered in static maps are handed to the framework at init and later
 * enabled or disabled per metric or per service instance.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.expression.el.ELUtils;
import com.bradetec.esb.mgmtapi.runtime.ESBArtifactInfo;
import com.bradetec.esb.process.caching.CacheManager;
import com.bradetec.esb.process.engine.ProcessEngine;
import com.bradetec.esb.process.engine.bootstrap.PEConfigUtil;
import com.bradetec.esb.visitor.ESBVisitorChain;
import com.bradetec.mf.common.AbstractApplicationComponent;
import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IDeltaAttributeSet;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.IFSElementChange;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.info.INotificationInfo;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.MetricsFactory;
import com.bradetec.mf.common.metrics.manager.IMetricsRegistrar;
import com.bradetec.mf.common.metrics.manager.IStatistic;
import com.bradetec.mf.common.runtime.ICanonicalName;
import com.bradetec.mx.util.IEmptyArray;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQState;
import com.bradetec.xq.connector.jms.GlobalContentTypeJMSMapperOverride;
import com.bradetec.xq.connector.jms.messagingbean.TempDestinationCache;
import com.bradetec.xqimpl.common.MitigationContextFactory;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.config.XQGlobalConfig;
import com.bradetec.xqimpl.config.XQIntrinsicServicesHelper;
import com.bradetec.xqimpl.config.XQLicenseHelper;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.config.XQServiceTypeHelper;
import com.bradetec.xqimpl.config.XQTransientNamingService;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.EsbClassLoader;
import com.bradetec.xqimpl.util.FileChangeHandler;
import com.bradetec.xqimpl.util.SonicFsFileChangeManager;
import com.bradetec.xqimpl.util.StringUtil;
import com.bradetec.xqimpl.util.log.XQLog4jConfigurator;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;

import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.naming.Context;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * XQContainer defines a standard deployment schema for ESB Services.
 * This container will load and host services on the behalf of an ESB Container.
 * 
 * The container is defined as an Application Component.
 */

public class XQContainer extends AbstractApplicationComponent 
{
    /**
     * Deployment parameter whose VALUE string initTestCallbackManager hands to
     * TestCallbackManager.setCallback; when the parameter is absent the callback is left
     * untouched.
     */
    public static final String TEST_CALLBACK_PARAM = "TEST_CALLBACK";
    public static String TEST_CONTAINER_MODE_PARAM = "TEST_CONTAINER_MODE";
    /**
     * Deployment parameter naming an EndpointCallBehaviour; initEndpointcallBehaviorAttribute
     * looks its VALUE up by name and falls back to EP_CALL_FORCE_ALO with a warning when the name
     * is unknown.
     */
    public static final String DEPLOYMENT_PARAM_EP_CALL_QOS = "ENDPOINT_CALL_QOS";

    /**
     * Deployment parameter whose VALUE, parsed with Boolean.valueOf, overrides every other cache
     * default; isCacheEnabled shows the precedence.
     */
    public static final String CACHED_ENABLED_PARAM = "ENABLE_CACHING";

    public static String DEFAULT_WSA_NAMESPACE_PARAM = "DEFAULT_WSA_NAMESPACE";

    /**
     * Read once when the class loads; when set, getMfFailoverIdentity returns it without
     * consulting the fault-tolerance attributes of the container configuration.
     */
    private static final String MF_FAILOVER_IDENTITY = System.getProperty("com.bradetec.xq.connection.mf_failover_identity");

    /** The static container instance to access from the service applications
     * Only one container exists per JVM. 
     */
    private static XQContainer m_instance;

    /** The name of the ESB Container that this represents 
     * (right now corresponds to config name and management name) */
    private static String m_xqContainerName  = null;
    
    /** The configuration name of the ESB Container that this represents*/
    private static String m_xqConfigContainerName = null;
    
    /** Name of the container registered with Mangement Framework*/
    private static String m_mfContainerName  = null;
    
    /** The name of this component with Management Framework*/
    private static String m_mfComponentName  = null;
    
    /**
     * The name of an instance of this component's failover peer with Management Framework.
     * Only available when a FT association exists.
     */
    private static String m_mfFailoverIdentity;
    
    /** The domain name  of this component with Management Framework */
    private static String s_domainName  = null;
        
    /** The container log */
    private XQLog m_log = null;
    
    /** The Transient Naming Service used to "bind" Java objects */
    private XQTransientNamingService m_tns = null;

    /** The application container for each of our services*/
    private XQAppManager m_appManager;
    
    /** The base Endpoint Manager for this container(its parent)*/
    private EndpointManager m_epManager;
    
    /**
     * Host name cached by the first call to getLocation; stays null until then.
     */
    private static String s_location = null;

    /**
     * Defaults to true and is overwritten from the container configuration during init; read
     * through useIntraContainer.
     */
    private static boolean s_bUseIntraContainer = true;
    
    /**
     * Rewritten on every init by initTestContainerAttribute; besides triggering the run-debug
     * classpath setup, it makes isCacheEnabled answer false when no explicit cache parameter
     * exists.
     */
    private static boolean s_testContainerMode = false;
    
    private static String  s_defaultWSANamespace = null;

    //cache enabled is true by default (unless running in test container mode)
    //unless info says otherwise
    private static boolean s_cacheEnabledFlagSet = false;
    /**
     * Consulted only when s_cacheEnabledFlagSet is true, which happens only if the cache
     * deployment parameter was present.
     */
    private static boolean s_cacheEnabled = true;
   
    /**
     * s_actionalEnabled and s_payloadCaptureEnabled come from a system property or the container
     * configuration and can change at runtime through handleContainerConfigChange; the three
     * reporting-mode flags come from a system property or the global configuration and keep these
     * defaults when neither source exists.
     */
    private static boolean s_actionalEnabled = false;
    private static boolean s_payloadCaptureEnabled = false;
    private static boolean s_legacyPayloadReportingModeEnabled = false;
    private static boolean s_enhancedStepReportingModeEnabled = true;
    private static boolean s_displayUnmanagedJmsNodes = false;
    /**
     * Extra payload-capture MIME types, already trimmed and without empty entries; null when none
     * were configured.
     */
    private static String[] s_payloadCaptureMimes;
    
    /**
     * Both default to true and are replaced from the global configuration during init only when
     * that configuration exists.
     */
    private static boolean s_intraContainerMessageAcceptedOnStop = true;
    private static boolean s_waitForServiceToStartBeforeICMDispatch = true;
    
    /** Does this container have an enterprise license? */
    private static boolean s_enterpriseLicense = false;

    /**
     * Default connection names from the container configuration; the JMS one is first evaluated as
     * an EL expression, the HTTP one is taken as written.
     */
    private static String s_jmsDefaultConnName;
    private static String s_httpDefaultConnName;

    /**
     * Resolved configurations for the default names; each stays null while its name is null or
     * blank, and keeps its previous value when the lookup throws XQConfigurationException.
     */
    private static XQConnectionConfig s_jmsDefaultConnConfig = null;
    private static XQConnectionConfig s_httpDefaultConnConfig = null;

    /**
     * Returned by context.initMetricsManagement in initMetrics; enableMetrics, disableMetrics and
     * the instance-metric helpers register through it, and destroy drops it.
     */
    private IMetricsRegistrar m_metricsRegistrar;
    
    /**
     * Singleton fetched and initialized at the start of the configuration step of init, then
     * handed to the application manager.
     */
    private AccessorFactory m_accessorFactory;
    
    /**
     * Runs when the class loads, so any InitialContext created in this JVM without its own factory
     * setting uses the transient naming service factory named here.
     */
    static
    {
        /**
         * Ensure that the the XQTNSContextFactory is used with the transient naming service.
        */
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory");
    }
    
   /**
    * Created during init after the container configuration is read; the static intrinsic-service
    * and hidden-type queries delegate to them.
    */
   private static  XQIntrinsicServicesHelper s_intrinsicServicesHelper = null;
   private static  XQServiceTypeHelper       s_serviceTypeHelper = null;
   
    /**
     * Reset to true at the start of each init and set false by a failed configuration or license
     * step; start brings no applications up while it is false.
     */
    private boolean m_initSuccess = false;
    /**
     * Becomes true after the first start call whatever its outcome, so a later successful start
     * logs that the container resumed.
     */
    private boolean m_startCalled = false;
    
    private XQMessageFactory m_messageFactory;
    /**
     * Created during init before the application manager is initialized, because m_appManager.init
     * receives it; all artifact lifecycle operations delegate to it.
     */
    private ContainerLifeCycleManager m_lifecycleMgr;
    /**
     * Identity name of this component's configuration element; it is the fallback source of the
     * container config name and the value that marks a change event as a container change in
     * handleElementChange.
     */
    private String m_configElemName;
        
    /**
     * Class name of the visitor factory last added by initializeActionalVisitor, remembered so
     * that a later configuration change turning interception off removes that same factory.
     */
    private String m_actionalVisitorFactoryClassName;
        
    private XQLog4jConfigurator     m_log4jConfigurator;
    
    private ConfigurableApplicationContext m_rootAppContext;
    
    /**
     * Starts TRUE and can only be turned to FALSE by setNonReloadable; exposed as the read-only
     * Reloadable MBean attribute.
     */
    private static Boolean          s_reloadable = Boolean.TRUE;

    /**
     * The entries are keyed by element (or directory) name and the value is a set
     * of handlers that want to know about events on that 
     * element.
     */
    static private HashMap<String,Set<IElementChangeHandler>> s_serviceHandlerMap;
    
    /**
     * Created during init, then shared with the log4j configurator and registered in the Spring
     * root context; the deprecated file registration methods and handleFileChange use it.
     */
    private static SonicFsFileChangeManager s_fileChangeMgr;
    
    // Attributes displayed by the  MBeanServer returned by MF
    private static final ArrayList<MBeanAttributeInfo> ATTRIBUTE_INFOS 
    = new ArrayList<MBeanAttributeInfo>();
    
    // Operations callable via MF
    private static final ArrayList<MBeanOperationInfo> OPERATION_INFOS
    = new ArrayList<MBeanOperationInfo>();
    
    // Notifications emitable via MF.
    private static final ArrayList<MBeanNotificationInfo> NOTIFICATION_INFOS 
    = new ArrayList<MBeanNotificationInfo>();
    
    /** System property enabling display of unmanaged JMS nodes */
    public static final String ENABLE_UNMANAGED_JMS_NODES = "actional.interceptor.enableUnmanagedJmsNodes";
    
    /** Enable Legacy Payload Reporting Mode */
    public static final String ENABLE_LEGACY_PAYLOAD_MODE = "actional.interceptor.legacyPayloadReportingModeEnabled";
    
    public static final String ENABLE_ENHANCED_STEP_MODE = 
            "actional.interceptor.enhancedStepReportingModeEnabled";
    
    /** Comma seperated MIME types to intercept for payload reporting */
    private static final String CAPTURE_PAYLOAD_MIME_TYPES = "actional.interceptor.capturePayloadMimeTypes";
        
    /**
     * Every metric description by identity, global and per-instance alike; initMetrics passes a
     * snapshot of its values to the framework.
     */
    private static Map<IMetricIdentity, IMetricInfo> s_metricInfos =  
        new HashMap<IMetricIdentity, IMetricInfo>();
    /**
     * Statistic objects for global metrics only, which enableMetrics registers by identity.
     */
    private static Map<IMetricIdentity, IStatistic> s_globalStatistics = 
        new HashMap<IMetricIdentity, IStatistic>();
    /**
     * For each instance metric, the names of the service applications reporting it; filled by the
     * registerInstanceMetric overloads and read when metrics are refreshed.
     */
    private static HashMap<IMetricIdentity, List<String>> s_instanceMetrics = 
        new HashMap<IMetricIdentity, List<String>>();
    
    /**
     * Set only when the configured factory class loads, is a MitigationContextFactory and its
     * initialize call returns true; otherwise null.
     */
    private static MitigationContextFactory s_mitigationCtxFactory = null;

    /**
     * Builds the MBean metadata once per class load; getAttributeInfos, getOperationInfos and
     * getNotificationInfos copy these lists into arrays.
     */
    static
    {
        // Both attributes are readable only, not writable, and not boolean is-getters.
        ATTRIBUTE_INFOS.add(
                new MBeanAttributeInfo(
                "ContainerName", 
                String.class.getName(), 
                "The name of the container.", 
                true, 
                false, 
                false));
        
        // Served by getReloadable, which returns s_reloadable.
        ATTRIBUTE_INFOS.add(new MBeanAttributeInfo("Reloadable", Boolean.class.getName(),"Determines if the container is reloadable" , true, false, false));
        
        // Parameter metadata is rebuilt before each group of operations sharing a signature, and
        // that same array object is reused by every operation added until mbParamInfos is
        // reassigned.
        MBeanParameterInfo[]  mbParamInfos = new MBeanParameterInfo[] 
            {
                new MBeanParameterInfo("serviceId", 
                                       String[].class.getName(), 
                                       "serviceId[0] is service app name, serviceId[1] is service type name."),
                new MBeanParameterInfo("methodName", 
                                       String.class.getName(), 
                                       "Name of method to invoke."),
                new MBeanParameterInfo("paramTypes", 
                                        String[].class.getName(),
                                        "String names of the parameter types of the signature of the method to be invoked."),
                new MBeanParameterInfo("paramVals", 
                                       Object[].class.getName(),
                                       "The values of the parameters to pass into the method to be invoked.")
            };
        
        // Operation names match public methods of the same name in this class; apart from
        // invokeMethod, invokeLifecycleMethod and getServicesInfo they also match the names
        // accepted by invokeLifecycleMethod's dispatch.
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "invokeMethod",
                    "This operation executes a method of a service deployed in the ESB container.",
                     mbParamInfos,
                    Object.class.getName(), 
                    MBeanOperationInfo.ACTION
                ));
                
        mbParamInfos = new MBeanParameterInfo[] 
          {
              new MBeanParameterInfo("methodName", 
                                     String.class.getName(), 
                                     ""),
              new MBeanParameterInfo("paramVals", 
                                     Object[].class.getName(),
                                     "")
          };
        
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "invokeLifecycleMethod",
                    "This operation is deprecated.",
                     mbParamInfos,                   
                    Object.class.getName(), 
                    MBeanOperationInfo.ACTION
                ));
        
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "getServicesInfo",
                    "This operation gets app names and type names of services deployed in the container.  "
                    + "Returns String[][] ret, where ret[i][0] is the app name and ret[i][1] is the type name for app i",
                    IEmptyArray.EMPTY_PARAMETER_INFO_ARRAY,
                    String[][].class.getName(), 
                    MBeanOperationInfo.INFO
                ));
        
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "getArtifacts",
                    "This operation gets all the artifacts (services and processes) deployed in this ESB container.",
                    IEmptyArray.EMPTY_PARAMETER_INFO_ARRAY,
                    ESBArtifactInfo[].class.getName(), 
                    MBeanOperationInfo.INFO
                ));
        
        // One serviceNames array parameter is shared by the stop, start, abort and reload service
        // operations, each returning the resulting artifact infos.
        mbParamInfos = new MBeanParameterInfo[] 
           {
               new MBeanParameterInfo("serviceNames", 
                                      String[].class.getName(), 
                                      "An array of service names.")
           };
        
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "stopServices",
                    "This operation stops ESB services in the container.",
                     mbParamInfos,                   
                    ESBArtifactInfo[].class.getName(), 
                    MBeanOperationInfo.ACTION
                ));
        
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "startServices",
                    "This operation starts ESB services in the container.",
                     mbParamInfos,                   
                    ESBArtifactInfo[].class.getName(), 
                    MBeanOperationInfo.ACTION
                ));
        
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "abortServices",
                    "This operation aborts ESB services in the container.",
                     mbParamInfos,                   
                    ESBArtifactInfo[].class.getName(), 
                    MBeanOperationInfo.ACTION
                ));
        
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                "reloadServices",
                "This operation reloads ESB services in the container.",
                 mbParamInfos,                  
                ESBArtifactInfo[].class.getName(), 
                MBeanOperationInfo.ACTION
            ));
        
        // The four process operations share this processNames parameter, mirroring the service
        // group above.
        mbParamInfos = new MBeanParameterInfo[] 
           {
               new MBeanParameterInfo("processNames", 
                                      String[].class.getName(), 
                                      "An array of process names.")
           };
        
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                "stopProcesses",
                "This operation stops processes in the container.",
                 mbParamInfos,                   
                ESBArtifactInfo[].class.getName(), 
                MBeanOperationInfo.ACTION
            ));
        
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                "startProcesses",
                "This operation starts processes in the container.",
                 mbParamInfos,                   
                ESBArtifactInfo[].class.getName(), 
                MBeanOperationInfo.ACTION
            ));
        
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                "abortProcesses",
                "This operation aborts processes in the container.",
                 mbParamInfos,                   
                ESBArtifactInfo[].class.getName(), 
                MBeanOperationInfo.ACTION
            ));
        
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                "reloadProcesses",
                "This operation reloads processes in the container.",
                 mbParamInfos,                  
                ESBArtifactInfo[].class.getName(), 
                MBeanOperationInfo.ACTION
            ));   
        
        // abortContainer takes no parameters and returns the boolean result from the lifecycle
        // manager.
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                "abortContainer",
                "This operation aborts the ESB container.",
                 IEmptyArray.EMPTY_PARAMETER_INFO_ARRAY,
                 boolean.class.getName(), 
                    MBeanOperationInfo.ACTION
            ));  
        
        mbParamInfos = new MBeanParameterInfo[] 
          {
              new MBeanParameterInfo("serviceName",
                      String.class.getName(), 
                     "The service name.")
          };	
              		
        OPERATION_INFOS.add(
                new MBeanOperationInfo(
                    "getServiceInfo",
                    "This operation gets runtime information about a service deployed in the container.",
                    mbParamInfos,
                    ESBArtifactInfo.class.getName(), 
                    MBeanOperationInfo.INFO
            ));
        
        mbParamInfos = new MBeanParameterInfo[] 
          {
              new MBeanParameterInfo("processName",
                      String.class.getName(), 
                     "The process name.")
          };
 
        OPERATION_INFOS.add(
            new MBeanOperationInfo(
                    "getProcessInfo",
                    "This operation gets runtime information about a process deployed in the container.",
                    mbParamInfos,
                    ESBArtifactInfo.class.getName(), 
                    MBeanOperationInfo.INFO
            ));        
    }

    /**
     * Created but not yet initialized during init from the root Spring context; the static
     * getProcessEngine reads it through getInstance, so it is reachable only once init has
     * published the instance.
     */
    ProcessEngine processEngine;

	/**
	 * Created as the last step of init and shut down first in destroy.
	 */
	private CacheManager m_cacheManager;
	
    /** The type of how endpoint calls get executed */
	public static class EndpointCallBehaviour
    {
        /** name of this behavior type (for MF configuration support)*/
        private String name; 
        
        /**
         * Filled by the constructor; a second instance with the same name replaces the first, and
         * unknown names map to nothing.
         */
        private static final Map <String, EndpointCallBehaviour> name2Const = new HashMap <String, EndpointCallBehaviour>();
        
        public EndpointCallBehaviour(String name)
        {
            this.name = name;
            name2Const.put(name,this);
        }

        /**
         * Example: getForName("FORCE_BE") returns EP_CALL_FORCE_BE, while any other string or null
         * gives null, which callers must handle.
         */
        public static EndpointCallBehaviour getForName(String name)
        {
            return name2Const.get(name);
        }
        
        public String getName()
        {
            return name;
        }
    }
    
    /**
     * Each constant registers itself under its name when the class initializes, which is what
     * makes these names usable as DEPLOYMENT_PARAM_EP_CALL_QOS values; FORCE_ALO is the default.
     */
    public static final EndpointCallBehaviour EP_CALL_FORCE_ALO   = new EndpointCallBehaviour("FORCE_ALO");
    public static final EndpointCallBehaviour EP_CALL_FORCE_ALOF  = new EndpointCallBehaviour("FORCE_ALOF");
    public static final EndpointCallBehaviour EP_CALL_FORCE_BE    = new EndpointCallBehaviour("FORCE_BE");
    public static final EndpointCallBehaviour EP_CALL_FORCE_BED   = new EndpointCallBehaviour("FORCE_BED");
    public static final EndpointCallBehaviour EP_CALL_USE_EP_DEFINITION = new EndpointCallBehaviour("USE_EP_DEF");

    /**
     * Chosen afresh on each init; null until the first init.
     */
    private static EndpointCallBehaviour s_EndpointCallBehaviour;
    
    private XQAddressFactoryImpl m_addrFactory;
    
	/**
	 * Given to the config manager so it can ask for the bus connection name on demand; it reads
	 * the static default JMS name at call time, so it sees whatever the latest init stored.
	 */
	private static final XQConfigManager.IBusConnectionLookup XQContainerBusConnectionLookup = new XQConfigManager.IBusConnectionLookup()
    {
        public String getBusConnectionName()
        {
            return XQContainer.getJMSDefaultConnection();
        }
    };	

    /**
     * Creates an instance of the XQ Container
     *
     */
    public XQContainer() 
    {
    }
    
    /**
     * The init method  called to initialize the Container. The
     * container calls init on all the services it is hosting.
     * @param context
     */
    public synchronized void init(IComponentContext context)
    {
        // The init helpers and lookups below read the inherited m_context and component
        // configuration, so the superclass init runs first.
        super.init(context);
        // When this system property is true, init blocks until a line is read from standard input,
        // which gives time to attach a debugger; read errors are ignored and init continues.
        if (Boolean.getBoolean("com.bradetec.xq.container.debug_init"))
        {
            try
            {
                System.out.println(">>>>> PRESS ENTER TO CONTINUE ...");
                LineNumberReader lnr = new LineNumberReader(new InputStreamReader(System.in));
                lnr.readLine();
            }
            catch (Exception e) { }
        }

        // Each init starts optimistic and clears earlier error conditions; the configuration and
        // license blocks below flip the flag and register an error if they fail.
        m_initSuccess = true;
        context.clearErrorCondition();
        m_startCalled = false;

        // The log is set up first so every later step, the failure paths included, can report; its
        // trace mask is copied from the component's inherited mask.
        m_log = XQLogImpl.getInstance(context);
        ((XQLogImpl)m_log).setTraceMask(getTraceMask());

        // These read deployment parameters. Test mode and the cache parameter must be known before
        // the naming service is built just below, since isCacheEnabled depends on both.
        initTestCallbackManager();
        initWSAdefaultAttribute();
        initTestContainerAttribute();
        initCacheEnabledAttribute();
        initEndpointcallBehaviorAttribute();
        
        // set ESB config parsing modes
        XQProcessConfig.setParseInterfaceDefinitionMode(false);
        XQServiceConfig.setParseInterfaceDefinitionMode(false);
        
        // The naming service receives the inverse of the cache setting.
        m_tns = new XQTransientNamingService(context, !isCacheEnabled());
        m_tns.init();
        
        // The config manager is a singleton here; it receives the context, cache flag and bus
        // lookup before lookupContainerConfig uses it.
        XQConfigManager xqConfigMgr = XQConfigManager.getInstance(null); 
        xqConfigMgr.setComponentContext(context);
        xqConfigMgr.setCacheEnabled(isCacheEnabled());
        xqConfigMgr.setBusConnectionLookup(XQContainerBusConnectionLookup);
        
        m_messageFactory = new XQMessageFactoryImpl();
        
        // The class loader manager is seeded with the loader that loaded this class, and its
        // default loader is the one the endpoint manager is initialized with.
        ClassLoader cl = this.getClass().getClassLoader();
        ClassLoaderManager.init(cl);
        EsbClassLoader esbClassLoader = ClassLoaderManager.getInstance().getDefaultClassLoader();
        
        m_epManager = EndpointManager.getInstance();
        m_epManager.init(esbClassLoader, m_messageFactory, xqConfigMgr);
               
        XQContainerConfig  config = null;
        // Any Throwable in this block, runtime errors included, is logged, registered as an error
        // condition and ends init before the license check, so a failed init does not publish
        // m_instance.
        try
        {          
            m_accessorFactory = AccessorFactory.getInstance();
            m_accessorFactory.init(new XQEndpointManagerImpl(null, null));
            
            // Must be stored before lookupContainerConfig, which falls back to this name.
            m_configElemName = context.getConfiguration(true).getIdentity().getName();
            config = lookupContainerConfig(xqConfigMgr);
            m_xqConfigContainerName = config.getName();
            m_xqContainerName = config.getXQContainerName();
            s_bUseIntraContainer = config.useIntraContainer();
            if (s_bUseIntraContainer)
            {
                m_log.logInformation("Intra-container messaging is enabled ..");
            }

            // A null configuration value stays null; a non-null expression is evaluated and a null
            // result becomes an empty string, which the blank check below then skips.
            s_jmsDefaultConnName = evaluateELExpression(config.getJMSDefaultConnection());
            s_httpDefaultConnName = config.getHTTPDefaultConnection();
            
            s_intrinsicServicesHelper = new XQIntrinsicServicesHelper();
            s_serviceTypeHelper  = new XQServiceTypeHelper();

        	checkIfActionalEnabled(config);
            // Example: a JMS name of "  conn1 " passes the blank check and is looked up as
            // "conn1"; an empty or whitespace-only name leaves the connection config unchanged.
            if (s_jmsDefaultConnName != null && s_jmsDefaultConnName.trim().length() != 0)
            {
            	s_jmsDefaultConnConfig = retrieveXQConnectionConfig(s_jmsDefaultConnConfig, xqConfigMgr, s_jmsDefaultConnName);
            }
            if (s_httpDefaultConnName != null && s_httpDefaultConnName.trim().length() != 0)
            {
            	s_httpDefaultConnConfig = retrieveXQConnectionConfig(s_httpDefaultConnConfig, xqConfigMgr, s_httpDefaultConnName);
            }
        }
        catch(Throwable e)
        {
            String message = "Error initializing container " + e.getMessage();
            m_log.logError(message);
            m_log.logError(e);
            m_initSuccess = false;
            context.registerErrorCondition(message, 1);
        }        
        
        if (!m_initSuccess)
        {
            return; // we have errors so we return
        }
        
        // Any exception from license validation stops init with an error condition; m_instance
        // stays unset and start will later report the container as offline.
        XQLicenseHelper licenseHelper = null;
        try
        {
            licenseHelper = new XQLicenseHelper(xqConfigMgr);
            licenseHelper.validate();
            s_enterpriseLicense = licenseHelper.isEnterprise();
            m_log.logInformation(m_xqContainerName + " initializing..." + licenseHelper.getLicenseText());
        }
        catch (Exception ex)
        {
            context.registerErrorCondition("Error Validating License Key: " + ex.getMessage(), 1);
            m_log.logError("Error Validating License Key: " + ex.getMessage());
            m_initSuccess = false;
            return; // no further need to exec.
        }
                    
        // For each of the three reporting flags a system property wins, then the global
        // configuration; with neither, the static default stays.
        XQGlobalConfig globalCfg = XQGlobalConfig.getGlobalConfig();
        
        String s = System.getProperty(ENABLE_UNMANAGED_JMS_NODES);
        if (s != null)
        {
            // new Boolean(String) is true only for "true" in any letter case, so any other text
            // turns the mode off.
            s_displayUnmanagedJmsNodes = new Boolean(s);

        }
        else
        {
            if (globalCfg != null)
            {
                s_displayUnmanagedJmsNodes = globalCfg.isUnmanagedJMSNodesEnabled();

            }
            
        }
        
        s = System.getProperty(ENABLE_LEGACY_PAYLOAD_MODE);
        if (s != null)
        {
            s_legacyPayloadReportingModeEnabled = new Boolean(s);
        }
        else
        {
            if (globalCfg != null)
            {
                s_legacyPayloadReportingModeEnabled = globalCfg.isLegacyPayloadReportingModeEnabled();
            }
        }
        
        s = System.getProperty(ENABLE_ENHANCED_STEP_MODE);
        if (s != null)
        {
            s_enhancedStepReportingModeEnabled = new Boolean(s);
        }
        else
        {
            if (globalCfg != null)
            {
                s_enhancedStepReportingModeEnabled = globalCfg.isEnhancedStepReportingModeEnabled();
            }
        }
        
        // MIME types come from the system property or, failing that, from the global
        // configuration; the property wins even when the configuration also lists types.
        String[] mimeVals = null;
        s = System.getProperty(CAPTURE_PAYLOAD_MIME_TYPES);
        if (s != null)
        {
            mimeVals = s.split(",");
        }
        else if (globalCfg != null)
        {
            String additionalMimeTypes = globalCfg.getPayloadCaptureMimeTypes();
            if (additionalMimeTypes != null)
            {
                mimeVals = additionalMimeTypes.split(",");
            }
        }
        
        // Example: " text/csv, ,application/foo" splits into three parts, and trimming and
        // dropping the empty one leaves {"text/csv", "application/foo"}. If nothing survives, the
        // previously stored array is kept.
        if (mimeVals != null && mimeVals.length > 0)
        {
            ArrayList<String> mimeValList = new ArrayList<String>();
            for (int i = 0; i < mimeVals.length; ++i)
            {
                String trimmedVal = mimeVals[i].trim();
                if (trimmedVal.length() > 0)
                    mimeValList.add(trimmedVal);
            }
            if (!mimeValList.isEmpty())
            {
                s_payloadCaptureMimes = mimeValList.toArray(new String[0]);
            }
        }

        if (globalCfg != null)
        {
            String globalXQJMSMessageMapperOverrideUrl = globalCfg.getXQJMSMappingOverrideURL();
            // The override is initialised only for a non-blank URL.
            if (globalXQJMSMessageMapperOverrideUrl != null &&
                globalXQJMSMessageMapperOverrideUrl.trim().length() > 0)
            {
                GlobalContentTypeJMSMapperOverride.init(globalXQJMSMessageMapperOverrideUrl);
            }
            
            // determines whether an intra-container message will be accepted when the service is stopped
            s_intraContainerMessageAcceptedOnStop = globalCfg.isIntraContainerMessageAcceptedOnStop();
            
            // sets the flag for whether or not we should wait for the service to finish starting
            // before dispatching an intra-container message.
            s_waitForServiceToStartBeforeICMDispatch = globalCfg.isWaitForServiceToStartBeforeICMDispatch();
        }
        
        // The framework's canonical name of this component supplies the domain, container and
        // component names returned by the static getters.
        ICanonicalName mfComponentCanonicalName    = context.getComponentName();
        s_domainName          = mfComponentCanonicalName.getDomainName();
        m_mfContainerName     = mfComponentCanonicalName.getContainerName();
        m_mfComponentName     = mfComponentCanonicalName.getComponentName();
        m_mfFailoverIdentity  = getMfFailoverIdentity(context);
        
        // Created before the log4j configurator and the Spring context, both of which receive it,
        // and before the instance is published.
        s_fileChangeMgr = new SonicFsFileChangeManager(context, m_log);
        // From here on getInstance returns this object; registerInstanceMetric, called further
        // down, depends on that.
        m_instance = this;
        
        // Log4j setup needs the container name stored earlier; the Spring root context must exist
        // before the process engine setup that reads it.
        initLog4j(config);
        initializeApplicationContext(config);
        
        // Instantiate, but do not initialize, the Process Engine
        processEngine = PEConfigUtil.setupForProcessEngineInitialization(m_rootAppContext);  
        
        // The lifecycle manager is created before the application manager's init, which receives
        // it.
        m_appManager = new XQAppManager();       
        initializeContainerLifecycleManager();
        
        if (s_testContainerMode)
        {
            // we must configure the run-debug classloader to include
            // the endpoints so they can be initialized
            ClassLoaderManager.getInstance().configureRunDebugClasspaths();
        }
        
        // Returns how many service applications came up, compared with the configured count below.
        int initialized = m_appManager.init(config, mfComponentCanonicalName, m_mfFailoverIdentity, 
                m_accessorFactory,
                m_messageFactory,
                m_lifecycleMgr,
                m_rootAppContext);
        
        // Example: 5 configured applications with 4 initialized registers an error condition, but
        // init carries on and m_initSuccess stays true, so start can still run the others.
        int expected = config.getServiceApplications().size();       
        if (expected > initialized)
        {
            String message = "Failed to start one or more service applications";
            m_log.logError(message);
            context.registerErrorCondition(message, 1);           
        }
 
        // Default metrics and notifications are collected first so initMetrics hands the complete
        // set to the framework; registerInstanceMetric reaches the application manager through
        // getInstance, which is why this follows both assignments.
        registerDefaultMetrics();
        registerDefaultNotifications();
        initMetrics(context);

        // Deployment-parameter visitor factories are added before the interceptor factory; passing
        // false marks the initial setup, so nothing is removed and the endpoint manager is not
        // notified.
        initializeVisitorFactoryChain();
        initializeActionalVisitor(false);
        
        initializeMitigationContextFactory();
        
        ((XQLogImpl)m_log).logSysInfo();
        
        // Address factory served by the static getAddressFactory.
        m_addrFactory = new XQAddressFactoryImpl(null, -1);
        
        // The process engine configuration is validated only after the applications and visitor
        // chain are in place.
        PEConfigUtil.validateProcessEngineConfig(processEngine);
        m_cacheManager = new CacheManager();
    }

	/**
	 * Looks up the connection configuration with the given name. If the lookup fails,
	 * a warning is logged and connectionConfigParam is returned unchanged.
	 * @param connectionConfigParam
	 * @param xqConfigMgr
	 * @param connectionName
	 * @return
	 */
	private XQConnectionConfig retrieveXQConnectionConfig(
			XQConnectionConfig connectionConfigParam, XQConfigManager xqConfigMgr,
			String connectionName) {
        // Starts from the caller's previous value so a failed lookup leaves it unchanged; only
        // XQConfigurationException is caught here, other exceptions reach init's catch block.
        XQConnectionConfig connectionConfig = connectionConfigParam;
		try
        {
            connectionConfig = xqConfigMgr.lookupConnectionConfig(connectionName.trim());
        }
        catch (XQConfigurationException e)
        {
            m_log.logWarning(e);
        }
		return connectionConfig;
	}

	/**
	 * Evaluates the text as an EL expression in a fresh default context on each call. Example:
	 * null returns null, an expression evaluating to null returns an empty string, and other
	 * values are converted with toString.
	 */
	private static String evaluateELExpression(String expression) {
		if (expression == null)
            return null;
        
        ExpressionFactory exprFactory = ELUtils.createExpressionFactory();
        ExpressionContext exprCtx = exprFactory.createContext();
        
        ELUtils.prepareDefaultExpressionContext(exprCtx, null, null);

        Expression expr = exprFactory.createExpression(exprCtx, expression);
        
        Object val = expr.getValue(exprCtx);
        
        return val == null ? "" : val.toString();
	}
    
    /**
     * An externally supplied identity wins; otherwise a PRIMARY role yields this container's own
     * name, a BACKUP role yields the peer's name when the peer configuration can be loaded, and
     * every other case yields null.
     */
    private String getMfFailoverIdentity(IComponentContext context)
    {
        // return a value if identity was defined externally
        if (null != MF_FAILOVER_IDENTITY)
            return MF_FAILOVER_IDENTITY;
        
        // lookup failover peer details from container configuration
        IElement containerConfig = context.getContainerConfiguration(false);
        // Without fault-tolerance parameters there is no failover identity.
        IAttributeSet ftParams = (IAttributeSet)containerConfig.getAttributes().getAttribute("FAULT_TOLERANCE_PARAMETERS");
        if (null != ftParams)
        {
            String ftRole = (String)ftParams.getAttribute("FAULT_TOLERANCE_ROLE");
            if ("PRIMARY".equals(ftRole))
            {
                // we're running as primary, so this container's name is the failover identity
                return (String)containerConfig.getAttributes().getAttribute("CONTAINER_NAME");
            }
            else if ("BACKUP".equals(ftRole))
            {
                // we're running in backup (failover) mode so the primary instance should be available
                Reference peerReference = (Reference)ftParams.getAttribute("FAULT_TOLERANCE_PEER_REF");
                String peerName = peerReference.getElementName();
                IElement peerConfiguration = context.getConfiguration(peerName, false);
                if (null != peerConfiguration)
                {
                    return (String)peerConfiguration.getAttributes().getAttribute("CONTAINER_NAME");
                }
            }
        }
        
        return null;
    }

	/**
	 * The config name comes from the config_uri attribute when present, otherwise from the last
	 * path segment of the element name. Example: an element named "/Containers/esb1" yields
	 * "esb1", and a name with no slash is used whole.
	 */
	private XQContainerConfig lookupContainerConfig(XQConfigManager xqConfigMgr) throws XQConfigurationException 
	{
		IElement configuration = m_context.getConfiguration(true);
        String name = (String)configuration.getAttributes().getAttribute("config_uri");
        if (name == null) 
        {
            name = m_configElemName;
            int index = name.lastIndexOf('/');
            if (index != -1) 
            {
                name = name.substring(index + 1, name.length());
            }
        }
        
        return xqConfigMgr.lookupContainerConfig(name);
	}

	/**
	 * Null until an init has passed both the configuration and license steps.
	 */
	static public XQContainer getInstance()
    {
        return m_instance;
    }
    
    /**
     * Dereferences the instance, so it needs a published instance.
     */
    static public ProcessEngine getProcessEngine() {
    	return getInstance().processEngine;
	}

    public CacheManager getCacheManager() {
		return m_cacheManager;
	}

	/**
	 * Reads the instance field directly; usable once init has published the instance and created
	 * the factory.
	 */
	static public XQAddressFactoryImpl getAddressFactory() {
    	return m_instance.m_addrFactory;
    }

    private void initLog4j(XQContainerConfig config)
    {
        // The configurator receives the shared file change manager; handleContainerConfigChange
        // later replaces the configuration text through this same configurator.
        m_log4jConfigurator  = new XQLog4jConfigurator(s_fileChangeMgr, m_log);
        m_log4jConfigurator.setEsbContainerName(getXQContainerName());
        m_log4jConfigurator.setConfiguration(config.getLog4jConfiguration());
    }
    
    private void initializeContainerLifecycleManager() {
    	m_lifecycleMgr = new ContainerLifeCycleManager(this, m_log);
	}    
    
    /**
     * Loads the mitigation factory reflectively: the default class name can be replaced by the
     * STABILIZER_FACTORY deployment parameter, and all deployment parameters are passed to
     * initialize.
     */
    private void initializeMitigationContextFactory() 
    {
    	String classname="com.bradetec.xqimpl.actional.lg.visitor.StabilizerHelper";
    	IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
    	HashMap params = deploymentParameters==null? new HashMap() : deploymentParameters.getAttributes();
    	if (deploymentParameters != null) {
            IAttributeSet modeSet = (IAttributeSet)deploymentParameters.getAttribute("STABILIZER_FACTORY");
            if (modeSet != null) {
               classname = (String)modeSet.getAttribute("VALUE");
            }
        }
    	
    	// A failure to load or instantiate is logged and leaves obj null, which then also produces
    	// the not-an-instance message below; the container keeps running without a factory.
    	Object obj = null;
    	try {
    		m_log.logInformation("Initializing Mitigation context factory class: "+classname);
    		Class clazz = Class.forName(classname);
			obj = clazz.newInstance();

		} catch (Exception e) {
			m_log.logInformation("Could not create stabilizer factory class, skipping: "+classname);
			m_log.logDebug(e);
		}

    	if (obj==null || !(obj instanceof MitigationContextFactory)) {
    		m_log.logInformation("Specified class is not an instance of MitigationContextFactory, skipping: "+classname);
    	} else {
    		MitigationContextFactory fact = (MitigationContextFactory)obj;
    		// The factory is published, under the class lock, only when initialize accepts the
    		// parameters.
    		if (fact.initialize(params)) {
	    		synchronized(XQContainer.class) {
	    			s_mitigationCtxFactory = fact;
	    		}
    		}
	    }
	}

	static public MitigationContextFactory getMitigationContextFactory() {
    	return s_mitigationCtxFactory;
    }

	/**
	 * A system property, when present, decides interception; otherwise the container configuration
	 * does. Payload capture is read from configuration only while interception is on; otherwise
	 * its previous value is kept.
	 */
	private void checkIfActionalEnabled(XQContainerConfig containerCfg)
    {                
        String s = System.getProperty("com.bradetec.xqimpl.actional.lg.visitor.enabled");
        if (s != null)
        {
            s_actionalEnabled = Boolean.parseBoolean(s);
        }
        else
        {
            s_actionalEnabled = containerCfg.getActionalConfig().isInterceptorEnabled();
        }
            
        if (s_actionalEnabled)
        {
            s_payloadCaptureEnabled = containerCfg.getActionalConfig().isPayloadReportingEnabled();
        }
    }

	
    /**
     * The VISITOR_FACTORIES VALUE is a comma-separated list; each non-empty token, untrimmed, is
     * passed with all deployment parameters to ESBVisitorChain.addVisitorFactory. Example:
     * "a.F1,b.F2" adds two factories in that order.
     */
    private void initializeVisitorFactoryChain()
    {
        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        HashMap params = deploymentParameters==null? new HashMap() : deploymentParameters.getAttributes();
        
    	if (deploymentParameters != null)
    	{
    		IAttributeSet modeSet = (IAttributeSet) deploymentParameters.getAttribute("VISITOR_FACTORIES");
    		if (modeSet != null)
    		{
    			String visitorNames = (String)modeSet.getAttribute("VALUE");
    			StringTokenizer st = new StringTokenizer(visitorNames, ",");
    			while(st.hasMoreElements())
    			{
    				String tok = st.nextToken();	
    				ESBVisitorChain.addVisitorFactory(tok, params);
    			}
    		}
    	}

    	
    }
    
    /**
     * Synchronized because both init and runtime configuration changes call it. With interception
     * on it adds the factory, whose class name a deployment parameter can override; with
     * configChanged true it also removes the remembered factory when interception is now off, and
     * calls setActionalFlag on the endpoint manager.
     */
    synchronized private void initializeActionalVisitor(boolean configChanged)
    {
        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        HashMap params = deploymentParameters==null? new HashMap() : deploymentParameters.getAttributes();
        
        m_log.logInformation("Actional instrumentation is " + (s_actionalEnabled ? "enabled" : "disabled") + " for this container");

        if (s_actionalEnabled)
        {
            m_log.logInformation("Actional payload capture is " + (s_payloadCaptureEnabled ? "enabled." : "disabled."));
            if (s_payloadCaptureEnabled && s_payloadCaptureMimes != null)
            {
                m_log.logInformation("Additional MIME types supported for payload capture: " + StringUtil.deepToString(s_payloadCaptureMimes));
            }
            
        	m_actionalVisitorFactoryClassName = "com.bradetec.xqimpl.actional.lg.visitor.ActionalVisitorFactory";
        	if (deploymentParameters != null)
        	{
        		IAttributeSet modeSet = (IAttributeSet) deploymentParameters.getAttribute("LOOKING_GLASS_VISITOR");
        		if (modeSet != null)
        		{
        			m_actionalVisitorFactoryClassName = (String)modeSet.getAttribute("VALUE");
        		}
        	}
        	ESBVisitorChain.addVisitorFactory(m_actionalVisitorFactoryClassName, params);
        }
                
        if (configChanged)
        {
        	if (!s_actionalEnabled )
        	{
        		ESBVisitorChain.removeVisitorFactory(m_actionalVisitorFactoryClassName);
        	}
        	
            EndpointManager.getInstance().setActionalFlag();
        }        
    }


	/**
	 * Builds the root Spring context later handed to the process engine setup and the application
	 * manager, registering container objects as singletons under fixed bean names along with extra
	 * config locations split on semicolons; "a.xml;b.xml" becomes ["a.xml", "b.xml"], and no
	 * Spring configuration gives an empty list.
	 */
	private void initializeApplicationContext(XQContainerConfig config) 
	{
		GenericApplicationContext rootCtx = ESBSpringUtils.createApplicationContext("ESBRootApplicationContext");
		rootCtx.getBeanFactory().registerSingleton("xqLog", m_log);
		
		rootCtx.getBeanFactory().registerSingleton("xqConfigManager",XQConfigManager.getInstance(null));
		rootCtx.getBeanFactory().registerSingleton("containerComponentContext", m_context);
		
		rootCtx.getBeanFactory().registerSingleton("fileChangeManager",s_fileChangeMgr);
		List<String> configs = new ArrayList<String>();
		String springConfig = config.getSpringConfiguration();
		if (springConfig!=null) {
			StringTokenizer tok = new StringTokenizer(springConfig,";");
			while(tok.hasMoreTokens()) {
				configs.add(tok.nextToken());
			}
		}
		rootCtx.getBeanFactory().registerSingleton("sharedApplicationContextConfigs", configs);
		
		// refresh runs after all singletons are registered so beans created during refresh can
		// find them; the field is assigned only if refresh completes.
		rootCtx.refresh();
		m_rootAppContext = rootCtx;		
	}
    
    /**
     * Each missing piece (context, deployment parameters, the attribute) returns quietly, leaving
     * the callback manager as it was.
     */
    private void initTestCallbackManager()
    {
        if (null == m_context)
            return;
        
        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        if (null == deploymentParameters)
            return;
        
        IAttributeSet testCallbackAttribute = (IAttributeSet) deploymentParameters.getAttribute(TEST_CALLBACK_PARAM);
        if (null == testCallbackAttribute)
            return;
        
        String callbackValue = (String) testCallbackAttribute.getAttribute("VALUE");
        TestCallbackManager.setCallback(callbackValue);
    }

    /**
     * A VALUE from the deployment parameter wins; otherwise the addressing default namespace is
     * used. Either write happens under the class lock.
     */
    private void initWSAdefaultAttribute()
    {
        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        if (null != deploymentParameters)
        {                    
            IAttributeSet addSet = (IAttributeSet) deploymentParameters.getAttribute(DEFAULT_WSA_NAMESPACE_PARAM);
            if (null != addSet)
            {
                synchronized (XQContainer.class)
                {
                    s_defaultWSANamespace = (String) addSet.getAttribute("VALUE");
                }
                return;
            }
        }
        
        synchronized (XQContainer.class)        
        {
            s_defaultWSANamespace = AddressingUtils.getDefaultNS();
        }
    }
    
    /**
     * Boolean.valueOf means only "true" in any letter case enables test mode; the mode is reset to
     * false on each init when the parameter is absent.
     */
    private void initTestContainerAttribute()
    {    
        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        if (null != deploymentParameters)
        {
            IAttributeSet modeSet = (IAttributeSet) deploymentParameters.getAttribute(TEST_CONTAINER_MODE_PARAM);    
            if (null != modeSet)
            {
                String value = (String) modeSet.getAttribute("VALUE");                
                s_testContainerMode = Boolean.valueOf(value);                 
                return;
            }
        }
        
        s_testContainerMode = false;
    }
    
    /**
     * This helper writes only when the parameter exists, setting the flag that makes
     * isCacheEnabled use s_cacheEnabled.
     */
    private void initCacheEnabledAttribute()
    {
        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        if (null != deploymentParameters)
        {
            IAttributeSet modeSet = (IAttributeSet) deploymentParameters.getAttribute(CACHED_ENABLED_PARAM);    
            if (null != modeSet)
            {
                s_cacheEnabledFlagSet = true;
                String value = (String) modeSet.getAttribute("VALUE");                
                s_cacheEnabled = Boolean.valueOf(value);
            }
        }
    }

    /**
     * Resets to the default on every init before reading the parameter, so an absent parameter
     * means EP_CALL_FORCE_ALO.
     */
    private synchronized void initEndpointcallBehaviorAttribute()
    {
        s_EndpointCallBehaviour = EP_CALL_FORCE_ALO; // our default behavior

        IAttributeSet deploymentParameters = m_context.getDeploymentParameters();
        if (null != deploymentParameters)
        {
            IAttributeSet modeSet = (IAttributeSet) deploymentParameters.getAttribute(DEPLOYMENT_PARAM_EP_CALL_QOS);    
            if (null != modeSet)
            {
                String value = (String) modeSet.getAttribute("VALUE");
                s_EndpointCallBehaviour = EndpointCallBehaviour.getForName(value);
                if (s_EndpointCallBehaviour == null)
                {                    
                    s_EndpointCallBehaviour = XQContainer.EP_CALL_FORCE_ALO;
                    m_log.logWarning("EndpointCall value of :" + value + " is invalid. Using default:"+ s_EndpointCallBehaviour.name);
                }
            }
        }
    }
    
    /**
     * @return behavior attribute of how XQEndpoint Calls are handled
     */
    static public EndpointCallBehaviour getEndpointCallBehaviour()
    {
        return s_EndpointCallBehaviour;
    }
    
    static public String getDefaultWSANamespace()
    {
        return s_defaultWSANamespace;
    }
    
    static public boolean isTestContainer()
    {
        return s_testContainerMode;
    }
    
    public static boolean isActionalEnabled()
    {
        return s_actionalEnabled;
    }
    
    
    public static boolean isPayloadCaptureEnabled()
    {
        return s_payloadCaptureEnabled;
    }
    
    
    public static boolean isUnmanagedJmsNodesEnabled()
    {
        return s_displayUnmanagedJmsNodes;
    }
    

    public static boolean isLegacyPayloadReportingModeEnabled()
    {
        return s_legacyPayloadReportingModeEnabled;
    }
    
    public static boolean isEnhancedStepReportingModeEnabled()
    {
        return s_enhancedStepReportingModeEnabled;
    }

    /**
     * Returns a copy so callers cannot change the stored array; null means no extra MIME types.
     */
    public static String[] getAdditionalPayloadCaptureMimeTypes()
    {    
        return (s_payloadCaptureMimes == null) ? 
            s_payloadCaptureMimes : 
            Arrays.copyOf(s_payloadCaptureMimes, s_payloadCaptureMimes.length);
    }
    
    /**
     * Precedence is an explicit cache parameter, then test mode turning caching off, then on.
     * Example: test mode with no parameter gives false, while test mode with ENABLE_CACHING set to
     * "true" gives true.
     */
    static public boolean isCacheEnabled()
    {  
        if (s_cacheEnabledFlagSet)
            return s_cacheEnabled;        
        //in test mode we default to cache disabled
        if (s_testContainerMode)
            return false;
        
        return true;
    }
    
    static public boolean isEnterpriseLicense() {
        return s_enterpriseLicense;
    }
    
    /**
     * @return if intra-container messages will be accepted when intra-container message handler is either 
     * stopped or unable to be contacted. Accepting these messages keeps intra-container messages working in a
     * partially running DC environment but could result in messages being dropped if the service doesn't subsequently start.
     * Returning false will cause messages to be rejected but avoids the possibility of dropping while the service isn't running.
     */
    static public boolean isIntraContainerMessageAcceptedOnStop() {
    	return s_intraContainerMessageAcceptedOnStop;
    }
    
    /**
     * @return flag indicating whether or not to wait for the service to finish starting before intra-container messages
     * are dispatched
     */
	public static boolean isWaitForServiceToStartBeforeICMDispatch() {
		return s_waitForServiceToStartBeforeICMDispatch;
	}    
    
    /**
     * Both deprecated methods pass straight to the shared file change manager created during init.
     */
    @Deprecated
    static synchronized public void registerFileChangeInterest(String path, FileChangeHandler handler)
    {
    	s_fileChangeMgr.registerFileChangeInterest(path,handler);
    }
    
    @Deprecated    
    static synchronized public void unregisterFileChangeInterest(String path, FileChangeHandler handler)
    {
    	s_fileChangeMgr.unregisterFileChangeInterest(path,handler);
    }
    
	/**
	 * Register for interest for the given element, e.g. a service or process.
	 * Registration is handled via element name, never by ID/global name
	 * @param elementName
	 * @param handler
	 */
	static public void registerInterest(String elementName, IElementChangeHandler handler) 
	{
		if (null == s_serviceHandlerMap)
		{
			//Use synch block to avoid C.A.S. race condition
			synchronized (XQContainer.class)
			{
				//If we still need to initialize, the do it now.
				if (null == s_serviceHandlerMap)
					s_serviceHandlerMap = new HashMap<String, Set<IElementChangeHandler>>();
			}
		}
		// Keys are exact element names or directory names; handleElementChange looks up both for
		// every change.
		Set<IElementChangeHandler> handlerSet = s_serviceHandlerMap.get(elementName);
		if (null == handlerSet)
		{
			// Handlers sit in a HashSet, so registering the same handler twice under one name
			// keeps a single entry.
			handlerSet = new HashSet<IElementChangeHandler>();
		}
		handlerSet.add(handler);
		s_serviceHandlerMap.put(elementName, handlerSet);
	}

	/**
	 * Unregister for interest in the given element, e.g. a service or process.
	 * Registration is handled via element name, never by ID/global name
	 * @param elementName
	 * @param handler
	 */
	static public void unregisterInterest(String elementName, IElementChangeHandler handler) {
		// Removing the last handler drops the key, so the map holds no empty sets.
		Set<IElementChangeHandler> handlerSet = s_serviceHandlerMap.get(elementName);  
		handlerSet.remove(handler);
		if (handlerSet.isEmpty()) {
			s_serviceHandlerMap.remove(elementName);
		}
		else {
			s_serviceHandlerMap.put(elementName, handlerSet);
		}
	}

	/**
	 * 
	 * Handles any configuration change that informs use that one of our endpoints or services should
	 * be updated.
	 */
	synchronized public void handleElementChange(IElementChange elementChange) 
	{
	    // Null changes are ignored, and a change to this container's own element is handled here
	    // and never reaches registered handlers.
	    if (elementChange == null)
	        return;
		String elementName =  elementChange.getElement().getIdentity().getName();
		
        if (elementName.equals(m_configElemName)) 
        {     
        	handleContainerConfigChange(elementChange);
            
            //No more processing needed since it was a container config change only.
            return;
        }
        
		if (null == s_serviceHandlerMap)
		{
			return;
		}
		
		//Handlers listening for a specific service
		Set<IElementChangeHandler> nameHandlerSet = s_serviceHandlerMap.get(elementName);
		//Handlers listening for all services in a directory 
		//We need the directory name, easily retreived by walking up to the last "/"
		int lastSlash = elementName.lastIndexOf("/");
		// Example: a change to "/ESB/Services/Order" notifies handlers registered for that name
		// and then those registered for "/ESB/Services"; a handler registered under both is called
		// twice.
		String dirName = elementName.substring(0,lastSlash);
		Set<IElementChangeHandler> dirHandlerSet = s_serviceHandlerMap.get(dirName);
		
		if (nameHandlerSet != null)
		{
			handleChanges(nameHandlerSet, elementChange);
		}
		if (dirHandlerSet != null)
		{
			handleChanges(dirHandlerSet, elementChange);
		}
	}

	/**
	 * @param dirHandlerSet
	 * @param elementChange
	 */
	private void handleChanges(Set<IElementChangeHandler> dirHandlerSet, IElementChange elementChange) {
		// Handlers run in the set's iteration order, which a HashSet does not fix, on the caller's
		// thread while the container's lock is held.
		Iterator<IElementChangeHandler> iterator = dirHandlerSet.iterator();
		while (iterator.hasNext()) {
			IElementChangeHandler handler = iterator.next();
			handler.handleElementChange(elementChange);
		}
	}

	/**
	 * Only delta elements carry modified attribute names, so other element kinds are ignored.
	 * Three attribute names are acted on and the rest skipped, and a new value that cannot be read
	 * as a string is skipped too.
	 */
	private void handleContainerConfigChange(IElementChange elementChange)
	{
		IBasicElement element = elementChange.getElement();
        
        if (element instanceof IDeltaElement)
        {
            //Cast to a delta element.  We can only respond to modified elements.
            IDeltaElement deltaElem = (IDeltaElement)element;
            IDeltaAttributeSet deltaAttrs = deltaElem.getDeltaAttributes();
            String[] modifiedItems = deltaAttrs.getModifiedAttributesNames();
            
            for (int i = 0; i < modifiedItems.length; i++)
            {
                if (modifiedItems[i].equals("useForLookingGlass"))
                {
                    String value = getNewValue(deltaAttrs, modifiedItems[i]);
                    if (value != null)
                    {
                        // Boolean.valueOf, so any value but "true" in any letter case disables;
                        // the visitor chain is then reconsidered with configChanged set.
                        s_actionalEnabled = Boolean.valueOf(value);
                        initializeActionalVisitor(true);
                    }
                }
                else if (modifiedItems[i].equals("enablePayloadCapture"))
                {
                    String value = getNewValue(deltaAttrs, modifiedItems[i]);
                    if (value != null)
                    {
                        s_payloadCaptureEnabled = Boolean.valueOf(value);
                        m_log.logInformation("Actional payload capture is " + (s_payloadCaptureEnabled ? "enabled." : "disabled."));    
                    }
                }
                else if (modifiedItems[i].equals("log4jConfiguration"))
                {
                    String value = getNewValue(deltaAttrs, modifiedItems[i]);
                    if (value != null)
                    {
                        // The default ESB class loader becomes the thread context loader while
                        // log4j is reconfigured, and the previous loader is restored in finally
                        // even if reconfiguration throws.
                        ClassLoaderManager classloaderMgr = ClassLoaderManager.getInstance();
                        ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(classloaderMgr.getDefaultClassLoader());
                        try
                        {
                            m_log.logInformation("Container log4j configuration attribute modified.");
                            if (m_log4jConfigurator != null)
                            {
                                m_log4jConfigurator.setConfiguration(value);
                            }
                        }
                        finally
                        {
                            ClassLoaderManager.setThreadContextClassLoader(oldLoader);
                        }
                    }
                }
            }   
        }
    }
	
	//Helper method to get the new value of the attribute named by name from the given IDeltaAttributeSet
	private String getNewValue(IDeltaAttributeSet deltaAttrs, String name)
	{
	    // Any Throwable, including a ClassCastException when the new value is not a String, gives
	    // null, so callers ignore that change.
	    try
        {
            return (String)deltaAttrs.getNewValue(name);
        }
        catch (Throwable e)
        {
            if (m_log.isDebugLoggingEnabled())
            {
                m_log.logDebug("Unable to read new attribute value '" + name + "', ignoring change notification.");
            }
            
            return null;
        }
	    
	}
        
    /**
     * A one-way switch: no method in this class sets the flag back to TRUE.
     */
    static public synchronized void setNonReloadable()
    {
        s_reloadable = Boolean.FALSE;
    }


    /**
     * 
     * @return true if this service can be reloaded
     */

    public Boolean getReloadable()
    {
        return s_reloadable;
    }
    
    /**
     * toArray with an empty typed array allocates a fresh array of the list's size on each call.
     */
    public MBeanAttributeInfo[] getAttributeInfos() {
    	return ATTRIBUTE_INFOS.toArray(IEmptyArray.EMPTY_ATTRIBUTE_INFO_ARRAY);
    }

    public MBeanOperationInfo[] getOperationInfos() {
    	return OPERATION_INFOS.toArray(IEmptyArray.EMPTY_OPERATION_INFO_ARRAY);
    }

    public MBeanNotificationInfo[] getNotificationInfos() {
    	return NOTIFICATION_INFOS.toArray(IEmptyArray.EMPTY_NOTIFICATION_INFO_ARRAY);
    }

    /**
     * @return Name of this esb container configuration(for right now its also the management
     * container name.
     * Note that the returned name may not be unique.
     */
    static public String  getContainerName()
    {
        return m_xqConfigContainerName;
    }
    
    /**
     * @return the unique name of this ESB Container
     */
    static public String  getXQContainerName()
    {
        return m_xqContainerName;
    }
    
    /**
     * @return the management framework name of the container
     */
    static public String  getMFContainerName()
    {
    	return m_mfContainerName; 
    }
    
    /**
    * @return the failover identity of this container with Management Framework.
    */
    static public String  getMFFailoverIdentity()
    {
       return m_mfFailoverIdentity; 
    }
    
    /**
     * @return the MF component name(i.e, XQContainer instance)
     */
    static public String  getMFComponentName()
    {
        return m_mfComponentName;
    }
    
    /**
     * @return the MF domain that this container is running within
     */
    static public String  getDomainName()
    {
    	return s_domainName; 
    }
    
    /**
     * Start the container.
     */
    public synchronized void start()
    {
        // Runs only when the inherited state is OFFLINE. Any other state, including a container
        // already online, returns at once and leaves m_startCalled unchanged.
        if ( super.m_state != OFFLINE )
        {
            return;  // only start from the offline state
        }
        
        // Applications start only after a successful init. The lifecycle manager's state is
        // cleared and the state set to STARTING before the applications start, and the inherited
        // start runs after them.
        if (m_initSuccess && m_appManager != null)
        {
        	m_lifecycleMgr.clearStateVariables();
            setXQState(XQState.STARTING);
            m_appManager.start();
            super.start();
            
            m_log.logInformation("Container's ESB (JMS) Connection: " + getJMSDefaultConnection());
            m_log.logInformation("Container's HTTP Routing Connection: " + getHTTPDefaultConnection());
            
            // Logged only when an earlier start call has happened.
            if (m_startCalled && m_log != null) {
                m_log.logInformation("Container resumed -- Status: online");
            }            
        }
        else
        {
            if (m_log != null)
            {
                m_log.logInformation("Container startup unsuccesful -- Status: offline");
            }
            else
            {
                System.out.println("Container startup unsuccesful -- Status: offline");
            }
        }

        // Set even when startup failed, so a later successful call counts as a resume.
        m_startCalled = true;
    }
    
    /**
     * flush the emma coverage data to disk (by default, open or overwrite a file called "coverage.ec" in cwd)
     * simply does nothing if the emma installation is not available.
     */
    private static void dumpCoverageData()
    {
        // Looks up the coverage runtime class by name and calls its static dump method with the
        // output file and two flags; when the class is absent every exception is swallowed.
        try
        {
            Class coverageClass = Class.forName("com.vladium.emma.rt.RT");
            Class paramTypes[] = {File.class, boolean.class, boolean.class};
            Method coverageDumpMethod = coverageClass.getMethod("dumpCoverageData", paramTypes);
            Object paramVals [] = {new File("coverage.ec"), Boolean.TRUE, Boolean.FALSE};
            coverageDumpMethod.invoke(coverageClass, paramVals);
        }
        catch (Exception ignore)
        {}
    }

    /**
     * Stop the container and all it's services
     */
    public synchronized void stop()
    {
        // Stopping from OFFLINE is a no-op. This keeps repeated stop() calls from stopping the
        // applications and disconnecting the endpoint manager twice.
        if (super.m_state == OFFLINE)
        {
            return;  // already offline
        }
        // The state moves to STOPPING before the applications stop; the endpoint manager is only
        // disconnected here and its resources are released in destroy.
        setXQState(XQState.STOPPING); 
        dumpCoverageData();
        
        if (m_appManager != null)
        {
            m_appManager.stop();
        }
        if (m_epManager != null)
        {
            // we just disconnect instead of closing the EPM
        	m_epManager.disconnect();
        }
        super.stop();
        m_log.logInformation("Container suspended -- Status: offline");      
    }
    
    /**
     * Converts between XQState and the inherited short state code.
     */
    void setXQState(XQState state) {
    	super.setState(state.getState());
    }

	protected XQState getXQState() {
		Short stateVal = super.getState();
		return XQState.get(stateVal);
	}
	
	XQLog getLog()
	{
		return m_log;
	}

	/**
     * Stops and destroys all the components services
     *
     */
    public synchronized void destroy()
    {
    	// Teardown order: cache manager, applications, root application context, naming service, endpoint manager, then
    	// metrics maps, mitigation factory, visitor chain and temp destinations. Each instance
    	// field is nulled after use, so a second destroy() skips what is already gone.
    	if (m_cacheManager != null)
    	{
    		m_cacheManager.shutdown();
    		m_cacheManager = null;
    	}
    	
        if (m_appManager != null)
        {
            m_appManager.destroy();
            m_appManager = null;
        }
        if (m_rootAppContext != null)
        {
            m_rootAppContext.close();
            m_rootAppContext = null;
        }
        if (m_tns != null)
        {
        	m_tns.close();
            m_tns = null;
        }
        if (m_epManager != null)
        {
        	// Close the EPM
        	m_epManager.releaseResources();         
        	m_epManager = null; 
        }
        m_log = null;
        s_metricInfos.clear();
        s_globalStatistics.clear();
        m_metricsRegistrar = null;
        
        if (s_mitigationCtxFactory != null)
        	s_mitigationCtxFactory.terminate();
        
        ESBVisitorChain.terminate(); 
        
        m_lifecycleMgr = null;

        // Cached temporary destinations are cleared before the inherited destroy runs last.
        TempDestinationCache.instance().clear();
        
        super.destroy();
    }

    /**
     * Synchronized so the host lookup runs once; if the local host cannot be resolved, "localhost"
     * is cached instead and no retry is made.
     */
    static public synchronized String getLocation() 
    {
        if (s_location == null )
        {
            try
            {
                s_location = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException e)
            {
                s_location = "localhost"; // cannot resolve the local host, fall back to localhost
            }
        }
        return s_location;
    }

    /**
     * Whether Intra XQContainer/Inter Container Messaging.
     * @return
     */
    static public boolean useIntraContainer()
    {
        return s_bUseIntraContainer;
    }
       
    /**
     * @return a list of all intrinsic services that should be started with container.
     */
    public static List getIntrinsicServices()
    {
        // The intrinsic-service queries delegate to helpers created during init.
        return s_intrinsicServicesHelper.getIntrinsicServices();
    }

    /**
     * @param serviceName name of the service(not type of the service)
     * @return true if it is one of the intrinsic services
     */
    public static boolean isInternalContainerComponent(String serviceName)
    {
        return s_intrinsicServicesHelper.isIntrinsicServiceName(serviceName);
    }

    /**
     * @param serviceType the type of the service (not the name of the service).
     * @return true if it is one of the intrinsic service types
     */
    public static boolean isInternalContainerComponentType(String serviceType) 
    {
        return s_intrinsicServicesHelper.isIntrinsicServiceType(serviceType);
    }
    
    /**
     * @param serviceType the type of the service (not the name of the service).
     * @return true if it is one of a service types that is hidden from the monitoring view
     * 
     * Intrinsic services and internal services are hidden
     * by default
     */
    public static boolean isHiddenComponentType(String serviceType)
    {
        return s_serviceTypeHelper.isHiddenServiceType(serviceType);
    }
    
    static public String getJMSDefaultConnection()
    {
        return s_jmsDefaultConnName;
    }
    
    static public String getHTTPDefaultConnection()
    {
        return s_httpDefaultConnName;
    }
    
    static public XQConnectionConfig getJMSDefaultConnConfig()
    {
    	return s_jmsDefaultConnConfig;
    }
    static public XQConnectionConfig getHTTPDefaultConnConfig()
    {
    	return s_httpDefaultConnConfig;
    }
    
    /**
     * Only MBeanNotificationInfo instances are added; any other INotificationInfo is dropped
     * without notice.
     */
    public static void addNotificationInfo(INotificationInfo info)
    {
        if (info instanceof MBeanNotificationInfo)
        {
            NOTIFICATION_INFOS.add((MBeanNotificationInfo)info);
        }
    }
    

    /**
     * A global metric's description and the statistic that enableMetrics later registers are
     * stored under the same identity, replacing any earlier entry.
     */
    synchronized public static void registerMetricInfo(IMetricInfo info, IStatistic statistic) {
    	s_metricInfos.put(info.getMetricIdentity(), info);
    	s_globalStatistics.put(info.getMetricIdentity(), statistic);
    }
    
    synchronized public static void registerInstanceMetric(IMetricInfo info) {
    	// Computes the service names from the current application manager through getInstance and
    	// replaces any earlier list for this metric.
    	List<String> names = XQServiceMetrics.getServiceMetricInstanceNames(info, XQContainer.getInstance().getXQAppManager());
    	s_metricInfos.put(info.getMetricIdentity(), info);
    	s_instanceMetrics.put(info.getMetricIdentity(), names);
    }
    
    synchronized public static void registerInstanceMetric(IMetricInfo info, String service) {
    	s_metricInfos.put(info.getMetricIdentity(), info);
    	// Appends one service to the metric's list, creating the list when absent; the list is not
    	// checked for duplicates.
    	getServicesForMetric(info.getMetricIdentity()).add(service);
    }
    
    /**
     * Returns the stored list, creating and storing an empty one when the metric has none yet, so
     * callers can append to the result.
     */
    private static List<String> getServicesForMetric(IMetricIdentity id) {
    	List<String> services = s_instanceMetrics.get(id);
    	if (services == null) {
    		services = new ArrayList<String>();
    		s_instanceMetrics.put(id, services);
    	}
    	
    	return services;
    }
    
    /**
     * Copies the current service names into an array; an unknown metric yields an empty array and
     * leaves an empty list stored.
     */
    public String[] getInstanceMetricNames(IMetricIdentity id) {
    	List<String> instances = getServicesForMetric(id);
    	return instances.toArray(new String[0]);
    }
    
    /**
     * This method allows remote invocation of methods on the actual service implementations.
     * This is not part of the standard Lifecycle interface. The implementations are responsible
     * for implementing the method and registering it with the ExecutionContext.
     * 
     */
    public Object invokeMethod(
        String[] serviceId,
        String methodName,
        String[] paramTypes,
        Object[] paramVals)
        throws Exception
        {
            // Returns null before init has created the application manager or after destroy;
            // failures are logged and rethrown unchanged.
            try
            {
                if (m_appManager == null)
                    return null;
                return m_appManager.invokeMethod(serviceId, methodName, paramTypes, paramVals);
            }
            catch (Exception ex)
            {
                m_log.logError(ex);
                throw ex;
            }
        }
    
    /**
     * Dispatches on the operation name: abortContainer, getServiceInfo and getProcessInfo return
     * at once, the last two taking the first input parameter, while the array operations fall
     * through to the final check, where a null result gets the same IllegalArgumentException as an
     * unknown name.
     */
    public Object invokeLifecycleMethod(String methodName, String[] inputParams) throws Exception
    {   	
    	ESBArtifactInfo[] artifacts = null;
    	if ("getArtifacts".equals(methodName))
    	{
    		artifacts = getArtifacts();
    	}
    	else if ("stopServices".equals(methodName))
    	{
    		artifacts = stopServices(inputParams);
    	} 
    	else if ("startServices".equals(methodName))
    	{
    		artifacts = startServices(inputParams);    		
    	}
    	else if ("abortServices".equals(methodName))
    	{
    		artifacts = abortServices(inputParams);
    	}
    	else if ("reloadServices".equals(methodName))
    	{
    		artifacts = reloadServices(inputParams);
    	}
    	else if ("stopProcesses".equals(methodName))
    	{
    		artifacts = stopProcesses(inputParams);
    	} 
    	else if ("startProcesses".equals(methodName))
    	{
    		artifacts = startProcesses(inputParams);    		
    	}
    	else if ("abortProcesses".equals(methodName))
    	{
    		artifacts = abortProcesses(inputParams);
    	}
    	else if ("reloadProcesses".equals(methodName))
    	{
    		artifacts = reloadProcesses(inputParams);
    	}
    	else if ("abortContainer".equals(methodName))
    	{
    		return abortContainer();
    	}
 
    	else if ("getServiceInfo".equals(methodName)) {
    		return getServiceInfo(inputParams[0]);
    	}
    	else if ("getProcessInfo".equals(methodName)) {
    		return getProcessInfo(inputParams[0]);
    	}

    	if (artifacts != null)
    	{
            return artifacts;
    	}
    	else
    	{
    		throw new IllegalArgumentException("Method name "+ methodName+" is not a supported" +
    				"lifecycle operation");
    	}
    }
    
	/**
	 * Each lifecycle method delegates to the lifecycle manager created during init, which is null
	 * before init and after destroy.
	 */
	public ESBArtifactInfo[] getArtifacts()
	{
		return m_lifecycleMgr.getArtifacts();
	}
	
	public ESBArtifactInfo[] stopServices(String[] serviceNames)
	{
		return m_lifecycleMgr.stopServices(serviceNames);
	}
	
	public ESBArtifactInfo[] startServices(String[] serviceNames)
	{
		return m_lifecycleMgr.startServices(serviceNames);
	}
	
	public ESBArtifactInfo[] abortServices(String[] serviceNames)
	{
		return m_lifecycleMgr.abortServices(serviceNames);
	}
	
	public ESBArtifactInfo[] reloadServices(String[] serviceNames)
	{
		return m_lifecycleMgr.reloadServices(serviceNames);
	}
	
	     
	public ESBArtifactInfo[] stopProcesses(String[] processNames)
	{
		return m_lifecycleMgr.stopProcesses(processNames);
	}
	
	public ESBArtifactInfo[] startProcesses(String[] processNames)
	{
		return m_lifecycleMgr.startProcesses(processNames);
	}
	
	public ESBArtifactInfo[] abortProcesses(String[] processNames)
	{
		return m_lifecycleMgr.abortProcesses(processNames);
	}
	
	public ESBArtifactInfo[] reloadProcesses(String[] processNames)
	{
		return m_lifecycleMgr.reloadProcesses(processNames);
	}
	
	public Boolean abortContainer()
	{
		return m_lifecycleMgr.abortContainer();
	}
	
	public ESBArtifactInfo getServiceInfo(String serviceName) {
		return m_lifecycleMgr.getServiceInfo(serviceName);
	}
	
	public ESBArtifactInfo getProcessInfo(String processName) {
		return m_lifecycleMgr.getProcessInfo(processName);
	}
	
    /**
     * This method gets the service names deployed in the container
     * 
     */
    public String [][] getServicesInfo() throws Exception
    {
        // Same null and error handling as invokeMethod.
        try 
        { 
            if (m_appManager == null)
                return null;
            return m_appManager.getServicesInfo(); 
        }
        catch(Exception ex)
        {
            m_log.logError(ex);
            throw ex;
        }
    }
    
    XQAppManager getXQAppManager()
    {
        return m_appManager;
    }
    
    // Deploy service specific (built in) metrics which are not necessarily defined by 
    // the controlling port.
    private void registerDefaultMetrics() {
    	// Registers each built-in service metric as an instance metric, computing its service
    	// names from the application manager.
    	IMetricInfo[] standardInfos = XQServiceMetrics.getMetricInfos();
    	for (int i=0; i < standardInfos.length; i++) {
    		XQContainer.registerInstanceMetric(standardInfos[i]);
    	}
    }
    
    private void registerDefaultNotifications() {
    	// Adds each built-in notification description to the static notification list.
    	INotificationInfo[] standardInfos = XQServiceNotifications.getNotificationInfos();
    	for (int i=0; i < standardInfos.length; i++) {
    		XQContainer.addNotificationInfo(standardInfos[i]);
    	}
    }
    
    /**
     * Container will register default metrics immediately upon creation before any control messages
     * will have been received.
     * @param context informs the MF framework of details specific to this container
     */
    private void initMetrics(IComponentContext context) {
    	// Snapshots every metric description collected so far and hands the array to the
    	// framework, which returns the registrar used for later enabling.
    	List<IMetricInfo> infos = new ArrayList<IMetricInfo>();
    	infos.addAll(s_metricInfos.values());
    	IMetricInfo[] infoArray = infos.toArray(new IMetricInfo[0]);
    	m_metricsRegistrar = context.initMetricsManagement(infoArray);
    	m_metricsRegistrar.registerAlertNotificationProperties((short)2, null);
    }
    
    /**
     * Enable the provided supported metrics for this container, thereby allowing statistics to flow.
     * Disabled metrics will not generate IStatistics.
     * @param ids identities of supported metrics
     */
    public void enableMetrics(IMetricIdentity[] ids) {
    	// Instance metrics are refreshed per service; global metrics are registered with the
    	// statistic stored by registerMetricInfo.
    	for (int i = 0; i < ids.length; i++) {
    		IMetricIdentity id = ids[i];
    		IMetricInfo info = s_metricInfos.get(id);
    		if (info.isInstanceMetric()) {
    			refreshInstanceMetric(id);
    		} else {
        		m_metricsRegistrar.registerMetric(id, s_globalStatistics.get(id));
    		}
    	}
    }
    
    /**
     * Disable the provided supported metrics for this container, thereby disallowing statistics to flow.
     * Disabled metrics will not generate IStatistics.
     * @param ids identities of supported metrics
     */
    public void disableMetrics(IMetricIdentity[] ids) {
    	// For instance metrics this makes the same refresh call as enableMetrics, so each
    	// service's outcome depends on what the registrar reports as enabled, not on which method
    	// was called; global metrics are unregistered.
    	for (int i = 0; i < ids.length; i++) {
    		IMetricIdentity id = ids[i];
    		IMetricInfo info = s_metricInfos.get(id);
    		if (info.isInstanceMetric()) {
    			refreshInstanceMetric(id);
    		} else {
        		m_metricsRegistrar.unregisterMetric(id);
    		}
    	}
    }
    
    /**
     * Enable or disable this metric on every XQServiceApplication instance registered for it,
     * according to whether the instance metric is currently enabled.
     * @param id identifies the metric which must be updated for all relevant service instances.
     */
    private void refreshInstanceMetric(IMetricIdentity id) {
    	// Does nothing before the application manager exists. Each listed service is enabled or
    	// disabled according to the registrar's per-instance state for that service.
    	if (m_appManager != null) {
    		List<String> serviceNames = getServicesForMetric(id);
    		for (Iterator iterator = serviceNames.iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				XQServiceApplication serviceApplication = m_appManager.getServiceApplication(name);
				boolean enabled = checkInstanceMetricEnabled(id, name);
				if (enabled) {
					serviceApplication.enableInstanceMetric(m_metricsRegistrar, id);
				} else {
					serviceApplication.disableInstanceMetric(m_metricsRegistrar, id);
				}				
			}
    	}
    }

    /**
     * Repond to instance metric enable/disable(configuration change).
     * @param id identity of metric to be checked.
     * @param serviceName name of service which is using the metric, specifically 
     * the XQServiceApplication instance name (app name/the name of the config, not necessarily the internal name).
     * @return boolean indicating whether or not the given instance metric is (configured to be) enabled.
     */
    private boolean checkInstanceMetricEnabled(IMetricIdentity id, String serviceName) {
    	// The per-instance identity combines the metric and the service name; without a registrar
    	// the metric counts as disabled.
    	boolean registered = false;
    	if (m_metricsRegistrar != null) {
    		registered = m_metricsRegistrar.isInstanceEnabled(MetricsFactory.createMetricIdentity(id, serviceName));
    	}
    	return registered;
    }

    synchronized public void handleFileChange(IFSElementChange fileChange)
    {
        // Runs file change handling with the default ESB class loader as the thread context
        // loader, restoring the previous loader even on failure.
        ClassLoaderManager classloaderMgr = ClassLoaderManager.getInstance();
        ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(classloaderMgr.getDefaultClassLoader());
        try
        {
            s_fileChangeMgr.handleFileChange(fileChange);
        }
        finally
        {
            ClassLoaderManager.setThreadContextClassLoader(oldLoader);
        }
    }
    
    public void setTraceMask(Integer traceMask)
    {
    	// Null is rejected; the inherited mask is set first, then the container log's mask when a
    	// log exists.
    	if (traceMask == null)
    	{
    		throw new IllegalArgumentException("null argument not supported");
    	}
    	
    	super.setTraceMask(traceMask);
    	if (m_log != null)
    	{
    		((XQLogImpl)m_log).setTraceMask(traceMask);
    	}
    	
    }
    
    
    public String getTraceMaskValues() 
    {
    	// Appends this container's trace bits and their labels, comma separated, after the
    	// inherited list.
    	return new StringBuilder().append(super.getTraceMaskValues()).append(",")
    	.append("16=Enable Debug Messages,")
    	.append("32=WS Invocation Service Tracing,")
    	.append("64=ESB Invocation Script Tracing,")
    	.append("128=Message Dispatch Tracing,")
    	.append("256=JMS Endpoint Tracing,")
    	.append("512=ESB Container Tracing,")
    	.append("1024=ESB Service Tracing,")
    	.append("2048=Commons Logging Debug Tracing,")
    	.append("4096=Commons Logging Informational Messages,")
    	.append("8192=Commons Logging Warning Messages,")
    	.append("16384=WS-RM Tracing,")
    	.append("32768=Process Engine Tracing").toString();
    }
    
    /**
     * Groups artifact states by type string, then by name. Example: services A and B of type X and
     * process C of type Y give {X: {A, B}, Y: {C}}, each holding its current state as a Short; a
     * repeated name within one type keeps the last state.
     */
    public Map<String,Map<String,Short>> getSubComponentStates() {
    	ESBArtifactInfo[] artifacts = getArtifacts();
    	Map<String,Map<String,Short>> outerMap = new HashMap<String,Map<String,Short>>();
    	for (ESBArtifactInfo artifact:artifacts) {
    		String type = artifact.getTypeAsString();
    		Map<String,Short> innerMap = outerMap.get(type);
    		if (innerMap==null) {
    			innerMap = new HashMap<String,Short>();
    			outerMap.put(type,innerMap);
    		}
    		innerMap.put(artifact.getName(),new Short((short)artifact.getCurrentState()));
    	}
    	return outerMap;
    }    

}

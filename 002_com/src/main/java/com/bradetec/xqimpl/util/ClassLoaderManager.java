package com.bradetec.xqimpl.util;

import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.config.ClassLoaderConfigImpl;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * This class handles the creation of a hierarchy of classloaders for services:
 * a common classloader, optional per service type classloaders whose parent is the
 * common classloader, and optional per service instance classloaders whose parent is
 * the service type classloader (or the common classloader if there is none).
 */
public class ClassLoaderManager 
{
    /**
     * Set once by init; stays null until then, so getInstance callers must run after init.
     */
    private static ClassLoaderManager m_instance;
    
    private EsbClassLoader m_commonClassLoader;

    private ExtClassLoader m_extClassLoader;
    
    /**
     * Mapping from <serviceTypeName> --> EsbClassLoader
     * holds mapping b/w the servicetype and its classloader object
     */
    private Map<String, EsbClassLoader> m_perServiceTypeClassLoaders =
        new HashMap<String, EsbClassLoader>();

    /**
     * Map to hold the serviceTypeNames that this classloadermanager handles
     */
    private Map<String, Boolean> m_serviceTypesHandled = new HashMap<String, Boolean>();

    private static XQLog m_log = XQLogImpl.getCategoryLog( 1024 );
    
    public static final String s_runServicePropsLocation = "sonicfs:///System/SonicESB/" + 
        Version.getMajorMinorVersion() + "/dev/ESBRunService.properties";
    public static String VERSION_TOKEN = "%VERSION%";
    
    /**
     * private constructor
     */
    private ClassLoaderManager(ClassLoader parentClassLoader)
    {
    	m_commonClassLoader = createClassLoader(
    			"Common", new ClassLoaderConfigImpl(), parentClassLoader);
    }

    /**
     * Initialize the instance
     * @param parentClassLoader
     */
    public static synchronized void init(ClassLoader parentClassLoader)
    {
        // Later calls keep the first instance and ignore their parent loader argument.
        if (m_instance == null)
        {
            m_instance = new ClassLoaderManager(parentClassLoader);
        }
    }

    /**
     * Returns the instance created by init, or null if init was not called.
     * 
     * @return ClassLoaderManager
     */
    public static ClassLoaderManager getInstance()
    {
        return m_instance;
    }

    /**
     * Returns the Default (common) Classloader.
     * @return
     */
    public EsbClassLoader getDefaultClassLoader()
    {
        return m_commonClassLoader;
    }

    /**
     * Gets the proper classloader for the given service type and service instance
     * 
     * @param serviceConfig
     * @param serviceTypeConfig
     * @return
     */
    public ClassLoader getClassLoader( XQServiceConfig serviceConfig, XQServiceTypeConfig serviceTypeConfig )
    {
        EsbClassLoader classLoader = m_commonClassLoader;
        ClassLoader parentClassLoader = classLoader;
        String classLoaderName = null;
        // A type counts as handled after its first getClassLoader call; its one-time setup is then
        // skipped on later calls.
        boolean serviceTypeHandled = (m_serviceTypesHandled.get(serviceTypeConfig.getName()) != null);
        
        // If classloading is NOT defined for the service type by user, add the ESB built in service classes
        // to the ext classloader
        if ( !serviceTypeConfig.isClassLoadingDefined() && !serviceTypeHandled )
        {
            // The ext loader is created lazily with the common loader as parent and shared by all
            // types.
            if ( m_extClassLoader == null )
                 m_extClassLoader = ExtClassLoader.getInstance(parentClassLoader);
            
            m_extClassLoader.addServiceClasses(serviceTypeConfig.getName());
        }
        
        // Add URLs to the classloader in the order container -> type -> instance.
        
        // action: add URLs to common classloader given from servicetype config
        if ( serviceTypeConfig.getContainerClassLoadingInfo() != null ) 
        {
            // One time action per service type to add its container classpath to the
            // common classLoader
            if ( !serviceTypeHandled )
            {
                 ClassLoaderConfigImpl classLoadingInfo = serviceTypeConfig.getContainerClassLoadingInfo();
                 addURLs(classLoader, classLoadingInfo, true);
            }
            
            // Instance-level container classpath entries go to the shared common loader on every
            // call.
            addURLs(classLoader, serviceConfig.getContainerClasspath(), false);
        }
        
        // add service type classpath to common/self first classloader if a loader
        // is not already defined for this type
        // action: add URLs to type classloader if it exists
        if ( serviceTypeConfig.getServiceTypeClassLoadingInfo() != null )
        {
            // look for existing classloader
            classLoader  = m_perServiceTypeClassLoaders.get(serviceTypeConfig.getName());
            // A missing type loader is only created on the first call for that type, so its
            // type-level URLs are added once.
            if (classLoader == null && !serviceTypeHandled )
            {
                ClassLoaderConfigImpl classLoadingInfo = serviceTypeConfig.getServiceTypeClassLoadingInfo();
                classLoaderName = "Service Type = " + serviceTypeConfig.getName();
                classLoader = createClassLoader(
            					classLoaderName, classLoadingInfo, parentClassLoader);
                m_perServiceTypeClassLoaders.put(serviceTypeConfig.getName(), classLoader);
                addURLs(classLoader, classLoadingInfo, true);
            }
            
            // add URLs defined in XQ config to the service types classloader
            if ( classLoader != null )
            {
	            addURLs(classLoader, serviceConfig.getTypeClasspath(), false);
	            // Instance loaders created below are then parented on the type loader rather than
	            // the common loader.
	            parentClassLoader = classLoader;
            }
        }

        // if classloading is enabled for the service instance, rebuild the classloader
        // with the service instance-level class loading updates.
        // action: create a new common/self first classloader for the given instance
        if ( serviceTypeConfig.getServiceInstanceClassLoadingInfo() != null ) 
        {
            classLoaderName = "Service Instance = " + serviceConfig.getName();
            ClassLoaderConfigImpl classLoadingInfo = serviceTypeConfig.getServiceInstanceClassLoadingInfo();
            classLoader = createClassLoader(
            							classLoaderName, classLoadingInfo, parentClassLoader);
            // Instance classpath entries come before the type config's instance URLs, because both
            // calls append.
            addURLs(classLoader, serviceConfig.getInstanceClasspath(), true);
            addURLs(classLoader, classLoadingInfo, true);
            
            // commit the loader
            classLoader.commit();
        }
        
        m_serviceTypesHandled.put(serviceTypeConfig.getName(), Boolean.TRUE);
        
        log(serviceConfig, serviceTypeConfig, classLoader);
        
        return classLoader;
    }

    public void commitAllClassLoaders()
    {
    	// commit any service Type class loaders
    	commitServiceTypeClassLoaders();
    	
    	// Ext URLs must reach the common loader before it is committed on the next line.
    	consolidateExtClassLoader();
    	
    	// commit common class loader
    	commitCommonClassLoader();
    }

    void commitServiceTypeClassLoaders()
    {
    	for( EsbClassLoader esbCL : m_perServiceTypeClassLoaders.values() )
    	{
    		esbCL.commit();
    	}
    }
    
    void commitCommonClassLoader()
    {
    	m_commonClassLoader.commit();
    }

    /**
     * consolidateExtClassLoader
     * appends the URLs of the ext classloader to the common classloader
     */
    void consolidateExtClassLoader()
    {
         if (m_extClassLoader != null)
             m_commonClassLoader.addURLs(m_extClassLoader.getURLs(), true);
    }
    
    /**
     * 
     * @param classLoaderName
     * @param classLoadingInfo
     * @param parentClassLoader
     * @return a self first classloader if configured, otherwise a plain EsbClassLoader
     */
    protected final EsbClassLoader createClassLoader(
    						String classLoaderName,
    						ClassLoaderConfigImpl classLoadingInfo,
    						ClassLoader parentClassLoader)
    {
    	EsbClassLoader classLoader = null;
		// With self-first set, the loader tries its own URLs before asking its parent.
		if (classLoadingInfo.isSelfFirst())
		{
			classLoader = new SelfFirstClassLoader(classLoaderName, parentClassLoader);
		}
		else
		{
			classLoader = new EsbClassLoader(classLoaderName, parentClassLoader);
		}
		return classLoader;
    }
    
    private void addURLs(
    			EsbClassLoader classLoader,
    			IServiceTypeConfig.ClassLoaderConfiguration classLoadingInfo,
                boolean append)
    {
        // nothing to add
        if (classLoadingInfo == null)
            return;
		
		// convert classpath URL strings to actual URL objects.
		String[] urlStrings = classLoadingInfo.getClasspathURLs();
		if ( urlStrings != null && urlStrings.length > 0 )
		{
			String urlString = null;
			URL[] urls = new URL[urlStrings.length];
			try
			{
				for( int i = 0; i < urlStrings.length; i++ ) 
				{
                    // replaceAll treats VERSION_TOKEN as a regex; "%VERSION%" has no special
                    // characters, so it matches literally.
                    urlString = urlStrings[i].replaceAll(VERSION_TOKEN,
                                                         Version.getMajorMinorVersion());
                    
					urls[i] = new URL(urlString);
				}
			}
			catch( MalformedURLException e )
			{
				// Reports the first bad entry and adds none of this config's URLs, since addURLs
				// is only reached after every entry parses.
				throw new IllegalArgumentException(
						"Error while parsing classpath URL " + urlString);
			}
			
			classLoader.addURLs(urls, append);
		}
		
		// add support for exclusionlist...
		if (classLoader instanceof SelfFirstClassLoader)
		    ((SelfFirstClassLoader)classLoader).appendExclusionList(classLoadingInfo.getExclusionList());
    }
    
    private void log(XQServiceConfig svcCfg, XQServiceTypeConfig stypCfg, EsbClassLoader classLoader)
    {
        ClassLoader currentLoader = classLoader;
        StringBuilder classLoaderInfo = new StringBuilder();
        // Walks up the parents only while they are EsbClassLoaders, for example "instance --> type
        // --> Common".
        boolean hasMore = ( currentLoader != null ) &&
                          ( currentLoader instanceof EsbClassLoader );
        while ( hasMore )
        {
            classLoaderInfo.append(currentLoader);
            currentLoader = currentLoader.getParent();
            hasMore = ( currentLoader != null ) && 
               ( currentLoader instanceof EsbClassLoader );  
            if ( hasMore )
            {
                classLoaderInfo.append(" --> "); 
            }
        }
        
        // log the classloader information for a given service type 
        m_log.logDebug( "Using classloader hierarchy: \"" + classLoaderInfo.toString()
            + "\" for service '" + svcCfg.getName() + "' of type '" + stypCfg.getName() + "'" );
        
    }
    
    /**
     * <PRE>
     * Sets the context classloader of the current thread and returns the previous one,
     * so that callers can restore it, e.g. in a finally block.
     * </PRE>
     * @param newLoader
     * @return The previous classloader that was on the current thread
     */
    public static ClassLoader setThreadContextClassLoader( ClassLoader newLoader )
    {
        ClassLoader currentLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader( newLoader );
     
        // print this output if debug logging is enabled
        if ( m_log.isDebugLoggingEnabled() )
        {
        	m_log.logDebug( "Switching the thread context class loader from '" + currentLoader + "' to '" + newLoader
        			       + "' for thread '" + Thread.currentThread().getName() + "'" );
        }
                
        return currentLoader;
    }

    public void configureRunDebugClasspaths()
    {
        Properties properties = new Properties();
        try
        {
            // The location holds the major.minor version, so each version reads its own properties
            // file.
            InputStream stream = URLUtil.getInputStream(new URL(s_runServicePropsLocation));
            if ( stream == null )
            {
                m_log.logError("Unable to load properties file at: " + s_runServicePropsLocation);
                return;
            }
            else
            {
                properties.load(stream);    
            }
        }
        catch (Exception e)
        {
            m_log.logError("Error reading properties from : "+ s_runServicePropsLocation);
            m_log.logError(e);
            return;
        }

        Iterator i = properties.values().iterator();
        while (i.hasNext())
        {
            String className = (String)i.next();
            
            /*
             * the jar path follows the ';' in the value; only the jar path is needed
             */
            int cpIndex = className.indexOf(';');
            // Values without a ';' are skipped, so only entries that carry a jar path add anything
            // to the classpath.
            if (cpIndex != -1)
            {
                String jarFilePath = className.substring(cpIndex+1);
                try
                {
                    // A bad URL is logged and skipped; the remaining entries are still added.
                    getInstance().getDefaultClassLoader().addURL(new URL(jarFilePath));
                }
                catch (MalformedURLException e)
                {
                    m_log.logError("Error while adding jar " + jarFilePath + " to the classpath");
                    m_log.logError(e);
                }
            }
        }
    }
}

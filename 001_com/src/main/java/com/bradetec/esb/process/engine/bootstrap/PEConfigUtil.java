/*
 * Decides how the itinerary process engine gets configured at container start, and checks the
 * result. setupForProcessEngineInitialization first tries a Spring config path taken from a JVM
 * system property, then a global config file. The first of these that exists is pushed to the
 * front of the root context's shared config list, and null is returned so that the engine is later
 * fetched from the Spring context through getProcessEngine. If neither applies, a default engine
 * built by ItineraryEngineFactory is returned instead. validateProcessEngineConfig rejects a null
 * engine or one missing any of its seven mandatory components.
 */
package com.bradetec.esb.process.engine.bootstrap;

import com.bradetec.esb.itinerary.engine.ItineraryEngineFactory;
import com.bradetec.esb.process.engine.ProcessEngine;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.List;

import org.springframework.context.ConfigurableApplicationContext;

public class PEConfigUtil
{
    // the name of the configuration file. These files should be uploaded to the SonicFS
    public static final String GLOBAL_PE_CONFIG_LOCATION = "System/SonicESB/" + Version.getMajorMinorVersion() + "/ItineraryEngineConfig.xml";
    /**
     * The same location as a full URL; bootstrapUsingSpring builds its existence check by adding
     * this same prefix to a bare path.
     */
    public static final String GLOBAL_PE_CONFIG_URL = "sonicfs:///" + GLOBAL_PE_CONFIG_LOCATION;    
    /**
     * Bean name that getProcessEngine looks up in the application context.
     */
    public static final String PROCESS_ENGINE_BEAN_ID = "ProcessEngine";    
    /**
     * Used as the name of a JVM system property whose value, when set, is a config path tried
     * before the global location.
     */
    public static final String PE_SPRING_CONFIG_PATH = "com.bradetec.esb.process.config";    
    private static final XQLog s_log = XQLogImpl.getInstance();
    /**
     * Separate category log for debug-level detail, such as the default-engine notice and the
     * component trace.
     */
    private static final XQLog s_DetailedLog = XQLogImpl.getCategoryLog(32768);

    
    /**
     * Each call builds and initializes a new factory and returns its engine; the factory itself is
     * not kept.
     */
    private static ProcessEngine createDefaultProcessEngine() 
    {
        ItineraryEngineFactory peFactory = new ItineraryEngineFactory();
        peFactory.init();
        return peFactory.getProcessEngine();
    }

    
    /*
     * This method should be called during process engine initialization.
     * @return - null if spring was used to configure the engine
     *           default process engine if no spring configuration was found     
     */
    public static ProcessEngine setupForProcessEngineInitialization(ConfigurableApplicationContext rootCtx)
    {
        // check if Itinerary Engine is configured through spring & is available
        
        // check if Config is given via JVM property
        if (!bootstrapUsingSpring(rootCtx, System.getProperty(PEConfigUtil.PE_SPRING_CONFIG_PATH)))
        {
            // no config given via JVM property - try global config location
            if (!bootstrapUsingSpring(rootCtx, GLOBAL_PE_CONFIG_LOCATION))
            {
                // Reached only when neither path yields a queued config, either because the file
                // is absent or because the root context has no shared config list bean.
                s_DetailedLog.logDebug("Using default configurations for Itinerary Engine");
                return createDefaultProcessEngine();
            }
        }

        // Null means a config path was queued in the shared list, so the engine has to be fetched
        // from the Spring context with getProcessEngine.
        return null;        
    }

    
    /**
     * Returns true only when the path is non-null, the file exists under the same URL prefix as
     * GLOBAL_PE_CONFIG_URL, and rootCtx holds the shared config bean. rootCtx is consulted only
     * after the existence check, so a null or missing path never touches the context.
     */
    private static boolean bootstrapUsingSpring(ConfigurableApplicationContext rootCtx, String ieConfigPath)
    {
        if (ieConfigPath != null && URLUtil.exists("sonicfs:///" + ieConfigPath))
        {
            if(rootCtx.containsBean("sharedApplicationContextConfigs"))
            {
    		    // The bean must be a List: any other type fails this cast with ClassCastException,
    		    // and an unmodifiable list makes the add below throw
    		    // UnsupportedOperationException.
    		    List<String> configs = (List<String>)rootCtx.getBean("sharedApplicationContextConfigs");
    		    // Inserting at index 0 puts this config ahead of the other shared ones; for
    		    // example, [a.xml] becomes [path, a.xml]. The list is changed in place, so the
    		    // change matters only to code that reads it afterwards.
    		    configs.add(0, ieConfigPath);
    		    
    		    s_log.logInformation("Itinerary Engine will be initialized using Spring config from: `sonicfs:///" + ieConfigPath + "`");
        		return true;		    
            } 
        }
        
        return false;
    }

    
    public static ProcessEngine getProcessEngine(ConfigurableApplicationContext appCtx) 
    {
        // Returns null when no bean has that name; a bean of another type fails the cast with
        // ClassCastException.
        return (appCtx.containsBean(PROCESS_ENGINE_BEAN_ID) ? (ProcessEngine)appCtx.getBean(PROCESS_ENGINE_BEAN_ID) : null);
    }


    /**
     * Checks for a null engine first, then checks seven components in a fixed order; the first
     * null one throws IllegalStateException naming that component, and the remaining ones are not
     * checked.
     */
    public static void validateProcessEngineConfig(ProcessEngine pe)
    {
        if (pe == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine could not be initialized. Check container log for errors.");
        }
        
        // mandatory 
        if (pe.getParserFactory() == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Definition Parser Factory is null");
        }
        
        if (pe.getProcessChangeEventManager() == null) 
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Event Change Manager is null");
        }

        if (pe.getProcessDefSerializerFactory() == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Definition Serializer Factory is null");
        }

        if (pe.getProcessResourceFactory() == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Resource Factory is null");
        }

        if (pe.getProcessInstanceGeneratorFactory() == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Instance Generator Factory is null");
        }
        
        if (pe.getProcessInstanceSerializerFactory() == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Instance Serializer Factory is null");
        }
        
        if (pe.getProcessEngineActionManager() == null)
        {
            throw new IllegalStateException("Container initialization failed as the Itinerary Engine's Process Engine Action Manager is null");
        }

        // Detailed trace
        if (s_DetailedLog.isDebugLoggingEnabled())
        {
			s_DetailedLog.logDebug("**************************");
			s_DetailedLog.logDebug("Itinerary Engine Details ");
			s_DetailedLog.logDebug("Engine: " + pe.getClass().getName());
			s_DetailedLog.logDebug("Process Definition Parser Factory: " + pe.getParserFactory().getClass().getName());
			s_DetailedLog.logDebug("Process Definition Serializer Factory: " + pe.getProcessDefSerializerFactory().getClass().getName());
			s_DetailedLog.logDebug("Event Change Manager: " + pe.getProcessChangeEventManager().getClass().getName());
			s_DetailedLog.logDebug("Process Resource Factory: " + pe.getProcessResourceFactory().getClass().getName());
			s_DetailedLog.logDebug("Process Instance Generator Factory: " + pe.getProcessInstanceGeneratorFactory().getClass().getName());
			s_DetailedLog.logDebug("Process Instance Serializer Factory: " + pe.getProcessInstanceSerializerFactory().getClass().getName());
			s_DetailedLog.logDebug("Itinerary Engine Action Manager: " + pe.getProcessEngineActionManager().getClass().getName());
			s_DetailedLog.logDebug("**************************");        	
        }        
    }
}

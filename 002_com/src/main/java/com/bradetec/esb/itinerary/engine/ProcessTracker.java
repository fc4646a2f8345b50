package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.rules.EvaluatorException;
import com.bradetec.xq.rules.IRuleEvaluator;
import com.bradetec.xq.rules.NoRuleFileException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.service.AccessorFactory;
import com.bradetec.xqimpl.service.XQEndpointManagerImpl;
import com.bradetec.xqimpl.service.XQServiceContextImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Map;

/**
 * Holds lifecycle tracking settings for a process instance and sends tracking messages at or below
 * the configured level.
 */
public class ProcessTracker
{
    static final String JS_HELPER_FUNCTIONS = "jsHelperFunctions";
    static final String RULE_FILE = "ruleFile";

    // cache for tracking.generator implementation classes:
    private static Map<String, Class<?>> classCache = new Hashtable<String, Class<?>>();
    
    /**
     * Shared across all trackers. Tracking IDs are made unique per host through a timestamp plus a
     * counter.
     */
    private static XQLog log = XQLogImpl.getCategoryLog(32768);
    // Lifecycle tracking information
    private boolean m_doTracking = false;
    private XQTrackingDetailsConfig m_trackingDetails = null;
    private String m_trackingId;
    
    // hostname is used as a component of the generated Tracking Id.
    // see the generateDefaultTrackingId method below.
    private static String hostname;
    
    // to ensure unique TrackingID.
    protected static Object syncObj = new Object();
    private static long lastTime = 0;
    private static int lastSuffix = 0;
    
    static {
        try {
            // If the host name cannot be resolved, a fixed name is used, so IDs stay well formed.
            hostname = InetAddress.getLocalHost().getHostName();
        } catch(Exception e) {
            hostname = "UnknownHost";
        }
    }
    
    /**
     * Creates an ID with the configured rule evaluator. When there are no ID parameters, or no
     * ruleFile parameter, or the rule file object is null, it falls back to the default ID. It may
     * return null if the rule evaluates to null.
     */
    public static String generateTrackingId(XQTrackingDetailsConfig trackingConfig, String processName, XQMessage message)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, EvaluatorException
    {
        // generator class from the tracking config:
        String idGeneratorClassname = trackingConfig.getIdClassname();

        // quietly map the old script evaluator class name to the current one:
        if (idGeneratorClassname.equals("com.bradetec.xqimpl.service.accessor.ScriptEvaluator")) {
            // The old class name is mapped to the current one before lookup, so older
            // configurations still load.
            idGeneratorClassname = "com.bradetec.xq.service.common.ScriptEvaluator";
        }

        Class<?> idGeneratorClass = null;        
        
        // look for the rule-evaluator implementation in the cache
        synchronized(classCache) {
            // Loaded classes are cached under the class name after the remapping above. A failing
            // Class.forName caches nothing and throws to the caller.
            if (classCache.containsKey(idGeneratorClassname)) {
                // OK, we know about this one
                idGeneratorClass = classCache.get(idGeneratorClassname);
            } else {
                // we don't have a cached idGenClass for this implementation
                // let's add this one to the cache:
                idGeneratorClass = Class.forName(idGeneratorClassname);
                classCache.put(idGeneratorClassname, idGeneratorClass);
            }
        }
        
        // now, just to be safe, let's ensure that this class
        // indeed implements IRuleEvaluator, as advertised:
        if (!IRuleEvaluator.class.isAssignableFrom(idGeneratorClass)) {
            throw new IllegalArgumentException("The idGenerator must implement IRuleEvaluator");
        }
        
        IRuleEvaluator idGenerator = 
            (IRuleEvaluator)idGeneratorClass.newInstance();

        XQParameters idParameters = trackingConfig.getIdParameters();
        if (idParameters == null) {
        	return generateDefaultTrackingId(processName);
        }
        String id ;
        // evaluate the rule file only if one is configured; otherwise use the default id
        if (idParameters.containsParameter(RULE_FILE, 1)) {
            if (idParameters.getParameterObject(RULE_FILE, 1) == null) {
            	id = generateDefaultTrackingId(processName);
                log.logWarning("RuleFile for generating tracking id not found for process:" + processName + ".Using default tracking id:" + id);
                return id;
            }
            try {
                idGenerator.init(idParameters);
            } catch (NoRuleFileException nrfe){
            	// skip it, the rule file was already checked above
            }
        } else {
        	return generateDefaultTrackingId(processName);
        }


        XQServiceContextImpl dummyContext = null;
        // The rule runs outside a real service, so a standalone context is assembled for it.
        dummyContext = XQServiceContextImpl.createServiceContextImpl(new XQEndpointManagerImpl(null, null),
                                             new EnvelopeFactory(),
                                             AccessorFactory.getInstance(),
                                             new XQMessageFactoryImpl(),
                                             new XQAddressFactoryImpl(null, -1));

        Object ret = idGenerator.evaluateRule(null, dummyContext, message);

        return ret !=null? ret.toString() : (String)ret;

    }

    /*
     * This method returns a unique string as the ID of the ProcessInstance
     * Format: ID:processName:hostname:currentTime[_counter]
     */
    private static String generateDefaultTrackingId(String processName){
        // The format is ID:processName:hostname:millis, with _n added for repeats in the same
        // millisecond. For example, a third call in one millisecond yields ...:1700_2.
        StringBuilder id = new StringBuilder();
        id.append("ID:");
        id.append(processName);
        id.append(':');
        id.append(hostname);
        id.append(':');

        int suffix = 0;

        long currentTime = System.currentTimeMillis();
        synchronized(syncObj) {
            // lastTime only ever holds the last distinct millisecond seen. If the clock steps back
            // to an earlier value, IDs can repeat.
            if(currentTime == lastTime) {
                suffix = ++lastSuffix;
            } else {
                lastTime = currentTime;
                lastSuffix = 0;
            }
        }
        id.append(currentTime);
        if (suffix != 0) {
            id.append('_');
            id.append(suffix);
        }        

        return id.toString();

    }
    
    /**
     * Starts from a fresh config so that override() applies the instance's values. Tracking is on
     * only for a non-zero level.
     */
    public ProcessTracker(ProcessInstanceProps processProps)
    {
        // Create a new instance of process tracking config
        // so that client (App) could alter options
        m_trackingDetails = new XQTrackingDetailsConfig();

        // Override tracking info from the process instance properties;
        // do this prior to setting the local vars to override:
        override(processProps);

        m_doTracking = (m_trackingDetails != null && m_trackingDetails.getTrackingLevel() != 0);
    }

    public ProcessTracker(XQProcessConfig currentProcess, 
                          XQTrackingDetailsConfig trackingDetails, 
                          EsbMessageExchange mex)
    {
        // use the given process tracking config
        m_trackingDetails = trackingDetails;

        // No tracking ID is generated unless tracking is on. A configured ID takes precedence over
        // a generated one.
        m_doTracking = (m_trackingDetails != null && m_trackingDetails.getTrackingLevel() != 0);

        if (m_doTracking) {
            if (m_trackingDetails.getTrackingId() != null) {
                m_trackingId = m_trackingDetails.getTrackingId();
            } else {
                try {
                    m_trackingId = generateTrackingId(m_trackingDetails, currentProcess.getName(), mex.getInputMessage());
                } catch (Exception e) {
                    throw new ItineraryException(e, "Error generating Tracking ID due to: `"+e.getMessage()+"`", null);
                }
            }
        }
    }    
    
    /**
     * Returns the tracking id of this tracker
     */
    public String getTrackingID()
    {
        return m_trackingId;
    }
    
    /**
     * Puts the tracking id and the tracking endpoint into the parameters
     * when tracking is enabled
     * @param params
     */
    public void populateTrackingProps(XQParameters params, ProcessInstanceProps processProps)
    {
        // Note that the ID written here comes from processProps, not from m_trackingId.
        if (m_doTracking == true && processProps != null) {
	        params.setParameter("SonicXQ.process.trackingID", 1, processProps.getTrackingId());
	        params.setParameterObject("SonicXQ.process.eventAddress", 3, processProps.getTrackingEndpoint());
        }
    }

    public XQTrackingDetailsConfig getTrackingDetails()
    {
        return m_trackingDetails;
    }
    
    public boolean isTracking()
    {
        return m_doTracking;
    }
    
    public void sendTrackingMessage(String msgText, XQMessage message, XQAddress destinationAddr, EsbMessageExchange mex, int minimumTrackingLevel)
    {
        if (m_doTracking) {
            // A message is sent only when the configured level is at least the minimum requested
            // by the caller.
            if (m_trackingDetails.getTrackingLevel()>=minimumTrackingLevel) {
                sendTrackingMessageInternal(msgText, message, destinationAddr, mex);
            }
        }
    }

    private void sendTrackingMessageInternal(String type, XQMessage message, XQAddress messageDestination, EsbMessageExchange mex)
    {
        XQParameters params = mex.getXQParameters();
        try {
            TrackingMessage trackingMessage = new TrackingMessage(m_trackingId,
                                                                  m_trackingDetails,
                                                                  params,
                                                                  type,
                                                                  message,
                                                                  messageDestination,
                                                                  mex.getMessageFactory()==null?new XQMessageFactoryImpl():mex.getMessageFactory());

            trackingMessage.send(toString(), params, mex.getQOS(), mex.getEndpointRegistry());
            if (log.isDebugLoggingEnabled()) {
                log.logDebug(toString() + ": onMessageImmediate: sent process entry tracking message");
            }
        } catch(Throwable t) {
            // Send failures are logged and swallowed, so tracking never fails the process.
            t.printStackTrace();
            if (log.isDebugLoggingEnabled()) {
                log.logDebug(toString() + ": onMessageImmediate: caught exception while sending tracking message: " + t);
            }
            // boil exceptions down to something meaningful in the
            // kernel log:
            log.logError("Error sending service tracking messages: " + t.getMessage());
            // be sure to log the FULL error/stack trace (level: depends on logger config)
            if (log.isDebugLoggingEnabled()) {
                log.logDebug(t);
            }
        }
    }

    /**
     * Replaces the ID, level and endpoint with the instance's values, including null or 0. A
     * details object is created only when the level is positive and none exists.
     */
    public final void override(ProcessInstanceProps processProps)
    {
        // check if tracking level has been set at instance level
        if (processProps.getTrackingLevel() > 0 && (m_trackingDetails == null)) {
            // Create a new TrackingDetail instance as none exists even
            // when we are attempting to change the level statically from 0 > 1
            m_trackingDetails = new XQTrackingDetailsConfig();
        }

        // We have tracking details 
        if (m_trackingDetails != null) {
            // Set the values from the process instance properties
            m_trackingDetails.setTrackingId(processProps.getTrackingId());
            m_trackingDetails.setTrackingLevel(processProps.getTrackingLevel());
            m_trackingDetails.setEventEndpoint(processProps.getTrackingEndpoint());
        } 
        
        // Set tracking
        m_doTracking = (m_trackingDetails != null && m_trackingDetails.getTrackingLevel() != 0);
    }
}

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
 * Tracks one process instance: holds its tracking details and id, and sends tracking messages only
 * when the tracking level is non-zero.
 */
public class ProcessTracker
{
	static final String JS_HELPER_FUNCTIONS = "jsHelperFunctions";
	static final String RULE_FILE = "ruleFile";
	/**
	 * Shared by all threads, so lookups and inserts happen inside a synchronized block to keep the
	 * check-then-put atomic.
	 */
	private static Map<String,Class<?>> classCache = new Hashtable<String,Class<?>>();
	private static XQLog log = XQLogImpl.getCategoryLog(32768);

	private boolean m_doTracking = false;
	private XQTrackingDetailsConfig m_trackingDetails = null;
	private String m_trackingId;
	
	private static String hostname;

	/* Synchronizes default id generation to avoid duplicate tracking ids within the same millisecond */	
	protected static Object syncObj = new Object();
    private static long lastTime = 0;
    private static int lastSuffix = 0;

    /**
     * Resolved once per class load; a lookup failure falls back to a fixed name so default ids can
     * still be built.
     */
    static
	{
		try 
		{
		  hostname = InetAddress.getLocalHost().getHostName();
		} 
		catch (Exception e) 
		{
		  hostname = "UnknownHost";
		}
	};
	
	/**
	 * Generates a tracking id using the supplied tracking config, process name, and message.
	 *  @param trackingConfig the <code>XQTrackingDetailsConfig</code> of the service.
	 *  @param processName the name of the process.
	 *  @param message the message the id is generated for.
	 *  @return the tracking id for the <code>XQMessage</code> generated using <code>XQTrackingDetailsConfig</code>
	 *  and for the specified process with respect to the input message.
	 */
	public static String generateTrackingId(XQTrackingDetailsConfig trackingConfig, String processName, XQMessage message)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, EvaluatorException
	{
		// Class names are resolved once and cached; a class that fails to load is not cached, so
		// it is retried on the next call.
		String idGeneratorClassname = trackingConfig.getIdClassname();
		
		// map the old ScriptEvaluator class name to its current location
		if (idGeneratorClassname.equals("com.bradetec.xqimpl.service.accessor.ScriptEvaluator"))
		{
			idGeneratorClassname = "com.bradetec.xq.service.common.ScriptEvaluator";
		}
		
		Class<?> idGeneratorClass = null;
		synchronized (classCache) 
		{
			if(classCache.containsKey(idGeneratorClassname))
				idGeneratorClass = classCache.get(idGeneratorClassname);
			else 
			{
				idGeneratorClass = Class.forName(idGeneratorClassname);
				classCache.put(idGeneratorClassname,idGeneratorClass);
			}
		}
		// Check if this is a IRuleEvaluator subclass
		if (!IRuleEvaluator.class.isAssignableFrom(idGeneratorClass)) 
		{
			throw new IllegalArgumentException("The idGenerator must implement IRuleEvaluator");
		}

		// A new evaluator is created on every call, so init and evaluateRule never share state
		// between messages.
		IRuleEvaluator idGenerator = (IRuleEvaluator)idGeneratorClass.newInstance();
		
		XQParameters idParameters = trackingConfig.getIdParameters();
		// The rule evaluator runs only when a rule file parameter is configured; otherwise the
		// default id is used.
		if (idParameters != null && idParameters.containsParameter(RULE_FILE, 1))
		{
			Object objJSHelperUrl = idParameters.getParameterObject(RULE_FILE, 1);
			if (objJSHelperUrl == null)
			{
				//If the rule file is not found then just log a warning and
				//fall back to the default id generation code.
				String id = generateDefaultTrackingId(processName);
				log.logWarning("RuleFile for generating tracking id not found for process:" + processName + ".Using default tracking id:" + id);
				return id;
			}

			try
			{
				idGenerator.init(idParameters);
			} catch (NoRuleFileException ex)
			{
				//a missing rule file is ignored here
			}
			// The evaluator needs a service context, so a standalone one is built with a manager
			// that has no owner.
			XQServiceContextImpl dummyContext = null;
			XQEndpointManagerImpl mgr = new XQEndpointManagerImpl(null,null);
			dummyContext= XQServiceContextImpl.createServiceContextImpl(mgr,new EnvelopeFactory(),AccessorFactory.getInstance(),new XQMessageFactoryImpl(),new XQAddressFactoryImpl(null,-1));
			Object id = idGenerator.evaluateRule(null, dummyContext, message);

			// A null result from the rule is returned as null, not as the text "null".
			return id != null ? id.toString() : (String)id;
		} 
		else
		{
			return generateDefaultTrackingId(processName);
		}
	}
	
	/**
	 * Builds an id of the form ID:process:host:millis, with _n added for the n-th extra id in the
	 * same millisecond. For example, three ids in one millisecond give ...:1700, ...:1700_1 and
	 * ...:1700_2.
	 */
	private static String generateDefaultTrackingId(String processName)
	{
	    StringBuilder id = new StringBuilder();
		id.append("ID:");
		id.append(processName);
		id.append(':');
		id.append(hostname);
		id.append(':');
		int suffix = 0;
		
		// The time is read outside the lock, so a thread can hold an older time than lastTime;
		// that resets the counter and can repeat an earlier id.
		long currentTime = System.currentTimeMillis();
	
		synchronized (syncObj)
		{
	    if (currentTime == lastTime)
	        {
	            suffix = ++lastSuffix;
	        }
	        else
	        {
	            lastTime = currentTime;
	            lastSuffix = 0;
	        }
		}
		
		id.append(currentTime);
		
        if (suffix != 0)
        {
            id.append('_');
            id.append(suffix);
        }

		return id.toString();
	}

	/**
	 * Constructor for tracking an ESB process.
	 */
	public ProcessTracker (ProcessInstanceProps processProps)
	{
	    // Created empty first, so override always has details to fill and tracking follows the
	    // instance level.
	    m_trackingDetails = new XQTrackingDetailsConfig();
	    
		override(processProps);
		m_doTracking = ((m_trackingDetails != null) && (m_trackingDetails.getTrackingLevel() != 0));
	}
	
	/**
	 * Constructor for tracking an ESB process.
	 */
	public ProcessTracker (XQProcessConfig currentProcess, XQTrackingDetailsConfig trackingDetails, EsbMessageExchange mex)
	{
		m_trackingDetails = trackingDetails;
		// A null config or level 0 turns tracking off, and no id is generated.
		m_doTracking = ((m_trackingDetails != null) && (m_trackingDetails.getTrackingLevel() != 0));
		if (m_doTracking)
		{
			if (m_trackingDetails.getTrackingId() != null)
			{
				m_trackingId = m_trackingDetails.getTrackingId();
			} else {
				try {
					m_trackingId = generateTrackingId(m_trackingDetails, currentProcess.getName(), mex.getInputMessage());
				} catch (Exception e) {
					// Any failure during id generation, including a bad class name or a rule
					// error, stops construction of the tracker.
					throw new ItineraryException(e, "Error generating Tracking ID due to: `" + e.getMessage() + "`", null);		
				}
			}
		}
	}


	public String getTrackingID ()
	{
		return m_trackingId;
	}

	public void populateTrackingProps (XQParameters params, ProcessInstanceProps processProps)
	{
		if (m_doTracking && processProps != null)
		{
			// move tracking parameters from props to XQParameters
			params.setParameter ("SonicXQ.process.trackingID", 1, processProps.getTrackingId());
			params.setParameterObject ("SonicXQ.process.eventAddress", 3, processProps.getTrackingEndpoint());
		}
	}

	public XQTrackingDetailsConfig getTrackingDetails ()
	{
		return m_trackingDetails;
	}

	public boolean isTracking ()
	{
		return m_doTracking;
	}

	public void sendTrackingMessage (String msgText, XQMessage message, 
									 XQAddress destinationAddr, EsbMessageExchange mex,
									 int minimumTrackingLevel)
	{
		// Levels are ordered: a message is sent only when the configured level is at least the
		// event's minimum.
		if (m_doTracking && m_trackingDetails.getTrackingLevel() >= minimumTrackingLevel)
		{
			sendTrackingMessageInternal (msgText, message, destinationAddr, mex);
		}
	}

	private void sendTrackingMessageInternal (String type, XQMessage message, 
											  XQAddress messageDestination, EsbMessageExchange mex)
	{
		XQParameters params = mex.getXQParameters();
		try
		{
			TrackingMessage tm = new TrackingMessage (m_trackingId, m_trackingDetails, params, type, message, messageDestination, (mex.getMessageFactory() == null ? new XQMessageFactoryImpl() : mex.getMessageFactory()));
			tm.send(this.toString(), params, mex.getQOS(), mex.getEndpointRegistry());
			
			if (log.isDebugLoggingEnabled())
				log.logDebug(this.toString() + ": onMessageImmediate: sent process entry tracking message");
		}
		catch (Throwable e)
		{
		    e.printStackTrace();
			if (log.isDebugLoggingEnabled())
				log.logDebug(this.toString() + ": onMessageImmediate: caught exception while sending tracking message: " + e);
		 
			log.logError("Error sending service tracking messages: " + e.getMessage());
			if (log.isDebugLoggingEnabled())
				log.logDebug(e);
		}
	}
	

	/**
	 * Final because the constructor calls it. The instance props always replace the id, level and
	 * endpoint, even when they are null or 0.
	 */
	final public void override(ProcessInstanceProps processProps)
	{
		// if tracking for this instance is set to something other than none,
		// create a tracking details object if none exists; then
		// override the tracking id, level and endpoint from the instance props
		if (processProps.getTrackingLevel() > 0 &&  m_trackingDetails == null)
		{
			m_trackingDetails = new XQTrackingDetailsConfig();
		}
	
		if ( m_trackingDetails!=  null)
		{
			m_trackingDetails.setTrackingId(processProps.getTrackingId());
			m_trackingDetails.setTrackingLevel(processProps.getTrackingLevel());
			m_trackingDetails.setEventEndpoint(processProps.getTrackingEndpoint());
		}
		
		m_doTracking  = (m_trackingDetails != null && m_trackingDetails.getTrackingLevel() != 0);
	}
}

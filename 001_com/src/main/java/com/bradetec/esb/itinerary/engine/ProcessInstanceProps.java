/*
 * Keeps the settings of one running itinerary process instance as string entries in a Properties
 * map, with parsed address objects and a tracker cached next to it. An instance is filled either
 * from a live process instance and its message exchange, or by parsing the properties text of a
 * message part, where prefixed inflight entries are pulled back out into their own map.
 * setFromEnvironment and addToEnvironment copy the same keys to and from XQParameters, and
 * getContentsAsString writes everything back to text that create can read again. Address getters
 * parse the stored string once and cache the result, while setters write both the string and the
 * cache. The step breadcrumb follows the colon-separated step path.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

/**
 * Cloneable: clone copies both property maps but shares the cached addresses and the tracker with
 * the original.
 */
public class ProcessInstanceProps implements Cloneable
{

	/**
	 * Always holds a Properties object, because every constructor and clone assigns one; the many
	 * (Properties) casts depend on this.
	 */
	private Map m_props;
	/**
	 * User inflight properties kept apart from m_props; null until set, and written into m_props
	 * only under PREFIX during serialization.
	 */
	private Map m_inflightProps;
	/**
	 * Cache of the fault address parsed from m_props; the RME and tracking endpoint fields below
	 * work the same way.
	 */
	private XQAddress m_faultAddress;
	private XQAddress m_rmeAddress;
	private XQAddress m_trackingEndpoint;
	/**
	 * Parsed from the toString form of a set that is stored under the exitEndpoints key.
	 */
	private Set<XQAddress> m_exitAddresses;
	/**
	 * Created only by setAllValues when the tracking level is above zero; clones share the same
	 * tracker.
	 */
	private ProcessTracker m_tracker;
	private XQAddress m_customFaultAddress;
	/**
	 * Parent step trail, meaning everything before the last colon of the step name, or a value set
	 * directly by push/pop/setParentStepsTrail.
	 */
	private String m_stepBreadcrumb;

	/**
	 * Prefix added to inflight keys when they are flattened into one map for text form;
	 * handleCustomProperties removes it again.
	 */
	private final static String PREFIX = "SonicXQ.process.InflightProps.";

	ProcessInstanceProps(XQProcessInstance procInst, EsbMessageExchange mex)
	{
		m_props = new Properties();
		setAllValues(procInst, mex);
	}

	/**
	 * Validation runs only when a token is given, so the single-argument constructor accepts
	 * incomplete properties; inflight entries are unpacked before the breadcrumb is derived.
	 */
	public ProcessInstanceProps(Properties props, Token token) throws IOException
	{
		m_props = props;
		if (token != null)
			validate(token);
		handleCustomProperties();
		calculateStepNameBreadcrumpTrail();
	}

	public ProcessInstanceProps(Properties props) throws IOException
	{
		this(props, null);
	}

	/**
	 * With a stored RME address nothing is checked; without one, both the root process name and
	 * the step name must be present, otherwise CannotDetermineRME is thrown carrying the token.
	 */
	private void validate(Token token)
	{
		if (getRMEAddress() == null)
		{
			if (getRootProcessName() == null)
				throw new CannotDetermineRME("The top level process name property is missing in the process properties part", token);
			if (getStepName() == null)
				throw new CannotDetermineRME("The current step name property is missing in the process properties part", token);
		}
	}

	/**
	 * The process name is set before the try block so that the catch can attach it to any
	 * ItineraryException before rethrowing.
	 */
	final void setAllValues(XQProcessInstance procInst, EsbMessageExchange mex)
	{
		ESBProcess process = (ESBProcess) procInst.getProcessDefinition();
		this.setProcessName(process.getProcessName());

		try
		{
			XQProcessConfig procCfg = procInst.getProcessConfig();
			if(procCfg != null)
			{
				setRMEAddress(procCfg.getRejectedMessageEndpoint());
				// Passes the field just assigned by setRMEAddress, so the exchange receives null
				// when the config has no RME endpoint.
				mex.setRMEAddress(m_rmeAddress);
				setExitAddresses(procCfg.getExitEndpoints());
				setFaultAddress(procCfg.getFaultEndpoint()); //might be overridden later
				XQTrackingDetailsConfig trackingDetails = procCfg.getTrackingDetails();
				// With no tracking details or level 0, no tracker is created and any tracking keys
				// already in the map are left unchanged.
				if (trackingDetails != null && (trackingDetails.getTrackingLevel() > 0))
				{
					m_tracker = new ProcessTracker(procCfg, trackingDetails, mex);
					setTrackingId(m_tracker.getTrackingID());
					setTrackingLevel(trackingDetails.getTrackingLevel());
					setTrackingEndpoint(trackingDetails.getEventEndpoint());
				}
				setQualityOfService(procCfg.getQOS());
				setTTL(procCfg.getTimeToLive());
			}
			// Timestamp and root process name are written even when there is no process config.
			setTimeStamp(procInst.getTimestamp());
			setRootProcessName(process.getProcessName());
			// Inflight properties are replaced only when the destination is a process address;
			// otherwise the current map is kept.
			if (mex.getDestinationAddress() instanceof XQProcessAddress)
			{
				this.m_inflightProps = ((XQProcessAddress) mex.getDestinationAddress()).getInflightProperties();
			}
			calculateStepNameBreadcrumpTrail();
		}
		catch (ItineraryException e)
		{
			e.setProcessName(this.getProcessName());
			throw e;
		}
	}

	/**
	 * A subprocess updates only its process name and breadcrumb, so it keeps the endpoints,
	 * tracking and inflight values it inherited.
	 */
	public void overrideValues(XQProcessInstance procInst, EsbMessageExchange mex)
	{
		//a subprocess only updates its process name and step trail
		if (procInst.isSubProcess())
 		{
			ESBProcess process = (ESBProcess) procInst.getProcessDefinition();
			setProcessName(process.getProcessName());
			calculateStepNameBreadcrumpTrail();
		}
		else
			setAllValues(procInst,mex);
    }


	/**
	 * Example: step "Main:Sub:Step" gives breadcrumb "Main:Sub". With no colon, or only a leading
	 * one (index 0), the existing breadcrumb is left as it is rather than cleared.
	 */
	private void calculateStepNameBreadcrumpTrail()
	{
		String currentStepName = getStepName();
		if (currentStepName != null)
		{
			int index = currentStepName.lastIndexOf(':');
			if (index > 0)
			{
				m_stepBreadcrumb = currentStepName.substring(0, index);
			}
		}
	}

	/**
	 * Used only by clone, which fills in the fields itself.
	 */
	private ProcessInstanceProps()
	{

	}

    /**
     * m_exitAddresses is not copied, so the clone parses the exitEndpoints property again on its
     * first getExitAddresses call.
     */
    @Override
    public ProcessInstanceProps clone()
    {
    	ProcessInstanceProps newProps = new ProcessInstanceProps();

    	newProps.m_props = (Properties) ((Properties)m_props).clone();
    	if(this.m_inflightProps != null)
    	{
    		newProps.m_inflightProps = (Properties) ((Properties)m_inflightProps).clone();
    	}
    	newProps.m_faultAddress = m_faultAddress;
    	newProps.m_rmeAddress = m_rmeAddress;
    	newProps.m_trackingEndpoint= m_trackingEndpoint;
    	newProps.m_tracker = this.m_tracker;
    	newProps.m_customFaultAddress = this.m_customFaultAddress;
    	newProps.m_stepBreadcrumb = this.m_stepBreadcrumb;
    	return newProps;

    }

	/**
	 * Empties only the map; the cached address fields, inflight map and breadcrumb keep their
	 * values.
	 */
	public void clearAll()
	{
		m_props.clear();
	}

	/**
	 * Returns the live backing map, so changes made by callers show up in this object.
	 */
	public Properties getAllProcessProps()
	{
		return (Properties) m_props;
	}

	public Properties getInflightProps()
	{
		return (Properties) m_inflightProps;
	}

	public Properties createInflightPropsIfNull()
	{
		if (this.m_inflightProps == null)
		{
			m_inflightProps = new Properties();
		}

		return (Properties) m_inflightProps;
	}

	public String getProcessName()
	{
		return ((Properties)m_props).getProperty("SonicXQ.ProcessName");
	}

	/**
	 * A null name is ignored and the previous name stays.
	 */
	public void setProcessName(String processName)
	{
		if (processName != null)
			((Properties)m_props).setProperty("SonicXQ.ProcessName", processName);
	}

	public String getStepName()
	{
		return ((Properties)m_props).getProperty("SonicXQ.ProcessStep");
	}

	public String getParentStepsTrail()
	{
		return m_stepBreadcrumb;
	}

	public void setParentStepsTrail(String parentStepTrail)
	{
		this.m_stepBreadcrumb = parentStepTrail;
	}

	/**
	 * Replaces the breadcrumb with the full current step name instead of appending to it; nothing
	 * changes when no step is set.
	 */
	public void pushParentStepName()
	{
		String stepName = getStepName();
		if (stepName != null)
			m_stepBreadcrumb = stepName;
	}

	/**
	 * Drops the last colon segment, for example "A:B:C" becomes "A:B" and "A" becomes ""; a null
	 * breadcrumb stays null.
	 */
	public void popParentStepName()
	{
		if (m_stepBreadcrumb != null)
		{
			int index = m_stepBreadcrumb.lastIndexOf(':');
			if (index != -1)
			{
				m_stepBreadcrumb = m_stepBreadcrumb.substring(0,index);
			}
			else
			{
				m_stepBreadcrumb = "";
			}
		}
	}

	public void setStepName(String stepName, XQProcessInstance procInst)
	{
		// Stores the complete name that the process instance builds, not the short step name that
		// was passed in.
		String completeStepName = procInst.getCompleteStepName(stepName);
		((Properties)m_props).setProperty("SonicXQ.ProcessStep", completeStepName);
	}

	public void setStepName(String stepName)
	{
		((Properties)m_props).setProperty("SonicXQ.ProcessStep", stepName);
	}

	/**
	 * Inflight entries go in first, with PREFIX and the marker key, and then every regular
	 * property is added; create turns this text back into an instance.
	 */
	public String getContentsAsString() throws IOException
	{
		Map props = new Properties();
		insertInflightProps((Properties) props);
		props.putAll(m_props);
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		((Properties)props).store(baos, "SonicXQ business process properties");
		String content = baos.toString();
		baos.close();
		return content;
	}

	public String getRootProcessName()
	{
		return ((Properties)m_props).getProperty("SonicXQ.TopLevelProcessName");
	}

	public void setRootProcessName(String rootProcName)
	{
		((Properties)m_props).setProperty("SonicXQ.TopLevelProcessName",rootProcName);
	}

	/**
	 * Unlike the other address getters, this one parses with XQAddressImpl, not
	 * fromXQAddressString; nothing is cached when the key is absent.
	 */
	public XQAddress getTrackingEndpoint()
	{
		if (m_trackingEndpoint != null)
			return m_trackingEndpoint;
		String param;
		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.eventAddress")) != null)
		{
			m_trackingEndpoint = new XQAddressImpl(param);
		}
		return m_trackingEndpoint;
	}

	public void setTrackingEndpoint(XQAddress trackingEndpoint)
	{
		if (trackingEndpoint != null)
			((Properties)m_props).setProperty("SonicXQ.process.eventAddress", trackingEndpoint.toString());
		this.m_trackingEndpoint = trackingEndpoint;
	}

	public String getTrackingId()
	{
		return ((Properties)m_props).getProperty("SonicXQ.process.trackingID");
	}

	public void setTrackingId(String trackingID)
	{
		if (trackingID != null)
			((Properties)m_props).setProperty("SonicXQ.process.trackingID", trackingID);
	}

	/**
	 * Returns 0 when the key is absent; a non-numeric value makes parseInt throw
	 * NumberFormatException.
	 */
	public int getTrackingLevel()
	{
		String param;
		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.trackingLevel")) != null)
			return Integer.parseInt(param);
		return 0;
	}

	public void setTrackingLevel(int tLevel)
	{
		((Properties)m_props).setProperty("SonicXQ.process.trackingLevel", tLevel+"");
	}

	/**
	 * Parses the set's toString form: "[a, b]" is split on brackets and ", " into "", "a", "b",
	 * and the empty pieces are skipped. When the key is absent an empty set is cached, so the
	 * result is never null.
	 */
	public Set<XQAddress> getExitAddresses()
	{
		if (m_exitAddresses == null)
		{
			m_exitAddresses = new HashSet<XQAddress>();

			String param;
			if ((param = ((Properties)m_props).getProperty("SonicXQ.process.exitEndpoints")) != null)
			{

				String[] st = param.split("[\\[\\]]|(, )");
				for (String strAddr : st)
				{
					if (strAddr.length()>0)
					{
						XQAddress address = fromXQAddressString(strAddr);
						m_exitAddresses.add(address);
					}

				}
			}
		}
		return m_exitAddresses;
	}

	public void setExitAddresses(Set<XQAddress> exitAddresses)
	{
    	populatePropertyExitAddress(exitAddresses);
	}

	/**
	 * Parsed at most once while the cache is set; later changes to the string property alone do
	 * not change the result until the field is cleared.
	 */
	public XQAddress getFaultAddress()
	{
		if(m_faultAddress == null)
		{
			String faultAddress = ((Properties)m_props).getProperty("SonicXQ.process.faultAddress");
			if (faultAddress != null)
				m_faultAddress = fromXQAddressString(faultAddress);
		}

		return m_faultAddress;
	}

	public void setFaultAddress(XQAddress faultAddress)
	{
		if (faultAddress != null)
			((Properties)m_props).setProperty("SonicXQ.process.faultAddress", faultAddress.toString());
		this.m_faultAddress = faultAddress;
	}

	/**
	 * Kept under its own key, separate from the config fault address that setAllValues writes.
	 */
	public XQAddress getUserDefinedFaultAddress()
	{
		if(m_customFaultAddress == null)
		{
			String faultAddress = ((Properties)m_props).getProperty("SonicXQ.process.customFaultAddress");
			if (faultAddress != null)
				m_customFaultAddress = fromXQAddressString(faultAddress);
		}

		return m_customFaultAddress;
	}

	public void setUserDefinedFaultAddress(XQAddress faultAddress)
	{
		if (faultAddress != null)
			((Properties)m_props).setProperty("SonicXQ.process.customFaultAddress", faultAddress.toString());
		this.m_customFaultAddress = faultAddress;
	}

	public XQAddress getRMEAddress()
	{
        if (m_rmeAddress == null)
        {
        	String rmeAddress = ((Properties)m_props).getProperty("SonicXQ.process.RMEAddress");
        	if (rmeAddress!=null)
        		m_rmeAddress = fromXQAddressString(rmeAddress);
        }

        return m_rmeAddress;

	}

	public void setRMEAddress(XQAddress rmeAddress)
	{
		if (rmeAddress != null)
			((Properties)m_props).setProperty("SonicXQ.process.RMEAddress", rmeAddress.toString());
		this.m_rmeAddress = rmeAddress;
	}

	/**
	 * Returns 0 when no timestamp is stored; the same goes for TTL through getLong.
	 */
	public long getTimeStamp()
	{
		return getLong("SonicXQ.process.timestamp");
	}


	public void setTimeStamp(long timeStamp)
	{
		((Properties)m_props).setProperty("SonicXQ.process.timestamp",timeStamp+"");
	}

	public long getTTL()
	{
		return getLong("SonicXQ.process.TTL");

	}

	public void setTTL(long ttl)
	{
		((Properties)m_props).setProperty("SonicXQ.process.TTL",ttl+"");
	}

	/**
	 * With no stored value the result is BEST_EFFORT; an unparseable value falls back to
	 * valueOf(0).
	 */
	public XQQualityofService getQualityOfService()
	{
		String intQosStr = ((Properties)m_props).getProperty("SonicXQ.process.qos");
		XQQualityofService qos = XQQualityofService.BEST_EFFORT;
		if (intQosStr!=null)
		{
			int iQos = 0;
			try
			{
				iQos = Integer.parseInt(intQosStr);
			}
			catch (NumberFormatException e) //ignore; falls back to 0
			{
			}
			qos = XQQualityofService.valueOf(iQos);
		}
		return qos;
	}

	/**
	 * Stored as the integer string from intValueStr, which getQualityOfService parses back; when
	 * valueOf returns null the existing value is kept.
	 */
	private void setQualityOfService(String qosStr)
	{
		XQQualityofService qos = XQQualityofService.valueOf(qosStr);
		if (qos != null)
			((Properties)m_props).setProperty("SonicXQ.process.qos", qos.intValueStr());
	}

	/**
	 * Long.valueOf throws NumberFormatException for non-numeric text.
	 */
	private long getLong(String propertyName)
	{
		String timeStampStr = ((Properties)m_props).getProperty(propertyName);
		if (timeStampStr!=null)
			return Long.valueOf((timeStampStr)).longValue();
		return 0;
	}

	public String getCurrentProcessStepName()
	{
		String stepProp = getStepName();
		return getCurrentProcessStepName(stepProp);
	}

	/**
	 * Returns the last segment of a colon-separated step property,
	 * or the whole property when it has no colon.
	 */
	public static String getCurrentProcessStepName(String stepProp)
	{
		// A null step name throws NullPointerException here; for example "Main:Sub:Step" gives
		// "Step".
		int index = stepProp.lastIndexOf(':');
		if (index == -1)
		{
			return stepProp;
		}
		return stepProp.substring(index+1);
	}

	/**
	 * A key is overwritten only when the environment supplies a value. Address parameters update
	 * both the string and the cached field, so later getters return the same object.
	 */
	public void setFromEnvironment(XQParameters environment)
	{
		String param;

		if ((param = environment.getParameter("SonicXQ.ProcessStep", 1))!=null)
			((Properties)m_props).setProperty("SonicXQ.ProcessStep", param);

		if ((param = environment.getParameter("SonicXQ.process.qos", 1))!=null)
			((Properties)m_props).setProperty("SonicXQ.process.qos", param);

    	XQAddress addrParam;
    	if ((addrParam = (XQAddress) environment.getParameterObject("SonicXQ.process.RMEAddress", 3))!=null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.RMEAddress", addrParam.toString());
    		m_rmeAddress = addrParam;
    	}


    	if ((addrParam = (XQAddress) environment.getParameterObject("SonicXQ.process.faultAddress", 3))!=null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.faultAddress", addrParam.toString());
    		m_faultAddress = addrParam;
    	}

    	if ((addrParam = (XQAddress) environment.getParameterObject("SonicXQ.process.eventAddress", 3))!=null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.eventAddress", addrParam.toString());
    		m_trackingEndpoint = addrParam;
    	}

    	if ((param = environment.getParameter("SonicXQ.process.trackingLevel", 1))!=null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.trackingLevel",param);
    	}

    	if ((param = environment.getParameter("SonicXQ.process.trackingID", 1)) != null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.trackingID", param);
    	}

    	if ((param = environment.getParameter("SonicXQ.process.TTL", 1)) != null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.TTL", param);
    	}

    	if ((param = environment.getParameter("SonicXQ.process.timestamp", 1)) != null)
    	{
    		((Properties)m_props).setProperty("SonicXQ.process.timestamp", param);
    	}

    	Set<XQAddress> setParam;
    	// The parameter is cast to HashSet, so any other Set type stored under this name would
    	// fail with ClassCastException.
    	if ((setParam = (HashSet) environment.getParameterObject("SonicXQ.process.exitEndpoints", 3))!=null)
    	{
    		populatePropertyExitAddress(setParam);
    	}

    	// Assigned unconditionally, so the inflight map becomes null when the environment has no
    	// such parameter.
    	m_inflightProps = (Properties) environment.getParameterObject(
    			"SonicXQ.process.InflightProps",
    			3);

    	if ((param = (String) environment.getParameterObject("SonicESB.RM.SequenceMap", 1)) != null)
    	{
    		((Properties)m_props).setProperty("SonicESB.RM.SequenceMap", param);
    	}

    	WSAHeaders wsaParam;
    	// The headers are kept as SOAP envelope text; addToEnvironment rebuilds a WSAHeaders
    	// object from it.
    	if ((wsaParam = (WSAHeaders) environment.getParameterObject("SonicESB.RM.WSAHeaders", 3)) != null)
    	{
    		((Properties)m_props).setProperty("SonicESB.RM.WSAHeaders", wsaParam.getSOAPEnvelope());
    	}

	}

	/**
	 * A null set clears the cache but leaves the old property, so the next getExitAddresses parses
	 * that old string again.
	 */
	private void populatePropertyExitAddress(Set <XQAddress>setParam) {
		if (setParam != null)
			((Properties)m_props).setProperty("SonicXQ.process.exitEndpoints", setParam.toString());
    	this.m_exitAddresses = setParam;
	}

	/**
	 * Mirrors setFromEnvironment. Addresses are read through the getters so that string-only
	 * values are parsed before being sent, and since getExitAddresses never returns null, an exit
	 * set is always added.
	 */
	public void addToEnvironment(XQParameters environment)
	{
		String param;
    	if ((param = ((Properties) m_props).getProperty("SonicXQ.ProcessStep")) != null)
    	{
    		environment.setParameter("SonicXQ.ProcessStep", 1, param);
    	}

		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.qos"))!=null)
    	{
    		environment.setParameter("SonicXQ.process.qos", 1, param);
    	}

		XQAddress address = getRMEAddress();
		if (address!=null)
			environment.setParameterObject("SonicXQ.process.RMEAddress", 3, address);

		address = getFaultAddress();
		if (address!=null)
			environment.setParameterObject("SonicXQ.process.faultAddress", 3, address);

		address = getTrackingEndpoint();
		if (address!=null)
			environment.setParameterObject("SonicXQ.process.eventAddress", 3, address);

		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.trackingLevel"))!= null)
			environment.setParameter("SonicXQ.process.trackingLevel", 1, param);

		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.trackingID")) != null)
			environment.setParameter("SonicXQ.process.trackingID", 1, param);

		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.TTL")) != null)
			environment.setParameter("SonicXQ.process.TTL", 1, param);

		if ((param = ((Properties)m_props).getProperty("SonicXQ.process.timestamp")) != null)
			environment.setParameter("SonicXQ.process.timestamp", 1, param);

		Set <XQAddress> exitAddresses;
		if ((exitAddresses =getExitAddresses())!=null)
			environment.setParameterObject("SonicXQ.process.exitEndpoints", 3,exitAddresses);

		//inflight properties set in environment parameters
		if ((this.m_inflightProps != null))
			environment.setParameterObject("SonicXQ.process.InflightProps", 3, this.m_inflightProps);

		if ((param = ((Properties)m_props).getProperty("SonicESB.RM.SequenceMap")) != null)
			environment.setParameterObject("SonicESB.RM.SequenceMap", 1, param);

		if ((param = ((Properties)m_props).getProperty("SonicESB.RM.WSAHeaders")) != null)
		{
			try
			{
				// If rebuilding the headers fails, the exception is printed and only this
				// parameter is skipped; everything set before it stays.
				environment.setParameterObject("SonicESB.RM.WSAHeaders", 3, new WSAHeaders(param));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	public ProcessTracker getTracker()
	{
		return m_tracker;
	}

	//marks these properties as belonging to a fault handler
	public void tagAsFaultHandler(boolean isFH)
	{
		((Properties)m_props).setProperty("SonicXQ.process.isFaultHandler", isFH + "");
	}

	/**
	 * Returns false when the tag has never been set.
	 */
	public boolean getFaultHandlerTag()
	{
		String faultHandlerTag = ((Properties)m_props).getProperty("SonicXQ.process.isFaultHandler");
		return (faultHandlerTag != null) ? Boolean.valueOf(faultHandlerTag) : false;
	}

	//replaces the exit endpoints and sets the other endpoints and tracking settings of
	//the process address from these properties.
	public void overrideProcessAddr(XQProcessAddress processAddr)
	{
	    // Exit endpoints are cleared first, so the address ends up with exactly the set held here,
	    // possibly empty.
	    processAddr.removeAllExitEndpoints();

	    Set<XQAddress> exitEndpoints = getExitAddresses();
	    if (exitEndpoints != null && !exitEndpoints.isEmpty())
	    {
	        Iterator<XQAddress> addressIter = exitEndpoints.iterator();
	        while (addressIter.hasNext())
	        {
				XQAddress address = addressIter.next();
				processAddr.addExitEndpoint(address);
			}
	    }

	    // Getter results are passed on even when null, so the process address fields can be set to
	    // null.
	    processAddr.setEventAddress(getTrackingEndpoint());
	    processAddr.setFaultAddress(getFaultAddress());
	    processAddr.setRMEAddress(getRMEAddress());
	    processAddr.setTrackingID(getTrackingId());
	    processAddr.setTrackingLevel(getTrackingLevel());
	    processAddr.setTTL(getTTL());
	    if (m_inflightProps != null && m_inflightProps.size() > 0)
	    {
	        // A copy is handed over, so later changes to this object's inflight map do not reach
	        // the address.
	        Map props = new Properties();
	        props.putAll(m_inflightProps);
	        processAddr.setInflightProperties((Properties)props);
	    }
	}

	//stores the fault handler target node's name and whether it is a process,
	//or clears both when node is null.
	public void setFaultHandlerTargetNode(Token token, ActivityNode node)
	{
		// The type key stores "true" only when the node is an ESBProcess; the node's toString
		// gives the name.
		if (node == null)
		{
			m_props.remove("SonicXQ.process.FaultHandlerTargetNodeName");
			m_props.remove("SonicXQ.process.FaultHandlerTargetNodeType");
		}
		else
		{
			((Properties)m_props).setProperty("SonicXQ.process.FaultHandlerTargetNodeName",node.toString());
			((Properties)m_props).setProperty("SonicXQ.process.FaultHandlerTargetNodeType",Boolean.toString(node instanceof ESBProcess));
		}
	}

	public String getFaultHandlerTargetNodeName()
	{
		return ((Properties)m_props).getProperty("SonicXQ.process.FaultHandlerTargetNodeName");
	}

	public boolean isFaultHandlerTargetProcessNode()
	{
		// Boolean.valueOf(null) gives false, so an absent key reads as not a process node.
		return Boolean.valueOf(((Properties)m_props).getProperty("SonicXQ.process.FaultHandlerTargetNodeType")).booleanValue();
	}

	/**
	 * Each key becomes PREFIX+key, and the marker key "SonicXQ.process.InflightProps"="true" lets
	 * handleCustomProperties find them later; keys and values must be Strings or the casts fail.
	 */
	public void insertInflightProps(Properties props)
	{
		if (this.m_inflightProps != null && m_inflightProps.size() > 0)
		{
			props.setProperty("SonicXQ.process.InflightProps", "true");
			Iterator<Entry<Object, Object>> iter = m_inflightProps.entrySet().iterator();
			while (iter.hasNext())
			{
				Entry<Object,Object> entry = iter.next();
				props.setProperty(ProcessInstanceProps.PREFIX+(String)entry.getKey(), (String)entry.getValue());
			}
		}
	}

	/**
	 * Matching entries are collected first and removed afterwards, so the map is not changed while
	 * it is being iterated. Example: "SonicXQ.process.InflightProps.color=red" becomes inflight
	 * "color"="red". When m_props already has a "color" key, the inflight value is dropped, but
	 * the prefixed key is still removed.
	 */
	private void handleCustomProperties()
	{
		//check for custom properties
		if (((Properties)m_props).getProperty("SonicXQ.process.InflightProps") != null)
		{
			Iterator<Entry<Object, Object>> propNameIter = m_props.entrySet().iterator();
			List<Entry<Object, Object>> replacePropsList = new ArrayList<Entry<Object, Object>>();
			while(propNameIter.hasNext())
			{
				Entry<Object, Object> prop = propNameIter.next();
				if (((String)prop.getKey()).startsWith(ProcessInstanceProps.PREFIX))
				{
					replacePropsList.add(prop);
				}
			}

			for(int i = 0; i < replacePropsList.size(); i++)
			{
				// A new inflight map is created only when at least one prefixed entry exists; the
				// marker key has no trailing dot, so it stays in m_props.
				if(i==0)
				{
					m_inflightProps = new Properties();
				}

				Entry<Object, Object> prop = replacePropsList.get(i);
				String propName = (String) prop.getKey();
				propName = propName.substring(ProcessInstanceProps.PREFIX.length());
				if(m_props.get(propName) == null)
				{
					m_inflightProps.put(propName, prop.getValue());
				}
				m_props.remove(prop.getKey());
			}


		}

	}

	/**
	 * Copies endpoints, tracking, TTL, QoS and timestamp; process, step and root names stay as
	 * they are, the tracker is not copied, and the inflight map is shared by reference.
	 */
	public void inherit(ProcessInstanceProps origProcessProps)
	{
		setRMEAddress(origProcessProps.getRMEAddress());
		setExitAddresses(origProcessProps.getExitAddresses());
		setFaultAddress(origProcessProps.getFaultAddress());
		setTrackingEndpoint(origProcessProps.getTrackingEndpoint());
		setTrackingId(origProcessProps.getTrackingId());
		setTrackingLevel(origProcessProps.getTrackingLevel());

		setTTL(origProcessProps.getTTL());
		setQualityOfService(origProcessProps.getQualityOfService().toString());
		setTimeStamp(origProcessProps.getTimeStamp());
		m_inflightProps = origProcessProps.getInflightProps();
	}

	/**
	 * Replaces the process inflight properties with the given ones.
	 * @param inflightProps the new inflight properties
	 */
	public void setInflightProperties(Properties inflightProps)
	{
		this.m_inflightProps = inflightProps;
	}

	public static XQAddress fromXQAddressString(String address)
	{
		XQAbstractAddressImpl xqAddr = new XQAbstractAddressImpl(address);
		// For type code 2 the address is rebuilt through createProcessAddress, and a failed lookup
		// is rethrown unchecked.
		if (xqAddr.getType() == 2)
		{
			try
			{
				return new XQAddressFactoryImpl(null, -1).createProcessAddress(xqAddr.getName());
			}
			catch (XQAddressNotFoundException e)
			{
				throw new RuntimeException(e);
			}
		}
		return xqAddr;
	}

	/**
	 * Only string content is accepted. It is loaded as properties text and checked against the
	 * token, and any Throwable, including a CannotDetermineRME from validate, is wrapped in a new
	 * CannotDetermineRME.
	 */
	public static ProcessInstanceProps create(XQPart part, Token token) throws IOException
	{
		Object partContent = part.getContent();
		if (partContent instanceof String)
		{
			try
			{
				String content = (String)part.getContent();
				ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
				Map props = new Properties();
				((Properties)props).load(bais);
				ProcessInstanceProps procInstProps = new ProcessInstanceProps((Properties) props, token);
				bais.close();
				return procInstProps;
			}

			catch (Throwable e)
			{
				throw new CannotDetermineRME(e,
						"Error reading itinerary properties from part 0 of the message",
						token);
			}
		}
		else
		{
			throw new CannotDetermineRME(
					"The properties part for the process instance should contain string content",
					token);
		}

	}

}

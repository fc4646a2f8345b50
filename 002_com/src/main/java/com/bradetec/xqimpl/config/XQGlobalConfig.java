package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A global container setting that is stored in the directory service.
 * 
 * @see XQConfiguration
 */
public class XQGlobalConfig extends XQConfiguration 
{
    private static final String UNMANAGED_NODES = "actionalUnmanagedJMSNodes";
    private static final String LEGACY_PAYLOAD_REPORTING = "actionalLegacyPayloadReportingMode";
    private static final String ENHANCED_STEP_REPORTING = "actionalEnhancedStepReportingMode";
    private static final String CAPTURE_MIMES = "actionalPayloadCaptureMimeTypes";
    private static final String ENABLE_MP_PAYLOAD = "actionalEnableMPPayloadSetting";
    private static final String GLOBAL_RME = "globalRME";
    private static final String GLOBAL_XQ_JMS_MAPPING_OVERRIDE_URL = "globalXQJMSMappingOverrideURL";
    private static final String ACCEPT_ICM_ON_STOP = "intraContainerMessagingContinuesOnStop";
    private static final String WAIT_SERVICE_START = "waitForServiceToStartBeforeICMDispatch";
    private static final String LEGACY_REPLYTO_HEADER = "legacyReplyToHeaderMode";

	/**
     * Cached copy of the actionalUnmanagedJMSNodes configuration key 
     */
	private boolean m_actionalUnmanagedJMSNodes;
	
	/**
     * Cached copy of the actionalLegacyPayloadReportingMode configuration key 
     */
	private boolean m_actionalLegacyPayloadReportingMode;
	
	/**
     * Cached copy of the actionalEnhancedStepReportingMode configuration key 
     */
	private boolean m_actionalEnhancedStepReportingMode = true;
	
	/**
	 *  Cached copy of the intraContainerMessagingContinuesOnStop configuration key 
	 */
	private boolean m_intraContainerMessageAcceptedOnStop = true;
	
    /**
     *  Cached copy of the waitForServiceToStartBeforeICMDispatch configuration key 
     */
    private boolean m_waitForServiceToStartBeforeICMDispatch = true;

    /**
     *  Cached copy of the legacyReplyToHeaderMode configuration key; missing means legacy, as with no global config
     */
    private boolean m_legacyReplyToHeaderMode = true;
	
	/**
	 * Cached copy of the actionalPayloadCaptureMimeTypes configuration key 
	 */
	private String m_payloadCaptureMimeTypes;
	
	/**
	 * Cached copy of the actionalEnableMPPayloadSetting configuration key 
	 */
	private String m_actionalEnableMPPayloadSetting;
	
	/**
	 * Cached copy of the GlobalRME configuration key
	 */
	private String m_globalRME;
	
	/**
	 * Cached copy of the globalXQJMSMappingOverrideURL configuration key
	 */
	private String m_globalXQJMSMappingOverrideURL;


	/**
     * A convenience method for looking up the Global Config.
     * 
     * @return An instance of this class if it exists; otherwise, null.
     */
	public static XQGlobalConfig getGlobalConfig() {
        // Any failure while locating the config manager or the global config, including an Error,
        // is swallowed, so callers must handle a null result rather than expect an exception.
        XQGlobalConfig gcfg = null;
        try {
            XQConfigManager configManager = XQConfigManager.getInstance(null);
            gcfg = configManager.lookupGlobalConfig();
        } catch (Throwable e) {
            // we are deliberately letting a null value return
        }
        return gcfg;
    }


    /**
     * Constructor.
     * 
     * @param mgr The Config Manager associated with this configuration
     */
	public XQGlobalConfig(IXQConfigManager mgr) {
		// Global settings always use the single configuration name "global" passed to the
		// superclass.
		super(mgr, "global");  // names for globalSettings only have one name
	}
	
	
    /* (non-Javadoc)
     * @see com.bradetec.xq.config.IXQConfiguration#initFromDS(com.bradetec.mf.common.config.IElement)
     */
    @Override
    public void initFromDS(IElement element) throws XQConfigurationException {
		IAttributeSet attributes;
		// A stored element with no "name" attribute gets "settings" before the superclass reads
		// it, so the inherited initialization always finds a name.
		if (element.getAttributes().getAttribute("name") == null) {
			try {
				element.getAttributes().setStringAttribute("name", "settings");
			} catch (ConfigException cex) {
				throw new XQConfigurationException("Failed to read global settings from Directory Service", cex);
			}
		}
		
		// Initialize inherited properties from DS (includes name and description).
		super.initFromDS(element);
        
		// Initialize local property from DS.
        try {
            attributes = element.getAttributes();
            // Boolean.parseBoolean returns false for a missing (null) attribute, so these two
            // flags default to false when absent.
            m_actionalUnmanagedJMSNodes = Boolean.parseBoolean((String)attributes.getAttribute(UNMANAGED_NODES));
            m_actionalLegacyPayloadReportingMode = Boolean.parseBoolean((String)attributes.getAttribute(LEGACY_PAYLOAD_REPORTING));
            // Unlike the flags above, a missing value here leaves the mode on; only an explicit
            // value other than "true" (case-insensitive) turns it off.
            String sval = (String)attributes.getAttribute(ENHANCED_STEP_REPORTING);
            if (sval != null) {
            	m_actionalEnhancedStepReportingMode = Boolean.parseBoolean(sval);
            }
            else {
            	// Reset explicitly rather than keeping the field's earlier value, so re-reading an
            	// element without this key restores the default of true.
            	m_actionalEnhancedStepReportingMode = true;
            }
            // Missing means true, the same as the field initializer; for example, "False" gives
            // false and null gives true.
            sval = (String)attributes.getAttribute(ACCEPT_ICM_ON_STOP);
            if (sval != null) {
            	m_intraContainerMessageAcceptedOnStop = Boolean.parseBoolean(sval);
            }
            else {
            	m_intraContainerMessageAcceptedOnStop = true;
            }
            // Also defaults to true when absent, so ICM dispatch waits for the target service
            // unless the key is set.
            sval = (String)attributes.getAttribute(WAIT_SERVICE_START);
            if (sval != null) {
                m_waitForServiceToStartBeforeICMDispatch = Boolean.parseBoolean(sval);
            }
            else {
                m_waitForServiceToStartBeforeICMDispatch = true;
            }
            sval = (String)attributes.getAttribute(LEGACY_REPLYTO_HEADER);
            m_legacyReplyToHeaderMode = sval == null || Boolean.parseBoolean(sval);
            // These four string settings stay null when the attribute is absent; serializeToXML
            // then omits them.
            m_payloadCaptureMimeTypes = (String)attributes.getAttribute(CAPTURE_MIMES);
            m_actionalEnableMPPayloadSetting = (String)attributes.getAttribute(ENABLE_MP_PAYLOAD);
            m_globalRME = (String)attributes.getAttribute(GLOBAL_RME);
            m_globalXQJMSMappingOverrideURL = (String)attributes.getAttribute(GLOBAL_XQ_JMS_MAPPING_OVERRIDE_URL);
          
        }
        catch (Exception cex) {
            throw new XQConfigurationException("Failed to read global settings from Directory Service", cex);
        }
	}
	
	
    /* (non-Javadoc)
     * @see com.bradetec.xq.config.IXQConfiguration#writeToDS()
     */
    @Override
    public void writeToDS() throws XQConfigurationException {
		// Write inherited properties to DS (includes name and description).
		super.writeToDS();
        
		// Write local properties to DS.
		try {
			IAttributeSet attributes = getElement().getAttributes();
			// Booleans are written with String.valueOf, so they are stored as "true"/"false", the
			// form initFromDS parses back.
			attributes.setStringAttribute(UNMANAGED_NODES, String.valueOf(m_actionalUnmanagedJMSNodes));
			attributes.setStringAttribute(LEGACY_PAYLOAD_REPORTING, String.valueOf(m_actionalLegacyPayloadReportingMode));
			attributes.setStringAttribute(ENHANCED_STEP_REPORTING, String.valueOf(m_actionalEnhancedStepReportingMode));
			// The string fields are passed as they are, null included; serializeToXML, in
			// contrast, skips null values.
			attributes.setStringAttribute(CAPTURE_MIMES, m_payloadCaptureMimeTypes);
			attributes.setStringAttribute(ENABLE_MP_PAYLOAD, m_actionalEnableMPPayloadSetting);
			attributes.setStringAttribute(GLOBAL_RME, m_globalRME);
			attributes.setStringAttribute(GLOBAL_XQ_JMS_MAPPING_OVERRIDE_URL, m_globalXQJMSMappingOverrideURL);
			attributes.setStringAttribute(ACCEPT_ICM_ON_STOP, String.valueOf(m_intraContainerMessageAcceptedOnStop));
			attributes.setStringAttribute(WAIT_SERVICE_START, String.valueOf(m_waitForServiceToStartBeforeICMDispatch));
		}
		catch (Exception cex) {
			throw new XQConfigurationException("Failed to write global settings to Directory Service", cex);
		}
	}
	
    
    /**
     * Converts this Global Config object to an XML element belonging to the
     * specified Document node. The namespace is not set on the element.
     * 
     * @param document A Document node to which the element belongs.
     * @param root An XML element to which the settings are added as attributes; null fields are skipped.
     * 
     * @throws XQConfigurationException If this config can't be converted to XML syntax.
     */
    @Override
    protected void serializeToXML(Document document, Element root) throws XQConfigurationException {
        try {
            // The six boolean settings are always written; the string settings below are written
            // only when they are non-null.
            root.setAttribute("name", getName());
            root.setAttribute(UNMANAGED_NODES, String.valueOf(m_actionalUnmanagedJMSNodes));
            root.setAttribute(LEGACY_PAYLOAD_REPORTING, String.valueOf(m_actionalLegacyPayloadReportingMode));
            root.setAttribute(ENHANCED_STEP_REPORTING, String.valueOf(m_actionalEnhancedStepReportingMode));
            root.setAttribute(ACCEPT_ICM_ON_STOP, String.valueOf(m_intraContainerMessageAcceptedOnStop));
            root.setAttribute(WAIT_SERVICE_START, String.valueOf(m_waitForServiceToStartBeforeICMDispatch));
            root.setAttribute(LEGACY_REPLYTO_HEADER, String.valueOf(m_legacyReplyToHeaderMode));
            // A null field produces no attribute instead of an empty one, so reading the XML back
            // can tell unset from empty.
            if (null != m_payloadCaptureMimeTypes) {
                root.setAttribute(CAPTURE_MIMES, m_payloadCaptureMimeTypes);
            }
            if (null != m_actionalEnableMPPayloadSetting) {
                root.setAttribute(ENABLE_MP_PAYLOAD, m_actionalEnableMPPayloadSetting);
            }
            if (null != m_globalRME) {
                root.setAttribute(GLOBAL_RME, m_globalRME);
            }
            if (null != m_globalXQJMSMappingOverrideURL) {
                root.setAttribute(GLOBAL_XQ_JMS_MAPPING_OVERRIDE_URL, m_globalXQJMSMappingOverrideURL);
            }
        }
        catch (Exception e) {
            throw new XQConfigurationException("Failed to convert Settings to XML", e);
        }
    }
    
	
	/**
	 * Determines whether messages carry the reply-to address in the legacy header.
	 * 
	 * @return True for the legacy reply-to header; otherwise, false.
	 */
	public boolean isLegacyReplyToHeaderModeEnabled() {
		return m_legacyReplyToHeaderMode;
	}
	
	
	/**
	 * Determines whether the managed container will accept unmanaged JMS nodes.
	 * 
	 * @return True if unmanaged JMS nodes are accepted; otherwise, false.
	 */
	public boolean isUnmanagedJMSNodesEnabled() {
		return m_actionalUnmanagedJMSNodes;
	}
	
	
    /**
     * Sets whether the managed container should allow unmanaged JMS nodes.
     * 
     * @param val Whether to allow unmanaged JMS nodes.
     */
	public void setUnmanagedJMSNodesEnabled(boolean val) {
		m_actionalUnmanagedJMSNodes = val;
	}
	
	
	/**
	 * Determines whether the managed container will use the legacy 
	 * payload reporting mode.
	 * 
	 * @return True if legacy payload reporting is to be used; otherwise, false.
	 */
	public boolean isLegacyPayloadReportingModeEnabled() {
		return m_actionalLegacyPayloadReportingMode;
	}
	
	
    /**
     * Sets whether the managed container should use the legacy 
     * payload reporting mode.
     * 
     * @param val Whether to use legacy payload reporting.
     */
	public void setLegacyPayloadReportingModeEnabled(boolean val) {
		m_actionalLegacyPayloadReportingMode = val;
	}

	
	/**
	 * Determines whether the managed container will use the 
	 * enhanced step reporting mode.
	 * 
	 * @return True if enhanced step reporting is to be used; otherwise, false.
	 */
	public boolean isEnhancedStepReportingModeEnabled() {
		return m_actionalEnhancedStepReportingMode;
	}
	
	
    /**
     * Sets whether the managed container should use the enhanced step reporting mode.
     * 
     * @param val Whether to use enhanced step reporting.
     */
	public void setEnhancedStepReportingModeEnabled(boolean val) {
		m_actionalEnhancedStepReportingMode = val;
	}

	
	/**
	 * Determines whether Intra Container Messaging continues to be accepted by the
	 * managed container when the container is stopped.
	 * 
	 * @return True if Intra Container messages are accepted on stop; otherwise, false.
	 */
	public boolean isIntraContainerMessageAcceptedOnStop() {
		return m_intraContainerMessageAcceptedOnStop;
	}
	
	
    /**
     * Sets whether the managed container continues to accept Intra Container
     * messages when the container is stopped. 
     *    
     * @param val Whether to accept Intra Container messages on stop.
     */
	public void setIntraContainerMessageAcceptedOnStop(boolean val) {
		m_intraContainerMessageAcceptedOnStop = val;
	}
	
	
    /**
     * Returns whether the container will block an Intra Container Message if the
     * service it targets has not yet started.  
     *    
     * @return Whether to wait for the service to start before ICM dispatch.
     */
    public boolean isWaitForServiceToStartBeforeICMDispatch() {
        return m_waitForServiceToStartBeforeICMDispatch;
    }
    
    
    /**
     * Sets whether the container will block an Intra Container Message if the
     * service it targets has not yet started.
     *    
     * @param val Whether to wait for the service to start before ICM dispatch.
     */
    public void setWaitForServiceToStartBeforeICMDispatch(boolean val) {
        m_waitForServiceToStartBeforeICMDispatch = val;
    } 

	/**
	 * Gets the string representation of Payload (Capture) Mime Types.
	 * 
	 * @return Payload capture mime type string.
	 */
	public String getPayloadCaptureMimeTypes() {
		return m_payloadCaptureMimeTypes;
	}
	
	
    /**
     * Sets the string representation of Payload Capture Mime Types.
     *     
     * @param mimeTypes A string containing the mime types.
     */
	public void setPayloadCaptureMimeTypes(String mimeTypes) {
		m_payloadCaptureMimeTypes = mimeTypes;
	}
	
	
	/**
	 * String representation of the payload enable setting.
	 * 
	 * @return The payload enable setting.
	 */
	public String getEnableMPPayloadSetting() {
		return m_actionalEnableMPPayloadSetting;
	}
	
	
    /**
     * Sets the string representation of the payload enable setting.
     * 
     * @param setting A string representing the payload enable setting.
     */
	public void setEnableMPPayloadSetting(String setting) {
		m_actionalEnableMPPayloadSetting = setting;
	}
	
	
	public String getGlobalRME() {
		return m_globalRME;
	}
	
	
    
    /**
     * A string representing a global RME.
     * 
     * @param rme The global RME, as a string.
     */
	public void setGlobalRME(String rme) {
		m_globalRME = rme;
	}
	
	
	/**
	 * Get a URL to a file containing XQ-JMS mapping.
	 * 
	 * @return An XQ-JMS mapping file override URL.
	 */
	public String getXQJMSMappingOverrideURL() {
		return m_globalXQJMSMappingOverrideURL;
	}
	
	
    /**
     * Set a URL to a file containing XQ-JMS mapping.
     * 
     * @param url A URL pointing to a file containing a JMS Mapping Override configuration
     */
	public void setXQJMSMappingOverrideURL(String url) {
		m_globalXQJMSMappingOverrideURL = url;
	}
}

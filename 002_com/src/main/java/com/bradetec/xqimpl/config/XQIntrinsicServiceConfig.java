package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;

import java.util.HashMap;

/**
 * Configuration of an intrinsic service, that is, a service which is
 * shipped with the system.
 */
public final class XQIntrinsicServiceConfig extends XQConfiguration 
{
	private String m_description;
	private String m_serviceName;
	private String m_serviceType;
	private int m_listeners;
	
    /**
     * Constructor.
     * 
     * @param mgr The Config Manager associated with this configuration
     */
	public XQIntrinsicServiceConfig(IXQConfigManager mgr) {
		super(mgr, null);
	}

    /**
     * Convenience constructor used by XQIntrinsicServicesHelper.
     * 
     * @param mgr The Config Manager associated with this configuration
     * @param attributeSet The attributes describing the intrinsic service
     */
	public XQIntrinsicServiceConfig (XQConfigManager mgr, IAttributeSet attributeSet) {
		super(mgr, null);
		
		// A missing "listeners" attribute means one listener; any other attribute type in the map
		// makes this cast fail.
		HashMap attributes = attributeSet.getAttributes();
		m_description = (String) attributes.get("description");
		m_serviceName = (String) attributes.get("name");
		m_serviceType = (String) attributes.get("serviceType");
		Integer listeners = (Integer) attributes.get("listeners");
		if (listeners != null){
			m_listeners = listeners.intValue();
		} else {
			m_listeners = 1;
		}

		// The configuration name is taken from the service's "name" attribute, so the name from
		// getName matches getServiceName.
		setName(m_serviceName);

	}

	public String getDescription(){
		return m_description;
	}

	public int getListeners() {
		return m_listeners;
	}

	public String getServiceName() {
		return m_serviceName;
	}

	public String getServiceType() {
		return m_serviceType;
	}
	
	
}

package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A class that helps other container classes to identify intrinsic services.
 * An intrinsic service is a service that comes with the product.
 */
public final class XQIntrinsicServicesHelper 
{
    /**
     * A hashed list of intrinsic service names.
     */
	private HashMap<String, XQIntrinsicServiceConfig> m_name2Intrinsics;
	
    /**
     * A hashed list of intrinsic service types.
     */
	private HashMap<String, XQIntrinsicServiceConfig> m_type2Intrinsics;
	
    /**
     * An array list of intrinsic services.
     */
	private ArrayList<XQIntrinsicServiceConfig> m_intrinsics;
	

    /**
     * Constructor. Initializes the internal data structures use for lookups.
     */
	public XQIntrinsicServicesHelper() {
		m_name2Intrinsics = new HashMap<String, XQIntrinsicServiceConfig>();
		m_type2Intrinsics = new HashMap<String, XQIntrinsicServiceConfig>();
		m_intrinsics = new ArrayList<XQIntrinsicServiceConfig>();
		// get the configmanager
		XQConfigManager cmgr = XQConfigManager.getInstance(null);
		// get the component context
		IComponentContext icc = cmgr.getComponentContext();
		// Only intrinsic services registered for the running major.minor version are loaded; the
		// lookup happens once, in this constructor.
		IElement[] ies = icc.getConfigurations(  "/_MFLibrary/ESBIntrinsicServices/"+Version.getMajorMinorVersion(), false);
		for (int i = 0; i < ies.length; i++){
			XQIntrinsicServiceConfig config =
				new XQIntrinsicServiceConfig(cmgr, ies[i].getAttributes());
			m_intrinsics.add(config);
			// When two services share a name or a type, the later one replaces the earlier in the
			// map, but the list keeps both.
			m_name2Intrinsics.put(config.getServiceName(), config);
			m_type2Intrinsics.put(config.getServiceType(), config);
		}
	}
	

    /**
     * Determines whether the named service is an intrinsic service.
     * 
     * @param serviceName The name of a service to check.
     * 
     * @return True if the specified name is an intrinsic service name; otherwise, false.
     */
	public boolean isIntrinsicServiceName(String serviceName) {
		return m_name2Intrinsics.containsKey(serviceName);
	}

	
    /**
     * Determines whether the specified service type is an intrinsic service type.
     * 
     * @param typeName The service type to check
     * 
     * @return True if the specified type is an intrinsic service type; otherwise, false.
     */
	public boolean isIntrinsicServiceType(String typeName) {
		return m_type2Intrinsics.containsKey(typeName);
	}
	
	
    /**
     * Returns a list containing all intrinsic services.
     * 
     * @return A List containing intrinsic services.
     */
	public List<XQIntrinsicServiceConfig> getIntrinsicServices() {
		// This is the helper's own list, not a copy, so changes made by callers affect later
		// lookups.
		return m_intrinsics;
	}
}

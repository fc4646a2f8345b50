package com.bradetec.esb.mgmtapi.config.impl;

import com.bradetec.esb.mgmtapi.ESBAPIContext;
import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IServiceConfig;
import com.bradetec.esb.mgmtapi.config.IServiceConfigAPI;
import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Facade over an IConfigSPI that maps service and service type operations onto the backend's
 * "service" and "serviceType" configuration kinds.
 */
public class ServiceConfigAPI implements IServiceConfigAPI {
	public IConfigSPI configBackend;

	public ServiceConfigAPI(IConfigSPI configbackend) {
		this.configBackend = configbackend;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.mgmtapi.config.IServiceConfigAPI#getServiceConfig(java.lang.String)
	 */
	public IServiceConfig getServiceConfig(String name) {
		return (IServiceConfig) this.configBackend
				.getConfiguration(name, "service");
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.mgmtapi.config.IServiceConfigAPI#listServiceConfigs()
	 */
	public String[] listServiceConfigs() {
		// The result has no duplicates and no fixed order, because it is built from a HashSet; a
		// name listed under both "service" and "process" is dropped.
		String[] services = this.configBackend
				.listConfigurations("service");
		// exclude process entries that are also listed as services
		String[] processes = this.configBackend
				.listConfigurations("process");
		Set r = new HashSet();
		r.addAll(Arrays.asList(services));
		r.removeAll(Arrays.asList(processes));
		return (String[]) r.toArray(new String[r.size()]);
	}

	

	/* (non-Javadoc)
	 * @see com.bradetec.esb.mgmtapi.config.IServiceConfigAPI#listServiceTypes()
	 */
	public String[] listServiceTypes() {

		return this.configBackend
				.listConfigurations("serviceType");
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.mgmtapi.config.IServiceConfigAPI#getServiceType(java.lang.String)
	 */
	public IServiceTypeConfig getServiceType(String name) {
		return (IServiceTypeConfig) this.configBackend
				.getConfiguration(name, "serviceType");
	}

	/**
	 * import the content into the configuration store.
	 * 
	 * @param serviceTypeContent
	 *          serialized service type configuration
	 * @param overwrite
	 *          whether an existing configuration may be replaced
	 * @return the service type created
	 * 
	 */
	public IServiceTypeConfig importServiceType(String serviceTypeContent,
			boolean overwrite) {
		IConfiguration ret = this.configBackend.importConfiguration(
				serviceTypeContent, "serviceType", overwrite,
				true);

		return (IServiceTypeConfig) ret;
	}

	/**
	 * validate the properties, store them as the service type's properties
	 * file and refresh the service type.
	 * 
	 * @param serviceName
	 *          service type name on the mgmt tree
	 * @param serviceProperties
	 *          service properties string in property file format
	 */
	public void importServiceProperties(String serviceName, String serviceProperties) {
		// The parsed properties are not used after loading. The load only checks that the string
		// is in property file format before anything is written.
		Properties p = new Properties();
		ESBAPIContext ctx = new ESBAPIContext("importServiceProperties");
		ctx.setObjectId(serviceName);
		ctx.setObjectType(IServiceTypeConfig.class.getName());
		// The service type must exist before anything is parsed or stored. A missing type fails
		// with an IllegalArgumentException wrapped in ESBAPIException.
		IServiceTypeConfig svc = this.getServiceType(serviceName);
		if (svc == null) {
			throw new ESBAPIException(new IllegalArgumentException(
					"service type not found"), ctx);
		}
		try {
			ctx.setDescr("loading properties");
			InputStream is = new StringBufferInputStream(serviceProperties);
			p.load(is);

		} catch (Exception e) {
			throw new ESBAPIException(e, ctx);
		}
		try {
			// The cast assumes the backend returns XQServiceTypeConfig instances. Another
			// implementation would throw ClassCastException, which is not wrapped.
			XQServiceTypeConfig xsvc = (XQServiceTypeConfig) svc;
			ctx.setDescr("importing file");
			// The raw string is stored, not the parsed Properties, so comments and layout are
			// kept. Overwrite is always true, so an existing properties file is replaced.
			this.configBackend.importFile(serviceProperties, xsvc
					.getPropertiesFileLocation(false), true);
			ctx.setDescr("refreshing parameter config");
			// Refresh runs after the file is written so the type picks up the new parameters. If
			// the import fails, the refresh is skipped.
			xsvc.refresh();
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e, ctx);
		}
	}

	/**
	 * create a new service configuration of the given service type
	 * 
	 * @return the newly created configuration
	 * 
	 */
	public IServiceConfig createServiceConfig(String name, String serviceTypeName) {
		// The type is checked before the service is created, so a missing type leaves no
		// half-built service behind.
		IServiceTypeConfig srvType = (IServiceTypeConfig) this.configBackend
				.getConfiguration(serviceTypeName, "serviceType");
		if (srvType == null) {
			throw new ESBAPIException(new IllegalArgumentException(serviceTypeName
					+ " does not exist"));
		}
		// createConfiguration throws if the name already exists. The new configuration is not
		// saved here; callers must call saveService.
		IServiceConfig cfg = (IServiceConfig) this.configBackend
				.createConfiguration(name, "service");
		cfg.setServiceTypeConfig(srvType);
		return cfg;
	}

	/**
	 * Remove the saved service configuration
	 * 
	 */
	public void deleteServiceConfig(String name) {

		this.configBackend.deleteConfiguration(name, "service");
	}

	/**
	 * Remove the saved service type configuration
	 * 
	 */
	public void deleteServiceType(String serviceTypeName) {
		this.configBackend.deleteConfiguration(serviceTypeName,
				"serviceType");
	}

	/**
	 * save Service Configuration
	 * 
	 */
	public void saveService(IServiceConfig service) {
		this.configBackend.saveConfiguration((IConfiguration) service);
	}

	/**
	 * save Service Type Configuration
	 * 
	 */

	public void saveServiceType(IServiceTypeConfig serviceType) {
		this.configBackend.saveConfiguration((IConfiguration) serviceType);
	}

	/**
	 * export the serialized xml content of the service configuration
	 * 
	 */
	public String exportService(String name) {
		IServiceConfig cfg = this.getServiceConfig(name);
		if (cfg == null) {
			// An unknown name returns null rather than throwing.
			return null;
		}
		return this.configBackend.exportConfiguration((IConfiguration) cfg);
	}

	public String exportServiceType(String name) {
		IServiceTypeConfig svcType = getServiceType(name);
		if (svcType == null) {
			return null;
		}
		return this.configBackend
				.exportConfiguration((IConfiguration) svcType);

	}

	/**
	 * The content is validated, and it is saved to the store before it is returned.
	 */
	public IServiceConfig importService(String configurationContent,
			boolean overwrite) {
		IConfiguration imported = this.configBackend.importConfiguration(
				configurationContent, "service", overwrite, true);
		return (IServiceConfig) imported;
	}

	/**
	 * list the names of containers that contain the given service
	 * 
	 * @param serviceName
	 * @return the container names
	 */
	public String[] listContainersWithService(String serviceName) {
		// This matches containers whose "services" list contains the name, and returns their
		// "name" attributes in no fixed order.
		Set qresult = this.configBackend.executePhysQueryListContains(
				"/xqContainers", "services", serviceName,
				"name");
		return (String[]) qresult.toArray(new String[qresult.size()]);
	}
	
	public String[] listContainersWithServiceType(String serviceTypeName) {
		// This is a two-step lookup: first the services of the type, then the containers that list
		// each service. The set merges containers that hold several such services.
		Set cumulative = new HashSet();
		Set serviceConfigs = this.configBackend
				.executePhysQuery("/xqServices", "type_ref" ,serviceTypeName, "name");
		for(Iterator i = serviceConfigs.iterator();i.hasNext();) {
			String serviceName = (String) i.next();
			Set temp = this.configBackend.executePhysQueryListContains(
					"/xqContainers", "services", serviceName,
					"name");
			cumulative.addAll(temp);
		}
		return (String[]) cumulative.toArray(new String[cumulative.size()]);
	}
	
	public String[] listServiceConfigOfType(String serviceTypeName) {
		Set qresult = this.configBackend
				.executePhysQuery("/xqServices", "type_ref" ,serviceTypeName, "name");
		// The result is empty when no service references the type.
		return (String[]) qresult.toArray(new String[0]);
	}
}

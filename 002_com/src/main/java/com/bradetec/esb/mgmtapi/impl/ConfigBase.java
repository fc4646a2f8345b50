/*
 * Implements the configuration backend (IConfigSPI) by delegating to a config manager, a config
 * server, directory admin and file system services, a SonicFS file system and a management bean
 * factory, all held in fields that start out null. Each checked exception from those collaborators
 * is rethrown as ESBAPIException, often with an ESBAPIContext recording the object and the step
 * reached. Connection settings stored through the setters (url, user, password, domain name) are
 * also read by fetchFile and addXQContainerToMFContainer. Establishing and dropping the connection
 * is left to subclasses through connect and disconnect.
 */
package com.bradetec.esb.mgmtapi.impl;

import com.bradetec.esb.mgmtapi.ESBAPIContext;
import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.From;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.FromElementType;
import com.bradetec.mf.common.config.query.ListContainsExpression;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.jmx.client.IConnectionListener;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.util.SonicFSException;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigHelper;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQViewHelper;
import com.bradetec.xqimpl.mgmtapi.config.XQMgmtBeanFactory;
import com.bradetec.xqimpl.mgmtapi.config.impl.XQContainerBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/***
 * all the config services 
 *
 */
public abstract class ConfigBase implements IConfigSPI {
	/**
	 * Bean factory used by getBean and by the container methods at the end of the class to load,
	 * create, save and commit container beans.
	 */
	protected XQMgmtBeanFactory m_esbBeanFactory = null;

	//the server which provides access to the configuration data store
	protected IConfigServer m_configServer = null;

	//the service which provides access to the configuration data store
	IDirectoryFileSystemService m_fsService = null;

	//the service which provides access to the configuration data store
	IDirectoryAdminService m_adminService = null;

	//the listener for changes in connection
	protected IConnectionListener m_connectionListener = null;

	//helper for viewing (setting viewIds)
	protected XQViewHelper m_xqVhelper = null;

	/**
	 * Plain accessors for the connection settings; fetchFile sends url and domainName as request
	 * properties, and addXQContainerToMFContainer copies url, user and password into a newly
	 * created container's connection.
	 */
	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getDomainName() {
		return domainName;
	}

	public long getRequestTimeout() {
		return requestTimeout;
	}

	public long getSocketConnectionTimeout() {
		return socketConnectionTimeout;
	}

	public long getConnectTimeout() {
		return connectTimeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDomainName(String domainName) {
		this.domainName =  domainName;
	}

	public void setRequestTimeout(long requestTimeout) {
		this.requestTimeout = requestTimeout;
	}

	public void setSocketConnectionTimeout(long socketConnectionTimeout) {
		this.socketConnectionTimeout = socketConnectionTimeout;
	}

	public void setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * Subclasses supply the connection lifecycle; nothing in this class calls these methods.
	 */
	abstract public void connect();
	abstract public void disconnect();
	
	protected String url, user, password, domainName;

	protected long requestTimeout, socketConnectionTimeout, connectTimeout;

	/**
	 * Backs the name-based operations: listing, existence checks, lookup, saving, creation,
	 * deletion and directory creation.
	 */
	protected XQConfigManager m_configManager = null;

	/**
	 * Backs importFile and exportFile.
	 */
	protected SonicFSFileSystem m_sfs = null;

	
	String m_domainName = null;
	


	/**
	 * Copies only the keys of the manager's name map into an array, in that map's iteration order;
	 * an empty map yields an empty array.
	 */
	public String[] listConfigurations(String type) throws ESBAPIException {
		try {
			Map map = m_configManager.listElementsName(type);

			String[] ret = new String[map.size()];

			int i = 0; 
			for(Iterator iter = map.keySet().iterator();iter.hasNext(); i++) {
				ret[i] = (String) iter.next();
			}

			return ret;
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
	}

	
	public boolean doesConfigurationExist(String name, String type) {
		return this.m_configManager.doesElementExist(name, type);
	}

	public IConfiguration getConfiguration(String name, String type)
			throws ESBAPIException {
		// The context carries the type and name so a lookup failure reports which configuration
		// was requested.
		ESBAPIContext ctx = new ESBAPIContext("get config");
		ctx.setObjectType(type);
		ctx.setObjectId(name);
		try {

			return m_configManager.lookupSafe(name, type);
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e, ctx);
		}
	}
	public void saveConfiguration(IConfiguration config) throws ESBAPIException {
		try {
			
			// The configuration first writes its own state, and only then does the manager write
			// the component under its name and type.
			config.writeToDS();
			m_configManager.writeComponentToDS(config, config.getName(), config.getType());
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
	}

	public IConfiguration createConfiguration(String name, String type)
			throws ESBAPIException {

		ESBAPIContext ctx = new ESBAPIContext("creating new configuration");
		ctx.setObjectId(name);
		ctx.setObjectType(type);
		// The operation field is updated before each step so a thrown exception shows how far
		// creation got.
		ctx.setOperation("check duplicate");
		if (this.doesConfigurationExist(name, type)) {
			// A duplicate name and type is rejected with a context-only exception that has no
			// cause.
			throw new ESBAPIException(ctx);
		}
		IConfiguration config;
		ctx.setOperation("creating config");
		// The object is built empty for the type and then given an element of the requested name;
		// this method does not save it, so callers persist it separately, for example through
		// saveConfiguration.
		config = XQConfigHelper.createConfigObject(m_configManager, type);
		ctx.setOperation("create element");
		((XQConfiguration) config).createElement(name);
		return config;

	}

	

	public IMgmtBeanBase getBean(ConfigBeanType type, String id) {
		// Only the container bean type is handled (the unbraced if covers the whole try); any
		// other type returns null.
		if (type == MFCONTAINER_BEAN)
			try {
				return this.m_esbBeanFactory.getBean(id);
			} catch (MgmtException e) {
				throw new ESBAPIException(e);
			}

		return null;
	}

	// / Create a configuration bean for the named configuration item.
	// / This method creates and returns a IConfigElement based on <name> and
	// version string <version>.
	public IConfigElement createConfigBean(String configID, String type,
			String releaseVersion) throws ESBAPIException {
		try {
			return m_configServer.createConfigBean(configID, type, releaseVersion,
					false);
		} catch (ConfigServiceException configE) {
			throw new ESBAPIException(configE);
		}
	}

	public java.util.Map getMetaAttributes(String path) throws ESBAPIException {
		try {
			return m_configServer.getMetaAttributes(path);
		} catch (ConfigServiceException configE) {
			throw new ESBAPIException(configE);
		}
	}

	public void setMetaAttributes(String path, java.util.Map attrs)
			throws ESBAPIException {
		try {
			m_configServer.setMetaAttributes(path, attrs);
		} catch (ConfigServiceException configE) {
			throw new ESBAPIException(configE);
		}
	}

	public void deleteConfiguration(String name, String type)
			throws ESBAPIException {

		try {
			m_configManager.deleteElement(name, type);
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
	}

	public void setConnectionListener(IConnectionListener listener) {
		m_connectionListener = listener;
	}

	public IConfigElement loadConfigElement(String configName)
			throws ESBAPIException {

		try {
			return m_configServer.loadConfigElement(configName);
		} catch (ConfigServiceException configE) {
			throw new ESBAPIException(configE);
		}
	}

	/* ************************************************************************* */
	/* API using the dirconfig */
	/*
	 * **************************************************************************
	 */

	public IDirElement getElement(String configName, boolean forUpdate)
			throws ESBAPIException {
		try {
			return m_adminService.getElement(configName, forUpdate);
		} catch (DirectoryServiceException dirE) {
			throw new ESBAPIException(dirE);
		}
	}

	public void setElement(IDirElement element, boolean createDirectories)
			throws ESBAPIException {
		try {
			// Builds the parent directory path from the name components, dropping the last one:
			// components a, b, c give "/a/b". With a single component a, the loop does not run and
			// the path is "/a".
			if (createDirectories) {
				String[] names = element.getIdentity().getNameComponents();
				String name = "/" + names[0]; 
				if (names.length > 1) {
					for(int i = 1;i < names.length - 1;i++) {
						name = name + "/" +  names[i];
					}
				}
				m_configManager.createDirectoryAndParents(name);
			}
			// doneUpdate is applied to the element before it is passed to the admin service.
			m_adminService.setElement(element.doneUpdate(), null);
		} catch (ReadOnlyException dirE) {
			throw new ESBAPIException(dirE);
		} catch (DirectoryServiceException e) {
			throw new ESBAPIException(e);
		}
	}

	public void deleteElement(String configID) throws ESBAPIException {
		try {
			m_adminService.deleteElement(configID, null);
		} catch (VersionOutofSyncException e) {
			throw new ESBAPIException(e);
		} catch (DirectoryServiceException e) {
			throw new ESBAPIException(e);
		}
	}

	public void storeConfigElement(IConfigElement configElement)
			throws ESBAPIException {
		try {
			m_configServer.storeConfigElement(configElement);
		} catch (ConfigServiceException configE) {
			throw new ESBAPIException(configE);
		}
	}

	public void createFSElement(IDirElement newEl) {
		try {
			m_fsService.createFSElement(newEl);
		} catch (DirectoryServiceException ex) {
			throw new ESBAPIException(ex);
		}
	}

	public java.util.Set listAllOfType(String type) throws ESBAPIException {
		Query typeQuery = new Query();
		// Selects by logical element type rather than by directory.
		typeQuery.setFrom(new FromElementType(type));

		try {
			return m_configServer.listConfigElements(typeQuery);
		} catch (ConfigServiceException e) {
			throw new ESBAPIException(e);
		}
	}

	// store the source content at the given sonicfs path, creating parent directories
	public void importFile(String source, String sonicfs, boolean overwrite)
	throws ESBAPIException {
		try {
			// The directory path is the text before the last '/': "/x/y/f.xml" creates "/x/y". A
			// path without '/' makes lastIndexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException, which is not caught here.
			m_sfs.createDirectoryPath(sonicfs.substring(0,sonicfs.lastIndexOf('/')));
			// overwrite chooses between updating an existing file and creating a new one.
			if (overwrite)
				m_sfs.updateFile(sonicfs, source, true);
			else
				m_sfs.createFile(sonicfs, source);
		} catch (SonicFSException e) {
			throw new ESBAPIException(e);
		}
	}

	public void exportFile(String sonicfs, String dest, boolean overwrite)
	throws ESBAPIException {
		try {
			// An existing dest file is replaced only when overwrite is set. The stream is not closed
			// if write throws.
			if (!overwrite && new File(dest).exists())
				throw new IOException("File already exists: " + dest);
			OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
			// The whole file content is read into one byte array before it is written out.
			out.write(m_sfs.getContentBytes(sonicfs));
			out.flush();
			out.close();
		} catch (IOException e) {
			throw new ESBAPIException(e);
		} catch (SonicFSException sfs) {
			throw new ESBAPIException(sfs);
		}
	}

	// fetch the file as an input stream
	// fullPath is the url path to the resource; the connection carries the
	// provider url and domain name as request properties.
	public InputStream fetchFile(String fullPath) {
		URL u = null;
		URLConnection connection = null;
		
		java.io.InputStream resourceAsStream = null;
		// Both catch branches only record the exception, so there is a single throw point after
		// the try, and ctx still holds the operation that failed.
		Exception failure = null;
		ESBAPIContext ctx = new ESBAPIContext("fetch file");
		ctx.setDescr(fullPath);
		try {
			ctx.setOperation("parse url");
			u = new URL(fullPath);
			ctx.setOperation("open connection");
			connection = u.openConnection();
			// Request properties must be set before getInputStream connects; URLConnection rejects
			// them once connected.
			connection.setRequestProperty("java.naming.provider.url",
					this.url);
			connection.setRequestProperty("DOMAIN_NAME", this.domainName);
			ctx.setOperation("get inputstream");
			resourceAsStream = connection.getInputStream();
		} catch (MalformedURLException e) {
			failure = e;
		} catch (IOException e) {
			failure = e;
		}

		if (failure != null)
			throw new ESBAPIException(failure, ctx);

		return resourceAsStream;
	}
	
	/**
	 * execute a physical query matching the given attribute name and value and
	 * return all the desired attribute value.
	 * 
	 * @param sourceType directory to query
	 * @param attributeName attribute to match
	 * @param matches value the attribute must equal
	 * @param desiredName attribute whose values are returned
	 * @return the set of desired attribute values
	 */
	public Set executePhysQuery(	String sourceType, 
									String attributeName, 
									String matches, 
									String desiredName){
		// Builds a query over the directory sourceType with an equality test on attributeName and
		// collects the desiredName attribute of each match. Because results go into a HashSet,
		// duplicate values collapse. ServiceConfigAPI calls it with "/xqServices", "type_ref", a
		// type name and "name" to get the names of services of that type.
		IDirElement[] elements = null;
		Query q = new Query();
		From f = new FromDirectory(sourceType);
		q.setFrom(f);
		AttributeName name = new AttributeName(attributeName);
		BooleanExpression b = new EqualExpression(name,matches);
		Where where = new Where(new BooleanExpression[] {b});
		q.setWhere(where);
		try {
			elements= m_adminService.getElements(q,false);
		} catch (DirectoryServiceException e) {
			throw new ESBAPIException(e);
		}
		AttributeName desiredAttr = new AttributeName(desiredName);
		Set ret = new HashSet();
		for(int j = 0;j < elements.length; j++) {
			IElement elm = (IElement) elements[j];
			Object attribute = elm.getAttribute(desiredAttr);
			ret.add(attribute);
		}
		return ret;
	}
	/**
	 * Same as executePhysQuery, except the match is a list-contains test: with "/xqContainers",
	 * "services", a service name and "name", it returns the names of containers whose services
	 * list includes that service.
	 */
	public Set executePhysQueryListContains(	String sourceType, 
			String attributeName, 
			String contains, 
			String desiredName){
		IDirElement[] elements = null;
		Query q = new Query();
		From f = new FromDirectory(sourceType);
		q.setFrom(f);
		AttributeName name = new AttributeName(attributeName);
		BooleanExpression b = new ListContainsExpression(name,contains);
		Where where = new Where(new BooleanExpression[] {b});
		q.setWhere(where);
		try {
			elements= m_adminService.getElements(q,false);
		} catch (DirectoryServiceException e) {
			throw new ESBAPIException(e);
		}
		AttributeName desiredAttr = new AttributeName(desiredName);
		Set ret = new HashSet();
		for(int j = 0;j < elements.length; j++) {
			IElement elm = (IElement) elements[j];
			Object attribute = elm.getAttribute(desiredAttr);
			ret.add(attribute);
		}
		return ret;
	}
	/**
	 * Differs from executePhysQueryListContains in two ways: the source is a logical element type,
	 * not a directory, and elements come from the file system service rather than the admin
	 * service.
	 */
	public Set executeLogicQueryListContains(	String sourceType, 
			String attributeName, 
			String contains, 
			String desiredName){
		IDirElement[] elements = null;
		Query q = new Query();
		From f = new FromElementType(sourceType);
		q.setFrom(f);
		AttributeName name = new AttributeName(attributeName);
		BooleanExpression b = new ListContainsExpression(name,contains);
		Where where = new Where(new BooleanExpression[] {b});
		q.setWhere(where);
		try {
			elements= m_fsService.getFSElements(q,false);
		} catch (DirectoryServiceException e) {
			throw new ESBAPIException(e);
		}
		AttributeName desiredAttr = new AttributeName(desiredName);
		Set ret = new HashSet();
		for(int j = 0;j < elements.length; j++) {
			IElement elm = (IElement) elements[j];
			Object attribute = elm.getAttribute(desiredAttr);
			ret.add(attribute);
		}
		return ret;
	}


	public String exportConfiguration(IConfiguration config) {
		try {
			// State is written to the data store before serializing, so the exported XML is
			// produced after the object's current state has been written.
			config.writeToDS();
			return config.serializeToXML();
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
	}

	public IConfiguration importConfiguration(String content, String type,
			boolean overwrite, boolean validate) {

		try {
			// Import runs in this order: create an empty object for the type, parse and optionally
			// validate the XML, initialise again from the element that parsing produced, then save
			// through saveConfiguration, which writes it to the data store.
			IConfiguration component = XQConfigHelper.createConfigObject(
					m_configManager, type);
			// The last argument is !overwrite, so when overwrite is false the init refuses a
			// configuration of the same name that is already stored.
			component.initFromXMLString(null, content, validate, !overwrite);
			component.initFromDS(component.getElement());
			saveConfiguration(component);
			return component;
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
	}

	public void addXQContainerToMFContainer(String mfContainerName,
			String xqContainerName, boolean createMissing) {

		ESBAPIContext ctx = new ESBAPIContext("creating new configuration");
		ctx.setObjectId(mfContainerName);
		ctx.setObjectType("XQ_CONTAINER");
		try {
			IDirElement mfContainerElement = null;
			ctx.setOperation("check MF exists");
			// A lookup failure is fatal only when createMissing is false. Otherwise it leaves the
			// element null, and the container is created below.
			try {
				mfContainerElement = m_fsService.getFSElement(mfContainerName,true);	
			} catch(DirectoryServiceException e) {
				if (!createMissing)
					throw new ESBAPIException(e,ctx);
			}
			IContainerBean mfContainer = null;
			// A null element, whether from a caught failure or a null result, leads to creating a
			// new container bean. That bean's connection gets this object's url, user and
			// password.
			if(mfContainerElement == null) {
				ctx.setOperation("createmf container");
				mfContainer = m_esbBeanFactory.createContainerBean(mfContainerName);
				IContainerBean.IConnectionType connection = mfContainer.getConnection();
				connection.setConnectionURLs(this.url);
				connection.setDefaultUser(this.user);
				connection.setDefaultPassword(this.password);
			} else {
				ctx.setOperation("get mf container");
				mfContainer = m_esbBeanFactory.getContainerBean(mfContainerName);
			}
			IContainerBean.IComponentsType components = mfContainer.getComponents();
			ctx.setOperation("get esb container");
			XQContainerBean xqBean = new XQContainerBean(m_esbBeanFactory);
			// The ESB container bean is loaded from the "/ESB Containers//" path joined with
			// xqContainerName, under the XQ_CONTAINER type.
			xqBean.loadBean("/ESB Containers//" + xqContainerName,"XQ_CONTAINER");
			ctx.setOperation("create startup params");
			// The new entry starts the ESB container automatically and refers to the loaded bean.
			// It is added under xqContainerName, and the container is saved and the factory
			// committed.
			IContainerBean.IStartupParams startupParams = components.createEntry();
			startupParams.setAutoStart(true);
			startupParams.setConfigRef(xqBean);
			ctx.setOperation("add entry");
			components.addEntry(xqContainerName, startupParams);
			ctx.setOperation("save mf container");
			m_esbBeanFactory.saveContainerBean(mfContainer);
			ctx.setOperation("commit");
			m_esbBeanFactory.commit();
		} catch (MgmtException e) {
			throw new ESBAPIException(e,ctx);
		}


	}

	public void removeXQContainerFromMFContainer(String mfContainerName,
			String xqContaienrName) {
		ESBAPIContext ctx = new ESBAPIContext("");
		ctx.setObjectId(mfContainerName);
		ctx.setObjectType(IConfigSPI.MFCONTAINER_BEAN.getName());
		try {
			IContainerBean mfContainer = null;
			ctx.setOperation("get mf container");
			mfContainer = m_esbBeanFactory.getContainerBean(mfContainerName);
			ctx.setDescr("get componenets");
			// Removes the entry named by the ESB container name from the container's components,
			// then commits the factory.
			IContainerBean.IComponentsType components = mfContainer.getComponents();
			ctx.setDescr("remove ESB container");
			components.removeAttribute(xqContaienrName);

			m_esbBeanFactory.commit();
		} catch (MgmtException e) {
			throw new ESBAPIException(e,ctx);
		}

	}

}

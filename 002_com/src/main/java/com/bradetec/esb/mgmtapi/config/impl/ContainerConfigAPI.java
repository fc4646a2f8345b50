package com.bradetec.esb.mgmtapi.config.impl;

import com.bradetec.esb.mgmtapi.ESBAPIContext;
import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IContainerConfig;
import com.bradetec.esb.mgmtapi.config.IContainerConfigAPI;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ContainerConfigAPI implements IContainerConfigAPI{
	
	final IConfigSPI configBackend;
	
	public ContainerConfigAPI(IConfigSPI configBackend) {
		this.configBackend=configBackend;
	}
	
	/**
	 * Create a new empty Container configuration
	 * @param name Name of the container configuration 
	 * @return Instance of ContainerConfig
	 */
	public IContainerConfig createESBContainer(String name) throws ESBAPIException {
		return (IContainerConfig) configBackend.createConfiguration(name,"XQ_CONTAINER");
	}
	
	/**
	 * Remove the specified Container configuration
	 * @param name Name of the container configuration to remove
	 */
	public void deleteESBContainer(String name) throws ESBAPIException {
		configBackend.deleteConfiguration(name,"XQ_CONTAINER");
	}
	
	/**
	 * Create a new Container Configuration by importing an XML file
	 * @param filename Relative or absolute path to XML file
	 * @param overwrite If true, overwrites the configuration if it already exists
	 */
	public IContainerConfig importESBContainer(String filename, boolean overwrite) {
		// The final true is passed unchanged to importConfiguration. The file is read here (a relative
		// path against the working directory) and its content handed over.
		try {
			return (IContainerConfig) configBackend.importConfiguration(new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8), "XQ_CONTAINER", overwrite, true);
		}
		catch (IOException e) {
			throw new ESBAPIException(e);
		}
		
	}
	
	/**
	 * Export a given XQContainer as an XML file
	 */
	public void exportESBContainer(String name,String directory, boolean overwrite) throws ESBAPIException {
		try {
			IConfiguration container = configBackend.getConfiguration(name,"XQ_CONTAINER");
			// The cast assumes the backend returns an XQConfiguration for the XQ_CONTAINER type,
			// because only that class offers serializeToXML.
			String elementContent = ((XQConfiguration)container).serializeToXML();
			// The file is named after the stored configuration's own name, which may differ from
			// the name passed in. The overwrite flag is passed straight through to ConfigUtils.
			ConfigUtils.writeXmlString(directory,container.getName(), elementContent, overwrite);
		}
		catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
	}
	
	
	
	/**
	 * Export a given XQContainer as an XML string
	 */
	public String exportESBContainer(String name) throws ESBAPIException {
		try {
			IConfiguration container = configBackend.getConfiguration(name,"XQ_CONTAINER");
			String elementContent = ((XQConfiguration)container).serializeToXML();
			return elementContent;

		}
		catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}
		
	}
	
	/**
	 * Get a list of all XQContainers ( names only)
	 */
	public String[] listESBContainers() throws ESBAPIException {
		return configBackend.listConfigurations("XQ_CONTAINER");
	}
	
	/**
	 * Get the configuration of an XQContainer
	 */
	public IContainerConfig getESBContainer(String name) throws ESBAPIException {
		return (IContainerConfig)configBackend.getConfiguration(name, "XQ_CONTAINER");
	}
	
	/**
	 * Get configuration of a Management Framework Container
	 */
	public IContainerBean getMFContainer(String name) {
	    return (IContainerBean) configBackend.getBean(IConfigSPI.MFCONTAINER_BEAN, name);
	}
	
	/**
	 * Save a given XQContainer
	 */
	public void saveESBContainer(IContainerConfig testContainer) {
		configBackend.saveConfiguration((IConfiguration)testContainer);
	}
	
	/**
	 * Add a reference to an XQContainer to an existing Management Framework Container.
	 */
	public void addESBContainerToMFContainer(String esbContainerName,String mfContainerName ) {
		configBackend.addXQContainerToMFContainer(mfContainerName, esbContainerName,true);
	}
	
	/**
	 * List MF Containers in the domain, that reference the given XQContainer
	 */
	public String[] listMFContainersWithESBContainer(String esbContainerName) {
		// Returns MF container names trimmed to their last path segment. The logical-ID variant
		// below returns them untrimmed.
		return listMFContainersWithESBContainer(esbContainerName,true);
	}
	
	/**
	 * List MF Container Logical IDs with a given XQContainer
	 */
	public String[] listMFContainerLogicalIDsWithESBContainer(String esbContainerName) {
		return listMFContainersWithESBContainer(esbContainerName,false);
	}
	
	/**
	 * When trimName is true, each MF container ID is cut down to its last path segment. When
	 * false, the full logical ID is returned. If no MF container references the given name, the
	 * result is an empty array.
	 */
	private String[] listMFContainersWithESBContainer(String esbContainerName,boolean trimName) {
		List wantedMFContainers = new ArrayList();

	    Set mfContainers = configBackend.listAllOfType("MF_CONTAINER");
	    Iterator mfIT = mfContainers.iterator();
	    while (mfIT.hasNext()) {
	    	IConfigElement container = configBackend.loadConfigElement((String)mfIT.next());
	    	String mfContainerID = container.getName();
	    	IAttributeMap componentsSet = (IAttributeMap) container.getAttribute("COMPONENTS");
	        Iterator valuesIT = componentsSet.values().iterator();
	        while (valuesIT.hasNext()) {
	            IAttributeMap componentValue = (IAttributeMap) valuesIT.next();
	            IConfigBean compReference = (IConfigBean) componentValue.getAttribute("CONFIG_REF");
	            String type = compReference.getConfigType().getName();
	            if (compReference.getConfigType().getName().equals("XQ_CONTAINER")) {
		            String esbContainerNameFound = (String) compReference.getAttribute("name");
		            // References with no "name" attribute are skipped rather than failing the
		            // comparison.
		            if (esbContainerNameFound!=null && esbContainerNameFound.equals(esbContainerName)) {
		            	if (trimName) {
			            	// Keeps only the part after the last '/', so "/Containers/ct1" becomes
			            	// "ct1". A name with no '/' stays whole, because lastIndexOf gives -1
			            	// and substring(0) is the full string.
			            	mfContainerID=mfContainerID.substring(mfContainerID.lastIndexOf('/')+1);
		            	}
		            	wantedMFContainers.add(mfContainerID);
		            	// Stops scanning this MF container's components once a match is found, so
		            	// a container that references the same XQ container twice is still listed
		            	// only once.
		            	break;
		            }
	            }
	        }
	    }
		return (String[])wantedMFContainers.toArray(new String[0]);
	}
	
	/**
	 * List all XQContainers in the given Management Framework Container
	 * @param mfContainerName Logical ID of a Management Container
	 */
	public String[] listESBContainersInMFContainer(String mfContainerName) {
		String operationName = "listESBContainers";
		// This context is attached to both the "does not exist" error and any wrapped failure, so
		// the caller can see which MF container the operation failed on.
		ESBAPIContext ctx = new ESBAPIContext("");
		ctx.setDescr(operationName);
		ctx.setObjectId(mfContainerName);
		ctx.setObjectType(IConfigSPI.MFCONTAINER_BEAN.getName());
		
		try {
			IConfigElement container = this.configBackend.loadConfigElement(mfContainerName);
			if (container==null) {
		    	// This exception is thrown inside the try block, so the catch below wraps it again
		    	// in a second ESBAPIException carrying the same context.
		    	throw new ESBAPIException("MF Container `"+mfContainerName+"` does not exist",ctx);
			}
			List esbContainers = new LinkedList();
	    	IAttributeMap componentsSet = (IAttributeMap) container.getAttribute("COMPONENTS");
	        Iterator valuesIT = componentsSet.values().iterator();
	        while (valuesIT.hasNext()) {
	            IAttributeMap componentValue = (IAttributeMap) valuesIT.next();
	            IConfigBean compReference = (IConfigBean) componentValue.getAttribute("CONFIG_REF");
	            String type = compReference.getConfigType().getName();
	            if (compReference.getConfigType().getName().equals("XQ_CONTAINER")) {
		            String esbContainerName = (String) compReference.getAttribute("name");
		            // References with no name are left out, so the result can be shorter than the
		            // number of XQ_CONTAINER components.
		            if (esbContainerName!=null) {
		            	esbContainers.add(esbContainerName);
		            }
	            }
	        }
	        String[] names = new String[esbContainers.size()];
	        return (String[]) esbContainers.toArray(names);
	        
		}
		catch (Exception e) {
			throw new ESBAPIException(e,ctx);
		}
		
	}
	
	/**
	 * Remove a given XQContainer from a Management Framework Container
	 */
	public void removeESBContainerFromMFContainer(String esbContainerName,String mfContainerName) {
		configBackend.removeXQContainerFromMFContainer(mfContainerName, esbContainerName);
	}
	
}

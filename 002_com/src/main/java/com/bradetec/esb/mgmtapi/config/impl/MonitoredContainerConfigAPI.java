/*
 * Maintains the workbench's list of monitored containers and resolves file paths for each
 * container. The list is kept in one directory element at a fixed path whose list attribute holds
 * one two-item entry per container: a reference to the container name and a Boolean auto-launch
 * flag. The constructor loads that element, or builds an empty one in memory, and fills two caches
 * from it. Every change reloads the element, edits it, saves it and rebuilds the caches. Log
 * lookups ask the running container through the runtime API when one is set, a runtime connection
 * exists and the container reports state 3; otherwise they use configured values.
 */
package com.bradetec.esb.mgmtapi.config.impl;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI;
import com.bradetec.esb.mgmtapi.runtime.IMonitoredContainerRuntimeAPI;
import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.dirconfig.DirectoryDoesNotExistException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.framework.agent.ContainerUtil;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.xqimpl.config.IConfigSPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

public class MonitoredContainerConfigAPI implements IMonitoredContainerConfigAPI
{
    
    /**
     * Element type passed to ElementFactory when the monitored-container element has to be
     * created.
     */
    private static String MONITORED_CONTAINER_LIST_TYPE = "monitored_containers";
    private static final String MONITORED_ELEMENT_PATH = "/workbench/monitored_containers";
    /**
     * Each item of this list is itself a list: index 0 holds a Reference to the container, index 1
     * holds its Boolean auto-launch flag.
     */
    private static final String CONTAINER_LIST_ATT = "CONTAINER_LIST";
    private static final String WS_MAPPING_ELEMENT = "/workspace/mapping/EclipseMap";
    private static final String WS_LOCATION_ATTRIB = "ECLIPSE_WORKSPACE_DISK_LOCATION";
    private static final String CACHE_DIRECTORY_DEFAULT = ".";
    private static final String RUNTIME_LOG_FILE_ATTR = "LogFile";
    private IConfigSPI m_domainConnection;
    /**
     * Maps each container name to a MonitoredContainer. Both caches are replaced with new objects
     * on every rebuild, so a collection a caller got earlier keeps its old contents.
     */
    private Map m_monitoredContainerList;
    private List m_autoLaunchContainers;
    /**
     * Stays null until setRuntimeAPI is called. While it is null, log lookups and clearing use
     * only the configured paths and the disk.
     */
    private IMonitoredContainerRuntimeAPI m_runtimeAPI;
    
    public MonitoredContainerConfigAPI(IConfigSPI domainConnection)
        throws ESBAPIException
    {
        // Any failure during loading, including an ESBAPIException, is wrapped in a new
        // ESBAPIException.
        try
        {
            m_domainConnection = domainConnection;
            initializeFromMonitoredContainerElement(getMonitoredContainerElement());
        }
        catch (Exception ex)
        {
            throw new ESBAPIException(ex);
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getAutoStartContainers()
     */
    public List getAutoStartContainers()
    {
        // Returns the cached list itself, as of the last rebuild. It does not reread the store.
        return m_autoLaunchContainers;
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getMonitoredMFContainerList()
     */
    public Map getMonitoredMFContainerList()
    {
        return m_monitoredContainerList;
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#removeMonitoredMFContainer(java.lang.String)
     */
    public void removeMonitoredMFContainer(String containerName)
        throws ESBAPIException
    {
        IDirElement containerList = getMonitoredContainerElement();
        try
        {
            if (containerList != null)
            {
                int listIndex = 0;
                IAttributeList containers =
                    (IAttributeList) containerList.getAttributes().getAttribute(CONTAINER_LIST_ATT);
                
                // Linear scan by element name. Only the first matching entry is removed. If
                // nothing matches, the element is still saved and the caches are still rebuilt.
                while (listIndex < containers.getCount())
                {
                    IAttributeList container = (IAttributeList) containers.getItem(listIndex++);
                    Reference containerRef = (Reference) container.getItem(0);
                    if (containerRef.getElementName().equals(containerName))
                    {
                        // listIndex was already advanced past the match, so one is subtracted. The
                        // break is needed because deleting shifts the later items down.
                        containers.deleteAttributeItem(listIndex - 1);
                        break;
                    }
                }
            }
        }
        catch (ReadOnlyException readOnly)
        {
            throw new ESBAPIException(readOnly);
        }
        // If the element was just created in memory, this is where it is first written.
        saveMonitoredContainerElement(containerList);
        initializeFromMonitoredContainerElement(containerList);
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#setWorkbenchRoot(java.lang.String)
     */
    public void setWorkbenchRoot(String root)
        throws ESBAPIException
    {
        try
        {
            // A new mapping element is built on every call rather than an existing one being
            // loaded, so the root is the only attribute it carries.
            IDirElement mapping = ElementFactory.createElement(
                WS_MAPPING_ELEMENT,
                "Eclipse_Map",
                "1.0");
            
            IAttributeSet topSet = mapping.getAttributes();
            topSet.setStringAttribute(WS_LOCATION_ATTRIB, root);
            m_domainConnection.createFSElement(mapping);
        }
        catch (AttributeSetTypeException attrType)
        {
            throw new ESBAPIException(attrType);
        }
        catch (ConfigException config)
        {
            throw new ESBAPIException(config);
        }
    }
    
    
    /**
     * @param api runtime API used to query and control running containers
     */
    public void setRuntimeAPI(IMonitoredContainerRuntimeAPI api)
    {
        m_runtimeAPI = api;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#clearLogFiles(java.lang.String)
     */
    public void clearLogFiles(String containerName)
        throws ESBAPIException
    {
        // The operands are evaluated left to right and stop early, so the runtime API is queried
        // only when a runtime connection exists and the API has been set.
        if (m_domainConnection.hasRuntimeConnection() &&
            m_runtimeAPI != null &&
            m_runtimeAPI.getMFContainerState(containerName).getState() == 3)
        {
            // if the container is running, and there is a runtime connection, then
            // we need to tell the container to clear the log files
            m_runtimeAPI.clearLogFiles(this.getContainerRuntimeID(containerName));            
        }
        else
        {
            // Offline path: every other entry in the log file's directory is deleted, whatever its
            // name, and the current log is truncated in place. If the log file does not exist,
            // nothing happens.
            File curLogFile = getMFContainerLogFile(containerName);
            if (curLogFile.exists())
            {
                File parentDir = curLogFile.getParentFile();
                File logs[] = parentDir.listFiles();
                // Stops at the first entry that cannot be deleted, such as a non-empty
                // subdirectory. Entries already deleted stay deleted and the current log is left
                // untouched.
                for (int i = 0; i < logs.length; i++)
                {
                    boolean deleted = false;
                    if (!logs[i].equals(curLogFile))
                    {
                        deleted = logs[i].delete();
                    }
                    else
                    {
                        // The current log counts as handled here because it is emptied below
                        // instead of deleted.
                        deleted = true;
                    }
                    if (!deleted)
                    {
                        throw new ESBAPIException("Unable to delete log file " + logs[i].getAbsolutePath());
                    }
                }
                try
                {
                    // FileOutputStream opened without append truncates the file to zero length. It
                    // then receives a line separator, the truncation message and another line
                    // separator.
                    FileOutputStream logOutstream = new FileOutputStream(curLogFile);
                    logOutstream.write(System.getProperty("line.separator").getBytes());
                    logOutstream.write(ContainerUtil.createLogMessage(
                                            null, 
                                            "Container log file truncated", 
                                            3)
                                       .getBytes());
                    logOutstream.write(System.getProperty("line.separator").getBytes());
                    logOutstream.close();
                }
                catch (Exception e)
                {
                    throw new ESBAPIException("Unable to write \"log truncated\" message to log for container " + containerName + ": " + e.toString());
                }
            }
            
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getMFContainerLogFile(java.lang.String)
     */
    public File getMFContainerLogFile(String containerName)
    {
        // The path from getLogDirectory already names the log file itself.
        return getLogDirectory(containerName);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getRollingLogs(java.lang.String)
     */
    @Override
    public File[] getRollingLogs(String containerName)
    {
        // The path is made absolute first so that a bare relative file name such as "c1.log" still
        // has a parent directory. Every entry of that directory is returned, not just log files.
        File[] children = getLogDirectory(containerName).getAbsoluteFile().getParentFile().listFiles();
        // listFiles yields null when the directory is missing or unreadable. Callers get an empty
        // array in that case.
        if (children == null)
        {
            return new File[0];
        }
        return children;
    }

    /*
     * Resolves the log location of the container, asking the running container
     * first and falling back to the configured value.
     */
    private File getLogDirectory(String containerName)
    {
        // Fails with an ESBAPIException when the container has no configuration element.
        IConfigElement container = this.m_domainConnection.loadConfigElement(containerName);
        if (container == null)
        {
            throw new ESBAPIException("getMFContainerLogFile failed: container " + containerName + " does not exist");
        }
        if (this.m_domainConnection.hasRuntimeConnection() &&
            this.m_runtimeAPI != null &&
            this.m_runtimeAPI.getMFContainerState(containerName).getState() == 3)
        {
            // if the container is running, and there is a runtime connection, then
            // we need to contact the container and ask for the runtime name of 
            // the log file
            String runtimeLogFileDir = null;
            try
            {
                // The MBean name is built from the runtime ID. For example, domain "Dom1" and
                // container name "c1" give "Dom1.c1:ID=AGENT", and its LogFile attribute is read.
                runtimeLogFileDir =
                    (String)m_domainConnection.getRuntimeAttribute(
                                                new ObjectName(this.getContainerRuntimeID(containerName) + 
                                                                ":ID=" +
                                                                "AGENT"),
                                                RUNTIME_LOG_FILE_ATTR);
                // A null or empty runtime value falls through to the configured path. A failure,
                // including a malformed ObjectName, is wrapped instead.
                if (runtimeLogFileDir != null && runtimeLogFileDir.length() > 0)
                {
                    return new File(runtimeLogFileDir);
                }
            }
            catch (Exception e)
            {
                throw new ESBAPIException(e);
            }
        }

        // A non-empty LOG_FILE is used as given. Otherwise the default is built under ".". For
        // example, domain "Dom1" and container name "c1" give ./c1/Dom1.c1.log.
        String logFileDir = (String)container.getAttribute("LOG_FILE");
        if (logFileDir == null || logFileDir.length() == 0)
        {
            logFileDir = ".";
            File testFile =
                new File(logFileDir, (String)container.getAttribute("CONTAINER_NAME"));
            testFile =
                new File(
                         testFile,
                         this.m_domainConnection.getDomainName() + "." +
                         container.getAttribute("CONTAINER_NAME") + ".log");
            logFileDir = testFile.getPath();
        }
        // A relative result stays relative, so it resolves against the process working directory.
        return new File(logFileDir);
    }


    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#setMonitoredMFContainerAutoLaunch(java.lang.String, boolean)
     */
    public void setMonitoredMFContainerAutoLaunch(String containerName, boolean autoLaunch)
        throws ESBAPIException
    {
        internalSetMonitoredMFContainerAutoLaunch(containerName, autoLaunch);
    }
    
    private void internalSetMonitoredMFContainerAutoLaunch(String containerName, boolean autoLaunch)
        throws ESBAPIException
    {
        // Works on a freshly loaded element rather than on the cached maps.
        IDirElement monitoredList = getMonitoredContainerElement();
        
        int listIndex = 0;
        IAttributeList container = null;
        IAttributeList containersList =
            (IAttributeList) monitoredList.getAttributes().getAttribute(CONTAINER_LIST_ATT);
        
        while (listIndex < containersList.getCount())
        {
            IAttributeList containerList = (IAttributeList) containersList.getItem(listIndex++);
            Reference containerReference = (Reference) containerList.getItem(0);
            if (containerReference.getElementName().equals(containerName))
            {
                container = containerList;
                break;
            }
        }
        // An unknown name is appended as a new entry carrying the requested flag.
        if (container == null)
        {
            addToMonitoredContainerElement(containersList, containerName, autoLaunch);
        }
        else
        {
            try
            {
                // The old flag is deleted and the new one is appended. This relies on each entry
                // having exactly two items, so the new Boolean ends up at index 1, where the
                // rebuild reads it.
                container.deleteAttributeItem(1);
                container.addBooleanItem(new Boolean(autoLaunch));
            }
            catch (Exception e)
            {
                throw new ESBAPIException(e);
            }
        }
        // Saving happens before the rebuild, so the caches reflect what was written.
        saveMonitoredContainerElement(monitoredList);
        initializeFromMonitoredContainerElement(monitoredList);
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#deleteElement(java.lang.String)
     */
    public void deleteElement(String id)
    {
        // Passes straight to the domain connection. The cached container list is not refreshed.
        m_domainConnection.deleteElement(id);
    }

    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getComponentMap(java.lang.String, java.lang.String)
     */
    public Map getComponentMap(String containerName, String componentType)
    {
        // COMPONENTS maps component names to attribute maps. Each of those maps holds a CONFIG_REF
        // bean whose config type name is compared with componentType. Each match is loaded in full
        // and keyed by its component name.
        Map result = new HashMap();
        IConfigElement container = m_domainConnection.loadConfigElement(containerName);
        if (container == null)
        {
            throw new ESBAPIException("getComponents failed: container " + containerName + " does not exist");
        }
        IAttributeMap components =
            (IAttributeMap) container.getAttribute("COMPONENTS");
        Collection compNames = components.keySet();
        Iterator compIterator = compNames.iterator();
        while (compIterator.hasNext())
        {
            String compName = (String) compIterator.next();
            Object x = components.get(compName);
            IAttributeMap componentMap = (IAttributeMap) x;
            IConfigBean component =
                (IConfigBean) componentMap.getAttribute("CONFIG_REF");
            // The type must match exactly; the comparison is case-sensitive.
            if (component.getConfigType().getName().equals(componentType))
            {
                IConfigElement configEl = m_domainConnection.loadConfigElement(component.getName());
                result.put(compName, configEl);
            }
        }
        return result;
    }

    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getComponents(java.lang.String, java.lang.String)
     */
    public IConfigElement[] getComponents(String containerName, String componentType)
    {
        // Same filter as getComponentMap, but only the loaded elements are kept, in the order the
        // attribute map iterates its values.
        List result = new ArrayList();
        
        IConfigElement container = m_domainConnection.loadConfigElement(containerName);
        if (container == null)
        {
            throw new ESBAPIException("getComponents failed: container " + containerName + " does not exist");
        }
    
        IAttributeMap components =
            (IAttributeMap) container.getAttribute("COMPONENTS");
        Collection compCollection = components.values();
        Iterator compIterator = compCollection.iterator();
        while (compIterator.hasNext())
        {
            Object x = compIterator.next();
            IAttributeMap componentMap = (IAttributeMap) x;
            IConfigBean component =
                (IConfigBean) componentMap.getAttribute("CONFIG_REF");
            if (component.getConfigType().getName().equals(componentType))
            {
                IConfigElement configEl = m_domainConnection.loadConfigElement(component.getName());
                result.add(configEl);
            }
        }
        
        // Yields an empty array when no component matches.
        IConfigElement[] resultArray = new IConfigElement[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }


    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getContainerRuntimeID(java.lang.String)
     */
    public String getContainerRuntimeID(String containerID)
        throws ESBAPIException
    {
        IConfigElement container = m_domainConnection.loadConfigElement(containerID);
        if (container == null)
        {
            throw new ESBAPIException("Container " + containerID + " does not exist");
        }
        // Uses the CONTAINER_NAME attribute, not the ID passed in. For example, domain "Dom1" with
        // CONTAINER_NAME "c1" gives "Dom1.c1".
        String containerName = (String) container.getAttribute("CONTAINER_NAME");
        return m_domainConnection.getDomainName() + "." + containerName;
    }


    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getContainerWorkingDirectory(java.lang.String)
     */
    public String getContainerWorkingDirectory(String containerID)
        throws ESBAPIException
    {
        IConfigElement container = m_domainConnection.loadConfigElement(containerID);
        if (container == null)
        {
            throw new ESBAPIException("Container " + containerID + " does not exist");
        }
        return internalGetContainerWorkingDirectory(container);
    }

    private String internalGetContainerWorkingDirectory(IConfigElement container)
    {
        // Returns "." for every container, so relative cache paths resolve against the process
        // working directory.
        return ".";
    }


    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getAllMFContainers()
     */
    public Set getAllMFContainers()
    {
        return m_domainConnection.listAllOfType("MF_CONTAINER");
    }


    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getContainerCacheDirectory(java.lang.String)
     */
    public String getContainerCacheDirectory(String containerID)
        throws ESBAPIException
    {
        IConfigElement container = m_domainConnection.loadConfigElement(containerID);
        if (container == null)
        {
            throw new ESBAPIException("Container " + containerID + " does not exist");
        }
        // CACHE_DIRECTORY is read from the CACHE map. It defaults to "." when the map or the value
        // is absent.
        IAttributeMap cacheAttrs =
            (IAttributeMap) container.getAttribute("CACHE");
        String hostPath = null;
        if (cacheAttrs != null)
        {
            hostPath =
                (String) cacheAttrs.getAttribute("CACHE_DIRECTORY");
        }
        if (hostPath == null)
        {
            hostPath = CACHE_DIRECTORY_DEFAULT;
        }
        // For example, a cache directory of "cache" becomes the canonical path of ./cache, while
        // an absolute directory is returned unchanged.
        return absoluteFromRelativeToWorkDir(
            internalGetContainerWorkingDirectory(container),
            hostPath);
    }

    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI#getCachePassword(java.lang.String)
     */
    public String getCachePassword(String containerID)
        throws ESBAPIException
    {
        IConfigElement container = m_domainConnection.loadConfigElement(containerID);
        if (container == null)
        {
            throw new ESBAPIException("Container " + containerID + " does not exist");
        }
        IAttributeMap cacheAttrs =
            (IAttributeMap) container.getAttribute("CACHE");
        // Returns null when the container has no CACHE map.
        if (cacheAttrs != null)
        {
            return
                (String) cacheAttrs.getAttribute("PASSWORD");
        }
        return null;
        
    }

    private static String absoluteFromRelativeToWorkDir(
        String workingDirectory,
        String path)
        throws ESBAPIException
    {
        // Null inputs and absolute paths are returned as they are, without canonicalization.
        if (workingDirectory == null ||
                path == null ||
                new File(path).isAbsolute())
        {
            return path;
        }
        return getCanonicalPath(new File(workingDirectory, path));
    }


    /**
     * Falls back to the absolute path when canonicalization throws, so callers never see an
     * exception from here.
     */
    static String getCanonicalPath(File file)
    {
        try
        {
            return file.getCanonicalPath();
        }
        catch (Exception e)
        {
            return file.getAbsolutePath();
        }
    }

    private IDirElement getMonitoredContainerElement()
        throws ESBAPIException
    {
        IDirElement containerList = null;
        try
        {
            // A missing directory is treated as "no list yet". Any other ESBAPIException is
            // rethrown.
            containerList = m_domainConnection.getElement(MONITORED_ELEMENT_PATH, true);
        }
        catch (ESBAPIException e)
        {
            Throwable cause = e.getCause();
            if (!((Object) cause instanceof DirectoryDoesNotExistException))
            {
                throw e;
            }
        }
        
        if (containerList == null)
        {
            // The new element exists only in memory until a later save writes it.
            containerList = createMonitoredContainerElement();
        }
        return containerList;
    }

    
    private void initializeFromMonitoredContainerElement(IDirElement element)
        throws ESBAPIException
    {
        // Fresh collections are built on every call, so entries that were removed do not linger.
        m_autoLaunchContainers = new ArrayList();
        m_monitoredContainerList = new HashMap();

        if (element != null)
        {
            IAttributeList containers = (IAttributeList) element.getAttributes().getAttribute(CONTAINER_LIST_ATT);
            
            int listIndex = 0;
            // With duplicate names, the later entry wins in the map, but the name is added to the
            // auto-start list once for each entry that has its flag set.
            while (listIndex < containers.getCount())
            {
                IAttributeList container = (IAttributeList) containers.getItem(listIndex++);
                String containerName = ((Reference) container.getItem(0)).getElementName();
                boolean autoStart = ((Boolean) container.getItem(1)).booleanValue();
                m_monitoredContainerList.put(containerName, new MonitoredContainer(containerName, autoStart));
                if (autoStart)
                {
                    m_autoLaunchContainers.add(containerName);
                }
            }
        }
    }

    private void addToMonitoredContainerElement(IAttributeList containersList, String containerName, boolean autoLaunch)
        throws ESBAPIException
    {
        try
        {
            // Builds the new entry in the same layout the rebuild expects: the reference first,
            // then the flag.
            IAttributeList container = containersList.addNewAttributeListItem();
            container.addReferenceItem(new Reference(containerName));
            container.addBooleanItem(new Boolean(autoLaunch));
        }
        catch (ReadOnlyException readE)
        {
            throw new ESBAPIException(readE);
        }
    }


    private IDirElement createMonitoredContainerElement()
        throws ESBAPIException
    {
        try
        {
            IDirElement listElement = ElementFactory.createElement(
                MONITORED_ELEMENT_PATH,
                MONITORED_CONTAINER_LIST_TYPE,
                "107");
            // Starts with an empty container list, so the rebuild and the scans find zero entries.
            listElement.getAttributes().createAttributeList(CONTAINER_LIST_ATT);
            return listElement;
        }
        catch (ConfigException configE)
        {
            throw new ESBAPIException(configE);
        }
    }
    
    private void saveMonitoredContainerElement(IDirElement element)
        throws ESBAPIException
    {
        m_domainConnection.setElement(element, true);
    }
}

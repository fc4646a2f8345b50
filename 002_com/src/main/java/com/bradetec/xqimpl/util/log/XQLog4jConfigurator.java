/*
 * Chooses a log4j configuration source, applies it, and keeps it current by registering for change
 * notices when the path is a sonicfs URL. setConfiguration resolves the path through
 * findConfiguration, applies an XML or a properties configuration, and then moves its file-change
 * registration from the previous path to the new one. When the configuration changes,
 * handleFileChange calls setConfiguration again with the changed file. Both entry points are
 * synchronized on the instance, so a change notice cannot interleave with an explicit
 * reconfiguration.
 */
package com.bradetec.xqimpl.util.log;

import com.bradetec.mf.common.config.IFSElementChange;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.FileChangeHandler;
import com.bradetec.xqimpl.util.SonicFsFileChangeManager;
import com.bradetec.xqimpl.util.URLUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XQLog4jConfigurator implements FileChangeHandler
{
    public static final String SYS_LOG4J_CONFIG = "SonicESB.log4j.configuration";
    public static final String DEFAULT_LOG4J_PATH = "sonicfs:///System/SonicESB/log4j.xml";
    
    private final SonicFsFileChangeManager m_fileChangeManager;
    private final XQLog m_systemLog;
    /**
     * The path applied last. It stays null until a path is first applied, and it is compared with
     * the next path to decide whether the change registration must move.
     */
    private String m_configPath;
    private String esbContainerName;
    
    public XQLog4jConfigurator(SonicFsFileChangeManager fileChangeManager, XQLog m_log)
    {
        this.m_fileChangeManager = fileChangeManager;
        this.m_systemLog = m_log;
    }

    public void setEsbContainerName(String esbContainerName)
	{
		this.esbContainerName = esbContainerName;
	}
    
    /**
     * containerConfig may be null or empty. Even when it is set, the system property read in
     * findConfiguration takes precedence over it.
     */
    public synchronized void setConfiguration(String containerConfig)
    {
        String path = findConfiguration(containerConfig);
        
        if (path == null || path.length() == 0)
        {
            // If the root logger already has any appender, the existing setup is kept; the
            // built-in default is applied only when log4j has nothing configured yet.
            if (!isConfigured())
            {
                debug("No configuration file found, creating a default configuration.");
                PropertyConfigurator.configure(createDefaultConfig());
            }
            // This early return leaves m_configPath and any change registration as they were.
            return;
        }
        
        URL configURL = null;
        try
        {
            // The URL here only validates the path and serves the URL-based configure calls below;
            // the DOM branch parses from the path string itself.
            configURL = new URL(path);
        }
        catch (MalformedURLException excp)
        {
            m_systemLog.logWarning(
                    "Unable to apply new log4j configuration '" + path + "', keeping current configuration (if any).");
            m_systemLog.logWarning(excp);
            return;
        }
        
        m_systemLog.logInformation("Applying log4j configuration: " + path);
        // The suffix alone picks the configurator: a path ending in ".properties", or any other
        // suffix, goes to PropertyConfigurator.
        if (path.endsWith(".xml"))
        {
        	boolean success = false;
        	if (esbContainerName != null) {
        		try {
					// The escapes make the pattern match the literal token
					// ${SonicESB.ESBContainerName}.
					Pattern esbContainerNamePattern = Pattern.compile("\\$\\{SonicESB.ESBContainerName\\}");
					
					// Replace the property string in the log4j config with the value of property name/vlaue pair
					Document log4jDoc = DOMUtils.getDocumentBuilder(false, false).parse(path);
					// The wildcard returns every element in the document, so the token is replaced
					// in attributes at any depth.
					NodeList nodeList = log4jDoc.getElementsByTagName("*");
					for (int i = 0; i < nodeList.getLength(); i++) { 
					  Node node = nodeList.item(i); 
					  if (node.getNodeType() == Node.ELEMENT_NODE) {
					    Element elem = (Element) node;
					    NamedNodeMap atts = elem.getAttributes();
					    for (int j = 0; j < atts.getLength(); j++) {
					    	Attr att = (Attr) atts.item(j);
					    	String value = att.getValue();
					    	// Replace it. 
					    	String newValue = esbContainerNamePattern.matcher(value).replaceAll(esbContainerName);
					    	att.setValue(newValue);
					    }
					  }   
					}
					
					DOMConfigurator.configure(log4jDoc.getDocumentElement());
					success = true;
				} catch (Exception e) {
		            m_systemLog.logWarning("Unable to parse log4j configuration '" + path + "'.");
		            m_systemLog.logWarning(e);
				} 
        	}
        	
        	// This fallback runs when no container name is set or the DOM route threw; the file is
        	// then applied as-is, with any tokens left unreplaced.
        	if (!success) {
        		DOMConfigurator.configure(configURL);
        	}
        }
        else
        {
            PropertyConfigurator.configure(configURL);
        }
        
        String oldPath = m_configPath;
        m_configPath = path;
        
        
        // The registration only moves when the path actually changes, so re-applying the same path
        // after an update keeps a single registration. A non-sonicfs path is never registered.
        if (oldPath == null || !oldPath.equals(m_configPath))
        {
            if (supportsChangeNotification(oldPath))
            {
                debug("Unregistering file change handler for previous log4j configuration file: " + oldPath);
                m_fileChangeManager.unregisterFileChangeInterest(oldPath, this);
            }
            if (supportsChangeNotification(m_configPath))
            {
                debug("Registering file change handler for log4j configuration file: " + m_configPath);
                m_fileChangeManager.registerFileChangeInterest(m_configPath, this);
            }
        }
        
    }
    
    private boolean isConfigured()
    {
        Logger root = Logger.getRootLogger();
        return root.getAllAppenders().hasMoreElements();
    }
    
    /**
     * Sends the root logger at INFO to XQLogAppender with the bare message pattern %m, so log4j
     * output ends up in the ESB log.
     */
    private Properties createDefaultConfig()
    {
        Properties props = new Properties();
        props.setProperty("log4j.rootLogger", "INFO, xqLog");
        props.setProperty("log4j.appender.xqLog", "com.bradetec.xqimpl.util.log.XQLogAppender");
        props.setProperty("log4j.appender.xqLog.layout", "org.apache.log4j.PatternLayout");
        props.setProperty("log4j.appender.xqLog.layout.ConversionPattern", "%m");
        return props;
    }
    
    /**
     * Sources are tried in a fixed order: a non-empty system property, then the non-empty
     * argument, then the default sonicfs file if URLUtil reports that it exists; if none applies,
     * the result is null.
     */
    private String findConfiguration(String configPath)
    {
        
        String sysPath = System.getProperty(SYS_LOG4J_CONFIG);
        if (sysPath != null && sysPath.length() > 0)
        {
            debug("Using configuration specified by system property " + SYS_LOG4J_CONFIG);
            return sysPath;
        }
        if (configPath != null && configPath.length() > 0)
        {
            return configPath;
        }
        if (URLUtil.exists(DEFAULT_LOG4J_PATH))
        {
            debug("Using default sonicfs configuration.");
            return DEFAULT_LOG4J_PATH;
        }
        return null;
    }
    
    @Override
    public synchronized void handleFileChange(IFSElementChange fileChange)
    {
        // change type 2: the file was deleted
        if (fileChange.getChangeType() == 2)
        {
            // A deletion leaves both the active configuration and the change registration in
            // place.
            m_systemLog.logWarning(
                    "Active log4j configuration file '" + m_configPath + "' has been deleted. " +
                    "The current configuration will remain active until a restart/reload");
        }
        else
        {
            m_systemLog.logInformation("Log4j configuration file '" + m_configPath + "' has been updated.");
            setConfiguration("sonicfs:///" + fileChange.getLogicalPath().substring(1));
        }
    }
    
    private boolean supportsChangeNotification(String path)
    {
        return path != null && path.startsWith("sonicfs:///");
    }
    
    private void debug(String msg)
    {
        // The null check lets debug be called even when the configurator was built without a log.
        if (m_systemLog != null)
        {
            m_systemLog.logDebug("esb:log4j: " + msg);
        }
    }
}

/*
 * Reads connection settings and plugin details from the command line, connects to the config
 * server and adds one service entry to a plugin's configuration element. The constructor does all
 * the work in order: parseArgs fills the fields, connect and getDirectoryService set up m_dsAdmin,
 * then configurePlugin reads the element, appends to its SERVICES list and writes it back. The
 * finally block disconnects whether or not an error occurred. Errors are printed and rethrown, so
 * main does not reach its exit(0) after a failure.
 */
package com.bradetec.xqimpl.tools.install.config;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mx.config.ConfigServerUtility;
import com.bradetec.mx.config.ConfigServiceException;

public class XQPluginConfig
{
	// defaults
	private static final String DEFAULT_URL = "localhost";
	private static final String DEFAULT_USER = "Administrator";
	private static final String DEFAULT_PASSWORD = "Administrator";
	private static final String DEFAULT_DOMAIN = "Domain1";
		
	// config server connection info
	private String m_url = DEFAULT_URL;
	private String m_user = DEFAULT_USER;
	private String m_password = null;
	private String m_domain = DEFAULT_DOMAIN;
	
	// plugin config
	private String m_pluginName = null;	
	private String m_pluginFactoryClassName = null;
	private String m_serviceTypeName = null;

	// ConfigServer references
	private ConfigServerUtility m_csu = null;
	private IDirectoryAdminService m_dsAdmin = null;

	// 'structors

	public XQPluginConfig(String[] args) throws Exception
	{
		try
		{
			// parseArgs can end the process with status 1 before any connection is made, when
			// fewer than six arguments are given.
			parseArgs(args);
			
			// connect to DS
			m_csu = new ConfigServerUtility();
			m_csu.connect(m_domain, m_url, m_user, m_password, true);
			m_dsAdmin = (IDirectoryAdminService)m_csu.getDirectoryService();
			
			configurePlugin(m_pluginName, m_pluginFactoryClassName, m_serviceTypeName);
		}
		catch (Exception e)
		{
			System.out.println("*Error*: " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// clean up
			if(m_csu != null)
			{
				try
				{
					m_csu.disconnect();
				}
				catch (ConfigServiceException ignore)
				{
				}
				
				m_csu = null;
				m_dsAdmin = null;
			}
		}
	}

	private void configurePlugin(String pluginName, String pluginFactoryClassName, String serviceTypeName) throws Exception
	{
		// For example, -plugin Foo gives the path /_MFLibrary/plugins/Foo.
		String path = "/_MFLibrary/plugins/" + pluginName;
		IDirElement element = m_dsAdmin.getElement(path, true);
		
		if (element == null)
		{
			throw new Exception ("ConfigElement '" + path + "' not found");
		}
		
		IAttributeSet root = element.getAttributes();
		IAttributeList list = (IAttributeList)root.getAttribute("SERVICES");
		
		// A missing SERVICES list is created so that a plugin with no services yet can still take
		// its first entry.
		if (list == null)
		{
			list = root.createAttributeList("SERVICES");
		}

		// Each call appends a new item without looking at existing ones, so running the tool twice
		// with the same class and type leaves two identical entries.
		IAttributeSet set = list.addNewAttributeSetItem();
		set.setStringAttribute("CLASS", pluginFactoryClassName);
		set.setStringAttribute("TYPE", serviceTypeName);
		
		// doneUpdate turns the edits made on element into the update that setElement stores.
		m_dsAdmin.setElement(element.doneUpdate(), null);
	}

	/**
	 * Parse the arguments passed into this Launcher on the command line.
	 *
	 * @param			args[]
	 * return			none
	 * throws	if invalid arguments 
	 */
	private void parseArgs(String[] args) throws Exception
	{
		// check mandatory arguments
		if (args.length < 6)
		{
			// Six is the count of the three required flag/value pairs; only the count is checked
			// here, and the null checks at the end confirm which flags were actually given.
			printUsage();
			System.exit(1);
		}

		for (int i = 0; i < args.length; i++)
		{
			if ("-url".equals(args[i]))
			{
				// Each flag takes the following token as its value, so a flag given as the last
				// argument throws ArrayIndexOutOfBoundsException; unrecognised tokens are skipped.
				m_url = args[++i];
			}
			else if ("-user".equals(args[i]))
			{
				m_user = args[++i];
			}
			else if ("-password".equals(args[i]))
			{
				m_password = args[++i];
			}
			else if ("-domain".equals(args[i]))
			{
				m_domain = args[++i];
			}
			else if ("-plugin".equals(args[i]))
			{
				m_pluginName = args[++i];
			}
			else if ("-class".equals(args[i]))
			{
				m_pluginFactoryClassName = args[++i];
			}
			else if ("-type".equals(args[i]))
			{
				m_serviceTypeName = args[++i];
			}
		}
		
		if (m_pluginName == null) throw new Exception("Plugin is not specified");
		if (m_pluginFactoryClassName == null) throw new Exception("Class is not specified");
		if (m_serviceTypeName == null) throw new Exception("Type is not specified");
	}

	/**
	 * Print out the command line arguments for this class.
	 * 
	 */
	private static void printUsage()
	{
		System.out.println("com.bradetec.mx.config.tools.install.config.XQPluginConfig ");
		System.out.println("    [-url connectionURLs]  (Default = " + DEFAULT_URL + ")");	
		System.out.println("    [-user userName]       (Default = " + DEFAULT_USER + ")");
		System.out.println("    [-password password]   (Default = " + DEFAULT_PASSWORD + ")");
		System.out.println("    [-domain domainName]   (Default = " + DEFAULT_DOMAIN + ")");
		System.out.println("    [-plugin pluginName]");
		System.out.println("    [-class className]");
		System.out.println("    [-type typeName]");
	}

	/**
	 * Entry point for this class, simply calls the constructor. 
	 * 
	 */
	public static void main(String[] args) throws Exception
	{
		new XQPluginConfig(args);
		System.exit(0);
	}
}

package com.bradetec.esb.service.common.util.variables;

import com.bradetec.esb.service.common.impl.core.FileChangeManagerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Variables <code>${properties:url#name}</code> that stand for a property of a properties
 * file. A file is read once; with the suffix <code>;dynamic</code> it is read again when the
 * file change manager reports it changed.
 */
public class PropertiesURLVariableResolver implements VariableFactory
{
	public static final String SCHEME = "properties";
	private static final String DYNAMIC = ";dynamic";

	private final Map<String, Properties> m_files = new HashMap<String, Properties>();
	private FileChangeManagerImpl m_fileChangeManager = new FileChangeManagerImpl();

	public String getScheme()
	{
		return SCHEME;
	}

	public void setFileChangeManager(FileChangeManagerImpl fileChangeManager)
	{
		m_fileChangeManager = fileChangeManager;
	}

	public Variable createVariable(String body)
	{
		// Example: "file:/a.properties#port;dynamic" gives the URL file:/a.properties, the
		// property port, and dynamic set.
		boolean dynamic = body.endsWith(DYNAMIC);
		if (dynamic)
			body = body.substring(0, body.length() - DYNAMIC.length());
		// lastIndexOf keeps a '#' inside the URL as part of the URL; an empty URL or an empty
		// property name is rejected.
		int hash = body.lastIndexOf('#');
		if (hash <= 0 || hash == body.length() - 1)
			throw new IllegalArgumentException("A properties variable is written url#property: " + body);
		return createVariable(body.substring(0, hash), body.substring(hash + 1), dynamic);
	}

	public PropertyFileVariable createVariable(String url, String propertyName, boolean dynamic)
	{
		return new PropertyFileVariable(url, propertyName, dynamic);
	}

	/**
	 * Synchronized because every variable of this resolver shares the file cache.
	 */
	synchronized String getProperty(String url, String propertyName, boolean dynamic)
	{
		Properties props = m_files.get(url);
		try
		{
			// The cache is keyed by URL and shared by static and dynamic variables, so a dynamic
			// reread also refreshes static readers of that file.
			if (props == null || (dynamic && m_fileChangeManager.hasChanged(url)))
			{
				props = new Properties();
				InputStream in = new URL(url).openStream();
				try
				{
					props.load(in);
				}
				finally
				{
					in.close();
				}
				// Cached only after the whole file has loaded; a failed read leaves the earlier
				// cache entry in place.
				m_fileChangeManager.register(url);
				m_files.put(url, props);
			}
		}
		catch (IOException e)
		{
			// Any IO failure resolves to null, and the parser then leaves the token unreplaced.
			return null;
		}
		return props.getProperty(propertyName);
	}

	public class PropertyFileVariable implements Variable
	{
		private final String m_url;
		private final String m_propertyName;
		private final boolean m_dynamic;

		PropertyFileVariable(String url, String propertyName, boolean dynamic)
		{
			m_url = url;
			m_propertyName = propertyName;
			m_dynamic = dynamic;
		}

		public String getURL()
		{
			return m_url;
		}

		public String getPropertyName()
		{
			return m_propertyName;
		}

		public boolean isDynamic()
		{
			return m_dynamic;
		}

		public String getValue()
		{
			return getProperty(m_url, m_propertyName, m_dynamic);
		}

		public String toString()
		{
			return "${" + SCHEME + ":" + m_url + "#" + m_propertyName + (m_dynamic ? DYNAMIC : "") + "}";
		}
	}
}

/*
 * Opens sonicfs URLs as SonicFSURLConnection objects, copies shared override properties into each
 * one, and holds the directory service they read from. registerSonicFSHandler lets the JVM find
 * handlers in this package tree by name.
 */
package com.bradetec.xqimpl.util.sonicfs;

import com.bradetec.mf.common.IDirectoryFileSystemService;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Handler extends URLStreamHandler {

	private static Map m_overrides = null;
	
	public static void setOverrideProperties(Map props)	{
		m_overrides = props;
	}

	protected URLConnection openConnection(URL u) throws IOException {
		SonicFSURLConnection ret = new SonicFSURLConnection(u);
		// Overrides are copied at open time, and their keys and values must be Strings.
		if (m_overrides != null)	{
			Set keys = m_overrides.keySet();
			Iterator it = keys.iterator();
			while (it.hasNext())	{
				String key = (String)it.next();
				ret.setRequestProperty(key, (String)m_overrides.get(key));
			}
		}
		return ret;
	}


	/**
	 * When this is set, connections use it instead of the XQConfigManager directory proxy, so
	 * their request properties take no part in connect.
	 */
	private static IDirectoryFileSystemService s_directoryService = null;

	/**
	 * Lets "sonicfs:" URLs be opened in this JVM: this package is added to the protocol handler
	 * packages.
	 */
	public static synchronized void registerSonicFSHandler()	{
		String pkgs = System.getProperty("java.protocol.handler.pkgs");
		String pkg = "com.bradetec.xqimpl.util";
		if (pkgs == null || pkgs.length() == 0)	{
			System.setProperty("java.protocol.handler.pkgs", pkg);
		}
		else if (!("|" + pkgs + "|").contains("|" + pkg + "|"))	{
			System.setProperty("java.protocol.handler.pkgs", pkgs + "|" + pkg);
		}
	}

	/**
	 * The directory service sonicfs URLs are read from.
	 */
	public static void setDirectoryService(IDirectoryFileSystemService ds)	{
		s_directoryService = ds;
	}

	static IDirectoryFileSystemService getDirectoryService()	{
		return s_directoryService;
	}
}

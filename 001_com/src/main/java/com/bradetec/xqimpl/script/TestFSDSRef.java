/*
 * Holds the single process-wide directory service read by ScriptUtil and the URL connections.
 * Loading this class installs the URL stream handler factory, which the JVM allows only once per
 * process.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.mf.common.IDirectoryFileSystemService;

import java.net.URL;

public class TestFSDSRef
{
	static
	{
		// Force the use of 'sonicfs' protocol.
		URL.setURLStreamHandlerFactory(TestFSURLStreamHandlerFactory.getInstance());
	}
	
	/**
	 * Volatile, so a service set by one thread is seen by the others.
	 */
	static volatile IDirectoryFileSystemService m_ds;

    public static void setDS(IDirectoryFileSystemService dfss)
    {
		m_ds = dfss;
    }

    public static IDirectoryFileSystemService getDS()
    {
		return m_ds;
    }
}

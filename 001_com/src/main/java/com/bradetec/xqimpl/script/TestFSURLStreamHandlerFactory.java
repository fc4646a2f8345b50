/*
 * Lazily created singleton that maps one protocol name, compared without regard to case, to a
 * single shared handler. Any other protocol returns null, so the JVM falls back to its built-in
 * handlers.
 */
package com.bradetec.xqimpl.script;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class TestFSURLStreamHandlerFactory implements URLStreamHandlerFactory
{
	private static TestFSURLStreamHandlerFactory m_instance;
	private URLStreamHandler m_sonicfsHandler;
	
	/**
	 * Synchronized, so concurrent first calls still create only one factory.
	 */
	static public final synchronized TestFSURLStreamHandlerFactory getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new TestFSURLStreamHandlerFactory();
		}
		
		return m_instance;
	}

	private TestFSURLStreamHandlerFactory()
	{
	}

	public URLStreamHandler createURLStreamHandler(String protocol)
	{
		if ("sonicfs".equalsIgnoreCase(protocol))
		{
			if (m_sonicfsHandler == null)
			{
				m_sonicfsHandler = new TestFSHandler();
			}
			return m_sonicfsHandler;
		}
		
		return null;
	}
}

package com.bradetec.xqimpl.script;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handler that opens sonicfs URLs against the shared directory service.
 */
class TestFSHandler extends URLStreamHandler
{
	public TestFSHandler()
	{
	}
	
	// Opens a connection to a sonicfs URL
	protected URLConnection openConnection(URL u) throws IOException
	{
		return new TestFSURLConnection(u);
	}
}

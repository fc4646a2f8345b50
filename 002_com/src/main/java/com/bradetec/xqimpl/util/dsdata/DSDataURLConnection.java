/*
 * Resolves a URL to a file configuration object bound in JNDI, then serves that object's stream
 * and last-modified time. Request properties become the JNDI environment for connect. connect
 * builds the lookup name from the URL file. getInputStream and getLastModified connect lazily
 * while nothing is held, so a failed lookup is retried on each call.
 */
package com.bradetec.xqimpl.util.dsdata;

import com.bradetec.xqimpl.config.XQFileConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DSDataURLConnection extends URLConnection	{

	private XQFileConfig m_file = null;
	/**
	 * JNDI environment for the InitialContext; while it is null, connect uses the default
	 * environment.
	 */
	private Hashtable m_properties = null;
	
	public DSDataURLConnection(URL url)	{
		super(url);
	}
	
	/* (non-Javadoc)
	 * @see java.net.URLConnection#connect()
	 */
	public void connect() throws IOException {
		try	{
			InitialContext ctx = null;
			
			if (m_properties != null)	{		
				ctx = new InitialContext(m_properties);
			}
			else	{
				ctx = new InitialContext();
			}
			// The lookup name is "file" plus the URL file, with a slash inserted when the file
			// lacks one: both "cfg/a.xml" and "/cfg/a.xml" give "file/cfg/a.xml".
			StringBuffer buf = new StringBuffer();
			buf.append("file");
			if (!url.getFile().startsWith("/"))	{
				buf.append("/");
			}
			buf.append(url.getFile());
			m_file = (XQFileConfig)ctx.lookup(buf.toString());
		}
		catch (NamingException ex)	{
			throw new IOException(ex.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.net.URLConnection#getInputStream()
	 */
	public InputStream getInputStream() throws IOException	{
		
		if (m_file == null)
			connect();
		if (m_file == null)	{
			throw new IOException("File data is not available");
		}
		try {
			return m_file.getInputStream();
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.net.URLConnection#setRequestProperty(java.lang.String, java.lang.String)
	 */
	public void setRequestProperty(String key, String value) {
		if (m_properties == null)	{
			m_properties = new Hashtable();
		}
		// The alias providerURL is stored under the standard JNDI provider URL key. A property
		// only counts if it is set before connect creates the context.
		if (key.equals("providerURL"))	{
			key = "java.naming.provider.url";
		}
		m_properties.put(key, value);
	}

	/* (non-Javadoc)
	 * @see java.net.URLConnection#getRequestProperty(java.lang.String)
	 */
	public String getRequestProperty(String key)	{
		if (m_properties == null)	{
			return null;
		}
		if (key.equals("providerURL"))	{
			key = "java.naming.provider.url";
		}
		return (String)m_properties.get(key);
	}

	/* (non-Javadoc)
	 * @see java.net.URLConnection#getLastModified()
	 */
	public long getLastModified() {
		if (m_file == null) {
			try {
				connect();
			} catch (IOException e) {
			  /*
			   * Do not throw exception.
			   * This method returns 0.
			   */
			  return 0L;
			}
		}
		return (m_file == null) ? 0 : m_file.getLastModified();
	}
}

/*
 * Reads a file from a directory file-system service for a URL. connect decodes the URL path,
 * checks that the element exists, and keeps its blob and its LAST_MODIFIED_TIME attribute.
 * getInputStream and getLastModified connect lazily while no blob is held. Request properties
 * reach XQConfigManager only when no directory service was set on Handler.
 */
package com.bradetec.xqimpl.util.sonicfs;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.util.ParseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class SonicFSURLConnection extends URLConnection {

	/**
	 * Stays 0 when the element has no LAST_MODIFIED_TIME attribute or when connect failed.
	 */
	private long m_lastModified = 0;
	private IBlob m_blob = null;
	private Hashtable m_properties = null;
	
	public SonicFSURLConnection(URL url)	{
		super(url);
	}
	
	public void connect() throws IOException {
		try	{
			IDirectoryFileSystemService directory = Handler.getDirectoryService() != null ? Handler.getDirectoryService() :
				XQConfigManager.getInstance(m_properties).getDirectoryProxy();
			String filePath = url.getFile();
			if (filePath != null)	{
				filePath = ParseUtil.decode(filePath);
			}
			IDirElement dirElem = directory.getFSElement(filePath, false);
			// A missing element fails here before the blob is fetched. The catch below rethrows
			// every failure, this one included, as an IOException that keeps only the message.
			if (dirElem == null)	{
				throw new IOException("File not found");
			}
			m_blob = directory.getFSBlob(filePath, false);
			Long lastModified = (Long)dirElem.getAttributes().getAttribute("LAST_MODIFIED_TIME");
			if (lastModified != null)	{
				m_lastModified = lastModified.longValue();
			}
		}
		catch(Exception ex)	{
			throw new IOException(ex.getMessage());
		}		
	}
	
	/* (non-Javadoc)
	 * @see java.net.URLConnection#getInputStream()
	 */
	public InputStream getInputStream() throws IOException	{
		
		if (m_blob == null)
			connect();
		// connect can return without a blob when getFSBlob yields null, and this check turns that
		// case into an IOException.
		if (m_blob == null)	{
			throw new IOException("File data is not available");
		}
		try {
			return m_blob.getBlobStream();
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
		// Connects only while no blob is held, so a failed connect is retried on each call and
		// reported as 0 instead of as an exception.
		if (m_blob == null) {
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
		return m_lastModified;
	}
}

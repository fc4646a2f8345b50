package com.bradetec.esb.service.common.impl.core;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether a file read before has changed since: it keeps the modification time of each
 * registered file URL. Only file: URLs can be watched; any other URL never counts as changed.
 */
public class FileChangeManagerImpl
{
	private final Map<String, Long> m_modified = new HashMap<String, Long>();

	/**
	 * Records the file's modification time as of now.
	 */
	public synchronized void register(String url)
	{
		m_modified.put(url, Long.valueOf(lastModified(url)));
	}

	/**
	 * True if the file was registered and its modification time differs from the one recorded.
	 */
	public synchronized boolean hasChanged(String url)
	{
		Long recorded = m_modified.get(url);
		// A URL that was never registered never counts as changed.
		return recorded != null && recorded.longValue() != lastModified(url);
	}

	private static long lastModified(String url)
	{
		try
		{
			URI uri = new URI(url);
			// File.lastModified gives 0 for a missing file, so a file deleted after registering
			// counts as changed. Non-file URLs and unparsable URIs always give 0.
			return "file".equals(uri.getScheme()) ? new File(uri).lastModified() : 0L;
		}
		catch (Exception e)
		{
			return 0L;
		}
	}
}

package com.bradetec.xqimpl.config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The contents of a file kept in the domain's naming context, where it is bound under
 * "file/<path>" and read back through dsdata URLs.
 */
public class XQFileConfig implements Serializable {

	private byte[] m_contents;
	private long m_lastModified;

	public XQFileConfig(byte[] contents) {
		m_contents = contents;
		m_lastModified = System.currentTimeMillis();
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(m_contents);
	}

	/**
	 * The time the contents were set, in milliseconds since the epoch.
	 */
	public long getLastModified() {
		return m_lastModified;
	}
}

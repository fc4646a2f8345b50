package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A resource file of the domain as a configuration of type "file": the SonicFS file
 * /Resources/&lt;name&gt;, bound in the naming context under "file/&lt;name&gt;" and read back
 * through dsdata URLs. Its data is a String when the file is UTF-8 text, else its bytes.
 */
public class XQFileConfig extends XQConfiguration implements Serializable {

	private Object m_data;
	private long m_lastModified;

	public XQFileConfig() {
		this(null);
	}

	public XQFileConfig(IXQConfigManager mgr) {
		super(mgr, "file");
	}

	/**
	 * Reads the file's contents from the Directory Service (or the container's cache of it).
	 */
	public void initFromDS(IElement element) throws XQConfigurationException {
		super.initFromDS(element);
		try {
			Object time = element.getAttributes().getAttribute("LAST_MODIFIED_TIME");
			// A missing attribute, or one that is not a Long, leaves the time at 0 instead of
			// failing.
			m_lastModified = time instanceof Long ? ((Long)time).longValue() : 0L;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A null stream is read as no bytes rather than raising an error.
			InputStream in = getParent().fetchFile("sonicfs://" + element.getIdentity().getName());
			if (in != null) {
				byte[] buf = new byte[8192];
				// read() returns -1 at end of stream, and with a non-empty buffer it never returns
				// 0.
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				in.close();
			}
			byte[] bytes = out.toByteArray();
			try {
				// A fresh decoder reports malformed input instead of replacing it, so bytes that
				// are not valid UTF-8 fall into the catch below.
				String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
				// Text that holds a NUL character is kept as bytes, which treats it as binary.
				m_data = text.indexOf('\0') < 0 ? (Object)text : bytes;
			}
			catch (CharacterCodingException notText) {
				m_data = bytes;
			}
		}
		catch (IOException e) {
			throw new XQConfigurationException("Failed to read the file " + m_name + " from the Directory Service", e);
		}
	}

	/**
	 * The contents: a String for text, a byte[] for binary data, null when none were set.
	 */
	public Object getData() {
		return m_data;
	}

	public void setStringContents(String contents) {
		m_data = contents;
		// Setting contents stamps the current time, so getLastModified() then reflects this change
		// and not the Directory Service attribute.
		m_lastModified = System.currentTimeMillis();
	}

	public void setBinaryContents(byte[] contents) {
		m_data = contents;
		m_lastModified = System.currentTimeMillis();
	}

	/**
	 * The text of a local file, read as UTF-8.
	 */
	public String readTextFile(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/**
	 * The contents as bytes, text as UTF-8.
	 */
	public byte[] getBytes() {
		if (m_data instanceof String)
			return ((String)m_data).getBytes(StandardCharsets.UTF_8);
		// The stored array itself is returned, not a copy, so writing to it changes the data.
		return m_data == null ? new byte[0] : (byte[])m_data;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(getBytes());
	}

	/**
	 * The time the contents were last changed, in milliseconds since the epoch.
	 */
	public long getLastModified() {
		return m_lastModified;
	}
}

package com.bradetec.xqimpl.util.xml;

import java.net.URL;

/**
 * Plain holder for a prefix, a namespace URI and an optional schema location. Every field may be
 * null; nothing is validated.
 */
public class Namespace {
	private String m_prefix = null;
	private String m_namespaceUri = null;
	private URL m_schemaLocation = null;
	private String m_schemaLocationStr = null;
	
	public Namespace() {
		// empty
	}
	
	/**
	 * The schema location fields stay null until a setter is called.
	 */
	public Namespace(String prefix, String uri) {
		m_prefix = prefix;
		m_namespaceUri = uri;
	}
	
	public String getPrefix() {
		return m_prefix;
	}

	public void setPrefix(String prefix) {
		m_prefix = prefix;
	}

	public String getNamespaceUri() {
		return m_namespaceUri;
	}

	public void setNamespaceUri(String namespaceUri) {
		m_namespaceUri = namespaceUri;
	}
	
	/**
	 * This method gets the schema location as a URL.
	 * @return a URL pointing to the schema location.
	 */
	public URL getSchemaLocation() {
		return m_schemaLocation;
	}

	/**
	 * This method sets the schema location.
	 * @param schemaLocation A URL pointing to the schema.
	 */
	public void setSchemaLocation(URL schemaLocation) {
		m_schemaLocation = schemaLocation;
	}

	/**
	 * This method gets a string-based representation of the schema location.
	 * @return the schema location (path or url).
	 */
	public String getSchemaLocationString() {
		return m_schemaLocationStr;
	}

	/**
	 * Sets the schema location path.  A URL can be used as well.
	 * @param schemaLocation URL or file path pointing to schema file body.
	 */
	public void setSchemaLocationString(String schemaLocation) {
		m_schemaLocationStr = schemaLocation;
	}

}

/*
 * Holds a license control code as a configuration element, reading it from the element's
 * attributes and writing it back as a string attribute. setControlCode rebinds this config to an
 * emptied element under a path chosen by version and writes it there; if that fails it creates a
 * new element instead, and m_newElement records which of the two paths was taken.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;

public class XQLicenseCodeConfig extends XQConfiguration {

	private static final String CONTROL_CODE = "controlcode";

	private String			m_controlCode;

	public XQLicenseCodeConfig(IXQConfigManager mgr) {
		super(mgr, "license/sonicxq/container");
	}

	public void initFromDS(IElement element) throws XQConfigurationException {
		super.initFromDS(element);

		try {
			// Any failure here, including an attribute that is not a String, is rethrown wrapped
			// in XQConfigurationException.
			IAttributeSet attributes = (IAttributeSet) element.getAttributes();
			m_controlCode = (String) attributes.getAttribute(CONTROL_CODE);
		}
		catch (Exception ex) {
			throw new XQConfigurationException("Failed to read License from Directry Service", ex);
		}
	}

	public void writeToDS() throws XQConfigurationException {
		super.writeToDS();

		try {
			IAttributeSet attributes = (IAttributeSet) getElement().getAttributes();
			attributes.setStringAttribute(CONTROL_CODE, m_controlCode);
		}
		catch (Exception ex) {
			throw new XQConfigurationException("Failed to write License to Directory Service", ex);
		}
	}

	public String getControlCode() {
		return m_controlCode;
	}

	/**
	 * Versions starting with "5.0" use the container path with no suffix, while others append the
	 * version, e.g. "6.1" gives ".../container/6.1"; a null version throws a NullPointerException
	 * that is not caught.
	 */
	public void setControlCode(String controlCode, String version) {
		m_controlCode = controlCode;

		try {
			if (version.startsWith("5.0")) {
				setElement(getParent().getEmptiedElement(CONTROL_CODE, "license/sonicxq/container"));
			}
			else {
				setElement(getParent().getEmptiedElement(CONTROL_CODE, "license/sonicxq/container/" + version));
			}
			setName(CONTROL_CODE);

			writeToDS();
			m_newElement = false;
		}
		catch (XQConfigurationException ex) {
			// The code is already held in m_controlCode, so it stays available for a later
			// writeToDS on the created element.
			if (version.startsWith("5.0")) {
				createElement(CONTROL_CODE);
			}
			else {
				createElement(version + "/" + CONTROL_CODE);
			}
			setName(CONTROL_CODE);
			m_newElement = true;
		}
	}

}

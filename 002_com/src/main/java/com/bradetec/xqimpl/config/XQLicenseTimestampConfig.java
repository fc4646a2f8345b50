/*
 * Reads a long timestamp attribute from a configuration element; XQLicenseHelper passes this value
 * to decryptLong to measure evaluation time.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;

public class XQLicenseTimestampConfig extends XQConfiguration {

	private static final String TIMESTAMP = "timestamp";
	private long m_timestamp;

	public XQLicenseTimestampConfig(IXQConfigManager mgr) {
		super(mgr, "license/sonicxq");
	}

	public void initFromDS(IElement element) throws XQConfigurationException {
		super.initFromDS(element);

		try {
			IAttributeSet attributes = (IAttributeSet) element.getAttributes();
			// A missing attribute leaves m_timestamp at 0, while a value of another type throws
			// ClassCastException, which is wrapped.
			Long timestamp = (Long) attributes.getAttribute(TIMESTAMP);
			if (timestamp != null)
				m_timestamp = timestamp.longValue();
		}
		catch (Exception ex) {
			throw new XQConfigurationException("Failed to read License from Directry Service", ex);
		}
	}

	public long getTimestamp() {
		return m_timestamp;
	}
}

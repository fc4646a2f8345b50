package com.bradetec.xqimpl.util.license;

/**
 * Decodes a control code into its product, count and serial number. No code is accepted: the
 * constructor always throws, so validation through this class fails for every code.
 */
public class LicenseDecoder {

	private int m_product;
	private int m_count;
	private int m_serial;

	public LicenseDecoder(String version, String code) throws Exception {
		// Every call ends here, before any field is set, so callers always get this exception.
		throw new Exception("Control code not accepted");
	}

	public int getProduct() {
		return m_product;
	}

	public int getCount() {
		return m_count;
	}

	public int getSerial() {
		return m_serial;
	}
}

package com.bradetec.esb.service.common;

/**
 * The version of a service: major, minor and point version and build number.
 */
public class VersionNumber
{
	private final int m_major;
	private final int m_minor;
	private final int m_point;
	private final int m_build;

	public VersionNumber(int major, int minor, int point, int build)
	{
		m_major = major;
		m_minor = minor;
		m_point = point;
		m_build = build;
	}

	/**
	 * Example: 2, 1, 0, 57 prints as "2.1.0 build 57".
	 */
	public String toString()
	{
		return m_major + "." + m_minor + "." + m_point + " build " + m_build;
	}
}

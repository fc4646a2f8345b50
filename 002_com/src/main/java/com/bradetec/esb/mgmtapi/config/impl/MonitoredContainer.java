package com.bradetec.esb.mgmtapi.config.impl;

/**
 * An MF container that the workbench monitors, with whether it is launched automatically.
 */
public class MonitoredContainer {

	private final String m_name;
	private final boolean m_autoStart;

	/**
	 * Both values are fixed at construction and never change.
	 */
	public MonitoredContainer(String name, boolean autoStart) {
		m_name = name;
		m_autoStart = autoStart;
	}
}

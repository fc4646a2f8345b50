/*
 * A location identified by a process name together with a step in that process.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.Location;

public interface ProcessLocation extends Location
{
	public abstract String getProcessName();
	
	public abstract String getProcessStep();
}

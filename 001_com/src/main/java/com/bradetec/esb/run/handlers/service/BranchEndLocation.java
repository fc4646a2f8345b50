/*
 * A thread-end location that also reports the name of its process.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.ThreadEndLocation;

public interface BranchEndLocation extends ThreadEndLocation
{
	public abstract String getProcessName();
}

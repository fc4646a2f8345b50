package com.bradetec.esb.run;

/**
 * The location reached when a thread of execution ends.
 */
public interface ThreadEndLocation extends Location
{
}

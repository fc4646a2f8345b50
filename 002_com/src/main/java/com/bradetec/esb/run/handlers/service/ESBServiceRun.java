/*
 * Property-map keys that the ESB service run constructor reads to choose its target and, for
 * process runs, its tracking and event settings.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.Run;

public interface ESBServiceRun extends Run
{

    public static final String SERVICE_NAME = "SERVICE_NAME";
    public static final String PROCESS_NAME = "PROCESS_NAME";
    public final static String TRACKING_LEVEL = "TRACKING_LEVEL";
    public final static String EVENT_ENDPOINT = "EVENT_ENDPOINT";
}

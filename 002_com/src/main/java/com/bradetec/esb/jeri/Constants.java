/*
 * Holds shared string keys: a classpath path for debug properties, a property-map key for the ping
 * timeout, and names of message headers and properties.
 */
package com.bradetec.esb.jeri;

public class Constants {
	    
    public static final String DEBUG_PROP_FILE	                = "com/bradetec/esb/debug/Debug.properties";
    public static final String PING_REQUEST_TIMEOUT		 		= "PING_REQUEST_TIMEOUT";
    public static final String JERI_UUID                        = "SonicESB.REMOTE_JERI_UUID";
    public static final String CORRELATION_ID                   = "SonicESB.CORRELATION_ID";
    public static final String PING_REQUEST_PROP 				= "SonicESB.PING_REQUEST_PROP";

}

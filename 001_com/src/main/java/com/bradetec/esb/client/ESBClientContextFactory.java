package com.bradetec.esb.client;

import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * Builds ESBClientContext instances from a Properties object keyed by the constants below.
 */
public class ESBClientContextFactory {
    
    /*
     * ESBClientContext properties
     */

    /** Name of the domain in which the ESB is running */
    public static final String DOMAIN_NAME = "sonic.esb.client.domain";

    /** URL to a Sonic MQ broker */
    public static final String URL = "sonic.esb.client.url";
    
    /** The client user to use for connecting to the ESB */
    public static final String USER = "sonic.esb.client.user";

    /** The client password to use for connecting to the ESB */
    public static final String PASSWORD = "sonic.esb.client.password";

    /** The runtime log mask. */
    public static final String LOGMASK = "sonic.esb.client.logmask";
    
    /** Maximum number of milliseconds to wait for a response from the domain */ 
    public static final String DOMAIN_TIMEOUT = "sonic.esb.client.domain.timeout";
    
	/**
	 * Retrieves an instance of a ESBClientContextFactory.
	 * 
	 * @return the context factory
	 */
	public static ESBClientContextFactory newInstance(){
		return new ESBClientContextFactory();
	}

    /**
     * Any failure, including a missing implementation class, a missing Properties constructor, or
     * an exception thrown by that constructor, is rethrown as ESBClientException.
     */
    public ESBClientContext createESBClientContext(Properties props) throws ESBClientException {
        try {
            String clsName = "com.bradetec.esb.client.impl.ESBClientContextImpl";
            // The implementation class is looked up by name at runtime, so it must be on the
            // classpath when this runs, not when this class is compiled.
            Class clz =  Class.forName(clsName);

            // the implementation is loaded reflectively and constructed from the given properties
            Constructor ctor = clz.getConstructor(new Class[] {Properties.class});
            return (ESBClientContext)ctor.newInstance(new Object[] {props});
        } catch (Throwable t) {
            // Catches Throwable, so errors such as NoClassDefFoundError are wrapped rather than
            // propagated as-is.
            throw new ESBClientException(t);
        }
    }

}

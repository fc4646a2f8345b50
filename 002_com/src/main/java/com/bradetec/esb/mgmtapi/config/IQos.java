package com.bradetec.esb.mgmtapi.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Quality of Service level of a XMQ server managed objects
 */
public interface IQos {

    /**
     * The instances are the four constants declared on IQos below.
     */
    public static class QOSLevel
    {
        /**
         * These strings are the keys fromString accepts. The match is exact and case-sensitive.
         */
        private static final String BEST_EFFORT_VALUE          = "BEST_EFFORT" ;
        private static final String AT_LEAST_ONCE_VALUE        = "AT_LEAST_ONCE" ;
        private static final String EXACTLY_ONCE_VALUE         = "EXACTLY_ONCE" ;
        private static final String AT_LEAST_ONCE_FAST_VALUE   = "AT_LEAST_ONCE_FAST" ;
        
        private final String name;
        /**
         * Package-private, so code in this package can create more instances. fromString only ever
         * returns the four constants.
         */
        QOSLevel(String name){
            this.name = name;
        }
        
        /**
         * Gets the name of the quality of service
         * @return name of the quality of service
         */
        public String getName(){
            return name;
        }

        private static Map<String, QOSLevel> map;
        
        /**
         * converts the string to a IQOS object
         * @param name name of the object
         * @return IQOS qualitiy of service object for the name
         */
        public static synchronized QOSLevel fromString(String name){
            if (map == null){
                Map<String, QOSLevel> m = new HashMap< String, QOSLevel >();
                m.put( BEST_EFFORT_VALUE, BEST_EFFORT );
                m.put( AT_LEAST_ONCE_VALUE, AT_LEAST_ONCE );
                m.put( EXACTLY_ONCE_VALUE, EXACTLY_ONCE );
                m.put( AT_LEAST_ONCE_FAST_VALUE, AT_LEAST_ONCE_FAST );
                map = m;
            }

            return map.get(name);
        }
    }

    /**
     * No QOS required.  
     * This extends any QOS offered by the underlying JMS provider.
     * All protocols
     */
    static final public QOSLevel BEST_EFFORT = new QOSLevel(QOSLevel.BEST_EFFORT_VALUE);

    /**
     * At least once delivery of messages.
     * Resending of messages is requested when ever there is a failure
     * between the stages of the process. The process will restart from
     * the last know good status. 
     * All Protocols
     */
    static final public QOSLevel AT_LEAST_ONCE = new QOSLevel(QOSLevel.AT_LEAST_ONCE_VALUE);

    /**
     * Exactly once processing.  
     * Idempotence will be utilized along with at least once semantics
     * to ensure that messages (unique within the domain of the process)
     * are processed exactly once.  
     * All Protocols
     */
    static final public QOSLevel  EXACTLY_ONCE = new QOSLevel(QOSLevel.EXACTLY_ONCE_VALUE);

    /**
     * At least once delivery.  
     * However when the message is processing at a service
     * and a error occurs during processing, we must determine how far
     * the service processing went and which port delivered the error.  Then
     * attempt to re-deliver the message to the destination port, else
     * reject the message.   
     * All Protocols
     */
    static final public QOSLevel AT_LEAST_ONCE_FAST = new QOSLevel(QOSLevel.AT_LEAST_ONCE_FAST_VALUE);

}

package com.bradetec.esb.mgmtapi.config;

import java.util.HashMap;
import java.util.Map;

public interface IConnectionConfig extends IBaseConfig {

    /**
     * Registers "JMSType" when the interface initializes, so fromString("JMSType") finds it once
     * this constant has been touched.
     */
    static public ConnectionType JMS_CONNECTION_TYPE = ConnectionType.createConnectionType("JMSType");

    public static class ConnectionType {
        private final String name;

        /**
         * A shared registry with no locking; concurrent createConnectionType calls with the same
         * new name may create two instances.
         */
        private static Map map = new HashMap();

        private ConnectionType(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Returns the existing instance for a known name, so instances of one name are normally
         * identical and can be compared with ==.
         */
        public static ConnectionType createConnectionType(String name) {
            ConnectionType rt = fromString(name);
            if ( rt == null ) {
                rt = new ConnectionType(name);
                map.put(name, rt);
            }
            return rt;
        }

        /**
         * Returns null for names never registered through createConnectionType.
         */
        public static ConnectionType fromString(String name) {
            return (ConnectionType) map.get(name);
        }

    }

    /**
     * Gets connection config type.
     * 
     * @return the connection type
     */
    ConnectionType getConnectionType();    
    
    /**
     * Sets connection config type.
     * 
     * @param connectionType
     */
    void setConnectionType(ConnectionType connectionType);
    
    /**
     * Returns properties of this object as adaptable as the API of a specified class. If no properties of the
     * object can be translated into a property of the specified class, null is returned.
     * 
     * @param adapter
     *        class instance to which you want to adapt
     * @return object that has the adapter's API. Otherwise null.
     */
    Object getAdapter(ConnectionType adapter);

    /**
     * Returns properties of this object as adaptable as the API of a specified class. Here is the equivalent of
     *  if ( connectionType == IConnectionConfig.JMS_CONNECTION_TYPE ) {
     *      return (IJMSConnectionConfig) getAdapter(IConnectionConfig.JMS_CONNECTION_TYPE);
     *   }
     *   else
     *   ...
     * @return object that has the adapter's API. Otherwise null.
     */
    Object getAdapter();
    
    
}

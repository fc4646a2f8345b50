/*
 * Keeps named MessagingBean connections in memory in one shared instance, for use when no
 * container manages them. Connections are added once, looked up by name and dropped by
 * removeConnection.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;

import java.util.HashMap;

public class StandaloneConnectionRegistry implements IConnectionRegistry {

  /**
   * The single shared instance; since the constructor is protected, callers obtain it through
   * getInstance.
   */
  private static final StandaloneConnectionRegistry m_instance = new StandaloneConnectionRegistry();
  /**
   * A plain HashMap with no locking of its own; callers who need thread safety can lock the object
   * returned by getSynchronization, which is this registry.
   */
  private HashMap<String, Object> m_connections = new HashMap<String, Object>();
  
    
    public static StandaloneConnectionRegistry getInstance(){
    	return m_instance;
    }
    
    protected StandaloneConnectionRegistry(){
    }

    
    /**
     * Does nothing, so a released connection stays registered and is still returned by
     * getConnection.
     */
    public void releaseConnection(String connectionName) {
    	//no need to do anything here
    }

    public void removeConnection(String connectionName) {
    	m_connections.remove(connectionName);
    }

    public Object getSynchronization() {
        return this;
    }

    public MessagingBean getConnection(String connectionName) {
        // Returns null when no connection is registered under the name.
        return (MessagingBean)m_connections.get(connectionName);
    }

    public void addConnection(String connectionName, MessagingBean connection)  {
    	// Null connections are ignored. When the name is already present, the first connection is
    	// kept: adding "A" with bean x and then "A" with y leaves x registered, and y is neither
    	// stored nor closed.
    	if(connection!=null){
    		if(!m_connections.containsKey(connectionName)){
    			m_connections.put(connectionName, connection);
    		}else{
    			//connection with same name exist from before - do not update or close it
    		}
    	}
    }

	/**
	 * Always returns null, so callers get no bus endpoint when running standalone.
	 */
	public XQEndpoint createBusEndpoint(String endpointName, String containerTag) throws XQEndpointCreationException {
		return null;
	}
	
}

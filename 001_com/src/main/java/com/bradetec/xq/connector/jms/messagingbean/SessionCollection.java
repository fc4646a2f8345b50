/*
 * Keeps Session objects by name in a HashMap: addSession builds a Session and stores it, and
 * getSession looks one up, returning null for a null or unknown name. closeAllSessions closes each
 * Session and then empties the map.
 */
package com.bradetec.xq.connector.jms.messagingbean;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;

public final class SessionCollection
{
  private final Map<String, Session> session_tbl = new HashMap<String, Session>();

  public Session addSession(Connection connection,
                            Connection restrictedConnection,
                            MessagingBean messagingBean,
                            String sessionName,
                            int nAckMode,
                            boolean bTransacted,
                            int flowToDisk)
                            throws JMSException
  {
    if (messagingBean == null) {
      throw new JMSException("SessionCollection.addSession: connection is null");
    }

    Session session = new Session(sessionName, messagingBean, connection, restrictedConnection, nAckMode, bTransacted, flowToDisk);
    
    // A second session with the same name replaces the earlier entry without closing it.
    session_tbl.put(sessionName, session);

    return session;
  }

  /**
   * Passes reconnect through to each session, so with true the JMS sessions are dropped rather
   * than closed. The map is emptied in both cases.
   */
  public void closeAllSessions(boolean reconnect) {

    for (Session session : session_tbl.values()) {
      session.closeSession(reconnect);
    }
    session_tbl.clear();
  }

  public Session getSession(String sessionName) {
    if (sessionName == null) {
      return null;
    }
        
    return session_tbl.get(sessionName);
  }

  public String toString()
  {
    return "SessionCollection[num sessions=" + session_tbl.size() + "]";
  }      
}

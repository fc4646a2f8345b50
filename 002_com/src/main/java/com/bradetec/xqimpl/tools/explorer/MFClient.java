package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import java.util.Hashtable;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Management client connection that reports container shutdown as status events.
 */
public class MFClient implements NotificationListener {

	private XQStatusEventSupport m_statusEventSupport	= null;

	private JMSConnectorClient m_server = new JMSConnectorClient();

	// Cnxn info to connect to container
	private ConnectionInfo m_info;

	// Listen for notifications from the MF Agent
	private ObjectName m_name;


	MFClient(ConnectionInfo info) throws Exception {
		// so that we can be notified when we are disconnected from the container
		m_server.setFailWhenDisconnected( true );

		// Keep this on-hand for building StatusEvents when we are disconnected from the MF
		m_info = info;

		Hashtable env = new Hashtable();
		env.put("ConnectionURLs", info.getCnxnUrl());
		env.put("DefaultUser", info.getUserName());
		env.put("DefaultPassword", info.getPassword());

		JMSConnectorAddress address = new JMSConnectorAddress(env);
		try {
			m_server.connect(address);

			ObjectName dsName = new ObjectName(
					info.getDomain() + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE");

			// Resolves the real MBean name so the agent name is built on the actual domain.
			ObjectName dsRealName = m_server.getObjectInstance(dsName).getObjectName();

			m_name = new ObjectName(
					dsRealName.getDomain() + ":ID=AGENT");

			// When the MF shutsdown it sends this notification
			// Register for this notification so that the we
			// can be notified when we're disconnected
			m_server.addNotificationListener(
					m_name,
					this,
     			null,
					m_info.toString());
		} catch (Exception e) {
			try {
				m_server.disconnect();
			} catch (Exception ignore) {
				// not connected, or already closed
			}
			// Rethrows with the message only, so the original cause and type are lost.
			throw new Exception(e.getMessage());
		}
	}

	public void disconnect() throws Exception {
		// Disconnect from container
		m_server.disconnect();
		// The client cannot be reused after this, and a second disconnect throws
		// NullPointerException.
		m_server = null;
		m_statusEventSupport = null;
	}

	public void addStatusListener(XQStatusListener listener) {
    if( m_statusEventSupport == null )
    {
      m_statusEventSupport = new XQStatusEventSupport(MFClient.class);
    }

    m_statusEventSupport.addStatusListener(listener);
	}

	public void removeStatusListener(XQStatusListener listener) {
    if( m_statusEventSupport != null )
    {
		  m_statusEventSupport.removeStatusListener(listener);
		}
	}

	private void fireStatusEvent() {
    StatusEvent statusEvent = new StatusEvent( m_info );

    if( m_statusEventSupport != null ) {
      m_statusEventSupport.fireStatusEvent(statusEvent);
    }
	}

	/**
   * NotificationListener (handleNotification) implementation used to handle events from the JMSConnectorProvider
   *
   * @see javax.management.NotificationListener#handleNotification(javax.management.Notification,
   *      java.lang.Object)
   */
  public void handleNotification( Notification notification, Object handback ) {
    // The handback is the ConnectionInfo string set at registration, which filters out
    // notifications from other connections.
    if( m_info.toString().equals(handback) ) {
      // If we're shutting down, deal with it.
      if ("system.state.shutdown".equalsIgnoreCase(notification.getType())) {
        fireStatusEvent();
      }
    }
  }

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		else if (!obj.getClass().equals(getClass())) {
			return false;
		} else {
			// Equality compares only hash codes, that is the ConnectionInfo hashes, so different
			// infos that share a hash count as equal.
			return obj.hashCode() == hashCode();
		}
	}

	public int hashCode() {
		// matches the hashcode of the ConnectionInfo object
		return m_info.hashCode();
	}
}

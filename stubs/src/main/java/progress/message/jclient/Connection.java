// Stand-in for the message broker client's connection interface (progress.message.jclient.Connection):
// a javax.jms connection that names its sessions, tells the broker it reached and reports its
// state to a listener.
package progress.message.jclient;

import javax.jms.JMSException;

public interface Connection extends javax.jms.Connection
{
    int ACTIVE = 0;
    int RECONNECTING = 1;
    int FAILED = 2;
    int CLOSED = 3;

    javax.jms.Session createSession(boolean transacted, int acknowledgeMode, String sessionName) throws JMSException;

    /**
     * @return the URL of the broker this connection is connected to
     */
    String getBrokerURL();

    /**
     * @return the name of the broker this connection is connected to
     */
    String getRoutingNodeName();

    int getConnectionState();

    void setConnectionStateChangeListener(ConnectionStateChangeListener listener);
}

// Stand-in for the message broker client's delivery modes (progress.message.jclient.DeliveryMode):
// the javax.jms modes plus the client's own non-persistent variants. The broker behind the
// stand-in keeps such messages non-persistent (see progress.message.jimpl.MessageProducer).
package progress.message.jclient;

public interface DeliveryMode extends javax.jms.DeliveryMode
{
    /**
     * Non-persistent, and the broker may drop the message when a consumer falls behind.
     */
    int DISCARDABLE = 3;

    /**
     * Non-persistent, but kept by a replicated broker pair.
     */
    int NON_PERSISTENT_REPLICATED = 4;
}

// Stand-in for the message broker client's session interface (progress.message.jclient.Session):
// a javax.jms session that also makes XML and multipart messages, named temporary queues and
// multi-topics, and carries the client's session tuning values.
package progress.message.jclient;

import javax.jms.JMSException;
import javax.jms.TemporaryQueue;

import org.w3c.dom.Document;

public interface Session extends javax.jms.Session
{
    /**
     * Acknowledge mode in which each message is acknowledged by itself.
     */
    int SINGLE_MESSAGE_ACKNOWLEDGE = 1004;

    TemporaryQueue createTemporaryQueue(String customID) throws JMSException;

    XMLMessage createXMLMessage() throws JMSException;

    XMLMessage createXMLMessage(String text) throws JMSException;

    XMLMessage createXMLMessage(Document document) throws JMSException;

    MultipartMessage createMultipartMessage() throws JMSException;

    MultiTopic createMultiTopic() throws JMSException;

    int getTxnBatchSize() throws JMSException;

    boolean getDurableMessageOrder();

    int getFlowToDisk();

    void setFlowToDisk(int numMessages);

    boolean getSplitMultiTopicDelivery();

    String getSessionName();

    int getSendTimeout();
}

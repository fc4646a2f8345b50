// Stand-in for the message broker client's queue receiver (progress.message.jclient.QueueReceiver):
// a javax.jms queue receiver with the client's prefetch settings.
package progress.message.jclient;

import javax.jms.JMSException;

public interface QueueReceiver extends javax.jms.QueueReceiver
{
    void setPrefetchCount(int count) throws JMSException;

    int getPrefetchCount() throws JMSException;

    void setPrefetchThreshold(int threshold) throws JMSException;

    int getPrefetchThreshold() throws JMSException;
}

// Stand-in for the message broker client's message interface (progress.message.jclient.Message):
// a javax.jms message that also hands out its application properties as one map.
package progress.message.jclient;

import java.util.Map;

import javax.jms.JMSException;

public interface Message extends javax.jms.Message
{
    /**
     * @return the application properties of the message, by name (a copy)
     */
    Map<String, Object> getProperties() throws JMSException;
}

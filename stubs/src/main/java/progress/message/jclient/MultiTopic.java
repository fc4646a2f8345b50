// Stand-in for the message broker client's multi-topic (progress.message.jclient.MultiTopic): one
// destination standing for several topics, an ActiveMQ composite topic.
package progress.message.jclient;

import org.apache.activemq.command.ActiveMQTopic;

public class MultiTopic extends ActiveMQTopic
{
    public MultiTopic()
    {
    }
}

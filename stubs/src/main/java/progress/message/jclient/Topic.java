// Stand-in for the message broker client's topic (progress.message.jclient.Topic): a topic by name,
// an ActiveMQ topic destination, so it can be stored in JNDI and handed to the broker as it is.
package progress.message.jclient;

import org.apache.activemq.command.ActiveMQTopic;

public class Topic extends ActiveMQTopic
{
    public Topic()
    {
    }

    public Topic(String name)
    {
        super(name);
    }
}

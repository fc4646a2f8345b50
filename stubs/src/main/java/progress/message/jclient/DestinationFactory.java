// Stand-in for the message broker client's destination factory
// (progress.message.jclient.DestinationFactory): makes queues and topics by name without a session.
package progress.message.jclient;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;

public final class DestinationFactory
{
    private DestinationFactory()
    {
    }

    public static javax.jms.Queue createQueue(String name) throws JMSException
    {
        checkName(name);
        return new Queue(name);
    }

    public static javax.jms.Topic createTopic(String name) throws JMSException
    {
        checkName(name);
        return new Topic(name);
    }

    private static void checkName(String name) throws JMSException
    {
        if (name == null || name.trim().length() == 0)
        {
            throw new InvalidDestinationException("Destination name is empty");
        }
    }
}

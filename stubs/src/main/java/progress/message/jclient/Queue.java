// Stand-in for the message broker client's queue (progress.message.jclient.Queue): a queue by name,
// an ActiveMQ queue destination, so it can be stored in JNDI and handed to the broker as it is.
package progress.message.jclient;

import org.apache.activemq.command.ActiveMQQueue;

public class Queue extends ActiveMQQueue
{
    public Queue()
    {
    }

    public Queue(String name)
    {
        super(name);
    }
}

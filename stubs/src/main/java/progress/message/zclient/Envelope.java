// Stand-in for the message broker client's message envelope (progress.message.zclient.Envelope):
// the message as the broker carries it, here an ActiveMQ message.
package progress.message.zclient;

import org.apache.activemq.command.ActiveMQMessage;

public class Envelope
{
    private final ActiveMQMessage m_message;

    public Envelope(ActiveMQMessage message)
    {
        m_message = message;
    }

    public Mgram getMgram()
    {
        return new Mgram(m_message);
    }
}

// Stand-in for the message broker client's XML message implementation
// (progress.message.jimpl.xmessage.XMLMessage): a text message whose text is an XML document. It
// travels as an ActiveMQ text message marked as XML (see progress.message.jimpl.Message).
package progress.message.jimpl.xmessage;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.command.ActiveMQTextMessage;

import progress.message.jimpl.TextMessage;

public class XMLMessage extends TextMessage implements progress.message.jclient.XMLMessage
{
    public XMLMessage()
    {
        super();
    }

    public XMLMessage(ActiveMQTextMessage delegate)
    {
        super(delegate);
    }

    public ActiveMQMessage brokerMessage() throws JMSException
    {
        markType(TYPE_XML);
        return m_delegate;
    }
}

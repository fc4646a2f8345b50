// Stand-in for the message broker client's text message implementation (progress.message.jimpl.TextMessage): stands
// on an ActiveMQ text message (see progress.message.jimpl.Message).
package progress.message.jimpl;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQTextMessage;

public class TextMessage extends Message implements javax.jms.TextMessage
{
    public TextMessage()
    {
        this(new ActiveMQTextMessage());
    }

    protected TextMessage(ActiveMQTextMessage delegate)
    {
        super(delegate);
    }

    private ActiveMQTextMessage body()
    {
        return (ActiveMQTextMessage) m_delegate;
    }

    public void setText(String text) throws JMSException
    {
        body().setText(text);
    }

    public String getText() throws JMSException
    {
        return body().getText();
    }
}

// Stand-in for the message broker client's object message implementation (progress.message.jimpl.ObjectMessage): stands
// on an ActiveMQ object message (see progress.message.jimpl.Message).
package progress.message.jimpl;

import java.io.Serializable;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQObjectMessage;

public class ObjectMessage extends Message implements javax.jms.ObjectMessage
{
    public ObjectMessage()
    {
        this(new ActiveMQObjectMessage());
    }

    protected ObjectMessage(ActiveMQObjectMessage delegate)
    {
        super(delegate);
    }

    private ActiveMQObjectMessage body()
    {
        return (ActiveMQObjectMessage) m_delegate;
    }

    public void setObject(Serializable object) throws JMSException
    {
        body().setObject(object);
    }

    public Serializable getObject() throws JMSException
    {
        return body().getObject();
    }
}

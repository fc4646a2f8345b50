// Stand-in for the message broker client's message implementation (progress.message.jimpl.Message).
// Each message stands on an ActiveMQ message of the matching kind, which holds its headers,
// properties and body; the client's sessions hand that ActiveMQ message to the broker and wrap each
// message they receive back into the class of its kind (wrap). XML and multipart messages travel as
// ActiveMQ text and bytes messages, marked by the property TYPE_PROPERTY, which is removed again on
// receipt.
package progress.message.jimpl;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.command.ActiveMQObjectMessage;
import org.apache.activemq.command.ActiveMQStreamMessage;
import org.apache.activemq.command.ActiveMQTextMessage;

import progress.message.zclient.Envelope;

public class Message implements progress.message.jclient.Message
{
    /**
     * Property that marks, on the broker, an ActiveMQ message carrying an XML or multipart message.
     */
    protected static final String TYPE_PROPERTY = "JMS_Stub_messageType";
    protected static final String TYPE_XML = "xml";
    protected static final String TYPE_MULTIPART = "multipart";

    protected final ActiveMQMessage m_delegate;

    public Message()
    {
        this(new ActiveMQMessage());
    }

    protected Message(ActiveMQMessage delegate)
    {
        m_delegate = delegate;
    }

    /**
     * Wraps a message the broker delivered into the client class of its kind; a message that is
     * not an ActiveMQ message, or is wrapped already, comes back as it is.
     */
    public static javax.jms.Message wrap(javax.jms.Message message) throws JMSException
    {
        if (!(message instanceof ActiveMQMessage))
        {
            return message;
        }
        ActiveMQMessage amq = (ActiveMQMessage) message;
        Object type;
        try
        {
            type = amq.getProperty(TYPE_PROPERTY);
            if (type != null)
            {
                amq.removeProperty(TYPE_PROPERTY);
            }
        }
        catch (IOException e)
        {
            throw toJMSException(e);
        }
        if (amq instanceof ActiveMQTextMessage)
        {
            if (TYPE_XML.equals(type))
            {
                return new progress.message.jimpl.xmessage.XMLMessage((ActiveMQTextMessage) amq);
            }
            return new TextMessage((ActiveMQTextMessage) amq);
        }
        if (amq instanceof ActiveMQBytesMessage)
        {
            if (TYPE_MULTIPART.equals(type))
            {
                return new progress.message.jimpl.xmessage.MultipartMessage((ActiveMQBytesMessage) amq);
            }
            return new BytesMessage((ActiveMQBytesMessage) amq);
        }
        if (amq instanceof ActiveMQMapMessage)
        {
            return new MapMessage((ActiveMQMapMessage) amq);
        }
        if (amq instanceof ActiveMQObjectMessage)
        {
            return new ObjectMessage((ActiveMQObjectMessage) amq);
        }
        if (amq instanceof ActiveMQStreamMessage)
        {
            return new StreamMessage((ActiveMQStreamMessage) amq);
        }
        return new Message(amq);
    }

    /**
     * @return the message to hand to the broker for the given one
     */
    public static javax.jms.Message unwrap(javax.jms.Message message) throws JMSException
    {
        return message instanceof Message ? ((Message) message).brokerMessage() : message;
    }

    /**
     * @return the ActiveMQ message that carries this message, its body brought up to date
     */
    public ActiveMQMessage brokerMessage() throws JMSException
    {
        return m_delegate;
    }

    /**
     * Sets the kind mark on the carrying message, whether or not its properties are read-only.
     */
    protected void markType(String type) throws JMSException
    {
        try
        {
            m_delegate.setProperty(TYPE_PROPERTY, type);
        }
        catch (IOException e)
        {
            throw toJMSException(e);
        }
    }

    protected static JMSException toJMSException(Exception e)
    {
        JMSException je = new JMSException(e.getMessage());
        je.setLinkedException(e);
        je.initCause(e);
        return je;
    }

    public Map<String, Object> getProperties() throws JMSException
    {
        try
        {
            Map<String, Object> props = new HashMap<String, Object>();
            // as getObjectProperty gives them: a string that came over a tcp:// broker is text again
            for (String name : m_delegate.getProperties().keySet())
                props.put(name, m_delegate.getObjectProperty(name));
            props.remove(TYPE_PROPERTY);
            return props;
        }
        catch (IOException e)
        {
            throw toJMSException(e);
        }
    }

    public void setPropertiesReadOnly(boolean readOnly) throws JMSException
    {
        m_delegate.setReadOnlyProperties(readOnly);
    }

    public void setBodyReadOnly(boolean readOnly) throws JMSException
    {
        m_delegate.setReadOnlyBody(readOnly);
    }

    /**
     * @return a copy of this message, of the same kind, that can be changed on its own
     */
    public Object protectedClone()
    {
        try
        {
            return wrap((ActiveMQMessage) brokerMessage().copy());
        }
        catch (JMSException e)
        {
            throw new IllegalStateException("Cannot copy message: " + e.getMessage(), e);
        }
    }

    /**
     * @return the envelope of the message as the broker carries it
     */
    public Envelope getEnvelope()
    {
        try
        {
            return new Envelope(brokerMessage());
        }
        catch (JMSException e)
        {
            throw new IllegalStateException("Cannot read message: " + e.getMessage(), e);
        }
    }

    public <T> T getBody(Class<T> c) throws JMSException
    {
        return m_delegate.getBody(c);
    }

    public boolean isBodyAssignableTo(Class c) throws JMSException
    {
        return m_delegate.isBodyAssignableTo(c);
    }

    public String toString()
    {
        return getClass().getSimpleName() + "[" + m_delegate + "]";
    }

    public String getJMSMessageID() throws JMSException
    {
        return m_delegate.getJMSMessageID();
    }

    public void setJMSMessageID(String arg0) throws JMSException
    {
        m_delegate.setJMSMessageID(arg0);
    }

    public long getJMSTimestamp() throws JMSException
    {
        return m_delegate.getJMSTimestamp();
    }

    public void setJMSTimestamp(long arg0) throws JMSException
    {
        m_delegate.setJMSTimestamp(arg0);
    }

    public byte[] getJMSCorrelationIDAsBytes() throws JMSException
    {
        return m_delegate.getJMSCorrelationIDAsBytes();
    }

    public void setJMSCorrelationIDAsBytes(byte[] arg0) throws JMSException
    {
        m_delegate.setJMSCorrelationIDAsBytes(arg0);
    }

    public void setJMSCorrelationID(String arg0) throws JMSException
    {
        m_delegate.setJMSCorrelationID(arg0);
    }

    public String getJMSCorrelationID() throws JMSException
    {
        return m_delegate.getJMSCorrelationID();
    }

    public Destination getJMSReplyTo() throws JMSException
    {
        return m_delegate.getJMSReplyTo();
    }

    public void setJMSReplyTo(Destination arg0) throws JMSException
    {
        m_delegate.setJMSReplyTo(arg0);
    }

    public Destination getJMSDestination() throws JMSException
    {
        return m_delegate.getJMSDestination();
    }

    public void setJMSDestination(Destination arg0) throws JMSException
    {
        m_delegate.setJMSDestination(arg0);
    }

    public int getJMSDeliveryMode() throws JMSException
    {
        return m_delegate.getJMSDeliveryMode();
    }

    public void setJMSDeliveryMode(int arg0) throws JMSException
    {
        m_delegate.setJMSDeliveryMode(arg0);
    }

    public boolean getJMSRedelivered() throws JMSException
    {
        return m_delegate.getJMSRedelivered();
    }

    public void setJMSRedelivered(boolean arg0) throws JMSException
    {
        m_delegate.setJMSRedelivered(arg0);
    }

    public String getJMSType() throws JMSException
    {
        return m_delegate.getJMSType();
    }

    public void setJMSType(String arg0) throws JMSException
    {
        m_delegate.setJMSType(arg0);
    }

    public long getJMSExpiration() throws JMSException
    {
        return m_delegate.getJMSExpiration();
    }

    public void setJMSExpiration(long arg0) throws JMSException
    {
        m_delegate.setJMSExpiration(arg0);
    }

    public long getJMSDeliveryTime() throws JMSException
    {
        return m_delegate.getJMSDeliveryTime();
    }

    public void setJMSDeliveryTime(long arg0) throws JMSException
    {
        m_delegate.setJMSDeliveryTime(arg0);
    }

    public int getJMSPriority() throws JMSException
    {
        return m_delegate.getJMSPriority();
    }

    public void setJMSPriority(int arg0) throws JMSException
    {
        m_delegate.setJMSPriority(arg0);
    }

    public void clearProperties() throws JMSException
    {
        m_delegate.clearProperties();
    }

    public boolean propertyExists(String arg0) throws JMSException
    {
        return m_delegate.propertyExists(arg0);
    }

    public boolean getBooleanProperty(String arg0) throws JMSException
    {
        return m_delegate.getBooleanProperty(arg0);
    }

    public byte getByteProperty(String arg0) throws JMSException
    {
        return m_delegate.getByteProperty(arg0);
    }

    public short getShortProperty(String arg0) throws JMSException
    {
        return m_delegate.getShortProperty(arg0);
    }

    public int getIntProperty(String arg0) throws JMSException
    {
        return m_delegate.getIntProperty(arg0);
    }

    public long getLongProperty(String arg0) throws JMSException
    {
        return m_delegate.getLongProperty(arg0);
    }

    public float getFloatProperty(String arg0) throws JMSException
    {
        return m_delegate.getFloatProperty(arg0);
    }

    public double getDoubleProperty(String arg0) throws JMSException
    {
        return m_delegate.getDoubleProperty(arg0);
    }

    public String getStringProperty(String arg0) throws JMSException
    {
        return m_delegate.getStringProperty(arg0);
    }

    public Object getObjectProperty(String arg0) throws JMSException
    {
        return m_delegate.getObjectProperty(arg0);
    }

    public Enumeration getPropertyNames() throws JMSException
    {
        List<Object> names = Collections.list(m_delegate.getPropertyNames());
        names.remove(TYPE_PROPERTY);
        return Collections.enumeration(names);
    }

    public void setBooleanProperty(String arg0, boolean arg1) throws JMSException
    {
        m_delegate.setBooleanProperty(arg0, arg1);
    }

    public void setByteProperty(String arg0, byte arg1) throws JMSException
    {
        m_delegate.setByteProperty(arg0, arg1);
    }

    public void setShortProperty(String arg0, short arg1) throws JMSException
    {
        m_delegate.setShortProperty(arg0, arg1);
    }

    public void setIntProperty(String arg0, int arg1) throws JMSException
    {
        m_delegate.setIntProperty(arg0, arg1);
    }

    public void setLongProperty(String arg0, long arg1) throws JMSException
    {
        m_delegate.setLongProperty(arg0, arg1);
    }

    public void setFloatProperty(String arg0, float arg1) throws JMSException
    {
        m_delegate.setFloatProperty(arg0, arg1);
    }

    public void setDoubleProperty(String arg0, double arg1) throws JMSException
    {
        m_delegate.setDoubleProperty(arg0, arg1);
    }

    public void setStringProperty(String arg0, String arg1) throws JMSException
    {
        m_delegate.setStringProperty(arg0, arg1);
    }

    public void setObjectProperty(String arg0, Object arg1) throws JMSException
    {
        m_delegate.setObjectProperty(arg0, arg1);
    }

    public void acknowledge() throws JMSException
    {
        m_delegate.acknowledge();
    }

    public void clearBody() throws JMSException
    {
        m_delegate.clearBody();
    }
}

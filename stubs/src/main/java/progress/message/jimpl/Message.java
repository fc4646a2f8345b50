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
            // the property values as the JMS API gives them (a message from a tcp connection holds its
            // strings in ActiveMQ's wire form)
            Map<String, Object> props = new HashMap<String, Object>();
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

    public void setJMSMessageID(String id) throws JMSException
    {
        m_delegate.setJMSMessageID(id);
    }

    public long getJMSTimestamp() throws JMSException
    {
        return m_delegate.getJMSTimestamp();
    }

    public void setJMSTimestamp(long timestamp) throws JMSException
    {
        m_delegate.setJMSTimestamp(timestamp);
    }

    public byte[] getJMSCorrelationIDAsBytes() throws JMSException
    {
        return m_delegate.getJMSCorrelationIDAsBytes();
    }

    public void setJMSCorrelationIDAsBytes(byte[] correlationID) throws JMSException
    {
        m_delegate.setJMSCorrelationIDAsBytes(correlationID);
    }

    public void setJMSCorrelationID(String correlationID) throws JMSException
    {
        m_delegate.setJMSCorrelationID(correlationID);
    }

    public String getJMSCorrelationID() throws JMSException
    {
        return m_delegate.getJMSCorrelationID();
    }

    public Destination getJMSReplyTo() throws JMSException
    {
        return m_delegate.getJMSReplyTo();
    }

    public void setJMSReplyTo(Destination replyTo) throws JMSException
    {
        m_delegate.setJMSReplyTo(replyTo);
    }

    public Destination getJMSDestination() throws JMSException
    {
        return m_delegate.getJMSDestination();
    }

    public void setJMSDestination(Destination destination) throws JMSException
    {
        m_delegate.setJMSDestination(destination);
    }

    public int getJMSDeliveryMode() throws JMSException
    {
        return m_delegate.getJMSDeliveryMode();
    }

    public void setJMSDeliveryMode(int deliveryMode) throws JMSException
    {
        m_delegate.setJMSDeliveryMode(deliveryMode);
    }

    public boolean getJMSRedelivered() throws JMSException
    {
        return m_delegate.getJMSRedelivered();
    }

    public void setJMSRedelivered(boolean redelivered) throws JMSException
    {
        m_delegate.setJMSRedelivered(redelivered);
    }

    public String getJMSType() throws JMSException
    {
        return m_delegate.getJMSType();
    }

    public void setJMSType(String type) throws JMSException
    {
        m_delegate.setJMSType(type);
    }

    public long getJMSExpiration() throws JMSException
    {
        return m_delegate.getJMSExpiration();
    }

    public void setJMSExpiration(long expiration) throws JMSException
    {
        m_delegate.setJMSExpiration(expiration);
    }

    public long getJMSDeliveryTime() throws JMSException
    {
        return m_delegate.getJMSDeliveryTime();
    }

    public void setJMSDeliveryTime(long deliveryTime) throws JMSException
    {
        m_delegate.setJMSDeliveryTime(deliveryTime);
    }

    public int getJMSPriority() throws JMSException
    {
        return m_delegate.getJMSPriority();
    }

    public void setJMSPriority(int priority) throws JMSException
    {
        m_delegate.setJMSPriority(priority);
    }

    public void clearProperties() throws JMSException
    {
        m_delegate.clearProperties();
    }

    public boolean propertyExists(String name) throws JMSException
    {
        return m_delegate.propertyExists(name);
    }

    public boolean getBooleanProperty(String name) throws JMSException
    {
        return m_delegate.getBooleanProperty(name);
    }

    public byte getByteProperty(String name) throws JMSException
    {
        return m_delegate.getByteProperty(name);
    }

    public short getShortProperty(String name) throws JMSException
    {
        return m_delegate.getShortProperty(name);
    }

    public int getIntProperty(String name) throws JMSException
    {
        return m_delegate.getIntProperty(name);
    }

    public long getLongProperty(String name) throws JMSException
    {
        return m_delegate.getLongProperty(name);
    }

    public float getFloatProperty(String name) throws JMSException
    {
        return m_delegate.getFloatProperty(name);
    }

    public double getDoubleProperty(String name) throws JMSException
    {
        return m_delegate.getDoubleProperty(name);
    }

    public String getStringProperty(String name) throws JMSException
    {
        return m_delegate.getStringProperty(name);
    }

    public Object getObjectProperty(String name) throws JMSException
    {
        return m_delegate.getObjectProperty(name);
    }

    public Enumeration getPropertyNames() throws JMSException
    {
        List<Object> names = Collections.list(m_delegate.getPropertyNames());
        names.remove(TYPE_PROPERTY);
        return Collections.enumeration(names);
    }

    public void setBooleanProperty(String name, boolean value) throws JMSException
    {
        m_delegate.setBooleanProperty(name, value);
    }

    public void setByteProperty(String name, byte value) throws JMSException
    {
        m_delegate.setByteProperty(name, value);
    }

    public void setShortProperty(String name, short value) throws JMSException
    {
        m_delegate.setShortProperty(name, value);
    }

    public void setIntProperty(String name, int value) throws JMSException
    {
        m_delegate.setIntProperty(name, value);
    }

    public void setLongProperty(String name, long value) throws JMSException
    {
        m_delegate.setLongProperty(name, value);
    }

    public void setFloatProperty(String name, float value) throws JMSException
    {
        m_delegate.setFloatProperty(name, value);
    }

    public void setDoubleProperty(String name, double value) throws JMSException
    {
        m_delegate.setDoubleProperty(name, value);
    }

    public void setStringProperty(String name, String value) throws JMSException
    {
        m_delegate.setStringProperty(name, value);
    }

    public void setObjectProperty(String name, Object value) throws JMSException
    {
        m_delegate.setObjectProperty(name, value);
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

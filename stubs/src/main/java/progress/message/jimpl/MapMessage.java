// Stand-in for the message broker client's map message implementation (progress.message.jimpl.MapMessage): stands
// on an ActiveMQ map message (see progress.message.jimpl.Message).
package progress.message.jimpl;

import java.util.Enumeration;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQMapMessage;

public class MapMessage extends Message implements javax.jms.MapMessage
{
    public MapMessage()
    {
        this(new ActiveMQMapMessage());
    }

    protected MapMessage(ActiveMQMapMessage delegate)
    {
        super(delegate);
    }

    private ActiveMQMapMessage body()
    {
        return (ActiveMQMapMessage) m_delegate;
    }

    public boolean getBoolean(String name) throws JMSException
    {
        return body().getBoolean(name);
    }

    public byte getByte(String name) throws JMSException
    {
        return body().getByte(name);
    }

    public short getShort(String name) throws JMSException
    {
        return body().getShort(name);
    }

    public char getChar(String name) throws JMSException
    {
        return body().getChar(name);
    }

    public int getInt(String name) throws JMSException
    {
        return body().getInt(name);
    }

    public long getLong(String name) throws JMSException
    {
        return body().getLong(name);
    }

    public float getFloat(String name) throws JMSException
    {
        return body().getFloat(name);
    }

    public double getDouble(String name) throws JMSException
    {
        return body().getDouble(name);
    }

    public String getString(String name) throws JMSException
    {
        return body().getString(name);
    }

    public byte[] getBytes(String name) throws JMSException
    {
        return body().getBytes(name);
    }

    public Object getObject(String name) throws JMSException
    {
        return body().getObject(name);
    }

    public Enumeration getMapNames() throws JMSException
    {
        return body().getMapNames();
    }

    public void setBoolean(String name, boolean value) throws JMSException
    {
        body().setBoolean(name, value);
    }

    public void setByte(String name, byte value) throws JMSException
    {
        body().setByte(name, value);
    }

    public void setShort(String name, short value) throws JMSException
    {
        body().setShort(name, value);
    }

    public void setChar(String name, char value) throws JMSException
    {
        body().setChar(name, value);
    }

    public void setInt(String name, int value) throws JMSException
    {
        body().setInt(name, value);
    }

    public void setLong(String name, long value) throws JMSException
    {
        body().setLong(name, value);
    }

    public void setFloat(String name, float value) throws JMSException
    {
        body().setFloat(name, value);
    }

    public void setDouble(String name, double value) throws JMSException
    {
        body().setDouble(name, value);
    }

    public void setString(String name, String value) throws JMSException
    {
        body().setString(name, value);
    }

    public void setBytes(String name, byte[] value) throws JMSException
    {
        body().setBytes(name, value);
    }

    public void setBytes(String name, byte[] value, int offset, int length) throws JMSException
    {
        body().setBytes(name, value, offset, length);
    }

    public void setObject(String name, Object value) throws JMSException
    {
        body().setObject(name, value);
    }

    public boolean itemExists(String name) throws JMSException
    {
        return body().itemExists(name);
    }
}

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

    public boolean getBoolean(String arg0) throws JMSException
    {
        return body().getBoolean(arg0);
    }

    public byte getByte(String arg0) throws JMSException
    {
        return body().getByte(arg0);
    }

    public short getShort(String arg0) throws JMSException
    {
        return body().getShort(arg0);
    }

    public char getChar(String arg0) throws JMSException
    {
        return body().getChar(arg0);
    }

    public int getInt(String arg0) throws JMSException
    {
        return body().getInt(arg0);
    }

    public long getLong(String arg0) throws JMSException
    {
        return body().getLong(arg0);
    }

    public float getFloat(String arg0) throws JMSException
    {
        return body().getFloat(arg0);
    }

    public double getDouble(String arg0) throws JMSException
    {
        return body().getDouble(arg0);
    }

    public String getString(String arg0) throws JMSException
    {
        return body().getString(arg0);
    }

    public byte[] getBytes(String arg0) throws JMSException
    {
        return body().getBytes(arg0);
    }

    public Object getObject(String arg0) throws JMSException
    {
        return body().getObject(arg0);
    }

    public Enumeration getMapNames() throws JMSException
    {
        return body().getMapNames();
    }

    public void setBoolean(String arg0, boolean arg1) throws JMSException
    {
        body().setBoolean(arg0, arg1);
    }

    public void setByte(String arg0, byte arg1) throws JMSException
    {
        body().setByte(arg0, arg1);
    }

    public void setShort(String arg0, short arg1) throws JMSException
    {
        body().setShort(arg0, arg1);
    }

    public void setChar(String arg0, char arg1) throws JMSException
    {
        body().setChar(arg0, arg1);
    }

    public void setInt(String arg0, int arg1) throws JMSException
    {
        body().setInt(arg0, arg1);
    }

    public void setLong(String arg0, long arg1) throws JMSException
    {
        body().setLong(arg0, arg1);
    }

    public void setFloat(String arg0, float arg1) throws JMSException
    {
        body().setFloat(arg0, arg1);
    }

    public void setDouble(String arg0, double arg1) throws JMSException
    {
        body().setDouble(arg0, arg1);
    }

    public void setString(String arg0, String arg1) throws JMSException
    {
        body().setString(arg0, arg1);
    }

    public void setBytes(String arg0, byte[] arg1) throws JMSException
    {
        body().setBytes(arg0, arg1);
    }

    public void setBytes(String arg0, byte[] arg1, int arg2, int arg3) throws JMSException
    {
        body().setBytes(arg0, arg1, arg2, arg3);
    }

    public void setObject(String arg0, Object arg1) throws JMSException
    {
        body().setObject(arg0, arg1);
    }

    public boolean itemExists(String arg0) throws JMSException
    {
        return body().itemExists(arg0);
    }
}

// Stand-in for the message broker client's stream message implementation (progress.message.jimpl.StreamMessage): stands
// on an ActiveMQ stream message (see progress.message.jimpl.Message).
package progress.message.jimpl;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQStreamMessage;

public class StreamMessage extends Message implements javax.jms.StreamMessage
{
    public StreamMessage()
    {
        this(new ActiveMQStreamMessage());
    }

    protected StreamMessage(ActiveMQStreamMessage delegate)
    {
        super(delegate);
    }

    private ActiveMQStreamMessage body()
    {
        return (ActiveMQStreamMessage) m_delegate;
    }

    public boolean readBoolean() throws JMSException
    {
        return body().readBoolean();
    }

    public byte readByte() throws JMSException
    {
        return body().readByte();
    }

    public short readShort() throws JMSException
    {
        return body().readShort();
    }

    public char readChar() throws JMSException
    {
        return body().readChar();
    }

    public int readInt() throws JMSException
    {
        return body().readInt();
    }

    public long readLong() throws JMSException
    {
        return body().readLong();
    }

    public float readFloat() throws JMSException
    {
        return body().readFloat();
    }

    public double readDouble() throws JMSException
    {
        return body().readDouble();
    }

    public String readString() throws JMSException
    {
        return body().readString();
    }

    public int readBytes(byte[] arg0) throws JMSException
    {
        return body().readBytes(arg0);
    }

    public Object readObject() throws JMSException
    {
        return body().readObject();
    }

    public void writeBoolean(boolean arg0) throws JMSException
    {
        body().writeBoolean(arg0);
    }

    public void writeByte(byte arg0) throws JMSException
    {
        body().writeByte(arg0);
    }

    public void writeShort(short arg0) throws JMSException
    {
        body().writeShort(arg0);
    }

    public void writeChar(char arg0) throws JMSException
    {
        body().writeChar(arg0);
    }

    public void writeInt(int arg0) throws JMSException
    {
        body().writeInt(arg0);
    }

    public void writeLong(long arg0) throws JMSException
    {
        body().writeLong(arg0);
    }

    public void writeFloat(float arg0) throws JMSException
    {
        body().writeFloat(arg0);
    }

    public void writeDouble(double arg0) throws JMSException
    {
        body().writeDouble(arg0);
    }

    public void writeString(String arg0) throws JMSException
    {
        body().writeString(arg0);
    }

    public void writeBytes(byte[] arg0) throws JMSException
    {
        body().writeBytes(arg0);
    }

    public void writeBytes(byte[] arg0, int arg1, int arg2) throws JMSException
    {
        body().writeBytes(arg0, arg1, arg2);
    }

    public void writeObject(Object arg0) throws JMSException
    {
        body().writeObject(arg0);
    }

    public void reset() throws JMSException
    {
        body().reset();
    }
}

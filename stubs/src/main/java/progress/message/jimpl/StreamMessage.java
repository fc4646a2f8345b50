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

    public int readBytes(byte[] value) throws JMSException
    {
        return body().readBytes(value);
    }

    public Object readObject() throws JMSException
    {
        return body().readObject();
    }

    public void writeBoolean(boolean value) throws JMSException
    {
        body().writeBoolean(value);
    }

    public void writeByte(byte value) throws JMSException
    {
        body().writeByte(value);
    }

    public void writeShort(short value) throws JMSException
    {
        body().writeShort(value);
    }

    public void writeChar(char value) throws JMSException
    {
        body().writeChar(value);
    }

    public void writeInt(int value) throws JMSException
    {
        body().writeInt(value);
    }

    public void writeLong(long value) throws JMSException
    {
        body().writeLong(value);
    }

    public void writeFloat(float value) throws JMSException
    {
        body().writeFloat(value);
    }

    public void writeDouble(double value) throws JMSException
    {
        body().writeDouble(value);
    }

    public void writeString(String value) throws JMSException
    {
        body().writeString(value);
    }

    public void writeBytes(byte[] value) throws JMSException
    {
        body().writeBytes(value);
    }

    public void writeBytes(byte[] value, int offset, int length) throws JMSException
    {
        body().writeBytes(value, offset, length);
    }

    public void writeObject(Object value) throws JMSException
    {
        body().writeObject(value);
    }

    public void reset() throws JMSException
    {
        body().reset();
    }
}

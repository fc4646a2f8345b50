// Stand-in for the message broker client's bytes message implementation (progress.message.jimpl.BytesMessage): stands
// on an ActiveMQ bytes message (see progress.message.jimpl.Message).
package progress.message.jimpl;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQBytesMessage;

public class BytesMessage extends Message implements javax.jms.BytesMessage
{
    public BytesMessage()
    {
        this(new ActiveMQBytesMessage());
    }

    protected BytesMessage(ActiveMQBytesMessage delegate)
    {
        super(delegate);
    }

    private ActiveMQBytesMessage body()
    {
        return (ActiveMQBytesMessage) m_delegate;
    }

    /**
     * @return the length of the body in bytes
     */
    public int getBodySize() throws JMSException
    {
        return (int) body().getBodyLength();
    }

    public long getBodyLength() throws JMSException
    {
        return body().getBodyLength();
    }

    public boolean readBoolean() throws JMSException
    {
        return body().readBoolean();
    }

    public byte readByte() throws JMSException
    {
        return body().readByte();
    }

    public int readUnsignedByte() throws JMSException
    {
        return body().readUnsignedByte();
    }

    public short readShort() throws JMSException
    {
        return body().readShort();
    }

    public int readUnsignedShort() throws JMSException
    {
        return body().readUnsignedShort();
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

    public String readUTF() throws JMSException
    {
        return body().readUTF();
    }

    public int readBytes(byte[] value) throws JMSException
    {
        return body().readBytes(value);
    }

    public int readBytes(byte[] value, int length) throws JMSException
    {
        return body().readBytes(value, length);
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

    public void writeUTF(String value) throws JMSException
    {
        body().writeUTF(value);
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

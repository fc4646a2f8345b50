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

    public int readBytes(byte[] arg0) throws JMSException
    {
        return body().readBytes(arg0);
    }

    public int readBytes(byte[] arg0, int arg1) throws JMSException
    {
        return body().readBytes(arg0, arg1);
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

    public void writeUTF(String arg0) throws JMSException
    {
        body().writeUTF(arg0);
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

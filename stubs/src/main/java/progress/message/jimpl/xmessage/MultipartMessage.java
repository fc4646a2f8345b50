// Stand-in for the message broker client's multipart message implementation
// (progress.message.jimpl.xmessage.MultipartMessage): a message whose body is an ordered list of
// parts, each with its header fields and a content of bytes, text or a whole message. On the broker
// it travels as an ActiveMQ bytes message marked as multipart, whose body holds the parts: their
// count, then for each part its header fields (name and value) and its content, tagged by kind; a
// message content is held in ActiveMQ's own wire format.
package progress.message.jimpl.xmessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.MessageNotWriteableException;

import org.apache.activemq.ActiveMQMessageTransformation;
import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.openwire.OpenWireFormat;
import org.apache.activemq.util.ByteSequence;

import progress.message.jclient.Header;
import progress.message.jclient.Part;
import progress.message.jimpl.Message;

public class MultipartMessage extends Message implements progress.message.jclient.MultipartMessage
{
    private static final byte KIND_BYTES = 0;
    private static final byte KIND_TEXT = 1;
    private static final byte KIND_MESSAGE = 2;

    private static final OpenWireFormat s_wireFormat = new OpenWireFormat();

    private final List<Part> m_parts = new ArrayList<Part>();

    public MultipartMessage()
    {
        super(new ActiveMQBytesMessage());
    }

    /**
     * Reads the parts of a multipart message as the broker delivered it.
     */
    public MultipartMessage(ActiveMQBytesMessage delegate) throws JMSException
    {
        super(delegate);
        try
        {
            boolean readOnly = delegate.isReadOnlyBody();
            delegate.reset();
            byte[] body = new byte[(int) delegate.getBodyLength()];
            delegate.readBytes(body);
            delegate.setReadOnlyBody(readOnly);
            decode(new DataInputStream(new ByteArrayInputStream(body)));
        }
        catch (IOException e)
        {
            throw toJMSException(e);
        }
    }

    public Part createPart(Object content, String contentType) throws JMSException
    {
        return new Part(content, contentType);
    }

    public Part createMessagePart(javax.jms.Message message) throws JMSException
    {
        return new Part(message, message.getStringProperty(Header.CONTENT_TYPE));
    }

    public void addPart(Part part) throws JMSException
    {
        if (isReadOnly())
        {
            throw new MessageNotWriteableException("Message is read-only");
        }
        m_parts.add(part);
    }

    public int getPartCount()
    {
        return m_parts.size();
    }

    public Part getPart(int index) throws JMSException
    {
        if (index < 0 || index >= m_parts.size())
        {
            throw new JMSException("No part at index " + index + " (" + m_parts.size() + " parts)");
        }
        return m_parts.get(index);
    }

    public boolean isMessagePart(int index) throws JMSException
    {
        return getPart(index).getContent() instanceof javax.jms.Message;
    }

    public javax.jms.Message getMessageFromPart(int index) throws JMSException
    {
        Object content = getPart(index).getContent();
        if (!(content instanceof javax.jms.Message))
        {
            throw new JMSException("Part " + index + " holds no message");
        }
        return (javax.jms.Message) content;
    }

    public boolean isReadOnly()
    {
        return m_delegate.isReadOnlyBody();
    }

    public void clearReadOnly() throws JMSException
    {
        m_delegate.setReadOnlyBody(false);
        m_delegate.setReadOnlyProperties(false);
    }

    public void clearBody() throws JMSException
    {
        m_delegate.clearBody();
        m_parts.clear();
    }

    public ActiveMQMessage brokerMessage() throws JMSException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            encode(new DataOutputStream(bytes));
            boolean readOnly = m_delegate.isReadOnlyBody();
            m_delegate.clearBody();
            m_delegate.setContent(new ByteSequence(bytes.toByteArray()));
            m_delegate.setReadOnlyBody(readOnly);
        }
        catch (IOException e)
        {
            throw toJMSException(e);
        }
        markType(TYPE_MULTIPART);
        return m_delegate;
    }

    private void encode(DataOutputStream out) throws IOException, JMSException
    {
        out.writeInt(m_parts.size());
        for (Part part : m_parts)
        {
            Header header = part.getHeader();
            List<String> names = new ArrayList<String>();
            for (Enumeration<String> e = header.getHeaderFieldNames(); e.hasMoreElements();)
            {
                names.add(e.nextElement());
            }
            out.writeInt(names.size());
            for (String name : names)
            {
                writeString(out, name);
                writeString(out, header.getHeaderField(name));
            }
            Object content = part.getContent();
            if (content instanceof byte[])
            {
                out.writeByte(KIND_BYTES);
                writeBytes(out, (byte[]) content);
            }
            else if (content instanceof String)
            {
                out.writeByte(KIND_TEXT);
                writeString(out, (String) content);
            }
            else
            {
                out.writeByte(KIND_MESSAGE);
                ActiveMQMessage message = ActiveMQMessageTransformation.transformMessage(unwrap((javax.jms.Message) content), null);
                ByteSequence wire = s_wireFormat.marshal(message.copy());
                writeBytes(out, wire.getData(), wire.getOffset(), wire.getLength());
            }
        }
        out.flush();
    }

    private void decode(DataInputStream in) throws IOException, JMSException
    {
        int count = in.readInt();
        for (int i = 0; i < count; i++)
        {
            int fields = in.readInt();
            String[] header = new String[fields * 2];
            for (int f = 0; f < header.length; f++)
            {
                header[f] = readString(in);
            }
            Object content;
            byte kind = in.readByte();
            if (kind == KIND_BYTES)
            {
                content = readBytes(in);
            }
            else if (kind == KIND_TEXT)
            {
                content = readString(in);
            }
            else
            {
                ActiveMQMessage message = (ActiveMQMessage) s_wireFormat.unmarshal(new ByteSequence(readBytes(in)));
                message.setReadOnlyBody(true);
                content = wrap(message);
            }
            Part part = new Part(content, null);
            for (int f = 0; f < header.length; f += 2)
            {
                part.getHeader().setHeaderField(header[f], header[f + 1]);
            }
            m_parts.add(part);
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException
    {
        if (s == null)
        {
            out.writeInt(-1);
        }
        else
        {
            writeBytes(out, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String readString(DataInputStream in) throws IOException
    {
        byte[] b = readBytes(in);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException
    {
        writeBytes(out, b, 0, b.length);
    }

    private static void writeBytes(DataOutputStream out, byte[] b, int offset, int length) throws IOException
    {
        out.writeInt(length);
        out.write(b, offset, length);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException
    {
        int length = in.readInt();
        if (length < 0)
        {
            return null;
        }
        byte[] b = new byte[length];
        in.readFully(b);
        return b;
    }
}

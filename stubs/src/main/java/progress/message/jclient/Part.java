// Stand-in for the message broker client's message part (progress.message.jclient.Part): one part
// of a multipart message, a header and a content that is a byte array, a string or a whole JMS
// message. A DOM node given as content is kept as its serialized text.
package progress.message.jclient;

import java.io.StringWriter;
import java.util.Arrays;

import javax.jms.JMSException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.activemq.ActiveMQMessageTransformation;
import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.openwire.OpenWireFormat;
import org.apache.activemq.util.ByteSequence;
import org.w3c.dom.Node;

public class Part
{
    private final Header m_header = new Header();
    private final Object m_content;

    public Part(Object content, String contentType) throws JMSException
    {
        if (content instanceof Node)
        {
            content = serialize((Node) content);
        }
        if (!(content instanceof String || content instanceof byte[] || content instanceof javax.jms.Message))
        {
            throw new JMSException("Unsupported part content: " + (content == null ? "null" : content.getClass().getName()));
        }
        m_content = content;
        if (contentType != null)
        {
            m_header.setHeaderField(Header.CONTENT_TYPE, contentType);
        }
    }

    public Header getHeader()
    {
        return m_header;
    }

    public Object getContent()
    {
        return m_content;
    }

    /**
     * @return the content as bytes: a byte array as it is, a string in the charset its Content-Type
     *         names (UTF-8 when it names none), a message in the broker's wire format
     */
    public byte[] getContentBytes()
    {
        try
        {
            if (m_content instanceof byte[])
            {
                return (byte[]) m_content;
            }
            if (m_content instanceof String)
            {
                return ((String) m_content).getBytes(charset());
            }
            ActiveMQMessage message = ActiveMQMessageTransformation.transformMessage(
                    progress.message.jimpl.Message.unwrap((javax.jms.Message) m_content), null);
            ByteSequence wire = new OpenWireFormat().marshal(message.copy());
            return Arrays.copyOfRange(wire.getData(), wire.getOffset(), wire.getOffset() + wire.getLength());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read part content: " + e.getMessage(), e);
        }
    }

    private String charset()
    {
        String type = m_header.getContentType();
        if (type != null)
        {
            for (String param : type.split(";"))
            {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset="))
                {
                    return param.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String serialize(Node node) throws JMSException
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        }
        catch (Exception e)
        {
            JMSException je = new JMSException("Cannot serialize part content: " + e.getMessage());
            je.setLinkedException(e);
            throw je;
        }
    }
}

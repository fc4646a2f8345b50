// Stand-in for the message broker's HTTP routing node (outbound HTTP routing), part of the broker that
// this project cannot have. Installed in the embedded ActiveMQ broker as a plug-in, it takes each message
// sent to a queue named sonic.http::<url> instead of the queue, posts the message's text over HTTP to
// the URL with the message's properties as HTTP headers (SOAPAction, Content-Type, JMSXGroupID and
// JMSXGroupSeq of a message in a group, ...; the X-HTTP-* properties are settings of the node: the
// answer wait X-HTTP-RequestTimeout in seconds), and sends the HTTP answer to the message's JMSReplyTo
// with its correlation ID: the body as a text message, the status as X-HTTP-ResponseCode, the answer's
// Content-Type, and the request's JMS_SonicMQ_lastMessageInGroup. A post that gets no answer is answered
// with a SOAP fault that says why. WS-RM protocol messages go as they are; the far end answers them.
package progress.message.broker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerPluginSupport;
import org.apache.activemq.broker.ProducerBrokerExchange;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.apache.activemq.command.Message;

public class HttpRoutingNode extends BrokerPluginSupport
{
    /** The routing node's name and separator before the URL in a destination name. */
    public static final String PREFIX = "sonic.http::";

    private final ExecutorService m_posts = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http-routing-node");
        t.setDaemon(true);
        return t;
    });

    public void send(ProducerBrokerExchange exchange, Message message) throws Exception
    {
        String name = message.getDestination().getPhysicalName();
        if (!message.getDestination().isQueue() || !name.startsWith(PREFIX))
        {
            super.send(exchange, message);
            return;
        }
        Message request = message.copy();
        m_posts.execute(() -> route(request, name.substring(PREFIX.length())));
    }

    private void route(Message request, String url)
    {
        ActiveMQTextMessage reply = new ActiveMQTextMessage();
        try
        {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            Object timeout = request.getProperty("X-HTTP-RequestTimeout");
            if (timeout != null)
                http.setReadTimeout(Integer.parseInt(timeout.toString()) * 1000);
            for (Map.Entry<String, Object> p : request.getProperties().entrySet())
            {
                if (!p.getKey().startsWith("X-HTTP-") && !p.getKey().startsWith("JMS_Stub_"))
                    http.setRequestProperty(p.getKey(), p.getValue().toString().replace('\r', ' ').replace('\n', ' '));
            }
            if (request.getGroupID() != null)
            {
                http.setRequestProperty("JMSXGroupID", request.getGroupID());
                http.setRequestProperty("JMSXGroupSeq", String.valueOf(request.getGroupSequence()));
            }
            try (OutputStream out = http.getOutputStream())
            {
                out.write(((ActiveMQTextMessage) request).getText().getBytes(StandardCharsets.UTF_8));
            }
            int status = http.getResponseCode();
            String type = http.getContentType();
            InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null)
            {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;)
                    body.write(buffer, 0, n);
                in.close();
            }
            reply.setText(new String(body.toByteArray(), charset(type)));
            reply.setIntProperty("X-HTTP-ResponseCode", status);
            if (type != null)
                reply.setStringProperty("Content-Type", type);
        }
        catch (Exception e)
        {
            reply = new ActiveMQTextMessage();
            try
            {
                reply.setText("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                    + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape("HTTP post to " + url
                    + " failed: " + e) + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
                reply.setStringProperty("Content-Type", "text/xml");
            }
            catch (Exception ignored)
            {
            }
        }
        if (request.getReplyTo() == null)
            return;
        try
        {
            reply.setJMSCorrelationID(request.getCorrelationId());
            Object last = request.getProperty("JMS_SonicMQ_lastMessageInGroup");
            if (last != null)
                reply.setBooleanProperty("JMS_SonicMQ_lastMessageInGroup", Boolean.parseBoolean(last.toString()));
            // a connection of the node's own to its broker for each answer (it sends to the caller's
            // temporary queue, which it has not seen made)
            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(getBrokerService().getVmConnectorURI() + "?create=false");
            factory.setWatchTopicAdvisories(false);
            Connection connection = factory.createConnection();
            try
            {
                connection.createSession(false, Session.AUTO_ACKNOWLEDGE).createProducer(request.getReplyTo()).send(reply);
            }
            finally
            {
                connection.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static Charset charset(String contentType)
    {
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        return at < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(at + 8).replace("\"", "").split(";")[0].trim());
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void stop() throws Exception
    {
        m_posts.shutdownNow();
        super.stop();
    }
}

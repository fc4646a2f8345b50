// Stand-in for the message broker client's wire message (progress.message.zclient.Mgram): the
// message in the broker's wire format (ActiveMQ OpenWire).
package progress.message.zclient;

import java.io.IOException;

import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.openwire.OpenWireFormat;

public class Mgram
{
    private final ActiveMQMessage m_message;

    Mgram(ActiveMQMessage message)
    {
        m_message = message;
    }

    /**
     * @return the number of bytes the message takes on the wire
     */
    public int networkLength() throws IOException
    {
        return new OpenWireFormat().marshal(m_message.copy()).getLength();
    }
}

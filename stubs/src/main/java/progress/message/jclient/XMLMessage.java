// Stand-in for the message broker client's XML message interface (progress.message.jclient.XMLMessage):
// a text message whose text is an XML document.
package progress.message.jclient;

import javax.jms.TextMessage;

public interface XMLMessage extends TextMessage, Message
{
}

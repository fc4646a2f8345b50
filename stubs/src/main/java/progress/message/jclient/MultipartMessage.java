// Stand-in for the message broker client's multipart message interface
// (progress.message.jclient.MultipartMessage): a message whose body is an ordered list of parts,
// each with its own header; a part holds bytes, text or a whole message.
package progress.message.jclient;

import javax.jms.JMSException;

public interface MultipartMessage extends Message
{
    Part createPart(Object content, String contentType) throws JMSException;

    Part createMessagePart(javax.jms.Message message) throws JMSException;

    void addPart(Part part) throws JMSException;

    int getPartCount() throws JMSException;

    Part getPart(int index) throws JMSException;

    boolean isMessagePart(int index) throws JMSException;

    javax.jms.Message getMessageFromPart(int index) throws JMSException;

    boolean isReadOnly();

    void clearReadOnly() throws JMSException;
}

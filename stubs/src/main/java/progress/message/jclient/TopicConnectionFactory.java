// Stand-in for the message broker client's topic connection factory
// (progress.message.jclient.TopicConnectionFactory): a ConnectionFactory for topic connections,
// with a default user.
package progress.message.jclient;

import javax.jms.JMSException;

public class TopicConnectionFactory extends ConnectionFactory implements javax.jms.TopicConnectionFactory
{
    private static final long serialVersionUID = 1L;

    public TopicConnectionFactory(String brokerURL, String defaultUser, String defaultPassword)
    {
        super(brokerURL, defaultUser, defaultPassword);
    }

    public javax.jms.TopicConnection createTopicConnection() throws JMSException
    {
        return (javax.jms.TopicConnection) createConnection();
    }

    public javax.jms.TopicConnection createTopicConnection(String userName, String password) throws JMSException
    {
        return (javax.jms.TopicConnection) createConnection(userName, password);
    }
}

// Stand-in for the message broker client's connection factory
// (progress.message.jclient.ConnectionFactory). It keeps the client's connection settings and
// opens connections to an ActiveMQ broker: the connection URLs become the ActiveMQ broker URL (a
// list of several becomes a failover URL, tried in order unless not sequential), the connect ID
// becomes the client ID, and the prefetch count, compression and user settings are handed on.
// Settings that ActiveMQ has no counterpart for (ping and monitor intervals, flow to disk,
// transaction buffer and batch sizes, login SPI, ...) are kept and reported back, and the sessions
// read theirs from here.
package progress.message.jclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.jms.InvalidClientIDException;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQPrefetchPolicy;

public class ConnectionFactory implements javax.jms.ConnectionFactory, javax.jms.QueueConnectionFactory, Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_connectionURLs;
    private String m_defaultUser;
    private String m_defaultPassword;
    private String m_connectID;
    private Long m_pingInterval = Long.valueOf(0);
    private Boolean m_selectorAtBroker = Boolean.FALSE;
    private Integer m_monitorInterval = Integer.valueOf(0);
    private Boolean m_faultTolerant = Boolean.FALSE;
    private Integer m_initialConnectTimeout = Integer.valueOf(0);
    private Integer m_faultTolerantReconnectTimeout = Integer.valueOf(0);
    private Boolean m_loadBalancing = Boolean.FALSE;
    private boolean m_sequential = true;
    private String m_loadBalancingClientData;
    private Integer m_flowToDisk = Integer.valueOf(0);
    private String m_loginSPI;
    private Boolean m_enableCompression = Boolean.FALSE;
    private String m_compressionFactory;
    private Integer m_socketConnectTimeout = Integer.valueOf(0);
    private Long m_clientTransactionBufferSize = Long.valueOf(0);
    private Integer m_defaultTxnBatchSize = Integer.valueOf(0);
    private int m_prefetchCount = ActiveMQPrefetchPolicy.DEFAULT_QUEUE_PREFETCH;
    private int m_prefetchThreshold = 0;

    public ConnectionFactory()
    {
    }

    public ConnectionFactory(String brokerURL)
    {
        m_connectionURLs = brokerURL;
    }

    public ConnectionFactory(String brokerURL, String defaultUser, String defaultPassword)
    {
        this(brokerURL);
        m_defaultUser = defaultUser;
        m_defaultPassword = defaultPassword;
    }

    public javax.jms.Connection createConnection() throws JMSException
    {
        return createConnection(m_defaultUser, m_defaultPassword);
    }

    public javax.jms.Connection createConnection(String userName, String password) throws JMSException
    {
        return open(userName, password);
    }

    public javax.jms.QueueConnection createQueueConnection() throws JMSException
    {
        return createQueueConnection(m_defaultUser, m_defaultPassword);
    }

    public javax.jms.QueueConnection createQueueConnection(String userName, String password) throws JMSException
    {
        return open(userName, password);
    }

    public javax.jms.JMSContext createContext()
    {
        throw new UnsupportedOperationException("JMSContext is not supported");
    }

    public javax.jms.JMSContext createContext(String userName, String password)
    {
        throw new UnsupportedOperationException("JMSContext is not supported");
    }

    public javax.jms.JMSContext createContext(String userName, String password, int sessionMode)
    {
        throw new UnsupportedOperationException("JMSContext is not supported");
    }

    public javax.jms.JMSContext createContext(int sessionMode)
    {
        throw new UnsupportedOperationException("JMSContext is not supported");
    }

    protected progress.message.jimpl.Connection open(String userName, String password) throws JMSException
    {
        List<String> urls = getURLList();
        if (urls.isEmpty())
        {
            throw new JMSException("No broker URL configured");
        }
        String brokerURL;
        if (urls.size() == 1)
        {
            brokerURL = urls.get(0);
        }
        else
        {
            StringBuilder sb = new StringBuilder("failover:(");
            for (int i = 0; i < urls.size(); i++)
            {
                sb.append(i == 0 ? "" : ",").append(urls.get(i));
            }
            sb.append(")?randomize=").append(!m_sequential);
            brokerURL = sb.toString();
        }
        ActiveMQConnection connection;
        if (m_connectID == null)
        {
            connection = (ActiveMQConnection) brokerFactory(brokerURL, userName, password).createConnection();
        }
        else
        {
            // The connect ID is the client ID, so durable subscriptions outlive the connection;
            // while another connection holds it, this one gets an ID made from it.
            ActiveMQConnectionFactory factory = brokerFactory(brokerURL, userName, password);
            factory.setClientID(m_connectID);
            connection = (ActiveMQConnection) factory.createConnection();
            try
            {
                connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE).close();
            }
            catch (InvalidClientIDException e)
            {
                connection.close();
                factory = brokerFactory(brokerURL, userName, password);
                factory.setClientIDPrefix(m_connectID);
                connection = (ActiveMQConnection) factory.createConnection();
            }
        }
        return new progress.message.jimpl.Connection(connection, urls, this);
    }

    private ActiveMQConnectionFactory brokerFactory(String brokerURL, String userName, String password)
    {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(brokerURL);
        if (userName != null)
        {
            factory.setUserName(userName);
            factory.setPassword(password);
        }
        factory.setUseCompression(Boolean.TRUE.equals(m_enableCompression));
        factory.getPrefetchPolicy().setQueuePrefetch(m_prefetchCount);
        return factory;
    }

    private List<String> getURLList()
    {
        List<String> urls = new ArrayList<String>();
        if (m_connectionURLs != null)
        {
            for (String url : m_connectionURLs.split(","))
            {
                url = url.trim();
                if (url.length() > 0)
                {
                    // a bare host:port means the plain TCP protocol
                    urls.add(url.indexOf(":/") < 0 ? "tcp://" + url : url);
                }
            }
        }
        return urls;
    }

    public void setConnectionURLs(String urls)
    {
        m_connectionURLs = urls;
    }

    public String getConnectionURLs()
    {
        return m_connectionURLs;
    }

    public void setConnectID(String connectID)
    {
        m_connectID = connectID;
    }

    public String getConnectID()
    {
        return m_connectID;
    }

    public void setPingIntervalLong(Long interval)
    {
        if (interval != null)
        {
            m_pingInterval = interval;
        }
    }

    public Long getPingIntervalLong()
    {
        return m_pingInterval;
    }

    public void setSelectorAtBroker(Boolean atBroker)
    {
        if (atBroker != null)
        {
            m_selectorAtBroker = atBroker;
        }
    }

    public void setMonitorInterval(Integer interval)
    {
        if (interval != null)
        {
            m_monitorInterval = interval;
        }
    }

    public Integer getMonitorInterval()
    {
        return m_monitorInterval;
    }

    /**
     * Only kept: open never reads it, so a single URL gets no failover wrapper and a lost
     * connection is not rebuilt, unlike the client, whose fault-tolerant connections reconnect.
     */
    public void setFaultTolerant(Boolean faultTolerant)
    {
        if (faultTolerant != null)
        {
            m_faultTolerant = faultTolerant;
        }
    }

    public Boolean getFaultTolerant()
    {
        return m_faultTolerant;
    }

    public void setInitialConnectTimeout(Integer timeout)
    {
        if (timeout != null)
        {
            m_initialConnectTimeout = timeout;
        }
    }

    public Integer getInitialConnectTimeout()
    {
        return m_initialConnectTimeout;
    }

    public void setFaultTolerantReconnectTimeout(Integer timeout)
    {
        if (timeout != null)
        {
            m_faultTolerantReconnectTimeout = timeout;
        }
    }

    public Integer getFaultTolerantReconnectTimeout()
    {
        return m_faultTolerantReconnectTimeout;
    }

    public void setLoadBalancingBoolean(Boolean loadBalancing)
    {
        if (loadBalancing != null)
        {
            m_loadBalancing = loadBalancing;
        }
    }

    public Boolean getLoadBalancingBoolean()
    {
        return m_loadBalancing;
    }

    /**
     * Only kept: open never reads it, so no broker can send the connection elsewhere, as the
     * client's load balancing allows.
     */
    public void setLoadBalancing(boolean loadBalancing)
    {
        m_loadBalancing = Boolean.valueOf(loadBalancing);
    }

    /**
     * @param sequential true to try the connection URLs in the order given, false to start at a
     *            random one
     */
    public void setSequential(boolean sequential)
    {
        m_sequential = sequential;
    }

    public void setDefaultUser(String user)
    {
        m_defaultUser = user;
    }

    public void setDefaultPassword(String password)
    {
        m_defaultPassword = password;
    }

    public void setLoadBalancingClientData(String data)
    {
        m_loadBalancingClientData = data;
    }

    public void setFlowToDisk(Integer flowToDisk)
    {
        if (flowToDisk != null)
        {
            m_flowToDisk = flowToDisk;
        }
    }

    public Integer getFlowToDisk()
    {
        return m_flowToDisk;
    }

    public void setLoginSPI(String className)
    {
        m_loginSPI = className;
    }

    public void setEnableCompressionBoolean(Boolean enable)
    {
        if (enable != null)
        {
            m_enableCompression = enable;
        }
    }

    public Boolean getEnableCompressionBoolean()
    {
        return m_enableCompression;
    }

    public void setCompressionFactory(String className)
    {
        m_compressionFactory = className;
    }

    public String getCompressionFactory()
    {
        return m_compressionFactory;
    }

    public void setSocketConnectTimeout(Integer timeout)
    {
        if (timeout != null)
        {
            m_socketConnectTimeout = timeout;
        }
    }

    public Integer getSocketConnectTimeout()
    {
        return m_socketConnectTimeout;
    }

    public void setClientTransactionBufferSize(Long size)
    {
        if (size != null)
        {
            m_clientTransactionBufferSize = size;
        }
    }

    public Long getClientTransactionBufferSize()
    {
        return m_clientTransactionBufferSize;
    }

    public void setDefaultTxnBatchSizeInteger(Integer size)
    {
        if (size != null)
        {
            m_defaultTxnBatchSize = size;
        }
    }

    public Integer getDefaultTxnBatchSize()
    {
        return m_defaultTxnBatchSize;
    }

    public void setPrefetchCount(int count)
    {
        m_prefetchCount = count;
    }

    /**
     * Only kept and reported back; the ActiveMQ factory gets the prefetch count alone, so when
     * consumers refill is not governed by this threshold.
     */
    public void setPrefetchThreshold(int threshold)
    {
        m_prefetchThreshold = threshold;
    }

    public int getPrefetchThreshold()
    {
        return m_prefetchThreshold;
    }
}

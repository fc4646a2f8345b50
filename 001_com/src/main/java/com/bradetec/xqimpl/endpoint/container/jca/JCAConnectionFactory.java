package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.util.EndpointConstants;
import com.bradetec.xqimpl.util.EsbClassLoader;

/**
 * Makes the JCA connection of an endpoint whose type is not JMS: the endpoint's connection and
 * its connection type are looked up in the endpoint's configuration manager, and the type must name a resource adapter archive and its
 * deployment descriptor. The type's JCA specification version picks the JCAConnection subclass:
 * "JCA 1.0" makes a JCA10Connection; any other version, "JCA Interim" (inbound endpoints)
 * included, is refused as an unsupported version.
 */
public class JCAConnectionFactory
{
    private final EsbClassLoader m_classLoader;
    private final XQLog m_log;
    private final XQMessageFactory m_messageFactory;

    public JCAConnectionFactory(EsbClassLoader classLoader, XQLog log, XQMessageFactory messageFactory)
    {
        m_classLoader = classLoader;
        m_log = log;
        m_messageFactory = messageFactory;
    }

    public JCAConnection createConnection(XQEndpointConfig config, JCAConnectionManager connectionManager)
        throws XQEndpointCreationException
    {
        XQConnectionConfig connectionConfig;
        XQConnectionTypeConfig typeConfig;
        try
        {
            // Connections and connection types are resolved in the manager that owns this
            // endpoint's configuration.
            XQConfigManager configManager = config.getParent();
            connectionConfig = configManager.lookupConnectionConfig(config.getConnection());
            // Checked here because the type lookup below dereferences connectionConfig.
            if (connectionConfig == null)
                throw new XQEndpointCreationException("Bad endpoint configuration: unknown connection " + config.getConnection());
            typeConfig = configManager.lookupConnectionTypeConfig(connectionConfig.getConnectionTypeName());
        }
        catch (XQConfigurationException e)
        {
            // Configuration lookup errors are reported as creation failures, with the original as
            // the cause.
            throw new XQEndpointCreationException("Bad endpoint configuration: ", e);
        }
        // A null deployment means the type names no resource adapter, so there is nothing to
        // connect with.
        if (typeConfig == null || typeConfig.getJCADeployment() == null)
            throw new XQEndpointCreationException("Bad connection configuration: " + connectionConfig.getName());

        String version = typeConfig.getJCADeployment().getJCASpecVersion();
        if (EndpointConstants.JCA_1_0.equals(version))
            return new JCA10Connection(m_classLoader, connectionConfig, typeConfig, m_log, connectionManager, m_messageFactory);
        // The refused version is appended to the message.
        throw new XQEndpointCreationException(EndpointConstants.BAD_JCA_VERSION + version);
    }
}

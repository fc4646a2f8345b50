package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.util.EndpointConstants;

import java.net.URLClassLoader;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * The connection of a "JCA 1.0" connection type. The managed connection factory named in the
 * resource adapter's deployment descriptor is made through the archive's class loader and given
 * the descriptor's config-properties (a connection parameter of the same name overrides the
 * descriptor's value); it hands out the connection factory that the message adapters of this
 * connection's endpoints obtain connections from, and those connections are allocated through
 * the given connection manager.
 */
public class JCA10Connection extends JCAConnection
{
    private ManagedConnectionFactory m_mcf;
    private Object m_connectionFactory;

    public JCA10Connection(
            final URLClassLoader parentClassLoader,
            final XQConnectionConfig config,
            final XQConnectionTypeConfig typeConfig,
            final XQLog log,
            final JCAConnectionManager connectionManager,
            final XQMessageFactory messageFactory)
        throws XQEndpointCreationException
    {
        // The descriptor passed in starts empty; the calls below read it only after the super
        // constructor returns.
        super(parentClassLoader, config, typeConfig, log, connectionManager, new XQJCADeploymentDescriptor(), messageFactory);

        // The last argument is the type the bean must have, and the cast relies on it.
        m_mcf = (ManagedConnectionFactory)createBean(
                    m_deploymentDescriptor.getManagedConnectionFactoryClass(),
                    m_deploymentDescriptor.getManagedConnectionFactoryProperties(),
                    ManagedConnectionFactory.class);
        try
        {
            // The connection manager is bound here, so every connection from this factory is
            // allocated through it. A ResourceException means no endpoint of this connection can
            // be built.
            m_connectionFactory = m_mcf.createConnectionFactory(m_connectionManager);
        }
        catch (ResourceException e)
        {
            throw new XQEndpointCreationException(EndpointConstants.BADCONNECTIONFACTORY, e);
        }
    }

    public Object getConnectionFactory()
    {
        return m_connectionFactory;
    }

    /**
     * Package-private, so only classes of this package reach the managed connection factory.
     */
    ManagedConnectionFactory getManagedConnectionFactory()
    {
        return m_mcf;
    }

    public Endpoint createEndpoint(XQEndpointConfig config, XQEndpointTypeConfig typeConfig)
        throws XQEndpointCreationException
    {
        // Every endpoint shares this connection's factory, message factory and connection manager.
        return new JCA10Endpoint(config, typeConfig, m_log, this, m_messageFactory, m_connectionManager);
    }
}

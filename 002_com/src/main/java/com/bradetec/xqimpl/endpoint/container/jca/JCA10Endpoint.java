package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;

/**
 * An endpoint on a "JCA 1.0" connection: it sends and calls through its message adapter and
 * takes no message listener, so it cannot be the entry endpoint of a service.
 */
public class JCA10Endpoint extends JCABaseEndpoint
{
    /**
     * All setup is done in JCABaseEndpoint; this class only fixes what kind of endpoint it is.
     */
    public JCA10Endpoint(
            final XQEndpointConfig config,
            final XQEndpointTypeConfig typeConfig,
            final XQLog log,
            final JCAConnection connection,
            final XQMessageFactory messageFactory,
            final JCAConnectionManager manager)
        throws XQEndpointCreationException
    {
        super(config, typeConfig, log, connection, messageFactory, manager);
    }

    /**
     * Always false: a JCA 1.0 endpoint is never handled as a JMS endpoint.
     */
    public boolean isJMS()
    {
        return false;
    }
}

/*
 * Builds a connection's effective parameters when constructed. It starts from a clone of the
 * connection type's parameters, or an empty set, then overrides them with the connection's own
 * parameters and validates the result.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.util.ValidationException;
import com.bradetec.xqimpl.util.XQValidatingParams;

public class ConnectionCfg
{

    protected XQConnectionConfig        m_config;
    protected XQConnectionTypeConfig    m_typeConfig;
    protected XQValidatingParams        m_params;

    public ConnectionCfg(XQConnectionConfig config, XQConnectionTypeConfig typeConfig) throws XQEndpointCreationException
    {
        m_config = config;
        m_typeConfig = typeConfig;

        XQValidatingParams params = m_typeConfig.getParameters();

        // Cloning keeps the override below from changing the type config's shared parameters.
        if (params == null)
            m_params = new XQValidatingParams();
        else
             m_params = (XQValidatingParams)params.clone();

        // Connection-level values take precedence over the type-level defaults.
        m_params.override(m_config.getParameters());

        try
        {
            // A ValidationException is wrapped, so a bad configuration fails endpoint creation
            // here.
            m_params.validate();
        }
        catch (ValidationException ve)
        {
            throw new XQEndpointCreationException("Bad connection configuration: ", ve);
        }
    }

    public XQConnectionTypeConfig getTypeCfg()
        {   return m_typeConfig; }
            
    public XQConnectionConfig getConfig()
        {   return m_config; }

    public XQParameters getParameters()
        { return m_params; }
}

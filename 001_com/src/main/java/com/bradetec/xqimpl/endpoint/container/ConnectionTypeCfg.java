package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQJCADeploymentHelper;
import com.bradetec.xqimpl.util.XQValidatingParams;

/**
 * Wraps a connection type configuration and its parameters.
 */
public class ConnectionTypeCfg
{
    protected XQConnectionTypeConfig  m_cfg = null;
    protected XQValidatingParams      m_validParams = null;

    /**
     * return the parameters from the configuration. This is null if
     * the configuration is not set.
     *
     * @return parameters to the connection type
     */
    public XQValidatingParams getValidParams()
    {
        return m_validParams;
    }

    /**
     * return the name of this configuration.
     *
     * @return name of this configuration.
     */
    public String getName()
    {
        // Throws NullPointerException until setCfg has been called.
        return m_cfg.getName();
    }

    /**
     * return the deployment helper that knows how this
     * connection is deployed.
     *
     * @return returns the helper class if non-null.
     */
    public XQJCADeploymentHelper getJCADeployment()
    {
        return m_cfg.getJCADeployment();
    }


    /**
     * set the configuration and take its parameters.
     *
     * @param cfg the connection type config
     * @throws Exception if the configuration is null.
     *
     */
    public void setCfg(XQConnectionTypeConfig cfg) throws Exception
    {
        // Only null is checked; on rejection the previous configuration is kept.
        if (cfg == null)
        {
            throw new Exception("Bad connection configuration: " + cfg);
        }

        m_cfg = cfg;
        // Held as returned, not copied, so changes made through it reach the type config.
        m_validParams = m_cfg.getParameters();
    }

 }

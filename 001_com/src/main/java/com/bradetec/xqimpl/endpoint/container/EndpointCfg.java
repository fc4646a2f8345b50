/*
 * Builds an endpoint's effective parameters from its type's defaults overlaid with the endpoint's
 * own settings, and validates them once when constructed.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.util.ValidationException;
import com.bradetec.xqimpl.util.XQValidatingParams;

public class EndpointCfg
    {
    protected XQEndpointTypeConfig m_typeConfig;
    protected XQEndpointConfig m_config ; 
    protected XQValidatingParams m_params;
    

    public EndpointCfg(XQEndpointConfig config, XQEndpointTypeConfig typeConfig) throws XQEndpointCreationException
        {
        m_config = config;
        m_typeConfig = typeConfig;

        // The override below is applied to a clone rather than to the object the type
        // configuration returns; without type parameters an empty set is used as the base.
        XQValidatingParams params = m_typeConfig.getParameters();
        if (params == null)
            {
            m_params = new XQValidatingParams();
            }
        else
            {
            m_params = (XQValidatingParams)params.clone();
            }

        m_params.override(m_config.getParameters());

        try
            {
            // Failing validation aborts construction with an XQEndpointCreationException carrying
            // the ValidationException.
            m_params.validate();
            }
        catch (ValidationException ve)
            {
            throw new XQEndpointCreationException ("Bad connection configuration: ", ve);
            }
        }

    public XQParameters getParameters()
        {
        return m_params;
        }

    /**
     * A missing parameter gives false; otherwise Boolean.valueOf yields true only for "true" in
     * any letter case, so "yes" or "1" give false.
     */
    public boolean isTemporary() 
        {
        boolean ret = false;

        String val = m_params.getParameter("TemporaryEndpoint", 1);
        if (val != null)
            {
            ret = Boolean.valueOf(val).booleanValue();
            }

        return ret;
        }

    public XQEndpointConfig getConfig()
        {
        return m_config;
        }

    }

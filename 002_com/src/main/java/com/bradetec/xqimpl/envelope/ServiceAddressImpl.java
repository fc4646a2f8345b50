package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.util.Set;

/**
 * Address of a service, carried as a one-step process whose step targets the service. The
 * fault, exit and rejected-message endpoints of the process are those of the service
 * configuration, and service parameters can be added to the step.
 */
public class ServiceAddressImpl extends AbstractAddressImpl
{
    // set by init() while the super constructor runs, so it must have no initializer
    private XQServiceConfig m_serviceConfig;

    public ServiceAddressImpl(String service) throws XQAddressNotFoundException
    {
        super(service);
    }

    protected void init(String name) throws XQAddressNotFoundException
    {
        try
        {
            // A lookup failure and an unknown name both become XQAddressNotFoundException, so
            // construction fails instead of leaving m_serviceConfig null.
            m_serviceConfig = XQConfigManager.getInstance(null).lookupServiceConfig(name);
        }
        catch (XQConfigurationException e)
        {
            throw new XQAddressNotFoundException("Cannot locate service " + name + " in Directory Service.", e);
        }
        if (m_serviceConfig == null)
        {
            throw new XQAddressNotFoundException("Cannot locate service " + name + " in Directory Service.");
        }
    }

    protected String getStepType()
    {
        return "SERVICE";
    }

    protected String getSingleStepName()
    {
        return null;
    }

    /**
     * The getters below rely on init() having set m_serviceConfig.
     */
    protected XQAddress getStepFaultEndpoint()
    {
        return m_serviceConfig.getFaultEndpoint();
    }

    protected Set<XQAddress> getStepExitEndpoints()
    {
        return m_serviceConfig.getExitEndpoints();
    }

    protected XQAddress getStepRejectedMessageEndpoint()
    {
        return m_serviceConfig.getRejectedMessageEndpoint();
    }
}

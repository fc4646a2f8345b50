package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQProcessConfig;

import java.util.Set;

/**
 * Address of a defined process whose first step can take parameters and a message mapper
 * like a service address. The fault, exit and rejected-message endpoints and the quality of
 * service are those of the process definition.
 */
public class ProcessAddressImpl extends AbstractAddressImpl
{
    public ProcessAddressImpl(String process) throws XQAddressNotFoundException
    {
        // The lookup has to run before the super constructor, because the process config and its
        // quality of service are arguments to it.
        this(process, lookupProcessConfig(process));
    }

    private ProcessAddressImpl(String process, XQProcessConfig processConfig) throws XQAddressNotFoundException
    {
        super(process, getQOS(processConfig), processConfig);
    }

    private static XQProcessConfig lookupProcessConfig(String name) throws XQAddressNotFoundException
    {
        XQProcessConfig config;
        try
        {
            // A lookup failure and an unknown process both surface as XQAddressNotFoundException;
            // only the first carries a cause.
            config = XQConfigManager.getInstance(null).lookupProcessConfig(name);
        }
        catch (XQConfigurationException e)
        {
            throw new XQAddressNotFoundException("Cannot locate process " + name + " in Directory Service.", e);
        }
        if (config == null)
        {
            throw new XQAddressNotFoundException("Cannot locate process " + name + " in Directory Service.");
        }
        return config;
    }

    private static XQQualityofService getQOS(XQProcessConfig processConfig)
    {
        // The quality of service is matched by its string form. When valueOf yields null, the
        // address falls back to best effort.
        XQQualityofService qos = XQQualityofService.valueOf(String.valueOf(processConfig.getQOS()));
        return qos != null ? qos : XQQualityofService.BEST_EFFORT;
    }

    protected void init(String name)
    {
        // the process definition comes with the address, nothing to look up
    }

    protected String getStepType()
    {
        return "PROCESS";
    }

    protected String getSingleStepName()
    {
        // No single step is named, so the address stands for the whole process.
        return null;
    }

    protected XQAddress getStepFaultEndpoint()
    {
        return m_process.getFaultEndpoint();
    }

    protected Set<XQAddress> getStepExitEndpoints()
    {
        return m_process.getExitEndpoints();
    }

    protected XQAddress getStepRejectedMessageEndpoint()
    {
        return m_process.getRejectedMessageEndpoint();
    }
}

/*
 * Hands out configuration and runtime API objects that all share one config back end, which
 * setConfigBack must supply before any getter is used. Most getters build a fresh API object per
 * call, while the monitored-container config and runtime APIs are created together once and then
 * reused. dispose marks the instance disposed and disconnects the back end.
 */
package com.bradetec.esb.mgmtapi.impl;

import com.bradetec.esb.mgmtapi.ESBAPI;
import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.IEndpointConfigAPI;
import com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.IProcessConfigAPI;
import com.bradetec.esb.mgmtapi.config.IServiceConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.ContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.EndpointConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.MonitoredContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.ProcessConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.ServiceConfigAPI;
import com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI;
import com.bradetec.esb.mgmtapi.runtime.IMonitoredContainerRuntimeAPI;
import com.bradetec.esb.mgmtapi.runtime.impl.EsbContainerRuntimeAPI;
import com.bradetec.esb.mgmtapi.runtime.impl.MonitoredContainerRuntimeAPI;
import com.bradetec.xqimpl.config.IConfigSPI;

public class ESBAPIImpl implements ESBAPI
{
    /**
     * Set only through setConfigBack; every API object created here wraps this same instance.
     */
    protected IConfigSPI m_configbackend;
    protected MonitoredContainerConfigAPI m_mcConfigAPI;
    protected MonitoredContainerRuntimeAPI m_mcRuntimeAPI;
    /**
     * Only getContainerConfigAPI checks this flag.
     */
    protected boolean disposed = false;

    ESBAPIImpl()
    {
    }

    @Override
    public void dispose()
    {
        // The flag is set before disconnecting, so it stays set even if disconnect throws.
        this.disposed = true;
        m_configbackend.disconnect();
    }

    void setConfigBack(IConfigSPI back)
    {
        m_configbackend = back;
    }

    @Override
    public IContainerConfigAPI getContainerConfigAPI()
    {
        if (disposed) throw new IllegalStateException("API connection disposed");
        return new ContainerConfigAPI(m_configbackend);
    }

    @Override
    public IServiceConfigAPI getServiceConfigAPI()
    {
        return new ServiceConfigAPI(m_configbackend);
    }

    @Override
    public IProcessConfigAPI getProcessConfigAPI()
    {
        return new ProcessConfigAPI(m_configbackend);
    }

    @Override
    public IEndpointConfigAPI getEndpointConfigAPI()
    {
        return new EndpointConfigAPI(m_configbackend);
    }

    @Override
    public IMonitoredContainerConfigAPI getMonitoredContainersConfigAPI() throws ESBAPIException
    {
        assureMonitoredContainers();
        return m_mcConfigAPI;
    }

    @Override
    public IMonitoredContainerRuntimeAPI getMonitoredContainersRuntimeAPI()
    {
        assureMonitoredContainers();
        return m_mcRuntimeAPI;
    }

    /**
     * Both monitored-container APIs are built in one step and linked, the config API holding the
     * runtime API. The null check on the config API alone decides whether they exist, so every
     * later call returns the same pair.
     */
    private void assureMonitoredContainers()
    {
        if(m_mcConfigAPI != null)
        {
            return;
        }

        m_mcConfigAPI = new MonitoredContainerConfigAPI(m_configbackend);
        m_mcRuntimeAPI = new MonitoredContainerRuntimeAPI(m_configbackend);
        m_mcConfigAPI.setRuntimeAPI(m_mcRuntimeAPI);
    }

	@Override
	public IContainerRuntimeAPI getContainerRuntimeAPI(String mfContainerName, String esbContainerName)
	{
		// Each call returns a new runtime API bound to the given pair of container names.
		return new EsbContainerRuntimeAPI(m_configbackend, mfContainerName, esbContainerName);
	}

}

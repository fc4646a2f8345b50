/*
 * Contract for a container node in the explorer tree, giving its user object, container name and
 * service application list, and configuration objects for the container itself or for an
 * application or service looked up by name.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.util.List;

public interface IXQContainer extends IXQContract
{
	public abstract Object getUserObject();
	public abstract List getServiceApplications();
	public abstract XQContainerConfig getContainerComponent();
	public abstract XQServiceApplicationConfig getServiceApplicationComponent(String applicationName);
	public abstract XQServiceConfig getServiceComponent(String serviceName);
	public abstract String getContainerName();
}

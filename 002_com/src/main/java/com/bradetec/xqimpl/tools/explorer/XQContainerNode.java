/*
 * Tree node for one container in a domain's configuration. It exposes that container's service
 * applications and looks up services through the domain's configuration manager. Its view is
 * created lazily on first access. Destroying the node unregisters the descriptors tied to that
 * view, destroys the view, and only then runs the parent class cleanup.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.util.List;

import modelobjects.framework.model.ModelDescriptor;

public class XQContainerNode extends JndiContextTreeNode implements IXQContainer {
    public XQContainerNode(String containerName, XQContainerConfig component) {
        this.containerName = containerName;
        m_cfgContainer = component;
    }

    public Object getUserObject() {
        // The services view is created on first access and then reused.
        if (!isUserObjectDefined())
            setUserObject(new ContainerServicesView(this, this));

        return super.getUserObject();
    }

    public List getServiceApplications() {
        return m_cfgContainer.getServiceApplications();
    }

    public XQContainerConfig getContainerComponent() {
        return m_cfgContainer;
    }

    public XQServiceApplicationConfig getServiceApplicationComponent(String name) {
        return m_cfgContainer.getServiceApplication(name);
    }

    public XQServiceConfig getServiceComponent(String name) {
	try {
            // Services are looked up domain-wide by name under the "service" type, not within this
            // container. A configuration exception yields null.
            return (XQServiceConfig) getXQConfigMgr().lookup(name, "service");
	} catch (XQConfigurationException e) {
	    return null;
	}	
    }

    public String getContainerName() {
        return containerName;
    }

    @Override
    public void destroy() {
        m_cfgContainer = null;
        // super.getUserObject is used here so that destroying a node whose view was never built
        // does not create one.
        if (isUserObjectDefined()) {
            ContainerServicesView view = (ContainerServicesView) super.getUserObject();
            JndiContextTreeNode parent = (JndiContextTreeNode)getParent();
            // Descriptors are unregistered using the parent node and the view, before
            // super.destroy runs.
            ModelDescriptor.unregisterByType(ServiceAppModelDescriptor.getDescriptorData(parent, view));
            view.destroy();
        }
        super.destroy();
    }

    public String toString() {
        return containerName;
    }

    public String getStatusText() {
        return GuiUtil.getMessage("XQContainerNode.statusText");
    }
    
    public String getIconName() {
        return "XQ_CONTAINER";
    }

    private final String containerName;
    private XQContainerConfig m_cfgContainer = null;
}

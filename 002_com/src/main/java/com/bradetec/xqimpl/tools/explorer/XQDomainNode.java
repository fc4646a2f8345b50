/*
 * Represents one domain as a tree node that holds its connection details, naming context and
 * configuration manager, and hands them to the nodes below it. Its children are built lazily in
 * loadChildren, whose body runs once per node and adds the containers, endpoints, services,
 * processes and files nodes to the shared explorer tree. The four typed child getters therefore
 * return null until the first load and again after destroy.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Tree node for one domain. Its five child nodes are created on first load, not in the
 * constructor.
 */
public class XQDomainNode extends JndiContextTreeNode implements IXQDomain {

    /**
     * Final and not cleared by destroy, so toString keeps working on a destroyed node.
     */
    private final ConnectionInfo        m_info;
    private XQConfigManager             m_configManager;
    private InitialContext              m_initialContext;

    private XQDomainContainersNode      m_containersNode;
    private XQDomainEndpointsNode       m_endpointsNode;
    private XQDomainServicesNode        m_servicesNode;
    private XQDomainProcessesNode       m_processesNode;

    /**
     * The domain's configuration manager is the one behind its naming context.
     */
    public XQDomainNode(ConnectionInfo info, InitialContext initialContext) throws NamingException {
        super();
        m_info = info;
        m_initialContext = initialContext;
        // getEnvironment can throw NamingException, which leaves the constructor so no node is
        // created.
        m_configManager = XQConfigManager.getInstance(initialContext.getEnvironment());
    }

    public void destroy() {
        // The superclass cleanup runs first, then the references are dropped; the four child
        // getters return null from here on.
        super.destroy();
        m_configManager = null;
        m_initialContext = null;
        m_containersNode = null;
        m_endpointsNode = null;
        m_servicesNode = null;
        m_processesNode = null;
    }

    protected void loadChildren() {
        if (getCacheInitialized()) {
            return;
        }
        // The flag is set before any child is built, so a second call, even one reached while this
        // one runs, returns at once instead of adding the children twice.
        setCacheInitialized(true);

        m_containersNode = new XQDomainContainersNode();
        m_endpointsNode = new XQDomainEndpointsNode();
        m_servicesNode = new XQDomainServicesNode();
        m_processesNode = new XQDomainProcessesNode();

        // Children are added in this order: containers, endpoints, services, processes, resources.
        GuiUtil.addTreeNode(ExplorerClient.explorer.treePanel.explorerTree,
                this, m_containersNode, true, false);
        // endpoints context
        GuiUtil.addTreeNode(ExplorerClient.explorer.treePanel.explorerTree,
                this, m_endpointsNode, true, false);
        // services context
        GuiUtil.addTreeNode(ExplorerClient.explorer.treePanel.explorerTree,
                this, m_servicesNode, true, false);
        GuiUtil.addTreeNode(ExplorerClient.explorer.treePanel.explorerTree,
            this, m_processesNode, true, false);
        // resources context
        GuiUtil.addTreeNode(ExplorerClient.explorer.treePanel.explorerTree,
            this, new XQDomainFilesNode(m_initialContext), true, false);
    }

    /**
     * Always false, so the tree offers to expand a domain before its children have been loaded.
     */
    public boolean isLeaf() {
        return false;
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public String toString() {
        return m_info.getDomain() + " @ " + m_info.getCnxnUrl();
    }

    public ConnectionInfo getConnectionInfo() {
        return m_info;
    }

    public String getStatusText() {
        return GuiUtil.getMessage("XQDomainNode.statusText");
    }

    public String getIconName() {
        return "Domain";
    }

    public XQConfigManager getXQConfigMgr() {
        return m_configManager;
    }

    public InitialContext getInitialContext() {
        return m_initialContext;
    }

    public IXQDomainContainers getContainersNode() {
        return m_containersNode;
    }

    public IXQDomainEndpoints getEndpointsNode() {
        return m_endpointsNode;
    }

    public IXQDomainServices getServicesNode() {
        return m_servicesNode;
    }

    public IXQDomainProcesses getProcessesNode() {
        return m_processesNode;
    }
}

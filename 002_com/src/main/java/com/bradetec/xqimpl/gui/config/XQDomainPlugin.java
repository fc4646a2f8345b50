/*
 * Forms the root node for one configured ESB domain, named ESB Configured Objects. Construction
 * opens the domain: it builds an XQConfigManager and a per-domain naming context from the plugin
 * context's connection info, then sets the flat look and registers the SonicFS handler. expand
 * adds the containers, endpoints, services, processes and files folders, and the typed getters
 * later find each folder by the contract interface it implements. destroy, which dispose also
 * reaches, unregisters model descriptor types, drops every model cache for the domain, closes the
 * config manager and destroys the naming service.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.config.ConfigFolderContentPane;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.AddressSelectionDialog;
import com.bradetec.xqimpl.tools.explorer.ConnectionInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.ConnectionInfo;
import com.bradetec.xqimpl.tools.explorer.ContainerInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.EndpointInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.EndpointTypeInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQContract;
import com.bradetec.xqimpl.tools.explorer.IXQDomain;
import com.bradetec.xqimpl.tools.explorer.IXQDomainContainers;
import com.bradetec.xqimpl.tools.explorer.IXQDomainEndpoints;
import com.bradetec.xqimpl.tools.explorer.IXQDomainFiles;
import com.bradetec.xqimpl.tools.explorer.IXQDomainProcesses;
import com.bradetec.xqimpl.tools.explorer.IXQDomainServices;
import com.bradetec.xqimpl.tools.explorer.ProcessInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.ServiceInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.ServiceRuntimeParamsModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.ServiceTypeInstanceModelDescriptor;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.util.Enumeration;

import modelobjects.framework.model.ModelDescriptor;

public final class XQDomainPlugin extends AbstractXQPlugin implements IXQDomain {
    public static final String PLUGIN_NAME = "ESB Configured Objects";
    public static final String PLUGIN_TYPE = "ConfigDomain";
	public static final String DISPLAY_TYPE = "ConfigDomain";
	
	private static final boolean DEBUG = false;
				   
    /**
     * Marks the root as a system, child-bearing node. The array is static, so every instance puts
     * the same rows into its attributes.
     */
    private static final Object[][] ESB_ROOT_ATTRIBUTES = new Object[][] { {
        "TYPE",
        PLUGIN_TYPE }, {
        "SYSTEM",
        "true" },

    {
        "DISPLAY_TYPE",
        DISPLAY_TYPE }, //NOTE: this must be the same as the PLUGIN_TYPE
    {
        "CHILD_BEARING",
        Boolean.TRUE } };

    /**
     * The connection is made here, before any expand, because every child folder is built from the
     * config manager and naming context that _connect sets.
     */
    public XQDomainPlugin(IPluginContext context) {
        super(context, PLUGIN_NAME);
        getAttributes().put(ESB_ROOT_ATTRIBUTES);
        setFilter(null);
        
        _connect();
        GuiUtil.setFlatLook(true);
        
        // SonicFS
        Handler.registerSonicFSHandler();
    }

    //
    // BasicPlugin Overrides
    //
    /**
     * @see com.bradetec.ma.plugin.IPlugin#refresh()
     */
    public void refresh() {
        // The base refresh runs first. The content pane is refreshed afterwards only if
        // getPluginContentPane returns one.
        super.refresh();
        if (getPluginContentPane() != null) {
            getPluginContentPane().refresh();
        }
    }

    /**
     * @see com.bradetec.ma.plugin.IPlugin#dispose()
     */
    public void dispose() {
        // Routes disposal through destroy, so the disconnect happens before the base dispose.
        destroy();
        super.dispose();
    }

    /**
     * @see com.bradetec.ma.plugin.IPlugin#destroy()
     * <p>
     * Any logic for DISPOSE needs to go in here.
     */
    public void destroy() {
        // Errors while disconnecting are printed rather than thrown, so super.destroy always runs.
        // An exception part way through _disconnect leaves the steps after it undone.
        try {
            _disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    private void _connect() {
        // The config manager takes the directory service, URL, domain name and user name; the
        // password is used only for the naming connection below.
        m_configManager = new XQConfigManager(
        				(IDirectoryAdminService) getPluginContext().getConnectionInfo().getDirectoryService(),
						getPluginContext().getConnectionInfo().getUrl(),
						getPluginContext().getConnectionInfo().getDomainName(),
						getPluginContext().getConnectionInfo().getUserName());
        // the domain's naming context, in which its resource files are bound
        try {
            // If the naming context cannot be created, the error is only logged, and the files
            // folder later receives whatever m_initialContext then holds.
            m_initialContext = PerDomainNamingService.create(getNamingConnectionInfo()).getInitialContext();
        } catch (Exception e) {
            GuiUtil.logException(e);
        }
    }

    private ConnectionInfo getNamingConnectionInfo() {
        // Each call builds a fresh ConnectionInfo from the URL, domain name, user name and
        // password. As a result, _connect and _disconnect pass separate objects carrying the same
        // values to PerDomainNamingService.
        ConnectionInfo info = new ConnectionInfo(getPluginContext().getConnectionInfo().getUrl(),
                                                 getPluginContext().getConnectionInfo().getDomainName());
        info.setUserName(getPluginContext().getConnectionInfo().getUserName());
        info.setPassword(getPluginContext().getConnectionInfo().getPassword());
        return info;
    }

    /**
     * Do cleanup here
     */
    private void _disconnect() throws Exception {
        Helper.logDebugMessage("disconnect > " + getClass().getName());

        // Descriptor types are removed first: four fixed ones, then one per endpoint type, one per
        // connection type and two per service type. The per-type loops enumerate models through
        // getModelsIfAvailable before the model caches are dropped further down.
        ModelDescriptor.unregisterByType(
                ContainerInstanceModelDescriptor.getDescriptorData(this));
        ModelDescriptor.unregisterByType(
                EndpointTypeInstanceModelDescriptor.getDescriptorData(this));
        ModelDescriptor.unregisterByType(
                ServiceTypeInstanceModelDescriptor.getDescriptorData(this));
        ModelDescriptor.unregisterByType(
                ProcessInstanceModelDescriptor.getDescriptorData(this));
        
        {
        for (java.util.Iterator eI = EndpointTypeModel.getModelsIfAvailable(
                m_configManager).iterator();
                eI.hasNext();) {
            EndpointTypeModel endpointTypeModel = (EndpointTypeModel) eI.next();

            ModelDescriptor.unregisterByType(
                    EndpointInstanceModelDescriptor.getDescriptorData(
                            this,
                            endpointTypeModel));
        }
        }

        {
        for (java.util.Iterator cI = ConnectionTypeModel.getModelsIfAvailable(
                m_configManager).iterator();
                cI.hasNext();) {
            ConnectionTypeModel connectionTypeModel = (ConnectionTypeModel) cI
                    .next();

            ModelDescriptor.unregisterByType(
                    ConnectionInstanceModelDescriptor.getDescriptorData(
                            this,
                            connectionTypeModel));
        }
        }        
        
        {
        for (java.util.Iterator sI = ServiceTypeModel.getModelsIfAvailable(
                                m_configManager,
                                true).iterator();
             sI.hasNext();)
        {
            ServiceTypeModel serviceTypeModel = (ServiceTypeModel)sI.next();

            ModelDescriptor.unregisterByType(
                    ServiceInstanceModelDescriptor.getDescriptorData(
                            this,
                            serviceTypeModel));

            // The runtime parameters descriptor is keyed by the config manager rather than by this
            // plugin, unlike the other descriptors here.
            ModelDescriptor.unregisterByType(
                    ServiceRuntimeParamsModelDescriptor.getDescriptorData(
                            getXQConfigMgr(),
                            serviceTypeModel));
        }
        }        
               
        // Once the descriptors are gone, each of the eight model caches for this domain is dropped
        // by the config manager key.
        ContainerModel.decacheDomain(m_configManager);
        ConnectionTypeModel.decacheDomain(m_configManager);
        ConnectionModel.decacheDomain(m_configManager);
        EndpointTypeModel.decacheDomain(m_configManager);
        EndpointModel.decacheDomain(m_configManager);
        ServiceTypeModel.decacheDomain(m_configManager);
        ServiceModel.decacheDomain(m_configManager);
        ProcessModel.decacheDomain(m_configManager);
        
        // The manager is closed and the naming service destroyed only after the loops above, which
        // still read through m_configManager.
        m_configManager.close();
        PerDomainNamingService.destroy(getNamingConnectionInfo());
        
        AddressSelectionDialog.disposeInstance();
    }

    private static void printModelListenersState() {
        ContainerModel.printListeners();
        ConnectionModel.printListeners();
        EndpointModel.printListeners();
        ServiceModel.printListeners();
        ProcessModel.printListeners();
    }

    
    //
    // BasicPlugin Overrides
    //
    
    /**
     * Adds the containers, endpoints, services, processes and resources folders.
     */
    public boolean expand() {
        // Adds the child folders in a fixed order: containers, endpoints, services, processes,
        // resources (made on the naming context, sharing this domain's config manager).
        boolean res = true;

        addChildPlugin(new XQDomainContainersPlugin(getPluginContext(), getXQConfigMgr()), null);
        addChildPlugin(new XQDomainEndpointsPlugin(getPluginContext(), getXQConfigMgr()), null);
        addChildPlugin(new XQDomainServicesPlugin(getPluginContext(), getXQConfigMgr()), null);
        addChildPlugin(new XQDomainProcessesPlugin(getPluginContext(), getXQConfigMgr()), null);
        // The files folder is built on the naming context rather than the config manager, so its
        // m_configManager field is assigned directly before the node is added. The method returns
        // true without checking any step.
        XQDomainFilesPlugin files = new XQDomainFilesPlugin(getPluginContext(), getInitialContext());
        files.m_configManager = getXQConfigMgr();
        addChildPlugin(files, null);

        return res;
    }

    /**
     * Inherit the model.
     * 
     * @see com.bradetec.ma.plugin.IModeled#getModel()
     */
    public Object getModel() {
        return null;
    }

    /**
     * Inherit the plugin property sheet.
     * 
     * @see com.bradetec.ma.plugin.IModeled#getPropSheetDialog()
     */
    public JPropSheetDialog getPropSheetDialog() {
        return null;
    }

    protected JWorkspacePanel getWorkspacePanel() {
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure");
    }

    /**
     * The domain root's content pane is a generic config folder view over this plugin.
     */
    public IContentPane createPluginContentPane() {
        return new ConfigFolderContentPane(this);
    }

	/**
	 * Returns the first child that implements IXQContract and whose runtime class can be assigned
	 * to contractClass, or null when none does, for example before expand has run. Asking for
	 * IXQDomainEndpoints.class matches the XQDomainEndpointsPlugin child, since that class
	 * implements it.
	 */
	private IXQContract getChildWithContract(final Class contractClass) {
		Enumeration en = children();
		while (en.hasMoreElements()) {
			final Object child = en.nextElement();
			if (child instanceof IXQContract &&
				contractClass.isAssignableFrom(child.getClass())) {
				return (IXQContract)child;
			}
		}
		return null;
	}	

	//
	// public IXQDomain
	//
	public IXQDomainContainers getContainersNode() {
		// Each typed getter narrows getChildWithContract's result to its interface. The cast
		// cannot fail because the match already checked that type, and null passes through
		// unchanged.
		return (IXQDomainContainers)getChildWithContract(IXQDomainContainers.class);
	}
	
	public IXQDomainEndpoints getEndpointsNode() {
		return (IXQDomainEndpoints)getChildWithContract(IXQDomainEndpoints.class);
	}
	
	public IXQDomainServices getServicesNode() {
	    return (IXQDomainServices) getChildWithContract(IXQDomainServices.class);
	}
	
	 public IXQDomainProcesses getProcessesNode()
	{
	    return (IXQDomainProcesses) getChildWithContract(IXQDomainProcesses.class);
	}
	 
	 public IXQDomainFiles getFilesNode()
	{
	    return (IXQDomainFiles) getChildWithContract(IXQDomainFiles.class);
	}

}

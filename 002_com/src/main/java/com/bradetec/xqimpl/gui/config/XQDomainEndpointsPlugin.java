/*
 * Builds the Endpoints folder under a domain node, adding one XQEndpointsByTypePlugin child per
 * EndpointTypeModel, labelled by the type's display name. getEndpointTypeNode first calls
 * loadChildren, which reruns expand only when the first child carries a Boolean user object, and
 * then searches the children by endpoint type name. refresh clears the endpoint, endpoint type,
 * connection and connection type caches for the shared config manager and destroys expanded
 * children before the base refresh.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.EndpointTypesView;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQDomainEndpoints;
import com.bradetec.xqimpl.tools.explorer.IXQEndpointsByType;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is the plugin node for the domain's endpoints.
 * It adds one child node per endpoint type.
 */
public final class XQDomainEndpointsPlugin extends AbstractXQPlugin implements IXQDomainEndpoints{

	public XQDomainEndpointsPlugin(final IPluginContext context, final XQConfigManager configManager) {
		super(context, "Endpoints", configManager);
		getAttributes().put(new Object [][] {{"DISPLAY_TYPE", "Folder"},
                                             {"SYSTEM","true"},
                                            {"CHILD_BEARING", Boolean.TRUE}});
	}
	
	public boolean expand() {
		boolean res = true;
		// Children are attached one at a time, so an exception from the model list or a
		// constructor stops the loop with the earlier children already in place. The exception is
		// only printed, and true is still returned.
		try {
			for (final Iterator iter = EndpointTypeModel.getModels(getXQConfigMgr())
                                                        .iterator();
                 iter.hasNext();)
            {
				final EndpointTypeModel model = (EndpointTypeModel)iter.next();
				addChildPlugin(new XQEndpointsByTypePlugin(
                        getPluginContext(),
                        model.getTypeDisplayName(),
                        model),
                    null);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
        return res;
	}

	public Object getModel() {
		return null;
	}
	
	public JPropSheetDialog getPropSheetDialog() {
		return null;
	}

    protected JWorkspacePanel getWorkspacePanel() {
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure");
    }

    protected IContentPane createPluginContentPane() {
		return new EndpointTypesContentPane();
	}
	
	/**
	 * Every child is cast to IXQEndpointsByType, so this depends on expand adding only such nodes.
	 * It returns the first child whose endpoint type name equals the argument, or null when none
	 * match.
	 */
	public IXQEndpointsByType getEndpointTypeNode(final String name) {
		loadChildren();
		Enumeration en = children();
		while (en.hasMoreElements()) {
			final IXQEndpointsByType node = (IXQEndpointsByType)en.nextElement();
			if (node.getEndpointTypeName().equals(name)) {
				return node;
			}
		}
		return null;
	}
	
	public void loadChildren() {
		// A first child whose user object is a Boolean is taken to mean the real children are not
		// loaded yet; in that case all children are removed and rebuilt by expand. With no
		// children, or with a first child of any other kind, the tree is left unchanged.
		final DefaultMutableTreeNode flag = (getChildCount() > 0) ? (DefaultMutableTreeNode)getFirstChild() : null;
		if (flag != null &&
			(flag.getUserObject() instanceof Boolean)) {
			removeAllChildren();
			expand();
		}
	}

	/**
	 * Creates an unattached node; the caller supplies the label that expand would take from
	 * getTypeDisplayName.
	 */
	public DefaultMutableTreeNode getNewNode(final String name, final EndpointTypeModel model) {
		return new XQEndpointsByTypePlugin(getPluginContext(), name, model);
	}
	
   /**
    *refresh drops the cached endpoint and connection models and, if expanded,
    *destroys the children before refreshing.
    */
    public void refresh() {
        // A failure in any decache call skips the remaining decaches and the child destroys.
        // super.refresh still runs, because the exception is only logged.
        try{        
            EndpointModel.decacheDomain(getXQConfigMgr());
            EndpointTypeModel.decacheDomain(getXQConfigMgr());
            ConnectionModel.decacheDomain(getXQConfigMgr());
            ConnectionTypeModel.decacheDomain(getXQConfigMgr());
            
            if (isExpanded()) {
                Iterator i = children.iterator();
                while (i.hasNext()) {
                    AbstractXQPlugin child = (AbstractXQPlugin)i.next();
                    child.destroy();
                }            
            }
        }  
        catch (Exception e) {
           GuiUtil.logException(e);
        }
      super.refresh();
    }	

	/**
	 * Backs the folder's content area with an EndpointTypesView that receives this plugin for both
	 * constructor arguments. It contributes no toolbar or menu items and reports nothing selected.
	 */
	class EndpointTypesContentPane extends EndpointTypesView implements IContentPane {
		
		public EndpointTypesContentPane() {
			super(XQDomainEndpointsPlugin.this, XQDomainEndpointsPlugin.this);
		}

		public IPlugin getPlugin() {
			return XQDomainEndpointsPlugin.this;
		}

		public JComponent getComponent() {
			return this;
		}

		public AbstractButton[] getToolbarItems() {
			return new AbstractButton[0];
		}

		public JComponent[] getMenuItems(final int location) {
			return new JComponent[0];
		}
	
		public BasicAction getDefaultAction() {
			return null;
		}

		public Object getSelectedItem() {
			return null;
		}
	
		public Object[] getSelectedItems() {
			return new Object[0];
		}
	
	}
}

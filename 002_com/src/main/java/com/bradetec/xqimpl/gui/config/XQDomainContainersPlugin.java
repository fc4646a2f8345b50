/*
 * Builds the ESB Containers folder under a domain node. Expanding it creates one XQCConfigPlugin
 * child per ContainerModel read through the shared config manager. refresh drops those cached
 * models and destroys the existing children before the base refresh. The constructor also ties the
 * node to the workspace: it adds the Configure tree root to SonicWaveDomainsNode and installs a
 * frame-close listener that later removes the grandparent root and destroys the parent plugin. The
 * nested content pane is a ContainerDefView bound to this plugin, with no toolbar, menu items or
 * selection.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.ContainerDefView;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQDomainContainers;
import com.bradetec.xqimpl.tools.explorer.SonicWaveDomainsNode;
import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public final class XQDomainContainersPlugin extends AbstractXQPlugin implements
        IXQDomainContainers {

    public XQDomainContainersPlugin(final IPluginContext context,
            final XQConfigManager configManager) {
        super(context, "ESB Containers", configManager);
        // Marks the node as a system folder flagged as child-bearing, the same attribute rows the
        // Endpoints folder uses.
        getAttributes().put(
                new Object[][] { { "DISPLAY_TYPE", "Folder" },
                        { "SYSTEM", "true" }, { "CHILD_BEARING", Boolean.TRUE } });

        handleESBRootRegistry(context);
    }

    private void handleESBRootRegistry(IPluginContext context) {
        // The workspace and its Configure panel are dereferenced without checks, so both must
        // exist when this plugin is constructed. The Configure tree root is registered with
        // SonicWaveDomainsNode immediately, while removal happens only in the close listener.
        WorkspaceWindow ww = context.getWorkspace();
        
        // if ESB Container(s) and/or endpoints folders are open, they must
        // cascade close when XQ Domain node(s) are closed
        ww.addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameClosed(final InternalFrameEvent evt) {
                // The listener reacts to every internal frame closed in the workspace, not to one
                // particular frame. The parent check keeps a detached node from acting. When the
                // node is attached, it removes the parent's parent from SonicWaveDomainsNode's
                // roots and destroys the parent, which must be an AbstractXQPlugin for the cast to
                // hold.
                if (XQDomainContainersPlugin.this.getParent() != null) {
                    Helper.logDebugMessage("XQDomainContainersPlugin::internalFrameClosed");

                    SonicWaveDomainsNode.removeRoot((DefaultMutableTreeNode) XQDomainContainersPlugin.this.getParent()
                            .getParent());
                    ((AbstractXQPlugin) XQDomainContainersPlugin.this.getParent())
                            .destroy();
                }
            }
        });

        {
        // handle pseudo registration of domains node
        SonicWaveDomainsNode.addRoot((DefaultMutableTreeNode) ww
                .getWorkspacePanel("Configure").getTree()
                .getModel().getRoot());
        }
        
    }

    public boolean expand() {
        boolean res = true;

        // Children are collected first and handed over in one setChildPlugins call, so a failure
        // while reading models or building nodes leaves no partial list. The exception is only
        // printed, and true is still returned.
        try {
            List<IPlugin> childPlugins = new ArrayList<IPlugin>();
            for (final Iterator iter = ContainerModel
                    .getModels(m_configManager).iterator(); iter.hasNext();) {
                final ContainerModel model = (ContainerModel) iter.next();
                childPlugins.add(new XQCConfigPlugin(getPluginContext(), model
                                .getName(), model));
            }
            setChildPlugins(childPlugins);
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

    public IContentPane createPluginContentPane() {
        return new ContainerDefContentPane();
    }

    /**
     * Makes a node for a model without attaching it; the caller chooses the label, which expand
     * would otherwise take from model.getName().
     */
    public DefaultMutableTreeNode getNewNode(final String name,
            final ContainerModel model) {
        return new XQCConfigPlugin(getPluginContext(), name, model);
    }

    public void refresh() {

        // Container models are decached before the children are destroyed. A failure in either
        // step is only logged, so super.refresh still runs.
        try {
            ContainerModel.decacheDomain(m_configManager);
            if (isExpanded()) {
                Iterator i = children.iterator();
                while (i.hasNext()) {
                    AbstractXQPlugin child = (AbstractXQPlugin) i.next();
                    child.destroy();
                }
            }
        } catch (Exception e) {
            GuiUtil.logException(e);
        }
        super.refresh();
    }

    /**
     * Serves as both the ContainerDefView and the IContentPane for this folder, passing the plugin
     * for both constructor arguments. It offers no toolbar or menu items and no default action,
     * and it reports an empty selection.
     */
    class ContainerDefContentPane extends ContainerDefView implements
            IContentPane {

        public ContainerDefContentPane() {
            super(XQDomainContainersPlugin.this,
                    XQDomainContainersPlugin.this);
        }

        public IPlugin getPlugin() {
            return XQDomainContainersPlugin.this;
        }

        public JComponent getComponent() {
            return this;
        }

        public AbstractButton[] getToolbarItems() {
            return new AbstractButton[0];
        }

        public JComponent[] getMenuItems(int location) {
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

/*
 * Represents the Processes folder of a domain as a node without children. Its attributes give it
 * the XQ_PROCESS type and omit the child-bearing flag, and expand adds nothing while still
 * reporting success. Its content pane is a ProcessView over this plugin, and refresh drops the
 * domain's cached process models before the base refresh.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQDomainProcesses;
import com.bradetec.xqimpl.tools.explorer.ProcessView;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public final class XQDomainProcessesPlugin extends AbstractXQPlugin implements IXQDomainProcesses
{
    public XQDomainProcessesPlugin(final IPluginContext context, final XQConfigManager configManager)
    {
        super(context, "Processes", configManager);
        getAttributes().put(new Object [][] {
                {"TYPE", "XQ_PROCESS"},
                {"DISPLAY_TYPE", "Process"},
                {"SYSTEM","true"}
            });

    }
    
    public boolean expand()
    {
        return true;
    }
    
    public Object getModel()
    {
        return null;
    }
    
    public JPropSheetDialog getPropSheetDialog()
    {
        return null;
    }
    
    protected JWorkspacePanel getWorkspacePanel()
    {
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure");
    }
    
    /**
     * Always reports null as the node's user object, whatever was set on it.
     */
    public Object getUserObject() {
		return null;
	}
	
    public IContentPane createPluginContentPane()
    {
        return new ProcessViewContentPane();
    }
    
    public void refresh()
    {
        try
        {
            // A failure while decaching the process models is only logged, so super.refresh still
            // runs.
            XQConfigManager ctx = getXQConfigMgr();
            
            
            ProcessModel.decacheDomain(ctx);
 

        }
        catch(Exception e)
        {
           GuiUtil.logException(e);
        }
      super.refresh();
    }
    
	/**
	 * Unlike the other folders' panes, this pane passes the plugin to its ProcessView superclass
	 * only once. It adds no toolbar or menu items and reports an empty selection.
	 */
	class ProcessViewContentPane 
    extends 
        ProcessView 
    implements 
        IContentPane
{
    //
    // Constructor
    //
    public ProcessViewContentPane()
    {
        super(XQDomainProcessesPlugin.this);
    }
	
    //
    // public IContentPane
    //
    public IPlugin getPlugin()
    {
        return XQDomainProcessesPlugin.this;
    }
    
    public JComponent getComponent()
    {
        return this;
    }
    
    public AbstractButton[] getToolbarItems()
    {
        return new AbstractButton[0];
    }
    
    public JComponent[] getMenuItems(final int location)
    {
        return new JComponent[0];
    }
    
    public BasicAction getDefaultAction()
    {
        return null;
    }
    
    public Object getSelectedItem()
    {
        return null;
    }
    
    public Object[] getSelectedItems()
    {
        return new Object[0];
    }
    
}
	
}

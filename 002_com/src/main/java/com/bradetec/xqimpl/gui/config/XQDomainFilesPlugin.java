/*
 * Supplies a plugin node labelled "Resources" whose content pane is a FilesView over the domain's
 * file model. Before the pane is built, the shared FileModel is initialised once for each
 * InitialContext of the parent domain plugin. On refresh, the cached domain model is dropped and
 * the "file" naming context closed before the inherited refresh runs. The nested pane reports this
 * plugin as its owner and offers no toolbar, menu, default action or selection.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.tools.explorer.FileConfigUtil;
import com.bradetec.xqimpl.tools.explorer.FilesView;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQDomainFiles;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Files plugin.
 */
public class XQDomainFilesPlugin extends AbstractXQPlugin implements IXQDomainFiles
{
    public XQDomainFilesPlugin(IPluginContext iPlgCon, InitialContext  ctx)
    {
        super(iPlgCon, "Resources", ctx);
        
        // Marks the node as a system resource type, shown to users as "Resource".
        getAttributes().put(new Object[][]
        {
        	{"TYPE", "XQ_RESOURCE"},
            {"DISPLAY_TYPE", "Resource"},
            {"SYSTEM", "true"}
        });        
    }
    
    private void initModel()
    {
        // The parent must be an XQDomainPlugin, otherwise this cast throws ClassCastException.
        XQDomainPlugin dp = (XQDomainPlugin) getParent();
        
        InitialContext ctx = dp.getInitialContext();
        
        // Once the model is initialised for this context, later pane creations skip the resource
        // lookup.
        if (FileModel.getInitialized(ctx))
        {
            return;
        }
        
        try
        {
                // Force model initialization
            FileConfigUtil.getResourceList(ctx);
        }
        catch (NamingException ne)
        {
            // A naming failure is only logged, so the pane is still created over an uninitialised
            // model.
            GuiUtil.logException(ne);
        }
        
    }
    
    public boolean expand()
    {
        return true;
    }
    
    public Object getModel()
    {
        return null;
    }       
    
	public JPropSheetDialog getPropSheetDialog() {
		return null;
	}
    
    protected JWorkspacePanel getWorkspacePanel()
    {
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure");
    }
        
    public IContentPane createPluginContentPane()
    {
        // initModel runs first, so the model is initialised before the FilesView is constructed.
        initModel();
        return new FilesViewContentPane();        
    }
    
	class FilesViewContentPane extends FilesView implements IContentPane
	{
		public FilesViewContentPane()
		{
			super(XQDomainFilesPlugin.this, XQDomainFilesPlugin.this);
		}	
		
		public IPlugin getPlugin()
		{
			return XQDomainFilesPlugin.this;			
		}
		public JComponent getComponent()
		{
			return this;
		}
		public AbstractButton[] getToolbarItems()
		{	
			return new AbstractButton[]{};
		}
		public JComponent[] getMenuItems(int i)
		{
			return new JComponent[]{};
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
			return new Object[]{};
		}
	}
	/**
	 * Refresh overriden for file specific refresh behaviour. 
	 * We need to refresh the model before any tree refresh involving plugins takes place
	 */
	public void refresh()
	{
	     try
	   	 {
	   		InitialContext ctx = getInitialContext();
	   		// Any exception from decaching, the lookup or the close is caught below and logged,
	   		// and super.refresh still runs afterwards.
	   		FileModel.decacheDomain(ctx);
	        javax.naming.Context tree = (Context) ctx.lookup("file");
	        tree.close();
	    }
	    catch(Exception e)
	    {
	       GuiUtil.logException(e);
	    }
	   	
	   	super.refresh();
	}
}

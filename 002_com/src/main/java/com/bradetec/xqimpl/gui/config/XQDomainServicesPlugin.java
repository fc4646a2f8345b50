/*
 * Shows the domain's service types as a folder node in the configuration tree, with one
 * XQServicesByTypePlugin child per type built from ServiceTypeModel. Children are created lazily:
 * loadChildren swaps a Boolean placeholder child for the real ones by calling expand, and
 * getServiceTypeNode calls loadChildren before it searches by type name. refresh clears the cached
 * service and service-type models for this domain's config manager and destroys existing child
 * plugins before handing over to the base refresh.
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
import com.bradetec.xqimpl.tools.explorer.IXQDomainServices;
import com.bradetec.xqimpl.tools.explorer.IXQServicesByType;
import com.bradetec.xqimpl.tools.explorer.ServiceTypesView;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

public class XQDomainServicesPlugin extends AbstractXQPlugin implements
		IXQDomainServices 
{
	/*
	 * construction
	 */    
	
	public XQDomainServicesPlugin(IPluginContext pluginContext, XQConfigManager configMgr) 
	{
		// The node is named "Services" and keeps the config manager passed in, which later calls
		// use both to load models and to decache them.
		super(pluginContext, "Services", configMgr);
		
		// attributes
    	Object[][] attribs = 
    	{ 
    		{ "DISPLAY_TYPE", "Folder" }, 
			{ "SYSTEM", "true" }, 
			{ "CHILD_BEARING", Boolean.TRUE }
		};

        // CHILD_BEARING holds a Boolean while the other values are strings, so code reading these
        // attributes must not assume one value type.
        this.getAttributes().put(attribs);
	}
	
	/*
	 * overrides of AbstractXQPlugin (implements abstract methods in base class)
	 */    

	public boolean expand() 
	{
		boolean res = true;
		
		try
		{
			// Passing false leaves out ignored service types, so the tree can show fewer types
			// than getServiceTypes(true) returns.
			List serviceTypes = ServiceTypeModel.getModels(this.getXQConfigMgr(), false);
			for (Iterator iter = serviceTypes.iterator(); iter.hasNext();) 
			{
				ServiceTypeModel model = (ServiceTypeModel) iter.next();
				// Each child is labelled with the type's display name, but getServiceTypeNode
				// later matches it by type name, which can differ.
				IPlugin subPlugin = new XQServicesByTypePlugin(this.getPluginContext(), model.getTypeDisplayName(), model);
				// Children keep the order in which getModels returns the types.
				this.addChildPlugin(subPlugin, null);
			}
		}
		catch (Exception e)
		{
			// The exception is only printed; res stays true, and any children added before the
			// failure remain in the tree.
			e.printStackTrace();
		}
		
		return (res);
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
		return this.getPluginContext().getWorkspace().getWorkspacePanel("Configure");
    }	
    
	public IContentPane createPluginContentPane() 
	{	
		return new ServiceTypesViewContentPane();
	}

	
	/*
	 * implements IXQDomainServices
	 */    

	public Object getUserObject() 
	{
		return null;
	}					


    /*
     * Returns List containing ServiceTypeModel objects
     * 
     * @see com.bradetec.xqimpl.tools.explorer.IXQDomainServices#getServiceTypes(boolean)
     */
    public List getServiceTypes(boolean bIncludeIgnored)
    {
        // Builds the list from the config manager on each call instead of reading the child nodes.
        return ServiceTypeModel.getModels(getXQConfigMgr(), bIncludeIgnored);
    }
    
    public IXQServicesByType getServiceTypeNode(String name)
    {
        // Replaces the placeholder child, if there is one, so the loop below sees the real type
        // nodes.
        loadChildren();
        
        IXQServicesByType selectedTypeNode = null;
        
        for (Enumeration iterator = children(); iterator.hasMoreElements();) 
        {            
            IXQServicesByType typeNode = (IXQServicesByType)iterator.nextElement();
            // The first child whose type name matches wins; a null or unknown name matches
            // nothing, so null is returned.
            if (typeNode.getServiceTypeName().equals(name))
            {
                selectedTypeNode = typeNode;
                break;
            }
        }  
        
        return selectedTypeNode;
    }
    
    public void loadChildren() 
    { 		    
        DefaultMutableTreeNode child = null;
        
        // An empty node has no placeholder to replace, so it is left as it is and expand is not
        // called.
        if (getChildCount() > 0)
        {
            child = (DefaultMutableTreeNode)getFirstChild();
        }

        // a Boolean first child is a placeholder; replace it with the real children
        if ((child != null) && (child.getUserObject() instanceof Boolean))
        {
            removeAllChildren();
            expand();
        }
    }

    public DefaultMutableTreeNode getNewNode(String childName, ServiceTypeModel childModel)
    {
        // The node is only created, not attached; the caller decides where it goes.
        return new XQServicesByTypePlugin(getPluginContext(), childName, childModel);
    }

    /*
     * overrides of default implementation
     */

    public void refresh()
    {
        // drop the cached models and destroy the child plugins
        try
        {
            XQConfigManager configMgr = this.getXQConfigMgr();
            ServiceModel.decacheDomain(configMgr);
            ServiceTypeModel.decacheDomain(configMgr);

            // Children exist only after expansion, so a collapsed node has nothing to destroy.
            if (this.isExpanded())
            {
                for (Iterator iter = this.children.iterator(); iter.hasNext();)
                {
                    AbstractXQPlugin childPlugin = (AbstractXQPlugin)iter.next();
                    childPlugin.destroy();
                }
            }
        }
        catch (Exception e)
        {
            // Failures are logged and super.refresh still runs.
            GuiUtil.logException(e);
        }

        super.refresh();
    }

	/*
	 * implements default content pane
	 */
	
	class ServiceTypesViewContentPane extends ServiceTypesView implements IContentPane
	{
		public ServiceTypesViewContentPane() 
		{
			// The plugin itself is passed as both constructor arguments.
			super(XQDomainServicesPlugin.this, XQDomainServicesPlugin.this);
		}
		
		// implements IContentPane
		
		public IPlugin getPlugin()
		{
			return XQDomainServicesPlugin.this;
		}
		
	    public JComponent getComponent()
	    {
	    	return this;
	    }
	    
		public AbstractButton[] getToolbarItems()
		{
			// The pane has no toolbar buttons, menu items, default action or selection.
			return new AbstractButton[0];
		}
		
	    public JComponent[] getMenuItems(int menuType)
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

/*
 * Tree node for one service type, created by XQDomainServicesPlugin for each ServiceTypeModel and
 * holding that model. It is a leaf whose expand adds nothing, and its content pane lists services
 * through a ServicesView subclass. getServiceTypeName supplies the key that
 * XQDomainServicesPlugin.getServiceTypeNode matches against, and destroy releases the pane after
 * the base destroy.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.tools.explorer.IXQServicesByType;
import com.bradetec.xqimpl.tools.explorer.ServicesView;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public final class XQServicesByTypePlugin extends AbstractXQPlugin 
	implements IXQServicesByType 
{
	private ServiceTypeModel m_model;

	/*
	 * construction
	 */    
	
	public XQServicesByTypePlugin(IPluginContext pluginContext, 
		String name, 
		ServiceTypeModel model) 
	{
		// The model must be non-null, because its domain context is read before it is stored.
		super(pluginContext, name, model.getDomainContext());
    	
    	Object[][] attribs = 
    	{ 
    		{ "TYPE", "XQ_SERVICE" }, 
			{ "DISPLAY_TYPE", "Service" } 
		};
    	
        // TYPE XQ_SERVICE sets these nodes apart from the XQ_ENDPOINT endpoint type nodes.
        this.getAttributes().put(attribs);
        
        m_model = model;
	}
	
	/*
	 * overrides AbstractXQPlugin
	 */    

    public void destroy()
    {
        super.destroy();
        if (m_pluginContentPane != null)
        {
            // The check accepts any ServicesView, not only the inner pane class, so a pane of
            // either kind is destroyed and its reference cleared.
            if (m_pluginContentPane instanceof ServicesView)
            {
                ServicesView servicesViewContentPane = 
                    (ServicesView)m_pluginContentPane;
                servicesViewContentPane.destroy();
                m_pluginContentPane = null;
            }
        }
    }
    
	public boolean expand()
	{
		boolean res=true;

		return (res);
	} 

	public Object getModel() 
	{
		return m_model;
	}

	protected ServiceTypeModel getCastedModel()
	{
		// This cast cannot fail, since the class is final and getModel returns the
		// ServiceTypeModel field.
		return (ServiceTypeModel)getModel();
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
    	return new ServicesViewContentPane();
    }
    
	/*
	 * implements IXQServicesByType
	 */    
   
    public String getServiceTypeName()
    {
        // This returns the type name, not the display name the node was labelled with when
        // XQDomainServicesPlugin.expand built it.
        return getCastedModel().getTypeName();
    }
    
	/*
	 * implements default content pane
	 */
	
	class ServicesViewContentPane extends ServicesView implements IContentPane
	{
		public ServicesViewContentPane()
		{
			super(XQServicesByTypePlugin.this);
		}
	
		// implements IContentPane
		
		public IPlugin getPlugin()
		{
			return XQServicesByTypePlugin.this;
		}
		
	    public JComponent getComponent()
	    {
	    	return this;
	    }
	    
		public AbstractButton[] getToolbarItems()
		{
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
		
		public void refresh()
		{
			// Only logs the class name; the view is not reloaded here.
			Helper.logDebugMessage("refresh : " + this.getClass().getName());
		}
	}	
}

/*
 * Tree node for one endpoint type, holding the EndpointTypeModel it was built from and taking its
 * domain context from that model. It is a leaf: expand adds no children and always returns true.
 * Its content pane is an EndpointsAndConnectionsView subclass, and destroy tears that pane down
 * after the base destroy and drops the reference to it.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.tools.explorer.EndpointsAndConnectionsView;
import com.bradetec.xqimpl.tools.explorer.IXQEndpointsByType;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public final class XQEndpointsByTypePlugin extends AbstractXQPlugin 
	implements IXQEndpointsByType 
{
	private EndpointTypeModel m_model;

	
	/*
	 * construction
	 */    
	
	public XQEndpointsByTypePlugin(IPluginContext pluginContext, 
		String name, 
		EndpointTypeModel model) 
	{
		// The model must be non-null, because it is dereferenced here before it is stored.
		super(pluginContext, name, model.getDomainContext() );	
    	
    	Object[][] attribs = 
    	{ 
    		{ "TYPE", "XQ_ENDPOINT" },
			{ "DISPLAY_TYPE", "Endpoint" } 
		};
    	
        // TYPE XQ_ENDPOINT marks the node as an endpoint type, in the way XQ_SERVICE marks service
        // type nodes.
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
            // Only a pane of this inner class is destroyed and cleared; a pane of any other type
            // stays referenced.
            if (m_pluginContentPane instanceof EndpointsAndConnectionsViewContentPane)
            {
                EndpointsAndConnectionsViewContentPane endpointConnectionContentPane = 
                    (EndpointsAndConnectionsViewContentPane)m_pluginContentPane;
                endpointConnectionContentPane.destroy();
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

	protected EndpointTypeModel getCastedModel()
	{
		// The class is final and getModel returns the EndpointTypeModel field, so this cast cannot
		// fail.
		return (EndpointTypeModel)getModel();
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
    	return new EndpointsAndConnectionsViewContentPane();
    }
    

	/*
	 * implements IXQEndpointsByType
	 */    
   
    public boolean isJMSTypeNode() {
        String endpointTypeName = getEndpointTypeName();
        // Calling equals on the literal gives false instead of an exception when the type name is
        // null.
        return "JMSType".equals(endpointTypeName);
    }
    
    public String getEndpointTypeName() {
        return getCastedModel().getTypeName();
    }
    
	/*
	 * implements default content pane
	 */
	
	class EndpointsAndConnectionsViewContentPane extends EndpointsAndConnectionsView implements IContentPane
	{
		public EndpointsAndConnectionsViewContentPane()
		{
			// The view receives this plugin as its only argument.
			super(XQEndpointsByTypePlugin.this);
		}
	
		// implements IContentPane
		
		public IPlugin getPlugin()
		{
			return XQEndpointsByTypePlugin.this;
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
			// Refreshing the pane only writes a debug message naming the class; it does not reload
			// the view.
			Helper.logDebugMessage("refresh : " + this.getClass().getName());
		}
	}
	
}

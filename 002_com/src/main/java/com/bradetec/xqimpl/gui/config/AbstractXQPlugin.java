/*
 * Base for management-console plugins that edit domain configuration; each instance holds a config
 * manager or a JNDI context, depending on which constructor built it. refresh runs the base
 * refresh and then refreshes every child that implements IXQContract, and the add, update and
 * delete methods write components through the config manager. destroy tears down an AbstractView
 * content pane and drops the manager, and dispose runs destroy before the base disposal.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.PluginAttributes;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.tools.explorer.AbstractView;
import com.bradetec.xqimpl.tools.explorer.ConnectionInfo;
import com.bradetec.xqimpl.tools.explorer.IXQContract;
import com.bradetec.xqimpl.tools.explorer.StatusEvent;
import com.bradetec.xqimpl.tools.explorer.XQStatusListener;

import javax.naming.InitialContext;
import javax.swing.JTree;

/**
 * Base for configuration plugins that reach the domain through its XQConfigManager and pass refresh
 * on to child contracts.
 */
public abstract class AbstractXQPlugin extends AbstractGUIPlugin
    implements XQStatusListener, IXQContract
{    /**
     *@see AbstractGUIPlugin#AbstractGUIPlugin(IPluginContext,  String )
     */
    public AbstractXQPlugin(IPluginContext pluginContext, String contractNode)
    {
        // Leaves the config manager null; getXQConfigMgr then returns null until a subclass
        // sets m_configManager.
        this(pluginContext, contractNode, (XQConfigManager) null);
        PluginAttributes attrs = new PluginAttributes();
        setAttributes(attrs);
    }

    /**
     *@see AbstractGUIPlugin#AbstractGUIPlugin(IPluginContext,  String )
     */
    public AbstractXQPlugin(IPluginContext pluginContext, String contractNode,
            XQConfigManager configManager )
    {
        // Only the manager is set here, so getInitialContext returns null for plugins built this
        // way.
        super(pluginContext, contractNode);
        m_configManager = configManager;

        PluginAttributes attrs = new PluginAttributes();
        setAttributes(attrs);
    }

    /**
     *@see AbstractGUIPlugin#AbstractGUIPlugin(IPluginContext,  String )
     */
    public AbstractXQPlugin(IPluginContext pluginContext, String contractNode,
            InitialContext initialContext )
    {
        // Only the context is set here, so getXQConfigMgr returns null and addComponent,
        // updateComponent and deleteComponent throw NullPointerException for plugins built this
        // way.
        super(pluginContext, contractNode);
        m_initialContext = initialContext;

        PluginAttributes attrs = new PluginAttributes();
        setAttributes(attrs);
    }

    /**
     *@see AbstractGUIPlugin#refresh()
     */
    public void refresh()
    {
        Helper.logDebugMessage( "refresh : " + getClass().getName() );

        // The base refresh runs first, then each child in index order; children that do not
        // implement IXQContract are skipped.
        super.refresh();

        for (int i = 0; i < getChildCount(); i++)
        {
            Object childObject = getChildAt(i);

            if (childObject instanceof IXQContract)
            {
                IXQContract contract = (IXQContract) childObject;

                contract.refresh();
            }
        }
    }

    public JTree getContractTree()
    {
        // Returns the tree of the workspace panel named Configure, whichever panel holds this
        // plugin.
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure").getTree();
    }

    public InitialContext getInitialContext()
    {
        return m_initialContext;
    }

    public XQConfigManager getXQConfigMgr()
    {
        return m_configManager;
    }

    /**
     * @see XQStatusListener#statusChanged(StatusEvent)
     */
    public void statusChanged(StatusEvent event)
    {
        // The cast throws ClassCastException if the event source is not a ConnectionInfo; the
        // message is logged for every status change.
        ConnectionInfo connectionInfo = (ConnectionInfo)event.getSource();

        Helper.logDebugMessage( "Domain has gone down - no connection." );        
    }


    public void addComponent( XQConfiguration component )
        throws XQConfigurationException
    {
    	// Components are stored under their name and type, as the explorer's tree nodes do.
    	if (component.isNewElement())
    		component.writeToDS();
        // Only a new component writes its own data first; in both cases the manager then stores
        // it.
        getXQConfigMgr().writeComponentToDS( component, component.getName(), component.getType() );
    }


    public void updateComponent( XQConfiguration component )
        throws XQConfigurationException
    {
    	// Unlike addComponent, the component writes itself first whether or not it is new, and
    	// then the manager stores it.
    	component.writeToDS();
        getXQConfigMgr().writeComponentToDS( component, component.getName(), component.getType() );
    }


    public void deleteComponent( XQConfiguration component )
        throws XQConfigurationException
    {
        // Deletion needs only the name and type, the same key that the add and update calls store
        // under.
        getXQConfigMgr().deleteElement( component.getName(), component.getType() );
    }


    public void destroy()
    {
        Helper.logDebugMessage( "destroy > " + getClass().getName() );

        // Only an AbstractView content pane is destroyed and released; a pane of any other type is
        // left in place.
        if (m_pluginContentPane != null &&
            (m_pluginContentPane instanceof AbstractView))
        {
            AbstractView view = (AbstractView)m_pluginContentPane;

            view.destroy();
            m_pluginContentPane = null;
        }

        // After destroy, getXQConfigMgr returns null, so the component methods must not be
        // called again.
        m_configManager = null;
    }


    public void dispose()
    {
        // Calling destroy here means dispose also releases the view and the manager; a direct
        // destroy call does not run the base disposal.
        destroy();
        super.dispose();
    }


    protected void finalize() throws Throwable
    {
        Helper.logDebugMessage( "finalize : " + getClass().getName() );
        super.finalize();
    }


    protected XQConfigManager m_configManager = null;
    protected InitialContext m_initialContext = null;
}

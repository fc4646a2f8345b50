package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.PluginAttributes;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.tools.explorer.AbstractView;
import com.bradetec.xqimpl.tools.explorer.ConnectionInfo;
import com.bradetec.xqimpl.tools.explorer.IXQContract;
import com.bradetec.xqimpl.tools.explorer.StatusEvent;
import com.bradetec.xqimpl.tools.explorer.XQStatusListener;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.JTree;

/**
 * Base for configuration plugins that reach the domain through a JNDI context and pass refresh on
 * to child contracts.
 */
public abstract class AbstractXQPlugin extends AbstractGUIPlugin
    implements XQStatusListener, IXQContract
{    /**
     *@see AbstractGUIPlugin#AbstractGUIPlugin(IPluginContext,  String )
     */
    public AbstractXQPlugin(IPluginContext pluginContext, String contractNode)
    {
        // Leaves the naming context null; getInitialContext then returns null until a subclass
        // sets m_initialContext.
        this(pluginContext, contractNode, null);
        PluginAttributes attrs = new PluginAttributes();
        setAttributes(attrs);
    }

    /**
     *@see AbstractGUIPlugin#AbstractGUIPlugin(IPluginContext,  String )
     */
    public AbstractXQPlugin(IPluginContext pluginContext, String contractNode,
            InitialContext initialContext )
    {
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

        super.refresh();

        // Only children that implement IXQContract are refreshed; other children are skipped.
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
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure").getTree();
    }

    public InitialContext getInitialContext()
    {
        return m_initialContext;
    }

    /**
     * @see XQStatusListener#statusChanged(StatusEvent)
     */
    public void statusChanged(StatusEvent event)
    {
        // The source is cast to ConnectionInfo, so an event from any other source fails with
        // ClassCastException.
        ConnectionInfo connectionInfo = (ConnectionInfo)event.getSource();

        Helper.logDebugMessage( "Domain has gone down - no connection." );        
    }


    public void addComponent( XQConfiguration component )
        throws NamingException, XQConfigurationException
    {
    	// Components are bound under "type/name", so two components with the same type and name
    	// share a single binding.
    	String path = component.getType() + "/" + component.getName();
        // bind fails if the path is already bound; updateComponent uses rebind to replace an
        // existing binding.
        getInitialContext().bind( path, component );
    }


    public void updateComponent( XQConfiguration component )
        throws NamingException, XQConfigurationException
    {
    	String path = component.getType() + "/" + component.getName();
        getInitialContext().rebind( path, component );
    }


    public void deleteComponent( XQConfiguration component )
        throws NamingException, XQConfigurationException
    {
    	String path = component.getType() + "/" + component.getName();
        getInitialContext().unbind( path );
    }


    public void destroy()
    {
        Helper.logDebugMessage( "destroy > " + getClass().getName() );

        // Only an AbstractView content pane is destroyed and cleared; any other pane is left in
        // place.
        if (m_pluginContentPane != null &&
            (m_pluginContentPane instanceof AbstractView))
        {
            AbstractView view = (AbstractView)m_pluginContentPane;

            view.destroy();
            m_pluginContentPane = null;
        }

        // After destroy, getInitialContext returns null, so the component methods must not be
        // called again.
        m_initialContext = null;
    }


    public void dispose()
    {
        destroy();
        super.dispose();
    }


    protected void finalize() throws Throwable
    {
        Helper.logDebugMessage( "finalize : " + getClass().getName() );
        super.finalize();
    }


    protected InitialContext m_initialContext = null;
}

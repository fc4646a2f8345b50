/*
 * Component plugin for a container's configuration bean: it opens XQContainerPropSheet as its
 * property sheet and shows a table of the container's services. The config paths name the
 * attributes that the sheet binds and that the table reads. The system menu offers only an upgrade
 * action, in line with the UPGRADEABLE flag set by XQContainerPluginFactory.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.action.UpgradePluginAction;
import com.bradetec.ma.gui.config.ComponentPlugin;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableColumn;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigPath;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;

public class XQContainerPlugin extends ComponentPlugin
{
	public static final IConfigPath INTRA_CONTAINER_MESSAGING = ConfigFactory.createConfigPath( "useIntraContainerMessaging" );
	public static final IConfigPath JMS_CONNECTION = ConfigFactory.createConfigPath( "BusConnection" );
	public static final IConfigPath HTTP_CONNECTION = ConfigFactory.createConfigPath( "RoutingHttpConnection" );
	
	public static final IConfigPath SERVICES = ConfigFactory.createConfigPath( "services" );
	/**
	 * Built from SERVICES with the entry component added, giving services/entry.
	 */
	public static final IConfigPath SERVICES_ENTRY = ConfigFactory.createConfigPath( SERVICES ).append( "entry" );
	/**
	 * SERVICE_NAME and SERVICE_INSTANCES are read by the table columns against each row of the
	 * services map, not against the container bean.
	 */
	public static final IConfigPath SERVICE_NAME = ConfigFactory.createConfigPath( "name" );
	public static final IConfigPath SERVICE_REF = ConfigFactory.createConfigPath( "service_ref" );
	public static final IConfigPath SERVICE_INSTANCES = ConfigFactory.createConfigPath( "Instances" );
	
    public XQContainerPlugin( IPluginContext pluginContext, String name, Map metaData )
	{
		super( pluginContext, name, metaData );
	}

	/**
	 * {@inheritDoc}
	 */
   public JPropSheetDialog getPropSheetDialog()
	{
		return new XQContainerPropSheet( MgmtConsole.getMgmtConsole(),
										 getModelMetaData() );
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean expand()
	{
		return false;
	}

	protected IContentPane createReadablePluginContentPane()
	{
		return new XQContainerContentPane( this );
	}
	
    /**
     * Table of the services configured in the container.
     */
    public class XQContainerContentPane extends ConfigBeanTableContentPane
    {
        public XQContainerContentPane( IPlugin plugin )
        {
            super( plugin );
        }
        
        public TableColumn[] getColumns()
        {
            // Indexes 0 and 1 place Name before Listeners; each column resolves its path against a
            // row of the model that getRowModel builds.
            TableColumn[] columns = { new ConfigBeanTableColumn( 0, SERVICE_NAME, "Name", 50 ),
                                      new ConfigBeanTableColumn( 1, SERVICE_INSTANCES, "Listeners", 50 ) };
            return columns;
        }
        
        protected ConfigBeanModel getRowModel( IPlugin plugin )
        {
            ConfigBeanModel model = (ConfigBeanModel)((IConfigPlugin)plugin).getModel();
            // The services attribute is cast to IAttributeMap; the table rows are the entries of
            // this map, not the container bean itself.
            IAttributeMap serviceEntries = (IAttributeMap)model.getData().getAttribute( SERVICES );

            // The row model keeps the container's type and takes its name from the last path
            // component, which for SERVICES is services.
            ConfigBeanModel rowsModel = new ConfigBeanModel( serviceEntries,
                                                             model.getType(),
                                                             SERVICES.getLastComponent() );
            return rowsModel;
        }
    }
	
    /**
    * Adds no annotation menu items.
    * @param list the menu item list
   */
   protected void addAnnotationMenu( java.util.List list )
   {	   
   }
    
	public JComponent[] getEditMenuItems()
	{
		return null;
	}

	public JComponent[] getSystemMenuItems()
	{
		java.util.List list = new java.util.ArrayList();
		// The list holds exactly one item, the upgrade action for this plugin, and is converted to
		// a JComponent array of length one.
		list.add( new JBasicMenuItem( new UpgradePluginAction( this ) ) );
		return (JComponent[])list.toArray( new JComponent[0] );
	}

}

/*
 * Models one configured connection for the explorer by wrapping its XQConnectionConfig and reading
 * parameter values through the ParameterDesc entries of its ConnectionTypeModel. Instances are
 * cached per XQConfigManager in a static map, which is filled lazily from the manager's
 * "connection" configurations. Recording an instance also registers it with its type model and
 * fires one shared change event to any static listeners. decacheDomain drops a manager's cache so
 * the next lookup rebuilds it.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.util.ChangeEventSupport;

public class ConnectionModel
{
//	GLOBAL VARIABLES
	private static Map<XQConfigManager, Map<String, ConnectionModel>> domainExtentMap = new HashMap<XQConfigManager, Map<String, ConnectionModel>>();
	private static ChangeEventSupport changeEventSupport;
	private static ChangeEvent changeEvent;

//	INSTANCE VARIABLES
	private final XQConnectionConfig xqConnectionConfig;
	private XQParametersImpl xqParams;
	private final XQConfigManager configManager;
	private boolean isDefaultCnxn;
	
	// This cached reference should be maintained
	// using the setConnectionTypeModel.
	private ConnectionTypeModel connectionTypeModel;

//	CONSTRUCTOR

	public ConnectionModel(XQConfigManager configManager, XQConnectionConfig xqConnectionConfig)
	{
		//record in extent
		this(configManager, xqConnectionConfig, true);
	}
	/**
	 * The type model must already be found for the config's type name, or IllegalStateException is
	 * thrown. Recorded instances keep whatever parameters the config already has; an unrecorded
	 * instance instead has every descriptor's default written into its parameters.
	 */
	public ConnectionModel(XQConfigManager configManager, XQConnectionConfig xqConnectionConfig, boolean recordInExtent)
	{
		this.configManager = configManager;
		this.xqConnectionConfig = xqConnectionConfig;
		xqParams = xqConnectionConfig.getParameters();
		String connectionTypeName = xqConnectionConfig.getConnectionTypeName();
		// Looking up the type model may itself load that manager's connection-type extent.
		connectionTypeModel = ConnectionTypeModel.getConnectionTypeModel(configManager, connectionTypeName);
		if (connectionTypeModel == null)
			throw new IllegalStateException("no ConnectionTypeModel not found for "+connectionTypeName);

		if (recordInExtent)
			recordInstance();
		else
			initializeDefaultValues(connectionTypeModel);
	}

//	ABSTRACT BEAN PROPERTIES
	public XQConfigManager getDomainContext()
	{
		return configManager;
	}

	public XQConnectionConfig getConfigModel()
	{
		return xqConnectionConfig;
	}

	public String getConnectionName()
	{
		return xqConnectionConfig.getName();
	}

	public void setConnectionName(String connectionName)
	{
		if (connectionName == null)
			throw new IllegalArgumentException("null connectionName");
		if (connectionName.equals(getConnectionName())) return;

		// Don't allow renaming to create duplicate names.
		if ( connectionTypeModel.findInstance(connectionName) != null )
		{
			throw new IllegalStateException("duplicate "+getConnectionTypeName()+
				" connection name: "+ connectionName);
		}
		xqConnectionConfig.setName(connectionName);
	}
		
	public boolean getIsDefaultConnection()
	{
		return isDefaultCnxn;
	}

	public void setIsDefaultConnection(boolean isDefault)
	{
		isDefaultCnxn = isDefault;
		// Clearing releases the type's default only when it is this connection, so unsetting a
		// non-default connection leaves another default in place.
		if (isDefault)
			connectionTypeModel.setDefaultConnection(this);
		else if ( connectionTypeModel.getDefaultConnection() == this )
			connectionTypeModel.setDefaultConnection(null);
	}

	public ConnectionTypeModel getConnectionTypeModel()
	{
		return connectionTypeModel;
	}
	
	/**
	 * for DOMAIN maintenance only.. do not expose to end user!!
	 * @param connectionTypeModel
	 */
	public void setConnectionTypeModel(ConnectionTypeModel connectionTypeModel)
	{
		this.connectionTypeModel = connectionTypeModel;
	}
	
	public String getConnectionTypeName()
	{
		return connectionTypeModel.getTypeName();
	}

	public String getConnectionTypeDisplayName()
	{
		return connectionTypeModel.getTypeDisplayName();
	}

	public Object getParameter(String key)
	{
		ParameterDesc paramDesc = connectionTypeModel.getParameterDesc(key);
		if (paramDesc == null)
			throw new IllegalArgumentException("unknown parameter name: "+key);
		// A null from the connection's own parameters falls back to the connection type's
		// configured parameters. For example, a key missing in the connection but set on the type
		// returns the type's value.
		Object obj = paramDesc.getParameterValue(xqParams);
		if(obj == null)
			obj = paramDesc.getParameterValue(((XQConnectionTypeConfig)connectionTypeModel.getConfigModel()).getParameters());
		return obj;

	}

	public void setParameter(String key, Object value)
	{
		ParameterDesc paramDesc = connectionTypeModel.getParameterDesc(key);
		if (paramDesc == null)
			throw new IllegalArgumentException("unknown parameter name: "+key);
		
		// A connection config without parameters gets a fresh parameter set attached on the first
		// write.
		if (xqParams == null)
		{
			xqParams = new XQParametersImpl();
			xqConnectionConfig.setParameters(xqParams);			
		}
		
		paramDesc.setParameterValue(xqParams, value);
	}

//	LOCAL METHODS

	final void initializeDefaultValues(ConnectionTypeModel connectionTypeModel)
	{
		ParameterDesc[] paramDescs =  connectionTypeModel.getParameterDescs();
		// A type with no descriptors yields zero iterations.
		int numParams = paramDescs == null ? 0 : paramDescs.length;
		for (int i = 0; i < numParams; i++)
		{
			ParameterDesc paramDesc = paramDescs[i];
			setParameter(paramDesc.getParameterName(), 
			             paramDesc.getDefaultValue());
		}
	}
	
//	JAVA.LANG.OBJECT METHODS
	public String toString()
	{
		return getConnectionName();
	}	
	
	// Class Extent
	public static ConnectionModel getConnectionModel( XQConfigManager configManager, String connectionName )
	{
		return getDomainExtent(configManager).get(connectionName);
	}

	public static Collection<ConnectionModel> getAllConnections( XQConfigManager configManager )
	{
		return getDomainExtent(configManager).values();
	}
	
	/**
	 * 
	 * @param configManager
	 * 
	 * @return  configManager Domain extent map of configName<config>
	 */
	private static Map<String, ConnectionModel> getDomainExtent(XQConfigManager configManager)
	{
		Map<String, ConnectionModel> domainExtent = domainExtentMap.get(configManager);
		if(domainExtent == null)
		{
			domainExtent = new HashMap<String, ConnectionModel>();
			domainExtentMap.put(configManager, domainExtent);
			
			try
			{
				IConfiguration[] connections = configManager.getAllConfigurations("connection");
				for(int i = 0; i < connections.length; i++)
				{
					new ConnectionModel(configManager, (XQConnectionConfig)connections[i], true);
				}
			}
			catch(XQConfigurationException e)
			{
				// On a configuration error the exception is logged, and the partly filled map is
				// still cached and returned.
				GuiUtil.logException(e);
			}
		}
		return domainExtent;
	}

	public final void recordInstance()
	{
		// Both maps are keyed by the current connection name, so unrecordInstance finds these
		// entries only while that name is unchanged.
		getDomainExtent(configManager).put(getConnectionName(), this);
		connectionTypeModel.recordInstance(getConnectionName(), this);
		fireChangeEvent();
	}
	
	public void unrecordInstance()
	{
		getDomainExtent(configManager).remove(getConnectionName());
		connectionTypeModel.unrecordInstance(getConnectionName());
		fireChangeEvent();
	}

	public static synchronized void addChangeListener(ChangeListener listener)
	{
		if(changeEventSupport == null)
		{
			changeEventSupport = new ChangeEventSupport(ConnectionModel.class);
		}
		changeEventSupport.addChangeListener(listener);
	}
	
	public static void removeChangeListener(ChangeListener listener)
	{
		if(changeEventSupport != null)
		{
			changeEventSupport.removeChangeListener(listener);
		}
	}
	
	private void fireChangeEvent()
	{
		// One ChangeEvent, with the class as its source, is created once and reused for every
		// firing.
		if(changeEvent == null)
		{
			synchronized(ConnectionModel.class)
			{
				changeEvent = new ChangeEvent(ConnectionModel.class);
			}
		}
		// Events are dropped until addChangeListener has created the support object.
		if(changeEventSupport != null)
		{
			changeEventSupport.fireChangeEvent(changeEvent);
		}
	}
	
	public static void decacheDomain(XQConfigManager configManager)
	{
		// Only the connection cache is dropped; ConnectionTypeModel.decacheDomain clears the type
		// cache separately.
		domainExtentMap.remove(configManager);
	}
	
	static public void printListeners()
	{
		System.out.println("ConnectionModel Listeners : " + changeEventSupport );
	}

}

/*
 * Describes one connection type for a configuration manager: its names, its implementation class
 * and an ordered array of ParameterDesc entries built from the type's validating parameters and an
 * optional property file. For each manager a static extent map of types is kept, filled lazily
 * from the manager's "connectionType" configurations, along with a list of defined names that
 * rejects a second type with the same name. Each type also holds the ConnectionModel instances
 * recorded against it and which of them is the default. decacheDomain drops both per-manager
 * structures.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.tools.explorer.ExplorerClient;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.util.ClassUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;
import com.bradetec.xqimpl.util.XQValidatingParamsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;

import modelobjects.util.FindClass;

public class ConnectionTypeModel
{
	// String constants for properties keys
	private static final String PROPERTY_DIRECTORY = "/connectiontypes/";
	
	//	CLASS EXTENT MAINTENANCE
	private static Map<XQConfigManager, List<String>> perDomainNameListMap = new HashMap<XQConfigManager, List<String>>();
	/**
	 * Keyed by XQConfigManager, then by type name, and filled through getExtentMap.
	 */
	private static Map<XQConfigManager, Map<String, ConnectionTypeModel>> perDomainExtentMap = new HashMap<XQConfigManager, Map<String, ConnectionTypeModel>>();

	//	INSTANCE MAINTENANCE
	private final XQConfigManager configManager;
	
	/** The name of the connection type
	 */
	private String typeName;
	/** The localized human readable name of the connection type
	 */
	private String typeDisplayName;
	/** A short description of the connection type
	 */
	private String typeShortDesc;
	/** The class name of the connection implementation class
	 */
	private String javaClassName;
	
	/**
	 * Built by loadDescription with init parameters first and runtime ones after; stays null when
	 * the type name is null or empty.
	 */
	private ParameterDesc[] parameterDescs;
	

	// A flag indicating successful loading
	private boolean loadedSuccessfully;
	private ConnectionModel defaultConnection;
	/**
	 * Connections recorded against this type, keyed by connection name;
	 * ConnectionModel.recordInstance and unrecordInstance keep it in step with the connection
	 * extent.
	 */
	private final Map< String, ConnectionModel > instanceExtent = new HashMap< String,ConnectionModel >();
	
	/**
	 * Cached type Config Model for this Type.
	 */
	private XQConfiguration configModel;

//	CONSTRUCTOR
	public ConnectionTypeModel(XQConfigManager configManager, String connectionTypeName, XQConnectionTypeConfig xqConnectionTypeConfig, boolean recordInExtent)
	{
		this(configManager, connectionTypeName, xqConnectionTypeConfig.getParameters(), recordInExtent);
		// configModel is set only after the delegated constructor returns, so it is still null
		// while loadDescription runs.
		configModel = xqConnectionTypeConfig; 
	}
	
	public ConnectionTypeModel(XQConfigManager configManager, String typeName, XQValidatingParams initParams, boolean recordInExtent) 
		throws MissingResourceException
	{
		this(configManager, typeName, initParams, null, recordInExtent);
	}	

	public ConnectionTypeModel(XQConfigManager configManager, String typeName, XQValidatingParams initParams, XQValidatingParams runtimeParams, boolean recordInExtent)
		throws MissingResourceException
	{
		this.configManager = configManager;
		this.typeName = typeName;

		// The name check runs even when the instance is not recorded, so an unrecorded model
		// cannot reuse a recorded name either.
		if ( getNamesList(configManager).contains(this.typeName) )
			throw new IllegalStateException(FindClass.getName(getClass(),true) +
				" named "+typeName+" already defined.");

		if (recordInExtent)
		{
			// Recording adds the name to the names list and the model to the extent together,
			// which keeps later duplicate checks accurate.
			getNamesList(configManager).add(this.typeName);
			getExtentMap(configManager).put(this.typeName, this);
		}

		// Only a non-empty name gets its connection classes added and its description loaded;
		// otherwise parameterDescs stays null and supportsInstanceEditing returns false.
		if (this.typeName != null && this.typeName.length() > 0)
		{
			ExplorerClient.getExtClassLoader().addConnectionClasses(this.typeName);
			loadDescription( initParams, runtimeParams );
		}
	}

	// Class extent routines and getters.
	public static ConnectionTypeModel getConnectionTypeModel( XQConfigManager configManager, String connectionTypeName )
	{
		// Loads the manager's type extent on first use.
		return getTypeModel(configManager, ConnectionTypeModel.class, connectionTypeName);
	}

	public static List<ConnectionModel> getAllConnections( XQConfigManager configManager )
	{
		List<ConnectionModel> result = new ArrayList<ConnectionModel>();
		Collection<ConnectionTypeModel> connectionTypes = getExtentMap(configManager).values();
		Iterator<ConnectionTypeModel> i = connectionTypes.iterator();
		while (i.hasNext())
		{
			ConnectionTypeModel connectionTypeModel = i.next();
			// Gathers only connections already recorded; this does not load the ConnectionModel
			// extent.
			result.addAll(connectionTypeModel.instanceExtent.values());
		}
		return result;
	}
	
	/** 
	 * lazy init extent map
	 * 
	 * @return Returns the extentMap.
	 */
	protected static Map<String, ConnectionTypeModel> getExtentMap(XQConfigManager configManager)
	{
		Map<String, ConnectionTypeModel> extent = perDomainExtentMap.get(configManager);
		
		if(extent == null)
		{
			extent = new HashMap<String, ConnectionTypeModel>();
			
			// The empty map is stored before the loop so each constructor's put, which reaches
			// this method again, lands in it instead of triggering another load.
			perDomainExtentMap.put(configManager, extent);
			
			try
			{
				// constructing each ConnectionTypeModel records it in this domain's extent
				IConfiguration[] connectionTypes = configManager.getAllConfigurations("connectionType");
				for(int i = 0; i < connectionTypes.length; i++)
				{
					new ConnectionTypeModel(configManager, connectionTypes[i].getName(), (XQConnectionTypeConfig)connectionTypes[i], true);
				}
			}
			catch(XQConfigurationException e)
			{
				// After a configuration error the partly filled map stays cached.
				GuiUtil.logException(e);
			}
		}
		
		return extent;
	}
	
	/**
	 * Convenience method for clients of this API.
	 * This method returns immediately and will not construct ConnectionTypeModel
	 * instances if none exist.
	 * @return List<ConnectionTypeModels>, can be empty.
	 */
	public static List<ConnectionTypeModel> getModelsIfAvailable(XQConfigManager configManager)
	{
		Map<String, ConnectionTypeModel> extent = perDomainExtentMap.get(configManager);

		if(extent == null)
		{
			return new ArrayList<ConnectionTypeModel>();
		}

		return getModels(configManager);
	}
	
	/**
	 * Class extent method; loads the extent if needed.
	 */
	public static List<ConnectionTypeModel> getModels(XQConfigManager configManager)
	{
		// The values are copied into a new list, so callers can change the list without touching
		// the extent.
		Collection<ConnectionTypeModel> types = getExtentMap(configManager).values();
		List<ConnectionTypeModel> result = new ArrayList<ConnectionTypeModel>();
		Iterator<ConnectionTypeModel> i = types.iterator();
		while (i.hasNext())
		{
			result.add(i.next());
		}
		return result;
	}

	public List<ConnectionModel> getAllConnections()
	{
		return new ArrayList<ConnectionModel>(instanceExtent.values());
	}

	public ConnectionModel getDefaultConnection()
	{
		return defaultConnection;
	}

	public void setDefaultConnection(ConnectionModel defaultConnection)
	{
		this.defaultConnection = defaultConnection;
	}

	public ConnectionModel findInstance( String connectionName )
	{
		return instanceExtent.get(connectionName);
	}

	void recordInstance(String name, ConnectionModel connectionModel)
	{
		instanceExtent.put(name, connectionModel);
		if (connectionModel.getIsDefaultConnection()) setDefaultConnection(connectionModel);
	}

	void unrecordInstance(String name)
	{
		instanceExtent.remove(name);
		// The default is matched by name, so a different model recorded under the same name also
		// clears it.
		if (defaultConnection != null && defaultConnection.getConnectionName().equals(name))
		{
			setDefaultConnection(null);
		}
	}
	
	public XQConfiguration getConfigModel()
	{
		return configModel;
	}
	 public void setConfigModel(XQConfiguration model)
	{
		configModel = model;
	}

	public String toString()
	{
		return FindClass.getName(getClass(), true)+"."+getTypeName();
	}
	
	public static void decacheDomain(XQConfigManager configManager)
	{
		// The names list must be cleared too; otherwise rebuilding the extent would find each name
		// already listed and throw IllegalStateException.
		perDomainExtentMap.remove(configManager);
		perDomainNameListMap.remove(configManager);
	}
	
//	OTHER PUBLIC METHODS

	/**
	 * @return TRUE, if this XQConnectionRegistry supports adding/removing/configuring 
	 *   connection instances of the type being represented by this ConnectionTypeModel, 
	 *   otherwise FALSE.
	 */
	public boolean supportsInstanceEditing()
	{
		// Becomes true only at the end of loadDescription.
		return loadedSuccessfully;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName=typeName;
	}

	public String getTypeDisplayName()
	{
		// Falls back to the type name when no display name was loaded.
		return typeDisplayName != null ? typeDisplayName : typeName;
	}

	public String getShortDescription()
	{
		return typeShortDesc;
	}

	public String getJavaClassName()
	{
		return javaClassName;
	}

	public void setJavaClassName(String javaClassName)
	{
		this.javaClassName=javaClassName;
	}

	public ParameterDesc[] getParameterDescs()
	{
		return parameterDescs;
	}

	public void setParameterDescs(ParameterDesc[] parameterDescs)
	{
		// Copy the parameter description array
		this.parameterDescs = ClassUtils.arrayCopy(parameterDescs);
	}

	public ParameterDesc getParameterDesc(String paramName)
	{
		ParameterDesc[] params = parameterDescs;
		int numParams = params == null ? 0 : params.length;
		for (int i = 0; i < numParams; i++)
		{
			if (paramName.equals(params[i].getParameterName()))
				return params[i];
		}
		// Returns null when no descriptor has the name, which ConnectionModel's accessors turn
		// into IllegalArgumentException.
		return null;
	}
	
	// remove typeChecking from return type
    public static ConnectionTypeModel getTypeModel(XQConfigManager configManager, Class<ConnectionTypeModel> typeModelClass, String typeName )
    {
        return getExtentMap(configManager).get(typeName);
    }

	protected static List<String> getNamesList( XQConfigManager configManager )
	{
		List<String> namesList = perDomainNameListMap.get(configManager);
		if(namesList == null)
		{
			namesList = new ArrayList<String>();
			perDomainNameListMap.put(configManager, namesList);
		}
		return namesList;
	}	

//	LOCAl METHODS
	protected final void loadDescription( XQValidatingParams initParams, XQValidatingParams runtimeParams )
	{
		List<ParameterDesc> paramsList = new ArrayList<ParameterDesc>();
		String initParamNames = null;
		String runtimeParamNames = null;
		
		
		// The property path is the fixed directory plus the type name, for example
		// "/connectiontypes/myType".
		Properties prop = ParameterDesc.
			loadPropertyFile(PROPERTY_DIRECTORY + getTypeName(), configManager);
		
		try
		{
			// With no property file each value takes its default: the display name from the type
			// name, the short description from the display name, and empty parameter-name lists.
			typeDisplayName = getProperty( prop, "type.displayName", typeName );
			typeShortDesc = getProperty( prop, "type.shortDesc", typeDisplayName );
			initParamNames = getProperty( prop, "type.initParamNames", "" );
			runtimeParamNames = getProperty( prop, "type.runtimeParamNames", "" );
		}
		catch (MissingResourceException noBundle)
		{ // NOP
		}

		// After a MissingResourceException the name lists stay null, and defineParams then uses
		// only the info order. Init descriptors are added before runtime ones.
		defineParams( paramsList, initParams, false, prop, initParamNames );
		defineParams( paramsList, runtimeParams, true, prop, runtimeParamNames );

		parameterDescs = new ParameterDesc[paramsList.size()];
		paramsList.toArray(parameterDescs);
		loadedSuccessfully = true;
	}

	private String getProperty( Properties prop, String key, String defVal )
	{
		if ( prop == null )
		{
			return defVal;
		}
		else
		{
			return prop.getProperty( key , defVal );		
		}
	}
	
	protected void defineParams(List<ParameterDesc> paramsList, XQValidatingParams typeParams, boolean runtimeParams, 
	                            Properties prop, String rbParamNames)
	{
		// A null parameter set, such as the runtime set from the four-argument constructor, adds
		// nothing.
		if (typeParams == null) return;

		// Iterate in the resource bundle specified ordering first, followed by any
		// parameters not listed in the resource bundle.
		// Unused rbParamNames are ignored!
		List paramsInfo = new ArrayList<>( typeParams.getAllInfo().values() );
		List<String> paramNames = new ArrayList<String>();
		int numParamNames = 0;
		int numParamsInfo = paramsInfo.size();
		if (rbParamNames != null)
		{
			// Names are split on commas and spaces, so "b, a" gives [b, a].
			StringTokenizer paramNameTokenizer = new StringTokenizer( rbParamNames, ", ");
			while (paramNameTokenizer.hasMoreTokens())
			{
				paramNames.add(paramNameTokenizer.nextToken());
			}
			numParamNames = paramNames.size();
		}	
		// Example: listed names "b, a" with info in order [a, b, c] add b, then a, then the
		// unlisted c. A listed name with no matching info is skipped, and a repeated name matches
		// nothing the second time because its info was already removed.
		for (int i = 0; i < numParamNames; i++)
		{
			String paramName = paramNames.get(i);
			for (int j = 0; j < numParamsInfo; j++)
			{
				XQValidatingParamsInfo paramInfo = (XQValidatingParamsInfo)paramsInfo.get(j);
				if (paramName.equals(paramInfo.getName()))
				{
					defineParam(paramInfo, paramsList, prop, runtimeParams);
					// Removing the match keeps the trailing loop from adding it again, and the
					// count shrinks to match the shorter list.
					paramsInfo.remove(paramInfo);
					numParamsInfo--; //shrink the array
					break;
				}
			}
		}
		
		// Get any unused parameters.
		for (int j = 0; j < numParamsInfo; j++)
		{
			// Any remaining entries are added in the order the info map's values iterated.
			defineParam((XQValidatingParamsInfo)paramsInfo.get(j), paramsList, prop, runtimeParams);
		}
	}

	protected void defineParam(XQValidatingParamsInfo paramInfo, List<ParameterDesc> paramsList, 
	                           Properties prop, boolean runtimeParam)
	{
		String paramName = paramInfo.getName();
		int paramStorageType = paramInfo.getType();
		// The descriptor gets a default only when the info carries a value.
		String defaultValue = paramInfo.hasValue() ? paramInfo.getValue() : null;

		String paramType = null;	
		// storage type 1 is a plain string parameter, anything else is XML
		if (paramStorageType == 1)
		{
			// Parameters edited as references become "fileresource" or "xmlresource"; the others
			// become "string" or "inlinexml".
			paramType = paramInfo.isEditAsRef() ? "fileresource" : "string";
		}
		else
		{
			paramType = paramInfo.isEditAsRef() ? "xmlresource" : "inlinexml";
		}
		
		ParameterDesc paramDesc = new ParameterDesc(configManager, runtimeParam, paramName, paramType);
		paramDesc.setRequired(paramInfo.isRequired());
		paramDesc.setDefaultValue(defaultValue);
		// Parameters marked not editable are hidden.
		paramDesc.setHidden(!paramInfo.isEditable());
		if (prop != null)
		{
            // init runs after the setters above, using the same property file the type's names
            // came from.
            paramDesc.init(prop);
		}
		paramDesc.getPropertyEditor();

		paramsList.add(paramDesc);
	}

	public XQConfigManager getDomainContext()
	{
		return configManager;
	}
	
}

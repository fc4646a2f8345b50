package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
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

/**
 * Model for an XQ Endpoint Type.
 */
public class EndpointTypeModel {

    public EndpointTypeModel(XQConfigManager configManager, String endpointTypeName, XQEndpointTypeConfig xqEndpointTypeConfig) {
    	// this constructor always adds the model to the extent
    	this(configManager, endpointTypeName, xqEndpointTypeConfig, true);
    }
    
    public EndpointTypeModel(XQConfigManager configManager, String endpointTypeName, XQEndpointTypeConfig xqEndpointTypeConfig, boolean recordInExtent) {
    	// The two-argument constructors chain here, so the configuration is attached only after
    	// parameters are loaded; getConfigModel returns null during loadDescription.
    	this(configManager, endpointTypeName, xqEndpointTypeConfig.getParameters(), recordInExtent);
    	configModel = xqEndpointTypeConfig;
    }
        
    /*
     * Allows an EndpointTypeModel to be instantiated without being recorded
     * in the extent.
     */
    public EndpointTypeModel(XQConfigManager domainContext, String typeName, XQValidatingParams initParams, boolean recordInExtent)
    throws MissingResourceException {
    	this(domainContext, typeName, initParams, null, recordInExtent);
    }
    
    public EndpointTypeModel(XQConfigManager configManager, String typeName, XQValidatingParams initParams, XQValidatingParams runtimeParams, boolean recordInExtent)
    throws MissingResourceException {
        this.domainContext = configManager;
        this.typeName = typeName;
        
        // A recorded type first makes sure the domain's configured types are loaded, so the
        // duplicate check below sees their names.
        if (recordInExtent) {
        	getExtentMap(domainContext);
        }
        // A duplicate name is rejected even when this instance will not be recorded, because the
        // check reads the shared names list regardless of recordInExtent.
        if (getNamesList(domainContext).contains(typeName)) {
            throw new IllegalStateException(FindClass.getName(getClass(),true) + " named " + typeName + " already defined.");
        }
        if (recordInExtent) {
        	// The domain's configured types were loaded above, so getExtentMap here returns the
        	// cached extent without constructing further types.
        	getNamesList(domainContext).add(typeName);
        	getExtentMap(domainContext).put(typeName,this);
        }
    	
        // A null or empty name skips description loading, so loadedSuccessfully stays false and
        // supportsInstanceEditing returns false.
        if (typeName != null && typeName.length() > 0) {
			// we want this before attempting to process the property file
            ExplorerClient.getExtClassLoader().addEndpointClasses(typeName);
            
        	loadDescription(initParams,runtimeParams);
        }
        
    }
    
    @Override
    public String toString() {
        return FindClass.getName(getClass(), true) + "." + getTypeName();
    }
    
    /**
     * Returns a List of all EndpointModels that are instances of this type.
     *
     * @return java.util.List    List of EndpointModels.
     */
    public List<EndpointModel> getAllEndpoints() {

        // Returns a copy, so callers may modify the list without touching the instance extent.
        return new ArrayList<EndpointModel>(instanceExtent.values());
    }
    
    EndpointModel findInstance(String endpointName) {
        return instanceExtent.get(endpointName);
    }

    void recordInstance(String endpointName, EndpointModel endpoint) {
        instanceExtent.put(endpointName, endpoint);
    }
    
    void unrecordInstance(String endpointName) {
        instanceExtent.remove(endpointName);
    }
    
    /**
     * If this model is associated with an IConfiguration then this method returns the associated configuration.
     * Otherwise, it returns null 
     * 
	 * @return the configuration model (if any) associated with this object
	 */
	public XQConfiguration getConfigModel() {
		return configModel;
	}
	
	/**
	 * This method sets the configuration model to be associated with this ConfigModel.
	 * @param model the new configuration model
	 */
	public void setConfigModel(XQConfiguration model) {
		configModel = model;
	}

/*---  static EndpointTypeModel API  ---------------------------*/

	/*
     * Maps XQConfigManager to Map(typeName->EndpointTypeModel)
     */
    private static Map<XQConfigManager, Map<String, EndpointTypeModel>> perDomainExtentMap = new HashMap<XQConfigManager, Map<String, EndpointTypeModel>>();
    private static Map<XQConfigManager, List> perDomainNameListMap = new HashMap<XQConfigManager, List>();
    
    // Prefix of property bundle files that describe an endpoint type.
	private static final String PROPERTY_DIRECTORY = "/endpointtypes/";

    protected static Map<String,EndpointTypeModel> getExtentMap(XQConfigManager domainContext) {
    	
    	// The extent is cached per XQConfigManager; the first request for a domain loads all
    	// endpoint types from that domain's configuration.
    	Map<String,EndpointTypeModel> extent = perDomainExtentMap.get(domainContext);
    	
    	if (extent == null) {
    		extent = new HashMap<String,EndpointTypeModel>();
    		// The empty map is stored before the loop because each constructor call below records
    		// itself through getExtentMap; storing it afterwards would make each call reload the
    		// domain again.
    		perDomainExtentMap.put(domainContext,extent);
    		
    		try {
	    		IConfiguration[] eTypes = domainContext.getAllConfigurations("endpointType");
                for (IConfiguration eType : eTypes) {
                    new EndpointTypeModel(domainContext, eType.getName(), (XQEndpointTypeConfig) eType);
                }
    		} catch (XQConfigurationException e) {
    			// A configuration failure leaves the domain cached with whatever types were built
    			// so far; only decacheDomain forces a reload.
    			GuiUtil.logException(e);
    		}
    	}
    	
    	return extent;
    }


    public static EndpointTypeModel getEndpointTypeModel(XQConfigManager domainContext, String etModelName) {
    	return getTypeModel(domainContext, etModelName);
    }


    public static List<EndpointModel> getAllEndpoints(XQConfigManager domainContext) {
        List<EndpointModel> result = new ArrayList<EndpointModel>();
        Map perDomainExtent = getExtentMap(domainContext);
        Collection<EndpointTypeModel> endpointTypes = perDomainExtent.values();
        for (Iterator it = endpointTypes.iterator(); it.hasNext();) {
            EndpointTypeModel model = (EndpointTypeModel) it.next();
            result.addAll(model.instanceExtent.values());
        }
        return result;
    }
    
    /**
     * This method checks to see what is in the extent map for this domain and if 
     * nothing is in there, then does not hit the endpoint types repository unnecessarily
     * 
     * @param domainContext
     * @return List of EndpointTypeModels
     */
    public static List<EndpointTypeModel> getModelsIfAvailable(XQConfigManager domainContext) {
    	// Reads the map directly so that a domain never loaded returns an empty list instead of
    	// triggering a repository load.
    	Map eTypes = (Map)perDomainExtentMap.get(domainContext);
    	if (eTypes == null) {
    		return new ArrayList<EndpointTypeModel>();
    	}
    	return getModels(domainContext);
    }
    
    /**
     * This method checks to see what is in the extent map for this domain.. if 
     * nothing is in there, then will download & refresh all endpoint type models
     * 
     * @param domainContext
     * @return List of EndpointTypeModels
     */
    public static List<EndpointTypeModel> getModels(XQConfigManager domainContext) {
    	Collection<EndpointTypeModel> types = getExtentMap(domainContext).values();
    	List<EndpointTypeModel> result = new ArrayList<EndpointTypeModel>();
    	Iterator<EndpointTypeModel> i = types.iterator();
    	while (i.hasNext()) {
    		result.add(i.next());
    	}
    	
    	return result;
    }
    
    public static void decacheDomain(XQConfigManager domainContext) {
        // Both maps must be cleared together; leaving the names list would make the next reload
        // reject every type as already defined.
        perDomainExtentMap.remove(domainContext);
        perDomainNameListMap.remove(domainContext);
    }
    
    public static EndpointTypeModel getTypeModel(XQConfigManager domainContext, String typeName) {
        return getExtentMap(domainContext).get(typeName);
    }
    
    protected static List<String> getNamesList(XQConfigManager domainContext) {
    	List<String> list = perDomainNameListMap.get(domainContext);
    	
    	if (list == null) {
    		list = new ArrayList<String>();
    		perDomainNameListMap.put(domainContext,list);
    	}
    	return list;
    }
    
    /*---  instance EndpointTypeModel API  ---------------------------*/

    public boolean supportsInstanceEditing() {
        return loadedSuccessfully;
    }
    
    /**
     * @return Required. Programmer-assigned identifier for the endpoint type.
     */
    public String getTypeName() {
        return typeName;
    }
    
    /**
     * Sets the type identifier for this endpoint type.
     *
     * @param value New endpoint type identifier.
     */
    public void setTypeName(String value) {
        typeName = value;
    }
    
    /**
     * @return User-friendly name for the endpoint type.
     * <p>
     * Multiple endpoint types can contain the same display name.  This value
     * comes from the property bundle.  If no resource bundle entry exists, the
     * type identifier is returned.
     */
    public String getTypeDisplayName() {

        // Falls back to the type identifier when no display name was loaded.
        return (typeDisplayName != null) ? typeDisplayName : typeName;
    }
    
    /**
     * @return Brief description of the endpoint type.
     * <p>
     * This value comes from the property bundle.  If no resource bundle entry
     * exists, the type display name is returned.
     */
    public String getShortDescription() {

        // Returns null until loadDescription has run; the display-name fallback is applied only
        // while loading.
        return typeShortDesc;
    }
    
    /**
     * Returns the fully qualified name of the Java class that implements this 
     * endpoint type.
     *
     * @return The fully qualified command-line name of the Java class.
     */
    public String getJavaClassName() {

        return javaClassName;
    }
    
    /**
     * Set the fully qualified name of the Java class for this endpoint type.
     *
     * @param value New Java class name to set.
     */
    public void setJavaClassName(String value) {
        javaClassName = value;
    }
    
    /**
     * Returns descriptions for the parameters of an endpoint type.
     * <p>
     * This method returns a collection of initialization and runtime parameter
     * descriptors.
     *
     * @return Parameter descriptors.
     */
    public ParameterDesc[] getParameterDescs() {
        return parameterDescs;
    }
    
    /**
     * Sets the collection of descriptors of the parameters required to 
     * initialize endpoint type plug-ins of this type.
     *
     * @param value New collection of parameter descriptors.
     */
    public void setParameterDescs(ParameterDesc[] value) {
        // Stores a copy so later changes to the caller's array do not affect this model.
        parameterDescs = ClassUtils.arrayCopy(value);
    }
    
    /**
     * Returns a descriptor object for a parameter of this object.
     *
     * @param  paramName Name of the parameter.
     * @return ParameterDesc for the parameter.  <code>null</code> if no such
     *                    exists.
     */
    public ParameterDesc getParameterDesc(String paramName) {
        // Reads the field once so a concurrent setParameterDescs cannot swap the array mid-loop.
        // paramName must not be null.
        ParameterDesc[] parameterDescsLocal = parameterDescs;
        int numDescs = (parameterDescsLocal == null) ? 0 : parameterDescsLocal.length;
        for (int descIndex = 0;  descIndex < numDescs;  descIndex++) {
            if (paramName.equals(parameterDescsLocal[descIndex].getParameterName())) {
                return parameterDescsLocal[descIndex];
            }
        }
        return null;
    }
    
    /**
     * Fills in the type descriptor based on the specified endpoint class.
     *
     * @param initParams Init params from the corresponding Java class.
     */
    protected final void loadDescription(XQValidatingParams initParams, XQValidatingParams runtimeParams) {
        List<ParameterDesc> paramsList = new ArrayList<ParameterDesc>();
        String initParamNames = null;
        String runtimeParamNames = null;
        
        // Retrieve the information about this endpoint type.
        Properties prop = ParameterDesc.loadPropertyFile(PROPERTY_DIRECTORY + getTypeName(), domainContext);
        // Each property falls back to a default when the bundle is null or the key absent, e.g. a
        // missing short description becomes the display name, which itself defaults to typeName.
        try {
            typeDisplayName = getProperty(prop, "type.displayName", typeName);
            typeShortDesc = getProperty(prop, "type.shortDesc", typeDisplayName);
            // An empty list means parameters keep the order returned by getAllInfo.
            initParamNames = getProperty(prop, "type.initParamNames", "");
            runtimeParamNames = getProperty(prop, "type.runtimeParamNames", "");
        } catch (MissingResourceException noBundle) {
            // Continue onward.
        }
        
        // Load the parameters in the order specified by init and runtime param
        // name lists.
        defineParams(paramsList, initParams, false, prop, initParamNames);
        // Init parameters come first in the resulting array, then runtime parameters.
        defineParams(paramsList, runtimeParams, true, prop, runtimeParamNames);
        
        // Convert the working list to an array.
        parameterDescs = new ParameterDesc[paramsList.size()];
        paramsList.toArray(parameterDescs);
        // Marks the type editable only after descriptors are fully built; an exception above
        // leaves it false.
        loadedSuccessfully = true;
    }
    
    private String getProperty(Properties prop, String key, String defVal) {
    	if (prop == null) {
    		return defVal;
    	}
    	
    	return prop.getProperty(key,defVal);
    }
    
    /**
     * Defines the parameter descriptors for a set of endpoint type parameters.
     * <p>
     * The parameters are defined in this order:
     * <ol>
     *   <li>Parameters listed by the list of parameters in a localized resource file.<li>
     *   <li>Remaining parameters specified in the endpoint type's parameter definitions.</li>
     * </ol>
     *
     * @param paramsList   Returns the defined parameter descriptors.
     * @param typeParams   Endpoint type parameters.
     * @param runtimeParams  True if these are runtime parameters, otherwise false
     * @param prop Property bundle with localized parameter info
     * @param rbParamNames List of parameter names from the resource bundle.
     * @todo   Verify that each parameter listed in resource bundle exists in type parameters.  Issue warning if some do not.
     */
    protected void defineParams(List<ParameterDesc> paramsList,  XQValidatingParams typeParams, boolean runtimeParams, Properties prop,  String rbParamNames) {

        if (typeParams == null) {
            return;
        }
        
        // Copied so matched entries can be removed without altering typeParams.
        List paramsInfo = new ArrayList(typeParams.getAllInfo().values());
        List<String> paramNames = new ArrayList<String>();
        int numParamNames = 0;
        int numParamsInfo = paramsInfo.size();
        
        // Construct a list of the parameter names.
        if (rbParamNames != null) {
            // Names may be separated by commas, spaces or both, e.g. "a, b c" gives a, b, c.
            StringTokenizer paramNameTokenizer = new StringTokenizer(rbParamNames, ", ");
            while (paramNameTokenizer.hasMoreTokens()) {
                paramNames.add(paramNameTokenizer.nextToken());
            }
            numParamNames = paramNames.size();
        }
        
        // Search for each parameter on the list in the paramsInfo.  If found,
        // define the parameter and remove it from paramsInfo.  By removing
        // the parameter it will not be defined again.
        for (int startPNIndex = 0;  startPNIndex < numParamNames;  startPNIndex++) {
            String paramName = paramNames.get(startPNIndex);
            // A listed name with no matching parameter is skipped, and a name listed twice is
            // defined only once because its entry was already removed.
            for (int paramIndex = 0;  paramIndex < numParamsInfo;  paramIndex++) {
                XQValidatingParamsInfo paramInfo = (XQValidatingParamsInfo) paramsInfo.get(paramIndex);
                if (paramName.equals(paramInfo.getName())) {
                    defineParam(paramInfo, paramsList, prop, runtimeParams);
                    paramsInfo.remove(paramInfo);
                    // Keeps the loop bound in step with the shrinking list so the trailing loop
                    // does not read past its end.
                    numParamsInfo--;
                    break; // of for paramIndex
                }
            }
        }
        
        // Process the remaining parameters that were not in the list
        // of parameter names.
        for (int paramIndex = 0;  paramIndex < numParamsInfo;  paramIndex++) {
            XQValidatingParamsInfo paramInfo = (XQValidatingParamsInfo) paramsInfo.get(paramIndex);
            defineParam(paramInfo, paramsList, prop, runtimeParams);
        }
    }
    
    /**
     * Defines the descriptors for a single endpoint type parameter.
     *
     * @param paramInfo      Parameter definition as an XQ parameter info.
     * @param paramsList     List of parameter descriptors to which this
     *                       descriptor is added.
     * @param prop  Property bundle with localized parameter info
     * @param isRuntimeParam Indicates that this is a runtime parameter.
     */
    protected void defineParam(XQValidatingParamsInfo  paramInfo, List<ParameterDesc>  paramsList, Properties prop, boolean isRuntimeParam) {
        ParameterDesc  paramDesc;
        String         paramName = paramInfo.getName();
        int            paramStorageType = paramInfo.getType();
        String         defaultValue = paramInfo.hasValue() ? paramInfo.getValue() : null;
        String         paramType = null;
        
        // A storage type of 1 is edited as text; any other value is edited as XML. isEditAsRef
        // chooses the reference form of each.
        if (paramStorageType == 1) 
        	paramType = paramInfo.isEditAsRef() ? "fileresource" : "string";
        else
        	paramType = paramInfo.isEditAsRef() ? "xmlresource" : "inlinexml";
        paramDesc = new ParameterDesc(domainContext, isRuntimeParam, paramName, paramType);
        paramDesc.setRequired(paramInfo.isRequired());
        paramDesc.setDefaultValue(defaultValue);
        paramDesc.setHidden(!paramInfo.isEditable());
        
        // Without a property bundle the descriptor keeps only the values set above.
        if (prop != null) {
            paramDesc.init(prop);
        }

        // Make sure a string editor is set even if not ParameterProperties
        paramDesc.getPropertyEditor();
    
        // Appends, so the list order is the order parameters are defined.
        paramsList.add(paramDesc);
    }

    public XQConfigManager getDomainContext()
    {
        return domainContext;
    }
    
    private String typeName;
    private String typeDisplayName;
    private String typeShortDesc;
    private String javaClassName;
    private ParameterDesc[] parameterDescs;
    private boolean loadedSuccessfully;
    private final XQConfigManager domainContext;
    private final Map<String, EndpointModel> instanceExtent = new HashMap<String, EndpointModel>();
    private XQConfiguration configModel;
}

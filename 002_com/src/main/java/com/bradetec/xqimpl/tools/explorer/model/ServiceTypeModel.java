/*
 * Builds and caches, per XQConfigManager domain, the explorer's model of each service type. The
 * model holds the type's display name, short description, parameter descriptions with their
 * property editors, the service instances recorded under it, and classloading settings kept in its
 * XQServiceTypeConfig. The first call to getExtentMap for a domain reads every "serviceType"
 * configuration, loads their property files in one batch and constructs one model per type, and
 * each constructor registers itself in the two static per-domain maps. decacheDomain drops both
 * maps so the next access rebuilds them. The classpath and exclusion-list accessors convert
 * between semicolon-separated strings and the config's arrays.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.ClassLoaderConfigImpl;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;
import com.bradetec.xqimpl.tools.explorer.ExplorerClient;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.util.ClassUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;
import com.bradetec.xqimpl.util.XQValidatingParamsInfo;

import java.beans.PropertyEditor;
import java.io.Serializable;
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

@SuppressWarnings("serial")
public class ServiceTypeModel implements Serializable, ConfigModel
{
    /**
     * Joined to a type name by propertyFilePath, so type "MyType" maps to "/servicetypes/MyType";
     * that path is both the batch-load request and the lookup key in getExtentMap.
     */
    private static final String PROPERTY_DIRECTORY = "/servicetypes/"; // relative path to the XQ servicetypes directory
    /**
     * Returned by getTypeClassLoading and getInstanceClassLoading; PARENT_FIRST is the answer
     * whenever no classloading info is set or it is not self-first.
     */
    public  static final String SELF_FIRST = "Self First";
    public static final String PARENT_FIRST = "Parent First";
    /**
     * Results of getIsolationLevel, which tests the instance scope first, then type, then
     * container, and returns -1 when none is set.
     */
    public static final int ISOLATION_SERVICEINSTANCE = 1;
    public static final int ISOLATION_SERVICETYPE = 2;
    public static final int ISOLATION_CONTAINER = 3;

    /**
     * Both maps are keyed by the config manager and cleared together by decacheDomain; the names
     * list drives the duplicate-name check in the constructor, while the extent map holds the
     * models themselves.
     */
    private static Map<XQConfigManager, List<String>> perDomainNameListMap = new HashMap<XQConfigManager, List<String>>(); // per-domain list of the names of all model objects 
    private static Map<XQConfigManager, Map<String, ServiceTypeModel>> perDomainExtentMap = new HashMap<XQConfigManager, Map<String, ServiceTypeModel>>(); // per-domain map of all model object in the extent keyed by name
    
    private final XQConfigManager  configManager;
    
    private String typeName;
    private String typeDisplayName;
    private String typeShortDesc;
    private String javaClassName;
    private ParameterDesc[] parameterDescs;
    
    /**
     * Set to true at the end of loadDescription, or directly for hidden and intrinsic types; stays
     * false when the type name is null or empty or when loadDescription throws. Read by
     * supportsInstanceEditing.
     */
    private boolean loadedSuccessfully; // if instances of this type are supported by the JMS Explorer.
    //<svcname, ServiceInstanceModel>
    private final Map<String, ServiceModel> instanceExtent = new HashMap<String, ServiceModel>();
    
    /**
     * Transient, so it is null after deserialization; the classloading accessors test instanceof,
     * which is false for null, and then return empty strings or PARENT_FIRST.
     */
    private transient XQConfiguration configModel;

    /**
     * String array holding intrinsic services outside the service types
     */
    public static String[] intrinsicServices = {"ESBRunServiceType"};
    
    /**
     * Used by getExtentMap; always records the model. parameterProperties may be null, in which
     * case loadDescription loads the file itself. configModel is assigned only after the delegated
     * constructor returns, so it is still null while the description loads.
     */
    public ServiceTypeModel(XQConfigManager domainConfigManager, String serviceTypeName, XQServiceTypeConfig serviceTypeConfig, Properties parameterProperties)
    {        
        this(domainConfigManager, serviceTypeName, serviceTypeConfig.getParameters(), serviceTypeConfig.getRuntimeParameters(), 
            serviceTypeConfig.isHidden(), true, parameterProperties);
        this.configModel = serviceTypeConfig;
    }

    /**
     * Lets a caller build a model without registering it (recordInExtent false); properties are
     * then loaded on demand by loadDescription.
     */
    public ServiceTypeModel(XQConfigManager domainConfigManager, String serviceTypeName, XQServiceTypeConfig serviceTypeConfig, boolean recordInExtent)
    {        
        this(domainConfigManager, serviceTypeName, serviceTypeConfig.getParameters(), serviceTypeConfig.getRuntimeParameters(), 
            serviceTypeConfig.isHidden(), recordInExtent, null);
        this.configModel = serviceTypeConfig;
    }
        
    /**
     * Steps run in this order: duplicate check, registration, class loader registration,
     * description. A failure in loadDescription therefore leaves the model already registered.
     * With a null or empty typeName, only the duplicate check and registration happen, and
     * loadedSuccessfully stays false.
     */
    public ServiceTypeModel(XQConfigManager domainConfigManager, String typeName, XQValidatingParams initParams, XQValidatingParams runtimeParams, 
        boolean isHidden, boolean recordInExtent, Properties parameterProperties)
        throws MissingResourceException
    {
        this.configManager = domainConfigManager;
        
        this.typeName = typeName;
        // The check runs even when recordInExtent is false, so an unrecorded model still cannot
        // reuse a name that is already registered.
        if (getNamesList(domainConfigManager).contains(typeName))
        {
            throw new IllegalStateException(FindClass.getName(getClass(), true) + " named " + typeName + " already defined.");
        }
        if(recordInExtent){
	        getNamesList(domainConfigManager).add(typeName);
	        // The strong reference held by the static map keeps the model alive for as long as its
	        // domain is cached.
	        getExtentMap(domainConfigManager).put(typeName, this); // keep in memory so it doesn't get gc'd
        }
        if(typeName!=null && typeName.length()>0)
        {
            // make the service classes known to the extended class loader
            ExplorerClient.getExtClassLoader().addServiceClasses(typeName); 
            // Hidden types and those listed in intrinsicServices skip the property file and
            // parameter descriptions entirely.
            if(shouldLoadDescription(isHidden, typeName)){
                loadDescription(initParams, runtimeParams, parameterProperties);
            } else {
                // trivial description
                loadedSuccessfully=true;
            }
        }
    }
    
    @Override
	public String toString() {
    	
        return FindClass.getName(getClass(), true) + "." + getTypeName();
    }
    
    /**
     * Gets service type model for serviceTypeName
     * 
     * @param serviceTypeName
     * @return serviceTypeModel - instance of service type model
     */
    public static ServiceTypeModel getServiceTypeModel(XQConfigManager configManager, String serviceTypeName)
    {
        // Goes through getExtentMap, so the first call for a domain triggers the full load.
        return getTypeModel(configManager, serviceTypeName);
    }
        
    /**
     * Gets list of all services for all service types
     */
    public static List<ServiceModel> getAllServices(XQConfigManager configManager)
    {
    	// Flattens the instance maps of every type in the domain; the order follows HashMap
    	// iteration and is not defined.
    	List<ServiceModel> result = new ArrayList<ServiceModel>();
    	Collection<ServiceTypeModel> serviceTypes = getExtentMap(configManager).values();
    	Iterator<ServiceTypeModel> iter = serviceTypes.iterator();
    	while(iter.hasNext())
    	{
    		ServiceTypeModel serviceTypeModel = iter.next();
    		result.addAll(serviceTypeModel.instanceExtent.values());
    	}
    	return result;
    }        


    /** 
     * Get known ServiceTypeModels, if loaded. If not loaded, return empty list. 
     * @param includeIgnored if true, include hidden and intrinsic service [models]
     */
    public static List<ServiceTypeModel> getModelsIfAvailable(XQConfigManager configManager, boolean includeIgnored)
    {
    	// Reads the static map directly instead of calling getExtentMap, so this never triggers
    	// loading and returns an empty list for a domain not yet loaded.
    	Map extent = perDomainExtentMap.get(configManager);
    	if(extent == null){
    		return new ArrayList<ServiceTypeModel>();
    	} else{
    		return getModels(configManager, includeIgnored);
    	}
    }

    /**
     * Gets the non-instance-bound models managed by this class.
     * @param configManager
     * @param includeIgnored if true includes ignored types
     */
    public static List<ServiceTypeModel> getModels(XQConfigManager configManager, boolean includeIgnored)
    {
        List<ServiceTypeModel> result = new ArrayList<ServiceTypeModel>();        
		Iterator<ServiceTypeModel> i = ServiceTypeModel.getExtentMap(configManager).values().iterator();
		while (i.hasNext()) {
		    ServiceTypeModel model = i.next();
            // Unless includeIgnored is set, types whose config is hidden and names listed in
            // intrinsicServices are left out.
            if(includeIgnored || (!model.isIgnoredService() && !isIntrinsicService(model.getName()))) {
                result.add(model);
            }
		}

        return result;
    }

    protected static Map<String, ServiceTypeModel> getExtentMap(XQConfigManager configManager) {
    	// A lazy cache: the first call for a domain builds all models, and later calls return the
    	// same map.
    	Map<String, ServiceTypeModel> extent = perDomainExtentMap.get(configManager);
    	if (extent == null)
    	{
    		extent = new HashMap<String, ServiceTypeModel>();
    		// The empty map is stored before any model is built, because each constructor calls
    		// getExtentMap to register itself; without this early put that call would re-enter
    		// this branch and start loading again.
    		perDomainExtentMap.put(configManager, extent);
    		try
    		{
	    		IConfiguration[] serviceTypes = configManager.getAllConfigurations("serviceType");
	    		// Only visible, non-intrinsic types get a path, so the batch load requests just
	    		// the files that will be used.
	    		List<String> propFilePaths = new ArrayList<String>();
	    		for(IConfiguration serviceType : serviceTypes) {
	    		    // hidden and intrinsic service types get no property file
	    		    XQServiceTypeConfig stConfig = (XQServiceTypeConfig) serviceType;
	    		    if(shouldLoadDescription(stConfig.isHidden(), stConfig.getName())) {
	    		        propFilePaths.add(propertyFilePath(serviceType.getName()));
	    		    }
	    		}
	    		Map<String, Properties> pathsToProperties = ParameterDesc.loadPropertyFiles(propFilePaths, configManager);
	    		for(IConfiguration serviceType : serviceTypes) {
	    		    String name = serviceType.getName();
	    		    String propFileForSvcType = propertyFilePath(name);
	    		    // Hidden and intrinsic types find no entry here and receive null, which is
	    		    // harmless because their constructor skips loadDescription.
	    		    Properties properties = pathsToProperties.get(propFileForSvcType);
	    		    // The result is discarded; the constructor has already put the model into the
	    		    // extent map.
	    		    new ServiceTypeModel(configManager, name, (XQServiceTypeConfig)serviceType, properties);
	    		}
    		}
    		catch(XQConfigurationException e)
    		{
    			// Models built before the failure stay in the cached map, and nothing retries
    			// until decacheDomain removes the domain.
    			GuiUtil.logException(e); // if exception occurs, extent of model objects may be left blank
    		}
    	}
    	return extent;
    }

    
    public static ServiceTypeModel getTypeModel(XQConfigManager configManager, String typeName) {
        return getExtentMap(configManager).get(typeName);
    }

    protected static List<String> getNamesList(XQConfigManager configManager) {
    	// Created lazily, so a domain has an empty names list until its first model registers.
    	List<String> namesList = perDomainNameListMap.get(configManager);
    	if (namesList == null) {
    		namesList = new ArrayList<String>();
    		perDomainNameListMap.put(configManager, namesList);
    	}
    	return namesList;
    }
    
    /**
     * Drops the cached models of the given domain.
     */    
    public static void decacheDomain(XQConfigManager configManager)
    {
        // After this, the next getExtentMap call rebuilds the domain from its configuration;
        // because the names list is dropped too, the rebuild does not hit the duplicate-name
        // check.
        perDomainExtentMap.remove(configManager);
        perDomainNameListMap.remove(configManager);
    }

    /**
     * Depends on configModel, which is null during construction and after deserialization; in that
     * case the type counts as not ignored.
     */
    public boolean isIgnoredService() {
        boolean ignored = false;
        XQServiceTypeConfig stc = (XQServiceTypeConfig) getConfigModel();
        if (stc != null) {
            ignored = stc.isHidden();
        }
        return ignored;
    }
    
    public static boolean isIntrinsicService(String serviceName)
    {
    	boolean result = false;
    	if (intrinsicServices != null && intrinsicServices.length != 0)
    	{
    		for (int i = 0; i < intrinsicServices.length; i++)
    		{
    			if (serviceName.equals(intrinsicServices[i]))
    			{
    				result = true;
    				break;
    			}
    		}
    	}
    	return result;
    }
    
    public List<ServiceModel> getAllServices()
    {
    	// Returns a new list, so callers can change it without altering the recorded instances.
    	return new ArrayList<ServiceModel>(instanceExtent.values());
    }
    
    public ServiceModel findInstance(String serviceName)
    {
    	return instanceExtent.get(serviceName);
    }
    
    
    /**
     * Keyed by service name; recording the same name again replaces the earlier ServiceModel.
     */
    public void recordInstance(String name, ServiceModel serviceModel)
    {
    	instanceExtent.put(name, serviceModel);
    }
    
    public void unrecordInstance(String name)
    {
    	instanceExtent.remove(name);
    }

	@Override
	public void recordInstance() {
		
       	    // Registers under the current name, so unrecordInstance must run before setName
       	    // changes the name; otherwise the old name stays in both static structures.
       	    getNamesList(getDomainContext()).add(getName()); 
       	    getExtentMap(getDomainContext()).put(getName(), this); // keep in memory so it doesn't get gc'd
       
		
	}

	@Override
	public void unrecordInstance() {
				
		    // List.remove drops only the first matching entry, and map removal drops the model
		    // under the current name.
		    getNamesList(getDomainContext()).remove(getName()); 
		    getExtentMap(getDomainContext()).remove(getName());		
			
	}
    
    @Override
    public String getName()
    {
        return getTypeName();
    }

    @Override
    public void setName(String name)
    {
        setTypeName(name);
    }
    
    @Override
    public XQConfiguration getConfigModel()
    {
        return configModel;
    }

    @Override
    public void setConfigModel(XQConfiguration model)
    {
        this.configModel = model;
    }
    
    public boolean supportsInstanceEditing() { return loadedSuccessfully; }

    public String getTypeName()
    {
        return typeName;
    }
    
    public void setTypeName( String typeName )
    {
        this.typeName = typeName;
    }
    
    
    public String getTypeDisplayName()
    {
        // Falls back to the raw type name when no display name has been loaded, for example for
        // hidden types.
        return ((typeDisplayName != null) ? typeDisplayName : typeName);
    }
    
    public String getShortDescription()
    {
        return typeShortDesc;
    }        
        
    public String getJavaClassName()
    {
        return javaClassName;
    }
        
    public void setJavaClassName( String javaClassName )
    {
        this.javaClassName = javaClassName;
    }
                
    public ParameterDesc[] getParameterDescs()
    {
        return parameterDescs;
    }
                
    public void setParameterDescs( ParameterDesc[] parameterDescs )
    {
        this.parameterDescs = ClassUtils.arrayCopy(parameterDescs);
    }        
    
    public ParameterDesc getParameterDesc( String paramName )
    {
        ParameterDesc[] params = parameterDescs; // shorter reference for readability.
        int numParams = (params == null) ? 0 : params.length;
        for (int i = 0; i < numParams; i++)
        {
            if (paramName.equals(params[i].getParameterName()))
            {
                return params[i];
            }
        }
        return null; // not found
    }
    
    /**
     * Order matters: the property file is read, then names and parameters, then editors are
     * created and cross-linked, and only then is the type flagged as supporting instance editing.
     */
    protected final void loadDescription(XQValidatingParams initParams, XQValidatingParams runtimeParams, Properties prop) 
    {
        List<ParameterDesc> paramsList = new ArrayList<ParameterDesc>();
        String initParamNames = null;
        String runtimeParamNames = null;
        if(prop==null){
            // Taken when the constructor received no preloaded properties; a missing file leaves
            // prop null, and getProperty then falls back to the defaults.
            prop = ParameterDesc.loadPropertyFile(propertyFilePath(getTypeName()), configManager);
        }
        // With no property file, the type gets its name as the display name and short
        // description; its init and runtime parameters are still described below.
        if(prop == null){
            typeDisplayName = typeName;
            typeShortDesc = typeDisplayName;
        }

		try
		{			
			// getProperty returns defaults when prop is null. If MissingResourceException escapes
			// partway, the parameter-name strings stay null, which defineParams treats as having
			// no preferred order.
			typeDisplayName = getProperty(prop, "type.displayName", typeName);
			typeShortDesc = getProperty(prop, "type.shortDesc", typeDisplayName);            
			initParamNames = getProperty(prop, "type.initParamNames", "");
			runtimeParamNames= getProperty(prop, "type.runtimeParamNames", "");            

		} 
		catch(MissingResourceException noBundle) 
		{
		}
            
		// Init parameters are added before runtime ones, so the resulting array lists all init
		// descriptions first.
		defineParams(paramsList, initParams, false, prop, initParamNames);
		defineParams(paramsList, runtimeParams, true, prop, runtimeParamNames);
        parameterDescs = new ParameterDesc[paramsList.size()];
        paramsList.toArray(parameterDescs);

        // Must follow the array assignment, since it iterates parameterDescs and each editor
        // already exists.
        addListenersToOtherPropertyEditors();    

        // Reached only if no exception was thrown while defining parameters.
        loadedSuccessfully = true;
    }

    private String getProperty(Properties prop, String key, String defVal) {
        // Lets every caller pass a possibly null Properties object and always receive either the
        // found value or defVal.
        if(prop == null){
            return defVal;
        }
        return prop.getProperty(key, defVal);
    }
    
	private static boolean shouldLoadDescription(boolean isHidden, String typeName) {
	    return !isHidden && !isIntrinsicService(typeName);        
    }

    private static String propertyFilePath(String typeName){
        // Example: "ESBRunServiceType" becomes "/servicetypes/ESBRunServiceType".
        return PROPERTY_DIRECTORY+typeName;
    }

    protected void defineParams(List<ParameterDesc> paramsList, XQValidatingParams typeParams, boolean runtimeParams, Properties prop, String rbParamNames)
    {
    	if(typeParams==null){
    		return;
    	}
        // Copies the values so that matched entries can be removed below without touching
        // typeParams.
        List paramsInfo = new ArrayList(typeParams.getAllInfo().values());
    	List<String> paramNames = new ArrayList<String>();
        
        int numParamNames = 0;
        int numParamsInfo = paramsInfo.size();
        if(rbParamNames!=null){

            // Both comma and space are delimiters, so "a, b,c" yields [a, b, c].
            StringTokenizer paramNameTokenizer = new StringTokenizer( rbParamNames, ", ");

            while(paramNameTokenizer.hasMoreTokens())
            {
                paramNames.add(paramNameTokenizer.nextToken());
            }
            numParamNames = paramNames.size();
        }
        // follow the order in rbParamNames.
        for (int i = 0; i < numParamNames; i++)
        {
            String paramName = paramNames.get(i);
            for (int j = 0; j < numParamsInfo; j++)
            {
                XQValidatingParamsInfo paramInfo = (XQValidatingParamsInfo)paramsInfo.get(j);
                // Example: with rbParamNames "b,a" and params [a, c, b], b is defined, then a,
                // then c in the leftover pass. Listed names that match no parameter are skipped,
                // and a repeated name matches only once because its entry is removed.
                if (paramName.equals(paramInfo.getName()))
                {
                    defineParam(paramInfo, paramsList, prop, runtimeParams);
                    // Removing the entry and decrementing the count together keep the leftover
                    // loop bound correct; the break stops the scan before it reads the shifted
                    // list.
                    paramsInfo.remove(paramInfo);
                    numParamsInfo--;
                    break;
                }
            }
        }
        
        // then whatever is left over.
        for (int j = 0; j < numParamsInfo; j++)
        {
            // Parameters not named in the property file follow in the iteration order of
            // getAllInfo().
            defineParam((XQValidatingParamsInfo)paramsInfo.get(j), paramsList, prop, runtimeParams);
        }        
    }



    protected void defineParam(XQValidatingParamsInfo paramInfo, List<ParameterDesc> paramsList, Properties prop, boolean runtimeParam)
    {
        String paramName = paramInfo.getName();
        // A storage type of 1 is described as a string value; any other value is described as XML.
        // isEditAsRef then picks the resource-reference variant of each.
        int paramStorageType = paramInfo.getType();
        
        String defaultValue = (paramInfo.hasValue()) ? paramInfo.getValue() : null;
        
        String paramType = null;
        
        if (paramStorageType == 1)
        {
            paramType = (paramInfo.isEditAsRef()) ? "fileresource" : "string";
        }
        else
        {
            paramType = (paramInfo.isEditAsRef()) ? "xmlresource" : "inlinexml";
        }
        
        ParameterDesc paramDesc = new ParameterDesc(configManager, runtimeParam, paramName, paramType);
        paramDesc.setRequired(paramInfo.isRequired());
        paramDesc.setDefaultValue(defaultValue);        
        // Parameters marked non-editable are described but hidden.
        paramDesc.setHidden(!paramInfo.isEditable());
        if(prop!=null){
            // Applied only when a property file was found; otherwise the description keeps only
            // what paramInfo supplied.
            paramDesc.init(prop);
        }
        
        // Created here so that addListenersToOtherPropertyEditors can link editors that already
        // exist.
        paramDesc.getPropertyEditor(); // create the property editor up front
        paramsList.add(paramDesc);
    }
    
    public XQConfigManager getDomainContext(){
        return configManager;
    }
	/**
	 * Registers every AbstractCustomEditorSupport editor as a change listener on every other
	 * non-null editor, never on itself, so n such editors give n*(n-1) registrations. The local
	 * array only holds the editor being fitted.
	 */
	private void addListenersToOtherPropertyEditors()
	{		
		PropertyEditor[] propertyEditor = new PropertyEditor[parameterDescs.length];
		for (int i=0; i < parameterDescs.length; i++)
		{
			propertyEditor[i] = parameterDescs[i].getPropertyEditor();
			for (ParameterDesc parameterDesc : parameterDescs)
			{
				PropertyEditor listener = parameterDesc.getPropertyEditor();
				if (propertyEditor[i] != null &&
						propertyEditor[i] != listener &&
						listener instanceof AbstractCustomEditorSupport)
				{
					propertyEditor[i].addPropertyChangeListener((AbstractCustomEditorSupport) listener);
				}
			}
		}
    }
    
    
	/**
	 * Undoes the wiring from loadDescription; unlike the add pass it does not skip an editor's own
	 * listener, and that pair was never registered.
	 */
	public void removeListenersToOtherPropertyEditors()
	{
		PropertyEditor[] propertyEditor = new PropertyEditor[parameterDescs.length];
		for (int i=0; i < parameterDescs.length; i++)
		{
			propertyEditor[i] = parameterDescs[i].getPropertyEditor();
			for (ParameterDesc parameterDesc : parameterDescs)
			{
				PropertyEditor listener = parameterDesc.getPropertyEditor();
				if (propertyEditor[i] != null &&
						listener instanceof AbstractCustomEditorSupport)
				{
					propertyEditor[i].removePropertyChangeListener((AbstractCustomEditorSupport) listener);
				}
			}
		}		
	}

	/**
	 * Joins the type-scope classpath URLs with ";", so ["a.jar","b.jar"] gives "a.jar;b.jar";
	 * returns "" when there is no config, no info or no URLs.
	 */
	public String getTypeClasspath()
	{
		StringBuilder classpath = new StringBuilder();
		int i = 0;
		
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceTypeClassLoadingInfo();
			if(info != null && info.getClasspathURLs() != null)
			{
				for(i = 0; i < info.getClasspathURLs().length; i++)
				{
					classpath.append(info.getClasspathURLs()[i]);
					if(i<(info.getClasspathURLs().length-1))
					{
						classpath.append(";");
					}
				}
				
			}
		}
		return classpath.toString();
	}
	
	
	/**
	 * Clears the URLs, then adds each token trimmed, skipping blanks, so " a.jar ;; b.jar" stores
	 * [a.jar, b.jar]. Missing info is created and set back, so even an empty string leaves
	 * non-null info, which raises getIsolationLevel to service-type scope.
	 */
	public void setTypeClasspath(String typeClasspath)
	{
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceTypeClassLoadingInfo();
			if(info == null)
			{
				info = new ClassLoaderConfigImpl();
			}
			info.setClasspathURLs(new String[0]);
			StringTokenizer stringTokens = new StringTokenizer(typeClasspath, ";");
			while(stringTokens.hasMoreTokens())
			{
				String next = stringTokens.nextToken();
				next = next.trim();
				if(next.length() != 0)
				{
					info.addClasspathURL(next);
				}
			}
			serviceConfigModel.setServiceTypeClassLoadingInfo(info);
		}
	}

	public String getContainerClasspath()
	{
		// Same join as getTypeClasspath, applied to the container-scope info.
		StringBuilder classpath = new StringBuilder();
		int i = 0;
		
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getContainerClassLoadingInfo();
			if(info != null && info.getClasspathURLs() != null)
			{
				for(i = 0; i < info.getClasspathURLs().length; i++)
				{
					classpath.append(info.getClasspathURLs()[i]);
					if(i<(info.getClasspathURLs().length-1))
					{
						classpath.append(";");
					}
				}
				
			}
		}
		return classpath.toString();
	}
	
	
	/**
	 * Always builds a new ClassLoaderConfigImpl, so any other container settings held by the
	 * previous info are replaced by one holding only these URLs.
	 */
	public void setContainerClasspath(String containerClasspath)
	{
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = new ClassLoaderConfigImpl();
			StringTokenizer stringTokens = new StringTokenizer(containerClasspath, ";");
			while(stringTokens.hasMoreTokens())
			{
				String next = stringTokens.nextToken();
				next = next.trim();
				if(next.length() != 0)
				{
					info.addClasspathURL(next);
				}
			}
			serviceConfigModel.setContainerClassLoadingInfo(info);
		}
	}

	
	public String getInstanceClasspath()
	{
		// Same join as getTypeClasspath, applied to the instance-scope info.
		StringBuilder classpath = new StringBuilder();
		int i = 0;
		
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceInstanceClassLoadingInfo();
			if(info != null && info.getClasspathURLs() != null)
			{
				for(i = 0; i < info.getClasspathURLs().length; i++)
				{
					classpath.append(info.getClasspathURLs()[i]);
					if(i<(info.getClasspathURLs().length-1))
					{
						classpath.append(";");
					}
				}
				
			}
		}
		return classpath.toString();
	}
	
	
	/**
	 * Same parsing as setTypeClasspath for the instance scope; non-null info afterwards makes
	 * getIsolationLevel report ISOLATION_SERVICEINSTANCE.
	 */
	public void setInstanceClasspath(String instanceClasspath)
	{
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceInstanceClassLoadingInfo();
			if(info == null)
			{
				info = new ClassLoaderConfigImpl();
			}
			info.setClasspathURLs(new String[0]);
			StringTokenizer stringTokens = new StringTokenizer(instanceClasspath, ";");
			while(stringTokens.hasMoreTokens())
			{
				String next = stringTokens.nextToken();
				next = next.trim();
				if(next.length() != 0)
				{
					info.addClasspathURL(next);
				}
			}
			serviceConfigModel.setServiceInstanceClassLoadingInfo(info);
		}
	}
	
	public String getTypeClassLoading()
	{
		// Self-first only when type-scope info exists and reports it; every other case, including
		// a null configModel, gives PARENT_FIRST.
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			if(serviceConfigModel.getServiceTypeClassLoadingInfo() != null &&
					serviceConfigModel.getServiceTypeClassLoadingInfo().isSelfFirst())
			{
				return SELF_FIRST;
			}
		}
		return PARENT_FIRST;		
	}
	
	public String getInstanceClassLoading()
	{
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			if(serviceConfigModel.getServiceInstanceClassLoadingInfo() != null &&
					serviceConfigModel.getServiceInstanceClassLoadingInfo().isSelfFirst())
			{
				return SELF_FIRST;
			}
		}
		return PARENT_FIRST;				
	}
	
	public String getTypeExclusionList()
	{
		// Joins the type-scope exclusion entries with ";", or returns "" when there are none.
		StringBuilder exclusionList = new StringBuilder();
		int i = 0;
		
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceTypeClassLoadingInfo();
			if(info != null && info.getExclusionList() != null)
			{
				for(i = 0; i < info.getExclusionList().length; i++)
				{
					exclusionList.append(info.getExclusionList()[i]);
					if(i<(info.getExclusionList().length-1))
					{
						exclusionList.append(";");
					}
				}
				
			}
		}
		return exclusionList.toString();
	}
	
	public String getInstanceExclusionList()
	{
		StringBuilder exclusionList = new StringBuilder();
		int i = 0;
		
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceInstanceClassLoadingInfo();
			if(info != null && info.getExclusionList() != null)
			{
				for(i = 0; i < info.getExclusionList().length; i++)
				{
					exclusionList.append(info.getExclusionList()[i]);
					if(i<(info.getExclusionList().length-1))
					{
						exclusionList.append(";");
					}
				}
				
			}
		}
		return exclusionList.toString();
	}
	
	/**
	 * Resets the instance-scope exclusion list and adds the trimmed, non-blank entries split on
	 * ";", creating the info if missing.
	 */
	public void setInstanceExclusionList(String instanceExclustionList)
	{
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceInstanceClassLoadingInfo();
			if(info == null)
			{
				info = new ClassLoaderConfigImpl();
			}
			info.setExclusionList(new String[0]);
			StringTokenizer stringTokens = new StringTokenizer(instanceExclustionList, ";");
			while(stringTokens.hasMoreTokens())
			{
				String next = stringTokens.nextToken();
				next = next.trim();
				if(next.length() != 0)
				{
					info.addExclusionList(next);
				}
			}
			serviceConfigModel.setServiceInstanceClassLoadingInfo(info);
		}		
	}
		
	/**
	 * Type-scope counterpart of setInstanceExclusionList, with the same reset, trimming and blank
	 * skipping.
	 */
	public void setTypeExclusionList(String typeExclustionList)
	{
		if(configModel instanceof XQServiceTypeConfig)
		{
			XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
			ClassLoaderConfigImpl info = serviceConfigModel.getServiceTypeClassLoadingInfo();
			if(info == null)
			{
				info = new ClassLoaderConfigImpl();
			}
			info.setExclusionList(new String[0]);
			StringTokenizer stringTokens = new StringTokenizer(typeExclustionList, ";");
			while(stringTokens.hasMoreTokens())
			{
				String next = stringTokens.nextToken();
				next = next.trim();
				if(next.length() != 0)
				{
					info.addExclusionList(next);
				}
			}
			serviceConfigModel.setServiceTypeClassLoadingInfo(info);
		}		
	}
	
	public int getIsolationLevel()
	{
		// Casts configModel without an instanceof check, so this requires a non-null
		// XQServiceTypeConfig. The first non-null scope wins, so instance info outranks type and
		// container info.
		XQServiceTypeConfig serviceConfigModel = (XQServiceTypeConfig)configModel;
		
		if(serviceConfigModel.getServiceInstanceClassLoadingInfo() != null)
			return ISOLATION_SERVICEINSTANCE;
		
		if(serviceConfigModel.getServiceTypeClassLoadingInfo() != null)
			return ISOLATION_SERVICETYPE;
		
		if(serviceConfigModel.getContainerClassLoadingInfo() != null)
			return ISOLATION_CONTAINER;
		
		return -1;
	}
}

/*
 * Holds one service type definition: its factory class, hidden flag, configured init and runtime
 * parameters and class-loading settings. The definition is read from and written back to the
 * directory service, and can be serialized to XML. initFromDS fills the configured fields, then
 * loads the type's optional properties file through the parent config manager. It merges that
 * metadata with the configured parameters into the arrays returned by listInitParameters and
 * listRuntimeParameters. The loaded metadata is cached in serviceMeta, which also chooses the
 * InterfaceLocator class, and refresh clears it so the file is reread.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.esbdl.locator.InterfaceLocator;
import com.bradetec.esb.mgmtapi.config.IParameter;
import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is the object that represents a service type definition.
 */
public final class XQServiceTypeConfig extends XQConfiguration implements IServiceTypeConfig
{
    //////////////////////////
    // MEMBER VARIABLES

    private String m_classname;
    /**
     * Configured init parameters as read from the directory service; null when the definition has
     * no init section. These, not the merged array, are what writeToDS and serializeToXML persist.
     */
    private XQValidatingParams m_initParams;
    private XQValidatingParams m_runtimeParams;
    private ClassLoaderConfigHelper m_classLoaderConfigHelper;
	private boolean m_isHidden;

	/**
	 * Parsed properties-file metadata cached by initMetadata; null until a load succeeds, and null
	 * again after refresh.
	 */
	private ServiceTypeInfo serviceMeta;
	/**
	 * Merged parameter arrays exposed by listInitParameters and listRuntimeParameters; null until
	 * initFromDS reaches the merge step.
	 */
	private IParameter[] initParams;
	private IParameter[] runtimeParams;
	
	/**
	 * Prefix and folder that getPropertiesFileLocation joins with the type name to form the
	 * properties file path.
	 */
	public static final String PROPERTIES_FS_PREFIX = "sonicfs://";
	public static final String PROPERTIES_LOCATION = "/System/SonicESB/properties/servicetypes";

	private static final String DEFAULT_INTERFACE_LOCATOR = "com.bradetec.esb.esbdl.locator.impl.EmbeddedInterfaceLocator";


	//////////////////////////
    // CONSTRUCTOR

    /**
     * Construct an object with the given config manager. This should be followed
     * by a call to <code>initFromDS</code> or <code>setName</code>.
     */
    public XQServiceTypeConfig(IXQConfigManager mgr)
    {
        super(mgr, "serviceType");

    }

	//////////////////////////
	// METHODS

	public void initFromDS(IElement element) throws XQConfigurationException
	{    
    	// The base class reads its part of the element first; the attributes below come from the
    	// same element.
    	super.initFromDS(element);

    	try
		{
			IAttributeSet attributes = element.getAttributes();
			Map map = attributes.getAttributes();

			setName((String)map.get("name"));
			String hidden = (String) map.get("hidden");
			if (hidden != null )
			{
				// Boolean.valueOf gives true only for "true" in any letter case, so any other
				// value, such as "yes", leaves the type visible.
				Boolean b = Boolean.valueOf(hidden);
				setIsHidden(b.booleanValue());
			}
			else
			{
				m_isHidden = false;
			}
			m_classname = (String)map.get("factoryClass");

			// Cleared before reading so that a repeated initFromDS on the same object does not
			// keep sections the new element lacks.
			m_initParams = null;
			m_runtimeParams = null;
			m_classLoaderConfigHelper = null;
			IAttributeSet validParams = (IAttributeSet)map.get("validParams");
			if (validParams != null)
			{
				Map paramsMap = validParams.getAttributes();

				IAttributeSet params = (IAttributeSet)paramsMap.get("init");
				if (params != null)
				{
					m_initParams = new XQValidatingParamsConfig(params);
				}

				params = (IAttributeSet)paramsMap.get("runtime");
				if (params != null)
				{
					m_runtimeParams = XQValidatingParamsConfig.readRuntimeParams(params);
				}
			}
			
			IAttributeSet classLoadingInfo = (IAttributeSet)map.get("classLoading");
			if(classLoadingInfo != null)
				m_classLoaderConfigHelper = new ClassLoaderConfigHelper(classLoadingInfo.getAttributes(), false);	
			
			// retrieve the properties file content as the (sonicfs) property default value
			initMetadata(false);
			// Metadata is loaded only if not already cached. The load must come after the
			// configured parameters are read, because the merge below uses m_initParams and
			// m_runtimeParams.
			if(serviceMeta != null)
			{
				IParameter[] propInit = serviceMeta.getInitParameters();
				IParameter[] propRuntime = serviceMeta.getRuntimeParameters();
				
				// merge the properties file content with the existing parameters
				initParams = mergeParameterProperties("init", propInit);
				runtimeParams = mergeParameterProperties("runtime", propRuntime);
			}
			else
			{
				// Without metadata the merge still runs, so each list holds just the configured
				// parameters turned into IParameter objects.
				initParams = mergeParameterProperties("init", new IParameter[0]);
				runtimeParams = mergeParameterProperties("runtime", new IParameter[0]);
			}
		}
    	
		catch (Exception e)
		{
			// Any failure, including a ClassCastException from an attribute of an unexpected type,
			// reaches callers only as XQConfigurationException.
			throw new XQConfigurationException("Failed to read Service Type from Directory Service", e);
		}
    }

	public void refresh() throws XQConfigurationException
	{
		// Dropping the cached metadata makes the next initMetadata(false) reread the properties
		// file instead of returning early.
		serviceMeta = null;
		super.refresh();
	}
    

    public void writeToDS() throws XQConfigurationException
    {
        super.writeToDS();

        try
        {
            IAttributeSet attributes = getElement().getAttributes();

            // hidden is always written here, as "true" or "false", while serializeToXML writes it
            // only when true.
            attributes.setStringAttribute("hidden", Boolean.toString(isHidden()));
            attributes.setStringAttribute("factoryClass", m_classname);

            // The validParams set is created even when both parameter sets are null.
            IAttributeSet validParams = attributes.createAttributeSet("validParams");

            if (m_initParams != null)
            {
                IAttributeSet params = validParams.createAttributeSet("init");
                XQValidatingParamsConfig.populate(params, m_initParams);
            }

            if (m_runtimeParams != null)
            {
                IAttributeSet params = validParams.createAttributeSet("runtime");
                XQConfigHelper.populateParams(m_runtimeParams, params);
            }
            
            if(m_classLoaderConfigHelper != null)
            {
				m_classLoaderConfigHelper.populate(attributes);
            }

        }

        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to write Service Type '" + getName() + "' to Directory Service", e);
        }
    }

    protected void serializeToXML(Document document, Element root) throws XQConfigurationException
    {
        try
        {
            root.setAttribute("name", getName());
            root.setAttribute("factoryClass", m_classname);
	
			if (m_isHidden)
			{
				root.setAttribute("hidden", Boolean.toString(m_isHidden));
			}

            // validParams is emitted only if at least one section exists; absent sections are not
            // written as empty elements.
            if (m_initParams != null || m_runtimeParams != null)
            {
                Element valid = DOMUtils.createXQElement(document, "validParams");

                if (m_initParams != null)
                {
                    Element init = DOMUtils.createXQElement(document, "init");
                    XQValidatingParamsConfig.writeInitToXML(document, init, m_initParams);
                    valid.appendChild(init);
                }

                if (m_runtimeParams != null)
                {
                    Element runtime = DOMUtils.createXQElement(document, "runtime");
                    XQValidatingParamsConfig.writeRuntimeToXML(document, runtime, m_runtimeParams);
                    valid.appendChild(runtime);
                }

                root.appendChild(valid);
            }

            // Goes through isClassLoadingDefined, so the element is written only when a helper
            // exists and reports class loading as defined.
            if(isClassLoadingDefined())
            {
            	m_classLoaderConfigHelper.createClassLoadingElem(document, root);
            }

        }

        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to convert Service Type '" + getName() + "' to XML", e);
        }
    }

    public String getClassname()
    {
        return m_classname;
    }

    public void setClassname(String name)
    {
        m_classname = name;
    }

    public XQValidatingParams getParameters()
    {
        return m_initParams;
    }

    public void setParameters(XQValidatingParams params)
    {
        m_initParams = params;
    }

    public XQValidatingParams getRuntimeParameters()
    {
        return m_runtimeParams;
    }
	
	public boolean isBPEServiceType()
	{
		return XQServiceTypeHelper.isBPEServiceType(this.getName());
	}
	
	//classloading members and methods
	public boolean isClassLoadingDefined()
	{
		return (m_classLoaderConfigHelper != null) && (m_classLoaderConfigHelper.isClassLoadingDefined());
	}
	
	/**
	 * Getters pass false and get null when no class-loading settings exist; setters pass true, so
	 * the first set call creates an empty helper.
	 */
	private ClassLoaderConfigHelper getClassLoaderConfigHelper(boolean create)
	{
		if(create && m_classLoaderConfigHelper == null)
			m_classLoaderConfigHelper = new ClassLoaderConfigHelper();
		
		return m_classLoaderConfigHelper;
	}
	
	public ClassLoaderConfigImpl getContainerClassLoadingInfo() 
	{
		ClassLoaderConfigHelper helper = getClassLoaderConfigHelper(false);
		return (helper!=null) ? helper.getContainerClassLoadingInfo() : null;
	}

	public void setContainerClassLoadingInfo(ClassLoaderConfigImpl containerCLInfo) 
	{
		getClassLoaderConfigHelper(true).setContainerClassLoadingInfo(containerCLInfo);
	}

	public ClassLoaderConfigImpl getServiceTypeClassLoadingInfo() 
	{
		ClassLoaderConfigHelper helper = getClassLoaderConfigHelper(false);
		return (helper!=null) ? helper.getServiceTypeClassLoadingInfo() : null;
	}

	public void setServiceTypeClassLoadingInfo(ClassLoaderConfigImpl serviceCLInfo) 
	{
		getClassLoaderConfigHelper(true).setServiceTypeClassLoadingInfo(serviceCLInfo);
	}

	public ClassLoaderConfigImpl getServiceInstanceClassLoadingInfo() 
	{
		ClassLoaderConfigHelper helper = getClassLoaderConfigHelper(false);
		return (helper!=null) ? helper.getServiceInstanceClassLoadingInfo() : null;
	}

	public void setServiceInstanceClassLoadingInfo(ClassLoaderConfigImpl instanceCLInfo) 
	{
		getClassLoaderConfigHelper(true).setServiceInstanceClassLoadingInfo(instanceCLInfo);
	}
	
	public boolean isHidden()
	{
		return m_isHidden;		
	}
	
	public void setIsHidden(boolean isHidden)
	{
		m_isHidden = isHidden;
	}

	/**
	 * The interface used by ServiceInstance to provide ServiceType configuration information.
	 */
	public IServiceTypeConfig.ClassLoaderConfiguration getContainerClasspath()
	{
		return getContainerClassLoadingInfo();
	}
	
	/**
	 * The interface used by ServiceInstance to provide ServiceType configuration information.
	 */
	public IServiceTypeConfig.ClassLoaderConfiguration getInstanceClasspath()
	{
		return getServiceInstanceClassLoadingInfo();
	}
	
	/**
	 * The interface used by ServiceInstance to provide ServiceType configuration information.
	 */
	public IServiceTypeConfig.ClassLoaderConfiguration getTypeClasspath()
	{
		return getServiceTypeClassLoadingInfo();
	}
	
	/**
	 * Returns an InterfaceLocator for the Service Type
	 */
	public InterfaceLocator getInterfaceLocator()
	{
		// Uses the locator class named in the loaded metadata. When metadata was never loaded, or
		// names no class (null or empty), the embedded default is used.
		String clz = null;
		if(serviceMeta != null)
		{
			clz = serviceMeta.getInterfaceLocatorClassName();
		}
		
		if (clz == null || clz.length() == 0)
		{
			clz = DEFAULT_INTERFACE_LOCATOR;
		}
		
		try
		{
			// A new instance is made on every call through the no-argument constructor. Any
			// Throwable, including a missing class or a failed cast, becomes a RuntimeException
			// naming the class.
			Class implClass = Class.forName(clz);
			return (InterfaceLocator) implClass.newInstance();
		}
		catch (Throwable e)
		{
			throw new RuntimeException("Error creating InterfaceLocator class " + clz, e);
		}		
	}

	/**
	 * Returns the merged array built by initFromDS, not the configured parameters; null before
	 * that call completes.
	 */
	public IParameter[] listInitParameters()
	{
		return initParams;
	}
	
	public IParameter[] listRuntimeParameters()
	{
		return runtimeParams;
	}
	
	/**
	 * Builds the list for one kind: paramType "runtime" selects m_runtimeParams, and any other
	 * value selects m_initParams. Properties-file parameters come first, in file order, followed
	 * by each configured parameter whose name-and-kind key no file entry matched.
	 */
	private IParameter[] mergeParameterProperties(String paramType, IParameter[] propBased)
	{
		// get a copy of the configured parameters of the requested kind
		XQParameters params = null;
		boolean runtime = false;
		if(paramType.equals("runtime"))
		{
			if(m_runtimeParams != null)
			{
				params = (XQParameters)m_runtimeParams.clone();
			}
			runtime = true;
		}
		else
		{
			if(m_initParams != null)
			{
				params = (XQParameters)m_initParams.clone();
			}
		}
		
		Map<String, XQParameterInfo> allInfo = null;
		if(params != null)
		{
			allInfo = params.getAllInfo();
		}
		else
		{
			allInfo = Collections.emptyMap();
		}		
		
		// every parameter from the properties file is kept, and the configured
		// parameter with the same name and type is dropped from the list above.
		List<IParameter> merged = new LinkedList<IParameter>();
		for(int outParamIdx = 0; outParamIdx < propBased.length; outParamIdx++)
		{
			IParameter p = propBased[outParamIdx];
			merged.add(p);
			// removes the matching configured parameter if it exists
			int type = p.getParameterType().isXmlType() ? 2 : 1;
			String key = p.getName() + '-'+ type;
			allInfo.remove(key);
		}

		// for any remaining properties not referenced by the properties file/metadata
		ParameterFactory pf = new ParameterFactory();
		for(XQParameterInfo inf : allInfo.values())		
		{
			// Each leftover configured parameter becomes an IParameter with name and display name
			// both set to the parameter name. It is flagged runtime only when building the runtime
			// list.
			ParamImpl p = (ParamImpl) pf.createParameter(null, inf);
			p.setName(inf.getName());
			p.setDisplayName(inf.getName());
			p.setRuntimeParameter(runtime);
			merged.add(p);			
		}
		
		return merged.toArray(new IParameter[merged.size()]);		
	}
	
	private void initMetadata(boolean force)
	{
		// With force false, a cached result is reused; initFromDS passes false, so a reread
		// happens only after refresh clears the cache.
		if(serviceMeta != null && !force)
			return;
		
		String fullPath = getPropertiesFileLocation(true);
		InputStream propertiesIS;
		try
		{
			propertiesIS = getParent().fetchFile(fullPath);
			try
			{
				Properties p = new Properties();
				// A null stream is treated as an empty file, so parsePropertyInfo still runs and
				// serviceMeta is set from empty properties.
				if(null != propertiesIS)
					p.load(propertiesIS);
				serviceMeta = ServiceTypeMetadata.parsePropertyInfo(p);
			}
			finally
			{
				// The stream is closed even if loading or parsing throws.
				if(null != propertiesIS)
					propertiesIS.close();
			}
		}
		catch (IOException e)
		{
			// metadata is optional; leave it unset
		}
		
	}

	public String getPropertiesFileLocation(boolean includePrefix)
	{
		StringBuilder fullPath = new StringBuilder();
		if (includePrefix)
		{
			fullPath.append(PROPERTIES_FS_PREFIX);
		}
		fullPath.append(PROPERTIES_LOCATION);
		fullPath.append('/').append(getName()).append(".properties");
		return fullPath.toString();
	}
}

/*
 * Builds a ServiceTypeInfo from a flat Properties map. Header values come from keys under "type.",
 * and two parameter groups are read from keys rooted at "runtimeParam." and "initParam.". Each
 * group's members are listed by a comma-separated names key. Each listed parameter is created by
 * ParameterFactory from its own type key and filled from sibling keys. After both groups are
 * attached, parsePropertyInfo marks every runtime parameter as runtime and every init parameter as
 * init.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Utility class for parsing service type metadata from properties.
 */
public class ServiceTypeMetadata
{
	public static final String INIT_PARAMS = "initParam";
	public static final String RUNTIME_PARAMS = "runtimeParam";
	public static final String COMMAND_PARAMS = "commandParam";
	
	public static final String NAME_PROP = "name";
	public static final String TYPE_PROP = "type";
	public static final String DISPLAY_NAME_PROP = "displayName";
	public static final String SHORT_DESC_PROP = "shortDesc";
	public static final String LONG_DESC_PROP = "longDesc";
	public static final String DEFAULT_VALUE_PROP = "defaultValue";
	public static final String REQUIRED_PROP = "required";
	public static final String ADVANCED_PROP = "advanced";
	public static final String HIDDEN_PROP = "hidden";
	public static final String READ_ONLY_PROP = "readOnly";
	public static final String INIT_ONLY_PROP = "initOnly";
	public static final String EDITOR_PROP = "propertyEditor";
	public static final String SCHEMA_LOC_PROP = "schemaLocation";


    /**
     * Reads the header first, then both parameter groups, then flags them. The flags are set on
     * the arrays the info object hands back, and each element is cast to ParamImpl, so a
     * non-ParamImpl there throws ClassCastException.
     */
    public static ServiceTypeInfo parsePropertyInfo(Properties properties)
    {
        ServiceTypeInfo propertyInfo = getPropertyHeader(properties); 
        propertyInfo.setRuntimeParams(getProperties(properties, RUNTIME_PARAMS));
        propertyInfo.setInitParams(getProperties(properties, INIT_PARAMS));
		int i = 0;
        // set the isRuntimeParameter flag for each of the runtime parameters
        IParameter[] params = propertyInfo.getRuntimeParameters();
        for (; i < params.length; i++)
        {
			((ParamImpl)params[i]).setRuntimeParameter(true);
        }

        // set the isInitParameter flag for each of the init parameters
        params = propertyInfo.getInitParameters();
        for (i = 0; i < params.length; i++)
        {
			((ParamImpl)params[i]).setInitParameter(true);
        }
        return propertyInfo;
    }

    private static IParameter[] getProperties(Properties prop, String type) 
    {    
		// For type "runtimeParam" the list key is "type.runtimeParamNames", so a value of "a, b"
		// yields ["a", "b"]. A missing key yields an empty array, the loop is skipped and an empty
		// array is returned.
		String[] names = getPropertyNames(prop.getProperty(TYPE_PROP + "." + type + "Names"));
		ParameterFactory pfact = new ParameterFactory();
        List list = new ArrayList();
        for (int i = 0; i < names.length; i++) 
        {
			// With names[i] = "a" the root is "runtimeParam.a", so this entry's display name is
			// read from "runtimeParam.a.displayName".
			String root = type + "." + names[i];

			String paramTypeStr = prop.getProperty(root + "." + TYPE_PROP);
			// The cast requires the factory to return a ParamImpl for this type string.
			ParamImpl param = (ParamImpl) pfact.createParameter(paramTypeStr, null);
			
			// common values
			param.setName(prop.getProperty(root + "." + NAME_PROP));
			param.setDisplayName(prop.getProperty(root + "." + DISPLAY_NAME_PROP));
			param.setShortDesc(prop.getProperty(root + "." + SHORT_DESC_PROP));
			param.setLongDesc(prop.getProperty(root + "." + LONG_DESC_PROP));
            param.setDefaultValue(prop.getProperty(root + "." + DEFAULT_VALUE_PROP));
            // Boolean.valueOf gives true only for "true" in any case, so a missing or misspelled
            // key reads as false; the two lines below behave the same.
            param.setRequired(Boolean.valueOf(prop.getProperty(root + "." + REQUIRED_PROP)));
            param.setAdvanced(Boolean.valueOf(prop.getProperty(root + "." + ADVANCED_PROP)));
            param.setHidden(Boolean.valueOf(prop.getProperty(root + "." + HIDDEN_PROP)));
            
            param.setPropertyEditorClassName(prop.getProperty(root + "." + EDITOR_PROP));
            param.setXmlSchemaLocation(prop.getProperty(root + "." + SCHEMA_LOC_PROP));
            
            // don't allow parameters without names
			if (param.getName() != null)
			{
	            list.add(param); 
		    }
        }
        // Kept entries stay in the order of the names list.
        return (IParameter[])list.toArray(new IParameter[0]);    
    }    
    
    
    
    private static ServiceTypeInfo getPropertyHeader(Properties prop) 
    {      
		ServiceTypeInfo header = new ServiceTypeInfo();
      	header.setName(prop.getProperty("type.name"));
      	header.setDisplayName(prop.getProperty("type.displayName"));
      	header.setShortDesc(prop.getProperty("type.shortDesc"));
      	// A missing key defaults to "false", and any value other than "true" (any case) also gives
      	// false.
      	header.setIsDecision(new Boolean(prop.getProperty("type.isDecision", "false")));
      	header.setDefaultInstance(prop.getProperty("type.defaultInstance"));
      	// Extensions stay null when the key is absent, whereas getPropertyNames returns an empty
      	// array for an absent list.
      	header.setExtensions(splitNamesString(prop.getProperty("type.extensions")));
      	header.setExtensionParam(prop.getProperty("type.extensionParam"));
     	return header;
    }

    /**
     * Splits the names string into an array of name strings
     * 
     * @param name
     *            The string of names to be split
     * @return The array of names
     */
    public static String[] getPropertyNames(String name)
    {
		// if the service has no names, return an empty array
		if (name == null)
		{
			return new String[0];
		}

		// StringTokenizer skips empty tokens, so "a,,b" gives ["a", "b"]. A blank token survives
		// as an empty string after trim, so "a, ,b" gives ["a", "", "b"].
		StringTokenizer st = new StringTokenizer(name, ",");
		ArrayList list = new ArrayList();
		while (st.hasMoreTokens())
		{
			String  nextName = st.nextToken().trim();
			list.add(nextName);
		}
		
		return (String[]) list.toArray(new String[0]);    
	}

    /**
     * Splits and trims exactly like getPropertyNames, but returns null instead of an empty array
     * for null input.
     */
    private static String[] splitNamesString(String namesString) 
    {
        if (namesString == null) 
        {
            return null;
        }
		StringTokenizer st = new StringTokenizer(namesString, ",");
		List res = new ArrayList();
		while (st.hasMoreTokens())
		{
			String  nextName = st.nextToken().trim();
			res.add(nextName);
		}
				
        return (String[]) res.toArray(new String[0]);
    }
}

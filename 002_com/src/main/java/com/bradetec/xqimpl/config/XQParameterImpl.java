package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IParameter;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Describes one init or runtime parameter, with its labels and flags taken from a properties file
 * keyed by prefix, parameter name and attribute.
 */
public class XQParameterImpl {

	public static final String NAME_PROP               = "name";
	public static final String TYPE_PROP               = "type";
	public static final String DISPLAY_NAME_PROP       = "displayName";
	public static final String SHORT_DESC_PROP         = "shortDesc";
	public static final String LONG_DESC_PROP          = "longDesc";
	public static final String DEFAULT_VALUE_PROP      = "defaultValue";
	public static final String REQUIRED_PROP           = "required";
	public static final String HIDDEN_PROP             = "hidden";
	public static final String READ_ONLY_PROP          = "readOnly";
	public static final String INIT_ONLY_PROP          = "initOnly";
	public static final String PROPERTY_EDITOR_PROP    = "propertyEditor";
	public static final String XML_SCHEMALOC_PROP      = "schemaLocation";
	
	public static final String TRUE                    = "true";
	public static final String FALSE                   = "false";

	public static final String INIT_PARAM_PREFIX       = "initParam";
	public static final String RUNTIME_PARAM_PREFIX    = "runtimeParam";
	
	
	// information from the properties file surrounding this parameter
	protected String parameterName;                 // same as "name"
	protected String propertyEditorClassName;
	protected String defaultString;
	protected Object defaultValue;
	protected String xmlSchema;
	protected boolean required;
	protected boolean readOnly;
	protected boolean initOnly;
	protected boolean hidden;
	protected boolean ignore;    
	protected String displayName;
	protected String shortDesc;
	protected String longDesc;
	protected String parameterType;
	protected IParameter.ParameterType parameterTypeEnum;
	protected String typeName;
	protected boolean runtimeParam;

	protected XQParameterImpl(String parameterTypeName)
	{
		super();
		this.parameterName = parameterTypeName;
		// The type name given here is also used as the parameter name for property lookups.
		this.parameterTypeEnum = IParameter.ParameterType.fromString(parameterTypeName);		
	}
	
	/**
	 * @return Returns the ignored.
	 */
	public boolean isIgnored() {
		return this.ignore;
	}
	
	public String getPropertyEditorClassName()
	{
		return this.propertyEditorClassName;
	}
	

	/**
	 * @return Returns the defaultValue.
	 */
	public Object getDefaultValue() {
		return this.defaultValue;
	}
	
	/**
	 * @return Returns the hidden flag.
	 */
	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * @return Returns the initOnly.
	 */
	public boolean isInitOnly() {
		return this.initOnly;
	}

	/**
	 * @return Returns the displayName, or the parameterName if none is set.
	 */
	public String getDisplayName() {
		// Falls back in a chain: long description to short, short to display name, display name to
		// parameter name.
		return displayName!=null?displayName:parameterName;
	}
	
	/**
	 * @return Returns the shortDesc.
	 */
	public String getShortDesc() {
		return shortDesc!=null?shortDesc:getDisplayName();
	}
	
	/**
	 * @return Returns the longDesc.
	 */
	public String getLongDesc() {
		return longDesc!=null?longDesc:getShortDesc();
	}
	
	/**
	 * @return Returns the xml schema location.
	 */
	public String getXmlSchemaLocation() {
		return this.xmlSchema;
	}

 	public void init(Properties prop)
 	{
		
		// see if this parameter is defined in this properties list.
		String paramName = getResource( NAME_PROP, prop, "");
		// Properties naming a different parameter leave this object unchanged.
		if (!paramName.equals(this.parameterName))
			return;

		// init the type
		this.displayName = getResource(DISPLAY_NAME_PROP, prop);
		this.shortDesc = getResource(SHORT_DESC_PROP, prop);
		this.longDesc = getResource(LONG_DESC_PROP, prop);
		this.defaultString = getResource(DEFAULT_VALUE_PROP, prop);
		this.xmlSchema = getResource(XML_SCHEMALOC_PROP, prop);

		// Required defaults to true when unspecified; hidden, readOnly and initOnly default to
		// false. Only the exact text "true" sets a flag.
		this.required = TRUE.equals(getResource(REQUIRED_PROP, prop, TRUE));
		this.hidden = TRUE.equals(getResource(HIDDEN_PROP, prop, FALSE));
		this.readOnly = TRUE.equals(getResource(READ_ONLY_PROP, prop, FALSE));
		this.initOnly = TRUE.equals(getResource(INIT_ONLY_PROP, prop, FALSE));

		this.propertyEditorClassName = getResource(PROPERTY_EDITOR_PROP, prop);

	}
	
	String getResource(String paramAttrName, Properties prop)
	{
		return getResource(paramAttrName, prop,null);
	}
		
	String getResource(String paramAttrName, Properties prop, String defaultVal)
	{
		// Init parameters have the "initParam." prefix
		//
		//    ex:    initParam.<parametername>.shortDesc=<some text>
		//
		// runtime parameters have the "runtimeParam." prefix
		//
		//    ex:    runtimeParam.<parametername>.defaultValue=<some text>
        try
        {
            // runtimeParam must be set before init, since it chooses the key prefix.
            String prefix = (runtimeParam ? RUNTIME_PARAM_PREFIX : INIT_PARAM_PREFIX);
            String paramName = prefix+ "." +parameterName + "." + paramAttrName;
    			
            // Returns defaultVal when the key is missing.
            return prop.getProperty(paramName, defaultVal);
        }
        catch (Exception e)
        {
        	// No log available...
        	return defaultVal;
        }
	}
    
    /**
     * Splits "name=value" pairs separated by commas into the two lists in step; values that parse
     * as integers are stored as Integer, the rest as trimmed String.
     */
    protected Throwable parseEnumMapping(String enumMappingString, ArrayList viewVals, ArrayList modelVals)
    {
        Throwable t = null;
        StringTokenizer mappings = new StringTokenizer(enumMappingString,",");
        while (mappings.hasMoreTokens())
        {
            String mapPair = mappings.nextToken();
            int equal = mapPair.indexOf('=');
            try
            {
                // A pair with no '=' gives -1 here, throws, and stops parsing; pairs added before
                // it are kept.
                String enumName = mapPair.substring(0,equal).trim();
                String enumVal = mapPair.substring(equal+1).trim();
                
                Object value = enumVal;
                // see if we can convert to an integer
                if (enumVal!=null && enumVal.length()>0)
                {
                    try
                    {
                        value = new Integer(enumVal);
                    }
                    catch (Exception e)
                    {
                        // this is o.k. the value was not an integer
                    }
                }
                viewVals.add(enumName);
                modelVals.add(value);
            }
            catch (Exception e)
            {
                // The first failure is returned instead of thrown, so the caller decides how to
                // report it.
                t=e;
                break;
            }
        }
        
        // if we have a default value parse that into the defaultValue.
        if (defaultString!=null)
        {
            // assume it is a String
            defaultValue = defaultString;
            
            // try to convert it to an integer
            try
            {
                // "5" becomes the Integer 5; "abc" stays the String "abc".
                defaultValue = new Integer(defaultString);
            }
            catch (Exception e)
            {
                // do nothing the value must not be an int
            }
        }

        return t;
    }


}

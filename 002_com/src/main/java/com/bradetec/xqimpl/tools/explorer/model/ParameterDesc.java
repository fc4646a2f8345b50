/*
 * Describes one configurable parameter of a service and converts its value between an XQParameters
 * store and typed Java objects for an editing UI. init(Properties) reads the parameter's
 * attributes from keys of the form "initParam.<name>.<attr>" or "runtimeParam.<name>.<attr>".
 * getPropertyEditor then lazily builds an editor from the type string, and that step also
 * normalizes parameterType and parses the default text into defaultValue, so init should run
 * before the first editor request. getParameterValue and setParameterValue branch on parameterType
 * to read and write values, pass variable references through unchanged, and can validate XML
 * values against a schema. Static helpers load property files from the directory service, either
 * one at a time by URL or batched as a zip. AddressTypeInfo decodes the argument list of
 * address-like types.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.tools.explorer.ConfigUI;
import com.bradetec.xqimpl.tools.explorer.DestinationPropertyEditor;
import com.bradetec.xqimpl.tools.explorer.EndpointModelPropertyEditor;
import com.bradetec.xqimpl.tools.explorer.ExplorerClient;
import com.bradetec.xqimpl.tools.explorer.FormPasswordField;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.ResourceUrlPropertyEditor;
import com.bradetec.xqimpl.tools.explorer.XmlSourcePropertyEditor;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.XmlParseErrorHandler;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import modelobjects.util.EnumeratedTypePropertyEditor;
import modelobjects.util.NumberPropertyEditor;
import modelobjects.util.PasswordPropertyEditor;
import modelobjects.util.WrapperRuntimeException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Represents an XQ parameter's characteristics and handle user interaction.
 */
public class ParameterDesc
{
	// prefixes for xq properties
    public static final String PROPERTIES_LOCATION_PATH = "/System/SonicESB/properties";
    // same in URL format
    public static final String PROPERTIES_LOCATION = "sonicfs://" + PROPERTIES_LOCATION_PATH;

	// type names
	public static final String ENUM_TYPE = "enum";
	public static final String INLINE_XML_TYPE = "inlinexml";
	public static final String XML_RESOURCE_TYPE = "xmlresource";
	public static final String FILE_RESOURCE_TYPE = "fileresource";
    public static final String FILE_RESOURCE_LIST_TYPE = "fileresourcelist";
    public static final String BOOLEAN_TYPE = "boolean";
	public static final String INTEGER_TYPE = "integer";
	public static final String LONG_TYPE = "long";
	public static final String FLOAT_TYPE = "float";
	public static final String DOUBLE_TYPE = "double";
	public static final String STRING_TYPE = "string";
	public static final String PASSWORD_TYPE = "password";
	public static final String ENDPOINT_TYPE = "endpoint";
	public static final String SERVICE_TYPE = "service";
	public static final String PROCESS_TYPE = "process";
	public static final String ADDRESS_TYPE = "address";
    public static final String DESTINATION_TYPE = "destination";

	// parameter property names
	public static final String NAME_PROP = "name";
	public static final String TYPE_PROP = "type";
	public static final String DISPLAY_NAME_PROP = "displayName";
	public static final String SHORT_DESC_PROP = "shortDesc";
	public static final String LONG_DESC_PROP = "longDesc";
	public static final String DEFAULT_VALUE_PROP = "defaultValue";
	public static final String REQUIRED_PROP = "required";
	public static final String HIDDEN_PROP = "hidden";
	public static final String READ_ONLY_PROP = "readOnly";
	public static final String INIT_ONLY_PROP = "initOnly";
	public static final String PROPERTY_EDITOR_PROP = "propertyEditor";
	public static final String XML_SCHEMALOC_PROP = "schemaLocation";

	// values of boolean properties
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	// property prefix
	public static final String INIT_PARAM_PREFIX = "initParam";
	public static final String RUNTIME_PARAM_PREFIX = "runtimeParam";

	// list of all types
	private static final String [] KNOWN_TYPES =
	{
		ENUM_TYPE, INLINE_XML_TYPE,	 XML_RESOURCE_TYPE, FILE_RESOURCE_TYPE,
		FILE_RESOURCE_LIST_TYPE,BOOLEAN_TYPE,
		INTEGER_TYPE, LONG_TYPE, FLOAT_TYPE, DOUBLE_TYPE, STRING_TYPE,
		PASSWORD_TYPE, ENDPOINT_TYPE, SERVICE_TYPE, PROCESS_TYPE, ADDRESS_TYPE, DESTINATION_TYPE
	};

	private static final String APACHE_SCHEMA_ATTR = "http://apache.org/xml/properties/schema/external-schemaLocation";
	private static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
	private static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";

    private static final String UNIVERSAL_ADDRESS_FORMATTING_SYSTEM_PROPERTY = "sonic.esb.suppress.universal.address.formatting";
    /**
     * Set once in the static block below. When true, endpoint, service and process values are
     * written as plain model names, and reads do not fall back to parsing an address.
     */
    private static boolean SUPPRESS_ADDRESS_FORMATTING = false;

	/**
	 * Passed to the model lookups, editors and validation, and used to get the provider URL and
	 * domain name.
	 */
	private final XQConfigManager configManager; // does hard ref

	// param properties
	private String parameterName;
	private String parameterType;
	private String propertyEditorClassName;
	/**
	 * Raw default text from init. It becomes a typed defaultValue only when the editor is built in
	 * initializePropertyEditorFromType.
	 */
	private String defaultString;

	/**
	 * Chooses which key prefix getResource uses, so it is fixed at construction.
	 */
	private final boolean runtimeParam;

	// derived stuff
	private PropertyEditor propertyEditor;
	/**
	 * Typed default. getParameterValue returns it whenever the stored value comes out null.
	 */
	private Object defaultValue;
	private String xmlSchema;

	// flags for strings (attibute values)
	private boolean required;
	private boolean readOnly;
	private boolean initOnly;
	private boolean hidden;
	/**
	 * Computed by init from typeName through isIgnoreType.
	 */
	private boolean ignore;	// ignore this parameter. used when it's the "type" that we don't have loaded.

    // derived from "type" property
	private boolean supportsSubstitution;
	// end flags for strings

	private String displayName;
	private String shortDesc;
	private String longDesc;

	/**
	 * Raw type string from init, including any arguments, e.g. "integer(0,100)". It is null until
	 * init runs, and it is preferred over parameterType when the editor is built.
	 */
	private String typeName;
	static
	{
	    // Boolean.getBoolean is true only if the system property exists and equals "true",
	    // ignoring case.
	    SUPPRESS_ADDRESS_FORMATTING = Boolean.getBoolean(UNIVERSAL_ADDRESS_FORMATTING_SYSTEM_PROPERTY);
	}

	/**
	 * Construct a descriptor for a parameter with unknown run or init type.
	 * Use setParameterType(String) to set its type.
	 */
	public ParameterDesc(XQConfigManager configManager, String parameterName)
    {
		// Uses the init-parameter key prefix (runtime false), no type and required set to true.
		this(configManager,false, parameterName, null, true);
    }

    /**
     * Constructs a descriptor for a parameter with a known type.
     */
	public ParameterDesc(XQConfigManager configManager, boolean runtime, String parameterName)
    {
		this(configManager,runtime, parameterName, null, true);
    }

    /**
     * Constructs a descriptor for a parameter with a known type.
     */
	public ParameterDesc(XQConfigManager configManager, boolean runtime, String parameterName, String parameterType)
    {
		this(configManager,runtime, parameterName, parameterType, true);
    }

    /**
     * Constructs a descriptor for a parameter with a known type and required value.
     */
	public ParameterDesc(XQConfigManager configManager, boolean runtime, String parameterName, String parameterType, boolean required)
    {
		// The shorter constructors pass required as true. init overwrites it from the properties.
		this.configManager = configManager;
        runtimeParam = runtime;
		this.parameterName = parameterName;
		this.parameterType = parameterType;
		this.required = required;
    }

	/**
	 * Get the name of the parameter described by this descriptor. Names are unique within a set of init or runtime parameters.
	 */
	public String getParameterName()
	{
		return parameterName;
	}

	/**
	 * Set this parameter description's name.
	 */
	public void setParameterName(String parameterName)
	{
		this.parameterName = parameterName;
	}


	/**
	 * Get the name of this parameter's type.
	 */
	public String getParameterType()
	{
		return parameterType;
	}


	/**
	 * Set this parameter descriptor's type name, not the localized name.
	 */
	public void setParameterType(String parameterType)
	{
		this.parameterType = parameterType;
	}


	/**
	 * Determine if this parameter is a runtime parameter.
	 */
	public boolean isRuntimeParam()
	{
		return this.runtimeParam;
	}


	/**
	 * Determine if this parameter should be ignored/not shown the user because it's
	 * a type that we don't have loaded.
	 */
	public boolean isIgnored()
	{
		return ignore;
	}



	/**
	 * Get the class name of this parameter's property editor.
	 */
	public String getPropertyEditorClassName()
	{
		return propertyEditorClassName;
	}


	/**
	 * Set this parameter's property editor's class name.
	 */
	public void setPropertyEditorClassName(String propertyEditorClassName)
	{
		this.propertyEditorClassName = propertyEditorClassName;
	}


	/**
	 * Get this parameter's property editor. If no property editor has be previouly set, and one
	 * cannot be found, this method returns null.
	 */
	public PropertyEditor getPropertyEditor()
	{
		// if one set, return it
		if (propertyEditor != null) return propertyEditor;

		// try to create it based on type, send it back
		PropertyEditor propertyEditor = newPropertyEditor();
		// The result is cached, so later calls return the same editor. A null result is cached as
		// null too, so the next call builds again and repeats the type normalization side effects.
		setPropertyEditor(propertyEditor);
		return propertyEditor;
	}


	/**
	 * Set this parameter's property editor.
	 */
	public void setPropertyEditor(PropertyEditor propertyEditor)
	{
		this.propertyEditor = propertyEditor;
	}


	/**
	 * Get this parameter's default value, if any, as parsed with
	 * the type that we know.
	 */
	public Object getDefaultValue()
	{
		return defaultValue;
	}


	/**
	 * Set this parameter's default value.
	 */
	public void setDefaultValue(Object defaultValue)
	{
		this.defaultValue = defaultValue;
	}


	/**
	 * Determine if this parameter is a required parameter.
	 */
	public boolean isRequired()
	{
		return required;
	}


	/**
	 * Set the required state of this parameter.
	 */
	public void setRequired(boolean required)
	{
		this.required = required;
	}


	/**
	 * Determine if this parameter is a hidden parameter.
	 */
	public boolean isHidden()
	{
		return hidden;
	}


	/**
	 * Determine if this parameter's value may be substituted by a variable.
	 */
	public boolean supportsSubstitution()
	{
		return supportsSubstitution;
	}

	/**
	 * Set the hidden state of this parameter.
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}


	/**
	 * Determine if this parameter is read-only.
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}


	/**
	 * Set the read-only state of this parameter.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}


	/**
	 * Determine if this parameter is init-only.
	 */
	public boolean isInitOnly()
	{
		return initOnly;
	}


	/**
	 * Set the init-only state of this parameter.
	 */
	public void setInitOnly(boolean initOnly)
	{
		this.initOnly = initOnly;
	}


	/**
	 * Get this parameter's display name.
	 */
	public String getDisplayName()
	{
		// Fallback chain used by the three getters: longDesc, then shortDesc, then displayName,
		// then parameterName.
		return displayName != null ? displayName : parameterName;
	}


	/**
	 * Get this parameter's short description.
	 */
	public String getShortDesc()
	{
		return shortDesc != null ? shortDesc : getDisplayName();
	}


	/**
	 * Get this parameter's long description.
	 */
	public String getLongDesc()
	{
		return longDesc != null ? longDesc : getShortDesc();
	}


	/**
	 * Get this parameter's schemaLocation XML schema attribute value, if any.
	 * If the parameter's not of type inlinexml, this probably just returns null.
	 */
	public String getXmlSchema()
	{
		return xmlSchema;
	}


	/**
	 * Set this parameter's schemaLocation XML schema attribute to point to
	 * the resource at the given path..
	 */
	public void setXmlSchema(String schemaPath)
	{
		xmlSchema = schemaPath;
	}


	/**
	 * Get this parameter's value from an XQParameters. Coerces the
	 * XQParameters string value to the type we know this parameter to be.
	 */
	public Object getParameterValue(XQParametersImpl xqParams)
	{
		// Works in two phases: first a check for a stored variable reference, then a type-specific
		// read and conversion, with defaultValue applied when the result is null.
		String name = parameterName;
		String type = parameterType;
		String param = null;
		Object value = null;

        // The substitution check only runs for types whose init found enableSubstitution set.
        if(xqParams != null && type != null && supportsSubstitution())
        {
            // check to see if the parameter / property is substitued by a variable
            value = xqParams.getParameter(name, 1);
            if (value == null)
            {
                if (type.equals(FILE_RESOURCE_TYPE))
                {
                    XQParameterInfo xqParamInfo = xqParams.getInfo(name, 1);
                    value = xqParamInfo == null ? null : xqParamInfo.getRef();
                }
                else if (type.equals(XML_RESOURCE_TYPE))
                {
                    XQParameterInfo xqParamInfo = xqParams.getInfo(name, 2);
                    value = xqParamInfo == null ? null : xqParamInfo.getRef();
                }
            }
            // A variable reference is returned as raw text so that the numeric and model
            // conversions below never try to parse it.
            if (value != null && (value instanceof String) && (new VariableParserImpl().isVariable((String) value)))
            {
                return value;
            }
        }

        if(xqParams != null && type != null)
        {

            if(type.equals(STRING_TYPE))
            {

                value = xqParams.getParameter(name, 1);
            }
            else if(type.equals(PASSWORD_TYPE))
            {

                // is a password
                value = xqParams.getParameter(name, 1);
            }
            else if(type.equals(ENUM_TYPE))
            {

                // Converted to Integer only when the text starts with a digit. For example "3"
                // becomes Integer 3 and "red" stays a String; text such as "3a" lets a
                // NumberFormatException escape.
                value = xqParams.getParameter(name, 1);
                // should be an integer
                if(value != null && ((String)value).length() > 0 && Character.isDigit(((String)value).charAt(0)))
                    value = new Integer((String)value);
            }
            else if(type.equals(XML_RESOURCE_TYPE))
            {

                // XML resources are read from the info entry with second argument 2, which matches
                // the slot setParameterValue writes.
                XQParameterInfo xqParamInfo = xqParams.getInfo(name, 2);

                value = xqParamInfo == null ? null : xqParamInfo.getRef();
            }
            else if(type.equals(INLINE_XML_TYPE))
            {
                XQParameterInfo xqParamInfo = xqParams.getInfo(name, 2);

                // Inline XML is stored as an object (the Element passed to setParameterObject), so
                // getValueObject is used instead of a string.
                value = xqParamInfo == null ? null : xqParamInfo.getValueObject();
            }
            else if(type.equals(FILE_RESOURCE_TYPE))
            {
                XQParameterInfo xqParamInfo = xqParams.getInfo(name, 1);

                value = xqParamInfo == null ? null : xqParamInfo.getRef();
            }
            else if(type.equals(FILE_RESOURCE_LIST_TYPE))
            {
                value = xqParams.getParameter(name, 1);
            }
            else if(type.equals(INTEGER_TYPE))
            {

                // An empty string counts as absent, so the default applies. Non-numeric text
                // throws NumberFormatException. The long, float and double branches follow the
                // same rule.
                param = xqParams.getParameter(name, 1);
                if(param != null && !"".equals(param))
                    value = new Integer(param);
            }
            else if(type.equals(LONG_TYPE))
            {

                param = xqParams.getParameter(name, 1);
                if(param != null && !"".equals(param))
                    value = new Long(param);
            }
            else if(type.equals(FLOAT_TYPE))
            {

                param = xqParams.getParameter(name, 1);
                if(param != null && !"".equals(param))
                    value = new Float(param);
            }
            else if(type.equals(DOUBLE_TYPE))
            {

                param = xqParams.getParameter(name, 1);
                if(param != null && !"".equals(param))
                    value = new Double(param);
            }
            else if(type.equals(BOOLEAN_TYPE))
            {
                // Any text other than "true" (ignoring case) gives false. Unlike the numeric
                // types, an empty string yields FALSE instead of falling back to the default.
                param = xqParams.getParameter(name, 1);
                if (param != null)
                {
                    value = new Boolean(param.equalsIgnoreCase("true"));
                }
            }
            else if(type.equals(ENDPOINT_TYPE))
            {
                param = xqParams.getParameter(name, 1);

                // The stored name is first resolved to a model. If no model matches and formatting
                // is not suppressed, the text is parsed as an address string instead.
                value = param == null ? null : EndpointModel.getModel(configManager, param);

                if(!SUPPRESS_ADDRESS_FORMATTING && value == null)
                {
                    value = getAddressObject(xqParams, name);
                }
            }
            else if(type.equals(SERVICE_TYPE))
            {
                param = xqParams.getParameter(name, 1);
                value = param == null ? null : ServiceModel.getModel(configManager, param);

                if(!SUPPRESS_ADDRESS_FORMATTING && value == null)
                {
                    value = getAddressObject(xqParams, name);
                }
            }
            else if(type.equals(PROCESS_TYPE))
            {
                param = xqParams.getParameter(name, 1);
                value = param == null ? null : ProcessModel.getModel(configManager, param);

                if(!SUPPRESS_ADDRESS_FORMATTING && value == null)
                {
                    value = getAddressObject(xqParams, name);
                }
            }
            else if(type.equals(ADDRESS_TYPE))
            {
                // Address types are always parsed as addresses, whatever the suppression flag
                // says.
                value = getAddressObject(xqParams, name);
            }
            else if(type.equals(DESTINATION_TYPE))
            {
                value = xqParams.getParameter(name, 1);
            }
            else
            {
                // For an unrecognized type value stays null, so the default below is used if one
                // is set.
                System.out.println("### ERROR: did not get parameter value!!!");
                System.out.println("###        name="+name+" type="+parameterType);
            }

            // if null and default value set, use default
            if ( value == null && defaultValue != null )
            {
                value = defaultValue;
            }
            return value;
        }
        // Returns null when there is no parameter set or no type, and the default is not applied
        // in that case.
        return null;
    }


    /**
     * Reads the address-kind arguments from typeName (set by init). For example, "address(*,ES)"
     * gives args "*,ES", which means multiple addresses and therefore an array result.
     */
    private Object getAddressObject(XQParametersImpl xqParams, String name)
    {
        String param = xqParams.getParameter(name, 1);
        Object value = null;
        if (param != null)
        {
            try
            {
                // Everything from the first '(' onward is taken, then the outer parentheses are
                // stripped when both are present.
                int parenPos = typeName.indexOf('(');
                String args = parenPos == -1 ? null : typeName.substring(parenPos).trim();
                if (args != null && args.startsWith("(") && args.endsWith(")"))
                    args = args.substring(1, args.length() - 1);

                AddressTypeInfo info = new AddressTypeInfo(args);
                if (info.isMultiple())
                {
                    value = getAddresses(param);
                }
                else
                {
                    value = getAddress(param);
                }
            }
            catch (Exception e) {e.printStackTrace();}
        }
        // Stays null when the parameter is absent or parsing threw; the stack trace is printed and
        // nothing is rethrown.
        return value;
    }

    /**
     * Splits on commas and trims each token. For example "A, B" gives two models, and tokens that
     * yield null are dropped.
     */
    private Object getAddresses(String param)
    {
        StringTokenizer stok = new StringTokenizer(param, ",");
        List list = new ArrayList();
        while (stok.hasMoreTokens())
        {
            String token = stok.nextToken().trim();
            Object o = getAddress(token);
            if (o != null)
            {
                list.add(o);
            }
        }
        // The array type is AddressModel[], which is the shape createAddressModel recognizes when
        // writing the value back.
        return list.toArray(new AddressModel[list.size()]);
    }

    private Object getAddress(String param)
    {
        // Parses the text as an XQAddressImpl and wraps it in a display model.
        return DisplayAddressModel.newDisplayModel(new XQAddressImpl(param));
    }


    /**
	 * Set the given XQParameters' value for this parameter. If this parameter's type is
	 * inlinexml or xmlresource, the given value is not validated unless the
	 * current schema location has been set by setXmlSchema(String).
	 *
	 * @throws IllegalStateException If this parameter has no type or no parameters are given.
	 * @throws WrapperRuntimeException If this parameter is inlinexml, xmlresource and the value
	 * 		doesn't validate against the current schema.
	 */
	public void setParameterValue(XQParameters p, Object value)
	{
		// Writes the value under the same key and second argument that getParameterValue reads for
		// each type, so the two methods round-trip.
		String name = parameterName;
		String type = parameterType;
		// Preconditions: init or setParameterType must have supplied a type, and a target
		// parameter set is required.
		if (type == null) throw new IllegalStateException("no type for parameter: " + name);
		if (p == null) throw new IllegalStateException("no XQParametersImpl!!");

        // try to set the parameter / property with variable value, if variable used
		if (value != null && supportsSubstitution() &&  (value instanceof String) && (new VariableParserImpl().isVariable((String) value)))
        {
            // A variable is stored as a ref for file (argument 1) and XML (argument 2) resources,
            // with a null plain value, so getParameterValue finds it through getRef.
            if (parameterType.equals(FILE_RESOURCE_TYPE))
            {
                p.setParameter(name, 1, null, value.toString());
            }
            else if (parameterType.equals(XML_RESOURCE_TYPE))
            {
                p.setParameter(name, 2, null, value.toString());
            }
            else
            {
                p.setParameter(name, 1, value.toString());
            }
            // Returning here skips schema validation and the type-specific formatting for variable
            // references.
            return;
        }

		// Scalar types are stored as their toString text, and a null value is passed through as
		// null. getParameterValue parses this text back.
		if (type.equals(BOOLEAN_TYPE))
		{
		    p.setParameter(name, 1, value == null ? null : value.toString());
		}
        else if(type.equals(INTEGER_TYPE))
        {
            p.setParameter(name, 1, value == null ? null : value.toString());
        }
        else if(type.equals(LONG_TYPE))
        {
            p.setParameter(name, 1, value == null ? null : value.toString());
        }
        else if(type.equals(FLOAT_TYPE))
        {
            p.setParameter(name, 1, value == null ? null : value.toString());
        }
        else if(type.equals(DOUBLE_TYPE))
        {
            p.setParameter(name, 1, value == null ? null : value.toString());
        }
        else if(type.equals(STRING_TYPE))
		{
		    p.setParameter(name, 1, value == null ? null : value.toString());
		}
		else if(type.equals(PASSWORD_TYPE))
		{
		    p.setParameter(name, 1, value == null ? null : value.toString());
		}
		else if(type.equals(ENUM_TYPE))
		{
		    p.setParameter(name, 1, value == null ? null : value.toString());
		}
        else if(type.equals(ENDPOINT_TYPE))
        {
            // With suppression on, only the model's name is stored, which getParameterValue
            // resolves again with getModel. Otherwise the value is formatted as an address string.
            if (SUPPRESS_ADDRESS_FORMATTING)
            {
                if (value instanceof EndpointModel)
                    p.setParameter(name, 1, value == null ? null : ((EndpointModel)value).getEndpointName());
                else
                    p.setParameter(name, 1, value == null ? null : value.toString());
            }
            else
                createAddressModel(p, value, name);
        }
        else if(type.equals(SERVICE_TYPE))
        {
            if (SUPPRESS_ADDRESS_FORMATTING)
            {
                if (value instanceof ServiceModel)
                    p.setParameter(name, 1, value == null ? null : ((ServiceModel)value).getServiceName());
                else
                    p.setParameter(name, 1, value == null ? null : value.toString());
            }
            else
                createAddressModel(p, value, name);
        }
        else if(type.equals(PROCESS_TYPE))
        {
            if (SUPPRESS_ADDRESS_FORMATTING)
            {
                if (value instanceof ProcessModel)
                    p.setParameter(name, 1, value == null ? null : ((ProcessModel)value).getName());
                else
                    p.setParameter(name, 1, value == null ? null : value.toString());
            }
            else
                createAddressModel(p, value, name);
        }
        else if(type.equals(ADDRESS_TYPE))
        {
            createAddressModel(p, value, name);
        }
		else if(type.equals(FILE_RESOURCE_TYPE))
		{
            // Stored as a ref with a null plain value, mirroring the getRef read in
            // getParameterValue.
            p.setParameter(name, 1, null, value != null ? value.toString() : null );
		}
        else if(type.equals(FILE_RESOURCE_LIST_TYPE))
        {
            p.setParameter(name, 1, value == null ? null : value.toString());
        }
		else if(type.equals(XML_RESOURCE_TYPE))
		{
            // A value that is not a String leaves resourceName null, so a null ref is written.
            String resourceName = null;
            if (value instanceof String)
                resourceName = (String)value;
            if ((resourceName != null)  && resourceName.length() != 0)
            {
                // Validation fetches the resource and runs only when a schema is set and the name
                // is non-empty. If it throws WrapperRuntimeException, the setParameter below is
                // never reached and the old value stays.
                if(xmlSchema != null)
                    validateXML(getDisplayName(), resourceName, xmlSchema);
            }
			p.setParameter(name, 2, null, resourceName);
		}
		else if(type.equals(INLINE_XML_TYPE))
		{
			// The value must be an Element or null; any other type throws ClassCastException here.
			Element domTree = (Element)value;
			// Validation adds an xsi:schemaLocation attribute to this same Element, which is the
			// object stored by the next statement.
			if ((domTree != null) && (xmlSchema != null))
				validateXML(getDisplayName(), domTree, xmlSchema);

            p.setParameterObject(name, 2, domTree);
		}
        else if(type.equals(DESTINATION_TYPE))
        {
            p.setParameter(name, 1, value == null ? null : value.toString());
        }
		else
		{
		    // An unrecognized type is still stored as text after the log lines, so the value is
		    // not lost.
		    System.out.println("### ERROR: did not set parameter value!!!");
		    System.out.println("###        name="+name+" type="+parameterType);
		    p.setParameter(name, 1, value == null ? null : value.toString());
		}
	}

    /**
     * Handles three shapes: a single AddressModel, an AddressModel[] from the multiple case, or
     * anything else stored through toString.
     */
    private void createAddressModel(XQParameters p, Object value, String name)
    {
        if (value instanceof AddressModel)
        {
            // The address name and type code are turned into the address string form that
            // getAddress parses back through XQAddressImpl.
            p.setParameter(name, 1,
                    value == null ? null : new XQAddressImpl(((AddressModel)value).getAddressName(), ((AddressModel)value).getAddressTypeCode()).toString());
        }
        else if (value instanceof AddressModel[])
        {
            p.setParameter(name, 1,
                    value == null ? null : getStringValue((AddressModel[])value));
        }
        else
        {
            p.setParameter(name, 1,
                    value == null ? null : value.toString());
        }
    }

    /**
     * Joins with ", ", matching the comma split in getAddresses. A null element still gets its
     * separator, e.g. [a, null, b] gives "a, , b" with the address strings of a and b.
     */
    private String getStringValue(AddressModel[] value)
    {
        StringBuilder buf = new StringBuilder();
        for(int i = 0, n = value.length; i < n; i++)
        {
            if (i > 0) buf.append(", ");
            if (value[i] != null)
                buf.append(new XQAddressImpl(value[i].getAddressName(), value[i].getAddressTypeCode()).toString());
        }
        return buf.toString();
    }

    /**
	 * Initialize this parameter description with a set of properties - most likely the
	 * properties of an XQService. This method typically does not initialize the parameter's value.
	 */
	public void init(Properties props)
	{
        // Applies only when the properties contain a name attribute equal to this descriptor's
        // name; otherwise every field is left unchanged.
        if (!getResource(NAME_PROP, props, "" ).equals(parameterName)) return;

		displayName = getResource(DISPLAY_NAME_PROP, props);
		shortDesc = getResource(SHORT_DESC_PROP, props);
		longDesc = getResource(LONG_DESC_PROP, props);
		defaultString = getResource(DEFAULT_VALUE_PROP, props);
		xmlSchema = getResource(XML_SCHEMALOC_PROP, props);

		// required defaults to true and the other flags to false. Only the exact, case-sensitive
		// text "true" sets a flag.
		required = TRUE.equals(getResource(REQUIRED_PROP, props, "true")); // default true
		hidden = TRUE.equals(getResource(HIDDEN_PROP, props, FALSE));
		readOnly = TRUE.equals(getResource(READ_ONLY_PROP, props, FALSE));
		initOnly = TRUE.equals(getResource(INIT_ONLY_PROP, props, FALSE));

		// A missing type means "string". The ignore flag is decided from the full raw text,
		// arguments included.
		typeName = getResource(TYPE_PROP, props, "string");
		ignore = isIgnoreType( typeName );

	    // Must run after typeName is set, because isParamSupportsSubstitution reads it.
	    supportsSubstitution = isParamSupportsSubstitution(props);

		propertyEditorClassName = getResource(PROPERTY_EDITOR_PROP, props);
	}

    /**
     * The result is stored in supportsSubstitution and checked by both value accessors and by the
     * default handling in initializePropertyEditorFromType.
     */
    private boolean isParamSupportsSubstitution(Properties props)
    {
        // address, process, service, endpoint and inline xml types never support substitution;
        // all other types depend on the enableSubstitution property
        String type = null;

        if (typeName != null)
        {
            int parenPos = typeName.indexOf('(');
            // Compares only the base name before any arguments, e.g. "address(1,E)" gives
            // "address".
            type = parenPos == -1 ? typeName.trim() : typeName.substring(0, parenPos).trim();
        }
        else
        {
            type = parameterType;
        }

        if (type != null &&
            (type.equalsIgnoreCase(ADDRESS_TYPE) ||
             type.equalsIgnoreCase(PROCESS_TYPE) ||
             type.equalsIgnoreCase(SERVICE_TYPE) ||
             type.equalsIgnoreCase(ENDPOINT_TYPE)||
             type.equalsIgnoreCase(INLINE_XML_TYPE)
            ))
        {
            return false;
        }
        // Read with the same key prefix as every other attribute. Only the exact text "true"
        // enables substitution.
        return "true".equals(ParameterDesc.this.getResource("enableSubstitution", props, "false"));
    }

    /*
	 * Get a resource for a parameter.
	 */
	String getResource(String paramAttrName, Properties props)
	{
	    // A missing attribute yields null.
	    return getResource(paramAttrName, props, null);
	}


	/**
	 * Builds the key from the prefix, name and attribute. For example, a runtime parameter
	 * "timeout" with attribute "type" gives "runtimeParam.timeout.type".
	 */
	String getResource(String paramAttrName, Properties props, String defaultVal)
	{
	    try
	    {
            String prefix = runtimeParam ? RUNTIME_PARAM_PREFIX : INIT_PARAM_PREFIX;
            String paramName = prefix + "." + parameterName + "." + paramAttrName;
            return props.getProperty(paramName, defaultVal);
	    }
	    catch (Exception e) {}
		// Reached only when the lookup threw, for example when props is null, so the caller gets
		// the default instead of an exception.
		return defaultVal;
	}


	/**
	 * Try to create a new instance of the property editor specified
	 * as either an explicit property editor class or the property editor
	 * for this parameter's type.
	 */
	private PropertyEditor newPropertyEditor()
	{
	    // An explicit editor class from the properties takes priority. The type string is still
	    // run through initializePropertyEditorFromType so that parameterType and defaultValue get
	    // set.
	    PropertyEditor editor = null;
		if ( propertyEditorClassName != null )
		{
		    try
			{
                // The domain context is set from this descriptor's configManager before the class
                // is loaded through the extension class loader. Instantiation needs a public
                // no-argument constructor.
                ConfigUI.setDomainContext(configManager);
                Class cls = Class.forName(propertyEditorClassName, true, ExplorerClient.getExtClassLoader());
                // On any failure the error is logged and editor stays null, so the type-based
                // editor below is used instead.
                editor = (PropertyEditor)cls.newInstance();
			}
			catch (Exception e) { GuiUtil.logException("Failed to create propertyEditor - " + propertyEditorClassName, e); }
		}

		// typeName keeps the arguments (bounds, enum mapping, address kinds), so it is preferred
		// over the bare parameterType.
		return initializePropertyEditorFromType(typeName != null ? typeName : parameterType, editor);
	}

	/**
	 * Parses "base(args)" and returns an editor for the base type, updating parameterType and
	 * defaultValue as side effects.
	 */
	private PropertyEditor initializePropertyEditorFromType(String typeName, PropertyEditor editor)
	{
        if (typeName == null) return null;
        String typeBase = typeName;

		// For example "integer(0, 100)" gives typeBase "integer" and args "0, 100" once the
		// parentheses are stripped.
		int parenPos = typeBase.indexOf('(');
		String args = parenPos == -1 ? null : typeBase.substring(parenPos).trim();
		String arg1 = null;
		String arg2 = null;
		typeBase = parenPos == -1 ? typeBase.trim() : typeBase.substring(0, parenPos).trim();
		// A blank base type returns the given editor untouched, with no type normalization and no
		// default parsing.
		if (typeBase.length() == 0) return editor;
		if (args != null && args.startsWith("(") && args.endsWith(")"))
		    args = args.substring(1, args.length() - 1);

		// With a custom editor the default stays raw text, because conversion is left to that
		// editor.
		if (editor != null)
		{
		    // modifies correspondent to propertyEditor
		    parameterType = typeBase.toLowerCase();
		    defaultValue = defaultString;
		    return editor;
		}

		Object o = null;
		// Enum args map view labels to values, e.g. "Low=1,High=2" gives views [Low, High] and
		// models [1, 2]. This branch returns before the bound parsing and substitution handling
		// below, and parseEnumMapping sets defaultValue.
		if (typeBase.equalsIgnoreCase(ENUM_TYPE))
		{
		    ArrayList<String> viewVals = new ArrayList<String>();
		    ArrayList<Object> modelVals = new ArrayList<Object>();
			if (args != null) parseEnumMapping(args, viewVals, modelVals);
			parameterType = ENUM_TYPE;

			return new EnumeratedTypePropertyEditor(parameterName, viewVals, modelVals);
		}

		// Only the first two comma tokens are used, and "*" means no bound. For example "(*,10)"
		// gives arg1 null and arg2 "10".
		if (args != null)
		{
			StringTokenizer p = new StringTokenizer(args, ",");

			if (p.hasMoreTokens())
			{
				String paramString = p.nextToken().trim();
				if (!"*".equals(paramString))
					arg1 = paramString;
			}

			if (p.hasMoreTokens())
			{
				String paramString = p.nextToken().trim();
				if (!"*".equals(paramString))
					arg2 = paramString;
			}
		}

		// indicate that any path with an embedded variable is allowable
		// if it is a default
		boolean isDefaultSFC = false;
		// A variable default is kept as text, and isDefaultSFC makes the boolean and numeric
		// branches skip converting it.
		if (supportsSubstitution && defaultString != null)
		{
		    if(new VariableParserImpl().isVariable(defaultString))
            {
                defaultValue = defaultString;
                isDefaultSFC = true;
            }
        }

        // No editor is created for strings, so o stays null and this method returns null.
        if (typeBase.equalsIgnoreCase(STRING_TYPE))
		{
			parameterType = STRING_TYPE;
			defaultValue = defaultString;
		}
		else if (typeBase.equalsIgnoreCase(PASSWORD_TYPE))
		{
			parameterType = PASSWORD_TYPE;
			o = new PasswordPropertyEditor(new FormPasswordField(12));
			defaultValue = defaultString;
		}
		else if (typeBase.equalsIgnoreCase(BOOLEAN_TYPE))
		{
		    parameterType = BOOLEAN_TYPE;
			// Any default other than "true" (ignoring case), including a missing one, gives
			// Boolean FALSE.
			o = PropertyEditorManager.findEditor(Boolean.TYPE);
			if ( ! isDefaultSFC )
            {
                defaultValue = new Boolean(TRUE.equalsIgnoreCase(defaultString));
            }
		}
		else if (typeBase.equalsIgnoreCase(INTEGER_TYPE))
		{
		    parameterType = INTEGER_TYPE;
		    // Bounds are parsed as the same numeric class as the value. A non-numeric bound throws
		    // NumberFormatException out of getPropertyEditor.
		    Number min = arg1 == null ? null : new Integer(arg1);
			Number max = arg2 == null ? null : new Integer(arg2);
			o = new NumberPropertyEditor(getDisplayName(), Integer.class, min, max);
			// An empty or missing default leaves defaultValue unchanged. The long, float and
			// double branches behave the same way.
			if ( ! isDefaultSFC && defaultString != null && defaultString.length() > 0 )
			    defaultValue = new Integer(defaultString);
		}
		else if (typeBase.equalsIgnoreCase(LONG_TYPE))
		{
			parameterType = LONG_TYPE;
		    Number min = arg1 == null ? null : new Long(arg1);
			Number max = arg2 == null ? null : new Long(arg2);
			o = new NumberPropertyEditor(getDisplayName(), Long.class, min, max);
			if ( ! isDefaultSFC && defaultString != null && defaultString.length() > 0 )
			    defaultValue = new Long(defaultString);
		}
		else if (typeBase.equalsIgnoreCase(FLOAT_TYPE))
		{
		    parameterType = FLOAT_TYPE;
		    Number min = arg1 == null ? null : new Float(arg1);
			Number max = arg2 == null ? null : new Float(arg2);
			o = new NumberPropertyEditor(getDisplayName(), Float.class, min, max);
			if ( ! isDefaultSFC && defaultString != null && defaultString.length() > 0 )
			    defaultValue = new Float(defaultString);
		}
		else if (typeBase.equalsIgnoreCase(DOUBLE_TYPE))
		{
		    parameterType = DOUBLE_TYPE;
		    Number min = arg1 == null ? null : new Double(arg1);
			Number max = arg2 == null ? null : new Double(arg2);
			o = new NumberPropertyEditor(getDisplayName(), Double.class, min, max);
			if ( ! isDefaultSFC && defaultString != null && defaultString.length() > 0 )
			    defaultValue = new Double(defaultString);
		}
        else if (typeBase.equalsIgnoreCase(ENDPOINT_TYPE))
        {
            parameterType = ENDPOINT_TYPE;
            // The boolean arguments follow the same order as the address branch: multiple,
            // endpoint, service and process, then a fixed false and required. This editor is
            // therefore single-valued and endpoint-only.
            o = new EndpointModelPropertyEditor(configManager, getDisplayName() + " endpoint", false, true, false, false, false, required);
        }
        else if (typeBase.equalsIgnoreCase(SERVICE_TYPE))
        {
            parameterType = SERVICE_TYPE;
            o = new EndpointModelPropertyEditor(configManager, getDisplayName() + " service", false, false, true, false, false, required);
        }
        else if (typeBase.equalsIgnoreCase(PROCESS_TYPE))
        {
            parameterType = PROCESS_TYPE;
            o = new EndpointModelPropertyEditor(configManager, getDisplayName() + " process", false, false, false, true, false, required);
        }
        else if (typeBase.equalsIgnoreCase(ADDRESS_TYPE))
        {
            parameterType = ADDRESS_TYPE;
            // For example args "*,ES" allow multiple endpoints and services but not processes. No
            // args keep the defaults: all three kinds, single value.
            AddressTypeInfo info = new AddressTypeInfo(args);
            o = new EndpointModelPropertyEditor(configManager, getDisplayName() + " address",
                    info.isMultiple(), info.isEndpoint(), info.isService(), info.isProcess(), false, required);
        }
		else if (typeBase.equalsIgnoreCase(FILE_RESOURCE_TYPE))
		{
		    parameterType = FILE_RESOURCE_TYPE;
			// The args text is passed unparsed to the resource editor. The list variant below adds
			// a trailing true flag.
			o = new ResourceUrlPropertyEditor(configManager, "Edit " + getDisplayName(), args, null, required);
		}
        else if (typeBase.equalsIgnoreCase(FILE_RESOURCE_LIST_TYPE))
        {
            parameterType = FILE_RESOURCE_LIST_TYPE;
            o = new ResourceUrlPropertyEditor(configManager, "Edit " + getDisplayName(), args, null, required, true);
        }
		else if (typeBase.equalsIgnoreCase(XML_RESOURCE_TYPE))
		{
		    parameterType = XML_RESOURCE_TYPE;
			o = new ResourceUrlPropertyEditor(configManager, "Edit " + getDisplayName(), args, null, required);
		}
		else if (typeBase.equalsIgnoreCase(INLINE_XML_TYPE))
		{
		    parameterType = INLINE_XML_TYPE;
			o = new XmlSourcePropertyEditor();
		}
        else if (typeBase.equalsIgnoreCase(DESTINATION_TYPE))
        {
            parameterType = DESTINATION_TYPE;
            o = new DestinationPropertyEditor();
            defaultValue = defaultString;
        }
		else // don't know
		{
		    // An ignored type keeps its earlier parameterType. Otherwise the lowercased base is
		    // stored, and getParameterValue sends it to its unrecognized-type branch.
		    if ( ! ignore ) parameterType = typeBase.toLowerCase();
			defaultValue = defaultString;
		}
		return (PropertyEditor)o;
	}


	/**
	 * Fills the two lists in matching order, one entry per "view=model" pair, and sets
	 * defaultValue from defaultString.
	 */
	void parseEnumMapping(String enumMappingString, ArrayList<String> viewVals, ArrayList<Object> modelVals)
	{
		StringTokenizer entries = new StringTokenizer(enumMappingString, ",");
		while (entries.hasMoreTokens())
		{
			String entry = entries.nextToken();
			// An entry with no '=' makes indexOf return -1, so substring throws. The exception is
			// caught below, logged, and that entry is skipped.
			int equalPos = entry.indexOf('=');
	    	try
	    	{
	    		String viewVal = entry.substring(0, equalPos).trim();
	    		String modelStr = entry.substring(equalPos + 1).trim();
	    		Object modelVal = modelStr;

	    		// The model text becomes an Integer when it parses, otherwise it stays a String.
	    		// For example "Off=0" gives ("Off", 0) and "Mode=fast" gives ("Mode", "fast").
	    		if (modelStr != null && modelStr.length() > 0)
	    		{
	    			try {
	    				// is it an integer in a string?
	    				modelVal = new Integer(modelStr);
	    			} catch (Exception e) {}
	    		}

	    		viewVals.add(viewVal);
	    		modelVals.add(modelVal);
	    	}
	    	catch (Exception e)
	    	{
	    		GuiUtil.logException("Error parsing enum specifications", e);
	    	}
		}

		// A numeric default becomes an Integer, so a default of "2" has the same type as a model
		// value parsed from "=2".
		if ( defaultString != null )
		{
		    defaultValue = defaultString;
		    try { defaultValue = new Integer(defaultString); }
		    catch (Exception e) {}
		}
	}

	/**
	 * Validates the XML resource at the given URL against the given schema location.
	 * Validation errors are thrown as WrapperRuntimeException.
	 */
	void validateXML(String paramName, String urlString, String xmlSchema)
	{
	    // Fetches the resource text through the directory connection details and parses it with
	    // schema validation against xmlSchema.
	    try
		{
	        URL url;
	        // java.net.URL has no built-in handler for this scheme, so the custom Handler is
	        // supplied. Other schemes use the standard handlers.
	        if ( urlString.startsWith("sonicfs") )
	            url = new URL(null, urlString, new Handler());
	        else
	            url = new URL(urlString);

			String resourceContents = (String) URLUtil.getContent(
			        url, GuiUtil.getProviderURL(configManager), GuiUtil.getDomainName(configManager));

			// Missing or empty content is accepted without validation.
			if ( resourceContents == null || resourceContents.length() == 0 )
			    return;

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // Set to true because schemaLocation is a namespace thing
            docBuilderFactory.setNamespaceAware(true);
            docBuilderFactory.setValidating(true);
            // The schema is supplied as an external location through the parser attribute, so the
            // resource itself need not declare one.
            docBuilderFactory.setAttribute(APACHE_SCHEMA_ATTR, xmlSchema);
            docBuilderFactory.setAttribute(VALIDATION_FEATURE_ID, new Boolean(true));
            docBuilderFactory.setAttribute(SCHEMA_VALIDATION_FEATURE_ID, new Boolean(true));

            // do the validation
            validateXML(docBuilderFactory, resourceContents, paramName);
        }
		catch (ParserConfigurationException cfge)
		{
            // A parser configuration failure is only logged, so the value is accepted without
            // validation.
            GuiUtil.logException("Couldn't make a parser to validate xml", cfge);
        }
		catch (Throwable e)
		{
            // error thrown when validation fails
            throw new WrapperRuntimeException(e);
        }
    }

	/**
	 * Validates the given DOM tree against the given schema location, which is
	 * set as the tree's xsi:schemaLocation attribute.
	 * Validation errors are thrown as WrapperRuntimeException.
	 */
	void validateXML(String paramName, Element domTree, String xmlSchema)
	{
	    // A null tree is accepted unvalidated.
	    if ((domTree == null))
            return;

		// This changes the caller's Element, and the attribute stays on the tree after validation.
		domTree.setAttributeNS(
				"http://www.w3.org/2001/XMLSchema-instance",
			    "xsi:schemaLocation",
			    xmlSchema);

		// serialize DOM tree to String
		StringWriter writer = new StringWriter();
		// The tree is serialized and reparsed so that the validating parser sees the text,
		// including the schemaLocation attribute just added.
		DOMUtils.serializeNodeToWriter(domTree, writer);
		writer.flush();
		String xmlSource = writer.toString();

        try
		{
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // Set to true because schemaLocation is a namespace thing
            docBuilderFactory.setNamespaceAware(true);
            docBuilderFactory.setValidating(true);
            docBuilderFactory.setAttribute(VALIDATION_FEATURE_ID, new Boolean(true));
            docBuilderFactory.setAttribute(SCHEMA_VALIDATION_FEATURE_ID, new Boolean(true));

            // do the validation
            validateXML(docBuilderFactory, xmlSource, paramName);
        }
		catch (ParserConfigurationException cfge)
		{
            GuiUtil.logException("Couldn't make a parser to validate xml", cfge);
        }
		catch (Throwable th)
		{
            // error thrown when validation fails
            throw new WrapperRuntimeException(th);
        }
    }


	private void validateXML(DocumentBuilderFactory factory, String content, String paramName) throws Exception
	{
	    // do not resolve external entities in the validated content
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // Both public validateXML variants end here. External entity resolution has been turned
	    // off on the factory before the parser is created.
	    DocumentBuilder parser = factory.newDocumentBuilder();

	    // collect parse errors
        XmlParseErrorHandler errorHandler = new XmlParseErrorHandler();
        // Errors are collected by the handler instead of being thrown during the parse, and are
        // checked after it.
        parser.setErrorHandler(errorHandler);

        // The domain name and provider URL are published to the URL Handler for the duration of
        // the parse, so that references it resolves can reach the directory. They are cleared
        // right after the parse.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("DOMAIN_NAME", GuiUtil.getDomainName(configManager));
        map.put("java.naming.provider.url", GuiUtil.getProviderURL(configManager));
        Handler.setOverrideProperties(map);

        // parse
        parser.parse(new InputSource(new StringReader(content)));
        Handler.setOverrideProperties(null);

        // Check error handler for errors
        String errors = errorHandler.getErrors();
        // Collected errors are reported as the parameter name followed by a newline and the error
        // text.
        if (errors != null)
        {
            throw new WrapperRuntimeException(paramName + "\n" + errors);
        }
	}

	/**
	 * Matching is by lowercase prefix, so "Integer(0,9)" counts as known, while a type such as
	 * "xmlschema" matches nothing and is ignored. The argument must be non-null; init always
	 * supplies at least "string".
	 */
	private boolean isIgnoreType(String type )
	{
		type = type.toLowerCase();
        for ( String element : KNOWN_TYPES)
        {
        	if (type.equals(element) || type.startsWith(element))
        		return false;
        }

        return true;
	}

	/**
	 * Loads one properties file by URL through the custom Handler and returns null if anything
	 * fails.
	 */
	protected static Properties loadPropertyFile(String path, XQConfigManager configManager)
	{
        // For example "foo" becomes PROPERTIES_LOCATION + "/foo.properties".
        String fullPath = toPropertyFilePath(path, true);

        try
        {
            URLConnection connection = new URL(null, fullPath.toString(), new Handler()).openConnection();
            // The provider URL and domain are sent as request properties only when a config
            // manager is given.
            if ( configManager != null )
            {
                connection.setRequestProperty("java.naming.provider.url", configManager.getProviderURL() );
                connection.setRequestProperty("DOMAIN_NAME", configManager.getDomain() );
            }

            Properties p = new Properties();
            p.load(connection.getInputStream());
            return p;
        }
        catch (Exception e)
        {
            GuiUtil.logException("Failed to load " + fullPath , e);
        }

        return null;
	}

	/**
	 * Adds a leading '/' and a ".properties" suffix only when they are missing, so
	 * "a/b.properties" and "a/b" give the same result.
	 */
	private static String toPropertyFilePath(String path, boolean asUrl)
	{
        StringBuilder fullPath = new StringBuilder(asUrl ? PROPERTIES_LOCATION : PROPERTIES_LOCATION_PATH);
        if ( ! path.startsWith("/") )
            fullPath.append('/');
        fullPath.append(path);

        if ( ! path.endsWith(".properties") )
            fullPath.append(".properties");

        return fullPath.toString();
	}

    /**
     * Fetches all files in one directory-service call that returns a zip, then maps each entry
     * back to the caller's original path string.
     */
    static Map<String, Properties> loadPropertyFiles(List<String> paths, XQConfigManager configManager)
    {
        // Paths are built without the URL scheme, because the directory service returns entries
        // named by plain path and those names are looked up in fullPathsToPaths.
        String [] fullPaths = new String[paths.size()];
        Map<String, String> fullPathsToPaths = new HashMap<String, String>();
        int i = 0;
        for ( String path : paths )
        {
            String propFilePath = toPropertyFilePath(path, false);
            fullPathsToPaths.put(propFilePath, path);
            fullPaths[i++] = propFilePath;
        }

        ZipInputStream zin = null;

        try
        {
            IDirectoryFileSystemService ds = (IDirectoryFileSystemService) configManager.getDirectoryService();
            IBlob files = ds.getFiles(fullPaths);
            Map<String, Properties> loadedProps = new HashMap<String, Properties>();
            // A null blob gives an empty, mutable map.
            if (files == null) return loadedProps;

            zin = new ZipInputStream(files.getBlobStream());
            ZipEntry zen = null;
            while ( (zen = zin.getNextEntry()) != null )
            {
                String fullPathName = zen.getName();
                Properties props = new Properties();
                // ZipInputStream signals end of stream at the end of the current entry, so load
                // reads exactly one file.
                props.load(zin);

                // An entry name that is not one of the requested full paths is stored under a null
                // key.
                String path = fullPathsToPaths.get(fullPathName);

                loadedProps.put(path, props);

                zin.closeEntry();
            }

            return loadedProps;
        }
        catch (Exception e)
        {
            GuiUtil.logException("Failed to load property files" , e);
        }
        finally
        {
            try { if (zin != null) zin.close(); } catch (IOException e) {}
        }

        // Reached only after a failure, which returns an immutable empty map, unlike the mutable
        // map returned above.
        return Collections.emptyMap();
    }

    /**
     * Parses an address type argument of the form "count,letters", e.g. "*,ES", into a
     * multiplicity flag and the allowed kinds.
     */
    public static class AddressTypeInfo
    {
        /**
         * Defaults when no args are given: all three kinds are allowed and only a single value.
         */
        protected boolean endpoint = true;
        boolean service = true;
        boolean process = true;
        boolean multiple = false;

        public AddressTypeInfo(String args)
        {
            // Malformed args print a stack trace and keep whatever was set before the failure. For
            // example "*" alone sets multiple, then nextToken throws NoSuchElementException, so
            // all three kinds stay allowed.
            try { analyze(args); }
            catch (Exception e) { e.printStackTrace(); }
        }

        public boolean isEndpoint()
        {
            return endpoint;
        }

        public boolean isService()
        {
            return service;
        }

        public boolean isProcess()
        {
            return process;
        }

        public boolean isMultiple()
        {
            return multiple;
        }

        private void analyze(String qualifier)
        {
            // The caller has usually stripped the parentheses already; stripParens handles args
            // that still have them.
            if (qualifier == null) return;

            String params = stripParens(qualifier);
            if ((params == null) || (params.length() == 0)) return;

            // Both ',' and ';' separate tokens.
            StringTokenizer st = new StringTokenizer(params, ",;");
            // The first token is the count: "*" or any integer above 1 means multiple, e.g. "1"
            // stays single and "3" becomes multiple. Non-numeric text throws
            // NumberFormatException.
            String number = st.nextToken().trim();

            if ("*".equals(number))
            {
                multiple = true;
            }
            else
            {
                int multi = Integer.parseInt(number);
                if (multi > 1) multiple = true;
            }

            // The second token lists the allowed kinds as letters.
            String cTypeString = st.nextToken().trim();

            extractConfigType(cTypeString);

        }

        /**
         * All three kinds are cleared, then only the listed uppercase letters turn them back on.
         * For example "SP" allows service and process but not endpoint, and other characters are
         * ignored.
         */
        private void extractConfigType(String cTypeString)
        {
            endpoint = false;
            service = false;
            process = false;

            for (int i = 0; i < cTypeString.length(); i++)
            {
                char c = cTypeString.charAt(i);
                switch (c)
                {
                    case 'E': endpoint = true; break;
                    case 'S': service = true; break;
                    case 'P': process = true; break;
                    default:
                }
            }
        }

        /**
         * Removes one outer pair of parentheses only when the text both starts with '(' and ends
         * with ')'.
         */
        private String stripParens(String str)
        {
            if (str.startsWith("(") && str.endsWith(")"))
            {
                return str.substring(1, str.length() - 1);
            }
            return str;
        }


    }
}

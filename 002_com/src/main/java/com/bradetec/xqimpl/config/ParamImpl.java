/*
 * Base class for configuration parameters: it holds the raw value plus descriptive metadata
 * (names, descriptions, default, editor class name and flags) that tools read. Subclasses add
 * typed getValue/setValue overloads that all read and write the shared protected value field. They
 * also use the helpers here to pull apart the parenthesized type qualifier they receive. The init
 * and runtime flags both start false, and each of their setters writes both, so after either call
 * they hold opposite values.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IParameter;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The class defines common characteristics of parameter instances
 */
public abstract class ParamImpl implements IParameter
{
    protected String xmlSchemaLocation;
    protected Object value;

    private String displayName;
    private String longDescr;
    private ParameterType paramType;
    private String shortDescr;
    private String propEditorClassName;
    private boolean isEditable;
    private Object defaultValue;
    private String name;
    private boolean required;
    private boolean advanced;
    private boolean hidden;
    private boolean initParam;
    private boolean runtimeParam;


    /**
     * This method is used internally to create a parameter instance
     * This class will be extended to provide the actual parameter type specific behavior
     *
     * @param typeDescr  the type of this parameter
     */
    ParamImpl( ParameterType typeDescr )
    {
        paramType = typeDescr;
    }

    public String getValueAsString()
    {
        // A null value yields an empty string rather than "null", so callers that parse this text,
        // such as AddressParam.getAddresses, get "" for an unset parameter.
        if ( value != null )
            return value.toString();
        return "";
    }


    public IParameter.ParameterType getParameterType()
    {
        return paramType;
    }

    /**
     * Sets the underlying value for this parameter.
     *
     * @param val The object that provides the value for this parameter
     */
    public void setValue( Object val )
    {
        value = val;
    }

    public Object getAsTypedParameter( IParameter.ParameterType destType )
    {
        // This version returns null for every destType.
        return null;
    }

    public Object getAsTypedParameter()
    {
        // Returns the parameter itself, since each concrete subclass already implements its typed
        // parameter interface.
        return this;
    }

    public String getXmlSchemaLocation()
    {
        return xmlSchemaLocation;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName( String val )
    {
        displayName = val;
    }

    public String getLongDesc()
    {
        return longDescr;
    }

    public void setLongDesc( String val )
    {
        longDescr = val;
    }

    public String getShortDesc()
    {
        return shortDescr;
    }

    public void setShortDesc( String val )
    {
        shortDescr = val;
    }

    public String getPropertyEditorClassName()
    {
        return propEditorClassName;
    }

    public void setPropertyEditorClassName( String val )
    {
        propEditorClassName = val;
    }

    public boolean isEditable()
    {
        return isEditable;
    }

    public void setEditable( boolean val )
    {
        isEditable = val;
    }

    public Object getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue( Object val )
    {
        defaultValue = val;
    }

    public void setXmlSchemaLocation( String val )
    {
        this.xmlSchemaLocation = val;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String val )
    {
        this.name = val;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired( boolean val )
    {
        this.required = val;
    }

    public boolean isAdvanced()
    {
        return advanced;
    }

    public void setAdvanced( boolean val )
    {
        this.advanced = val;
    }

    public boolean isHiddenParameter()
    {
        return hidden;
    }

    public void setHidden( boolean val )
    {
        this.hidden = val;
    }

    public boolean isInitParameter()
    {
        return initParam;
    }

    public void setInitParameter( boolean val )
    {
        // Writing both flags here and in setRuntimeParameter keeps them opposite, so the last of
        // the two setters called decides both.
        this.initParam = val;
        this.runtimeParam = !val;
    }

    public boolean isRuntimeParameter()
    {
        return runtimeParam;
    }

    public void setRuntimeParameter( boolean val )
    {
        this.runtimeParam = val;
        this.initParam = !val;
    }

    // Splits on parentheses and commas, trimming each token
    protected String[] tokenizeString( String str )
    {
        // Example: "(10, *)" yields ["10", "*"], and the parentheses vanish because they are
        // delimiters. StringTokenizer skips empty tokens, so "(,5)" yields just ["5"].
        ArrayList arr = new ArrayList();

        StringTokenizer st = new StringTokenizer( str, "()," );
        while ( st.hasMoreTokens() )
            arr.add( st.nextToken().trim() );

        return (String[]) arr.toArray( new String[0] );
    }

    protected String stripParens( String src )
    {
        // Only one outer pair is removed, and only when both ends match: "(3,PS)" becomes "3,PS",
        // while "(3,PS" is returned unchanged.
        if ( src.startsWith( "(" ) && src.endsWith( ")" ) )
            src = src.substring( 1, src.length() - 1 );
        return src;
    }
}

/*
 * Turns a textual parameter type description into a typed IParameter. createParameter splits the
 * description into a base type name and a parenthesized qualifier. createParameterByType then
 * looks that type up in a static type-to-class map and calls the class's (ParameterType, String)
 * constructor by reflection. That constructor parses the qualifier into numeric bounds, address
 * rules or enum members. When no mapped class exists, the XQParameterInfo decides between XML and
 * plain string parameters. The nested classes are the concrete parameter types, each keeping its
 * value in ParamImpl's shared value field.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.esb.mgmtapi.config.IParameter;
import com.bradetec.esb.mgmtapi.config.IParameter.*;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xqimpl.util.ClassUtils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class ParameterFactory
{
    /**
     * Registry read by createParameterByType; each class put here needs a public constructor
     * taking (ParameterType, String), or creation ends in ESBAPIException. Password and
     * destination types reuse StringParam. Endpoint, service and process share SingleAddressParam,
     * which works out its allowed address kind from the type it was given.
     */
    protected static final Map<IParameter.ParameterType, Class<? extends IParameter>> parameterImpClasses =
        new HashMap<IParameter.ParameterType, Class<? extends IParameter>>();

    static
    {
        parameterImpClasses.put( IParameter.INTEGER_TYPE, IntParam.class );
        parameterImpClasses.put( IParameter.LONG_TYPE, LongParam.class );
        parameterImpClasses.put( IParameter.FLOAT_TYPE, FloatParam.class );
        parameterImpClasses.put( IParameter.DOUBLE_TYPE, DoubleParam.class );
        parameterImpClasses.put( IParameter.STRING_TYPE, StringParam.class );
        parameterImpClasses.put( IParameter.PASSWORD_TYPE, StringParam.class );
        parameterImpClasses.put( IParameter.ENUM_TYPE, EnumParam.class );
        parameterImpClasses.put( IParameter.ADDRESS_TYPE, AddressParam.class );
        parameterImpClasses.put( IParameter.ENDPOINT_TYPE, SingleAddressParam.class );
        parameterImpClasses.put( IParameter.SERVICE_TYPE, SingleAddressParam.class );
        parameterImpClasses.put( IParameter.PROCESS_TYPE, SingleAddressParam.class );
        parameterImpClasses.put( IParameter.DESTINATION_TYPE, StringParam.class );
    }

    /**
     * Signature passed to getConstructor, which only finds public constructors, so every
     * registered class must declare this one as public.
     */
    private static Class[] constructorParams = { ParameterType.class, String.class };

    /**
     * This method creates a parameter instance
     *
     * @param   fullTypeDescr  a String that provides a PM compatible description of this parameter
     * @param   xqParamInfo parameter info used when the type description yields no parameter
     */
    public IParameter createParameter( String fullTypeDescr, XQParameterInfo xqParamInfo )
    {
        IParameter param = null;

        ParameterType type = null;
        String typeQualifier = null;

        // Null or blank descriptions skip the type lookup and go straight to the fallback below.
        if ( fullTypeDescr != null )
        {
            fullTypeDescr = fullTypeDescr.trim();
            if ( fullTypeDescr.length() > 0 )
            {
                // Example: "T (1, *)" gives base type text "T" and qualifier "(1, *)" with its
                // parentheses kept for the subclass to tokenize. Without a '(' the whole trimmed
                // text is the type and the qualifier stays null.
                int openParen = fullTypeDescr.indexOf( '(' );

                if ( openParen == -1 )
                    type = ParameterType.fromString( fullTypeDescr );
                else
                {
                    String basicTypeDesc = fullTypeDescr.substring( 0, openParen ).trim();
                    type = ParameterType.fromString( basicTypeDesc );
                    typeQualifier = fullTypeDescr.substring( openParen ).trim();
                }

                // Yields null when the type has no entry in the registry, which leads into the
                // fallback below.
                param = createParameterByType( type, typeQualifier );
            }
        }

        // This fallback means createParameter never returns null.
        if ( param == null )
        {
            // type 2 denotes an XML parameter
            if ( xqParamInfo != null && xqParamInfo.getType( ) == 2 ) {
                boolean isRef = xqParamInfo.getRef() != null;
                if ( isRef ) {
                    param = new StringParam( IParameter.XML_RESOURCE_TYPE, "" );
                } else {
                    param = new StringParam( IParameter.INLINE_XML_TYPE, "" );
                }
            }

            // A plain string parameter is the last resort, covering both a null xqParamInfo and
            // non-XML info types.
            if ( param == null )
                param = new StringParam( IParameter.STRING_TYPE, "" );
        }

        return param;
    }

    /**
     * Determines the appropriate implementation for this parameter and creates an instance
     *
     * @param type       the parameter type defined in IParameter
     * @param qualifier  the parameter type qualfication (eg: (10,20) for Integer)
     * @return IParameter the appropriate implementation of IParameter interface
     */
    protected IParameter createParameterByType( ParameterType type, String qualifier )
    {
        Exception throwMe = null;
        // Unregistered types return null here instead of throwing, which lets createParameter fall
        // back. A null type is one of these, because HashMap accepts a null key on lookup.
        Class clazz = parameterImpClasses.get( type );

        if ( clazz == null )
            return null;

        try
        {
            Constructor constructor = clazz.getConstructor( constructorParams );
            // Exceptions thrown inside the constructor arrive wrapped in
            // InvocationTargetException. One example is a NumberFormatException from a non-numeric
            // bound such as "(a,5)".
            return (IParameter) constructor.newInstance( new Object[] { type, qualifier } );
        }
        catch ( SecurityException e )
        {
            throwMe = e;
        }
        catch ( NoSuchMethodException e )
        {
            throwMe = e;
        }
        catch ( IllegalArgumentException e )
        {
            throwMe = e;
        }
        catch ( InstantiationException e )
        {
            throwMe = e;
        }
        catch ( IllegalAccessException e )
        {
            throwMe = e;
        }
        catch ( InvocationTargetException e )
        {
            throwMe = e;
        }
        // Reached only after one of the catches ran, so throwMe is set. Because this method
        // declares no checked exceptions, ESBAPIException must be unchecked, and every reflective
        // failure reaches the caller unchecked.
        throw new ESBAPIException( throwMe );
    }

    /**
     * Its constructor takes only the type, so it does not match constructorParams and is not in
     * the registry. Its content, stream and reference accessors return null, and setReference
     * stores nothing.
     */
    public static class FileParam extends ParamImpl implements IFileResourceParameter
    {
        /**
         * This method is used internally to create a parameter instance
         *
         * @param paramType the type of this parameter
         */
        FileParam( ParameterType paramType )
        {
            super( paramType );
        }


        public String getContent()
        {
            return null;
        }

        public InputStream getInputStream()
        {
            return null;
        }

        public String getReference()
        {
            return null;
        }

        public void setReference( String reference )
        {
        }


    }

    /**
     * Holds optional numeric bounds parsed from the qualifier by the subclass's parseString. Each
     * bound has the subclass's wrapper type, which the typed bound getters rely on when they cast.
     */
    public abstract static class NumberParam extends ParamImpl
    {
        private Number m_min;
        private Number m_max;

        protected NumberParam( ParameterType type, String qualifier )
        {
            super( type );
            // This calls the abstract parseString while the subclass constructor has not run yet,
            // so an override must not depend on subclass fields.
            initMaxAndMin( qualifier );
        }

        // "*" leaves the respective bound unset
        private void initMaxAndMin( String qualifier )
        {

            if ( qualifier != null )
            {
                String[] parts = tokenizeString( qualifier );

                // Example: "(10,20)" sets min 10 and max 20, "(*,20)" sets only max, and "(5)"
                // sets only min. Tokens after the second are ignored, and an unset bound reads as
                // null.
                if ( parts.length > 0 && !parts[0].equals( "*" ) )
                    m_min = parseString( parts[0] );

                if ( parts.length > 1 && !parts[1].equals( "*" ) )
                    m_max = parseString( parts[1] );
            }
        }

        protected abstract Number parseString( String s );

        public Number getMinValue()
        {
            return m_min;
        }

        public Number getMaxValue()
        {
            return m_max;
        }
    }

    public static class IntParam extends NumberParam implements IIntegerParamater
    {
        public IntParam( ParameterType type, String qualifier )
        {
            super( type, qualifier );
        }

        public Integer getLowerBound()
        {
            // The cast holds because IntParam.parseString produces Integer; the result is null
            // when the qualifier gave no lower bound.
            return (Integer) super.getMinValue();
        }

        public Integer getUpperBound()
        {
            return (Integer) super.getMaxValue();
        }

        public void setValue( Integer val )
        {
            super.setValue( val );
        }

        public Integer getValue()
        {
            // value must hold an Integer or null for this cast, since the inherited
            // setValue(Object) accepts any object.
            return (Integer) value;
        }

        protected Number parseString( String val )
        {
            // Text such as "1.5" throws NumberFormatException, which reaches the factory caller
            // wrapped in ESBAPIException.
            return Integer.valueOf( val );
        }
    }

    public static class LongParam extends NumberParam implements ILongParamater
    {
        public LongParam( ParameterType type, String qualifier )
        {
            super( type, qualifier );
        }

        public Long getLowerBound()
        {
            return (Long) super.getMinValue();
        }

        public Long getUpperBound()
        {
            return (Long) super.getMaxValue();
        }

        public void setValue( Long val )
        {
            super.setValue( val );
        }

        public Long getValue()
        {
            return (Long) value;
        }

        protected Number parseString( String val )
        {
            // Long.valueOf rejects decimal text, just as the integer variant does.
            return Long.valueOf( val );
        }
    }

    public static class FloatParam extends NumberParam implements IFloatParamater
    {
        public FloatParam( ParameterType type, String qualifier )
        {
            super( type, qualifier );
        }

        public Float getLowerBound()
        {
            return (Float) super.getMinValue();
        }

        public Float getUpperBound()
        {
            return (Float) super.getMaxValue();
        }

        public void setValue( Float val )
        {
            super.setValue( val );
        }

        public Float getValue()
        {
            return (Float) value;
        }

        protected Number parseString( String val )
        {
            // Float.valueOf accepts forms such as "1.5" or "2e3" as bounds.
            return Float.valueOf( val );
        }
    }

    public static class DoubleParam extends NumberParam implements IDoubleParamater
    {
        public DoubleParam( ParameterType type, String qualifier )
        {
            super( type, qualifier );
        }

        public Double getLowerBound()
        {
            return (Double) super.getMinValue();
        }

        public Double getUpperBound()
        {
            return (Double) super.getMaxValue();
        }

        public void setValue( Double val )
        {
            super.setValue( val );
        }

        public Double getValue()
        {
            return (Double) value;
        }

        protected Number parseString( String val )
        {
            return Double.valueOf( val );
        }
    }

    public static class StringParam extends ParamImpl implements IStringParameter
    {
        public StringParam( ParameterType type, String qualifier )
        {
            // The qualifier is ignored, so string, password and destination parameters carry no
            // bounds or member lists.
            super( type );
        }

        public String getValue()
        {
            return (String) value;
        }

        public void setValue( String val )
        {
            super.setValue( val );
        }

    }

    public static class AddressParam extends ParamImpl implements IAddressParameter
    {

        /**
         * A value of 1 means a single address and -1 means "*" (any count); otherwise it holds the
         * count parsed from the qualifier.
         */
        private int multiple = 1;
        protected boolean allowProcess;
        protected boolean allowService;
        protected boolean allowEndpoint;
        protected IAddress[] addresses;

        public AddressParam( ParameterType type, String qualifier )
        {
            super( type );
            if ( qualifier != null )
            {
                try
                {
                    // Parsing failures are caught and printed, so a malformed qualifier does not
                    // stop construction. Any fields set before the failure keep their values.
                    extractAddresses( qualifier );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        private void extractAddresses( String address )
        {
            // qualifier is (count, types): count is a number or "*",
            // types holds any of P (processes), S (services), E (endpoints)
            String value = stripParens( address );

            if ( value == null || value.length() == 0 )
                return;

            // Example: "(3, PS)" is stripped to "3, PS" and splits into "3" and "PS", giving
            // multiple 3 with processes and services allowed. A qualifier holding only a count
            // throws NoSuchElementException on the second nextToken after multiple is already set,
            // and the constructor catches it.
            StringTokenizer toks = new StringTokenizer( value, ",; " );
            String numString = toks.nextToken().trim();
            if ( "*".equals( numString ) )
                multiple = -1;
            else
                multiple = Integer.parseInt( numString );

            String cTypeString = toks.nextToken().trim();
            extractConfigType( cTypeString );
        }

        private void extractConfigType( String cType )
        {
            // Letters are matched case-sensitively, so "pse" enables nothing, and repeated letters
            // just set the same flag again.
            for ( int i = 0; i < cType.length(); i++ )
            {
                char ch = cType.charAt( i );
                switch ( ch )
                {
                    case 'P':
                        allowProcess = true;
                        break;
                    case 'E':
                        allowEndpoint = true;
                        break;
                    case 'S':
                        allowService = true;
                        break;
                    // characters other than P|S|E are ignored
                }
            }
        }

        public boolean isMultiSelection()
        {
            // A qualifier of "*" (stored as -1) or a count above 1 allows several addresses; 1 or
            // 0 does not.
            return multiple == -1 || multiple > 1;
        }

        public boolean isEndpointAllowed()
        {
            return allowEndpoint;
        }

        public boolean isProcessAllowed()
        {
            return allowProcess;
        }

        public boolean isServiceAllowed()
        {
            return allowService;
        }

        public IAddress[] getAddresses()
        {
            // The addresses are parsed lazily from the value string and cached. After caching,
            // changing the value through the inherited setValue does not refresh them; only
            // setAddress replaces the cache.
            if ( addresses != null )
                return addresses;

            String str = super.getValueAsString();
            addresses = AddressUtility.parseAddressString( str );
            return addresses;
        }

        public void setAddress( IAddress[] addrs )
        {
            // Example: addresses a, b and c are written by the loop as "a," and "b," and then the
            // last one as "c", giving "a,b,c". An empty array leaves the value "".
            StringBuilder sb = new StringBuilder();
            int i;
            for ( i = 0; i < addrs.length - 1; i++ )
                sb.append( addrs[i].toString() ).append( "," );
            if ( i < addrs.length )
                sb.append( addrs[i].toString() );

            super.setValue( sb.toString() );
            // The value string and the cached array are updated together, so getAddresses returns
            // these addresses without reparsing.
            addresses = ClassUtils.arrayCopy( addrs );
        }

        public void setAddress( IAddress addr )
        {
            IAddress[] addar = new IAddress[] { addr };
            setAddress( addar );
        }
    }

    public static class SingleAddressParam extends ParamImpl implements IAddressParameter
    {
        protected IAddress[] addresses;

        // SingleAddressParameters can only be processes, services, or endpoints
        public SingleAddressParam( ParameterType type, String qualifier )
        {
            // The qualifier is ignored; the allowed address kind comes only from the parameter
            // type.
            super( type );
        }


        public boolean isEndpointAllowed()
        {
            return getParameterType() == IParameter.ENDPOINT_TYPE;
        }


        public boolean isProcessAllowed()
        {
            return getParameterType() == IParameter.PROCESS_TYPE;
        }


        public boolean isServiceAllowed()
        {
            return getParameterType() == IParameter.SERVICE_TYPE;
        }


        public IAddress[] getAddresses()
        {
            if ( addresses != null )
                return addresses;

            // Builds a one-element array whose address type matches the parameter type.
            addresses = new IAddress[1];

            IAddress.AddressType atype = null;
            ParameterType ptype = getParameterType();
            if ( ptype == IParameter.SERVICE_TYPE )
                atype = IAddress.TYPE_SERVICE;
            if ( ptype == IParameter.PROCESS_TYPE )
                atype = IAddress.TYPE_PROCESS;
            if ( ptype == IParameter.ENDPOINT_TYPE )
                atype = IAddress.TYPE_ENDPOINT;

            // When the factory builds this class, the type is one of the three checked above, so
            // atype is set before this call.
            addresses[0] = new AddressUtility.AddressImpl( super.getValueAsString(), atype.getNumericType() );

            return addresses;
        }


        public void setAddress( IAddress[] addrs )
        {
            // Only the first element is used; null or empty arrays, or a null first element, leave
            // the value unchanged.
            if ( addrs != null && addrs.length > 0 && addrs[0] != null )
                setAddress( addrs[0] );
        }


        public void setAddress( IAddress addr )
        {
            // The value and the single cached slot are updated together, reusing the slot when it
            // already exists.
            super.setValue( addr.toString() );
            if ( addresses == null )
                addresses = new IAddress[1];
            addresses[0] = addr;
        }
    }

    public static class EnumParam extends ParamImpl implements IEnumParameter
    {

        /**
         * Stays null when the parameter was built without a qualifier.
         */
        protected Map<String, String> enumValues;

        // qualifier holds name=value pairs
        public EnumParam( ParameterType type, String qualifier )
        {
            super( type );
            if ( qualifier != null )
            {
                enumValues = new HashMap<String, String>();
                // Example: "(low=1, high=2)" gives tokens "low=1" and "high=2", and so the map
                // {low=1, high=2}. A repeated name keeps its last value.
                String[] kv = tokenizeStringHelper( qualifier );
                for ( int i = 0; i < kv.length; i++ )
                {
                    int eqIndex = kv[i].indexOf( '=' );
                    String key = kv[i].substring( 0, eqIndex ).trim();
                    String value = kv[i].substring( eqIndex + 1 ).trim();
                    enumValues.put( key, value );
                }
            }
        }

        private String[] tokenizeStringHelper( String qualifier )
        {
            return tokenizeString( qualifier );
        }

        public Map<String, String> getValidMembers()
        {
            // Callers get a read-only view and cannot change the member list.
            return Collections.unmodifiableMap( enumValues );
        }

        public void setValue( String val )
        {
            super.setValue( val );
        }

        public boolean setValueByName( String enumName )
        {
            // The lookup is by member name, and the mapped value, not the name, is stored. An
            // unknown name leaves the value unchanged and returns false.
            String realValue = enumValues.get( enumName );
            if ( realValue != null )
            {
                super.setValue( realValue );
                return true;
            }
            return false;
        }
    }
}

/*
 * Describes a configurable parameter and the kinds of value it can hold. ParameterType is a fixed
 * set of shared instances declared as constants on IParameter, each with a name and two flags:
 * whether the value is kept as XML and whether it is a reference to a resource. fromString maps a
 * stored name back to the shared instance through a map built on first use, so types can be
 * compared by identity. The IParameter methods expose metadata and a string form of the value, and
 * the nested accessor interfaces give typed get and set access for each kind.
 */
package com.bradetec.esb.mgmtapi.config;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * Base interface for all parameter types.
 * A service would use the more specific interfaces, such as IStringParameter,
 * to access its parameters.
 */
public interface IParameter {

    /**
     * Specifies the parameter type.
     */
    public static class ParameterType
    {
        /**
         * These names are the fromString keys and the names given to the shared instances.
         * Matching is exact and case-sensitive, so "interfaceIdentifier" is found but
         * "interfaceidentifier" is not. Inside ParameterType these strings hide the IParameter
         * constants of the same name, which is why initMap qualifies its values with IParameter.
         */
        protected static final String ENUM_TYPE = "enum",
                                    INLINE_XML_TYPE = "inlinexml", 
                                    XML_RESOURCE_TYPE = "xmlresource", 
                                    FILE_RESOURCE_TYPE = "fileresource", 
                                    FILE_RESOURCE_LIST_TYPE = "fileresourcelist", 
                                    BOOLEAN_TYPE = "boolean", 
                                    INTEGER_TYPE = "integer",
                                    LONG_TYPE = "long", 
                                    FLOAT_TYPE =  "float", 
                                    DOUBLE_TYPE = "double", 
                                    STRING_TYPE = "string", 
                                    PASSWORD_TYPE = "password", 
                                    ENDPOINT_TYPE = "endpoint", 
                                    SERVICE_TYPE = "service", 
                                    PROCESS_TYPE = "process", 
                                    ADDRESS_TYPE = "address", 
                                    DESTINATION_TYPE = "destination",
                                    COMMAND_TYPE = "command",
                                    INTERFACE_IDENTIFIER_TYPE = "interfaceIdentifier",
                                    OPERATION_IDENTIFIER_TYPE = "operationIdentifier";

        private String name;
        /**
         * Set for the inline XML, XML resource, command and operation identifier types; false for
         * the rest.
         */
        private boolean isXml;
        /**
         * Set for the XML resource, file resource and file resource list types; false for the
         * rest.
         */
        private boolean isRef;
        
        /**
         * Stays null until the first fromString call, which has initMap fill it.
         */
        protected static Map<String, ParameterType> nameToType;

        /**
         * Returns the shared instance for a stored name, or null when the name is not a key, so
         * callers must check the result. For example, fromString("long") returns
         * IParameter.LONG_TYPE, while fromString("Long") and fromString(null) return null.
         */
        public static ParameterType fromString(String type)
        {
            if (nameToType == null)
                initMap();
            return nameToType.get(type);
        }

        /**
         * Builds a fresh map and pairs each name with the IParameter constant that was built from
         * that same name. As a result, fromString(t.getName()) returns t for every constant listed
         * here.
         */
        private static synchronized void initMap()
        {
           nameToType = new HashMap<String, ParameterType>(); 
           nameToType.put(ENUM_TYPE, IParameter.ENUM_TYPE);
           nameToType.put(INLINE_XML_TYPE, IParameter.INLINE_XML_TYPE);
           nameToType.put(XML_RESOURCE_TYPE, IParameter.XML_RESOURCE_TYPE);
           nameToType.put(FILE_RESOURCE_TYPE, IParameter.FILE_RESOURCE_TYPE);
           nameToType.put(FILE_RESOURCE_LIST_TYPE, IParameter.FILE_RESOURCE_LIST_TYPE);
           nameToType.put(BOOLEAN_TYPE, IParameter.BOOLEAN_TYPE);
           nameToType.put(INTEGER_TYPE, IParameter.INTEGER_TYPE);
           nameToType.put(LONG_TYPE, IParameter.LONG_TYPE);
           nameToType.put(FLOAT_TYPE, IParameter.FLOAT_TYPE);
           nameToType.put(DOUBLE_TYPE, IParameter.DOUBLE_TYPE);
           nameToType.put(STRING_TYPE, IParameter.STRING_TYPE);
           nameToType.put(PASSWORD_TYPE, IParameter.PASSWORD_TYPE);
           nameToType.put(ENDPOINT_TYPE, IParameter.ENDPOINT_TYPE);
           nameToType.put(SERVICE_TYPE, IParameter.SERVICE_TYPE);
           nameToType.put(PROCESS_TYPE, IParameter.PROCESS_TYPE);
           nameToType.put(ADDRESS_TYPE, IParameter.ADDRESS_TYPE);
           nameToType.put(DESTINATION_TYPE, IParameter.DESTINATION_TYPE);
           nameToType.put(COMMAND_TYPE, IParameter.COMMAND_TYPE);
           nameToType.put(INTERFACE_IDENTIFIER_TYPE, IParameter.INTERFACE_IDENTIFIER_TYPE);
           nameToType.put(OPERATION_IDENTIFIER_TYPE, IParameter.OPERATION_IDENTIFIER_TYPE);
        }
        
        /**
         * Private, so it is used only by the constants declared on IParameter. Both flags are
         * false, which suits plain value types such as integer or string.
         */
        private ParameterType(String name)
        {
            this.name = name;
            this.isXml = false;
            this.isRef = false;
        }

        /**
         * isRef is not assigned here, so it keeps its default of false. This suits XML types that
         * hold their content inline rather than by reference.
         */
        ParameterType(String name, boolean isXml)
        {
            this.name = name;
            this.isXml = isXml;
        }

        /**
         * Sets both flags. Like the two-argument form, it is package-private, so any instance made
         * elsewhere in the package is not in the fromString map.
         */
        ParameterType(String name, boolean isXml, boolean isRef)
        {
            this.name = name;
            this.isXml = isXml;
            this.isRef = isRef;
        }
        
        public String getName()
        {
            return(name);
        }

        @Override
        public String toString()
        {
            // Returns the same name as getName, so a type placed in string concatenation prints as
            // its lookup key.
            return(name);
        }

        /** Determines if parameter is stored/transferred using XML format */
        public boolean isXmlType()
        {
            return(isXml);
        }

        public boolean isReferenceType()
        {
            return(isRef);
        }  

    }

    /**
     * ParameterType does not override equals, so types match by identity. fromString hands back
     * these same objects, so == against a constant works after a lookup.
     */
    public final static ParameterType  ENUM_TYPE              = new ParameterType(ParameterType.ENUM_TYPE); 
    public final static ParameterType  INLINE_XML_TYPE        = new ParameterType(ParameterType.INLINE_XML_TYPE, true);
    /**
     * The only type that is both XML and reference: its value is XML content reached through a
     * reference.
     */
    public final static ParameterType  XML_RESOURCE_TYPE      = new ParameterType(ParameterType.XML_RESOURCE_TYPE, true, true);   
    /**
     * File resource and file resource list types are references but not XML.
     */
    public final static ParameterType  FILE_RESOURCE_TYPE      = new ParameterType(ParameterType.FILE_RESOURCE_TYPE, false, true);
    public final static ParameterType  FILE_RESOURCE_LIST_TYPE      = new ParameterType(ParameterType.FILE_RESOURCE_LIST_TYPE, false, true);
    public final static ParameterType  BOOLEAN_TYPE           = new ParameterType(ParameterType.BOOLEAN_TYPE);  
    public final static ParameterType  INTEGER_TYPE           = new ParameterType(ParameterType.INTEGER_TYPE);
    public final static ParameterType  LONG_TYPE              = new ParameterType(ParameterType.LONG_TYPE);
    public final static ParameterType  FLOAT_TYPE             = new ParameterType(ParameterType.FLOAT_TYPE);
    public final static ParameterType  DOUBLE_TYPE            = new ParameterType(ParameterType.DOUBLE_TYPE);
    public final static ParameterType  STRING_TYPE            = new ParameterType(ParameterType.STRING_TYPE);
    public final static ParameterType  PASSWORD_TYPE          = new ParameterType(ParameterType.PASSWORD_TYPE);
    public final static ParameterType  ENDPOINT_TYPE          = new ParameterType(ParameterType.ENDPOINT_TYPE); 
    public final static ParameterType  SERVICE_TYPE           = new ParameterType(ParameterType.SERVICE_TYPE);
    public final static ParameterType  PROCESS_TYPE           = new ParameterType(ParameterType.PROCESS_TYPE);
    public final static ParameterType  ADDRESS_TYPE           = new ParameterType(ParameterType.ADDRESS_TYPE);
    public final static ParameterType  DESTINATION_TYPE       = new ParameterType(ParameterType.DESTINATION_TYPE);
    /**
     * COMMAND and OPERATION_IDENTIFIER are flagged as XML, while INTERFACE_IDENTIFIER on the next
     * line is not.
     */
    public final static ParameterType  COMMAND_TYPE           = new ParameterType(ParameterType.COMMAND_TYPE, true);
    public final static ParameterType  INTERFACE_IDENTIFIER_TYPE = new ParameterType(ParameterType.INTERFACE_IDENTIFIER_TYPE);
    public final static ParameterType  OPERATION_IDENTIFIER_TYPE = new ParameterType(ParameterType.OPERATION_IDENTIFIER_TYPE, true);

    ParameterType getParameterType();
    boolean       isRequired();
    boolean       isInitParameter();       
    boolean       isRuntimeParameter();    
    boolean       isHiddenParameter();     
    String        getPropertyEditorClassName();
    String        getName();
    String        getDisplayName();
    String        getShortDesc();
    String        getLongDesc();
    String        getXmlSchemaLocation();

    /**
     * Gives a string view of the value whatever its type, alongside the typed getValue methods of
     * the accessor interfaces below.
     */
    String getValueAsString(); // Value converted to a string
    /**
    * Returns the corresponding typed parameter object, a one-line solution
    * that is easier for scripting languages.
    * @param parameterType ParameterType required (should match caller instance)
    */
    Object  getAsTypedParameter( ParameterType parameterType );

    /**
    * Returns the corresponding typed parameter object, a one-line solution
    * that is easier for scripting languages.
    * This method just returns the parameter object and relies on an external
    * mechanism to determine the parameter type so it can be cast/utilized.
     */
    Object  getAsTypedParameter();

    public static interface IStringParameter
    {
        String getValue();
        void   setValue( String value );
    }
   
    /**
     * IBooleanParam
     * Boolean (true/false) parameter accessor.  ParameterType.BOOLEAN_TYPE
     */
    public static interface IBooleanParam
    {
        Boolean getValue(); 
        void    setValue( boolean value ); 
        /**
         * The primitive and boxed overloads of setValue let callers pass either form.
         */
        void    setValue( Boolean value );     // Added as a convenience
    }

    
    /**
     * IIntegerParamater
     * Integer parameter accessor.  ParameterType.INTEGER_TYPE
     */
    public static interface IIntegerParamater
    {
        Integer getValue();
        void    setValue( Integer value );
        
        /**
         * Each numeric accessor pairs its value with upper and lower bounds of the same boxed
         * type.
         */
        Integer getUpperBound();
        Integer getLowerBound();
    }
    
    /**
     * ILongParamater
     * Long parameter accessor.  ParameterType.LONG_TYPE
     */
    public static interface ILongParamater
    {
        Long getValue();
        void    setValue( Long value );
        
        Long getUpperBound();
        Long getLowerBound();
    }

    /**
     * IFloatParamater
     * Float parameter accessor.  ParameterType.FLOAT_TYPE
     */
    public static interface IFloatParamater
    {
        Float getValue();
        void  setValue ( Float value );
        
        Float getUpperBound();
        Float getLowerBound();
    }
    
    /**
     * IDoubleParamater
     * Double parameter accessor.  ParameterType.DOUBLE_TYPE
     */
    public static interface IDoubleParamater
    {
        Double getValue();
        void   setValue( Double value );
        
        Double getUpperBound();
        Double getLowerBound();
    }

    /**
     * IFileResourceParameter
     * File resource parameter accessor.  ParameterType.FILE_RESOURCE_TYPE
     */
    public static interface IFileResourceParameter
    {
        /**
         * Offers only the reference, in line with the file resource type being a reference but not
         * XML.
         */
        String getReference();
        void   setReference(String ref);
    }

    /**
     * IXMLResourceParameter
     * XML resource parameter accessor.  ParameterType.XML_RESOURCE_TYPE
     */
    public static interface IXMLResourceParameter
    {
        /**
         * Offers the XML in three forms: a SAX InputSource for parsing, the content as a string,
         * and the reference it was loaded from.
         */
        InputSource getInputSource();
        String      getContent();  
        String      getReference();
        void        setReference(String ref);
    }

    /**
     * IEnumParameter
     * Enum parameter accessor.  ParameterType.ENUM_TYPE
     */
    public static interface IEnumParameter
    {
        /**
         * Holds Enum parameter members.
         * @return Map containing EnumMembers
         */
        Map<String, String> getValidMembers(); 

        /**
         * Returns a boolean result, while setValue on the next line returns nothing.
         */
        boolean setValueByName(String name); 
        
        void setValue(String value); 
    }
    
    /**
     * IAddressParameter
     * Holding the collection of Address's.  Address different based on the
     * the type of parameter the IParameter represents.
     */
    public static interface IAddressParameter
    {
        /**
         * These three checks sit alongside two setAddress overloads, one taking an array of
         * addresses and one taking a single address.
         */
        public boolean isProcessAllowed();
        public boolean isServiceAllowed();
        public boolean isEndpointAllowed();
        
        public IAddress[] getAddresses();
        
        public void setAddress(IAddress adds[]);
        public void setAddress(IAddress adds);
    }
}

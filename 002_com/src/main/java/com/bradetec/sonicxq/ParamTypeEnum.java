/*
 * Defines an XML string simple type whose allowed values are STRING and XML, and maps each to a
 * shared Enum object with an int code. The static type handle is resolved once, and every Factory
 * method hands it to XMLBeans so that created or parsed values come back typed as ParamTypeEnum.
 * Callers read a value with enumValue() and can switch on its intValue() against the INT_
 * constants. Enum.forString and Enum.forInt return null for anything outside the two values, so
 * callers must check for null before use.
 */
package com.bradetec.sonicxq;

/**
 * An XML simpleType.
 * Java type: com.bradetec.sonicxq.ParamTypeEnum
 */
public interface ParamTypeEnum extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once, when the interface is first initialised: the type system is loaded through
     * this interface's own class loader and the handle is looked up in it. Every Factory method
     * below uses this single SchemaType object.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                com.bradetec.sonicxq.ParamTypeEnum.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("paramtypeenum7a11type");
    
    /**
     * Returns the current text as one of the shared Enum singletons, so the result can be compared
     * with STRING or XML using ==.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the string form of the given enum object as this value; it is the write counterpart
     * of enumValue().
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Obtained by lookup in the table rather than by construction, so these constants are the very
     * objects that forString and forInt hand back.
     */
    static final Enum STRING = Enum.forString("STRING");
    static final Enum XML = Enum.forString("XML");
    
    /**
     * Copies of the Enum codes on the outer type, so a switch on enumValue().intValue() can name
     * ParamTypeEnum.INT_STRING (1) and INT_XML (2) directly.
     */
    static final int INT_STRING = Enum.INT_STRING;
    static final int INT_XML = Enum.INT_XML;
    
    /**
     * Enumeration value class for com.bradetec.sonicxq.ParamTypeEnum.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_STRING
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(java.lang.String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }
        
        /**
         * Private, so the two table entries stay the only instances; the superclass keeps the text
         * and the int code.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Codes start at 1 and match the table entries: forInt(1) gives STRING, forInt(2) gives
         * XML, and forInt(0) or forInt(3) give null.
         */
        static final int INT_STRING = 1;
        static final int INT_XML = 2;
        
        /**
         * Holds every allowed value, indexed both by text and by code. Text lookup is exact, so
         * forString("xml") returns null while forString("XML") returns the XML singleton with code
         * 2.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("STRING", INT_STRING),
                new Enum("XML", INT_XML),
            }
        );

        /**
         * Deserialization goes through readResolve, which swaps the freshly read object for the
         * table singleton with the same code, so == comparisons still hold after a serialization
         * round trip.
         */
        private static final long serialVersionUID = 1L;
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a value of this type from a plain Java object through the SchemaType itself
         * rather than through the context loader; for example, passing the string "XML" yields an
         * instance whose enumValue() is the XML singleton.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum newValue(java.lang.Object obj) {
          return (com.bradetec.sonicxq.ParamTypeEnum) type.newValue( obj ); }
        
        /**
         * Creates an empty instance with default options, using the type loader of the current
         * thread's context class loader; it holds no value until one is set.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum newInstance() {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options control how the new instance is
         * created.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Parses XML text and casts the result to this type; text that cannot be parsed raises
         * XmlException.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        /**
         * Same as the one-argument form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Reads and parses a file; a read failure surfaces as IOException and bad XML as
         * XmlException.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Fetches the document from the URL before parsing, so network or access errors appear as
         * IOException.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Parses from a byte stream, letting the parser work out the character encoding from the
         * XML itself.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Parses from a character stream, where the characters are already decoded and no byte
         * encoding is detected.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        public static com.bradetec.sonicxq.ParamTypeEnum parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Builds the value from the events of a StAX reader, starting at the reader's current
         * position.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        public static com.bradetec.sonicxq.ParamTypeEnum parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Converts an existing DOM node into a typed value instead of reading serialized text.
         */
        public static com.bradetec.sonicxq.ParamTypeEnum parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        public static com.bradetec.sonicxq.ParamTypeEnum parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.bradetec.sonicxq.ParamTypeEnum parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept for the older XMLBeans stream API and marked deprecated; new code should use the
          // XMLStreamReader forms.
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.bradetec.sonicxq.ParamTypeEnum parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ParamTypeEnum) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps an older-style input stream so that its events are checked against this type as
          // they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ParamTypeEnum.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the one-argument validating form, with options passed to the wrapper.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ParamTypeEnum.type, options );
        }
        
        /**
         * Private, so Factory serves only as a holder for the static methods above.
         */
        private Factory() { } // No instance of this class allowed
    }
}

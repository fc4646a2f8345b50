/*
 * Models an XML string value limited to four enumerated words and binds it to an XMLBeans schema
 * type. The static type field is resolved once from a type system that the interface's class
 * loader locates. Every Factory method hands that type to the context type loader to create,
 * convert or parse an instance. The nested Enum keeps one singleton per allowed word in a table
 * keyed by both string and int code. The interface constants are those same singletons and codes,
 * so values can be compared with == or switched on by intValue().
 */
package com.bradetec.sonicxq;

public interface CacheContextType extends org.apache.xmlbeans.XmlString {
    /**
     * Looked up when the interface is first initialized, by resolving a handle in the type system
     * found through this interface's class loader; all Factory methods pass this value, so
     * creation, parsing and validation all work against this one schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CacheContextType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("cachecontexttype8c22type");
    
    /**
     * Returns the current content as an enum value; compare it with == against ADDRESS, STEP,
     * TOP_LEVEL_PROCESS or NONE, or switch on its intValue().
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the string form of the given enum value as the content; pass one of the four
     * constants below.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Calling Enum.forString here forces the nested Enum class to initialize, which builds its
     * table before the lookup runs, so each interface constant is the very instance held in that
     * table and == comparison with later lookups holds.
     */
    static final Enum ADDRESS = Enum.forString( "address" );

    static final Enum STEP = Enum.forString( "step" );

    /**
     * The lookup key keeps its hyphens, "top-level-process", while the constant name uses
     * underscores; forString matches only the exact string.
     */
    static final Enum TOP_LEVEL_PROCESS = Enum.forString( "top-level-process" );

    static final Enum NONE = Enum.forString( "none" );

    /**
     * Each INT_ constant copies a literal from Enum, which makes it a compile-time constant usable
     * in switch case labels, for example case CacheContextType.INT_ADDRESS matching
     * ADDRESS.intValue() of 1.
     */
    static final int INT_ADDRESS = Enum.INT_ADDRESS;

    static final int INT_STEP = Enum.INT_STEP;

    static final int INT_TOP_LEVEL_PROCESS = Enum.INT_TOP_LEVEL_PROCESS;

    static final int INT_NONE = Enum.INT_NONE;

    
    /**
     * Enumeration value class for com.bradetec.sonicxq.CacheContextType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_ADDRESS
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constant definitions above
     * for the list of possible enum constants.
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
         * Private, so the four entries created for the table are the only instances and identity
         * comparison stays valid.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }

        /**
         * These codes, 1 to 4, are what intValue() returns and what forInt looks up; renumbering
         * one changes which constant a stored int maps to, and an int outside the range, such as 0
         * or 5, finds no entry.
         */
        static final int INT_ADDRESS = 1;
        static final int INT_STEP = 2;
        static final int INT_TOP_LEVEL_PROCESS = 3;
        static final int INT_NONE = 4;

        /**
         * Indexes the four singletons by string and by int code, so forString("step") and
         * forInt(2) both return STEP; the interface constants above are read from this table.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum( "address", INT_ADDRESS ),
                new Enum( "step", INT_STEP ),
                new Enum( "top-level-process", INT_TOP_LEVEL_PROCESS ),
                new Enum( "none", INT_NONE )
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization creates a fresh object, so readResolve swaps it for the table's
         * singleton with the same int code; a deserialized value carrying code 4 becomes NONE
         * again, keeping == comparisons correct.
         */
        private java.lang.Object readResolve() { return forInt( intValue() ); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java value into a new instance of this schema type through
         * type.newValue, not through the context type loader used by the other methods.
         */
        public static com.bradetec.sonicxq.CacheContextType newValue(java.lang.Object obj) {
          return (com.bradetec.sonicxq.CacheContextType) type.newValue( obj ); }
        
        /**
         * Creates a new instance of this type; the null options mean loader defaults apply.
         */
        public static com.bradetec.sonicxq.CacheContextType newInstance() {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.CacheContextType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Each one-argument parse equals the two-argument form with null options; the content is
          // read against this schema type and the result is cast to CacheContextType.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.CacheContextType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads from a file; bad XML raises XmlException and read failures raise IOException.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads and parses the document found at a URL.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, leaving character decoding to the parser.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a Reader, whose characters are already decoded.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader; only XmlException is declared for this source.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the value from an existing DOM node rather than from text.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bradetec.sonicxq.CacheContextType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.CacheContextType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Overload for the older XMLBeans XMLInputStream interface, marked deprecated.
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.CacheContextType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.CacheContextType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper over the given stream that checks the events it yields against this
          // schema type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private and empty, so Factory serves only as a holder of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

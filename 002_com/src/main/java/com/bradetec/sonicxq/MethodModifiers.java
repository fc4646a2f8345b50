package com.bradetec.sonicxq;

/**
 * An XML methodModifiers type.
 *
 * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString
 * to the values "static" and "instance".
 */
public interface MethodModifiers extends org.apache.xmlbeans.XmlString
{
    /**
     * This handle ties the string restriction to its schema definition. newValue and parse use it
     * to check that values are allowed. If the handle is missing from this class loader, the
     * interface fails to load.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MethodModifiers.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("methodmodifierscde4type");
    
    /**
     * Returns the shared constant for the current text, which can be compared with ==.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Sets the value from an enum constant. This avoids passing the text by hand and mistyping one
     * of the allowed strings.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * These constants are the same objects that are held in Enum.table, so == comparison with them
     * works.
     */
    static final Enum STATIC = Enum.forString("static");
    static final Enum INSTANCE = Enum.forString("instance");
    
    /**
     * Copied up to this interface so that callers can switch on intValue() without naming the
     * nested class.
     */
    static final int INT_STATIC = Enum.INT_STATIC;
    static final int INT_INSTANCE = Enum.INT_INSTANCE;
    
    /**
     * Enumeration value class for com.bradetec.sonicxq.MethodModifiers.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_STATIC
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constant declarations
     * within this class for all the valid values.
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
         * The constructor is private so that the entries in table stay the only instances, which
         * keeps == comparison valid.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * These codes must stay unique and match the entries in table. forInt(1) returns STATIC
         * and forInt(2) returns INSTANCE. Any other int, such as 0, returns null.
         */
        static final int INT_STATIC = 1;
        static final int INT_INSTANCE = 2;
        
        /**
         * This table is the single source for the string and int lookups. Adding a value means
         * adding an entry here and a matching INT_ constant.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("static", INT_STATIC),
                new Enum("instance", INT_INSTANCE),
            }
        );
        /**
         * Its value must stay fixed so that enum instances serialized earlier can still be read
         * back.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization creates a new object, so this returns the shared table instance instead.
         * Without it, the == checks would fail for deserialized values.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a value from a plain object, such as the string "static". The schema type decides
         * whether the value is valid.
         */
        public static com.bradetec.sonicxq.MethodModifiers newValue(java.lang.Object obj) {
          return (com.bradetec.sonicxq.MethodModifiers) type.newValue( obj ); }
        
        /**
         * Creates an instance that has no value set yet.
         */
        public static com.bradetec.sonicxq.MethodModifiers newInstance() {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MethodModifiers parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text holding one of the allowed strings.
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MethodModifiers parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file. Read failures raise IOException and bad content raises XmlException.
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream value to parse */
        public static com.bradetec.sonicxq.MethodModifiers parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The caller must close the stream, because this method leaves it open.
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader value to parse */
        public static com.bradetec.sonicxq.MethodModifiers parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads the value starting at the StAX reader's current position.
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bradetec.sonicxq.MethodModifiers parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MethodModifiers parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Only for callers that still use the older XMLInputStream API.
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MethodModifiers parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.MethodModifiers) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its contents are validated against this restricted type while
          // being read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor is here because this class holds only static factories.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Models a document whose root element is a connectionType, and the nested types describe that
 * element's content: an optional jca-deployment-info child, an optional valid-params child of
 * InitParamsType, and a name attribute. JcaDeploymentInfo in turn holds a RAR file URI, a
 * deployment-descriptor location and an optional jca-spec-version attribute that is restricted to
 * two string values, exposed as the singleton constants of JcaSpecVersion.Enum. A caller moves
 * from the document to its ConnectionType, then down to JcaDeploymentInfo and its spec version.
 * Each of the four levels has its own Factory, but only the document-level Factory parses XML; the
 * inner ones only create values. Every Factory goes through the context type loader, or through
 * the schema type itself, using that level's type constant.
 */
package com.bradetec.sonicxq;

public interface ConnectionTypeDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Every type constant in this file reads the same named type system through its own
     * interface's class loader and differs only in the handle it resolves; this one resolves the
     * document type that the outer Factory creates and parses.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionTypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectiontypeb2e3doctype");
    
    /**
     * On a document just made by Factory.newInstance, there is no root element yet.
     * addNewConnectionType creates it and returns it, so call it before setting any child or
     * attribute.
     */
    ConnectionType getConnectionType();
    
    /**
     * Replaces the root element's content with the given ConnectionType, for example one built
     * with ConnectionType.Factory.
     */
    void setConnectionType(ConnectionType connectionType);
    
    ConnectionType addNewConnectionType();
    
    /**
     * An XML connectionType.
     *
     * This is a complex type.
     */
    public interface ConnectionType extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Type constant for the root element's content type, used by ConnectionType.Factory. Each
         * of the two child elements, jca-deployment-info and valid-params, comes with get, isSet,
         * set, addNew and unset. isSet tells whether the optional child is present before it is
         * read, addNew creates the child in place and returns it, and unset removes it. The name
         * attribute has only get and set, each also in an x-prefixed form, and no isSet or unset,
         * so this interface offers no way to remove it. The x-prefixed forms read and write the
         * value as an XmlString rather than a java.lang.String.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectiontype638felemtype");
        
        /**
         * Gets the JCA deployment information of this connection.
         */
        JcaDeploymentInfo getJcaDeploymentInfo();
        
        /**
         * True if has "jca-deployment-info" element
         */
        boolean isSetJcaDeploymentInfo();
        
        /**
         * Sets the "jca-deployment-info" element
         */
        void setJcaDeploymentInfo(JcaDeploymentInfo jcaDeploymentInfo);
        
        /**
         * Appends and returns a new empty "jca-deployment-info" element
         */
        JcaDeploymentInfo addNewJcaDeploymentInfo();
        
        /**
         * Unsets the "jca-deployment-info" element
         */
        void unsetJcaDeploymentInfo();
        
        /**
         * Gets the "valid-params" element
         */
        InitParamsType getValidParams();
        
        /**
         * True if has "valid-params" element
         */
        boolean isSetValidParams();
        
        /**
         * Sets the "valid-params" element
         */
        void setValidParams(InitParamsType validParams);
        
        /**
         * Appends and returns a new empty "valid-params" element
         */
        InitParamsType addNewValidParams();
        
        /**
         * Unsets the "valid-params" element
         */
        void unsetValidParams();
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * An XML jca-deployment-info.
         *
         * This is a complex type.
         */
        public interface JcaDeploymentInfo extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Type constant for the jca-deployment-info content, used by
             * JcaDeploymentInfo.Factory. The x-form of the RAR file URI is an XmlAnyURI, while the
             * descriptor location is a plain XmlString. Neither element has isSet or unset here,
             * but jca-spec-version does, so the spec version is the only member that can be tested
             * for presence or removed through this interface. getJcaSpecVersion returns one of the
             * JcaSpecVersion.Enum singletons, and xgetJcaSpecVersion returns the attribute as a
             * JcaSpecVersion XML value.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JcaDeploymentInfo.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("jcadeploymentinfof9b6elemtype");
            
            /**
             * Gets the RAR file URI of this connection.
             */
            java.lang.String getRarFileURI();
            
            /**
             * Gets (as xml) the "rar-file-URI" element
             */
            org.apache.xmlbeans.XmlAnyURI xgetRarFileURI();
            
            /**
             * Sets the "rar-file-URI" element
             */
            void setRarFileURI(java.lang.String rarFileURI);
            
            /**
             * Sets (as xml) the "rar-file-URI" element
             */
            void xsetRarFileURI(org.apache.xmlbeans.XmlAnyURI rarFileURI);
            
            /**
             * Gets the deployment descriptor location.
             */
            java.lang.String getDeploymentDescriptorLocation();
            
            /**
             * Gets (as xml) the "deployment-descriptor-location" element
             */
            org.apache.xmlbeans.XmlString xgetDeploymentDescriptorLocation();
            
            /**
             * Sets the "deployment-descriptor-location" element
             */
            void setDeploymentDescriptorLocation(java.lang.String deploymentDescriptorLocation);
            
            /**
             * Sets (as xml) the "deployment-descriptor-location" element
             */
            void xsetDeploymentDescriptorLocation(org.apache.xmlbeans.XmlString deploymentDescriptorLocation);
            
            /**
             * Gets the JCA spec version.
             */
            com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion.Enum getJcaSpecVersion();
            
            /**
             * Gets (as xml) the "jca-spec-version" attribute
             */
            com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion xgetJcaSpecVersion();
            
            /**
             * True if has "jca-spec-version" attribute
             */
            boolean isSetJcaSpecVersion();
            
            /**
             * Sets the "jca-spec-version" attribute
             */
            void setJcaSpecVersion(com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion.Enum jcaSpecVersion);
            
            /**
             * Sets (as xml) the "jca-spec-version" attribute
             */
            void xsetJcaSpecVersion(com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion jcaSpecVersion);
            
            /**
             * Unsets the "jca-spec-version" attribute
             */
            void unsetJcaSpecVersion();
            
            /**
             * An XML jca-spec-version.
             *
             * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
             */
            public interface JcaSpecVersion extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Type constant for the attribute's restricted string type. The Factory nested
                 * below refers to it by the bare name type, and that name resolves to this field,
                 * not to the type field inherited from XmlString, because this declaration hides
                 * the inherited one.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JcaSpecVersion.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("jcaspecversion504battrtype");
                
                /**
                 * enumValue and set pass the value as the library's base enum class. The two
                 * constants below are instances of the nested Enum, which extends that class, so
                 * they can be given to set directly.
                 */
                org.apache.xmlbeans.StringEnumAbstractBase enumValue();
                void set(org.apache.xmlbeans.StringEnumAbstractBase e);
                
                /**
                 * Each constant is found by looking up its exact string in Enum's table, which
                 * makes Enum initialize and build the table first. The string must match a table
                 * entry character for character, case and space included; otherwise forString
                 * finds nothing and the constant would not refer to an entry. For example, "JCA
                 * 1.0" finds the entry whose int is 1.
                 */
                static final Enum JCA_1_0 = Enum.forString("JCA 1.0");
                static final Enum JCA_INTERIM = Enum.forString("JCA Interim");
                
                /**
                 * Taken from the compile-time constants in Enum, so a switch on intValue() can use
                 * these shorter names: INT_JCA_1_0 is 1 and INT_JCA_INTERIM is 2.
                 */
                static final int INT_JCA_1_0 = Enum.INT_JCA_1_0;
                static final int INT_JCA_INTERIM = Enum.INT_JCA_INTERIM;
                
                /**
                 * Enumeration value class for com.bradetec.sonicxq.ConnectionTypeDocument$ConnectionType$JcaDeploymentInfo$JcaSpecVersion.
                 * These enum values can be used as follows:
                 * <pre>
                 * enum.toString(); // returns the string value of the enum
                 * enum.intValue(); // returns an int value, useful for switches
                 * // e.g., case Enum.INT_JCA_1_0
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
                     * Private, so within this class the only Enum objects are the two built into
                     * table below; forString, forInt and the constants above all hand out those
                     * same objects.
                     */
                    private Enum(java.lang.String s, int i)
                        { super(s, i); }
                    
                    /**
                     * The codes follow the order of the table entries. forInt(1) gives the JCA 1.0
                     * entry and forInt(2) the JCA Interim entry, while any other int, such as 0 or
                     * 3, matches no entry.
                     */
                    static final int INT_JCA_1_0 = 1;
                    static final int INT_JCA_INTERIM = 2;
                    
                    /**
                     * The single registry behind forString, forInt and the JCA_ constants. Each
                     * entry pairs a string with its int code, and each string and each code
                     * appears exactly once.
                     */
                    public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                        new org.apache.xmlbeans.StringEnumAbstractBase.Table
                    (
                        new Enum[]
                        {
                            new Enum("JCA 1.0", INT_JCA_1_0),
                            new Enum("JCA Interim", INT_JCA_INTERIM),
                        }
                    );
                    /**
                     * Fixes the serialized form of Enum at version 1, which readResolve below
                     * depends on.
                     */
                    private static final long serialVersionUID = 1L;
                    /**
                     * After deserialization the object read back is swapped for the table's entry
                     * with the same int, so the result is the very JCA_1_0 or JCA_INTERIM
                     * singleton and == comparisons still hold. Without this, reading one back
                     * would produce a second object with the same contents.
                     */
                    private java.lang.Object readResolve() { return forInt(intValue()); } 
                }
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                static final class Factory
                {
                    /**
                     * Builds a JcaSpecVersion holding obj through the schema type's own newValue,
                     * rather than through the context type loader that newInstance uses.
                     */
                    public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion newValue(java.lang.Object obj) {
                      return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion) type.newValue( obj ); }
                    
                    /**
                     * Creates an empty value of this attribute type, to be filled afterwards with
                     * set.
                     */
                    public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion newInstance() {
                      return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates a JcaDeploymentInfo that is not attached to any connection. To place one
                 * under a connection, pass it to ConnectionType.setJcaDeploymentInfo, or call
                 * addNewJcaDeploymentInfo to create one there directly.
                 */
                public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo newInstance() {
                  return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.type, null ); }
                
                public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * A ConnectionType made here sits outside any document. setConnectionType attaches it
             * under a document's root, and addNewConnectionType creates one there directly.
             */
            public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType newInstance() {
              return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.type, null ); }
            
            public static com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionTypeDocument.ConnectionType.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * The only Factory in this file with parse overloads, so XML from text, files, URLs,
         * streams, readers, StAX or DOM is always read at the document level and reached downward
         * through getConnectionType. Null options keep the loader's defaults.
         */
        public static com.bradetec.sonicxq.ConnectionTypeDocument newInstance() {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Throws XmlException when the string cannot be parsed as this document type; the result
          // is cast to ConnectionTypeDocument.
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading a file can also fail with IOException, in addition to XmlException.
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        /**
         * A URL source is opened and read by the loader, so it can fail with IOException as well
         * as XmlException.
         */
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        /**
         * These StAX and DOM overloads declare only XmlException, unlike the file, URL and stream
         * overloads.
         */
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's XMLInputStream type, which can raise its own XMLStreamException
          // besides XmlException.
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ConnectionTypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no document; it returns a stream that wraps xis and checks the events read from
          // it against the document type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionTypeDocument.type, null ); }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionTypeDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

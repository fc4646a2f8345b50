/*
 * Declares the XmlBeans binding for a complex schema type that declares no accessors of its own
 * here, so its content is reached through the generic XmlObject methods it inherits, such as
 * cursors and selectPath. The type field resolves the SchemaType once through this interface's
 * class loader. Every Factory method hands that type to the context type loader, either to create
 * an empty instance or to parse XML from a String, File, URL, stream, reader, StAX reader or DOM
 * node, and casts the result. Overloads without XmlOptions pass null.
 */
package com.bradetec.sonicxq;

/**
 * An XML typesType(@).
 *
 * This is a complex type.
 */
public interface TypesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Loaded once at interface initialization from the same type system used by the sibling
     * binding interfaces, but with a different handle, so each interface resolves to its own
     * SchemaType.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TypesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("typestype9ddctype");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * As a complex type it has no newValue factory, so an instance starts empty and is filled
         * through XmlObject methods or obtained by parsing.
         */
        public static com.bradetec.sonicxq.TypesType newInstance() {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /**
         * The options are passed through unchanged; the no-argument form above passes null
         * instead.
         */
        public static com.bradetec.sonicxq.TypesType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /**
         * Parses XML text and binds it to this complex type. Malformed XML raises XmlException,
         * and the cast assumes the loader's result implements this interface.
         */
        public static com.bradetec.sonicxq.TypesType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * File input can also fail with IOException when reading, which is kept separate from XML
         * errors.
         */
        public static com.bradetec.sonicxq.TypesType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /**
         * The URL is opened and read by the loader, so connection or access errors appear as
         * IOException.
         */
        public static com.bradetec.sonicxq.TypesType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Byte input leaves encoding detection to the loader.
         */
        public static com.bradetec.sonicxq.TypesType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * Character input arrives already decoded, so the loader does not pick the encoding.
         */
        public static com.bradetec.sonicxq.TypesType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Parses from a StAX reader supplied by the caller; only XmlException is declared.
         */
        public static com.bradetec.sonicxq.TypesType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * Binds an existing DOM node as this type without reparsing any text.
         */
        public static com.bradetec.sonicxq.TypesType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.bradetec.sonicxq.TypesType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.TypesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Relies on the older XmlBeans stream interface, so that package's XMLStreamException is
          // declared as well.
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.TypesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.TypesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its events are validated against this complex type as they
          // are consumed.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the overload above, except that the given options are applied during
          // validation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}

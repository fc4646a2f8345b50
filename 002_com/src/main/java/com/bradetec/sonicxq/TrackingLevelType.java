/*
 * Declares the XmlBeans binding for an XML Schema integer simple type, so a value can be handled
 * as a Java int while remaining an XmlInteger. The static type field finds the compiled schema
 * type once, and the Factory methods pass that SchemaType to XmlBeans (newValue asks the type
 * itself, the rest go through the context type loader) and cast the result to this interface.
 * Overloads without XmlOptions pass null, so the loader's defaults apply. Callers get instances
 * only through Factory, then read and write the number with getIntValue and setIntValue.
 */
package com.bradetec.sonicxq;

/**
 * An XML trackingLevelType(@).
 */
public interface TrackingLevelType extends org.apache.xmlbeans.XmlInteger
{
    /**
     * Resolved once, when the interface is first initialized: the type system is looked up through
     * this interface's own class loader, and the handle string selects this type within it. Every
     * Factory method below depends on this field, so it relies on the compiled schema resources
     * being reachable from that loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TrackingLevelType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("trackingleveltype2b70type");

    /**
     * Gets the int value of the TrackingLevelType as an int
     */
    public int getIntValue();

    /**
     * Sets the TrackingLevelType as an int
     */
    public void setIntValue(int i);

    /**
     * @return the int value of this XmlObject.
     * @deprecated use getIntValue
     */
    @Deprecated
    public int intValue();

    /**
     * @param i the int value of this XmlObject.
     * @deprecated use setIntValue
     */
    @Deprecated
    public void set(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Unlike the other factory methods, this one skips the context loader and asks the
         * SchemaType itself to create a value of this type from v, which suits a plain Java value
         * rather than XML text or a node.
         */
        public static com.bradetec.sonicxq.TrackingLevelType newValue(java.lang.Object v) { return (com.bradetec.sonicxq.TrackingLevelType) type.newValue( v ); }

        /**
         * Creates an empty instance with default options. It uses the context type loader rather
         * than the class loader behind the type field, so the two may differ when custom class
         * loaders are in play.
         */
        public static com.bradetec.sonicxq.TrackingLevelType newInstance() {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /**
         * Same as the no-argument form, except that the given options reach the loader instead of
         * null.
         */
        public static com.bradetec.sonicxq.TrackingLevelType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /**
         * Parses XML text as this type. Malformed input raises XmlException, and the cast assumes
         * the loader's result implements this interface.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * The File form also declares IOException, so read failures are reported separately from
         * XML errors.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /**
         * Reads the document at the URL; failures to open or read it surface as IOException rather
         * than XmlException.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Hands raw bytes to the loader, so the loader determines the character encoding, unlike
         * the Reader form below, which already receives characters.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * The Reader supplies characters that are already decoded, so any encoding declared in the
         * XML does not change how the text is read.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Reads from a StAX reader supplied by the caller. Only XmlException is declared because
         * this signature does no stream I/O of its own.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * Binds a DOM node as this type; problems are reported as XmlException.
         */
        public static com.bradetec.sonicxq.TrackingLevelType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.bradetec.sonicxq.TrackingLevelType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.TrackingLevelType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XmlBeans stream type, which is why the separate XMLStreamException from
          // that package is also declared.
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.TrackingLevelType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.TrackingLevelType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream in which events are checked against this type as they are
          // read, instead of building an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}

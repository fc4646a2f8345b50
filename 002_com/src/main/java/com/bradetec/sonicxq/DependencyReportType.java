/*
 * Defines the XmlBeans binding for a report type made of a source string, a date string and one
 * DependencyListType child that holds the report's dependency lists. Each string field comes in
 * two forms: get and set work with plain Java strings, while xget and xset work with the XmlString
 * node that holds the value in the XML store. The dependencies child is read through
 * getDependencies, replaced through setDependencies, or created with addNewDependencies, and its
 * contents are then edited through DependencyListType's own list accessors. The static type field
 * and the Factory methods follow the same pattern as DependencyListType: each factory call hands
 * this type to XmlBeans' context type loader.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extends XmlObject, so a report can be validated, navigated with cursors and saved through the
 * generic XmlBeans API, alongside the typed accessors below. Because getDate returns a String and
 * xgetDate an XmlString, this interface enforces no date or time format and accepts any text for
 * that field.
 */
public interface DependencyReportType extends XmlObject
{
    /**
     * Uses the same type system name as DependencyListType and DevEndpointMapsType but a different
     * handle, so all three types resolve from one compiled schema. The field is set once, during
     * interface initialization, through this interface's class loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DependencyReportType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("dependencyreporttypee734type");

    /**
     *  the SonicXQ instance from which this report was generated
     */
    java.lang.String getSource();
    
    /**
     *  the SonicXQ instance from which this report was generated
     */
    org.apache.xmlbeans.XmlString xgetSource();
    
    /**
     *  the SonicXQ instance from which this report was generated
     */
    void setSource(java.lang.String source);
    
    /**
     *  the SonicXQ instance from which this report was generated
     */
    void xsetSource(org.apache.xmlbeans.XmlString source);
    
    /**
     *  the date and time for when this report was created
     */
    java.lang.String getDate();
    
    /**
     *  the date and time for when this report was created
     */
    org.apache.xmlbeans.XmlString xgetDate();
    
    /**
     *  the date and time for when this report was created
     */
    void setDate(java.lang.String date);
    
    /**
     *  the date and time for when this report was created
     */
    void xsetDate(org.apache.xmlbeans.XmlString date);
    
    /**
     *  list of dependencies
     */
    DependencyListType getDependencies();
    
    /**
     *  list of dependencies
     */
    void setDependencies(DependencyListType dependencies);
    
    /**
     *  list of dependencies
     */
    DependencyListType addNewDependencies();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty report: source, date and dependencies stay absent until they are set,
         * or, in the case of dependencies, created with addNewDependencies.
         */
        public static com.bradetec.sonicxq.DependencyReportType newInstance() {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        /**
         * Like the no-argument form, but the caller's XmlOptions reach the loader in place of
         * null.
         */
        public static com.bradetec.sonicxq.DependencyReportType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DependencyReportType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as a complete XML text and binds the result to the report type.
          // Malformed input raises XmlException.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DependencyReportType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options apply while parsing, for instance to gather validation or parse errors through
          // a listener instead of stopping at the first one.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        /** @param file load a file as an XML document and return the first element as an XmlObject */
        public static com.bradetec.sonicxq.DependencyReportType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File input can fail in two ways: IOException when the file cannot be read, and
          // XmlException when its content is not well-formed XML.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read inside this call, so it can block on I/O and raise
          // IOException when the resource is unreachable.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Bytes from the stream are decoded by the parser according to the XML content itself,
          // so the caller does not choose a character set here.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters from the Reader are already decoded, so the encoding named in any XML
          // declaration is not used to read them.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from the StAX reader starting where it currently stands, leaving the
          // reader advanced past what was parsed.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an existing DOM tree rather than text, which avoids tokenizing markup again.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.DependencyReportType.type, null);
        }
        
        public static com.bradetec.sonicxq.DependencyReportType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.DependencyReportType.type, options);
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static com.bradetec.sonicxq.DependencyReportType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the deprecated XmlBeans XMLInputStream event type; the XMLStreamReader overloads
          // accept the standard StAX equivalent.
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static com.bradetec.sonicxq.DependencyReportType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.DependencyReportType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper around the given stream that checks events against the report type
          // as the caller reads them; no report object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DependencyReportType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DependencyReportType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}

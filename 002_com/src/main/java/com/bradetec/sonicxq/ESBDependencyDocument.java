/*
 * Wraps a document whose root is a single ESBDependency element holding a DependencyReportType, so
 * code can create, load and work with that report through the XMLBeans runtime. The Factory sends
 * every input, whether string, file, URL, stream, reader, StAX reader or DOM node, together with
 * the static type, to the current thread's context type loader. It then casts the result to this
 * interface. Callers reach the report with getESBDependency, replace it with setESBDependency, or
 * create an empty report under the root with addNewESBDependency.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document with one "ESBDependency" element.
 *
 * This is a complex type.
 */
public interface ESBDependencyDocument extends XmlObject 
{
    /**
     * Fixed on first initialization of the interface by looking up the handle in the type system
     * that this interface's class loader can see; all Factory methods pass this same value, which
     * ties each parsed or created document to one schema description.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(ESBDependencyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("esbdependencye2d8doctype");
    
    /**
     * Gets the "ESBDependency" element
     */
    com.bradetec.sonicxq.DependencyReportType getESBDependency();
    
    /**
     * Sets the "ESBDependency" element
     */
    void setESBDependency(com.bradetec.sonicxq.DependencyReportType esbDependency);
    
    /**
     * Appends and returns a new empty "ESBDependency" element
     */
    com.bradetec.sonicxq.DependencyReportType addNewESBDependency();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Yields an empty document with no ESBDependency root yet; addNewESBDependency supplies
         * the root and an empty report to fill in.
         */
        public static com.bradetec.sonicxq.ESBDependencyDocument newInstance() {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument newInstance(XmlOptions options) {
          // Gives the loader the caller's options for the new document, while the no-argument form
          // passes null and gets defaults.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string's markup against the document type, so the root element has to be
          // ESBDependency; malformed input or another root causes XmlException.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        /**
         * Two-argument overloads forward options such as line-number tracking or an error
         * listener, and the one-argument forms pass null so the parser uses its defaults.
         */
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.io.File file) throws XmlException, IOException {
          // Parses the named file; failure to read it shows up as IOException, whereas invalid
          // content shows up as XmlException.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.net.URL u) throws XmlException, IOException {
          // Downloads the document from the URL, so network or protocol errors are reported as
          // IOException.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Byte input allows the parser to detect the encoding from the bytes and the XML
          // declaration.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.io.Reader r) throws XmlException, IOException {
          // A Reader supplies characters that are already decoded, so the declared encoding does
          // not change how they are read.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from an already open StAX reader, with only XmlException declared.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Turns an existing DOM node into this document type instead of parsing text.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XMLBeans stream API and can additionally fail with that API's
          // XMLStreamException.
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.ESBDependencyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ESBDependencyDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks each event against the document type while the caller
          // reads it, without constructing a document object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBDependencyDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The options form lets the caller shape that validation, for example with an error
          // listener that collects the problems found.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBDependencyDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Wraps a document whose root is a single ESBArtifactImpact element holding an
 * ArtifactImpactListType, giving code a typed way to create and load that root through the
 * XMLBeans runtime. Each Factory method sends its input and the static type to the current
 * thread's context type loader, then casts what comes back to this interface. That holds for
 * string, file, URL, stream, reader, StAX and DOM inputs alike. Callers then read the impact list
 * with getESBArtifactImpact, swap it with setESBArtifactImpact, or create an empty one under the
 * root with addNewESBArtifactImpact before filling it.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document with one "ESBArtifactImpact" element.
 *
 * This is a complex type.
 */
public interface ESBArtifactImpactDocument extends XmlObject 
{
    /**
     * Resolved once, on first initialization of the interface, from the type system reachable
     * through the class loader that loaded this interface; the handle string selects the document
     * type, and every Factory method below reads this field.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(ESBArtifactImpactDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("esbartifactimpact5fc5doctype");
    
    /**
     * Gets the "ESBArtifactImpact" element
     */
    com.bradetec.sonicxq.ArtifactImpactListType getESBArtifactImpact();
    
    /**
     * Sets the "ESBArtifactImpact" element
     */
    void setESBArtifactImpact(com.bradetec.sonicxq.ArtifactImpactListType esbArtifactImpact);
    
    /**
     * Appends and returns a new empty "ESBArtifactImpact" element
     */
    com.bradetec.sonicxq.ArtifactImpactListType addNewESBArtifactImpact();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a document with no ESBArtifactImpact root; callers build one with
         * addNewESBArtifactImpact before they have an impact list to populate.
         */
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument newInstance() {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument newInstance(XmlOptions options) {
          // Hands the caller's options to the loader for the new empty document, in contrast to
          // the no-argument form, which passes null and so uses defaults.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the markup in the string against the document type, so its root must be
          // ESBArtifactImpact; syntax errors or a different root element are reported as
          // XmlException.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        /**
         * Each two-argument overload forwards the caller's options unchanged, while its
         * one-argument partner passes null; options such as line-number tracking change how the
         * parser builds the document.
         */
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.io.File file) throws XmlException, IOException {
          // Loads the named file; I/O problems such as a missing file come back as IOException,
          // separate from XmlException for bad content.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.net.URL u) throws XmlException, IOException {
          // Retrieves the document from the URL, so connection or protocol failures also surface
          // as IOException.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Byte input leaves the parser to determine the encoding from the bytes and the XML
          // declaration.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.io.Reader r) throws XmlException, IOException {
          // Reader input is already decoded characters, so the declaration's encoding does not
          // alter how the text is read.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from the events of an open StAX reader; only XmlException is
          // declared here.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the document from a DOM node rather than from text, with XmlException as the
          // only declared failure.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Works with the older XMLBeans stream API and can also throw that API's
          // XMLStreamException.
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.ESBArtifactImpactDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ESBArtifactImpactDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces a stream that validates events against the document type while they are read,
          // instead of building a document object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options here govern the validating stream, for example by naming an error listener for
          // the problems it finds.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBArtifactImpactDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

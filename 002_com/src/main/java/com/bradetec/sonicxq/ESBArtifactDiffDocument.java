/*
 * Wraps a document whose root is a single ESBArtifactDiff element holding an ArtifactDiffList, so
 * code can create, load and work with that root through the XMLBeans runtime. The Factory turns
 * strings, files, URLs, byte streams, readers, StAX readers and DOM nodes into instances. It does
 * so by passing each input, together with the static type, to the current thread's context type
 * loader and casting the result to this interface. With an instance in hand, callers reach the
 * diff list through getESBArtifactDiff, replace it with setESBArtifactDiff, or start a fresh one
 * with addNewESBArtifactDiff.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document with one "ESBArtifactDiff" element.
 *
 * This is a complex type.
 */
public interface ESBArtifactDiffDocument extends XmlObject 
{
    /**
     * Looked up by its handle inside the type system that this interface's own class loader can
     * see, and fixed from the interface's first initialization onward; every Factory method passes
     * this one value to the loader, so all instances are tied to the same schema description.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(ESBArtifactDiffDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("esbartifactdifff1c4doctype");
    
    /**
     * Gets the "ESBArtifactDiff" element
     */
    com.bradetec.sonicxq.ArtifactDiffList getESBArtifactDiff();
    
    /**
     * Sets the "ESBArtifactDiff" element
     */
    void setESBArtifactDiff(com.bradetec.sonicxq.ArtifactDiffList esbArtifactDiff);
    
    /**
     * Appends and returns a new empty "ESBArtifactDiff" element
     */
    com.bradetec.sonicxq.ArtifactDiffList addNewESBArtifactDiff();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document that has no root element yet; addNewESBArtifactDiff is the
         * step that gives it its ESBArtifactDiff root before a diff list can be filled in.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument newInstance() {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        /**
         * Passes the caller's options to the loader while creating the empty document, whereas the
         * no-argument form passes null and so gets the defaults.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string against the document type, so the root element has to be
          // ESBArtifactDiff; malformed or mismatched markup is reported as XmlException rather
          // than yielding a partial document.
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Forwards load options, such as line-number tracking or an error listener, to the
          // parser together with the document type.
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.io.File file) throws XmlException, IOException {
          // Reads and parses the named file; a missing or unreadable file raises IOException,
          // while bad content raises XmlException.
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /**
         * Fetches the document from the URL, so network or protocol failures reach the caller as
         * IOException.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /**
         * Byte input lets the parser choose the character encoding from the bytes and the XML
         * declaration.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /**
         * Characters from a Reader are already decoded, so the declared encoding has no effect on
         * how they are read.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /**
         * Builds the document from an open StAX reader; unlike the file, URL and stream sources,
         * this one declares no IOException.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /**
         * Builds the document from an existing DOM node instead of from text, declaring only
         * XmlException.
         */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the older XMLBeans stream API and can additionally fail with that API's
          // XMLStreamException.
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.ESBArtifactDiffDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ESBArtifactDiffDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against the document type as the caller reads
          // them, without building a document object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with options that control how validation runs, for example
          // which error listener receives problems.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBArtifactDiffDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

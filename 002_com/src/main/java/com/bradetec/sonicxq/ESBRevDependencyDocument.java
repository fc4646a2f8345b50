/*
 * Models an XML document whose root is a single "ESBRevDependency" element holding a
 * RevDependencyListType, built on Apache XMLBeans. The interface offers get, set and add-new
 * accessors for that root, and the nested Factory builds instances, either empty or parsed from a
 * source. Every Factory method goes through the context type loader and passes the static type
 * field, so the loader knows which schema type to build. Overloads without XmlOptions pass null,
 * and the others forward the caller's options unchanged. The type field is resolved when the
 * interface is first initialized, so it is ready before any Factory call runs.
 */
package com.bradetec.sonicxq;

/**
 * An XML document.
 * This is a document type whose content model is a single element
 * of type defined by the "ESBRevDependency" element. This global element
 * must be unique for this XML schema.
 */
public interface ESBRevDependencyDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization: a schema type system is looked up through this
     * interface's class loader, then a handle is resolved inside it. The compiled schema resources
     * must therefore be visible to that same class loader. Every Factory method passes this value
     * as the target type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ESBRevDependencyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("esbrevdependency20c5doctype");
    
    /**
     * Gets the "ESBRevDependency" element
     */
    com.bradetec.sonicxq.RevDependencyListType getESBRevDependency();
    
    /**
     * Sets the "ESBRevDependency" element
     */
    void setESBRevDependency(com.bradetec.sonicxq.RevDependencyListType esbRevDependency);
    
    /**
     * Appends and returns a new empty "ESBRevDependency" element
     */
    com.bradetec.sonicxq.RevDependencyListType addNewESBRevDependency();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a document with no root element yet, so callers populate it through
         * addNewESBRevDependency or setESBRevDependency before relying on getESBRevDependency.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument newInstance() {
          // The cast matches because the loader is asked for exactly this type.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader in
         * place of null.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The argument is the XML text itself, not a path or URL, and malformed text surfaces as
          // XmlException.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options go straight to the loader, and nothing here inspects or alters them.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file's contents. Read failures come out as IOException and parse failures as
          // XmlException.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Options-taking twin of the file overload.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader fetches the document from the URL, so network or access errors surface as
          // IOException.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Options-taking twin of the URL overload.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Bytes are handed over as they are, and character decoding is left to the loader.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Options-taking twin of the InputStream overload.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Unlike the InputStream form, the Reader supplies characters that are already decoded.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Options-taking twin of the Reader overload.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from a StAX reader. Only XmlException is declared, since this
          // signature has no java.io source.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Options-taking twin of the StAX overload.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @param node the dom tree from which to load an xml document */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM tree rather than from serialized text.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /**
         * Options-taking twin of the DOM overload.
         */
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated overloads for the older XMLBeans stream API, which follow the same
          // loader-and-type pattern as the others.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ESBRevDependencyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options-taking twin of the deprecated stream overload.
          return (com.bradetec.sonicxq.ESBRevDependencyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than a document: the loader wraps the input so that its events
          // are checked against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBRevDependencyDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with the caller's options forwarded.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ESBRevDependencyDocument.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

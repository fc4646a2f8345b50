/*
 * Binds the XML complex type that carries a single string attribute, interceptorServiceRef, which
 * can be read and written either as a plain Java String or as an XmlString. The static type field
 * resolves the schema type once, and every Factory method hands that type to the context type
 * loader, which builds or parses the XML and returns it cast to this interface. Callers get
 * instances only through the Factory, because the interface itself has no implementation here. The
 * parse overloads differ only in the input source and in whether XmlOptions are passed, with null
 * standing for default options.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A reference to an interceptor service.
 *
 * This is a complex type.
 */
public interface InterceptorRefType extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by looking up the handle in the compiled
     * type system reached through this interface's class loader; every Factory method relies on
     * it, so those type system resources must be visible to that loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(InterceptorRefType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("interceptorreftypef5c3type");
    
    /**
     * Gets the "interceptorServiceRef" attribute
     */
    java.lang.String getInterceptorServiceRef();
    
    /**
     * Gets (as xml) the "interceptorServiceRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetInterceptorServiceRef();
    
    /**
     * Sets the "interceptorServiceRef" attribute
     */
    void setInterceptorServiceRef(java.lang.String interceptorServiceRef);
    
    /**
     * Sets (as xml) the "interceptorServiceRef" attribute
     */
    void xsetInterceptorServiceRef(org.apache.xmlbeans.XmlString interceptorServiceRef);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.bradetec.sonicxq.InterceptorRefType newInstance() {
          // Passing null options gives the loader's defaults, so this overload behaves like the
          // one below called with null.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        /**
         * Instances are created by the context type loader, which uses the thread's context class
         * loader, while the type itself was resolved through the interface's own loader; both must
         * see the same compiled schema.
         */
        public static com.bradetec.sonicxq.InterceptorRefType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one document bound to this type; text that is not
          // well-formed XML ends in an XmlException rather than a null result.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options can carry parse settings such as entity or whitespace handling; they apply
          // to this call only.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk, so I/O failures surface as IOException, while malformed
          // content surfaces as XmlException.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL's content, so network or access failures surface as
          // IOException before any XML is parsed.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the stream to its end to build the document; the stream is supplied by the
          // caller, so the caller decides when it is closed.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input skips byte decoding, so any encoding declared in the XML prolog has no
          // effect on how the characters are read.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the reader's current position, so the reader must sit at the
          // start of the content meant for this type.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds the contents of an existing DOM node, letting XML already parsed elsewhere be
          // turned into this type without serializing it to text first.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        public static com.bradetec.sonicxq.InterceptorRefType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.InterceptorRefType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XmlBeans streaming input type, which is marked deprecated; the
          // XMLStreamReader overloads take the same kind of streamed input.
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.InterceptorRefType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.InterceptorRefType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Rather than building a document, this wraps the input so that events are checked
          // against this type as they are read, and mismatches are reported while reading.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InterceptorRefType.type, null );}
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper as above, with the options applied to the validation.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InterceptorRefType.type, options );}
        
        /**
         * The private constructor, together with the class being final, means Factory is never
         * instantiated or extended and serves only as a holder of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Declares the Java view of a schema type whose instances can carry one documentation child
 * element, backed by the XMLBeans runtime. The static type field resolves the schema description
 * once. Every Factory method hands that same description to the current thread's context type
 * loader and casts the returned object to this interface. On an instance obtained that way,
 * callers read, test, replace, append or remove the documentation child. Because the interface
 * offers isSetDocumentation and unsetDocumentation, the child can be absent, so presence should be
 * checked before its content is relied on.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML Type.
 */
public interface Documented extends XmlObject 
{
    /**
     * Resolved when the interface is first initialized: the type system is located through the
     * class loader that loaded this interface, and the handle string picks this type out of it.
     * Every Factory method reads this field, so the first Factory call also triggers the lookup,
     * while the Factory itself works through the thread's context loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(Documented.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("documented8135type");
    
    /**
     * Gets the "documentation" element
     */
    com.bradetec.sonicxq.DocumentationDocument.Documentation getDocumentation();
    
    /**
     * True if has "documentation" element
     */
    boolean isSetDocumentation();
    
    /**
     * Sets the "documentation" element
     */
    void setDocumentation(com.bradetec.sonicxq.DocumentationDocument.Documentation documentation);
    
    /**
     * Appends and returns a new empty "documentation" element
     */
    com.bradetec.sonicxq.DocumentationDocument.Documentation addNewDocumentation();
    
    /**
     * Unsets the "documentation" element
     */
    void unsetDocumentation();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options, since null is passed in place of
         * options; the annotation makes callers that compile against this method receive a
         * deprecation warning.
         */
        @Deprecated
        public static com.bradetec.sonicxq.Documented newInstance() {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.Documented.type, null ); }
        
        @Deprecated
        public static com.bradetec.sonicxq.Documented newInstance(XmlOptions options) {
          // Same as the no-argument form, except that the caller's options are applied when the
          // empty instance is created.
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.Documented.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.Documented parse(java.lang.String xmlAsString) throws XmlException {
          // The argument must hold XML markup, not the plain text of an element; the loader parses
          // it against this type and reports malformed input as XmlException, and the cast fails
          // with ClassCastException if the loader returns an object not of this interface.
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.Documented.type, null ); }
        
        /**
         * Overloads come in pairs for each kind of input: the one-argument form passes null
         * options so the loader falls back to its defaults, and the two-argument form forwards the
         * caller's options unchanged.
         */
        public static com.bradetec.sonicxq.Documented parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.Documented.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.Documented parse(java.io.File file) throws XmlException, IOException {
          // Reads the named file; an unreadable file surfaces as IOException, kept separate from
          // XmlException for content that does not parse.
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.Documented.type, null ); }
        
        public static com.bradetec.sonicxq.Documented parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.Documented.type, options ); }
        
        /**
         * Opens the URL and reads the document from it, so fetch failures also arrive as
         * IOException.
         */
        public static com.bradetec.sonicxq.Documented parse(java.net.URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.Documented.type, null ); }
        
        public static com.bradetec.sonicxq.Documented parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.Documented.type, options ); }
        
        /**
         * Byte input lets the parser work out the character encoding from the bytes and the XML
         * declaration.
         */
        public static com.bradetec.sonicxq.Documented parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.Documented.type, null ); }
        
        public static com.bradetec.sonicxq.Documented parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.Documented.type, options ); }
        
        /**
         * Characters from a Reader are already decoded, so an encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static com.bradetec.sonicxq.Documented parse(java.io.Reader r) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.Documented.type, null ); }
        
        public static com.bradetec.sonicxq.Documented parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.Documented.type, options ); }
        
        /**
         * Builds the instance from the events of an already open StAX reader; only XmlException is
         * declared for this source.
         */
        public static com.bradetec.sonicxq.Documented parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.Documented.type, null ); }
        
        public static com.bradetec.sonicxq.Documented parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.Documented.type, options ); }
        
        /**
         * Converts an existing DOM node into this type instead of reading text.
         */
        public static com.bradetec.sonicxq.Documented parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.Documented.type, null ); }
        
        public static com.bradetec.sonicxq.Documented parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.Documented.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.Documented parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the older XMLBeans stream API and can also fail with that API's own
          // XMLStreamException.
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.Documented.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.Documented parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.Documented) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.Documented.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream rather than an object: events read through it are checked
          // against this type while the caller consumes them, without a full instance being built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.Documented.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The options variant lets the caller shape that validation, for example by supplying an
          // error listener.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.Documented.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

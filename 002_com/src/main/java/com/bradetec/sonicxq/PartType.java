/*
 * Defines a typed XMLBeans view of an element that describes one part through a content id and an
 * optional content type. Callers obtain an instance from Factory, either empty or parsed from a
 * string, file, URL, stream, reader, StAX reader or DOM node. They then read or set the two values
 * as plain strings or as XmlString objects. Every factory call passes the static type field to the
 * context type loader, so that schema type controls how input is read.
 */
package com.bradetec.sonicxq;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface PartType extends XmlObject
{
    /**
     * This is resolved once, on interface initialization. It loads the type system through this
     * interface's class loader and looks up this type's handle. The Factory methods pass it on
     * every call.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PartType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("parttypee648type");
    
    /**
     * The content id has only get and set forms, with no isSet or unset pair, so this type gives
     * no way to mark it absent.
     */
    public String getContentId();
    
    /**
     * The x-prefixed forms work with XmlString objects instead of converted text.
     */
    public XmlString xgetContentId();
    
    public void setContentId(String contentId);
    
    public void xsetContentId(XmlString contentId);
    
    public String getContentType();
    
    public XmlString xgetContentType();
    
    /**
     * The content type is optional. isSetContentType reports whether it is present, and
     * unsetContentType removes it, which is not the same as setting an empty string.
     */
    public boolean isSetContentType();
    
    public void setContentType(String contentType);
    
    public void xsetContentType(XmlString contentType);
    
    public void unsetContentType();
    
    /**
     * Each method gets the loader from XmlBeans.getContextTypeLoader(), which depends on the
     * current thread's context class loader, and passes type so the result can be cast to
     * PartType. The overloads without options pass null, which uses the loader's default settings.
     */
    public static final class Factory
    {
        public static PartType newInstance() {
          return (PartType) XmlBeans.getContextTypeLoader().newInstance( PartType.type, null );
        }
        
        public static PartType newInstance(XmlOptions options) {
          return (PartType) XmlBeans.getContextTypeLoader().newInstance( PartType.type, options );
        }
        
        /**
         * Input that is not well-formed, or cannot be read as this type, ends in XmlException. The
         * File, URL, InputStream and Reader forms can also throw IOException when reading fails.
         */
        public static PartType parse(java.lang.String xmlAsString) throws XmlException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( xmlAsString, PartType.type, null );
        }
        
        public static PartType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( xmlAsString, PartType.type, options );
        }
        
        public static PartType parse(java.io.File file) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( file, PartType.type, null );
        }
        
        public static PartType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( file, PartType.type, options );
        }
        
        public static PartType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( u, PartType.type, null );
        }
        
        public static PartType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( u, PartType.type, options );
        }
        
        public static PartType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( is, PartType.type, null );
        }
        
        public static PartType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( is, PartType.type, options );
        }
        
        public static PartType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( r, PartType.type, null );
        }
        
        public static PartType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( r, PartType.type, options );
        }
        
        public static PartType parse(XMLStreamReader sr) throws XmlException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( sr, PartType.type, null );
        }
        
        public static PartType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( sr, PartType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node instead of parsing text.
         */
        public static PartType parse(org.w3c.dom.Node node) throws XmlException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( node, PartType.type, null );
        }
        
        public static PartType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( node, PartType.type, options );
        }
        
        /** @deprecated */
        public static PartType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the older XMLInputStream interface, so this overload can also throw
          // XMLStreamException.
          return (PartType) XmlBeans.getContextTypeLoader().parse( xis, PartType.type, null );
        }
        
        /** @deprecated */
        public static PartType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (PartType) XmlBeans.getContextTypeLoader().parse( xis, PartType.type, options );
        }
        
        /** @deprecated */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Builds no object. It wraps the given stream so its events are checked against type as
          // they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PartType.type, null );
        }
        
        /** @deprecated */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PartType.type, options );
        }
        
        private Factory() { }
    }
}

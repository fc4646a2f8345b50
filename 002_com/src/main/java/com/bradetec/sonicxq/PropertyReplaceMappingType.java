/*
 * Gives a typed XmlBeans view of a schema type that holds two strings, a property name and an
 * updated value. Each string can be read and written either as a Java String or as an XmlString,
 * and both forms refer to the same value in the XML content. Neither value has isSet or unset
 * methods, unlike the optional fields of ProcessMapType, so both are always handled as present.
 * New or parsed instances come from the nested Factory, which passes the static type handle and
 * any options to the context type loader.
 */
package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Only storage is declared: the two strings live in the XML content, and no method here looks up a
 * property or performs a replacement, so that work falls to whatever code reads these objects.
 */
public interface PropertyReplaceMappingType extends XmlObject
{
    /**
     * Looked up once from the same compiled type system that the other generated interfaces in
     * this package use, through this interface's class loader; every Factory call below depends on
     * it to type the created or parsed content.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PropertyReplaceMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("propertyreplacemappingtype80c4type");
    
    /**
     * Gets the _propertyName of this PropertyReplaceMapping
     *
     * @return returns the <class>String</class> _propertyName
     */
    public java.lang.String getPropertyName();

    /**
     * Gets the _propertyName value as a XmlString
     * @return returns the <class>XmlString</class> _propertyName
     */
    public org.apache.xmlbeans.XmlString xgetPropertyName();
    
    /**
     * sets the _propertyName
     *
     * @param the <class>String</class> _propertyName
     */
    public void setPropertyName(java.lang.String propertyName);
    
    /**
     * sets the _propertyName value as a XmlString
     *
     * @param the <class>XmlString</class> _propertyName
     */
    public void xsetPropertyName(org.apache.xmlbeans.XmlString propertyName);
    
    /**
     * Gets the _updatedValue of this PropertyReplaceMapping
     *
     * @return returns the <class>String</class> _updatedValue
     */
    public java.lang.String getUpdatedValue();

    /**
     * Gets the _updatedValue value as a XmlString
     * @return returns the <class>XmlString</class> _updatedValue
     */
    public org.apache.xmlbeans.XmlString xgetUpdatedValue();
    
    /**
     * sets the _updatedValue
     *
     * @param the <class>String</class> _updatedValue
     */
    public void setUpdatedValue(java.lang.String updatedValue);
    
    /**
     * sets the _updatedValue value as a XmlString
     *
     * @param the <class>XmlString</class> _updatedValue
     */
    public void xsetUpdatedValue(org.apache.xmlbeans.XmlString updatedValue);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an instance with neither string filled in yet, so the caller is expected to call
         * setPropertyName and setUpdatedValue before the object is used.
         */
        public static com.bradetec.sonicxq.PropertyReplaceMappingType newInstance() {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        /**
         * Passing null here has the same effect as the no-argument form, because that form itself
         * passes null options.
         */
        public static com.bradetec.sonicxq.PropertyReplaceMappingType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(java.lang.String xmlAsString) throws XmlException {
          // The text must be a complete XML fragment; malformed markup raises XmlException and no
          // object is returned.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        /**
         * The options reach the loader unchanged, so any parse settings they carry apply to this
         * one call only.
         */
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(File file) throws XmlException, IOException {
          // Reading failures of the file raise IOException, while content that is not well-formed
          // XML raises XmlException.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(File file, XmlOptions options) throws XmlException, IOException {
          // Behaves like the file overload above but lets the caller supply loader options; null
          // options match that overload exactly.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(URL u) throws XmlException, IOException {
          // The document is fetched from the URL first, so connection or read errors show up as
          // IOException.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(InputStream is) throws XmlException, IOException {
          // Raw bytes are decoded by the XML parser, so the encoding is taken from the document
          // rather than from the platform default.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(Reader r) throws XmlException, IOException {
          // Characters from the reader are already decoded, so an encoding declared inside the XML
          // does not change how the text is read.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(XMLStreamReader sr) throws XmlException {
          // Events are pulled from the StAX reader; there is no IOException here because the
          // reader reports its own errors.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(Node node) throws XmlException {
          // The DOM node, a whole document or a single element, is used as the source instead of
          // text, so no character decoding takes place.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Kept for callers of the older XmlBeans XMLInputStream interface, which needs
          // XMLStreamException in addition to XmlException.
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.PropertyReplaceMappingType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bradetec.sonicxq.PropertyReplaceMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapped stream that checks events against this schema type while the caller
          // reads them, rather than building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.PropertyReplaceMappingType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.PropertyReplaceMappingType.type, options );
        }
        
        /**
         * Because Factory is final and its only constructor is private, it can be neither
         * instantiated nor extended, leaving only its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

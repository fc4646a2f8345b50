package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML endpointSchemaType.
 *
 * This is a complex type.
 */
public interface EndpointSchemaType extends XmlObject
{
    /**
     * The same shared type system as the other endpoint interfaces. The attributes name, typeRef
     * and connectionRef have no isSet or unset methods, so the schema requires them. The params
     * element and the wsdlUrl and qualityOfService attributes may be absent, so test isSet before
     * relying on their getters. qualityOfService takes only QosType.Enum values, and
     * xgetQualityOfService gives the XML-typed value instead.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(EndpointSchemaType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("endpointschematype112btype");
    
    /**
     * Gets the "params" element
     */
    ParamsType getParams();
    
    /**
     * True if has "params" element
     */
    boolean isSetParams();
    
    /**
     * Sets the "params" element
     */
    void setParams(ParamsType params);
    
    /**
     * Appends and returns a new empty "params" element
     */
    ParamsType addNewParams();
    
    /**
     * Unsets the "params" element
     */
    void unsetParams();
    
    /**
     * Gets the "wsdlUrl" attribute
     */
    java.lang.String getWsdlUrl();
    
    /**
     * Gets (as xml) the "wsdlUrl" attribute
     */
    org.apache.xmlbeans.XmlString xgetWsdlUrl();
    
    /**
     * True if has "wsdlUrl" attribute
     */
    boolean isSetWsdlUrl();
    
    /**
     * Sets the "wsdlUrl" attribute
     */
    void setWsdlUrl(java.lang.String wsdlUrl);
    
    /**
     * Sets (as xml) the "wsdlUrl" attribute
     */
    void xsetWsdlUrl(org.apache.xmlbeans.XmlString wsdlUrl);
    
    /**
     * Unsets the "wsdlUrl" attribute
     */
    void unsetWsdlUrl();
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "qualityOfService" attribute
     */
    com.bradetec.sonicxq.QosType.Enum getQualityOfService();
    
    /**
     * Gets (as xml) the "qualityOfService" attribute
     */
    com.bradetec.sonicxq.QosType xgetQualityOfService();
    
    /**
     * True if has "qualityOfService" attribute
     */
    boolean isSetQualityOfService();
    
    /**
     * Sets the "qualityOfService" attribute
     */
    void setQualityOfService(com.bradetec.sonicxq.QosType.Enum qualityOfService);
    
    /**
     * Sets (as xml) the "qualityOfService" attribute
     */
    void xsetQualityOfService(com.bradetec.sonicxq.QosType qualityOfService);
    
    /**
     * Unsets the "qualityOfService" attribute
     */
    void unsetQualityOfService();
    
    /**
     * Gets the "typeRef" attribute
     */
    java.lang.String getTypeRef();
    
    /**
     * Gets (as xml) the "typeRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetTypeRef();
    
    /**
     * Sets the "typeRef" attribute
     */
    void setTypeRef(java.lang.String typeRef);
    
    /**
     * Sets (as xml) the "typeRef" attribute
     */
    void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef);
    
    /**
     * Gets the "connectionRef" attribute
     */
    java.lang.String getConnectionRef();
    
    /**
     * Gets (as xml) the "connectionRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetConnectionRef();
    
    /**
     * Sets the "connectionRef" attribute
     */
    void setConnectionRef(java.lang.String connectionRef);
    
    /**
     * Sets (as xml) the "connectionRef" attribute
     */
    void xsetConnectionRef(org.apache.xmlbeans.XmlString connectionRef);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty endpointSchemaType. Required attributes stay unset until setName,
         * setTypeRef and setConnectionRef are called, so validating it straight away reports them
         * as missing.
         */
        public static EndpointSchemaType newInstance() {
          return (EndpointSchemaType) XmlBeans.getContextTypeLoader().newInstance( EndpointSchemaType.type, null );
        }
        
        /**
         * Null options, as in the overload above, mean library defaults. Options given here apply
         * only to this creation.
         */
        public static EndpointSchemaType newInstance(XmlOptions options) {
          return (EndpointSchemaType) XmlBeans.getContextTypeLoader().newInstance( EndpointSchemaType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static EndpointSchemaType parse(java.lang.String xmlAsString) throws XmlException {
            // Malformed XML in xmlAsString fails with XmlException. Every parse here casts to this
            // interface because the loader is asked for this type.
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( xmlAsString, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( xmlAsString, EndpointSchemaType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static EndpointSchemaType parse(File file) throws XmlException, IOException {
            // Reading the file can fail on its own, hence the IOException alongside XmlException.
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( file, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( file, EndpointSchemaType.type, options );
        }
        
        /**
         * The URL is opened and read during the call, so network or access failures surface here
         * as IOException.
         */
        public static EndpointSchemaType parse(java.net.URL u) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( u, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( u, EndpointSchemaType.type, options );
        }
        
        /**
         * The stream is read during this call. Parse failures are XmlException and read failures
         * are IOException.
         */
        public static EndpointSchemaType parse(InputStream is) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( is, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( is, EndpointSchemaType.type, options );
        }
        
        /**
         * A Reader supplies characters that are already decoded, so the character encoding is set
         * by whoever built the reader.
         */
        public static EndpointSchemaType parse(Reader r) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( r, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( r, EndpointSchemaType.type, options );
        }
        
        /**
         * Stream readers and DOM nodes are already in memory or streaming, so only XmlException is
         * declared.
         */
        public static EndpointSchemaType parse(XMLStreamReader sr) throws XmlException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( sr, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( sr, EndpointSchemaType.type, options );
        }
        
        /**
         * The DOM node is taken as the source of this type's content.
         */
        public static EndpointSchemaType parse(Node node) throws XmlException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( node, EndpointSchemaType.type, null );
        }
        
        public static EndpointSchemaType parse(Node node, XmlOptions options) throws XmlException {
            return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( node, EndpointSchemaType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static EndpointSchemaType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Part of the deprecated XmlBeans XMLInputStream API. Prefer the XMLStreamReader
          // overloads.
          return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( xis, EndpointSchemaType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static EndpointSchemaType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (EndpointSchemaType) XmlBeans.getContextTypeLoader().parse( xis, EndpointSchemaType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapping stream that checks events against endpointSchemaType as they pass,
          // instead of building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, EndpointSchemaType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, EndpointSchemaType.type, options );
        }
        
        /**
         * The private constructor leaves Factory with static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

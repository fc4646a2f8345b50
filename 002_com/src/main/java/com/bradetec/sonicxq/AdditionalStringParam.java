/*
 * Maps one XML Schema type with two string elements, paramName and newValue, onto a Java interface
 * backed by the XmlBeans runtime. Each element can be read or written either as a plain String or
 * as an XmlString, the latter giving access to the element as an XmlBeans value object. The nested
 * Factory is the way to get instances: newInstance builds an empty one, and the parse overloads
 * load one from a string, file, URL, byte stream, reader, StAX reader or DOM node. Every Factory
 * method resolves against the schema type held in the type field.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML Schema type.
 */
public interface AdditionalStringParam extends XmlObject
{
    /**
     * Looked up once, when the interface is initialised, by loading the compiled schema type
     * system through this interface's class loader and resolving the type by its handle; every
     * Factory method passes this value to the loader, which ties each created or parsed object to
     * this schema type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AdditionalStringParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("additionalstringparam005etype");
    
    /**
     * Gets the "paramName" element
     */
    java.lang.String getParamName();
    
    /**
     * Gets (as xml) the "paramName" element
     */
    org.apache.xmlbeans.XmlString xgetParamName();
    
    /**
     * Sets the "paramName" element
     */
    void setParamName(java.lang.String paramName);
    
    /**
     * Sets (as xml) the "paramName" element
     */
    void xsetParamName(org.apache.xmlbeans.XmlString paramName);
    
    /**
     * Gets the "newValue" element
     */
    java.lang.String getNewValue();
    
    /**
     * Gets (as xml) the "newValue" element
     */
    org.apache.xmlbeans.XmlString xgetNewValue();
    
    /**
     * Sets the "newValue" element
     */
    void setNewValue(java.lang.String newValue);
    
    /**
     * Sets (as xml) the "newValue" element
     */
    void xsetNewValue(org.apache.xmlbeans.XmlString newValue);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance through the context type loader, which works from the current
         * thread's context class loader; passing null options means the loader's defaults apply.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam newInstance() { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Works like the no-argument form, but the caller's options control how the new document
         * is created.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam newInstance(XmlOptions options) { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Parses the whole string as an XML document of this type; text that cannot be parsed
         * raises XmlException.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Parses a string in the same way, with the caller's options passed to the loader, for
         * example to change how the text is loaded.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Reads the file and parses it; a failure to read the file surfaces as IOException, and
         * content that cannot be parsed as XmlException.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Parses a file in the same way, with the options passed through to the loader as given.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Fetches the content from the URL before parsing it; a failure to read from the URL
         * surfaces as IOException.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Parses from a URL in the same way, with caller options; the overload without options
         * passes null, which means defaults.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Parses the XML read from a byte stream; errors while reading surface as IOException, and
         * content that cannot be parsed as XmlException.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Parses a byte stream in the same way, with the caller's options handed straight to the
         * loader.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Parses from a character Reader, so the input arrives as characters rather than bytes.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Parses from a Reader in the same way, with caller options passed to the loader.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Parses the events supplied by a StAX reader; this overload declares only XmlException,
         * not IOException.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Parses from a StAX reader in the same way, with caller options passed to the loader.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /**
         * Builds an instance from an existing DOM node instead of from text; only XmlException is
         * declared.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /**
         * Builds an instance from a DOM node in the same way, with caller options passed to the
         * loader.
         */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.AdditionalStringParam parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return (com.bradetec.sonicxq.AdditionalStringParam) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.AdditionalStringParam.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.AdditionalStringParam.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

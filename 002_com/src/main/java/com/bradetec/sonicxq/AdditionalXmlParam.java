/*
 * Maps an XML Schema type onto an XmlBeans-backed Java interface; in that type, the paramName
 * element is a string and the newValue element has its own nested type, NewValue. paramName can be
 * read and written as a String or as an XmlString, while newValue is handled as an object: it is
 * set from an existing NewValue, or appended empty with addNewNewValue and then filled in.
 * NewValue declares no accessors of its own, so its content is reached only through the XmlObject
 * methods it inherits. Both Factory classes resolve against the schema types held in their own
 * type fields.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML Schema type.
 */
public interface AdditionalXmlParam extends XmlObject
{
    /**
     * Looked up once, when the interface is initialised, from the compiled type system found
     * through this interface's class loader; the outer Factory passes it to each of its calls, so
     * results are bound to this type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AdditionalXmlParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("additionalxmlparam6d38type");
    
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
    com.bradetec.sonicxq.AdditionalXmlParam.NewValue getNewValue();
    
    /**
     * Sets the "newValue" element
     */
    void setNewValue(com.bradetec.sonicxq.AdditionalXmlParam.NewValue newValue);
    
    /**
     * Appends and returns a new empty "newValue" element
     */
    com.bradetec.sonicxq.AdditionalXmlParam.NewValue addNewNewValue();
    
    /**
     * The type of the "newValue" element.
     */
    public interface NewValue extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Resolved from the same compiled type system as the outer type, but by its own handle;
         * NewValue.Factory passes it to each instance it creates.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(NewValue.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("newvalue170belemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty NewValue through the context type loader, which works from the
             * current thread's context class loader; null options means defaults.
             */
            public static com.bradetec.sonicxq.AdditionalXmlParam.NewValue newInstance() { return (com.bradetec.sonicxq.AdditionalXmlParam.NewValue) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdditionalXmlParam.NewValue.type, null ); }
            
            /**
             * Works like the no-argument form, but with caller options; this inner factory offers
             * no parse methods, so one way to read a NewValue from XML is to parse with the outer
             * Factory and then call getNewValue.
             */
            public static com.bradetec.sonicxq.AdditionalXmlParam.NewValue newInstance(XmlOptions options) { return (com.bradetec.sonicxq.AdditionalXmlParam.NewValue) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdditionalXmlParam.NewValue.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty AdditionalXmlParam through the context type loader, with null options
         * so the loader's defaults apply.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam newInstance() { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Creates an empty instance in the same way, with caller options passed straight to the
         * loader.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam newInstance(XmlOptions options) { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Parses the whole string as an XML document of this type; text that cannot be parsed
         * raises XmlException.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Parses a string in the same way, with caller options handed to the loader as given.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Reads the file, then parses it; a failure to read the file surfaces as IOException, and
         * content that cannot be parsed as XmlException.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Parses a file in the same way, with caller options passed through to the loader.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Fetches the content from the URL before parsing it; a failure to read from the URL
         * surfaces as IOException.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Parses from a URL in the same way, with caller options; the overload without options
         * passes null, which means defaults.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Parses the XML read from a byte stream; errors while reading surface as IOException, and
         * content that cannot be parsed as XmlException.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Parses a byte stream in the same way, with caller options handed straight to the loader.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Parses from a character Reader, so the input arrives already as characters rather than
         * bytes.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Parses from a Reader in the same way, with caller options passed to the loader.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Parses the events supplied by a StAX reader; this overload declares only XmlException,
         * not IOException.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Parses from a StAX reader in the same way, with caller options passed to the loader.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /**
         * Builds an instance from an existing DOM node instead of from text; the newValue content
         * then comes from that node's subtree.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /**
         * Builds an instance from a DOM node in the same way, with caller options passed to the
         * loader.
         */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.bradetec.sonicxq.AdditionalXmlParam parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return (com.bradetec.sonicxq.AdditionalXmlParam) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.AdditionalXmlParam.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.AdditionalXmlParam.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

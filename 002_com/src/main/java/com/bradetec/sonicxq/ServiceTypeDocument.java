package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one servicetype element.
 *
 * This is a complex type.
 */
public interface ServiceTypeDocument extends XmlObject
{
    /**
     * The type handle is resolved once, when the interface is first initialized, from the compiled
     * schema type system found through this interface's own class loader. If that type system is
     * not on the same loader, initialization fails and every factory method below becomes
     * unusable. The handle string must match the compiled schema, so renaming it breaks the
     * lookup.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ServiceTypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("servicetypec468doctype");
    
    /**
     * Gets the "servicetype" element
     */
    ServiceTypeDocument.ServiceType getServiceType();
    
    /**
     * Sets the "servicetype" element
     */
    void setServiceType(ServiceTypeDocument.ServiceType serviceType);
    
    /**
     * Appends and returns a new empty "servicetype" element
     */
    ServiceTypeDocument.ServiceType addNewServiceType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type. It has no servicetype element until
         * addNewServiceType or setServiceType is called, so getServiceType on a fresh instance has
         * nothing to return.
         */
        public static com.bradetec.sonicxq.ServiceTypeDocument newInstance() {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /**
         * Same as newInstance(), with the given options passed through to the loader. Null options
         * behave like the no-argument form, which itself passes null.
         */
        public static com.bradetec.sonicxq.ServiceTypeDocument newInstance( XmlOptions options ) {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document of this type. Malformed XML, or XML that cannot
          // be read as this type, is reported as XmlException rather than a null result. The cast
          // relies on the loader returning an instance of the requested type.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Options such as those for validation or character encoding are handed to the loader
          // unchanged. Every parse overload without options is equivalent to this form called with
          // null.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file through the loader. I/O failures surface as IOException, separate from
          // XmlException for content that cannot be parsed.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param u the URL referencing the target document */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read by the loader, so network or access failures appear as
          // IOException.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param u the URL referencing the target document */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param is the inputstream to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read by the loader. This factory does not close it, so the caller still
          // owns it.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param is the inputstream to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param r a character stream to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input skips byte-level encoding detection, since decoding is already done by
          // the reader. The reader stays owned by the caller.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param r a character stream to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param sr an xml stream reader to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Parsing starts from the reader's current position, so the caller must position it at
          // the content to be bound.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param sr an xml stream reader to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param node the Node to use as the root of a DOM tree to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Binds from an existing DOM tree rooted at the given node instead of reading text.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param node the Node to use as the root of a DOM tree to parse */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated Use {@link #parse( javax.xml.stream.XMLStreamReader )} instead */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload remains only for the older XMLInputStream API. The XMLStreamReader
          // overloads are the replacement.
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated Use {@link #parse( javax.xml.stream.XMLStreamReader, XmlOptions )} instead */
        public static com.bradetec.sonicxq.ServiceTypeDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This returns a stream that checks events against this document type as they are read,
          // rather than a bound object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceTypeDocument.type, null );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceTypeDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML servicetype.
     *
     * This is a complex type.
     */
    public interface ServiceType extends XmlObject
    {
        /**
         * The nested element type is resolved from the same type system as the enclosing document.
         * Its handle names the anonymous type of the servicetype element, not a top-level schema
         * type.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ServiceType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("servicetype9523elemtype");
        
        /**
         * Gets the "validParams" element
         */
        com.bradetec.sonicxq.ValidParamsType getValidParams();
        
        /**
         * True if has "validParams" element
         */
        boolean isSetValidParams();
        
        /**
         * Sets the "validParams" element
         */
        void setValidParams(com.bradetec.sonicxq.ValidParamsType validParams);
        
        /**
         * Appends and returns a new empty "validParams" element
         */
        com.bradetec.sonicxq.ValidParamsType addNewValidParams();
        
        /**
         * Unsets the "validParams" element
         */
        void unsetValidParams();
        
        /**
         * Gets the "classLoading" element
         */
        com.bradetec.sonicxq.ClassLoading getClassLoading();
        
        /**
         * True if has "classLoading" element
         */
        boolean isSetClassLoading();
        
        /**
         * Sets the "classLoading" element
         */
        void setClassLoading(com.bradetec.sonicxq.ClassLoading classLoading);
        
        /**
         * Appends and returns a new empty "classLoading" element
         */
        com.bradetec.sonicxq.ClassLoading addNewClassLoading();
        
        /**
         * Unsets the "classLoading" element
         */
        void unsetClassLoading();
        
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
         * Gets the "factoryClass" attribute
         */
        java.lang.String getFactoryClass();
        
        /**
         * Gets (as xml) the "factoryClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetFactoryClass();
        
        /**
         * Sets the "factoryClass" attribute
         */
        void setFactoryClass(java.lang.String factoryClass);
        
        /**
         * Sets (as xml) the "factoryClass" attribute
         */
        void xsetFactoryClass(org.apache.xmlbeans.XmlString factoryClass);
        
        /**
         * Gets the "hidden" attribute
         */
        boolean getHidden();
        
        /**
         * Gets (as xml) the "hidden" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetHidden();
        
        /**
         * True if has "hidden" attribute
         */
        boolean isSetHidden();
        
        /**
         * Sets the "hidden" attribute
         */
        void setHidden(boolean hidden);
        
        /**
         * Sets (as xml) the "hidden" attribute
         */
        void xsetHidden(org.apache.xmlbeans.XmlBoolean hidden);
        
        /**
         * Unsets the "hidden" attribute
         */
        void unsetHidden();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone servicetype value that is not attached to any document. Passing
             * it to setServiceType places its content in a document.
             */
            public static com.bradetec.sonicxq.ServiceTypeDocument.ServiceType newInstance() {
              return (com.bradetec.sonicxq.ServiceTypeDocument.ServiceType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceTypeDocument.ServiceType.type, null );
            }
            
            /**
             * Only creation is offered here; there are no parse methods, so servicetype content is
             * read by parsing the enclosing document.
             */
            public static com.bradetec.sonicxq.ServiceTypeDocument.ServiceType newInstance( XmlOptions options ) {
              return (com.bradetec.sonicxq.ServiceTypeDocument.ServiceType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceTypeDocument.ServiceType.type, options );
            }
            
            /**
             * The private constructor keeps this Factory a holder of static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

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
 * A document containing one endpointType element.
 *
 * This is a complex type.
 */
public interface EndpointTypeDocument extends XmlObject
{
    /**
     * Document type holding exactly one root "endpointType" element. Parse a whole document
     * through this Factory, then reach the content with getEndpointType. The nested
     * EndpointType.Factory has no parse methods.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(EndpointTypeDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("endpointtype5c5adoctype");
    
    /**
     * Gets the "endpointType" element
     */
    EndpointTypeDocument.EndpointType getEndpointType();
    
    /**
     * Sets the "endpointType" element
     */
    void setEndpointType(EndpointTypeDocument.EndpointType endpointType);
    
    /**
     * Appends and returns a new empty "endpointType" element
     */
    EndpointTypeDocument.EndpointType addNewEndpointType();
    
    /**
     * A factory class with static methods for creating and parsing
     *  instances of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet. Call addNewEndpointType or
         * setEndpointType before reading getEndpointType.
         */
        public static EndpointTypeDocument newInstance() {
          return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().newInstance( EndpointTypeDocument.type, null );
        }
        
        /**
         * Null options, as in the overload above, mean library defaults.
         */
        public static EndpointTypeDocument newInstance(XmlOptions options) {
          return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().newInstance( EndpointTypeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static EndpointTypeDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Malformed XML fails with XmlException. The result is cast to this document interface
            // because the loader is asked for this type.
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, EndpointTypeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static EndpointTypeDocument parse(File file) throws XmlException, IOException {
            // File, URL, stream and reader overloads also declare IOException because the source
            // is read during the call.
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( file, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( file, EndpointTypeDocument.type, options );
        }
        
        /**
         * The URL is opened and read within this call, so access failures surface here.
         */
        public static EndpointTypeDocument parse(java.net.URL u) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( u, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( u, EndpointTypeDocument.type, options );
        }
        
        public static EndpointTypeDocument parse(InputStream is) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( is, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( is, EndpointTypeDocument.type, options );
        }
        
        public static EndpointTypeDocument parse(Reader r) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( r, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( r, EndpointTypeDocument.type, options );
        }
        
        /**
         * XMLStreamReader and DOM Node sources declare only XmlException, since nothing further is
         * read from a file or connection.
         */
        public static EndpointTypeDocument parse(XMLStreamReader sr) throws XmlException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, EndpointTypeDocument.type, options );
        }
        
        /**
         * The DOM node is taken as the source for a whole endpointType document.
         */
        public static EndpointTypeDocument parse(Node node) throws XmlException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( node, EndpointTypeDocument.type, null );
        }
        
        public static EndpointTypeDocument parse(Node node, XmlOptions options) throws XmlException {
            return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( node, EndpointTypeDocument.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static EndpointTypeDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Part of the deprecated XmlBeans XMLInputStream API. The XMLStreamReader overloads take
          // the same role.
          return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, EndpointTypeDocument.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static EndpointTypeDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (EndpointTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, EndpointTypeDocument.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps xis so its events are checked against the document type as they are read,
          // without building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, EndpointTypeDocument.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, EndpointTypeDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML endpointType.
     *
     * This is a complex type.
     */
    public interface EndpointType extends XmlObject
    {
        /**
         * Type of the endpointType element itself, resolved by its own handle in the same type
         * system and distinct from the document type above. The attribute name has no isSet or
         * unset, so the schema requires it. validParams, messageAdapterJarURI and
         * messageAdapterClass may be absent, so check isSet before relying on their getters.
         * messageAdapterJarURI is typed as XmlAnyURI, so xset expects a URI-typed value while the
         * plain setter takes a String.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(EndpointType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("endpointtypebdefelemtype");
        
        /**
         * Gets the "validParams" element
         */
        InitParamsType getValidParams();
        
        /**
         * True if has "validParams" element
         */
        boolean isSetValidParams();
        
        /**
         * Sets the "validParams" element
         */
        void setValidParams(InitParamsType validParams);
        
        /**
         * Appends and returns a new empty "validParams" element
         */
        InitParamsType addNewValidParams();
        
        /**
         * Unsets the "validParams" element
         */
        void unsetValidParams();
        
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
         * Gets the "messageAdapterJarURI" attribute
         */
        java.lang.String getMessageAdapterJarURI();
        
        /**
         * Gets (as xml) the "messageAdapterJarURI" attribute
         */
        org.apache.xmlbeans.XmlAnyURI xgetMessageAdapterJarURI();
        
        /**
         * True if has "messageAdapterJarURI" attribute
         */
        boolean isSetMessageAdapterJarURI();
        
        /**
         * Sets the "messageAdapterJarURI" attribute
         */
        void setMessageAdapterJarURI(java.lang.String messageAdapterJarURI);
        
        /**
         * Sets (as xml) the "messageAdapterJarURI" attribute
         */
        void xsetMessageAdapterJarURI(org.apache.xmlbeans.XmlAnyURI messageAdapterJarURI);
        
        /**
         * Unsets the "messageAdapterJarURI" attribute
         */
        void unsetMessageAdapterJarURI();
        
        /**
         * Gets the "messageAdapterClass" attribute
         */
        java.lang.String getMessageAdapterClass();
        
        /**
         * Gets (as xml) the "messageAdapterClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetMessageAdapterClass();
        
        /**
         * True if has "messageAdapterClass" attribute
         */
        boolean isSetMessageAdapterClass();
        
        /**
         * Sets the "messageAdapterClass" attribute
         */
        void setMessageAdapterClass(java.lang.String messageAdapterClass);
        
        /**
         * Sets (as xml) the "messageAdapterClass" attribute
         */
        void xsetMessageAdapterClass(org.apache.xmlbeans.XmlString messageAdapterClass);
        
        /**
         * Unsets the "messageAdapterClass" attribute
         */
        void unsetMessageAdapterClass();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached endpointType. To make it a document's root, pass it to
             * setEndpointType on an EndpointTypeDocument, or start from addNewEndpointType
             * instead.
             */
            public static EndpointTypeDocument.EndpointType newInstance() {
              return (EndpointTypeDocument.EndpointType) XmlBeans.getContextTypeLoader().newInstance( EndpointTypeDocument.EndpointType.type, null );
            }
            
            /**
             * Null options, as in the overload above, mean library defaults.
             */
            public static EndpointTypeDocument.EndpointType newInstance(XmlOptions options) {
              return (EndpointTypeDocument.EndpointType) XmlBeans.getContextTypeLoader().newInstance( EndpointTypeDocument.EndpointType.type, options );
            }
            
            /**
             * This Factory only creates instances. Parsing an endpointType from text goes through
             * EndpointTypeDocument.Factory.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

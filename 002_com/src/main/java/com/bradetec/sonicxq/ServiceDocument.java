package com.bradetec.sonicxq;

import java.util.List;

/**
 * A document containing one service element.
 *
 * This is a complex type.
 */
public interface ServiceDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * A document type whose single child is the service element: getService reads that child,
     * setService replaces it, and addNewService creates it. It uses the same type-system name as
     * RuntimeParamsType, so both resolve from one schema type system, once, through this
     * interface's own class loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ServiceDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("service170edoctype");
    
    /**
     * Gets the "service" element
     */
    ServiceDocument.Service getService();
    
    /**
     * Sets the "service" element
     */
    void setService(final ServiceDocument.Service service);
    
    /**
     * Appends and returns a new empty "service" element
     */
    ServiceDocument.Service addNewService();
    
    /**
     * An XML service.
     *
     * This is a complex type.
     */
    public interface Service extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Optional items come with isSet and unset methods. Among the values these are entryRef,
         * wsdlUrl and interfaceRef; among the elements they are exitEndpointList, interceptorList,
         * faultEndpoint, rejectEndpoint, params, classLoading and interface. Check isSet before
         * reading one of them rather than relying on what a getter returns when it is absent. name
         * and typeRef have no isSet or unset, so they are treated as always present. setInterface
         * takes xinterface because interface is a reserved word in Java. faultEndpoint,
         * rejectEndpoint and each exitEndpoint share EndpointRefType, so one endpoint shape serves
         * all three roles.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Service.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("service00efelemtype");
        
        /**
         * Gets the "entryRef" value
         */
        java.lang.String getEntryRef();
        
        /**
         * Gets (as xml) the "entryRef" value
         */
        org.apache.xmlbeans.XmlString xgetEntryRef();
        
        /**
         * True if "entryRef" is set
         */
        boolean isSetEntryRef();
        
        /**
         * Sets the "entryRef" value
         */
        void setEntryRef(final java.lang.String entryRef);
        
        /**
         * Sets (as xml) the "entryRef" value
         */
        void xsetEntryRef(final org.apache.xmlbeans.XmlString entryRef);
        
        /**
         * Unsets the "entryRef" value
         */
        void unsetEntryRef();
        
        /**
         * Gets the "exitEndpointList" element
         */
        ServiceDocument.Service.ExitEndpointList getExitEndpointList();
        
        /**
         * True if has "exitEndpointList" element
         */
        boolean isSetExitEndpointList();
        
        /**
         * Sets the "exitEndpointList" element
         */
        void setExitEndpointList(final ServiceDocument.Service.ExitEndpointList exitEndpointList);
        
        /**
         * Appends and returns a new empty "exitEndpointList" element
         */
        ServiceDocument.Service.ExitEndpointList addNewExitEndpointList();
        
        /**
         * Unsets the "exitEndpointList" element
         */
        void unsetExitEndpointList();
        
        /**
         * Gets the "interceptorList" element
         */
        ServiceDocument.Service.InterceptorList getInterceptorList();
        
        /**
         * True if has "interceptorList" element
         */
        boolean isSetInterceptorList();
        
        /**
         * Sets the "interceptorList" element
         */
        void setInterceptorList(final ServiceDocument.Service.InterceptorList interceptorList);
        
        /**
         * Appends and returns a new empty "interceptorList" element
         */
        ServiceDocument.Service.InterceptorList addNewInterceptorList();
        
        /**
         * Unsets the "interceptorList" element
         */
        void unsetInterceptorList();
        
        /**
         * Gets the "faultEndpoint" element
         */
        EndpointRefType getFaultEndpoint();
        
        /**
         * True if has "faultEndpoint" element
         */
        boolean isSetFaultEndpoint();
        
        /**
         * Sets the "faultEndpoint" element
         */
        void setFaultEndpoint(final EndpointRefType faultEndpoint);
        
        /**
         * Appends and returns a new empty "faultEndpoint" element
         */
        EndpointRefType addNewFaultEndpoint();
        
        /**
         * Unsets the "faultEndpoint" element
         */
        void unsetFaultEndpoint();
        
        /**
         * Gets the "rejectEndpoint" element
         */
        EndpointRefType getRejectEndpoint();
        
        /**
         * True if has "rejectEndpoint" element
         */
        boolean isSetRejectEndpoint();
        
        /**
         * Sets the "rejectEndpoint" element
         */
        void setRejectEndpoint(final EndpointRefType rejectEndpoint);
        
        /**
         * Appends and returns a new empty "rejectEndpoint" element
         */
        EndpointRefType addNewRejectEndpoint();
        
        /**
         * Unsets the "rejectEndpoint" element
         */
        void unsetRejectEndpoint();
        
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
        void setParams(final ParamsType params);
        
        /**
         * Appends and returns a new empty "params" element
         */
        ParamsType addNewParams();
        
        /**
         * Unsets the "params" element
         */
        void unsetParams();
        
        /**
         * Gets the "classLoading" element
         */
        ClassLoading getClassLoading();
        
        /**
         * True if has "classLoading" element
         */
        boolean isSetClassLoading();
        
        /**
         * Sets the "classLoading" element
         */
        void setClassLoading(final ClassLoading classLoading);
        
        /**
         * Appends and returns a new empty "classLoading" element
         */
        ClassLoading addNewClassLoading();
        
        /**
         * Unsets the "classLoading" element
         */
        void unsetClassLoading();
        
        /**
         * Gets the "wsdlUrl" value
         */
        java.lang.String getWsdlUrl();
        
        /**
         * Gets (as xml) the "wsdlUrl" value
         */
        org.apache.xmlbeans.XmlString xgetWsdlUrl();
        
        /**
         * True if "wsdlUrl" is set
         */
        boolean isSetWsdlUrl();
        
        /**
         * Sets the "wsdlUrl" value
         */
        void setWsdlUrl(final java.lang.String wsdlUrl);
        
        /**
         * Sets (as xml) the "wsdlUrl" value
         */
        void xsetWsdlUrl(final org.apache.xmlbeans.XmlString wsdlUrl);
        
        /**
         * Unsets the "wsdlUrl" value
         */
        void unsetWsdlUrl();
        
        /**
         * Gets the "interface" element
         */
        InterfaceType getInterface();
        
        /**
         * True if has "interface" element
         */
        boolean isSetInterface();
        
        /**
         * Sets the "interface" element
         */
        void setInterface(final InterfaceType xinterface);
        
        /**
         * Appends and returns a new empty "interface" element
         */
        InterfaceType addNewInterface();
        
        /**
         * Unsets the "interface" element
         */
        void unsetInterface();
        
        /**
         * Gets the "interfaceRef" value
         */
        java.lang.String getInterfaceRef();
        
        /**
         * Gets (as xml) the "interfaceRef" value
         */
        org.apache.xmlbeans.XmlString xgetInterfaceRef();
        
        /**
         * True if "interfaceRef" is set
         */
        boolean isSetInterfaceRef();
        
        /**
         * Sets the "interfaceRef" value
         */
        void setInterfaceRef(final java.lang.String interfaceRef);
        
        /**
         * Sets (as xml) the "interfaceRef" value
         */
        void xsetInterfaceRef(final org.apache.xmlbeans.XmlString interfaceRef);
        
        /**
         * Unsets the "interfaceRef" value
         */
        void unsetInterfaceRef();
        
        /**
         * Gets the "name" value
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" value
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" value
         */
        void setName(final java.lang.String name);
        
        /**
         * Sets (as xml) the "name" value
         */
        void xsetName(final org.apache.xmlbeans.XmlString name);
        
        /**
         * Gets the "typeRef" value
         */
        java.lang.String getTypeRef();
        
        /**
         * Gets (as xml) the "typeRef" value
         */
        org.apache.xmlbeans.XmlString xgetTypeRef();
        
        /**
         * Sets the "typeRef" value
         */
        void setTypeRef(final java.lang.String typeRef);
        
        /**
         * Sets (as xml) the "typeRef" value
         */
        void xsetTypeRef(final org.apache.xmlbeans.XmlString typeRef);
        
        /**
         * An XML exitEndpointList.
         *
         * This is a complex type.
         */
        public interface ExitEndpointList extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Wrapper element holding the repeated exitEndpoint children.
             * Service.getExitEndpointList returns this wrapper, while getExitEndpointList here
             * returns the List of EndpointRefType inside it; the two share a name but not a type.
             * Indexes are zero-based and follow document order. insertNewExitEndpoint(i) shifts
             * the element at i and all later ones up by one, and removeExitEndpoint(i) shifts them
             * down. A wrapper that exists but holds no exitEndpoint differs from an unset one,
             * because isSetExitEndpointList reports on the wrapper, not on its contents.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExitEndpointList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("exitendpointlist04e5elemtype");
            
            /**
             * Gets a List of "exitEndpoint" elements
             */
            List<EndpointRefType> getExitEndpointList();
            
            /**
             * Gets array of all "exitEndpoint" elements
             */
            @Deprecated
            EndpointRefType[] getExitEndpointArray();
            
            /**
             * Gets ith "exitEndpoint" element
             */
            EndpointRefType getExitEndpointArray(final int i);
            
            /**
             * Returns number of "exitEndpoint" element
             */
            int sizeOfExitEndpointArray();
            
            /**
             * Sets array of all "exitEndpoint" element
             */
            void setExitEndpointArray(final EndpointRefType[] exitEndpointArray);
            
            /**
             * Sets ith "exitEndpoint" element
             */
            void setExitEndpointArray(final int i, final EndpointRefType exitEndpoint);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "exitEndpoint" element
             */
            EndpointRefType insertNewExitEndpoint(final int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "exitEndpoint" element
             */
            EndpointRefType addNewExitEndpoint();
            
            /**
             * Removes the ith "exitEndpoint" element
             */
            void removeExitEndpoint(final int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static ServiceDocument.Service.ExitEndpointList newInstance() {
                  // Makes an ExitEndpointList outside any Service. To place one inside a Service,
                  // pass it to setExitEndpointList, or create it in place with
                  // addNewExitEndpointList.
                  return (ServiceDocument.Service.ExitEndpointList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.Service.ExitEndpointList.type, null );
                }
                
                public static ServiceDocument.Service.ExitEndpointList newInstance( final org.apache.xmlbeans.XmlOptions options ) {
                  return (ServiceDocument.Service.ExitEndpointList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.Service.ExitEndpointList.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML interceptorList.
         *
         * This is a complex type.
         */
        public interface InterceptorList extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Same wrapper pattern for interceptor children: Service.getInterceptorList returns
             * this wrapper, and getInterceptorList here returns the List of InterceptorRefType.
             * Order is document order, so inserting or removing at i renumbers every later
             * interceptor. For example, removing index 0 from three interceptors moves the former
             * 1 and 2 to 0 and 1.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InterceptorList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("interceptorlistaa03elemtype");
            
            /**
             * Gets a List of "interceptor" elements
             */
            List<InterceptorRefType> getInterceptorList();
            
            /**
             * Gets array of all "interceptor" elements
             */
            @Deprecated
            InterceptorRefType[] getInterceptorArray();
            
            /**
             * Gets ith "interceptor" element
             */
            InterceptorRefType getInterceptorArray(final int i);
            
            /**
             * Returns number of "interceptor" element
             */
            int sizeOfInterceptorArray();
            
            /**
             * Sets array of all "interceptor" element
             */
            void setInterceptorArray(final InterceptorRefType[] interceptorArray);
            
            /**
             * Sets ith "interceptor" element
             */
            void setInterceptorArray(final int i, final InterceptorRefType interceptor);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "interceptor" element
             */
            InterceptorRefType insertNewInterceptor(final int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "interceptor" element
             */
            InterceptorRefType addNewInterceptor();
            
            /**
             * Removes the ith "interceptor" element
             */
            void removeInterceptor(final int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static ServiceDocument.Service.InterceptorList newInstance() {
                  // Likewise makes an InterceptorList outside any Service; setInterceptorList or
                  // addNewInterceptorList puts one into a Service.
                  return (ServiceDocument.Service.InterceptorList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.Service.InterceptorList.type, null );
                }
                
                public static ServiceDocument.Service.InterceptorList newInstance( final org.apache.xmlbeans.XmlOptions options ) {
                  return (ServiceDocument.Service.InterceptorList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.Service.InterceptorList.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static ServiceDocument.Service newInstance() {
              // Makes a Service with no enclosing ServiceDocument. Use ServiceDocument.setService
              // to place it under the document, or addNewService to create one there directly.
              return (ServiceDocument.Service) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.Service.type, null );
            }
            
            public static ServiceDocument.Service newInstance( final org.apache.xmlbeans.XmlOptions options ) {
              return (ServiceDocument.Service) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.Service.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static ServiceDocument newInstance() {
          // A new document has no service element, so getService has nothing to return until
          // addNewService or setService has run.
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.type, null );
        }
        
        public static ServiceDocument newInstance( final org.apache.xmlbeans.XmlOptions options ) {
          // Non-null options adjust how the empty document is created; null, as in the overload
          // above, means defaults.
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ServiceDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ServiceDocument parse(final java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a whole document whose root element is expected to be service. Malformed text
          // raises XmlException, and schema validity is checked only by calling validate() on the
          // result.
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ServiceDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ServiceDocument parse(final java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader forms may also throw IOException while reading
          // the source.
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final java.io.File file, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ServiceDocument.type, options );
        }
        
        public static ServiceDocument parse(final java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final java.net.URL u, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ServiceDocument.type, options );
        }
        
        public static ServiceDocument parse(final java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ServiceDocument.type, options );
        }
        
        public static ServiceDocument parse(final java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ServiceDocument.type, options );
        }
        
        public static ServiceDocument parse(final javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The StAX and DOM forms take XML the caller already holds, so only XmlException is
          // declared.
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ServiceDocument.type, options );
        }
        
        public static ServiceDocument parse(final org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ServiceDocument.type, null );
        }
        
        public static ServiceDocument parse(final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ServiceDocument.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static ServiceDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ServiceDocument.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static ServiceDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServiceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ServiceDocument.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so events are checked against the document type as they are read,
          // rather than producing a ServiceDocument.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServiceDocument.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServiceDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}

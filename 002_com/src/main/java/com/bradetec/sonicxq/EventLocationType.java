package com.bradetec.sonicxq;

/**
 * Typed XmlBeans view of the event location schema type: Host, Container and ServiceApplication
 * have no isSet or unset methods, while Process and TopLevelProcess are optional and can be tested
 * for and removed.
 */
public interface EventLocationType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialisation from the same compiled type system as the other
     * types in this package; the handle string must match an entry in that type system or
     * initialisation fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EventLocationType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("eventlocationtypeb7d2type");
    
    /**
     * Gets the "Host" element
     */
    java.lang.String getHost();
    
    /**
     * Gets (as xml) the "Host" element
     */
    org.apache.xmlbeans.XmlString xgetHost();
    
    /**
     * Sets the "Host" element
     */
    void setHost(java.lang.String host);
    
    /**
     * Sets (as xml) the "Host" element
     */
    void xsetHost(org.apache.xmlbeans.XmlString host);
    
    /**
     * Gets the "Container" element
     */
    java.lang.String getContainer();
    
    /**
     * Gets (as xml) the "Container" element
     */
    org.apache.xmlbeans.XmlString xgetContainer();
    
    /**
     * Sets the "Container" element
     */
    void setContainer(java.lang.String container);
    
    /**
     * Sets (as xml) the "Container" element
     */
    void xsetContainer(org.apache.xmlbeans.XmlString container);
    
    /**
     * Gets the "ServiceApplication" element
     */
    java.lang.String getServiceApplication();
    
    /**
     * Gets (as xml) the "ServiceApplication" element
     */
    org.apache.xmlbeans.XmlString xgetServiceApplication();
    
    /**
     * Sets the "ServiceApplication" element
     */
    void setServiceApplication(java.lang.String serviceApplication);
    
    /**
     * Sets (as xml) the "ServiceApplication" element
     */
    void xsetServiceApplication(org.apache.xmlbeans.XmlString serviceApplication);
    
    /**
     * Gets the "Process" element
     */
    java.lang.String getProcess();
    
    /**
     * Gets (as xml) the "Process" element
     */
    org.apache.xmlbeans.XmlString xgetProcess();
    
    /**
     * True if has "Process" element
     */
    boolean isSetProcess();
    
    /**
     * Sets the "Process" element
     */
    void setProcess(java.lang.String process);
    
    /**
     * Sets (as xml) the "Process" element
     */
    void xsetProcess(org.apache.xmlbeans.XmlString process);
    
    /**
     * Unsets the "Process" element
     */
    void unsetProcess();
    
    /**
     * Gets the "TopLevelProcess" element
     */
    java.lang.String getTopLevelProcess();
    
    /**
     * Gets (as xml) the "TopLevelProcess" element
     */
    org.apache.xmlbeans.XmlString xgetTopLevelProcess();
    
    /**
     * True if has "TopLevelProcess" element
     */
    boolean isSetTopLevelProcess();
    
    /**
     * Sets the "TopLevelProcess" element
     */
    void setTopLevelProcess(java.lang.String topLevelProcess);
    
    /**
     * Sets (as xml) the "TopLevelProcess" element
     */
    void xsetTopLevelProcess(org.apache.xmlbeans.XmlString topLevelProcess);
    
    /**
     * Unsets the "TopLevelProcess" element
     */
    void unsetTopLevelProcess();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance through the calling thread's context type loader; the required
         * string elements are absent until set, so the new object is not yet schema-valid.
         */
        public static com.bradetec.sonicxq.EventLocationType newInstance()
        {
          // The cast is sound only because this interface's own schema type is passed to the
          // loader.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        /**
         * As the no-argument form, with creation governed by the given options; null options match
         * the no-argument overload.
         */
        public static com.bradetec.sonicxq.EventLocationType newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.EventLocationType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // The string is the full XML text, not a file name; a root that does not match this
          // schema type raises XmlException.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EventLocationType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // XmlBeans opens and reads the file; IOException covers access failures and XmlException
          // covers malformed or mismatched XML.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.EventLocationType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the URL during the call and may block on the network; unreadable locations
          // raise IOException.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.EventLocationType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The stream is read but not closed here; closing it remains the caller's job.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.EventLocationType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Text arrives already decoded, so the Reader's charset governs and any encoding in the
          // XML declaration is not used for decoding.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.EventLocationType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Loading starts from the reader's current event, which must be at or before the element
          // to load.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.EventLocationType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Copies the DOM content into a new XmlBeans tree; the node and the result change
          // independently afterwards.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        public static com.bradetec.sonicxq.EventLocationType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EventLocationType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Retained for the older XmlBeans stream API only; prefer the XMLStreamReader forms.
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EventLocationType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.EventLocationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream that checks events against this schema type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EventLocationType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EventLocationType.type, options );
        }
        
        /**
         * Private constructor so the Factory only offers its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

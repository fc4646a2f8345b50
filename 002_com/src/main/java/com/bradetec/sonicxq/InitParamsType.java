package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * Initialization parameters, held as a list of string params and a list of xml params.
 *
 * This is a complex type.
 */
public interface InitParamsType extends XmlObject
{
    /**
     * The schema type for this interface, looked up once by handle in the compiled type system
     * named here and loaded through this interface's own class loader, so the compiled schema
     * files must be on that loader's classpath or class initialization fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(InitParamsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("initparamstyped0cbtype");
    
    /**
     * Gets a List of "stringParam" elements
     */
    java.util.List<com.bradetec.sonicxq.InitParamsType.StringParam> getStringParamList();
    
    /**
     * Gets array of all "stringParam" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InitParamsType.StringParam[] getStringParamArray();
    
    /**
     * Gets ith "stringParam" element
     */
    com.bradetec.sonicxq.InitParamsType.StringParam getStringParamArray(int i);
    
    /**
     * Returns number of "stringParam" element
     */
    int sizeOfStringParamArray();
    
    /**
     * Sets array of all "stringParam" element
     */
    void setStringParamArray(com.bradetec.sonicxq.InitParamsType.StringParam[] stringParamArray);
    
    /**
     * Sets ith "stringParam" element
     */
    void setStringParamArray(int i, com.bradetec.sonicxq.InitParamsType.StringParam stringParam);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "stringParam" element
     */
    com.bradetec.sonicxq.InitParamsType.StringParam insertNewStringParam(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "stringParam" element
     */
    com.bradetec.sonicxq.InitParamsType.StringParam addNewStringParam();
    
    /**
     * Removes the ith "stringParam" element
     */
    void removeStringParam(int i);
    
    /**
     * Gets a List of "xmlParam" elements
     */
    java.util.List<com.bradetec.sonicxq.InitParamsType.XmlParam> getXmlParamList();
    
    /**
     * Gets array of all "xmlParam" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InitParamsType.XmlParam[] getXmlParamArray();
    
    /**
     * Gets ith "xmlParam" element
     */
    com.bradetec.sonicxq.InitParamsType.XmlParam getXmlParamArray(int i);
    
    /**
     * Returns number of "xmlParam" element
     */
    int sizeOfXmlParamArray();
    
    /**
     * Sets array of all "xmlParam" element
     */
    void setXmlParamArray(com.bradetec.sonicxq.InitParamsType.XmlParam[] xmlParamArray);
    
    /**
     * Sets ith "xmlParam" element
     */
    void setXmlParamArray(int i, com.bradetec.sonicxq.InitParamsType.XmlParam xmlParam);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "xmlParam" element
     */
    com.bradetec.sonicxq.InitParamsType.XmlParam insertNewXmlParam(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "xmlParam" element
     */
    com.bradetec.sonicxq.InitParamsType.XmlParam addNewXmlParam();
    
    /**
     * Removes the ith "xmlParam" element
     */
    void removeXmlParam(int i);
    
    /**
     * A string type parameter.
     *
     * This is a complex type.
     */
    public static interface StringParam extends XmlObject
    {
        /**
         * The nested element type of a stringParam, resolved from the same type system as the
         * outer type, so both must come from one schema build.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(StringParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("stringparam5a63elemtype");
        
        /**
         * Gets the "default" element
         */
        com.bradetec.sonicxq.InitParamsType.StringParam.Default getDefault();
        
        /**
         * True if has "default" element
         */
        boolean isSetDefault();
        
        /**
         * Sets the "default" element
         */
        void setDefault(com.bradetec.sonicxq.InitParamsType.StringParam.Default xdefault);
        
        /**
         * Appends and returns a new empty "default" element
         */
        com.bradetec.sonicxq.InitParamsType.StringParam.Default addNewDefault();
        
        /**
         * Unsets the "default" element
         */
        void unsetDefault();
        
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
         * Gets the "required" attribute
         */
        boolean getRequired();
        
        /**
         * Gets (as xml) the "required" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetRequired();
        
        /**
         * Sets the "required" attribute
         */
        void setRequired(boolean required);
        
        /**
         * Sets (as xml) the "required" attribute
         */
        void xsetRequired(org.apache.xmlbeans.XmlBoolean required);
        
        /**
         * The "default" element of a string parameter: a string value with
         * optional "url", "edittable" and "editAsRef" attributes.
         */
        public static interface Default extends XmlString
        {
            /**
             * StringParam.Default extends XmlString, so its text content is itself the string
             * value, and url, edittable and editAsRef are attributes alongside that text.
             */
            public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(Default.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("default4616elemtype");
            
            /**
             * Gets the "url" attribute
             */
            java.lang.String getUrl();
            
            /**
             * Gets (as xml) the "url" attribute
             */
            org.apache.xmlbeans.XmlString xgetUrl();
            
            /**
             * True if has "url" attribute
             */
            boolean isSetUrl();
            
            /**
             * Sets the "url" attribute
             */
            void setUrl(java.lang.String url);
            
            /**
             * Sets (as xml) the "url" attribute
             */
            void xsetUrl(org.apache.xmlbeans.XmlString url);
            
            /**
             * Unsets the "url" attribute
             */
            void unsetUrl();
            
            /**
             * Gets the "edittable" attribute
             */
            boolean getEdittable();
            
            /**
             * Gets (as xml) the "edittable" attribute
             */
            org.apache.xmlbeans.XmlBoolean xgetEdittable();
            
            /**
             * True if has "edittable" attribute
             */
            boolean isSetEdittable();
            
            /**
             * Sets the "edittable" attribute
             */
            void setEdittable(boolean edittable);
            
            /**
             * Sets (as xml) the "edittable" attribute
             */
            void xsetEdittable(org.apache.xmlbeans.XmlBoolean edittable);
            
            /**
             * Unsets the "edittable" attribute
             */
            void unsetEdittable();
            
            /**
             * Gets the "editAsRef" attribute
             */
            boolean getEditAsRef();
            
            /**
             * Gets (as xml) the "editAsRef" attribute
             */
            org.apache.xmlbeans.XmlBoolean xgetEditAsRef();
            
            /**
             * True if has "editAsRef" attribute
             */
            boolean isSetEditAsRef();
            
            /**
             * Sets the "editAsRef" attribute
             */
            void setEditAsRef(boolean editAsRef);
            
            /**
             * Sets (as xml) the "editAsRef" attribute
             */
            void xsetEditAsRef(org.apache.xmlbeans.XmlBoolean editAsRef);
            
            /**
             * Unsets the "editAsRef" attribute
             */
            void unsetEditAsRef();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.bradetec.sonicxq.InitParamsType.StringParam.Default newInstance() {
                  // Creates a detached, empty default element with no options; it belongs to no
                  // document until set into a StringParam with setDefault.
                  return (com.bradetec.sonicxq.InitParamsType.StringParam.Default) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.StringParam.Default.type, null );}
                
                /**
                 * Same as newInstance() but passes the given options to the context type loader; a
                 * null here behaves as the no-argument form.
                 */
                public static com.bradetec.sonicxq.InitParamsType.StringParam.Default newInstance(XmlOptions options) {
                  return (com.bradetec.sonicxq.InitParamsType.StringParam.Default) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.StringParam.Default.type, options );}
                
                /**
                 * Private so the factory holds only static methods and is never instantiated.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.bradetec.sonicxq.InitParamsType.StringParam newInstance() {
              // Creates a detached, empty stringParam; name and required start unset until
              // assigned.
              return (com.bradetec.sonicxq.InitParamsType.StringParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.StringParam.type, null );}
            
            /**
             * Same as newInstance() with loader options, which may be null.
             */
            public static com.bradetec.sonicxq.InitParamsType.StringParam newInstance(XmlOptions options) {
              return (com.bradetec.sonicxq.InitParamsType.StringParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.StringParam.type, options );}
            
            /**
             * Private so the factory is used only through its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * An xml type parameter.
     *
     * This is a complex type.
     */
    public static interface XmlParam extends XmlObject
    {
        /**
         * The xmlParam element type, resolved from the same type system as StringParam so the two
         * parameter lists stay in step.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(XmlParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("xmlparam27b9elemtype");
        
        /**
         * Gets the "default" element
         */
        com.bradetec.sonicxq.InitParamsType.XmlParam.Default getDefault();
        
        /**
         * True if has "default" element
         */
        boolean isSetDefault();
        
        /**
         * Sets the "default" element
         */
        void setDefault(com.bradetec.sonicxq.InitParamsType.XmlParam.Default xdefault);
        
        /**
         * Appends and returns a new empty "default" element
         */
        com.bradetec.sonicxq.InitParamsType.XmlParam.Default addNewDefault();
        
        /**
         * Unsets the "default" element
         */
        void unsetDefault();
        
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
         * Gets the "required" attribute
         */
        boolean getRequired();
        
        /**
         * Gets (as xml) the "required" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetRequired();
        
        /**
         * Sets the "required" attribute
         */
        void setRequired(boolean required);
        
        /**
         * Sets (as xml) the "required" attribute
         */
        void xsetRequired(org.apache.xmlbeans.XmlBoolean required);
        
        /**
         * The "default" element of an xml parameter, with optional "url",
         * "edittable" and "editAsRef" attributes.
         *
         * This is a complex type.
         */
        public static interface Default extends XmlObject
        {
            /**
             * Unlike StringParam.Default, this Default extends XmlObject rather than XmlString, so
             * its content is read as xml through the XmlObject methods, not as a single string
             * value.
             */
            public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(Default.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("default10e6elemtype");
            
            /**
             * Gets the "url" attribute
             */
            java.lang.String getUrl();
            
            /**
             * Gets (as xml) the "url" attribute
             */
            org.apache.xmlbeans.XmlString xgetUrl();
            
            /**
             * True if has "url" attribute
             */
            boolean isSetUrl();
            
            /**
             * Sets the "url" attribute
             */
            void setUrl(java.lang.String url);
            
            /**
             * Sets (as xml) the "url" attribute
             */
            void xsetUrl(org.apache.xmlbeans.XmlString url);
            
            /**
             * Unsets the "url" attribute
             */
            void unsetUrl();
            
            /**
             * Gets the "edittable" attribute
             */
            boolean getEdittable();
            
            /**
             * Gets (as xml) the "edittable" attribute
             */
            org.apache.xmlbeans.XmlBoolean xgetEdittable();
            
            /**
             * True if has "edittable" attribute
             */
            boolean isSetEdittable();
            
            /**
             * Sets the "edittable" attribute
             */
            void setEdittable(boolean edittable);
            
            /**
             * Sets (as xml) the "edittable" attribute
             */
            void xsetEdittable(org.apache.xmlbeans.XmlBoolean edittable);
            
            /**
             * Unsets the "edittable" attribute
             */
            void unsetEdittable();
            
            /**
             * Gets the "editAsRef" attribute
             */
            boolean getEditAsRef();
            
            /**
             * Gets (as xml) the "editAsRef" attribute
             */
            org.apache.xmlbeans.XmlBoolean xgetEditAsRef();
            
            /**
             * True if has "editAsRef" attribute
             */
            boolean isSetEditAsRef();
            
            /**
             * Sets the "editAsRef" attribute
             */
            void setEditAsRef(boolean editAsRef);
            
            /**
             * Sets (as xml) the "editAsRef" attribute
             */
            void xsetEditAsRef(org.apache.xmlbeans.XmlBoolean editAsRef);
            
            /**
             * Unsets the "editAsRef" attribute
             */
            void unsetEditAsRef();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.bradetec.sonicxq.InitParamsType.XmlParam.Default newInstance() {
                  // Creates a detached, empty xml default element, typed by XmlParam.Default.type.
                  return (com.bradetec.sonicxq.InitParamsType.XmlParam.Default) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.XmlParam.Default.type, null );}
                
                /**
                 * Same as newInstance() with loader options, which may be null.
                 */
                public static com.bradetec.sonicxq.InitParamsType.XmlParam.Default newInstance(XmlOptions options) {
                  return (com.bradetec.sonicxq.InitParamsType.XmlParam.Default) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.XmlParam.Default.type, options );}
                
                /**
                 * Private so the factory is used only through its static methods.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.bradetec.sonicxq.InitParamsType.XmlParam newInstance() {
              // Creates a detached, empty xmlParam; name and required start unset until assigned.
              return (com.bradetec.sonicxq.InitParamsType.XmlParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.XmlParam.type, null );}
            
            /**
             * Same as newInstance() with loader options, which may be null.
             */
            public static com.bradetec.sonicxq.InitParamsType.XmlParam newInstance(XmlOptions options) {
              return (com.bradetec.sonicxq.InitParamsType.XmlParam) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.XmlParam.type, options );}
            
            /**
             * Private so the factory is used only through its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.bradetec.sonicxq.InitParamsType newInstance() {
          // Creates an empty parameter set with no stringParam or xmlParam elements, so both size
          // methods return 0.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.InitParamsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the text against this type; content that does not fit the type is reported as
          // an XmlException instead of a null return.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.InitParamsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file; IOException covers read failures and XmlException
          // covers content that does not fit the type.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.InitParamsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns; failures to connect or read come out as
          // IOException.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.InitParamsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the stream as xml bytes; the caller still owns the stream and should close it.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.InitParamsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters from the Reader, so the encoding is already decided by the Reader and
          // not by the xml declaration.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from the reader's current position, so it should sit at the element to read.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a new XmlBeans tree from the DOM node; edits to the result do not change the
          // node.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        public static com.bradetec.sonicxq.InitParamsType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.InitParamsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XMLInputStream API that is marked deprecated here; new code should use
          // the XMLStreamReader overloads.
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.InitParamsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.InitParamsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so events are checked against this type as they are read; deprecated
          // together with the XMLInputStream API.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InitParamsType.type, null );}
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InitParamsType.type, options );}
        
        /**
         * Private so the factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

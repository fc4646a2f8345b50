package com.bradetec.sonicxq;

/**
 * An XML updatedArtifactType(@).
 *
 * This is a complex type.
 */
public interface UpdatedArtifactType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization; the handle string must match the compiled type
     * system or every factory method fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(UpdatedArtifactType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("updatedartifacttypeca50type");

    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlString xgetName();

    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name);

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Gets the "type" attribute
     */
    public java.lang.String getType();

    /**
     * Gets (as xml) the "type" attribute
     */
    public org.apache.xmlbeans.XmlString xgetType();

    /**
     * Sets the "type" attribute
     */
    public void setType(java.lang.String type);

    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(org.apache.xmlbeans.XmlString type);

    /**
     * Gets a List of "updatedString" elements
     */
    public java.util.List<com.bradetec.sonicxq.UpdatedStringParam> getUpdatedStringList();

    /**
     * Gets array of all "updatedString" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.UpdatedStringParam[] getUpdatedStringArray();

    /**
     * Gets ith "updatedString" element
     */
    public com.bradetec.sonicxq.UpdatedStringParam getUpdatedStringArray(int i);

    /**
     * Returns number of "updatedString" element
     */
    public int sizeOfUpdatedStringArray();

    /**
     * Sets array of all "updatedString" element
     */
    public void setUpdatedStringArray(com.bradetec.sonicxq.UpdatedStringParam[] updatedStringArray);

    /**
     * Sets ith "updatedString" element
     */
    public void setUpdatedStringArray(int i, com.bradetec.sonicxq.UpdatedStringParam updatedString);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "updatedString" element
     */
    public com.bradetec.sonicxq.UpdatedStringParam insertNewUpdatedString(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "updatedString" element
     */
    public com.bradetec.sonicxq.UpdatedStringParam addNewUpdatedString();

    /**
     * Removes the ith "updatedString" element
     */
    public void removeUpdatedString(int i);

    /**
     * Gets a List of "additionalString" elements
     */
    public java.util.List<com.bradetec.sonicxq.AdditionalStringParam> getAdditionalStringList();

    /**
     * Gets array of all "additionalString" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.AdditionalStringParam[] getAdditionalStringArray();

    /**
     * Gets ith "additionalString" element
     */
    public com.bradetec.sonicxq.AdditionalStringParam getAdditionalStringArray(int i);

    /**
     * Returns number of "additionalString" element
     */
    public int sizeOfAdditionalStringArray();

    /**
     * Sets array of all "additionalString" element
     */
    public void setAdditionalStringArray(com.bradetec.sonicxq.AdditionalStringParam[] additionalStringArray);

    /**
     * Sets ith "additionalString" element
     */
    public void setAdditionalStringArray(int i, com.bradetec.sonicxq.AdditionalStringParam additionalString);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "additionalString" element
     */
    public com.bradetec.sonicxq.AdditionalStringParam insertNewAdditionalString(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "additionalString" element
     */
    public com.bradetec.sonicxq.AdditionalStringParam addNewAdditionalString();

    /**
     * Removes the ith "additionalString" element
     */
    public void removeAdditionalString(int i);

    /**
     * Gets a List of "updatedXml" elements
     */
    public java.util.List<com.bradetec.sonicxq.UpdatedXmlParam> getUpdatedXmlList();

    /**
     * Gets array of all "updatedXml" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.UpdatedXmlParam[] getUpdatedXmlArray();

    /**
     * Gets ith "updatedXml" element
     */
    public com.bradetec.sonicxq.UpdatedXmlParam getUpdatedXmlArray(int i);

    /**
     * Returns number of "updatedXml" element
     */
    public int sizeOfUpdatedXmlArray();

    /**
     * Sets array of all "updatedXml" element
     */
    public void setUpdatedXmlArray(com.bradetec.sonicxq.UpdatedXmlParam[] updatedXmlArray);

    /**
     * Sets ith "updatedXml" element
     */
    public void setUpdatedXmlArray(int i, com.bradetec.sonicxq.UpdatedXmlParam updatedXml);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "updatedXml" element
     */
    public com.bradetec.sonicxq.UpdatedXmlParam insertNewUpdatedXml(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "updatedXml" element
     */
    public com.bradetec.sonicxq.UpdatedXmlParam addNewUpdatedXml();

    /**
     * Removes the ith "updatedXml" element
     */
    public void removeUpdatedXml(int i);

    /**
     * Gets a List of "additionalXml" elements
     */
    public java.util.List<com.bradetec.sonicxq.AdditionalXmlParam> getAdditionalXmlList();

    /**
     * Gets array of all "additionalXml" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.AdditionalXmlParam[] getAdditionalXmlArray();

    /**
     * Gets ith "additionalXml" element
     */
    public com.bradetec.sonicxq.AdditionalXmlParam getAdditionalXmlArray(int i);

    /**
     * Returns number of "additionalXml" element
     */
    public int sizeOfAdditionalXmlArray();

    /**
     * Sets array of all "additionalXml" element
     */
    public void setAdditionalXmlArray(com.bradetec.sonicxq.AdditionalXmlParam[] additionalXmlArray);

    /**
     * Sets ith "additionalXml" element
     */
    public void setAdditionalXmlArray(int i, com.bradetec.sonicxq.AdditionalXmlParam additionalXml);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "additionalXml" element
     */
    public com.bradetec.sonicxq.AdditionalXmlParam insertNewAdditionalXml(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "additionalXml" element
     */
    public com.bradetec.sonicxq.AdditionalXmlParam addNewAdditionalXml();

    /**
     * Removes the ith "additionalXml" element
     */
    public void removeAdditionalXml(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The new instance has no name or type attribute and empty element lists until the setters
         * or add methods are used.
         */
        public static com.bradetec.sonicxq.UpdatedArtifactType newInstance() {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /**
         * A string lacking required structure raises XmlException; the repeating lists may
         * legitimately come back with size zero.
         */
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * IOException covers reading the file, XmlException covers content that does not fit this
         * type.
         */
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * The caller keeps ownership of the stream and must close it after parsing returns or
         * fails.
         */
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Parsing begins at the reader's current event, so it must sit on the artifact element.
         */
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * The returned object is independent of the DOM node; later edits are not mirrored.
         */
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.bradetec.sonicxq.UpdatedArtifactType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XMLInputStream API; the XMLStreamReader overloads above cover the same
          // input.
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.UpdatedArtifactType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.UpdatedArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Events are validated against this complex type as they are pulled, so failures show
          // while iterating the stream, not at this call.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the one-argument form, with options passed to the validating stream; null
          // means defaults.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        /**
         * Private constructor keeps the factory static-only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

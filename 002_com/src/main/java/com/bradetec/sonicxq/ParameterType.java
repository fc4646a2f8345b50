package com.bradetec.sonicxq;

import com.bradetec.sonicxq.EsbBindingType;

/**
 * A parameter of an operation of an ESB interface: name, content type, type, collection, meta type, description and its ESB binding.
 */
public interface ParameterType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up through this interface's class loader, so that loader must be able to find the
     * schema type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ParameterType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("parametertype7d8ctype");

    EsbBindingType getEsbBinding();
    /**
     * Only esbBinding, contentType, collection, metatype and description have isSet and unset;
     * name and type have neither.
     */
    boolean isSetEsbBinding();
    void setEsbBinding(EsbBindingType esbBinding);
    EsbBindingType addNewEsbBinding();
    void unsetEsbBinding();
    java.lang.String getName();
    /**
     * The x-methods read and write the typed XmlBeans value instead of the plain Java value.
     */
    org.apache.xmlbeans.XmlString xgetName();
    void setName(java.lang.String name);
    void xsetName(org.apache.xmlbeans.XmlString name);
    java.lang.String getContentType();
    org.apache.xmlbeans.XmlString xgetContentType();
    boolean isSetContentType();
    void setContentType(java.lang.String contentType);
    void xsetContentType(org.apache.xmlbeans.XmlString contentType);
    void unsetContentType();
    javax.xml.namespace.QName getType();
    org.apache.xmlbeans.XmlQName xgetType();
    void setType(javax.xml.namespace.QName type);
    void xsetType(org.apache.xmlbeans.XmlQName type);
    boolean getCollection();
    org.apache.xmlbeans.XmlBoolean xgetCollection();
    boolean isSetCollection();
    void setCollection(boolean collection);
    void xsetCollection(org.apache.xmlbeans.XmlBoolean collection);
    void unsetCollection();
    java.lang.String getMetatype();
    org.apache.xmlbeans.XmlString xgetMetatype();
    boolean isSetMetatype();
    void setMetatype(java.lang.String metatype);
    void xsetMetatype(org.apache.xmlbeans.XmlString metatype);
    void unsetMetatype();
    java.lang.String getDescription();
    org.apache.xmlbeans.XmlString xgetDescription();
    boolean isSetDescription();
    void setDescription(java.lang.String description);
    void xsetDescription(org.apache.xmlbeans.XmlString description);
    void unsetDescription();

    public static final class Factory
    {
        public static ParameterType newInstance() {
          // Builds and parses through the context type loader, not this class's loader.
          return (ParameterType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        public static ParameterType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Malformed XML throws XmlException.
          return (ParameterType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null); }

        public static ParameterType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ParameterType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null); }

        private Factory() { }
    }
}

package com.bradetec.sonicxq;

import com.bradetec.sonicxq.TailoringMapsType;

/**
 * A document holding a single "TailoringMaps" element.
 */
public interface TailoringMapsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the same compiled type system as the other documents in this package, under
     * this document's own handle. The two must stay in step with the schema resources.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TailoringMapsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("tailoringmapsa6ffdoctype");

    TailoringMapsType getTailoringMaps();
    void setTailoringMaps(TailoringMapsType tailoringMaps);
    /**
     * addNew adds an empty root element to fill in, while set gives the root the content of the
     * given value.
     */
    TailoringMapsType addNewTailoringMaps();

    public static final class Factory
    {
        public static TailoringMapsDocument newInstance() {
          return (TailoringMapsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        public static TailoringMapsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (TailoringMapsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null); }

        public static TailoringMapsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TailoringMapsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null); }

        /**
         * Besides strings and files, this document can also be read from a DOM node; content that
         * does not fit the type fails with XmlException.
         */
        public static TailoringMapsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (TailoringMapsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null); }

        private Factory() { }
    }
}

package com.bradetec.sonicxq;

/**
 * A document holding a single "documentation" element: free text and markup describing an
 * interface or an operation.
 */
public interface DocumentationDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once when the interface loads, from the schema type system found through this
     * class's loader; the handle names are used as they stand.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DocumentationDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("documentationf5d3doctype");

    Documentation getDocumentation();
    void setDocumentation(Documentation documentation);
    /**
     * Adds an empty documentation element and returns it for filling in.
     */
    Documentation addNewDocumentation();

    /**
     * The "documentation" element: mixed content of any elements.
     */
    public interface Documentation extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Documentation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("documentation62f9elemtype");
    }
}

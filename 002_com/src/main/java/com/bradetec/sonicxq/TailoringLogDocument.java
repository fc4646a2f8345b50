package com.bradetec.sonicxq;

import com.bradetec.sonicxq.TailoringList;

/**
 * A document holding a single "TailoringLog" element.
 */
public interface TailoringLogDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The type is resolved from the compiled type system found through this interface's class
     * loader. Both the system name and the handle must match the compiled schema resources, or
     * loading the interface fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TailoringLogDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("tailoringlogf600doctype");

    TailoringList getTailoringLog();
    void setTailoringLog(TailoringList tailoringLog);
    TailoringList addNewTailoringLog();

    public static final class Factory
    {
        /**
         * Each factory call goes through the context type loader and returns a new document; a
         * parse that does not match the type fails with XmlException.
         */
        public static TailoringLogDocument newInstance() {
          return (TailoringLogDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        public static TailoringLogDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (TailoringLogDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null); }

        public static TailoringLogDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TailoringLogDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null); }

        private Factory() { }
    }
}

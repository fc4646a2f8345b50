/*
 * Binds an XML record with three string fields, ParamName, OldValue and NewValue, along with a
 * Factory that creates or parses such records. Each field has two accessor pairs: a plain String
 * pair and an XmlString pair, which read or write the same field either as text or as a typed XML
 * value. All Factory methods hand the static type to the context type loader and cast the result,
 * so creation and parsing yield this interface.
 */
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML UpdatedStringParam.
 */
public interface UpdatedStringParam extends XmlObject {
    /**
     * Looked up once, at interface initialisation, from the type system named in the string,
     * through this interface's class loader. The Factory methods rely on it being resolved before
     * their first call, which interface initialisation ensures.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(UpdatedStringParam.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("updatedstringparam087ctype");

    /**
     * Gets the "ParamName" value
     */
    String getParamName();

    /**
     * Gets (as xml) the "ParamName" value
     */
    XmlString xgetParamName();

    /**
     * Sets the "ParamName" value
     */
    void setParamName(String paramName);

    /**
     * Sets (as xml) the "ParamName" value
     */
    void xsetParamName(XmlString paramName);

    /**
     * Gets the "OldValue" value
     */
    String getOldValue();

    /**
     * Gets (as xml) the "OldValue" value
     */
    XmlString xgetOldValue();

    /**
     * Sets the "OldValue" value
     */
    void setOldValue(String oldValue);

    /**
     * Sets (as xml) the "OldValue" value
     */
    void xsetOldValue(XmlString oldValue);

    /**
     * Gets the "NewValue" value
     */
    String getNewValue();

    /**
     * Gets (as xml) the "NewValue" value
     */
    XmlString xgetNewValue();

    /**
     * Sets the "NewValue" value
     */
    void setNewValue(String newValue);

    /**
     * Sets (as xml) the "NewValue" value
     */
    void xsetNewValue(XmlString newValue);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    final class Factory {
        /**
         * Creates an empty record with no fields set; fill it through the setters before
         * serialising.
         */
        public static UpdatedStringParam newInstance() {
            return (UpdatedStringParam) XmlBeans.getContextTypeLoader().newInstance(UpdatedStringParam.type, null);
        }

        /**
         * Same as newInstance(), but with caller-supplied XmlOptions in place of the library
         * defaults.
         */
        public static UpdatedStringParam newInstance(XmlOptions options) {
            return (UpdatedStringParam) XmlBeans.getContextTypeLoader().newInstance(UpdatedStringParam.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static UpdatedStringParam parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the full text as a document of this type. XmlException reports malformed
            // input, and schema validation is a separate validate() call on the result.
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdatedStringParam.type, null);
        }

        /**
         * The options are passed through to the loader, for example to collect parse errors
         * through an error listener.
         */
        public static UpdatedStringParam parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdatedStringParam.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static UpdatedStringParam parse(File file) throws XmlException, IOException {
            // Reads the file from disk, so IOException covers a missing or unreadable file, in
            // addition to XmlException for bad content.
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(file, UpdatedStringParam.type, null);
        }

        public static UpdatedStringParam parse(File file, XmlOptions options) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(file, UpdatedStringParam.type, options);
        }

        /**
         * Fetches the document from the URL; network or access failures arrive as IOException.
         */
        public static UpdatedStringParam parse(java.net.URL u) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(u, UpdatedStringParam.type, null);
        }

        public static UpdatedStringParam parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(u, UpdatedStringParam.type, options);
        }

        /**
         * Reads bytes, so the encoding is taken from the XML declaration or the byte order mark;
         * this differs from the Reader overload, where the characters are already decoded.
         */
        public static UpdatedStringParam parse(InputStream is) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(is, UpdatedStringParam.type, null);
        }

        public static UpdatedStringParam parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(is, UpdatedStringParam.type, options);
        }

        /**
         * Character input: the Reader has already applied an encoding, so any encoding named in
         * the XML declaration is not used for decoding.
         */
        public static UpdatedStringParam parse(Reader r) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(r, UpdatedStringParam.type, null);
        }

        public static UpdatedStringParam parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(r, UpdatedStringParam.type, options);
        }

        /**
         * StAX input declares only XmlException, because the reader itself performs the I/O.
         */
        public static UpdatedStringParam parse(XMLStreamReader sr) throws XmlException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(sr, UpdatedStringParam.type, null);
        }

        public static UpdatedStringParam parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(sr, UpdatedStringParam.type, options);
        }

        /**
         * Binds an existing DOM node instead of reading text, which suits content already held in
         * a DOM tree.
         */
        public static UpdatedStringParam parse(Node node) throws XmlException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(node, UpdatedStringParam.type, null);
        }

        public static UpdatedStringParam parse(Node node, XmlOptions options) throws XmlException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(node, UpdatedStringParam.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static UpdatedStringParam parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Uses the library's XMLInputStream event API and carries its deprecation;
            // XMLStreamReader input is the current equivalent.
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(xis, UpdatedStringParam.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static UpdatedStringParam parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (UpdatedStringParam)XmlBeans.getContextTypeLoader().parse(xis, UpdatedStringParam.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a wrapper that checks the passing events against this type, rather than a
            // bound record.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdatedStringParam.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdatedStringParam.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}

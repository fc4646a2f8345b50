/*
 * Declares the typed XML view of a mapping property that carries a name and a value string, plus a
 * Factory that creates or parses instances. Each value can be read or written as a plain Java
 * String, or as an XmlString through the x-prefixed accessors, which keep the schema-typed form.
 * Every Factory method forwards its source, the static schema type and optional XmlOptions to the
 * XMLBeans context type loader and casts the returned object. The schema type comes from the same
 * compiled type system name that MappingCategoryType uses, resolved once during interface
 * initialization and read by every Factory call.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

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
 * XMLBeans binding for the mapping property schema type.
 */
public interface MappingPropertyType extends XmlObject {
    /** Schema type resolved from the compiled type system. */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(com.bradetec.sonicxq.MappingPropertyType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("mappingpropertytypec466type");

    /**
     * Creates and parses instances of MappingPropertyType.
     */
    public static final class Factory {
        /**
         * Creates an empty property with default options; name and value are only populated once
         * setName/setValue or xsetName/xsetValue are called.
         */
        public static com.bradetec.sonicxq.MappingPropertyType newInstance() {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        /**
         * Forwards the caller's XmlOptions to the loader; a null argument gives the same result as
         * the no-argument newInstance.
         */
        public static com.bradetec.sonicxq.MappingPropertyType newInstance(XmlOptions options) {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the string as a complete XML text; text that is not well-formed makes the
            // loader throw XmlException before any cast happens.
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // Identical string parse, except that the given options steer the loader instead of
            // its defaults.
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.io.File file) throws XmlException, IOException {
            // Loads the file from disk before parsing, so a missing or unreadable file fails with
            // IOException and bad content with XmlException.
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /**
         * Fetches the document from the URL; I/O errors while connecting or reading surface as
         * IOException.
         */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.net.URL u) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        public static com.bradetec.sonicxq.MappingPropertyType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /**
         * Parses bytes from the stream, leaving character decoding to the XML parser, for example
         * via the encoding in the XML declaration.
         */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.io.InputStream is) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        public static com.bradetec.sonicxq.MappingPropertyType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /**
         * Takes already decoded characters, so the reader's own decoding applies regardless of any
         * declared encoding.
         */
        public static com.bradetec.sonicxq.MappingPropertyType parse(java.io.Reader r) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        public static com.bradetec.sonicxq.MappingPropertyType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /**
         * Builds the property from StAX events rather than text, and declares only XmlException as
         * a checked failure.
         */
        public static com.bradetec.sonicxq.MappingPropertyType parse(XMLStreamReader sr) throws XmlException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        public static com.bradetec.sonicxq.MappingPropertyType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MappingPropertyType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Relies on the older XMLBeans XMLInputStream API, hence XMLStreamException in place
            // of IOException; the XMLStreamReader overload avoids the deprecated type.
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MappingPropertyType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /**
         * Wraps content that is already in a DOM tree, so nothing is read from text and only
         * XmlException can be thrown.
         */
        public static com.bradetec.sonicxq.MappingPropertyType parse(Node node) throws XmlException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        public static com.bradetec.sonicxq.MappingPropertyType parse(Node node, XmlOptions options) throws XmlException {
            return (com.bradetec.sonicxq.MappingPropertyType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Instead of returning a MappingPropertyType, returns the event stream wrapped so that
            // events are checked against this schema type while they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.MappingPropertyType.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Same validating wrapper, with caller-supplied options.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.MappingPropertyType.type, options);
        }

        /**
         * Private constructor keeps the Factory from being instantiated, since all of its methods
         * are static.
         */
        private Factory() {
        } // No instance of this class allowed
    }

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
    void setName(java.lang.String name);

    /**
     * Sets (as xml) the "name" value
     */
    void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Gets the "value" value
     */
    java.lang.String getValue();

    /**
     * Gets (as xml) the "value" value
     */
    org.apache.xmlbeans.XmlString xgetValue();

    /**
     * Sets the "value" value
     */
    void setValue(java.lang.String value);

    /**
     * Sets (as xml) the "value" value
     */
    void xsetValue(org.apache.xmlbeans.XmlString value);
}

/*
 * Binds an XML record that has a string ParamName and two element children, OldValue and NewValue,
 * whose content is held as nested XmlObject types rather than as strings. Each nested type carries
 * its own resolved SchemaType and a Factory limited to newInstance. Those children are therefore
 * built either through their own Factory or in place through addNewOldValue and addNewNewValue.
 * The outer Factory creates or parses whole records, passing the outer type to the context type
 * loader and casting the result.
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

public interface UpdatedXmlParam extends XmlObject {
    /**
     * Resolved at interface initialisation, through this interface's class loader, from the same
     * type system as the nested types below, so all three types share one set of schema resources.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(UpdatedXmlParam.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("updatedxmlparam89datype");

    /**
     * An XML OldValue.
     *
     * This is an element.
     */
    interface OldValue extends XmlObject {
        /**
         * The nested type's schema entry, resolved from the same type system through OldValue's
         * class loader when OldValue is first initialised.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(OldValue.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("oldvalue9880elemtype");

        /**
         * Only creation is offered for OldValue; to read one from XML, parse the enclosing record.
         */
        final class Factory {
            public static OldValue newInstance() {
                // Produces a detached OldValue; it joins a record only once it is passed to
                // setOldValue.
                return (OldValue) XmlBeans.getContextTypeLoader().newInstance(OldValue.type, null);
            }

            public static OldValue newInstance(XmlOptions options) {
                return (OldValue) XmlBeans.getContextTypeLoader().newInstance(OldValue.type, options);
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * An XML NewValue.
     *
     * This is an element.
     */
    interface NewValue extends XmlObject {
        /**
         * Mirrors OldValue but resolves a separate handle, so OldValue and NewValue are distinct
         * types and are not interchangeable in the setters.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(NewValue.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("newvalue68e7elemtype");

        final class Factory {
            /**
             * Detached instance for use with setNewValue; calling addNewNewValue on a record
             * avoids the separate attach step.
             */
            public static NewValue newInstance() {
                return (NewValue) XmlBeans.getContextTypeLoader().newInstance(NewValue.type, null);
            }

            public static NewValue newInstance(XmlOptions options) {
                return (NewValue) XmlBeans.getContextTypeLoader().newInstance(NewValue.type, options);
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * ParamName as text; xgetParamName below gives the same value as an XmlString for typed XML
     * handling.
     */
    String getParamName();

    XmlString xgetParamName();

    void setParamName(String paramName);

    void xsetParamName(XmlString paramName);

    /**
     * Returns the current OldValue child element; its content is read through the generic
     * XmlObject methods, since OldValue declares no accessors.
     */
    OldValue getOldValue();

    /**
     * Takes an OldValue, such as one from OldValue.Factory; a NewValue cannot be passed here
     * because the types differ.
     */
    void setOldValue(OldValue oldValue);

    /**
     * Creates and attaches a new, empty OldValue child and returns it, so content can be built in
     * place.
     */
    OldValue addNewOldValue();

    NewValue getNewValue();

    void setNewValue(NewValue newValue);

    /**
     * Attaches a fresh NewValue child and returns it, so content can be added directly into the
     * record.
     */
    NewValue addNewNewValue();

    final class Factory {
        /**
         * Starts an empty record; ParamName and both children are then set or added through the
         * methods above.
         */
        public static UpdatedXmlParam newInstance() {
            return (UpdatedXmlParam) XmlBeans.getContextTypeLoader().newInstance(UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam newInstance(XmlOptions options) {
            return (UpdatedXmlParam) XmlBeans.getContextTypeLoader().newInstance(UpdatedXmlParam.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static UpdatedXmlParam parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the whole record, including the OldValue and NewValue children. XmlException
            // reports malformed input, while schema checks need validate() on the result.
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdatedXmlParam.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static UpdatedXmlParam parse(File file) throws XmlException, IOException {
            // File input; IOException reports a missing or unreadable file, separately from
            // XmlException for bad content.
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(file, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(File file, XmlOptions options) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(file, UpdatedXmlParam.type, options);
        }

        public static UpdatedXmlParam parse(java.net.URL u) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(u, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(u, UpdatedXmlParam.type, options);
        }

        /**
         * Byte input, decoded according to the XML declaration or the byte order mark.
         */
        public static UpdatedXmlParam parse(InputStream is) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(is, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(is, UpdatedXmlParam.type, options);
        }

        public static UpdatedXmlParam parse(Reader r) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(r, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(r, UpdatedXmlParam.type, options);
        }

        /**
         * StAX input declares only XmlException, since the reader owns the I/O.
         */
        public static UpdatedXmlParam parse(XMLStreamReader sr) throws XmlException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(sr, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(sr, UpdatedXmlParam.type, options);
        }

        /**
         * Binds an existing DOM node, so content already in a DOM tree need not be serialised
         * first.
         */
        public static UpdatedXmlParam parse(Node node) throws XmlException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(node, UpdatedXmlParam.type, null);
        }

        public static UpdatedXmlParam parse(Node node, XmlOptions options) throws XmlException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(node, UpdatedXmlParam.type, options);
        }

        @Deprecated
        public static UpdatedXmlParam parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // The XMLInputStream overloads follow that API's deprecation; XMLStreamReader input
            // covers the same use.
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(xis, UpdatedXmlParam.type, null);
        }

        @Deprecated
        public static UpdatedXmlParam parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (UpdatedXmlParam)XmlBeans.getContextTypeLoader().parse(xis, UpdatedXmlParam.type, options);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Wraps the event stream to check events against this type while they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdatedXmlParam.type, null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdatedXmlParam.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}

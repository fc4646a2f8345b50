package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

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
 * <p>
 * This class represents an endpoint reverse dependency: the endpoint's name and its destination.
 * </p>
 */
public interface EndpointRevDependencyType extends XmlObject {
    /**
     * Resolved from the same type system as the two endpoint-reference types, through the class
     * loader of this interface. If that type system is not visible to the loader, loading this
     * interface fails.
     */
    public static final SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(
            EndpointRevDependencyType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle(
                        "endpointrevdependencytypedc1ctype");

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    java.lang.String getEndpointName();

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    XmlString xgetEndpointName();

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    void setEndpointName(java.lang.String endpointName);

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    void xsetEndpointName(XmlString endpointName);

    /**
     * <p>
     * The name of the destination associated with the endpoint.
     * </p>
     */
    java.lang.String getDestinationName();

    /**
     * <p>
     * The name of the destination associated with the endpoint.
     * </p>
     */
    XmlString xgetDestinationName();

    /**
     * <p>
     * The name of the destination associated with the endpoint.
     * </p>
     */
    void setDestinationName(java.lang.String destinationName);

    /**
     * <p>
     * The name of the destination associated with the endpoint.
     * </p>
     */
    void xsetDestinationName(XmlString destinationName);

    /**
     * <p>
     * The type of the destination associated with the endpoint.
     * </p>
     */
    java.lang.String getDestinationType();

    /**
     * <p>
     * The type of the destination associated with the endpoint.
     * </p>
     */
    XmlString xgetDestinationType();

    /**
     * <p>
     * The type of the destination associated with the endpoint.
     * </p>
     */
    void setDestinationType(java.lang.String destinationType);

    /**
     * <p>
     * The type of the destination associated with the endpoint.
     * </p>
     */
    void xsetDestinationType(XmlString destinationType);

    /**
     * <p>
     * The durability of the destination associated with the endpoint.
     * </p>
     */
    java.lang.String getDestinationIsDurable();

    /**
     * <p>
     * The durability of the destination associated with the endpoint.
     * </p>
     */
    XmlString xgetDestinationIsDurable();

    /**
     * <p>
     * The durability of the destination associated with the endpoint.
     * </p>
     */
    boolean isSetDestinationIsDurable();

    /**
     * <p>
     * The durability of the destination associated with the endpoint.
     * </p>
     */
    void setDestinationIsDurable(java.lang.String destinationDurability);

    /**
     * <p>
     * The durability of the destination associated with the endpoint.
     * </p>
     */
    void xsetDestinationIsDurable(XmlString destinationIsDurable);

    /**
     * <p>
     * The durability of the destination associated with the endpoint.
     * </p>
     */
    void unsetDestinationIsDurable();

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty reverse-dependency element. The name and destination fields stay unset
         * until the setters are called.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType newInstance() {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().newInstance(
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * Same as newInstance(), with the caller's options passed to the loader.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType newInstance(XmlOptions options) {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().newInstance(
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(java.lang.String xmlAsString)
            throws XmlException {
            // Parses the string as one reverse-dependency document. Wrong or malformed content
            // raises XmlException.
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                xmlAsString,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The options are passed through unchanged, for example to turn on validation while
         * parsing.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(
            java.lang.String xmlAsString,
            XmlOptions options) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                xmlAsString,
                EndpointRevDependencyType.type,
                options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(File file) throws XmlException, IOException {
            // Reads the file. IOException means the file could not be read, XmlException means the
            // content did not parse.
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                file,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the File form, with options passed through.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                file,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * Loads the document from the URL, so failures to reach the resource raise IOException.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(URL u) throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                u,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the URL form, with options passed through.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                u,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * The bytes are decoded using the encoding declared in the document.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(InputStream is)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                is,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the InputStream form, with options passed through.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                is,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * The characters come from the reader as already decoded, so a declared encoding has no
         * effect on decoding.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(Reader r) throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                r,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the Reader form, with options passed through.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                r,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * Parsing starts at the reader's current event, which must be this element's content.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(XMLStreamReader sr) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                sr,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the pull-parser form, with options passed through.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                sr,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * Builds an instance from a DOM node that is already loaded.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(Node node) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                node,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the Node form, with options passed through.
         */
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(Node node, XmlOptions options)
            throws XmlException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                node,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * Uses the older XMLInputStream API and is kept for callers that still use it.
         */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(XMLInputStream xis) throws XmlException,
            XMLStreamException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                xis,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the deprecated form above, with options passed through.
         */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointRevDependencyType parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (com.bradetec.sonicxq.EndpointRevDependencyType) XmlBeans.getContextTypeLoader().parse(
                xis,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * Wraps the stream so that its events are validated against this type.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                xis,
                EndpointRevDependencyType.type,
                null);
        }

        /**
         * The same as the form above, with the caller's options applied to validation.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                xis,
                EndpointRevDependencyType.type,
                options);
        }

        /**
         * Only static methods are provided, so the constructor is private to prevent instances.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}

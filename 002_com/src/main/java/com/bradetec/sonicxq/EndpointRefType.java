/*
 * Declares the XmlBeans binding for one schema type that holds an endpoint reference string and an
 * optional enumerated endpoint type, together with a static factory that creates or parses
 * instances of it. Each plain getter and setter works with a Java value, while the x-prefixed pair
 * works with the XmlBeans wrapper object. The type field also has isSet and unset, so callers can
 * tell an absent type from a present one. Every factory method passes its input and the single
 * resolved SchemaType to the thread's context type loader, then casts the result back to this
 * interface.
 */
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
 * This class represents an element that points to the endpoint. This element will show the name of the endpoint and
 * the type of the endpoint.
 * </p>
 */
public interface EndpointRefType extends XmlObject {
    /**
     * Resolved once, when the interface is first initialized: the named compiled type system is
     * loaded through this interface's own class loader, and the handle picks this type out of it;
     * every factory method below hands this value to the loader.
     */
    public static final SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(
            EndpointRefType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle(
                        "endpointreftypeb861type");

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    java.lang.String getEndpointRef();

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    XmlString xgetEndpointRef();

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    void setEndpointRef(java.lang.String endpointRef);

    /**
     * <p>
     * The name of the endpoint.
     * </p>
     */
    void xsetEndpointRef(XmlString endpointRef);

    /**
     * <p>
     * The type of this endpoint.
     * </p>
     */
    EndpointRefTypeEnumeration.Enum getType();

    /**
     * <p>
     * The type of this endpoint.
     * </p>
     */
    EndpointRefTypeEnumeration xgetType();

    /**
     * <p>
     * The type of this endpoint.
     * </p>
     */
    boolean isSetType();

    /**
     * <p>
     * The type of this endpoint.
     * </p>
     */
    void setType(EndpointRefTypeEnumeration.Enum type);

    /**
     * <p>
     * The type of this endpoint.
     * </p>
     */
    void xsetType(EndpointRefTypeEnumeration type);

    /**
     * <p>
     * The type of this endpoint.
     * </p>
     */
    void unsetType();

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Creates an instance of this type with no content set; the null options mean the loader's
         * defaults apply.
         */
        public static com.bradetec.sonicxq.EndpointRefType newInstance() {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().newInstance(
                EndpointRefType.type,
                null);
        }

        /**
         * Same as the no-argument form, with the caller's options forwarded unchanged, so passing
         * null here behaves like newInstance().
         */
        public static com.bradetec.sonicxq.EndpointRefType newInstance(XmlOptions options) {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().newInstance(
                EndpointRefType.type,
                options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(java.lang.String xmlAsString)
            throws XmlException {
            // Treats the string as XML text, not as the endpoint name; malformed text surfaces as
            // XmlException, and the cast relies on the loader returning an instance of this type.
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                xmlAsString,
                EndpointRefType.type,
                null);
        }

        /**
         * Options-taking twin of the string parser; each input kind below comes in this same pair,
         * the first form simply passing null options.
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(
            java.lang.String xmlAsString,
            XmlOptions options) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                xmlAsString,
                EndpointRefType.type,
                options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointRefType parse(File file) throws XmlException, IOException {
            // Reads the document from disk, so file access problems come back as IOException
            // rather than XmlException.
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                file,
                EndpointRefType.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefType parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                file,
                EndpointRefType.type,
                options);
        }

        /**
         * Fetches the document from the URL's contents, which is why IOException is declared
         * alongside parse errors.
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(URL u) throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                u,
                EndpointRefType.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefType parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                u,
                EndpointRefType.type,
                options);
        }

        /**
         * Byte stream input: the parser, not the caller, works out the character encoding from the
         * bytes.
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(InputStream is) throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                is,
                EndpointRefType.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefType parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                is,
                EndpointRefType.type,
                options);
        }

        /**
         * Character input: the Reader has already decoded the text, so any encoding in the XML
         * declaration does not change how it is read.
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(Reader r) throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                r,
                EndpointRefType.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefType parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                r,
                EndpointRefType.type,
                options);
        }

        /**
         * Builds the instance from a StAX reader; no raw I/O happens here, so only XmlException is
         * declared.
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(XMLStreamReader sr) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                sr,
                EndpointRefType.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefType parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                sr,
                EndpointRefType.type,
                options);
        }

        /**
         * Copies content from an existing DOM node instead of parsing text, hence no IOException.
         */
        public static com.bradetec.sonicxq.EndpointRefType parse(Node node) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                node,
                EndpointRefType.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefType parse(Node node, XmlOptions options) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                node,
                EndpointRefType.type,
                options);
        }

        /**
         * Uses the library's older, deprecated XMLInputStream interface, whose stream errors
         * arrive as XMLStreamException from that package.
         */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointRefType parse(XMLInputStream xis) throws XmlException,
            XMLStreamException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                xis,
                EndpointRefType.type,
                null);
        }

        @Deprecated
        public static com.bradetec.sonicxq.EndpointRefType parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (com.bradetec.sonicxq.EndpointRefType) XmlBeans.getContextTypeLoader().parse(
                xis,
                EndpointRefType.type,
                options);
        }

        /**
         * Does not build an instance: it wraps the stream so its events are checked against this
         * type as they are read.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EndpointRefType.type, null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EndpointRefType.type, options);
        }

        /**
         * Private so the Factory is never instantiated and serves only as a holder of static
         * methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}

/*
 * Declares an XML-bound view of an element that holds a repeated sequence of UpdatedArtifactType
 * children, along with a Factory that creates or parses instances. The static type field ties the
 * interface to one SchemaType. Every Factory method passes that field to the context type loader,
 * so each result comes back as UpdatedArtifactsType. Callers first get an instance from Factory,
 * then read or edit the child sequence through the indexed accessors, using
 * sizeOfUpdatedArtifactArray() to bound the indexes.
 */
package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface UpdatedArtifactsType extends XmlObject {
    /**
     * Resolved once, when the interface is initialised. The type system is loaded through this
     * interface's own class loader and the handle picks this type out of it, so the schema
     * resources must be reachable from that loader.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(UpdatedArtifactsType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("updatedartifactstype15bbtype");

    /**
     * Gives the UpdatedArtifact children in document order; the indexed methods below address the
     * same children by zero-based position.
     */
    List<UpdatedArtifactType> getUpdatedArtifactList();

    @Deprecated
    UpdatedArtifactType[] getUpdatedArtifactArray();

    UpdatedArtifactType getUpdatedArtifactArray(int i);

    /**
     * Counts the UpdatedArtifact children; with three children, the indexed methods accept indexes
     * 0 to 2.
     */
    int sizeOfUpdatedArtifactArray();

    /**
     * Replaces the whole sequence with the given array, so afterwards the child count equals the
     * array length.
     */
    void setUpdatedArtifactArray(UpdatedArtifactType[] updatedArtifactArray);

    void setUpdatedArtifactArray(int i, UpdatedArtifactType updatedArtifact);

    /**
     * Inserts a fresh child at position i and returns it for filling; with children at 0..2,
     * inserting at 1 moves the former entries at 1 and 2 to 2 and 3.
     */
    UpdatedArtifactType insertNewUpdatedArtifact(int i);

    /**
     * Appends a fresh child after the last one and returns it; unlike insertNewUpdatedArtifact, it
     * needs no index.
     */
    UpdatedArtifactType addNewUpdatedArtifact();

    /**
     * Removes the child at i and shifts later children down by one, so a loop that removes several
     * should run from the highest index down.
     */
    void removeUpdatedArtifact(int i);

    final class Factory {
        public static UpdatedArtifactsType newInstance() {
            // The context type loader follows the current thread's context class loader; null
            // options means the library defaults are used.
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().newInstance(UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType newInstance(XmlOptions options) {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().newInstance(UpdatedArtifactsType.type, options);
        }

        /**
         * Malformed XML surfaces as XmlException; parsing alone does not validate the content
         * against the schema, which validate() on the result does.
         */
        public static UpdatedArtifactsType parse(java.lang.String xmlAsString) throws XmlException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdatedArtifactsType.type,
                                options);
        }

        /**
         * The File, URL, stream and reader overloads add IOException for read failures on top of
         * XmlException for bad content.
         */
        public static UpdatedArtifactsType parse(File file) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(file, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(file, UpdatedArtifactsType.type, options);
        }

        public static UpdatedArtifactsType parse(java.net.URL u) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(u, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(u, UpdatedArtifactsType.type, options);
        }

        public static UpdatedArtifactsType parse(InputStream is) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(is, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(is, UpdatedArtifactsType.type, options);
        }

        public static UpdatedArtifactsType parse(Reader r) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(r, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(r, UpdatedArtifactsType.type, options);
        }

        public static UpdatedArtifactsType parse(XMLStreamReader sr) throws XmlException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(sr, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(sr, UpdatedArtifactsType.type, options);
        }

        public static UpdatedArtifactsType parse(Node node) throws XmlException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(node, UpdatedArtifactsType.type, null);
        }

        public static UpdatedArtifactsType parse(Node node, XmlOptions options) throws XmlException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(node, UpdatedArtifactsType.type, options);
        }

        /**
         * These overloads use the library's XMLInputStream event API, which carries the
         * deprecation; XMLStreamReader input covers the same need.
         */
        @Deprecated
        public static UpdatedArtifactsType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(xis, UpdatedArtifactsType.type, null);
        }

        @Deprecated
        public static UpdatedArtifactsType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (UpdatedArtifactsType) XmlBeans.getContextTypeLoader().parse(xis, UpdatedArtifactsType.type, options);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdatedArtifactsType.type, null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdatedArtifactsType.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}

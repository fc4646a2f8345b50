/*
 * Gives an XMLBeans typed view of an element that carries two optional string values, path and
 * byteoffset, along with static ways to create or parse it. The type constant binds the interface
 * to one schema type. Each Factory method passes that constant to the context type loader and
 * casts the result. Each value has three pairs of accessors: a plain String pair, an XmlString
 * pair that works on the typed XML value, and an isSet/unset pair for whether it is present. The
 * two values are independent of each other.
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

public interface DiffBinaryArtifactType extends XmlObject {
    /**
     * Resolved once, when the interface is initialised, through this interface's class loader. The
     * type-system name and the handle must match schema resources on that class path, and every
     * Factory method depends on the result.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DiffBinaryArtifactType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("diffbinaryartifacttypee06dtype");

    /**
     * Returns the path as a Java String. Use isSetPath to tell an absent path from one that is
     * present.
     */
    String getPath();

    /**
     * Returns the path as an XmlString, the typed XML value, for callers that need more than its
     * text.
     */
    XmlString xgetPath();

    /**
     * Reports whether the path is present on this element. setPath or xsetPath make it present,
     * and unsetPath removes it.
     */
    boolean isSetPath();

    void setPath(String path);

    /**
     * Takes an XmlString, so a value read with xgetPath from another instance can be set here
     * directly.
     */
    void xsetPath(XmlString path);

    /**
     * Removes the path entirely rather than storing a value, so isSetPath then reports false.
     */
    void unsetPath();

    /**
     * The byte offset is typed as String, so any numeric use needs the caller to parse it and to
     * handle text that is not a number.
     */
    String getByteoffset();

    XmlString xgetByteoffset();

    /**
     * Presence check for byteoffset alone. Either value can be set without the other, so both
     * flags must be checked when both are needed.
     */
    boolean isSetByteoffset();

    void setByteoffset(String byteoffset);

    void xsetByteoffset(XmlString byteoffset);

    /**
     * Removes only byteoffset and leaves path as it was.
     */
    void unsetByteoffset();

    /**
     * Static constructors and parsers. Overloads without XmlOptions pass null, which leaves the
     * loader's defaults in force.
     */
    public static final class Factory {
        public static DiffBinaryArtifactType newInstance() {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().newInstance(DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType newInstance(XmlOptions options) {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().newInstance(DiffBinaryArtifactType.type, options); }
        
        /**
         * Parses the entire string as XML of this type. Text that is not well formed, or that the
         * loader rejects for this type, raises XmlException.
         */
        public static DiffBinaryArtifactType parse(String s) throws XmlException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(s, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(String s, XmlOptions options) throws XmlException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(s, DiffBinaryArtifactType.type, options); }
        
        /**
         * Reading from a File, URL, InputStream or Reader can fail on I/O as well, hence the extra
         * IOException.
         */
        public static DiffBinaryArtifactType parse(File file) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(file, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(file, DiffBinaryArtifactType.type, options); }
        
        public static DiffBinaryArtifactType parse(URL u) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(u, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(u, DiffBinaryArtifactType.type, options); }
        
        public static DiffBinaryArtifactType parse(InputStream is) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(is, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(is, DiffBinaryArtifactType.type, options); }
        
        public static DiffBinaryArtifactType parse(Reader r) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(r, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(r, DiffBinaryArtifactType.type, options); }
        
        /**
         * These forms take an already open XMLStreamReader or a DOM Node, so only XmlException is
         * declared.
         */
        public static DiffBinaryArtifactType parse(XMLStreamReader sr) throws XmlException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(sr, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(sr, DiffBinaryArtifactType.type, options); }
        
        public static DiffBinaryArtifactType parse(Node node) throws XmlException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(node, DiffBinaryArtifactType.type, null); }
        
        public static DiffBinaryArtifactType parse(Node node, XmlOptions options) throws XmlException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(node, DiffBinaryArtifactType.type, options); }
        
        /** @deprecated */
        @Deprecated
        public static DiffBinaryArtifactType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Accepts the older, deprecated XMLBeans XMLInputStream; the XMLStreamReader overloads
          // handle the same input.
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(xis, DiffBinaryArtifactType.type, null); }
        
        /** @deprecated */
        @Deprecated
        public static DiffBinaryArtifactType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (DiffBinaryArtifactType) XmlBeans.getContextTypeLoader().parse(xis, DiffBinaryArtifactType.type, options); }
        
        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps xis so that events are checked against this type while the caller reads them; no
          // typed object is returned.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DiffBinaryArtifactType.type, null); }
        
        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DiffBinaryArtifactType.type, options); }
        
        private Factory() { } // No instance of this class allowed
    }
}

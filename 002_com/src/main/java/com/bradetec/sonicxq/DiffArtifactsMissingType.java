/*
 * Gives an XMLBeans typed view of an XML element whose content is a repeated artifactDiff child of
 * type DiffArtifactPathType, together with static ways to create or parse such an element. The
 * type constant ties the interface to one schema type in a named type system. Each Factory method
 * hands that constant to the context type loader and casts the result back to this interface. The
 * accessors all address the same ordered run of artifactDiff children, so positions from
 * sizeOfArtifactDiffArray, the indexed getters and setters, insertNewArtifactDiff and
 * removeArtifactDiff line up with one another.
 */
package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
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

public interface DiffArtifactsMissingType extends XmlObject {
    /**
     * Looked up once, when the interface is first initialised, through this interface's own class
     * loader. The type-system name and the handle must match schema resources on that class path,
     * and every Factory method below reads this value.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DiffArtifactsMissingType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("diffartifactsmissingtype1c3ftype");

    /**
     * Returns the artifactDiff children as a list, in the same order the indexed methods use.
     */
    List<DiffArtifactPathType> getArtifactDiffList();
    
    /** @deprecated */
    @Deprecated public DiffArtifactPathType[] getArtifactDiffArray();

    /**
     * Index i is zero based over the artifactDiff children, so valid values run from 0 to
     * sizeOfArtifactDiffArray() minus one.
     */
    DiffArtifactPathType getArtifactDiffArray(int i);

    int sizeOfArtifactDiffArray();

    /**
     * Replaces all existing artifactDiff children with the given array, so any entries to keep
     * must be read before the call.
     */
    void setArtifactDiffArray(DiffArtifactPathType[] artifactDiffArray);

    void setArtifactDiffArray(int i, DiffArtifactPathType artifactDiff);

    /**
     * Creates an empty child at position i and moves later ones up by one. With three children,
     * inserting at 1 puts the old child at 1 at index 2 and makes the size 4.
     */
    DiffArtifactPathType insertNewArtifactDiff(int i);

    /**
     * Appends a new empty child, which then sits at the index equal to the size before the call.
     */
    DiffArtifactPathType addNewArtifactDiff();

    /**
     * Removing at i moves each later child down one place, so a loop that removes by index should
     * run from the end.
     */
    void removeArtifactDiff(int i);

    /**
     * Each overload without an XmlOptions argument passes null, so the loader uses its default
     * options.
     */
    public static final class Factory {
        public static DiffArtifactsMissingType newInstance() {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().newInstance(DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType newInstance(XmlOptions options) {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().newInstance(DiffArtifactsMissingType.type, options); }
        
        /**
         * Reads the whole string as XML of this type. Malformed text, or a document the loader
         * rejects for this type, raises XmlException.
         */
        public static DiffArtifactsMissingType parse(String s) throws XmlException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(s, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(String s, XmlOptions options) throws XmlException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(s, DiffArtifactsMissingType.type, options); }
        
        /**
         * The File, URL, InputStream and Reader forms also declare IOException, for failures while
         * reading the source.
         */
        public static DiffArtifactsMissingType parse(File file) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(file, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(file, DiffArtifactsMissingType.type, options); }
        
        public static DiffArtifactsMissingType parse(URL u) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(u, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(u, DiffArtifactsMissingType.type, options); }
        
        public static DiffArtifactsMissingType parse(InputStream is) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(is, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(is, DiffArtifactsMissingType.type, options); }
        
        public static DiffArtifactsMissingType parse(Reader r) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(r, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(r, DiffArtifactsMissingType.type, options); }
        
        /**
         * The XMLStreamReader and Node forms take input that is already open or parsed, and
         * declare only XmlException.
         */
        public static DiffArtifactsMissingType parse(XMLStreamReader sr) throws XmlException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(sr, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(sr, DiffArtifactsMissingType.type, options); }
        
        public static DiffArtifactsMissingType parse(Node node) throws XmlException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(node, DiffArtifactsMissingType.type, null); }
        
        public static DiffArtifactsMissingType parse(Node node, XmlOptions options) throws XmlException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(node, DiffArtifactsMissingType.type, options); }
        
        /** @deprecated */
        @Deprecated
        public static DiffArtifactsMissingType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the older XMLBeans XMLInputStream API, which is kept deprecated; the
          // XMLStreamReader overloads accept the same kind of input.
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(xis, DiffArtifactsMissingType.type, null); }
        
        /** @deprecated */
        @Deprecated
        public static DiffArtifactsMissingType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (DiffArtifactsMissingType) XmlBeans.getContextTypeLoader().parse(xis, DiffArtifactsMissingType.type, options); }
        
        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream rather than an object. Reading from it checks the events against this
          // type as they pass through.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DiffArtifactsMissingType.type, null); }
        
        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DiffArtifactsMissingType.type, options); }
        
        private Factory() { } // No instance of this class allowed
    }
}

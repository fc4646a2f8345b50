/*
 * Gives an XMLBeans typed view of an element made of a repeated artifactDiff child of type
 * DiffArtifactPathType, plus static ways to build or parse one. The type constant ties the
 * interface to a single schema type. Every Factory method passes that constant to the context type
 * loader and casts back to this interface. The list getter, the indexed accessors, the size and
 * the insert, add and remove calls all address one ordered run of children, so an index means the
 * same child in each of them.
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

public interface DiffTerseType extends XmlObject {
    /**
     * Resolved once, at interface initialisation, through this interface's own class loader. The
     * name and handle have to match schema resources on that class path for any Factory call to
     * work.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DiffTerseType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("difftersetype3491type");

    /**
     * Gives the artifactDiff children as a list in the same order as the indexed accessors.
     */
    List<DiffArtifactPathType> getArtifactDiffList();
    
    /** @deprecated */
    @Deprecated public DiffArtifactPathType[] getArtifactDiffArray();

    /**
     * The zero-based index i ranges from 0 to sizeOfArtifactDiffArray() minus one.
     */
    DiffArtifactPathType getArtifactDiffArray(int i);

    int sizeOfArtifactDiffArray();

    /**
     * Swaps out the complete set of artifactDiff children for the array passed in; existing
     * entries are not kept.
     */
    void setArtifactDiffArray(DiffArtifactPathType[] artifactDiffArray);

    void setArtifactDiffArray(int i, DiffArtifactPathType artifactDiff);

    /**
     * Inserts an empty child at i and shifts later children up. With two children, inserting at 0
     * moves the former first child to index 1 and makes the size 3.
     */
    DiffArtifactPathType insertNewArtifactDiff(int i);

    /**
     * Adds an empty child at the end, at the index equal to the previous size.
     */
    DiffArtifactPathType addNewArtifactDiff();

    /**
     * Later children shift down by one after a removal, so removing several by index is simplest
     * from the highest index downward.
     */
    void removeArtifactDiff(int i);

    /**
     * Overloads without XmlOptions pass null, so the loader's default options apply.
     */
    public static final class Factory {
        public static DiffTerseType newInstance() {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().newInstance(DiffTerseType.type, null); }
        
        public static DiffTerseType newInstance(XmlOptions options) {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().newInstance(DiffTerseType.type, options); }
        
        /**
         * Parses the full string as XML of this type and reports malformed or rejected content as
         * XmlException.
         */
        public static DiffTerseType parse(String s) throws XmlException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(s, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(String s, XmlOptions options) throws XmlException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(s, DiffTerseType.type, options); }
        
        /**
         * Sources read from disk, network or a stream also declare IOException.
         */
        public static DiffTerseType parse(File file) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(file, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(file, DiffTerseType.type, options); }
        
        public static DiffTerseType parse(URL u) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(u, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(u, DiffTerseType.type, options); }
        
        public static DiffTerseType parse(InputStream is) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(is, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(is, DiffTerseType.type, options); }
        
        public static DiffTerseType parse(Reader r) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(r, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(r, DiffTerseType.type, options); }
        
        /**
         * An already open XMLStreamReader or a DOM Node is read here, and only XmlException is
         * declared.
         */
        public static DiffTerseType parse(XMLStreamReader sr) throws XmlException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(sr, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(sr, DiffTerseType.type, options); }
        
        public static DiffTerseType parse(Node node) throws XmlException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(node, DiffTerseType.type, null); }
        
        public static DiffTerseType parse(Node node, XmlOptions options) throws XmlException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(node, DiffTerseType.type, options); }
        
        /** @deprecated */
        @Deprecated
        public static DiffTerseType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Relies on the deprecated XMLBeans XMLInputStream API; the XMLStreamReader overloads
          // cover the same input.
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(xis, DiffTerseType.type, null); }
        
        /** @deprecated */
        @Deprecated
        public static DiffTerseType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (DiffTerseType) XmlBeans.getContextTypeLoader().parse(xis, DiffTerseType.type, options); }
        
        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Produces a stream that checks each event against this type as it is read, instead of
          // returning a typed object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DiffTerseType.type, null); }
        
        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DiffTerseType.type, options); }
        
        private Factory() { } // No instance of this class allowed
    }
}

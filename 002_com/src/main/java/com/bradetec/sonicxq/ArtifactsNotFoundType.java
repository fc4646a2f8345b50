/*
 * Models a record that has a single string field, Type, and an ordered, repeatable list of Name
 * strings, bound to a schema type from the same compiled type system as the other artifact types.
 * Type works like any single value, with a String getter and setter plus XmlString forms for
 * schema-typed access. The Name list can be read and edited in three ways: as a Java String list,
 * as an XmlString list, or by zero-based index. All three views act on the same stored names, so a
 * change made through one is visible through the others. The nested Factory creates empty records
 * or parses existing XML as this type.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

public interface ArtifactsNotFoundType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, through this interface's class loader, from the shared type-system resource.
     * Every Factory method passes this type so that results are read as this record.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            ArtifactsNotFoundType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3"
        ).resolveHandle( "artifactsnotfoundtype9bd3type" );
    
    /**
     * Returns the Type text as a Java String. xgetType gives the XmlString view of the same stored
     * value.
     */
    public String getType();
    public XmlString xgetType();
    public void setType(
        String newType
    );
    /**
     * Copies the value of the given XmlString into Type rather than attaching the argument object.
     */
    public void xsetType(
        XmlString newType
    );
    /**
     * Returns a list backed by the stored names, so edits made through it change the document.
     * When there are no Name entries the list is empty.
     */
    public java.util.List<String> getNameList();
    /** @deprecated */
    @Deprecated
    public String[] getNameArray();
    /**
     * Reads the name at zero-based index i, which must be below sizeOfNameArray(). For example,
     * with names [a, b], getNameArray(1) returns b.
     */
    public String getNameArray(
        int i
    );
    /**
     * Gives the same names as XmlString views, for callers that need schema-typed values instead
     * of plain strings.
     */
    public java.util.List<XmlString> xgetNameList();
    /** @deprecated */
    @Deprecated
    public XmlString[] xgetNameArray();
    public XmlString xgetNameArray(
        int i
    );
    /**
     * Returns how many Name entries exist, 0 when there are none. Use it as the upper bound before
     * any indexed access.
     */
    public int sizeOfNameArray();
    /**
     * Replaces the whole Name list with the given strings, in order. For example, passing [x] to a
     * record holding [a, b, c] leaves only [x].
     */
    public void setNameArray(
        String[] newName
    );
    /**
     * Overwrites only the name at index i and leaves the other positions unchanged.
     */
    public void setNameArray(
        int i,
        String newName
    );
    /**
     * Replaces all names with copies of the supplied XmlString values.
     */
    public void xsetNameArray(
        XmlString[] newName
    );
    public void xsetNameArray(
        int i,
        XmlString newName
    );
    /**
     * Inserts the given text before the entry currently at index i. For example, insertName(1,
     * "x") on [a, b, c] gives [a, x, b, c], and sizeOfNameArray goes from 3 to 4.
     */
    public void insertName(
        int i,
        String newName
    );
    /**
     * Appends the text after the last name. On an empty list it becomes index 0.
     */
    public void addName(
        String newName
    );
    /**
     * Inserts an empty XmlString before index i and returns it, so the caller sets its value
     * afterward.
     */
    public XmlString insertNewName(
        int i
    );
    /**
     * Appends an empty XmlString that the caller then fills, which is the typed counterpart of
     * addName.
     */
    public XmlString addNewName();
    /**
     * Deletes the name at index i and shifts later names down by one. For example, removeName(0)
     * on [a, x, b] leaves [x, b].
     */
    public void removeName(
        int i
    );
    
    /**
     * Static entry points that create or load this record. Each one-argument overload passes null
     * options, which means the loader's defaults.
     */
    public static final class Factory
    {
        public static ArtifactsNotFoundType newInstance()
        {
            // The type loader is found through the current thread's context class loader, so the
            // calling thread's loader decides which type systems are visible.
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType newInstance( XmlOptions options )
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ArtifactsNotFoundType parse(
            java.lang.String xmlAsString
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Parses the XML text as this record type. Malformed input raises XmlException.
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            java.lang.String xmlAsString,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ArtifactsNotFoundType parse(
            java.io.File file
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File, URL, InputStream and Reader sources may also throw IOException while the input
            // is read.
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            java.io.File file,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        public static ArtifactsNotFoundType parse(
            java.net.URL u
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            java.net.URL u,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        public static ArtifactsNotFoundType parse(
            java.io.InputStream is
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            java.io.InputStream is,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        /** @param r a character stream from which to load an xml document */
        public static ArtifactsNotFoundType parse(
            java.io.Reader r
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            java.io.Reader r,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        public static ArtifactsNotFoundType parse(
            javax.xml.stream.XMLStreamReader sr
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Consumes the StAX reader starting from its current event.
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            javax.xml.stream.XMLStreamReader sr,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        public static ArtifactsNotFoundType parse(
            org.w3c.dom.Node node
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Builds the record from an existing DOM node.
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        public static ArtifactsNotFoundType parse(
            org.w3c.dom.Node node,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        /** @deprecated */
        @Deprecated
        public static ArtifactsNotFoundType parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the older XmlBeans stream interface, which is kept only for callers that still
            // rely on it.
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        /** @deprecated */
        @Deprecated
        public static ArtifactsNotFoundType parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ArtifactsNotFoundType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream that validates events against this type as they are read, rather
            // than a parsed record.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactsNotFoundType.type, null );
        }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactsNotFoundType.type, options );
        }
        
        /**
         * Because the only constructor is private, no code outside the class can create a Factory,
         * so it only ever holds static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

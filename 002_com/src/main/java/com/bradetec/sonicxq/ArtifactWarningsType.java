/*
 * Models a container whose content is an ordered, repeatable run of ArtifactWarningType children,
 * bound to a schema type from the same compiled type system as the single-warning type. Callers
 * read and edit the run by zero-based index, or through a list view, and each change is made
 * directly in the XML store that backs the container. New children are created in place with
 * insertNew or addNew and then filled in through their own setters, instead of being built
 * separately and attached. The nested Factory creates empty containers or parses existing XML as
 * this type.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.XmlOptions;

public interface ArtifactWarningsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The type system is looked up through this interface's class loader, and the handle then
     * selects the container type within it. The Factory methods below pass this value on every
     * call.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            ArtifactWarningsType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3"
        ).resolveHandle( "artifactwarningstype461etype" );
    
    /**
     * Returns a list backed by the XML store, so adding, removing or setting entries through it
     * changes the document and is seen by the index-based methods. On a container with no warnings
     * it is simply empty.
     */
    public java.util.List<ArtifactWarningType> getArtifactWarningList();
    /** @deprecated */
    @Deprecated
    public ArtifactWarningType[] getArtifactWarningArray();
    /**
     * Index i is zero-based and must lie between 0 and sizeOfArtifactWarningArray() minus one. For
     * example, with 2 warnings, valid indices are 0 and 1.
     */
    public ArtifactWarningType getArtifactWarningArray(
        int i
    );
    /**
     * Counts the current children and returns 0 when there are none. It is the bound to check
     * before any indexed get, set or remove.
     */
    public int sizeOfArtifactWarningArray();
    /**
     * Replaces every existing child with copies of the supplied warnings, in array order. For
     * example, passing two warnings to a container that holds five leaves exactly two.
     */
    public void setArtifactWarningArray(
        ArtifactWarningType[] newArtifactWarning
    );
    /**
     * Overwrites the child at index i with a copy of the given warning's content. Keeping the same
     * position means the order of the other children is unchanged.
     */
    public void setArtifactWarningArray(
        int i,
        ArtifactWarningType newArtifactWarning
    );
    /**
     * Creates an empty warning before the child now at index i and returns it so the caller can
     * fill it in. For example, with children [A, B], insertNewArtifactWarning(1) gives [A, new,
     * B].
     */
    public ArtifactWarningType insertNewArtifactWarning(
        int i
    );
    /**
     * Appends an empty warning after the last child and returns it. On an empty container it
     * becomes index 0.
     */
    public ArtifactWarningType addNewArtifactWarning();
    /**
     * Removes the child at index i, and every later child shifts down by one. For example,
     * removing index 0 from [A, B, C] leaves [B, C], with B now at index 0.
     */
    public void removeArtifactWarning(
        int i
    );
    
    /**
     * Static creation and parsing entry points that are tied to this container type. Each
     * one-argument overload passes null options, which means the loader's defaults.
     */
    public static final class Factory
    {
        public static ArtifactWarningsType newInstance()
        {
            // Uses the thread's context class loader to find the type loader, so the calling
            // thread's loader determines what is visible.
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType newInstance( XmlOptions options )
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ArtifactWarningsType parse(
            java.lang.String xmlAsString
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Parses the given XML text as this container type. Badly formed input raises
            // XmlException.
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            java.lang.String xmlAsString,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ArtifactWarningsType parse(
            java.io.File file
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File, URL, InputStream and Reader sources can also fail with IOException while they
            // are being read.
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            java.io.File file,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        public static ArtifactWarningsType parse(
            java.net.URL u
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            java.net.URL u,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        public static ArtifactWarningsType parse(
            java.io.InputStream is
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            java.io.InputStream is,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        /** @param r a character stream from which to load an xml document */
        public static ArtifactWarningsType parse(
            java.io.Reader r
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            java.io.Reader r,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        public static ArtifactWarningsType parse(
            javax.xml.stream.XMLStreamReader sr
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Starts consuming the StAX reader from wherever it is currently positioned.
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            javax.xml.stream.XMLStreamReader sr,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        public static ArtifactWarningsType parse(
            org.w3c.dom.Node node
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Reads the container from an existing DOM node.
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        public static ArtifactWarningsType parse(
            org.w3c.dom.Node node,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        /** @deprecated */
        @Deprecated
        public static ArtifactWarningsType parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Accepts the older XmlBeans stream interface, which is kept only for callers that
            // still depend on it.
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        /** @deprecated */
        @Deprecated
        public static ArtifactWarningsType parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ArtifactWarningsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream that checks events against this type as they pass, rather than a
            // parsed container.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactWarningsType.type, null );
        }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactWarningsType.type, options );
        }
        
        /**
         * The private constructor stops anything outside the class from creating a Factory, so
         * only its static methods are ever used.
         */
        private Factory() { } // No instance of this class allowed
    }
}

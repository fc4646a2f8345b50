/*
 * Describes one artifact warning as an XML value with three string fields, Name, Type and Warning,
 * bound to a schema type that is looked up once from a compiled type system. Each field has a pair
 * of views: a plain Java String, and an XmlString that is tied to the underlying XML store. The
 * nested Factory is the way callers obtain instances. They either start with an empty value from
 * newInstance or read existing XML through one of the parse overloads. Every Factory method passes
 * the same resolved type to the context type loader, so the results are always read as this schema
 * type.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

public interface ArtifactWarningType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. The named type-system resource is
     * located through this interface's own class loader, and the handle then selects this type
     * inside it. Every Factory call below depends on this field, so the resource must be on that
     * loader's path for anything here to work.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            ArtifactWarningType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3"
        ).resolveHandle( "artifactwarningtype818dtype" );
    
    /**
     * Returns the Name field as a Java String copy of its text. Use xgetName when schema-typed
     * access to the same value is needed.
     */
    public String getName();
    /**
     * Returns the XmlString view of Name rather than a detached copy, so it reflects the value
     * held in the XML store.
     */
    public XmlString xgetName();
    /**
     * Replaces the stored Name text with the given Java string.
     */
    public void setName(
        String newName
    );
    /**
     * Copies the value of the supplied XmlString into Name. The argument object itself is not
     * attached to this document.
     */
    public void xsetName(
        XmlString newName
    );
    /**
     * Type follows the same String and XmlString pairing as Name, so the get, xget, set and xset
     * rules above apply here unchanged.
     */
    public String getType();
    public XmlString xgetType();
    public void setType(
        String newType
    );
    public void xsetType(
        XmlString newType
    );
    /**
     * Warning is the third field and behaves exactly like Name and Type.
     */
    public String getWarning();
    public XmlString xgetWarning();
    public void setWarning(
        String newWarning
    );
    public void xsetWarning(
        XmlString newWarning
    );
    
    /**
     * Static entry points that build or load instances. Each overload differs only in its input
     * source and in whether XmlOptions are supplied. A null options argument, which the
     * one-argument forms pass, means the loader's default behaviour.
     */
    public static final class Factory
    {
        public static ArtifactWarningType newInstance()
        {
            // The context type loader depends on the current thread's context class loader, so the
            // calling thread affects which type systems are visible.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType newInstance( XmlOptions options )
        {
            // The options let the caller adjust how the new, empty value is created.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ArtifactWarningType parse(
            java.lang.String xmlAsString
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Parses the text against this type and casts the result. Malformed XML surfaces as
            // XmlException rather than as a null return.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            java.lang.String xmlAsString,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ArtifactWarningType parse(
            java.io.File file
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            java.io.File file,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The File and URL forms add IOException because reading the source can fail before
            // any XML is seen.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        public static ArtifactWarningType parse(
            java.net.URL u
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            java.net.URL u,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        public static ArtifactWarningType parse(
            java.io.InputStream is
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            java.io.InputStream is,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        /** @param r a character stream from which to load an xml document */
        public static ArtifactWarningType parse(
            java.io.Reader r
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            java.io.Reader r,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        public static ArtifactWarningType parse(
            javax.xml.stream.XMLStreamReader sr
        )
        throws org.apache.xmlbeans.XmlException
        {
            // The StAX reader form consumes events from the reader's current position, so the
            // caller controls where parsing starts.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            javax.xml.stream.XMLStreamReader sr,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        public static ArtifactWarningType parse(
            org.w3c.dom.Node node
        )
        throws org.apache.xmlbeans.XmlException
        {
            // Builds the bean from an existing DOM node instead of raw text.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        public static ArtifactWarningType parse(
            org.w3c.dom.Node node,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        /** @deprecated */
        @Deprecated
        public static ArtifactWarningType parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads from the older XmlBeans streaming interface and is kept only for callers that
            // still use it.
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        /** @deprecated */
        @Deprecated
        public static ArtifactWarningType parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ArtifactWarningType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Wraps the given stream so that its events are checked against this type as they are
            // read. It returns a stream, not a bean.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactWarningType.type, null );
        }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options
        )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactWarningType.type, options );
        }
        
        /**
         * A private constructor means no code outside the class can create a Factory, so it only
         * ever serves as a holder for static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Declares the typed XML view of a mapping category, which holds an indexed, repeatable sequence
 * of rule children of MappingRuleType, together with a Factory that creates or parses instances.
 * Every Factory method hands its source, the shared static schema type and optional XmlOptions to
 * the XMLBeans context type loader and casts the result. Strings, files, URLs, streams, readers,
 * StAX readers and DOM nodes therefore all yield the same kind of object. The schema type is
 * resolved once, with this interface's own class loader, when the interface is initialized; each
 * Factory call reads it, so that resolution always comes first.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * XMLBeans binding for the mapping category schema type.
 */
public interface MappingCategoryType extends XmlObject
{
    /** Schema type resolved from the compiled type system. */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.bradetec.sonicxq.MappingCategoryType.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "mappingcategorytype030ftype" );

    /**
     * Creates and parses instances of MappingCategoryType.
     */
    public static final class Factory
    {
        /**
         * Creates an empty category with default options (null is passed), so it has no rule
         * children until addNewRule, insertNewRule or setRuleArray adds them.
         */
        public static com.bradetec.sonicxq.MappingCategoryType newInstance() {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        /**
         * Same as the no-argument form but forwards the caller's XmlOptions; passing null behaves
         * like newInstance().
         */
        public static com.bradetec.sonicxq.MappingCategoryType newInstance( XmlOptions options ) {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses the whole string as XML; malformed text surfaces as XmlException, and the cast
          // assumes the loader produced an instance of the requested schema type.
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          // Same string parse, with the caller's options applied by the loader instead of the
          // defaults.
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.io.File file ) throws XmlException, IOException
        {
          // Reads the file and parses its content; an unreadable file raises IOException, while
          // content that is not well-formed XML raises XmlException.
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /**
         * Opens the URL and parses what it returns, so connection or read failures reach the
         * caller as IOException.
         */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.net.URL u ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        public static com.bradetec.sonicxq.MappingCategoryType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /**
         * Reads raw bytes, so the XML parser decides the character encoding, for example from the
         * XML declaration.
         */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.io.InputStream is ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        public static com.bradetec.sonicxq.MappingCategoryType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /**
         * Reads characters that are already decoded, so an encoding named in the XML declaration
         * does not change how this text is read.
         */
        public static com.bradetec.sonicxq.MappingCategoryType parse( java.io.Reader r ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        public static com.bradetec.sonicxq.MappingCategoryType parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /**
         * Consumes events from a StAX reader instead of raw text; unlike the text-based forms it
         * declares only XmlException.
         */
        public static com.bradetec.sonicxq.MappingCategoryType parse( XMLStreamReader sr ) throws XmlException {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        public static com.bradetec.sonicxq.MappingCategoryType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MappingCategoryType parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Uses the older XMLBeans streaming API, which reports stream failures as
          // XMLStreamException rather than IOException; the XMLStreamReader overload is the
          // non-deprecated route.
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MappingCategoryType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /**
         * Builds the object from an existing DOM node, so no text is read and XmlException is the
         * only checked failure.
         */
        public static com.bradetec.sonicxq.MappingCategoryType parse( Node node ) throws XmlException {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        public static com.bradetec.sonicxq.MappingCategoryType parse( Node node, XmlOptions options ) throws XmlException {
          return (com.bradetec.sonicxq.MappingCategoryType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Returns a wrapped event stream that is checked against this schema type as it is read,
          // rather than a parsed MappingCategoryType.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.MappingCategoryType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Same validating wrapper, with the caller's options passed to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.MappingCategoryType.type, options );
        }

        /**
         * Every Factory member is static, so the constructor is private and the class only serves
         * as a namespace for these calls.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets a List of "rule" elements
     */
    java.util.List<MappingRuleType> getRuleList();

    /**
     * Gets array of all "rule" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.MappingRuleType[] getRuleArray();

    /**
     * Gets ith "rule" element
     */
    com.bradetec.sonicxq.MappingRuleType getRuleArray( int i );

    /**
     * Returns number of "rule" element
     */
    int sizeOfRuleArray();

    /**
     * Sets array of all "rule" element
     */
    void setRuleArray( com.bradetec.sonicxq.MappingRuleType[] array );

    /**
     * Sets ith "rule" element
     */
    void setRuleArray( int i, com.bradetec.sonicxq.MappingRuleType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "rule" element
     */
    com.bradetec.sonicxq.MappingRuleType insertNewRule( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "rule" element
     */
    com.bradetec.sonicxq.MappingRuleType addNewRule();

    /**
     * Removes the ith "rule" element
     */
    void removeRule( int i );
}

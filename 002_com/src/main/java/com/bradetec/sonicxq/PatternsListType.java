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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML complex type.
 * Java type: com.bradetec.sonicxq.PatternsListType
 */
public interface PatternsListType extends XmlObject
{
    /**
     * Resolved once when the interface is first initialized, through the class loader that loaded
     * this interface. The type system name and the handle must match the compiled schema resources
     * on that loader's classpath, or initialization fails and every later use of the interface
     * fails too.
     */
    SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(PatternsListType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("patternslisttype6c76type");


    /**
     * Gets a List of "pattern" elements
     */
    java.util.List<com.bradetec.sonicxq.PatternsListType.Pattern> getPatternList();


    /**
     * Gets array of all "pattern" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.PatternsListType.Pattern[] getPatternArray();


    /**
     * Gets ith "pattern" element
     */
    com.bradetec.sonicxq.PatternsListType.Pattern getPatternArray(int i);


    /**
     * Returns number of "pattern" element
     */
    int sizeOfPatternArray();


    /**
     * Sets array of all "pattern" element
     */
    void setPatternArray(com.bradetec.sonicxq.PatternsListType.Pattern[] pattern);


    /**
     * Sets ith "pattern" element
     */
    void setPatternArray(int i, com.bradetec.sonicxq.PatternsListType.Pattern pattern);


    /**
     * Inserts and returns a new empty value (as xml) as the ith "pattern" element
     */
    com.bradetec.sonicxq.PatternsListType.Pattern insertNewPattern(int i);


    /**
     * Appends and returns a new empty value (as xml) as the last "pattern" element
     */
    com.bradetec.sonicxq.PatternsListType.Pattern addNewPattern();


    /**
     * Removes the ith "pattern" element
     */
    void removePattern(int i);

    /**
     * An XML pattern.
     *
     * This is a complex type.
     */
    public interface Pattern extends XmlObject
    {
        /**
         * Resolved from the same type system as the enclosing type, so both must be loaded by the
         * same class loader for parsed pattern elements to be recognized as this type.
         */
        SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(Pattern.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("pattern7afaelemtype");


        /**
         * Gets the "match" attribute
         */
        java.lang.String getMatch();


        /**
         * Gets (as xml) the "match" attribute
         */
        org.apache.xmlbeans.XmlString xgetMatch();


        /**
         * Sets the "match" attribute
         */
        void setMatch(java.lang.String match);


        /**
         * Sets (as xml) the "match" attribute
         */
        void xsetMatch(org.apache.xmlbeans.XmlString match);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Creates a detached, empty pattern with no "match" attribute set. Attach it to a list
             * through setPatternArray, or use insertNewPattern or addNewPattern to create it in
             * place.
             */
            public static com.bradetec.sonicxq.PatternsListType.Pattern newInstance()
            {
                // Uses the thread's context type loader, not the loader that resolved the type, so
                // the type system must also be reachable from the context class loader.
                return (com.bradetec.sonicxq.PatternsListType.Pattern) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }

            /**
             * The options are passed through unchanged; null gives the same result as the
             * no-argument form.
             */
            public static com.bradetec.sonicxq.PatternsListType.Pattern newInstance( XmlOptions options )
            {
                return (com.bradetec.sonicxq.PatternsListType.Pattern)
                    XmlBeans.getContextTypeLoader().newInstance( type, options );
            }

            /**
             * The private constructor keeps this a holder of static methods only.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Returns an empty list with no pattern children, so sizeOfPatternArray is zero until
         * patterns are added.
         */
        public static com.bradetec.sonicxq.PatternsListType newInstance()
        {
            // The cast holds because the loader builds an instance of this interface's own schema
            // type.
            return (com.bradetec.sonicxq.PatternsListType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /**
         * Options such as the document type or the character encoding apply to the new empty
         * instance; null acts like the no-argument form.
         */
        public static com.bradetec.sonicxq.PatternsListType newInstance( XmlOptions options )
        {
            return (com.bradetec.sonicxq.PatternsListType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /**
         * Parses the XML text into a new instance of com.bradetec.sonicxq.PatternsListType
         * @param xmlAsString a Java String containing the XML
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( String xmlAsString )
                throws XmlException
        {
            // The loader is given this schema type, so a document whose root is of another type is
            // refused with an XmlException rather than returned under a wrong cast.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        /**
         * Parses the XML text into a new instance of com.bradetec.sonicxq.PatternsListType
         * @param xmlAsString a Java String containing the XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( String xmlAsString, XmlOptions options )
                throws XmlException
        {
            // The same as the string form but with caller options; null options are allowed and
            // mean the defaults.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * Parses the contents of the file into a new instance of
         * com.bradetec.sonicxq.PatternsListType
         *
         * @param file the java.io.File containing the XML
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a file IO error
         */
        public static com.bradetec.sonicxq.PatternsListType parse( File file )
                throws XmlException,
                       IOException
        {
            // The file is read and fully parsed before the method returns; read errors surface as
            // IOException and malformed or mistyped content as XmlException.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        /**
         * Parses the contents of the file into a new instance of
         * com.bradetec.sonicxq.PatternsListType
         *
         * @param file the java.io.File containing the XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a file IO error
         */
        public static com.bradetec.sonicxq.PatternsListType parse( File file, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // Options such as load character encoding affect how the file bytes are decoded.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /**
         * Parses the contents of the URL into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         *
         * @param u the java net URL containing the XML
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a URL IO error
         */
        public static com.bradetec.sonicxq.PatternsListType parse( URL u )
                throws XmlException,
                       IOException
        {
            // The URL content is fetched and parsed in one call, so network failures are reported
            // here as IOException.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        /**
         * Parses the contents of the URL into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         *
         * @param u the java net URL containing the XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a URL IO error
         */
        public static com.bradetec.sonicxq.PatternsListType parse( URL u, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // Same as the URL form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Parses the contents of the input stream into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param is a InputStream Java object containing the
         * XML
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on an IO error
         */
        public static com.bradetec.sonicxq.PatternsListType parse( InputStream is )
                throws XmlException,
                       IOException
        {
            // Reads the stream through to the end of the document; the caller keeps ownership of
            // the stream and closes it.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        /**
         * Parses the contents of the input stream into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param is a InputStream Java object containing the
         * XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on an IO error
         */
        public static com.bradetec.sonicxq.PatternsListType parse( InputStream is, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // The options may name an encoding that overrides the one declared in the document.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * Parses the contents of the reader into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param r a Reader Java object containing the
         * XML
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( Reader r )
                throws XmlException,
                       IOException
        {
            // Characters are already decoded, so any encoding named in the XML declaration plays
            // no part here.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        /**
         * Parses the contents of the reader into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param r a Reader Java object containing the
         * XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( Reader r, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // Same as the reader form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Parses the XML InfoSet into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param sr a XMLStreamReader, a StAX object containing the XMLInfoSet
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( XMLStreamReader sr )
                throws XmlException
        {
            // Consumes events from the reader's current position, so the reader should stand at
            // the start of the document or element to be parsed.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        /**
         * Parses the XML InfoSet into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param sr a XMLStreamReader, a StAX object containing the XMLInfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( XMLStreamReader sr, XmlOptions options )
                throws XmlException
        {
            // Same as the StAX form with options; the reader is advanced past the parsed content.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * Parses the contents of the node into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param node a W3C DOM Node containing the XML InfoSet
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( Node node )
                throws XmlException
        {
            // Builds a new XML store from the DOM content, so later changes to the node do not
            // reach the returned object.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        /**
         * Parses the contents of the node into a new instance
         * of com.bradetec.sonicxq.PatternsListType
         * @param node a W3C DOM Node containing the XML InfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.PatternsListType parse( Node node, XmlOptions options )
                throws XmlException
        {
            // Same as the DOM form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * Parses the contents of the XMLInputStream into a new instance
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.PatternsListType parse( XMLInputStream xis )
                throws XmlException,
                       XMLStreamException
        {
            // Kept only for the older XMLInputStream API; both XmlException and XMLStreamException
            // can arise.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /**
         * Parses the contents of the XMLInputStream into a new instance
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.PatternsListType parse( XMLInputStream xis, XmlOptions options )
                throws XmlException,
                       XMLStreamException
        {
            // Same as the deprecated stream form with options.
            return (com.bradetec.sonicxq.PatternsListType)
                XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Validates the XMLInputStream as a document of this type
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
                throws XmlException,
                       XMLStreamException
        {
            // Returns a stream that checks the events passing through it against this type as they
            // are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        /**
         * Validates the XMLInputStream as a document of this type
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
                throws XmlException,
                       XMLStreamException
        {
            // Same as the validating form above with options; null options mean the defaults.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        /**
         * The private constructor keeps this a holder of static methods only.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}

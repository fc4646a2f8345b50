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
 * An XML type with "source" and "target" values and optional "action" and "use" values.
 * Java type: com.bradetec.sonicxq.MappingRuleType
 */
public interface MappingRuleType extends XmlObject
{
    /**
     * Resolved once, when this interface is first loaded, from the type system that the class
     * loader of this interface can find. Every factory method below passes this value, so a parse
     * or newInstance call yields this schema type and no other. If the named type system or handle
     * is absent from that class loader, loading the interface fails before any factory method can
     * run.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(MappingRuleType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("mappingruletype608dtype");
    
    /**
     * Gets the "source" value
     */
    java.lang.String getSource();
    
    /**
     * Gets (as xml) the "source" value
     */
    org.apache.xmlbeans.XmlString xgetSource();
    
    /**
     * Sets the "source" value
     */
    void setSource(java.lang.String source);
    
    /**
     * Sets (as xml) the "source" value
     */
    void xsetSource(org.apache.xmlbeans.XmlString source);
    
    /**
     * Gets the "target" value
     */
    java.lang.String getTarget();
    
    /**
     * Gets (as xml) the "target" value
     */
    org.apache.xmlbeans.XmlString xgetTarget();
    
    /**
     * Sets the "target" value
     */
    void setTarget(java.lang.String target);
    
    /**
     * Sets (as xml) the "target" value
     */
    void xsetTarget(org.apache.xmlbeans.XmlString target);
    
    /**
     * Gets the "action" value
     */
    java.lang.String getAction();
    
    /**
     * Gets (as xml) the "action" value
     */
    org.apache.xmlbeans.XmlString xgetAction();
    
    /**
     * True if has "action" value
     */
    boolean isSetAction();
    
    /**
     * Sets the "action" value
     */
    void setAction(java.lang.String action);
    
    /**
     * Sets (as xml) the "action" value
     */
    void xsetAction(org.apache.xmlbeans.XmlString action);
    
    /**
     * Unsets the "action" value
     */
    void unsetAction();
    
    /**
     * Gets the "use" value
     */
    java.lang.String getUse();
    
    /**
     * Gets (as xml) the "use" value
     */
    org.apache.xmlbeans.XmlString xgetUse();
    
    /**
     * True if has "use" value
     */
    boolean isSetUse();
    
    /**
     * Sets the "use" value
     */
    void setUse(java.lang.String use);
    
    /**
     * Sets (as xml) the "use" value
     */
    void xsetUse(org.apache.xmlbeans.XmlString use);
    
    /**
     * Unsets the "use" value
     */
    void unsetUse();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance of this type with default options. It is not tied to any
         * existing document, so it lives in a fresh store of its own.
         */
        public static com.bradetec.sonicxq.MappingRuleType newInstance() {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        /**
         * Same as newInstance(), but the given options govern how the new instance is created. A
         * null argument behaves exactly like the no-argument form.
         */
        public static com.bradetec.sonicxq.MappingRuleType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MappingRuleType parse(String xmlAsString) throws XmlException {
          // Parses the string as a document of this type. Malformed XML raises XmlException. The
          // cast relies on the loader returning an object of the requested type.
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        /**
         * Same as the single-argument form, with caller options applied while parsing. A null
         * argument behaves like passing no options.
         */
        public static com.bradetec.sonicxq.MappingRuleType parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MappingRuleType parse(File file) throws XmlException, IOException {
          // Reads and parses the whole file. A file that cannot be read raises IOException, and
          // content that cannot be parsed raises XmlException.
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        public static com.bradetec.sonicxq.MappingRuleType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /**
         * Fetches the document behind the URL and then parses it. This can therefore fail with
         * IOException on access as well as with XmlException on content.
         */
        public static com.bradetec.sonicxq.MappingRuleType parse(URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        public static com.bradetec.sonicxq.MappingRuleType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /** @param is the InputStream value to parse */
        public static com.bradetec.sonicxq.MappingRuleType parse(InputStream is) throws XmlException, IOException {
          // Parses from the stream as given. This method does not close the stream, so the caller
          // keeps ownership of it.
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        public static com.bradetec.sonicxq.MappingRuleType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /** @param r the Reader value to parse */
        public static com.bradetec.sonicxq.MappingRuleType parse(Reader r) throws XmlException, IOException {
          // Like the InputStream form, but it takes characters that are already decoded, so the
          // Reader supplies the encoding.
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        public static com.bradetec.sonicxq.MappingRuleType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /**
         * Builds the object from the StAX reader's current position onward.
         */
        public static com.bradetec.sonicxq.MappingRuleType parse(XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        public static com.bradetec.sonicxq.MappingRuleType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node of this type. The DOM types here come from
         * the org.w3c.dom package.
         */
        public static com.bradetec.sonicxq.MappingRuleType parse(Node node) throws XmlException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        public static com.bradetec.sonicxq.MappingRuleType parse(Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MappingRuleType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Kept only for callers that still use the older XMLInputStream API. The XMLStreamReader
          // form is the current equivalent.
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MappingRuleType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bradetec.sonicxq.MappingRuleType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps the stream so that its events are checked against this type while they are read.
          // Passing null options means the defaults apply.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.MappingRuleType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.MappingRuleType.type, options );
        }
        
        /**
         * The private constructor is here because this class holds only static helpers and is
         * never meant to be instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}

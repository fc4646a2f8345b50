/*
 * Binds XML of one schema type, whose content is a run of repeated "processMap" children, to a
 * typed Java view through Apache XmlBeans. The interface gives the children as a list, as an
 * array, and through index-based get, set, insert, append and remove calls, each working with
 * ProcessMapType objects. Instances come from the nested Factory, which hands the static type
 * handle to the context type loader either to create an empty instance or to parse XML from a
 * string, file, URL, byte stream, character reader, StAX reader or DOM node.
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

/**
 * Indexes taken by the per-element methods are zero-based positions among the processMap children;
 * for example, with three children, insertNewProcessMap(1) places a new empty element second, the
 * former second and third become third and fourth, and sizeOfProcessMapArray then returns 4.
 */
public interface ProcessMapsType extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, by looking the handle up in the compiled
     * schema type system found through this interface's own class loader; every Factory method
     * passes this value so that created or parsed content is typed as ProcessMapsType.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ProcessMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("processmapstype6f49type");
    
    /**
     * Gets a List of all "processMap" elements
     */
    public List<ProcessMapType> getProcessMapList();
    
    /**
     * Gets array of all "processMap" elements
     * @deprecated
     */
    @Deprecated
    public ProcessMapType[] getProcessMapArray();
    
    /**
     * Gets ith "processMap" element
     */
    public ProcessMapType getProcessMapArray(int i);
    
    /**
     * Returns number of "processMap" element
     */
    public int sizeOfProcessMapArray();
    
    /**
     * Sets array of all "processMap" element
     */
    public void setProcessMapArray(ProcessMapType[] processMapArray);
    
    /**
     * Sets ith "processMap" element
     */
    public void setProcessMapArray(int i, ProcessMapType processMap);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "processMap" element
     */
    public ProcessMapType insertNewProcessMap(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "processMap" element
     */
    public ProcessMapType addNewProcessMap();
    
    /**
     * Removes the ith "processMap" element
     */
    public void removeProcessMap(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Gives an empty instance with no processMap children, so sizeOfProcessMapArray starts at
         * 0 and addNewProcessMap appends at index 0.
         */
        public static com.bradetec.sonicxq.ProcessMapsType newInstance() {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        /**
         * With a null argument this call is identical to the no-argument overload, since that
         * overload passes null for the options.
         */
        public static com.bradetec.sonicxq.ProcessMapsType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ProcessMapsType parse(java.lang.String xmlAsString) throws XmlException {
          // The whole string is read as one XML text; malformed markup ends in XmlException rather
          // than a partial object.
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ProcessMapsType parse(File file) throws XmlException, IOException {
          // A file that cannot be opened or read raises IOException, while unreadable XML inside
          // it raises XmlException.
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /**
         * The content is fetched from the URL, so a failure to connect or read surfaces as
         * IOException before any XML is bound.
         */
        public static com.bradetec.sonicxq.ProcessMapsType parse(URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /**
         * Bytes are read from the stream and decoded by the XML parser, so the character encoding
         * comes from the document itself.
         */
        public static com.bradetec.sonicxq.ProcessMapsType parse(InputStream is) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /**
         * The reader supplies characters that are already decoded, so any encoding named in the
         * XML declaration is not used for decoding.
         */
        public static com.bradetec.sonicxq.ProcessMapsType parse(Reader r) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /**
         * The StAX reader is consumed as the source of events; it does not throw IOException, so
         * only XmlException is declared.
         */
        public static com.bradetec.sonicxq.ProcessMapsType parse(XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /**
         * A DOM document or element node serves as the source instead of text, so no character
         * parsing takes place.
         */
        public static com.bradetec.sonicxq.ProcessMapsType parse(Node node) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapsType parse(Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ProcessMapsType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Accepts the older XmlBeans XMLInputStream type, which is why XMLStreamException is
          // declared alongside XmlException.
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ProcessMapsType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bradetec.sonicxq.ProcessMapsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Instead of binding an object, this returns a stream that checks events against this
          // schema type as the caller reads them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ProcessMapsType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ProcessMapsType.type, options );
        }
        
        /**
         * Together with the final class, the private constructor leaves the static methods as the
         * only way to use Factory.
         */
        private Factory() { } // No instance of this class allowed
    }
}

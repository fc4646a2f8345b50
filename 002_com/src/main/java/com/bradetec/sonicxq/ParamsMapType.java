/*
 * Defines a typed XMLBeans view of an element that holds two separate repeated sequences of child
 * entries: string parameters and XML parameters. Each entry has a name and an optional url.
 * Callers get an instance from Factory, either empty through newInstance or read from XML through
 * parse, and then read or edit the sequences with the indexed accessors. Every factory call passes
 * the static type field to XmlBeans.getContextTypeLoader(), so the schema type resolved here
 * controls how input is read and typed. The nested StringParam and XmlParam interfaces each have
 * their own type field and factory for making single entries.
 */
package com.bradetec.sonicxq;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface ParamsMapType extends XmlObject
{
    /**
     * This is resolved once, when the interface is first initialized. It loads the schema type
     * system through this interface's own class loader and then looks up the handle. The cast
     * narrows the result to SchemaType. Every Factory method below hands this value to the loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ParamsMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("paramsmaptypee559type");
    
    /**
     * Both sequences share one accessor family. The list and array getters read all entries. The
     * int overloads address one entry by zero-based position. The sizeOf method gives the count.
     * The setters replace either the whole sequence or a single position.
     */
    public java.util.List<ParamsMapType.StringParam> getStringParamList();
    
    @Deprecated
    public ParamsMapType.StringParam[] getStringParamArray();
    
    public ParamsMapType.StringParam getStringParamArray(int i);
    
    public int sizeOfStringParamArray();
    
    public void setStringParamArray(ParamsMapType.StringParam[] stringParamArray);
    
    public void setStringParamArray(int i, ParamsMapType.StringParam stringParam);
    
    /**
     * This places a new empty entry at position i, and later entries move up one place. For
     * example, with entries [a, b], insertNewStringParam(1) gives [a, new, b]. The new entry is
     * returned so the caller can fill in its name, url and text.
     */
    public ParamsMapType.StringParam insertNewStringParam(int i);
    
    /**
     * This appends after the last entry, so the returned entry's index equals the old
     * sizeOfStringParamArray value. With three entries, the new one is at index 3.
     */
    public ParamsMapType.StringParam addNewStringParam();
    
    /**
     * Later entries move down one place. Removing index 0 from three entries leaves
     * sizeOfStringParamArray at 2, and the old index 1 becomes index 0.
     */
    public void removeStringParam(int i);
    
    /**
     * The XML-parameter sequence is counted and indexed separately from the string one. Index 0
     * here is the first XmlParam, no matter how many StringParam entries exist.
     */
    public java.util.List<ParamsMapType.XmlParam> getXmlParamList();
    
    @Deprecated
    public ParamsMapType.XmlParam[] getXmlParamArray();
    
    public ParamsMapType.XmlParam getXmlParamArray(int i);
    
    public int sizeOfXmlParamArray();
    
    public void setXmlParamArray(ParamsMapType.XmlParam[] xmlParamArray);
    
    public void setXmlParamArray(int i, ParamsMapType.XmlParam xmlParam);
    
    public ParamsMapType.XmlParam insertNewXmlParam(int i);
    
    public ParamsMapType.XmlParam addNewXmlParam();
    
    public void removeXmlParam(int i);
    
    /**
     * Extends XmlString, so each string parameter carries a simple text value from XmlString,
     * alongside the name and url values declared below.
     */
    public interface StringParam extends XmlString
    {
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(StringParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("stringparamc8c1elemtype");
        
        public String getName();
        
        /**
         * The x-prefixed accessors take and return XmlString objects instead of plain String. This
         * gives the typed XML value rather than its converted text.
         */
        public XmlString xgetName();
        
        public void setName(String name);
        
        public void xsetName(XmlString name);
        
        public String getUrl();
        
        public XmlString xgetUrl();
        
        /**
         * url may be absent. isSetUrl reports whether it is present, and unsetUrl removes it,
         * which is not the same as setting it to an empty string. name has no such pair, so it has
         * no unset state here.
         */
        public boolean isSetUrl();
        
        public void setUrl(String url);
        
        public void xsetUrl(XmlString url);
        
        public void unsetUrl();
        
        /**
         * This factory only builds empty stand-alone entries and has no parse methods. Entries can
         * also be created directly inside a parent with addNewStringParam or insertNewStringParam.
         */
        public static final class Factory
        {
            public static ParamsMapType.StringParam newInstance() {
              return (ParamsMapType.StringParam) XmlBeans.getContextTypeLoader().newInstance( ParamsMapType.StringParam.type, null );
            }
            
            public static ParamsMapType.StringParam newInstance(XmlOptions options) {
              return (ParamsMapType.StringParam) XmlBeans.getContextTypeLoader().newInstance( ParamsMapType.StringParam.type, options );
            }
            
            /**
             * The private constructor means Factory cannot be instantiated and is used only
             * through its static methods.
             */
            private Factory() { }
        }
    }
    
    /**
     * Extends XmlObject rather than XmlString, so its content is not limited to one simple text
     * value. Its name and url accessors behave like those of StringParam, including the optional
     * url.
     */
    public interface XmlParam extends XmlObject
    {
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(XmlParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("xmlparamf8abelemtype");
        
        public String getName();
        
        public XmlString xgetName();
        
        public void setName(String name);
        
        public void xsetName(XmlString name);
        
        public String getUrl();
        
        public XmlString xgetUrl();
        
        public boolean isSetUrl();
        
        public void setUrl(String url);
        
        public void xsetUrl(XmlString url);
        
        public void unsetUrl();
        
        public static final class Factory
        {
            public static ParamsMapType.XmlParam newInstance() {
              return (ParamsMapType.XmlParam) XmlBeans.getContextTypeLoader().newInstance( ParamsMapType.XmlParam.type, null );
            }
            
            public static ParamsMapType.XmlParam newInstance(XmlOptions options) {
              return (ParamsMapType.XmlParam) XmlBeans.getContextTypeLoader().newInstance( ParamsMapType.XmlParam.type, options );
            }
            
            private Factory() { }
        }
    }
    
    /**
     * Each method gets the loader from XmlBeans.getContextTypeLoader(), which depends on the
     * current thread's context class loader. Each passes type, so the result can be cast to
     * ParamsMapType. The overloads without options pass null, which uses the loader's default
     * settings.
     */
    public static final class Factory
    {
        public static ParamsMapType newInstance() {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().newInstance( ParamsMapType.type, null );
        }
        
        public static ParamsMapType newInstance(XmlOptions options) {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().newInstance( ParamsMapType.type, options );
        }
        
        /**
         * Every parse overload casts the loader's result to ParamsMapType. Input that is not
         * well-formed, or cannot be read as this type, ends in XmlException. The File, URL,
         * InputStream and Reader forms can also throw IOException when reading fails.
         */
        public static ParamsMapType parse(java.lang.String xmlAsString) throws XmlException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ParamsMapType.type, options );
        }
        
        public static ParamsMapType parse(java.io.File file) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( file, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( file, ParamsMapType.type, options );
        }
        
        public static ParamsMapType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( u, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( u, ParamsMapType.type, options );
        }
        
        public static ParamsMapType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( is, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( is, ParamsMapType.type, options );
        }
        
        public static ParamsMapType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( r, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( r, ParamsMapType.type, options );
        }
        
        /**
         * Reads from a StAX reader that the caller already holds. No IOException is declared here,
         * unlike the File and stream forms.
         */
        public static ParamsMapType parse(XMLStreamReader sr) throws XmlException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( sr, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( sr, ParamsMapType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node instead of parsing text.
         */
        public static ParamsMapType parse(org.w3c.dom.Node node) throws XmlException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( node, ParamsMapType.type, null );
        }
        
        public static ParamsMapType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( node, ParamsMapType.type, options );
        }
        
        /** @deprecated */
        public static ParamsMapType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Reads from the older XMLInputStream interface, which is why this overload can also
          // throw that interface's XMLStreamException.
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( xis, ParamsMapType.type, null );
        }
        
        /** @deprecated */
        public static ParamsMapType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (ParamsMapType) XmlBeans.getContextTypeLoader().parse( xis, ParamsMapType.type, options );
        }
        
        /** @deprecated */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Builds no object. It wraps the given stream in one that the loader checks against type
          // while the events are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ParamsMapType.type, null );
        }
        
        /** @deprecated */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ParamsMapType.type, options );
        }
        
        private Factory() { }
    }
}

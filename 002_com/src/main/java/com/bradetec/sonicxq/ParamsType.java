/*
 * Defines a typed XMLBeans view of an element with the same shape as ParamsMapType: one sequence
 * of string parameters and one sequence of XML parameters, each entry having a name and an
 * optional url. It resolves its own schema type and its own nested StringParam and XmlParam types,
 * so these are distinct Java types. A ParamsMapType.StringParam cannot be passed to the setters
 * here, or the other way round. Callers obtain instances through Factory, by creating them empty
 * or parsing them, and then edit the two sequences by index.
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

public interface ParamsType extends XmlObject
{
    /**
     * This is looked up once, when the interface is initialized. It uses this interface's class
     * loader to find the type system and resolves a handle that differs from the one used by
     * ParamsMapType. Every Factory method passes this value to the loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ParamsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("paramstype301btype");
    
    /**
     * The list and array getters read the whole string-parameter sequence. The int overload
     * returns the entry at one zero-based position.
     */
    public java.util.List<ParamsType.StringParam> getStringParamList();
    
    @Deprecated
    public ParamsType.StringParam[] getStringParamArray();
    
    public ParamsType.StringParam getStringParamArray(int i);
    
    /**
     * Gives the current count. Valid indexes for the int overloads run from 0 to this value minus
     * one, so an empty sequence has no valid index.
     */
    public int sizeOfStringParamArray();
    
    public void setStringParamArray(ParamsType.StringParam[] stringParamArray);
    
    /**
     * Replaces the entry at an existing position without changing the count. Adding a new entry
     * goes through insertNewStringParam or addNewStringParam instead.
     */
    public void setStringParamArray(int i, ParamsType.StringParam stringParam);
    
    /**
     * The new entry goes at position i, and the entries at i and after move up one place. With [a,
     * b, c], insertNewStringParam(0) gives [new, a, b, c]. addNewStringParam appends instead.
     */
    public ParamsType.StringParam insertNewStringParam(int i);
    
    public ParamsType.StringParam addNewStringParam();
    
    /**
     * Removal shifts later entries down, so code that deletes several entries in a loop over
     * indexes must account for this. Going from the highest index to the lowest keeps the
     * remaining indexes stable.
     */
    public void removeStringParam(int i);
    
    /**
     * Works like the string-parameter accessors, but on the separate XML-parameter sequence.
     * Indexes and counts of the two sequences do not affect each other.
     */
    public java.util.List<ParamsType.XmlParam> getXmlParamList();
    
    @Deprecated
    public ParamsType.XmlParam[] getXmlParamArray();
    
    public ParamsType.XmlParam getXmlParamArray(int i);
    
    public int sizeOfXmlParamArray();
    
    public void setXmlParamArray(ParamsType.XmlParam[] xmlParamArray);
    
    public void setXmlParamArray(int i, ParamsType.XmlParam xmlParam);
    
    public ParamsType.XmlParam insertNewXmlParam(int i);
    
    public ParamsType.XmlParam addNewXmlParam();
    
    public void removeXmlParam(int i);
    
    /**
     * Extends XmlString, so the entry has a simple text value together with its name and url.
     */
    public interface StringParam extends XmlString
    {
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(StringParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("stringparam45b3elemtype");
        
        public String getName();
        
        /**
         * Returns the name as an XmlString object rather than converted text. xsetName takes the
         * same kind of object.
         */
        public XmlString xgetName();
        
        public void setName(String name);
        
        public void xsetName(XmlString name);
        
        public String getUrl();
        
        public XmlString xgetUrl();
        
        /**
         * url is optional. isSetUrl reports whether it is present, and unsetUrl removes it, which
         * is not the same as storing an empty string. name has no isSet or unset pair.
         */
        public boolean isSetUrl();
        
        public void setUrl(String url);
        
        public void xsetUrl(XmlString url);
        
        public void unsetUrl();
        
        /**
         * Creates empty stand-alone entries. There are no parse methods here.
         */
        public static final class Factory
        {
            public static ParamsType.StringParam newInstance() {
              return (ParamsType.StringParam) XmlBeans.getContextTypeLoader().newInstance( ParamsType.StringParam.type, null );
            }
            
            public static ParamsType.StringParam newInstance(XmlOptions options) {
              return (ParamsType.StringParam) XmlBeans.getContextTypeLoader().newInstance( ParamsType.StringParam.type, options );
            }
            
            private Factory() { }
        }
    }
    
    /**
     * Extends XmlObject, so the entry is not limited to a simple text value. Its name and url
     * accessors follow the same rules as StringParam's.
     */
    public interface XmlParam extends XmlObject
    {
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(XmlParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("xmlparam2e09elemtype");
        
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
            public static ParamsType.XmlParam newInstance() {
              return (ParamsType.XmlParam) XmlBeans.getContextTypeLoader().newInstance( ParamsType.XmlParam.type, null );
            }
            
            public static ParamsType.XmlParam newInstance(XmlOptions options) {
              return (ParamsType.XmlParam) XmlBeans.getContextTypeLoader().newInstance( ParamsType.XmlParam.type, options );
            }
            
            private Factory() { }
        }
    }
    
    /**
     * Every method fetches the context type loader, which depends on the current thread's context
     * class loader, and passes type. The result can then be cast to ParamsType. The overloads
     * without options pass null, which uses the loader's default settings.
     */
    public static final class Factory
    {
        public static ParamsType newInstance() {
          return (ParamsType) XmlBeans.getContextTypeLoader().newInstance( ParamsType.type, null );
        }
        
        public static ParamsType newInstance(XmlOptions options) {
          return (ParamsType) XmlBeans.getContextTypeLoader().newInstance( ParamsType.type, options );
        }
        
        /**
         * All parse overloads report input that is not well-formed, or does not fit this type, as
         * XmlException. The File, URL, InputStream and Reader forms also declare IOException for
         * read failures.
         */
        public static ParamsType parse(java.lang.String xmlAsString) throws XmlException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ParamsType.type, null );
        }
        
        public static ParamsType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ParamsType.type, options );
        }
        
        public static ParamsType parse(java.io.File file) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( file, ParamsType.type, null );
        }
        
        public static ParamsType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( file, ParamsType.type, options );
        }
        
        public static ParamsType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( u, ParamsType.type, null );
        }
        
        public static ParamsType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( u, ParamsType.type, options );
        }
        
        public static ParamsType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( is, ParamsType.type, null );
        }
        
        public static ParamsType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( is, ParamsType.type, options );
        }
        
        public static ParamsType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( r, ParamsType.type, null );
        }
        
        public static ParamsType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( r, ParamsType.type, options );
        }
        
        /**
         * Takes a StAX reader held by the caller. Only XmlException is declared here.
         */
        public static ParamsType parse(XMLStreamReader sr) throws XmlException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( sr, ParamsType.type, null );
        }
        
        public static ParamsType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( sr, ParamsType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node instead of parsing text.
         */
        public static ParamsType parse(org.w3c.dom.Node node) throws XmlException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( node, ParamsType.type, null );
        }
        
        public static ParamsType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( node, ParamsType.type, options );
        }
        
        /** @deprecated */
        public static ParamsType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the older XMLInputStream interface, so this overload can also throw
          // XMLStreamException.
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( xis, ParamsType.type, null );
        }
        
        /** @deprecated */
        public static ParamsType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (ParamsType) XmlBeans.getContextTypeLoader().parse( xis, ParamsType.type, options );
        }
        
        /** @deprecated */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream instead of an object: the loader wraps the input so its events are
          // checked against type as they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ParamsType.type, null );
        }
        
        /** @deprecated */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ParamsType.type, options );
        }
        
        private Factory() { }
    }
}

/*
 * Declares a typed XML view of a rule parameter: a string name and an optional type taken from
 * ParamTypeEnum, each readable and writable either as a plain Java value or as an XML object
 * (XmlString or ParamTypeEnum). The static type handle ties this interface to its schema
 * definition, and every Factory method passes that handle to the context type loader, which builds
 * or parses an instance that is then cast back to this interface. Callers get instances only
 * through Factory and then use the accessors; isSetType tells an absent type from a present one,
 * and unsetType removes it again.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * XMLBeans type for a rule parameter with a name and an optional type.
 */
public interface RuleParamType extends XmlObject {
  /**
   * Resolved once, when the interface is initialized, by loading the named schema type system
   * through this interface's own class loader and looking up the handle inside it; every Factory
   * call passes this value so the loader knows which schema type to build or read.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(RuleParamType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("ruleparamtype54d4type");

  /**
   * Gets the name
   */
  java.lang.String getName();

  /**
   * Gets (as xml) the name
   */
  XmlString xgetName();

  /**
   * Sets the name
   */
  void setName(java.lang.String name);

  /**
   * Sets (as xml) the name
   */
  void xsetName(XmlString name);

  /**
   * Gets the type
   */
  com.bradetec.sonicxq.ParamTypeEnum.Enum getType();

  /**
   * Gets (as xml) the type
   */
  com.bradetec.sonicxq.ParamTypeEnum xgetType();

  /**
   * True if the type is set
   */
  boolean isSetType();

  /**
   * Sets the type
   */
  void setType(com.bradetec.sonicxq.ParamTypeEnum.Enum type);

  /**
   * Sets (as xml) the type
   */
  void xsetType(com.bradetec.sonicxq.ParamTypeEnum type);

  /**
   * Unsets the type
   */
  void unsetType();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Builds an empty instance of this schema type; null options make the loader fall back to its
     * defaults.
     */
    public static com.bradetec.sonicxq.RuleParamType newInstance() {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuleParamType.type, null );
    }

    /**
     * Same as newInstance(), but the caller's options go to the loader unchanged.
     */
    public static com.bradetec.sonicxq.RuleParamType newInstance(XmlOptions options) {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static com.bradetec.sonicxq.RuleParamType parse(java.lang.String xmlAsString) throws XmlException {
      // The cast holds because the loader is asked for this schema type; text that cannot be
      // parsed surfaces as XmlException.
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    /**
     * Each parse overload comes in this pair, one passing null options and one forwarding the
     * caller's.
     */
    public static com.bradetec.sonicxq.RuleParamType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static com.bradetec.sonicxq.RuleParamType parse(java.io.File file) throws XmlException, java.io.IOException {
      // Reading the file can also fail with IOException, which reaches the caller next to
      // XmlException.
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    public static com.bradetec.sonicxq.RuleParamType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /**
     * The loader opens and reads the URL itself, so access or network errors arrive as
     * IOException.
     */
    public static com.bradetec.sonicxq.RuleParamType parse(java.net.URL u) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    public static com.bradetec.sonicxq.RuleParamType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /**
     * Reads raw bytes, unlike the Reader overload below, which receives characters the caller has
     * already decoded.
     */
    public static com.bradetec.sonicxq.RuleParamType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    public static com.bradetec.sonicxq.RuleParamType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /**
     * Takes characters rather than bytes, so decoding them is left to whoever built the Reader.
     */
    public static com.bradetec.sonicxq.RuleParamType parse(java.io.Reader r) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    public static com.bradetec.sonicxq.RuleParamType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /**
     * Declares only XmlException, unlike the byte, character, file and URL overloads, which also
     * declare IOException.
     */
    public static com.bradetec.sonicxq.RuleParamType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    public static com.bradetec.sonicxq.RuleParamType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /**
     * Builds the instance from an existing DOM node instead of from serialized text.
     */
    public static com.bradetec.sonicxq.RuleParamType parse(org.w3c.dom.Node node) throws XmlException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    public static com.bradetec.sonicxq.RuleParamType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static com.bradetec.sonicxq.RuleParamType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Legacy streaming input; besides XmlException these overloads declare XMLStreamException
      // from the older stream API.
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    @Deprecated
    public static com.bradetec.sonicxq.RuleParamType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.bradetec.sonicxq.RuleParamType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RuleParamType.type, options );
    }
    
    /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Returns a wrapped stream whose events are checked against this schema type as they are
      // read, instead of producing a RuleParamType object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RuleParamType.type, null );
    }
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Same wrapping, with the caller's options passed to the loader.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RuleParamType.type, options ); }
    
    /**
     * Together with the final modifier, keeps Factory a holder of static methods that can be
     * neither instantiated nor subclassed.
     */
    private Factory() { } // No instance of this class allowed
  }
}

/*
 * Declares a typed XML view of a rule: an ordered, repeatable list of RuleParamType parameters
 * plus a string type. The list can be read whole as a List or an array, read by index or counted,
 * and edited by index through set, insertNew, addNew and remove; insertNewParam and addNewParam
 * return a fresh empty parameter that the caller then fills through its own setters, such as
 * setName. The static type handle links this interface to its schema definition, and Factory
 * methods pass it to the context type loader to create or parse instances, casting the result back
 * to this interface.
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
 * XMLBeans type for a rule with a type and a list of parameters.
 */
public interface RuleType extends XmlObject {
  /**
   * Uses the same type system name as RuleParamType, so rules and their parameters resolve from
   * one schema type system, and the handle picks the rule type within it.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(RuleType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("ruletype08d1type");

  /**
   * Gets a List of the Param values
   */
  java.util.List<RuleParamType> getParamList();

  /**
   * Gets array of all Param values
   * @deprecated
   */
  @Deprecated
  RuleParamType[] getParamArray();

  /**
   * Gets ith Param value
   */
  RuleParamType getParamArray(int i);

  /**
   * Returns number of Param values
   */
  int sizeOfParamArray();

  /**
   * Sets array of all Param values
   */
  void setParamArray(RuleParamType[] paramArray);

  /**
   * Sets ith Param value
   */
  void setParamArray(int i, RuleParamType param);

  /**
   * Inserts and returns a new empty value (as xml) as the ith Param value
   */
  RuleParamType insertNewParam(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last Param value
   */
  RuleParamType addNewParam();

  /**
   * Removes the ith Param value
   */
  void removeParam(int i);

  /**
   * Gets the type
   */
  java.lang.String getType();

  /**
   * Gets (as xml) the type
   */
  XmlString xgetType();

  /**
   * Sets the type
   */
  void setType(java.lang.String type);

  /**
   * Sets (as xml) the type
   */
  void xsetType(XmlString type);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Returns a rule with no params yet; add them with addNewParam, or replace them all at once
     * with setParamArray.
     */
    public static com.bradetec.sonicxq.RuleType newInstance() {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuleType.type, null );
    }

    /**
     * Forwards the options object to the loader; the no-argument form passes null instead.
     */
    public static com.bradetec.sonicxq.RuleType newInstance(XmlOptions options) {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static com.bradetec.sonicxq.RuleType parse(java.lang.String xmlAsString) throws XmlException {
      // The loader is told to expect the rule type, which is what lets the result be cast; nested
      // param elements come back as RuleParamType objects.
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Like the one-argument form, but the caller's options go to the loader.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static com.bradetec.sonicxq.RuleType parse(java.io.File file) throws XmlException, java.io.IOException {
      // File-reading failures come back as IOException, separate from XmlException for bad XML.
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Options forwarded unchanged, as in every two-argument parse overload here.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /**
     * The loader fetches the URL itself, so any failure to reach it is reported as IOException.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.net.URL u) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Same URL read, with the caller's options applied.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /**
     * Byte input; the loader does the character decoding itself.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Byte input with the caller's options.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /**
     * Character input; decoding already happened in the Reader the caller supplied.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.io.Reader r) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Character input with the caller's options.
     */
    public static com.bradetec.sonicxq.RuleType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /**
     * No IOException is declared here, unlike the file, URL, byte and character overloads.
     */
    public static com.bradetec.sonicxq.RuleType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * StAX input with the caller's options.
     */
    public static com.bradetec.sonicxq.RuleType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /**
     * Reads the rule from a DOM node already in memory rather than from serialized text.
     */
    public static com.bradetec.sonicxq.RuleType parse(org.w3c.dom.Node node) throws XmlException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * DOM input with the caller's options.
     */
    public static com.bradetec.sonicxq.RuleType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static com.bradetec.sonicxq.RuleType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Older streaming API; may also throw XMLStreamException.
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Same as above with the caller's options.
     */
    @Deprecated
    public static com.bradetec.sonicxq.RuleType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Both legacy overloads go through the same loader call and differ only in the options
      // argument.
      return (com.bradetec.sonicxq.RuleType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RuleType.type, options );
    }
    
    /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Yields a stream that checks events against the rule type while passing them on, rather
      // than building a RuleType.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RuleType.type, null );
    }
    /**
     * Same validating wrapper, with the caller's options.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Both validating overloads hand back the loader's wrapper directly, with no cast.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RuleType.type, options ); }
    
    /**
     * Keeps Factory a static-only holder; with final it can be neither created nor extended.
     */
    private Factory() { } // No instance of this class allowed
  }
}

/*
 * Models an XML element whose content is an ordered, repeatable sequence of connection-rule
 * children, each a RuleType, with read, replace, insert, append and remove access by position.
 * Instances come only from the nested Factory: its newInstance methods create an empty value, and
 * its parse overloads read XML from a string, file, URL, byte stream, character stream, StAX
 * reader or DOM node. Every Factory method hands the work to the type loader from
 * XmlBeans.getContextTypeLoader(), passing the schema type held in the type constant, and then
 * casts the result to this interface.
 */
package com.bradetec.sonicxq;

public interface ConnectionRulesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Set once, when the interface is first initialized: the type system named by the string is
     * looked up through this interface's own class loader, and the handle picks this element's
     * type out of it. Every Factory call below passes this value, so the loader knows which schema
     * type to create or parse against.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionRulesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectionrulestype495ctype");
    
    /**
     * The list form and the indexed methods all address the same connection-rule children, counted
     * only among themselves. With three rules, positions 0, 1 and 2 are the ones to use with get,
     * set and remove.
     */
    java.util.List<RuleType> getConnectionRuleList();
    
    /**
     * @deprecated
     */
    @Deprecated
    RuleType[] getConnectionRuleArray();
    
    RuleType getConnectionRuleArray(int i);
    
    /**
     * Gives the current number of connection-rule children. Read it before looping by index,
     * because insert, add and remove change it.
     */
    int sizeOfConnectionRuleArray();
    
    /**
     * The array overload replaces the whole sequence with the array's entries in array order,
     * while the (int, RuleType) overload replaces only the child at that one position.
     */
    void setConnectionRuleArray(RuleType[] connectionRuleArray);
    
    void setConnectionRuleArray(int i, RuleType connectionRule);
    
    /**
     * Puts a new rule at position i and returns it so the caller can fill it in place; the rule
     * that was at i and those after it each move one place later. addNewConnectionRule instead
     * appends after the last rule.
     */
    RuleType insertNewConnectionRule(int i);
    
    RuleType addNewConnectionRule();
    
    /**
     * Later rules move one place earlier after a removal. To remove several in a loop, go from the
     * highest index down so that no rule is skipped.
     */
    void removeConnectionRule(int i);
    
    public static final class Factory
    {
        /**
         * The no-argument overloads pass null options, which leaves the loader on its default
         * settings; the overloads that take XmlOptions let the caller adjust creation or parsing.
         */
        public static ConnectionRulesType newInstance() {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ConnectionRulesType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static ConnectionRulesType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Throws XmlException when the input cannot be parsed as this type; otherwise the
          // loader's result is cast to ConnectionRulesType.
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ConnectionRulesType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static ConnectionRulesType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File, URL, stream and reader sources can also fail with IOException while the source
          // is read, in addition to XmlException.
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ConnectionRulesType.type, options ); }
        
        public static ConnectionRulesType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ConnectionRulesType.type, options ); }
        
        public static ConnectionRulesType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ConnectionRulesType.type, options ); }
        
        public static ConnectionRulesType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ConnectionRulesType.type, options ); }
        
        /**
         * These StAX and DOM overloads declare only XmlException, unlike the file, URL and stream
         * overloads above.
         */
        public static ConnectionRulesType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ConnectionRulesType.type, options ); }
        
        public static ConnectionRulesType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ConnectionRulesType.type, null ); }
        
        public static ConnectionRulesType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ConnectionRulesType.type, options ); }
        
        /** @deprecated */
        @Deprecated
        public static ConnectionRulesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the library's XMLInputStream type; the XMLStreamReader overloads above take
          // the standard StAX reader instead.
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ConnectionRulesType.type, null ); }
        
        /** @deprecated */
        @Deprecated
        public static ConnectionRulesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ConnectionRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ConnectionRulesType.type, options ); }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no ConnectionRulesType; it returns a stream that wraps xis and checks the
          // events read from it against this type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ConnectionRulesType.type, null ); }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ConnectionRulesType.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * An XML QosType.
 *
 * This is an atomic type that is a restriction of xs:string.
 */
public interface QosType extends XmlString
{
    /**
     * This restricted string type comes from the same type system. A wrong handle or a missing
     * schema resource makes interface initialisation fail.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(QosType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("qostype5738type");
    
    /**
     * This returns the enumerated value matching the current string content. Because the schema
     * restricts this string to the four values below, a valid instance maps to exactly one of
     * them.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * This sets the content to the string form of the given enum value.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Each constant is looked up in the table below by its exact, case-sensitive string, so these
     * strings must match the table entries. A mismatch would leave the constant null.
     */
    static final Enum BEST_EFFORT = Enum.forString("BEST_EFFORT");
    static final Enum AT_LEAST_ONCE = Enum.forString("AT_LEAST_ONCE");
    static final Enum AT_LEAST_ONCE_FAST = Enum.forString("AT_LEAST_ONCE_FAST");
    static final Enum EXACTLY_ONCE = Enum.forString("EXACTLY_ONCE");
    
    /**
     * These int codes are mirrored from Enum so that switch statements can use them as
     * compile-time constants.
     */
    static final int INT_BEST_EFFORT = Enum.INT_BEST_EFFORT;
    static final int INT_AT_LEAST_ONCE = Enum.INT_AT_LEAST_ONCE;
    static final int INT_AT_LEAST_ONCE_FAST = Enum.INT_AT_LEAST_ONCE_FAST;
    static final int INT_EXACTLY_ONCE = Enum.INT_EXACTLY_ONCE;
    
    /**
     * Enumeration value class for com.bradetec.sonicxq.QosType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_BEST_EFFORT
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum corresponding to the given string, or null if it doesn't exist.
         */
        public static Enum forString(java.lang.String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum corresponding to the given int, or null if it doesn't exist.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }
        
        /**
         * The constructor is private so that no instances exist outside the table, which keeps
         * identity comparison reliable.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * The codes run from 1 to 4 in declaration order. Changing a number changes the result of
         * forInt and intValue, and any switch written against these constants.
         */
        static final int INT_BEST_EFFORT = 1;
        static final int INT_AT_LEAST_ONCE = 2;
        static final int INT_AT_LEAST_ONCE_FAST = 3;
        static final int INT_EXACTLY_ONCE = 4;
        
        /**
         * The table holds the singleton instances, so == comparison works only for values obtained
         * through forString, forInt or these constants. The table must list every constant,
         * because forString and forInt return null for anything not in it.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("BEST_EFFORT", INT_BEST_EFFORT),
                new Enum("AT_LEAST_ONCE", INT_AT_LEAST_ONCE),
                new Enum("AT_LEAST_ONCE_FAST", INT_AT_LEAST_ONCE_FAST),
                new Enum("EXACTLY_ONCE", INT_EXACTLY_ONCE),
            }
        );
        /**
         * The serialisation version is fixed so that already serialised values stay readable as
         * long as the class shape is compatible.
         */
        private static final long serialVersionUID = 1L;
        /**
         * On deserialisation, the int code maps the object back to its table singleton, so ==
         * still holds. This works only while the int codes stay stable across serialised forms.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * This builds a value from an object such as a String or Enum. A string outside the four
         * allowed values is not rejected at this point and shows up on validation.
         */
        public static QosType newValue(java.lang.Object obj) {
          return (QosType) type.newValue( obj ); }
        
        /**
         * A new instance has empty content, which is not one of the allowed enum values until
         * something is set.
         */
        public static QosType newInstance() {
          return (QosType) XmlBeans.getContextTypeLoader().newInstance( QosType.type, null ); }
        
        public static QosType newInstance(XmlOptions options) {
          return (QosType) XmlBeans.getContextTypeLoader().newInstance( QosType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static QosType parse(java.lang.String xmlAsString) throws XmlException {
          // The XML text must carry one of the four enumerated strings to validate. Parsing alone
          // does not enforce this.
          return (QosType) XmlBeans.getContextTypeLoader().parse( xmlAsString, QosType.type, null ); }
        
        public static QosType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( xmlAsString, QosType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static QosType parse(java.io.File file) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( file, QosType.type, null ); }
        
        public static QosType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( file, QosType.type, options ); }
        
        public static QosType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( u, QosType.type, null ); }
        
        public static QosType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( u, QosType.type, options ); }
        
        /**
         * The caller owns the stream and is responsible for closing it.
         */
        public static QosType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( is, QosType.type, null ); }
        
        public static QosType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( is, QosType.type, options ); }
        
        public static QosType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( r, QosType.type, null ); }
        
        public static QosType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( r, QosType.type, options ); }
        
        public static QosType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( sr, QosType.type, null ); }
        
        public static QosType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( sr, QosType.type, options ); }
        
        /**
         * The node's content is copied, so the result is independent of the DOM node.
         */
        public static QosType parse(org.w3c.dom.Node node) throws XmlException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( node, QosType.type, null ); }
        
        public static QosType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( node, QosType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated public static QosType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // These are deprecated stream-API overloads, kept only for compatibility.
          return (QosType) XmlBeans.getContextTypeLoader().parse( xis, QosType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated public static QosType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (QosType) XmlBeans.getContextTypeLoader().parse( xis, QosType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The stream checks events against this restricted type as they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, QosType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, QosType.type, options ); }
        
        /**
         * The private constructor makes the class static-only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Binds a schema string type limited to five values and gives each value one shared object with a
 * fixed int code that switch statements can use. The nested Enum class builds a single lookup
 * table that maps strings to values and ints to values, and the interface-level constants are
 * fetched from that table, so a constant and a parsed value are the same object and compare equal
 * with ==. Deserialization goes through readResolve, so values read back map to those same
 * objects. The Factory matches the one used for the element types, sending every input along with
 * this type to the context type loader, and adds newValue for building a value from a Java object.
 */
package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Enumeration for the different endpoint's type.
 */
public interface EndpointRefTypeEnumeration extends XmlString {
    /**
     * Looked up in the same compiled type system as the element types, under this enumeration's
     * own handle; all the factory methods below pass this value along.
     */
    public static final SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(
            EndpointRefTypeEnumeration.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle(
                        "endpointreftypeenumeration584atype");

    /**
     * Returns the current value as one of the shared enum objects; its declared type is the
     * library base class, so callers cast it to Enum to reach this type's int codes.
     */
    public org.apache.xmlbeans.StringEnumAbstractBase enumValue();

    /**
     * Stores the given enum object as the value; the parameter is typed as the base class, so the
     * compiler accepts any StringEnumAbstractBase here, not only this Enum.
     */
    public void set(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Each lookup here forces Enum's static table to be built first, so these constants are the
     * very objects held in the table; for example ENDPOINT == Enum.forInt(1) holds.
     */
    static final Enum ENDPOINT = Enum.forString("ENDPOINT");
    static final Enum SERVICE = Enum.forString("SERVICE");
    static final Enum PROCESS = Enum.forString("PROCESS");
    static final Enum REPLY_TO = Enum.forString("REPLY_TO");
    static final Enum EXPRESSION = Enum.forString("EXPRESSION");
    /**
     * Interface-level copies of Enum's codes, so a switch can use INT_SERVICE directly; as
     * compile-time constants they are inlined into callers, so changing a code means recompiling
     * code that uses it.
     */
    static final int INT_ENDPOINT = Enum.INT_ENDPOINT;
    static final int INT_SERVICE = Enum.INT_SERVICE;
    static final int INT_PROCESS = Enum.INT_PROCESS;
    static final int INT_REPLY_TO = Enum.INT_REPLY_TO;
    static final int INT_EXPRESSION = Enum.INT_EXPRESSION;

    /**
     * Enumeration value class for com.bradetec.sonicxq.EndpointRefTypeEnumeration. These enum values can be used as
     * follows: <code>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_ENDPOINT
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </code> Enumeration objects are immutable singleton objects that can be compared using == object equality. They
     * have no public constructor. See the constant declarations within this class for all the valid values.
     */
    public static final class Enum extends StringEnumAbstractBase {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(java.lang.String s) {
            // Looks the text up in the shared table; for example "SERVICE" yields the object whose
            // intValue() is 2.
            return (Enum) table.forString(s);
        }

        /**
         * Returns the enum value for an int, or null if none.
         */
        public static Enum forInt(int i) {
            // For example forInt(3) gives PROCESS; codes start at 1, so 0 or 6 has no entry.
            return (Enum) table.forInt(i);
        }

        /**
         * Private so only the table initializer below creates values, keeping one object per value
         * so that == comparison works.
         */
        private Enum(java.lang.String s, int i) {
            // The base class keeps the string and int that toString() and intValue() later return.
            super(s, i);
        }

        /**
         * Codes run from 1 to 5 in the same order as the table entries; each must stay distinct,
         * since the table maps codes back to values.
         */
        static final int INT_ENDPOINT = 1;
        static final int INT_SERVICE = 2;
        static final int INT_PROCESS = 3;
        static final int INT_REPLY_TO = 4;
        static final int INT_EXPRESSION = 5;

        /**
         * Built once during Enum's static initialization; it holds the only five instances, and
         * every constant, lookup and deserialized value resolves to one of them.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table(new Enum[] {
                new Enum("ENDPOINT", INT_ENDPOINT),
                new Enum("SERVICE", INT_SERVICE),
                new Enum("PROCESS", INT_PROCESS),
                new Enum("REPLY_TO", INT_REPLY_TO),
                new Enum("EXPRESSION", INT_EXPRESSION), });
        /**
         * Fixed version id for Java serialization of these values; readResolve below is what keeps
         * them single instances after reading.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Called by Java serialization after an object is read: it swaps the fresh copy for the
         * table's instance with the same int, so a read REPLY_TO (code 4) becomes the shared
         * REPLY_TO and == still holds.
         */
        private java.lang.Object readResolve() {
            return forInt(intValue());
        }
    }

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Builds a value of this type from a plain Java object by going through the SchemaType
         * itself rather than the context loader, then casts it to this interface.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration newValue(java.lang.Object obj) {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) type.newValue(obj);
        }

        /**
         * Creates a value of this type with nothing set; null options leave the loader's defaults
         * in place.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration newInstance() {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().newInstance(
                EndpointRefTypeEnumeration.type,
                null);
        }

        /**
         * Forwards the caller's options unchanged; null here behaves like the no-argument form.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration newInstance(XmlOptions options) {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().newInstance(
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(java.lang.String xmlAsString)
            throws XmlException {
            // The string is XML markup carrying the value, not the bare enumeration word; bad
            // markup surfaces as XmlException.
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                xmlAsString,
                EndpointRefTypeEnumeration.type,
                null);
        }

        /**
         * Options-taking form of the string parser; every input kind below comes in such a pair,
         * the shorter form passing null options.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(
            java.lang.String xmlAsString,
            XmlOptions options) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                xmlAsString,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(File file) throws XmlException,
            IOException {
            // Reads the document from disk, so I/O failures arrive as IOException, separately from
            // parse errors.
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                file,
                EndpointRefTypeEnumeration.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                file,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Loads the document from the URL's contents; network or access failures show up as
         * IOException.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(URL u) throws XmlException,
            IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                u,
                EndpointRefTypeEnumeration.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                u,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Byte input, so the parser determines the character encoding itself.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(InputStream is)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                is,
                EndpointRefTypeEnumeration.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                is,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Character input: the text is already decoded by the Reader before parsing starts.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(Reader r) throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                r,
                EndpointRefTypeEnumeration.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                r,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Takes events from a StAX reader; with no raw I/O of its own, only XmlException is
         * declared.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(XMLStreamReader sr) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                sr,
                EndpointRefTypeEnumeration.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                sr,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Builds the value from an existing DOM node rather than from text.
         */
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(Node node) throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                node,
                EndpointRefTypeEnumeration.type,
                null);
        }

        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(Node node, XmlOptions options)
            throws XmlException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                node,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Relies on the library's deprecated XMLInputStream interface; its stream errors come as
         * that package's XMLStreamException.
         */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(XMLInputStream xis) throws XmlException,
            XMLStreamException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                xis,
                EndpointRefTypeEnumeration.type,
                null);
        }

        @Deprecated
        public static com.bradetec.sonicxq.EndpointRefTypeEnumeration parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration) XmlBeans.getContextTypeLoader().parse(
                xis,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Returns a wrapped stream that checks its events against this enumeration type while they
         * are read, rather than an instance.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                xis,
                EndpointRefTypeEnumeration.type,
                null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                xis,
                EndpointRefTypeEnumeration.type,
                options);
        }

        /**
         * Private so the Factory cannot be instantiated and only groups static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}

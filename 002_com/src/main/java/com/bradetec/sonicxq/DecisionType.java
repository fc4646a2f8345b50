/*
 * Models a decision element: an ordered, repeatable list of option children plus optional name and
 * description attributes. Each Option is an ItineraryType with its own optional name attribute
 * added, so an option holds whatever an itinerary holds. Options are managed by position with get,
 * set, insert, add and remove methods, and each attribute has get, an x-form get, set, an x-form
 * set, isSet and unset. The outer Factory creates or parses a whole decision from the usual XML
 * sources, while Option's Factory only creates options; both use the context type loader with the
 * matching type constant.
 */
package com.bradetec.sonicxq;

/**
 * An XML decisionType.
 *
 * This is a complex type.
 */
public interface DecisionType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Set once, when the interface is initialized, by resolving this decision type's handle in the
     * named type system. The outer Factory passes it to every create and parse call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DecisionType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("decisiontypec531type");
    
    /**
     * The list form and the indexed methods address the same option children. With two options,
     * positions 0 and 1 are the ones to use with get, set and remove.
     */
    java.util.List<Option> getOptionList();
    
    /**
     * @deprecated
     */
    @Deprecated
    Option[] getOptionArray();
    
    Option getOptionArray(int i);
    
    /**
     * Gives the current number of options. Insert, add and remove each change it, so re-read it
     * after any of them when looping.
     */
    int sizeOfOptionArray();
    
    /**
     * The array overload replaces every option with the array's entries in array order; the (int,
     * Option) overload replaces only the option at that position.
     */
    void setOptionArray(Option[] optionArray);
    
    void setOptionArray(int i, Option option);
    
    /**
     * Example: with options A and B, insertNewOption(1) gives A, new, B, while addNewOption gives
     * A, B, new. Both return the new option so the caller can fill it in place.
     */
    Option insertNewOption(int i);
    
    Option addNewOption();
    
    /**
     * Options after the removed one each move one place earlier. To remove several in a loop, go
     * from the highest index down so that none is skipped.
     */
    void removeOption(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * Gets the "description" attribute
     */
    java.lang.String getDescription();
    
    /**
     * Gets (as xml) the "description" attribute
     */
    org.apache.xmlbeans.XmlString xgetDescription();
    
    /**
     * True if has "description" attribute
     */
    boolean isSetDescription();
    
    /**
     * Sets the "description" attribute
     */
    void setDescription(java.lang.String description);
    
    /**
     * Sets (as xml) the "description" attribute
     */
    void xsetDescription(org.apache.xmlbeans.XmlString description);
    
    /**
     * Unsets the "description" attribute
     */
    void unsetDescription();
    
    /**
     * An XML option.
     *
     * This is a complex type.
     */
    public interface Option extends ItineraryType
    {
        /**
         * Type constant for an option's own type, used by Option.Factory. The name accessors below
         * belong to each option and are separate from the decision's name attribute, so setting
         * one never changes the other. isSetName and unsetName let a caller test for an option's
         * name or remove it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Option.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("optione600elemtype");
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * True if has "name" attribute
         */
        boolean isSetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * Unsets the "name" attribute
         */
        void unsetName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an option that is not yet part of any decision. addNewOption and
             * insertNewOption on a DecisionType create one already in place; setOptionArray
             * attaches one made here.
             */
            public static com.bradetec.sonicxq.DecisionType.Option newInstance() {
              return (com.bradetec.sonicxq.DecisionType.Option) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DecisionType.Option.type, null ); }
            
            public static com.bradetec.sonicxq.DecisionType.Option newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.bradetec.sonicxq.DecisionType.Option) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DecisionType.Option.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Null options keep the loader's defaults; the overload taking XmlOptions lets the caller
         * adjust how the empty decision is created.
         */
        public static com.bradetec.sonicxq.DecisionType newInstance() {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DecisionType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DecisionType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Throws XmlException when the string cannot be parsed as this decision type; the result
          // is cast to DecisionType.
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DecisionType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File, URL, stream and reader sources can also fail with IOException while they are
          // read.
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        /**
         * These StAX and DOM overloads declare only XmlException, unlike the file, URL and stream
         * overloads.
         */
        public static com.bradetec.sonicxq.DecisionType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        public static com.bradetec.sonicxq.DecisionType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.DecisionType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's XMLInputStream type, whose reading can raise XMLStreamException as
          // well as XmlException.
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.DecisionType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.DecisionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no DecisionType; it returns a stream that wraps xis and checks its events
          // against the decision type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DecisionType.type, null ); }
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DecisionType.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

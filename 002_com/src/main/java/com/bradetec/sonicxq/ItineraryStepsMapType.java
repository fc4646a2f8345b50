/*
 * Binds a schema type that holds an ordered sequence of steps child elements, each an
 * ItineraryStepMapType, to a Java interface that reads and edits that sequence in place. The
 * indexed accessors work by zero-based position: getStepsArray(i), setStepsArray(i, ...),
 * insertNewSteps(i) and removeSteps(i) all address the ith steps element, and sizeOfStepsArray
 * gives the current count. New steps are made by the container through insertNewSteps or
 * addNewSteps and then filled in through the returned object's setters. setStepsArray, by
 * contrast, stores step objects the caller supplies. As in the single-step type, Factory creates
 * or parses instances bound to the type field.
 */
package com.bradetec.sonicxq;

/**
 * For example, with three steps, insertNewSteps(1) returns a new empty step at index 1 and moves
 * the old entries at 1 and 2 to 2 and 3, so sizeOfStepsArray becomes 4. A following removeSteps(0)
 * drops the first entry and the count returns to 3. setStepsArray with a two-element array
 * replaces the whole sequence, leaving a count of 2. Because the interface extends XmlObject,
 * validate checks the sequence and every steps element against ItineraryStepMapType together.
 */
public interface ItineraryStepsMapType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Taken from the same type system name as ItineraryStepMapType.type, through this interface's
     * class loader. A failing lookup stops the interface from initialising, and every Factory
     * method fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ItineraryStepsMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("itinerarystepsmaptypee243type");
    
    /**
     * Gets a List of "steps" elements
     */
    java.util.List<com.bradetec.sonicxq.ItineraryStepMapType> getStepsList();
    
    /**
     * Gets array of all "steps" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.ItineraryStepMapType[] getStepsArray();
    
    /**
     * Gets ith "steps" element
     */
    com.bradetec.sonicxq.ItineraryStepMapType getStepsArray(int i);
    
    /**
     * Returns number of "steps" element
     */
    int sizeOfStepsArray();
    
    /**
     * Sets array of all "steps" element
     */
    void setStepsArray(com.bradetec.sonicxq.ItineraryStepMapType[] stepsArray);
    
    /**
     * Sets ith "steps" element
     */
    void setStepsArray(int i, com.bradetec.sonicxq.ItineraryStepMapType steps);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "steps" element
     */
    com.bradetec.sonicxq.ItineraryStepMapType insertNewSteps(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "steps" element
     */
    com.bradetec.sonicxq.ItineraryStepMapType addNewSteps();
    
    /**
     * Removes the ith "steps" element
     */
    void removeSteps(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * A new instance holds no steps, so sizeOfStepsArray returns 0 and getStepsArray(0) has no
         * element until addNewSteps or insertNewSteps is called.
         */
        public static com.bradetec.sonicxq.ItineraryStepsMapType newInstance() {
          // The instance comes from the current thread's context class loader's type loader, while
          // type was resolved through this interface's class loader. If the returned object does
          // not implement this interface, the cast throws ClassCastException.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        /**
         * Forwards options to the loader; null gives the same result as the no-argument form.
         */
        public static com.bradetec.sonicxq.ItineraryStepsMapType newInstance( final org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException {
          // Steps in the parsed text keep their document order, so getStepsArray(0) is the first
          // steps element read and sizeOfStepsArray counts all of them.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          // Passing null for options matches the one-argument overload above, which forwards null
          // itself.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Failures reading the file arrive as IOException and bad XML as XmlException; the
          // method either returns a bound object or throws.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.io.File file, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader fetches the URL itself, so network failures also surface as IOException.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.net.URL u, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input: the parser works out the character encoding from the data, unlike the
          // Reader overload below, which receives characters that are already decoded.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Any encoding named in the XML declaration does not change how these characters are
          // read.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX source and declares only XmlException, as do the DOM Node overloads
          // that follow.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException {
          // Binds XML that already sits in a W3C DOM tree to this type.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for the old XMLBeans streaming API; the XMLStreamReader overload covers the
          // same case without XMLStreamException.
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ItineraryStepsMapType parse( final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ItineraryStepsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( final org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks the passing events against this type instead of
          // building an ItineraryStepsMapType.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ItineraryStepsMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper with options forwarded; null matches the one-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ItineraryStepsMapType.type, options );
        }
        
        /**
         * The private constructor stops Factory itself from being instantiated, so its methods are
         * reached only statically.
         */
        private Factory() { } // No instance of this class allowed
    }
}

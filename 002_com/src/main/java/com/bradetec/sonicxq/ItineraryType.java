package com.bradetec.sonicxq;

import java.io.IOException;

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
 * XMLBeans binding for the itinerary schema type.
 */
public interface ItineraryType extends XmlObject
{
    /** Schema type resolved from the compiled type system. */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.bradetec.sonicxq.ItineraryType.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "itinerarytype11eetype" );

    /**
     * Creates and parses instances of ItineraryType.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance bound to this interface's schema type, using default options.
         * The loader comes from XmlBeans.getContextTypeLoader(), so it follows the current
         * thread's context class loader, not the class loader that resolved the type field.
         */
        public static com.bradetec.sonicxq.ItineraryType newInstance() {
          // The cast relies on the loader building an instance of the type passed in. Passing a
          // different SchemaType here would make the cast fail at run time.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /**
         * Same as the no-argument form, but the caller's options control how the new document is
         * set up.
         */
        public static com.bradetec.sonicxq.ItineraryType newInstance( XmlOptions options ) {
          // A null options argument is accepted and means defaults, which is exactly what the
          // no-argument overload passes.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ItineraryType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // The expected type is given to the loader, so the root content is read as an itinerary.
          // A document that is not well-formed raises XmlException before any cast happens.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ItineraryType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          // Options such as validation or entity handling pass straight through to the loader.
          // This method adds no checks of its own.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryType parse( java.io.File file ) throws XmlException, IOException
        {
          // The file is opened and read by the loader. Read failures surface as IOException, and
          // malformed content as XmlException.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryType parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
          // Same as the file overload above, with caller-supplied options passed through
          // unchanged.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /**
         * The URL is fetched by the loader, so network and protocol errors come back as
         * IOException.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( java.net.URL u ) throws XmlException, IOException
        {
          // Null options select the loader's defaults, matching every other single-argument
          // overload in this factory.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /**
         * Same as the URL overload, with options forwarded as given.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
        {
          // Only the options argument differs from the previous call, so keep the two overloads in
          // step when editing either.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /**
         * Reads the whole document from the stream. This method does not close the stream, so the
         * caller still owns it.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( java.io.InputStream is ) throws XmlException, IOException
        {
          // Byte input lets the parser detect the character encoding from the XML declaration,
          // unlike the Reader overload.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /**
         * Same as the stream overload, with options forwarded as given. The stream stays open for
         * the caller to close.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          // The caller keeps ownership of the stream in this overload too.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /**
         * Character input is already decoded, so any encoding in the XML declaration does not
         * change how characters are read.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( java.io.Reader r ) throws XmlException, IOException
        {
          // The Reader is not closed here. Closing it remains the caller's job.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /**
         * Same as the Reader overload, with options forwarded as given.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
        {
          // Options are forwarded unchanged, and the Reader stays open for the caller.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /**
         * Builds the instance from a StAX reader at its current position. Parse problems surface
         * only as XmlException, not IOException.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( XMLStreamReader sr ) throws XmlException {
          // The reader is advanced by the parse, so callers should not expect to reuse it from the
          // same position afterwards.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /**
         * Same as the StAX overload, with options forwarded as given.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          // Only the options argument differs from the previous call.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ItineraryType parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // This overload uses the library's older XMLInputStream API and can also throw that
          // API's XMLStreamException.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ItineraryType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Same as the XMLInputStream overload above, with options forwarded as given.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /**
         * Binds to a DOM node. The node itself is left unchanged by this call.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( Node node ) throws XmlException {
          // The expected type tells the loader how to interpret the node's content.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /**
         * Same as the DOM overload, with options forwarded as given.
         */
        public static com.bradetec.sonicxq.ItineraryType parse( Node node, XmlOptions options ) throws XmlException {
          // Only the options argument differs from the previous call.
          return (com.bradetec.sonicxq.ItineraryType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Wraps the stream so that events are checked against this schema type while they are
          // read. Nothing is parsed into an object here.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ItineraryType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Same wrapping as above, with caller options forwarded to the validator.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ItineraryType.type, options );
        }

        /**
         * Keeps the factory static-only, so every instance has to come from newInstance or parse.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the "start" element
     */
    com.bradetec.sonicxq.InternalStepType getStart();

    /**
     * True if has "start" element
     */
    boolean isSetStart();

    /**
     * Sets the "start" element
     */
    void setStart( com.bradetec.sonicxq.InternalStepType start );

    /**
     * Appends and returns a new empty "start" element
     */
    com.bradetec.sonicxq.InternalStepType addNewStart();

    /**
     * Unsets the "start" element
     */
    void unsetStart();

    /**
     * Gets a List of "step" elements
     */
    java.util.List<StepType> getStepList();

    /**
     * Gets array of all "step" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.StepType[] getStepArray();

    /**
     * Gets ith "step" element
     */
    com.bradetec.sonicxq.StepType getStepArray( int i );

    /**
     * Returns number of "step" element
     */
    int sizeOfStepArray();

    /**
     * Sets array of all "step" element
     */
    void setStepArray( com.bradetec.sonicxq.StepType[] array );

    /**
     * Sets ith "step" element
     */
    void setStepArray( int i, com.bradetec.sonicxq.StepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "step" element
     */
    com.bradetec.sonicxq.StepType insertNewStep( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "step" element
     */
    com.bradetec.sonicxq.StepType addNewStep();

    /**
     * Removes the ith "step" element
     */
    void removeStep( int i );

    /**
     * Gets a List of "fault" elements
     */
    java.util.List<InternalStepType> getFaultList();

    /**
     * Gets array of all "fault" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getFaultArray();

    /**
     * Gets ith "fault" element
     */
    com.bradetec.sonicxq.InternalStepType getFaultArray( int i );

    /**
     * Returns number of "fault" element
     */
    int sizeOfFaultArray();

    /**
     * Sets array of all "fault" element
     */
    void setFaultArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "fault" element
     */
    void setFaultArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "fault" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewFault( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "fault" element
     */
    com.bradetec.sonicxq.InternalStepType addNewFault();

    /**
     * Removes the ith "fault" element
     */
    void removeFault( int i );

    /**
     * Gets a List of "throw" elements
     */
    java.util.List<InternalStepType> getThrowList();

    /**
     * Gets array of all "throw" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getThrowArray();

    /**
     * Gets ith "throw" element
     */
    com.bradetec.sonicxq.InternalStepType getThrowArray( int i );

    /**
     * Returns number of "throw" element
     */
    int sizeOfThrowArray();

    /**
     * Sets array of all "throw" element
     */
    void setThrowArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "throw" element
     */
    void setThrowArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "throw" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewThrow( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "throw" element
     */
    com.bradetec.sonicxq.InternalStepType addNewThrow();

    /**
     * Removes the ith "throw" element
     */
    void removeThrow( int i );

    /**
     * Gets a List of "exit" elements
     */
    java.util.List<InternalStepType> getExitList();

    /**
     * Gets array of all "exit" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getExitArray();

    /**
     * Gets ith "exit" element
     */
    com.bradetec.sonicxq.InternalStepType getExitArray( int i );

    /**
     * Returns number of "exit" element
     */
    int sizeOfExitArray();

    /**
     * Sets array of all "exit" element
     */
    void setExitArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "exit" element
     */
    void setExitArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "exit" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewExit( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "exit" element
     */
    com.bradetec.sonicxq.InternalStepType addNewExit();

    /**
     * Removes the ith "exit" element
     */
    void removeExit( int i );

    /**
     * Gets a List of "terminate" elements
     */
    java.util.List<InternalStepType> getTerminateList();

    /**
     * Gets array of all "terminate" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getTerminateArray();

    /**
     * Gets ith "terminate" element
     */
    com.bradetec.sonicxq.InternalStepType getTerminateArray( int i );

    /**
     * Returns number of "terminate" element
     */
    int sizeOfTerminateArray();

    /**
     * Sets array of all "terminate" element
     */
    void setTerminateArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "terminate" element
     */
    void setTerminateArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "terminate" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewTerminate( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "terminate" element
     */
    com.bradetec.sonicxq.InternalStepType addNewTerminate();

    /**
     * Removes the ith "terminate" element
     */
    void removeTerminate( int i );

    /**
     * Gets a List of "resubmit" elements
     */
    java.util.List<InternalStepType> getResubmitList();

    /**
     * Gets array of all "resubmit" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getResubmitArray();

    /**
     * Gets ith "resubmit" element
     */
    com.bradetec.sonicxq.InternalStepType getResubmitArray( int i );

    /**
     * Returns number of "resubmit" element
     */
    int sizeOfResubmitArray();

    /**
     * Sets array of all "resubmit" element
     */
    void setResubmitArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "resubmit" element
     */
    void setResubmitArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "resubmit" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewResubmit( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "resubmit" element
     */
    com.bradetec.sonicxq.InternalStepType addNewResubmit();

    /**
     * Removes the ith "resubmit" element
     */
    void removeResubmit( int i );

    /**
     * Gets a List of "rethrow" elements
     */
    java.util.List<InternalStepType> getRethrowList();

    /**
     * Gets array of all "rethrow" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getRethrowArray();

    /**
     * Gets ith "rethrow" element
     */
    com.bradetec.sonicxq.InternalStepType getRethrowArray( int i );

    /**
     * Returns number of "rethrow" element
     */
    int sizeOfRethrowArray();

    /**
     * Sets array of all "rethrow" element
     */
    void setRethrowArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "rethrow" element
     */
    void setRethrowArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "rethrow" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewRethrow( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "rethrow" element
     */
    com.bradetec.sonicxq.InternalStepType addNewRethrow();

    /**
     * Removes the ith "rethrow" element
     */
    void removeRethrow( int i );

    /**
     * Gets a List of "custom" elements
     */
    java.util.List<InternalStepType> getCustomList();

    /**
     * Gets array of all "custom" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getCustomArray();

    /**
     * Gets ith "custom" element
     */
    com.bradetec.sonicxq.InternalStepType getCustomArray( int i );

    /**
     * Returns number of "custom" element
     */
    int sizeOfCustomArray();

    /**
     * Sets array of all "custom" element
     */
    void setCustomArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "custom" element
     */
    void setCustomArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "custom" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewCustom( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "custom" element
     */
    com.bradetec.sonicxq.InternalStepType addNewCustom();

    /**
     * Removes the ith "custom" element
     */
    void removeCustom( int i );

    /**
     * Gets a List of "transform" elements
     */
    java.util.List<InternalStepType> getTransformList();

    /**
     * Gets array of all "transform" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.InternalStepType[] getTransformArray();

    /**
     * Gets ith "transform" element
     */
    com.bradetec.sonicxq.InternalStepType getTransformArray( int i );

    /**
     * Returns number of "transform" element
     */
    int sizeOfTransformArray();

    /**
     * Sets array of all "transform" element
     */
    void setTransformArray( com.bradetec.sonicxq.InternalStepType[] array );

    /**
     * Sets ith "transform" element
     */
    void setTransformArray( int i, com.bradetec.sonicxq.InternalStepType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "transform" element
     */
    com.bradetec.sonicxq.InternalStepType insertNewTransform( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "transform" element
     */
    com.bradetec.sonicxq.InternalStepType addNewTransform();

    /**
     * Removes the ith "transform" element
     */
    void removeTransform( int i );

    /**
     * Gets a List of "decision" elements
     */
    java.util.List<DecisionType> getDecisionList();

    /**
     * Gets array of all "decision" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.DecisionType[] getDecisionArray();

    /**
     * Gets ith "decision" element
     */
    com.bradetec.sonicxq.DecisionType getDecisionArray( int i );

    /**
     * Returns number of "decision" element
     */
    int sizeOfDecisionArray();

    /**
     * Sets array of all "decision" element
     */
    void setDecisionArray( com.bradetec.sonicxq.DecisionType[] array );

    /**
     * Sets ith "decision" element
     */
    void setDecisionArray( int i, com.bradetec.sonicxq.DecisionType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "decision" element
     */
    com.bradetec.sonicxq.DecisionType insertNewDecision( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "decision" element
     */
    com.bradetec.sonicxq.DecisionType addNewDecision();

    /**
     * Removes the ith "decision" element
     */
    void removeDecision( int i );

    /**
     * Gets a List of "fanout" elements
     */
    java.util.List<FanoutType> getFanoutList();

    /**
     * Gets array of all "fanout" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.FanoutType[] getFanoutArray();

    /**
     * Gets ith "fanout" element
     */
    com.bradetec.sonicxq.FanoutType getFanoutArray( int i );

    /**
     * Returns number of "fanout" element
     */
    int sizeOfFanoutArray();

    /**
     * Sets array of all "fanout" element
     */
    void setFanoutArray( com.bradetec.sonicxq.FanoutType[] array );

    /**
     * Sets ith "fanout" element
     */
    void setFanoutArray( int i, com.bradetec.sonicxq.FanoutType value );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "fanout" element
     */
    com.bradetec.sonicxq.FanoutType insertNewFanout( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "fanout" element
     */
    com.bradetec.sonicxq.FanoutType addNewFanout();

    /**
     * Removes the ith "fanout" element
     */
    void removeFanout( int i );
}

package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * XmlBeans binding for one process map: optional fault, reject, tracking-details and exit
 * endpoints, optional steps, a name, and optional entry reference, QoS, time-to-live, tracking
 * level and on-ramp reference. Instances are created and parsed only through the nested Factory,
 * never by implementing this interface directly.
 */
public interface ProcessMapType extends XmlObject
{
    /**
     * Schema type handle, resolved once when the interface is initialized. The type-system holder
     * name and the handle string must match the compiled schema classes on this class's loader, or
     * resolution fails and every Factory call below fails with it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ProcessMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("processmaptype0702type");
    
    /**
     * Gets the faultEndpoint of this ProcessMap
     *
     * @return returns the <class>EndpointRefMapType</class> faultEndpoint
     */
    public EndpointRefMapType getFaultEndpoint();

    /**
     * verifies if the faultEndpoint has been set
     * @return returns true if the value has been set. false if no EndpointRefMapType found
     */
    public boolean isSetFaultEndpoint();
    
    /**
     * sets the faultEndpoint
     *
     * @param the <class>EndpointRefMapType</class> faultEndpoint
     */
    public void setFaultEndpoint(EndpointRefMapType faultEndpoint);
    
    /**
     * Adds a new <class>EndpointRefMapType</class> faultEndpoint to the ProcessMap
     *
     * @return returns the <class>EndpointRefMapType</class> faultEndpoint
     */
    public EndpointRefMapType addNewFaultEndpoint();
    
    /**
     * Removes, if available, the faultEndpoint from this ProcessMap
     */
    public void unsetFaultEndpoint();
    
    /**
     * Gets the rejectEndpoint of this ProcessMap
     *
     * @return returns the <class>EndpointRefMapType</class> rejectEndpoint
     */
    public EndpointRefMapType getRejectEndpoint();

    /**
     * verifies if the rejectEndpoint has been set
     * @return returns true if the value has been set. false if no EndpointRefMapType found
     */
    public boolean isSetRejectEndpoint();
    
    /**
     * sets the rejectEndpoint
     *
     * @param the <class>EndpointRefMapType</class> rejectEndpoint
     */
    public void setRejectEndpoint(EndpointRefMapType rejectEndpoint);
    
    /**
     * Adds a new <class>EndpointRefMapType</class> rejectEndpoint to the ProcessMap
     *
     * @return returns the <class>EndpointRefMapType</class> rejectEndpoint
     */
    public EndpointRefMapType addNewRejectEndpoint();
    
    /**
     * Removes, if available, the rejectEndpoint from this ProcessMap
     */
    public void unsetRejectEndpoint();
    
    /**
     * Gets the trackingDetailsEndpoint of this ProcessMap
     *
     * @return returns the <class>EndpointRefMapType</class> trackingDetailsEndpoint
     */
    public EndpointRefMapType getTrackingDetailsEndpoint();

    /**
     * verifies if the trackingDetailsEndpoint has been set
     * @return returns true if the value has been set. false if no EndpointRefMapType found
     */
    public boolean isSetTrackingDetailsEndpoint();
    
    /**
     * sets the trackingDetailsEndpoint
     *
     * @param the <class>EndpointRefMapType</class> trackingDetailsEndpoint
     */
    public void setTrackingDetailsEndpoint(EndpointRefMapType trackingDetailsEndpoint);
    
    /**
     * Adds a new <class>EndpointRefMapType</class> trackingDetailsEndpoint to the ProcessMap
     *
     * @return returns the <class>EndpointRefMapType</class> trackingDetailsEndpoint
     */
    public EndpointRefMapType addNewTrackingDetailsEndpoint();
    
    /**
     * Removes, if available, the trackingDetailsEndpoint from this ProcessMap
     */
    public void unsetTrackingDetailsEndpoint();
    
    /**
     * Gets the exitEndpoints of this ProcessMap
     *
     * @return returns the <class>ExitEndpointsMapType</class> exitEndpoints
     */
    public ExitEndpointsMapType getExitEndpoints();

    /**
     * verifies if the exitEndpoints has been set
     * @return returns true if the value has been set. false if no ExitEndpointsMapType found
     */
    public boolean isSetExitEndpoints();
    
    /**
     * sets the exitEndpoints
     *
     * @param the <class>ExitEndpointsMapType</class> exitEndpoints
     */
    public void setExitEndpoints(ExitEndpointsMapType exitEndpoints);
    
    /**
     * Adds a new <class>ExitEndpointsMapType</class> exitEndpoints to the ProcessMap
     *
     * @return returns the <class>ExitEndpointsMapType</class> exitEndpoints
     */
    public ExitEndpointsMapType addNewExitEndpoints();
    
    /**
     * Removes, if available, the exitEndpoints from this ProcessMap
     */
    public void unsetExitEndpoints();
    
    /**
     * Gets the steps of this ProcessMap
     *
     * @return returns the <class>ItineraryStepsMapType</class> steps
     */
    public ItineraryStepsMapType getSteps();

    /**
     * verifies if the steps has been set
     * @return returns true if the value has been set. false if no ItineraryStepsMapType found
     */
    public boolean isSetSteps();
    
    /**
     * sets the steps
     *
     * @param the <class>ItineraryStepsMapType</class> steps
     */
    public void setSteps(ItineraryStepsMapType steps);
    
    /**
     * Adds a new <class>ItineraryStepsMapType</class> steps to the ProcessMap
     *
     * @return returns the <class>ItineraryStepsMapType</class> steps
     */
    public ItineraryStepsMapType addNewSteps();
    
    /**
     * Removes, if available, the steps from this ProcessMap
     */
    public void unsetSteps();
    
    /**
     * Gets the _name of this ProcessMap
     *
     * @return returns the <class>String</class> _name
     */
    public java.lang.String getName();

    /**
     * Gets the _name value as a XmlString
     * @return returns the <class>XmlString</class> _name
     */
    public org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * sets the _name
     *
     * @param the <class>String</class> _name
     */
    public void setName(java.lang.String name);
    
    /**
     * sets the _name value as a XmlString
     *
     * @param the <class>XmlString</class> _name
     */
    public void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the _entryRef of this ProcessMap
     *
     * @return returns the <class>String</class> _entryRef
     */
    public java.lang.String getEntryRef();

    /**
     * Gets the _entryRef value as a XmlString
     * @return returns the <class>XmlString</class> _entryRef
     */
    public org.apache.xmlbeans.XmlString xgetEntryRef();
    
    /**
     * Checks the state of the optional _entryRef field
     * @return returns true if the value has been set. false if not set
     */
    public boolean isSetEntryRef();
    
    /**
     * sets the _entryRef
     *
     * @param the <class>String</class> _entryRef
     */
    public void setEntryRef(java.lang.String entryRef);
    
    /**
     * sets the _entryRef value as a XmlString
     *
     * @param the <class>XmlString</class> _entryRef
     */
    public void xsetEntryRef(org.apache.xmlbeans.XmlString entryRef);
    
    /**
     * Unsets the optional _entryRef field
     */
    public void unsetEntryRef();
    
    /**
     * Gets the _qoS of this ProcessMap
     *
     * @return returns the <class>Enum</class> _qoS
     */
    public QosType.Enum getQoS();

    /**
     * Gets the _qoS value as a QosType
     * @return returns the <class>QosType</class> _qoS
     */
    public QosType xgetQoS();
    
    /**
     * Checks the state of the optional field
     * @return returns true if the value has been set. false if no Enum found
     */
    public boolean isSetQoS();
    
    /**
     * sets the _qoS
     *
     * @param the <class>Enum</class> _qoS
     */
    public void setQoS(QosType.Enum qoS);
    
    /**
     * sets the _qoS value as a QosType
     *
     * @param the <class>QosType</class> _qoS
     */
    public void xsetQoS(QosType qoS);
    
    /**
     * Unsets the optional _qoS field
     */
    public void unsetQoS();
    
    /**
     * Gets the _timeToLive of this ProcessMap
     *
     * @return returns the <class>BigInteger</class> _timeToLive
     */
    public java.math.BigInteger getTimeToLive();

    /**
     * Gets the _timeToLive value as a XmlInteger
     * @return returns the <class>XmlInteger</class> _timeToLive
     */
    public org.apache.xmlbeans.XmlInteger xgetTimeToLive();
    
    /**
     * Checks the state of the optional field
     * @return returns true if the value has been set. false if no BigInteger found
     */
    public boolean isSetTimeToLive();
    
    /**
     * sets the _timeToLive
     *
     * @param the <class>BigInteger</class> _timeToLive
     */
    public void setTimeToLive(java.math.BigInteger timeToLive);
    
    /**
     * sets the _timeToLive value as a XmlInteger
     *
     * @param the <class>XmlInteger</class> _timeToLive
     */
    public void xsetTimeToLive(org.apache.xmlbeans.XmlInteger timeToLive);
    
    /**
     * Unsets the optional _timeToLive field
     */
    public void unsetTimeToLive();
    
    /**
     * Gets the _trackingLevel of this ProcessMap
     *
     * @return returns the <class>int</class> _trackingLevel
     */
    public int getTrackingLevel();

    /**
     * Gets the _trackingLevel value as a XmlInt
     * @return returns the <class>XmlInt</class> _trackingLevel
     */
    public org.apache.xmlbeans.XmlInt xgetTrackingLevel();
    
    /**
     * Checks the state of the optional field
     * @return returns true if the value has been set. false if not set
     */
    public boolean isSetTrackingLevel();
    
    /**
     * sets the _trackingLevel
     *
     * @param the <class>int</class> _trackingLevel
     */
    public void setTrackingLevel(int trackingLevel);
    
    /**
     * sets the _trackingLevel value as a XmlInt
     *
     * @param the <class>XmlInt</class> _trackingLevel
     */
    public void xsetTrackingLevel(org.apache.xmlbeans.XmlInt trackingLevel);
    
    /**
     * Unsets the optional _trackingLevel field
     */
    public void unsetTrackingLevel();
    
    /**
     * Gets the _onRampReference of this ProcessMap
     *
     * @return returns the <class>String</class> _onRampReference
     */
    public java.lang.String getOnRampReference();

    /**
     * Gets the _onRampReference value as a XmlString
     * @return returns the <class>XmlString</class> _onRampReference
     */
    public org.apache.xmlbeans.XmlString xgetOnRampReference();
    
    /**
     * Checks the state of the optional _onRampReference field
     * @return returns true if the value has been set. false if not set
     */
    public boolean isSetOnRampReference();
    
    /**
     * sets the _onRampReference
     *
     * @param the <class>String</class> _onRampReference
     */
    public void setOnRampReference(java.lang.String onRampReference);
    
    /**
     * sets the _onRampReference value as a XmlString
     *
     * @param the <class>XmlString</class> _onRampReference
     */
    public void xsetOnRampReference(org.apache.xmlbeans.XmlString onRampReference);
    
    /**
     * Unsets the optional _onRampReference field
     */
    public void unsetOnRampReference();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance through the context type loader, so the thread's context class
         * loader must be able to see the compiled schema.
         */
        public static com.bradetec.sonicxq.ProcessMapType newInstance() {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        /**
         * Same as the no-argument form, but passes the options through so a caller can set things
         * like the document element or the character encoding.
         */
        public static com.bradetec.sonicxq.ProcessMapType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ProcessMapType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses text against this schema type; input whose root does not match the type raises
          // XmlException instead of returning a loosely typed object.
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ProcessMapType parse(File file) throws XmlException, IOException {
          // The file is read in full and checked against this type; I/O failures surface as
          // IOException and schema mismatches as XmlException.
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /**
         * Loads the XML from the URL, so any connection or read failure comes back as IOException.
         */
        public static com.bradetec.sonicxq.ProcessMapType parse(URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /**
         * Reads XML from the stream; this method does not close the stream, so the caller keeps
         * that responsibility.
         */
        public static com.bradetec.sonicxq.ProcessMapType parse(InputStream is) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /**
         * Character-based form; the reader's own decoding is used, so an encoding declaration in
         * the XML prolog does not change how the characters are read.
         */
        public static com.bradetec.sonicxq.ProcessMapType parse(Reader r) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /**
         * Parses from the reader's current position, so the caller must position it at the element
         * to bind.
         */
        public static com.bradetec.sonicxq.ProcessMapType parse(XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /**
         * Binds a DOM node to this type; the node must be a document or element whose content
         * matches the process map schema.
         */
        public static com.bradetec.sonicxq.ProcessMapType parse(Node node) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ProcessMapType parse(Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ProcessMapType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Retained only for the older XmlBeans streaming API; newer code should use the
          // XMLStreamReader overloads.
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ProcessMapType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bradetec.sonicxq.ProcessMapType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps the stream so events are checked against this type as they are read; it does not
          // build an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ProcessMapType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ProcessMapType.type, options );
        }
        
        /**
         * Private constructor keeps the Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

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
 * An XML document type.
 * Java type: com.bradetec.sonicxq.ProcessDocument
 */
public interface ProcessDocument extends XmlObject
{
    /**
     * Document types wrap a single root element; this handle must resolve in the same compiled
     * type system as the nested element types below, or their resolution fails.
     */
    SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ProcessDocument.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
            .resolveHandle("process06c8doctype");


    /**
     * Gets the "process" element
     */
    com.bradetec.sonicxq.ProcessDocument.Process getProcess();


    /**
     * Sets the "process" element
     */
    void setProcess(com.bradetec.sonicxq.ProcessDocument.Process process);


    /**
     * Appends and returns a new empty "process" element
     */
    com.bradetec.sonicxq.ProcessDocument.Process addNewProcess();

    /**
     * An XML process.
     *
     * This is a complex type.
     */
    public interface Process extends XmlObject
    {
        /**
         * The element type of the single "process" root; it resolves through the same type system
         * name as the document type.
         */
        SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(Process.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("processffe3elemtype");


        /**
         * Gets the "exitEndpointList" element
         */
        com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList getExitEndpointList();


        /**
         *True if has "exitEndpointList" element
         */
        boolean isSetExitEndpointList();


        /**
         * Sets the "exitEndpointList" element
         */
        void setExitEndpointList(com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList exitEndpointList);


        /**
         * Appends and returns a new empty "exitEndpointList" element
         */
        com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList addNewExitEndpointList();


        /**
         * Unsets the "exitEndpointList" element
         */
        void unsetExitEndpointList();


        /**
         * Gets the "metadata" element
         */
        org.apache.xmlbeans.XmlObject getMetadata();


        /**
         * True if has "metadata" element
         */
        boolean isSetMetadata();


        /**
         * Sets the "metadata" element
         */
        void setMetadata(org.apache.xmlbeans.XmlObject metadata);

        /**
         * Appends and returns a new empty value (as xml) as the "metadata" element
         */

        org.apache.xmlbeans.XmlObject addNewMetadata();


        /**
         * Unsets the "metadata" element
         */
        void unsetMetadata();


        /**
         * Gets the "faultEndpoint" element
         */
        com.bradetec.sonicxq.EndpointRefType getFaultEndpoint();


        /**
         *True if has "faultEndpoint" element
         */
        boolean isSetFaultEndpoint();


        /**
         * Sets the "faultEndpoint" element
         */
        void setFaultEndpoint(com.bradetec.sonicxq.EndpointRefType faultEndpoint);


        /**
         * Appends and returns a new empty "faultEndpoint" element
         */
        com.bradetec.sonicxq.EndpointRefType addNewFaultEndpoint();


        /**
         * Unsets the "faultEndpoint" element
         */
        void unsetFaultEndpoint();


        /**
         * Gets the "rejectEndpoint" element
         */
        com.bradetec.sonicxq.EndpointRefType getRejectEndpoint();


        /**
         *True if has "rejectEndpoint" element
         */
        boolean isSetRejectEndpoint();


        /**
         * Sets the "rejectEndpoint" element
         */
        void setRejectEndpoint(com.bradetec.sonicxq.EndpointRefType rejectEndpoint);


        /**
         * Appends and returns a new empty "rejectEndpoint" element
         */
        com.bradetec.sonicxq.EndpointRefType addNewRejectEndpoint();


        /**
         * Unsets the "rejectEndpoint" element
         */
        void unsetRejectEndpoint();


        /**
         * Gets the "faultHandler" element
         */
        com.bradetec.sonicxq.EndpointRefType getFaultHandler();


        /**
         *True if has "faultHandler" element
         */
        boolean isSetFaultHandler();


        /**
         * Sets the "faultHandler" element
         */
        void setFaultHandler(com.bradetec.sonicxq.EndpointRefType faultHandler);


        /**
         * Appends and returns a new empty "faultHandler" element
         */
        com.bradetec.sonicxq.EndpointRefType addNewFaultHandler();


        /**
         * Unsets the "faultHandler" element
         */
        void unsetFaultHandler();


        /**
         * Gets the "itinerary" element
         */
        com.bradetec.sonicxq.ItineraryType getItinerary();


        /**
         * Sets the "itinerary" element
         */
        void setItinerary(com.bradetec.sonicxq.ItineraryType itinerary);


        /**
         * Appends and returns a new empty "itinerary" element
         */
        com.bradetec.sonicxq.ItineraryType addNewItinerary();


        /**
         * Gets the "trackingDetails" element
         */
        com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails getTrackingDetails();


        /**
         *True if has "trackingDetails" element
         */
        boolean isSetTrackingDetails();


        /**
         * Sets the "trackingDetails" element
         */
        void setTrackingDetails(com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails trackingDetails);


        /**
         * Appends and returns a new empty "trackingDetails" element
         */
        com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails addNewTrackingDetails();


        /**
         * Unsets the "trackingDetails" element
         */
        void unsetTrackingDetails();


        /**
         * Gets the "wsdlUrl" attribute
         */
        java.lang.String getWsdlUrl();


        /**
         * Gets (as xml) the "wsdlUrl" attribute
         */
        org.apache.xmlbeans.XmlString xgetWsdlUrl();


        /**
         * True if has "wsdlUrl" attribute
         */
        boolean isSetWsdlUrl();


        /**
         * Sets the "wsdlUrl" attribute
         */
        void setWsdlUrl(java.lang.String wsdlUrl);


        /**
         * Sets (as xml) the "wsdlUrl" attribute
         */
        void xsetWsdlUrl(org.apache.xmlbeans.XmlString wsdlUrl);


        /**
         * Unsets the "wsdlUrl" attribute
         */
        void unsetWsdlUrl();


        /**
         * Gets the "interface" element
         */
        com.bradetec.sonicxq.InterfaceType getInterface();


        /**
         * True if has "interface" element
         */
        boolean isSetInterface();


        /**
         * Sets the "interface" element
         */
        void setInterface(com.bradetec.sonicxq.InterfaceType iFaceType);


        /**
         * Appends and returns a new empty "interface" element
         */
        com.bradetec.sonicxq.InterfaceType addNewInterface();


        /**
         * Unsets the "interface" element
         */
        void unsetInterface();


        /**
         * Gets the "interfaceRef" attribute
         */
        java.lang.String getInterfaceRef();


        /**
         * Gets (as xml) the "interfaceRef" attribute
         */
        org.apache.xmlbeans.XmlString xgetInterfaceRef();


        /**
         * True if has "interfaceRef" attribute
         */
        boolean isSetInterfaceRef();


        /**
         * Sets the "interfaceRef" attribute
         */
        void setInterfaceRef(java.lang.String interfaceRef);


        /**
         * Sets (as xml) the "interfaceRef" attribute
         */
        void xsetInterfaceRef(org.apache.xmlbeans.XmlString interfaceRef);


        /**
         * Unsets the "interfaceRef" attribute
         */
        void unsetInterfaceRef();


        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();


        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();


        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);


        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);


        /**
         * Gets the "processModelVersion" attribute
         */
        java.lang.String getProcessModelVersion();


        /**
         * Gets (as xml) the "processModelVersion" attribute
         */
        org.apache.xmlbeans.XmlString xgetProcessModelVersion();


        /**
         * True if has "processModelVersion" attribute
         */
        boolean isSetProcessModelVersion();


        /**
         * Sets the "processModelVersion" attribute
         */
        void setProcessModelVersion(java.lang.String processModelVersion);


        /**
         * Sets (as xml) the "processModelVersion" attribute
         */
        void xsetProcessModelVersion(org.apache.xmlbeans.XmlString processModelVersion);


        /**
         * Unsets the "processModelVersion" attribute
         */
        void unsetProcessModelVersion();


        /**
         * Gets the "processType" attribute
         */
        java.lang.String getProcessType();


        /**
         * Gets (as xml) the "processType" attribute
         */
        org.apache.xmlbeans.XmlString xgetProcessType();


        /**
         * True if has "processType" attribute
         */
        boolean isSetProcessType();


        /**
         * Sets the "processType" attribute
         */
        void setProcessType(java.lang.String processType);


        /**
         * Sets (as xml) the "processType" attribute
         */
        void xsetProcessType(org.apache.xmlbeans.XmlString processType);


        /**
         * Unsets the "processType" attribute
         */
        void unsetProcessType();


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
         * Gets the "qualityOfService" attribute
         */
        QosType.Enum getQualityOfService();


        /**
         * Gets (as xml) the "qualityOfService" attribute
         */
        QosType xgetQualityOfService();


        /**
         * True if has "qualityOfService" attribute
         */
        boolean isSetQualityOfService();


        /**
         * Sets the "qualityOfService" attribute
         */
        void setQualityOfService(QosType.Enum qualityOfService);


        /**
         * Sets (as xml) the "qualityOfService" attribute
         */
        void xsetQualityOfService(QosType qualityOfService);


        /**
         * Unsets the "qualityOfService" attribute
         */
        void unsetQualityOfService();


        /**
         * Gets the "timeToLive" attribute
         */
        java.math.BigInteger getTimeToLive();


        /**
         * Gets (as xml) the "timeToLive" attribute
         */
        org.apache.xmlbeans.XmlInteger xgetTimeToLive();


        /**
         * True if has "timeToLive" attribute
         */
        boolean isSetTimeToLive();


        /**
         * Sets the "timeToLive" attribute
         */
        void setTimeToLive(java.math.BigInteger timeToLive);


        /**
         * Sets (as xml) the "timeToLive" attribute
         */
        void xsetTimeToLive(org.apache.xmlbeans.XmlInteger timeToLive);


        /**
         * Unsets the "timeToLive" attribute
         */
        void unsetTimeToLive();


        /**
         * Gets the "entryRef" attribute
         */
        java.lang.String getEntryRef();


        /**
         * Gets (as xml) the "entryRef" attribute
         */
        org.apache.xmlbeans.XmlString xgetEntryRef();


        /**
         * True if has "entryRef" attribute
         */
        boolean isSetEntryRef();


        /**
         * Sets the "entryRef" attribute
         */
        void setEntryRef(java.lang.String entryRef);


        /**
         * Sets (as xml) the "entryRef" attribute
         */
        void xsetEntryRef(org.apache.xmlbeans.XmlString entryRef);


        /**
         * Unsets the "entryRef" attribute
         */
        void unsetEntryRef();


        /**
         * Gets the "onRampReference" attribute
         */
        java.lang.String getOnRampReference();


        /**
         * Gets (as xml) the "onRampReference" attribute
         */
        org.apache.xmlbeans.XmlString xgetOnRampReference();


        /**
         * True if has "onRampReference" attribute
         */
        boolean isSetOnRampReference();


        /**
         * Sets the "onRampReference" attribute
         */
        void setOnRampReference(java.lang.String onRampReference);


        /**
         * Sets (as xml) the "onRampReference" attribute
         */
        void xsetOnRampReference(org.apache.xmlbeans.XmlString onRampReference);


        /**
         * Unsets the "onRampReference" attribute
         */
        void unsetOnRampReference();


        /**
         * Gets the "preserveMessageOrder" attribute
         */
        boolean getPreserveMessageOrder();


        /**
         * Gets (as xml) the "preserveMessageOrder" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetPreserveMessageOrder();


        /**
         * True if has "preserveMessageOrder" attribute
         */
        boolean isSetPreserveMessageOrder();


        /**
         * Sets the "preserveMessageOrder" attribute
         */
        void setPreserveMessageOrder(boolean preserveMessageOrder);


        /**
         * Sets (as xml) the "preserveMessageOrder" attribute
         */
        void xsetPreserveMessageOrder(org.apache.xmlbeans.XmlBoolean preserveMessageOrder);


        /**
         * Unsets the "preserveMessageOrder" attribute
         */
        void unsetPreserveMessageOrder();

        /**
         * An XML exitEndpointList.
         *
         * This is a complex type.
         */
        public interface ExitEndpointList extends XmlObject
        {
            /**
             * Each nested element type resolves its own handle, so renaming the schema element
             * changes the handle and must be followed by regenerating these interfaces.
             */
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(ExitEndpointList.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                    .resolveHandle("exitendpointlist03d9elemtype");


            /**
             * Gets a List of "exitEndpoint" elements
             */
            java.util.List<com.bradetec.sonicxq.EndpointRefType> getExitEndpointList();


            /**
             * Gets array of all "exitEndpoint" elements
             * @deprecated
             */
            @Deprecated
            com.bradetec.sonicxq.EndpointRefType[] getExitEndpointArray();


            /**
             * Gets ith "exitEndpoint" element
             */
            com.bradetec.sonicxq.EndpointRefType getExitEndpointArray(int i);


            /**
             * Returns number of "exitEndpoint" element
             */
            int sizeOfExitEndpointArray();


            /**
             * Sets array of all "exitEndpoint" element
             */
            void setExitEndpointArray(com.bradetec.sonicxq.EndpointRefType[] exitEndpoint);


            /**
             * Sets ith "exitEndpoint" element
             */
            void setExitEndpointArray(int i, com.bradetec.sonicxq.EndpointRefType exitEndpoint);


            /**
             * Inserts and returns a new empty value (as xml) as the ith "exitEndpoint" element
             */
            com.bradetec.sonicxq.EndpointRefType insertNewExitEndpoint(int i);


            /**
             * Appends and returns a new empty value (as xml) as the last "exitEndpoint" element
             */
            com.bradetec.sonicxq.EndpointRefType addNewExitEndpoint();


            /**
             * Removes the ith "exitEndpoint" element
             */
            void removeExitEndpoint(int i);

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */

            public static final class Factory
            {
                /**
                 * Creates a detached list with no exit endpoints; the sizeOfExitEndpointArray
                 * count is zero until endpoints are added.
                 */
                public static com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList newInstance()
                {
                    // Uses the thread's context type loader, so the type system must be visible
                    // there as well.
                    return (com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList) XmlBeans.getContextTypeLoader().newInstance( type, null );
                }

                /**
                 * The options pass straight through to the loader; null acts like the no-argument
                 * form.
                 */
                public static com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList newInstance( XmlOptions options )
                {
                    return (com.bradetec.sonicxq.ProcessDocument.Process.ExitEndpointList)
                        XmlBeans.getContextTypeLoader().newInstance( type, options );
                }

                /**
                 * The private constructor keeps this a holder of static methods only.
                 */
                private Factory()
                {
                } // No instance of this class allowed
            }
        }

        /**
         * An XML trackingDetails.
         *
         * This is a complex type.
         */
        public interface TrackingDetails extends XmlObject
        {
            /**
             * Resolved from the same type system as Process; this element has no isSet or unset
             * methods for its children, so they are treated as required parts.
             */
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(TrackingDetails.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                    .resolveHandle("trackingdetails365aelemtype");


            /**
             * Gets the "eventEndpoint" element
             */
            com.bradetec.sonicxq.EndpointRefType getEventEndpoint();


            /**
             * Sets the "eventEndpoint" element
             */
            void setEventEndpoint(com.bradetec.sonicxq.EndpointRefType eventEndpoint);


            /**
             * Appends and returns a new empty "eventEndpoint" element
             */
            com.bradetec.sonicxq.EndpointRefType addNewEventEndpoint();


            /**
             * Gets the "idGenerator" element
             */
            com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator getIdGenerator();


            /**
             * Sets the "idGenerator" element
             */
            void setIdGenerator(com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator idGenerator);


            /**
             * Appends and returns a new empty "idGenerator" element
             */
            com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator addNewIdGenerator();


            /**
             * Gets the "trackingLevel" attribute
             */
            int getTrackingLevel();


            /**
             * Gets (as xml) the "trackingLevel" attribute
             */
            com.bradetec.sonicxq.TrackingLevelType xgetTrackingLevel();


            /**
             * Sets the "trackingLevel" attribute
             */
            void setTrackingLevel(int trackingLevel);


            /**
             * Sets (as xml) the "trackingLevel" attribute
             */
            void xsetTrackingLevel(com.bradetec.sonicxq.TrackingLevelType trackingLevel);

            /**
             * An XML idGenerator.
             *
             * This is a complex type.
             */
            public interface IdGenerator extends XmlObject
            {
                /**
                 * The "class" attribute maps to getClass1 and setClass1 because getClass would
                 * clash with Object.getClass.
                 */
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(IdGenerator.class.getClassLoader(),
                            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                        .resolveHandle("idgenerator9fbeelemtype");


                /**
                 * Gets the "params" element
                 */
                com.bradetec.sonicxq.ParamsType getParams();


                /**
                 * True if has "params" element
                 */
                boolean isSetParams();


                /**
                 * Sets the "params" element
                 */
                void setParams(com.bradetec.sonicxq.ParamsType params);


                /**
                 * Appends and returns a new empty "params" element
                 */
                com.bradetec.sonicxq.ParamsType addNewParams();


                /**
                 * Unsets the "params" element
                 */
                void unsetParams();


                /**
                 * Gets the "class" attribute
                 */
                java.lang.String getClass1();


                /**
                 * Gets (as xml) the "class" attribute
                 */
                org.apache.xmlbeans.XmlString xgetClass1();


                /**
                 * True if has "class" attribute
                 */
                boolean isSetClass1();


                /**
                 * Sets the "class" attribute
                 */
                void setClass1(java.lang.String class1);


                /**
                 * Sets (as xml) the "class" attribute
                 */
                void xsetClass1(org.apache.xmlbeans.XmlString class1);


                /**
                 * Unsets the "class" attribute
                 */
                void unsetClass1();

                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */

                public static final class Factory
                {
                    /**
                     * Creates a detached, empty idGenerator with neither params nor the class
                     * attribute set.
                     */
                    public static com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator newInstance()
                    {
                        // The cast holds because the loader builds an instance of this nested
                        // type.
                        return (com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator) XmlBeans.getContextTypeLoader().newInstance( type, null );
                    }

                    /**
                     * The options pass straight through; null means the defaults.
                     */
                    public static com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator newInstance( XmlOptions options )
                    {
                        return (com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails.IdGenerator)
                            XmlBeans.getContextTypeLoader().newInstance( type, options );
                    }

                    /**
                     * The private constructor keeps this a holder of static methods only.
                     */
                    private Factory()
                    {
                    } // No instance of this class allowed
                }
            }

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */

            public static final class Factory
            {
                /**
                 * Creates a detached, empty trackingDetails; its eventEndpoint and idGenerator
                 * must still be added for the element to be complete.
                 */
                public static com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails newInstance()
                {
                    // Uses the thread's context type loader, so the type system must be reachable
                    // from it.
                    return (com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails) XmlBeans.getContextTypeLoader().newInstance( type, null );
                }

                /**
                 * The options pass straight through; null means the defaults.
                 */
                public static com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails newInstance( XmlOptions options )
                {
                    return (com.bradetec.sonicxq.ProcessDocument.Process.TrackingDetails)
                        XmlBeans.getContextTypeLoader().newInstance( type, options );
                }

                /**
                 * The private constructor keeps this a holder of static methods only.
                 */
                private Factory()
                {
                } // No instance of this class allowed
            }
        }

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Creates a detached process element; to place it in a document, use setProcess, which
             * copies it in, or use addNewProcess on the document.
             */
            public static com.bradetec.sonicxq.ProcessDocument.Process newInstance()
            {
                // The cast holds because the loader builds an instance of this element type.
                return (com.bradetec.sonicxq.ProcessDocument.Process) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }

            /**
             * The options pass straight through; null means the defaults.
             */
            public static com.bradetec.sonicxq.ProcessDocument.Process newInstance( XmlOptions options )
            {
                return (com.bradetec.sonicxq.ProcessDocument.Process)
                    XmlBeans.getContextTypeLoader().newInstance( type, options );
            }

            /**
             * The private constructor keeps this a holder of static methods only.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document with no root process element; getProcess stays unset until
         * addNewProcess or setProcess is called.
         */
        public static com.bradetec.sonicxq.ProcessDocument newInstance()
        {
            // Uses the context type loader, so the compiled type system must be on the context
            // class loader's path.
            return (com.bradetec.sonicxq.ProcessDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /**
         * Options such as save or document-type settings apply to the new empty document.
         */
        public static com.bradetec.sonicxq.ProcessDocument newInstance( XmlOptions options )
        {
            return (com.bradetec.sonicxq.ProcessDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /**
         * Parses the XML text into a new instance of com.bradetec.sonicxq.ProcessDocument
         * @param xmlAsString a Java String containing the XML
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( String xmlAsString )
                throws XmlException
        {
            // Expects a whole document with "process" as its root; any other root fails with an
            // XmlException.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        /**
         * Parses the XML text into a new instance of com.bradetec.sonicxq.ProcessDocument
         * @param xmlAsString a Java String containing the XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( String xmlAsString, XmlOptions options )
                throws XmlException
        {
            // The same as the string form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * Parses the contents of the file into a new instance of
         * com.bradetec.sonicxq.ProcessDocument
         *
         * @param file the java.io.File containing the XML
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a file IO error
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( File file )
                throws XmlException,
                       IOException
        {
            // The file is read in full before returning; IOException covers read errors and
            // XmlException covers bad content.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        /**
         * Parses the contents of the file into a new instance of
         * com.bradetec.sonicxq.ProcessDocument
         *
         * @param file the java.io.File containing the XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a file IO error
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( File file, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // Options such as the character encoding change how the file bytes are decoded.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /**
         * Parses the contents of the URL into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         *
         * @param u the java net URL containing the XML
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a URL IO error
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( URL u )
                throws XmlException,
                       IOException
        {
            // Fetches and parses the URL content in one step, so network errors appear here as
            // IOException.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        /**
         * Parses the contents of the URL into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         *
         * @param u the java net URL containing the XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on a URL IO error
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( URL u, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // Same as the URL form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Parses the contents of the input stream into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param is a InputStream Java object containing the
         * XML
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on an IO error
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( InputStream is )
                throws XmlException,
                       IOException
        {
            // The caller keeps ownership of the stream and must close it.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        /**
         * Parses the contents of the input stream into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param is a InputStream Java object containing the
         * XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @throws IOException on an IO error
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( InputStream is, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // A character encoding given in the options overrides the one declared in the
            // document.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * Parses the contents of the reader into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param r a Reader Java object containing the
         * XML
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( Reader r )
                throws XmlException,
                       IOException
        {
            // The reader supplies characters that are already decoded, so the encoding in the
            // declaration has no effect.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        /**
         * Parses the contents of the reader into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param r a Reader Java object containing the
         * XML
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( Reader r, XmlOptions options )
                throws XmlException,
                       IOException
        {
            // Same as the reader form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Parses the XML InfoSet into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param sr a XMLStreamReader, a StAX object containing the XMLInfoSet
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( XMLStreamReader sr )
                throws XmlException
        {
            // Parsing starts at the reader's current position and moves it past the document.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        /**
         * Parses the XML InfoSet into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param sr a XMLStreamReader, a StAX object containing the XMLInfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( XMLStreamReader sr, XmlOptions options )
                throws XmlException
        {
            // Same as the StAX form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * Parses the contents of the node into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param node a W3C DOM Node containing the XML InfoSet
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( Node node )
                throws XmlException
        {
            // Copies the DOM content into a new store, so later edits to the node are not seen by
            // the returned document.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        /**
         * Parses the contents of the node into a new instance
         * of com.bradetec.sonicxq.ProcessDocument
         * @param node a W3C DOM Node containing the XML InfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         */
        public static com.bradetec.sonicxq.ProcessDocument parse( Node node, XmlOptions options )
                throws XmlException
        {
            // Same as the DOM form with options; null options mean the defaults.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * Parses the contents of the XMLInputStream into a new instance
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.ProcessDocument parse( XMLInputStream xis )
                throws XmlException,
                       XMLStreamException
        {
            // Kept only for the older XMLInputStream API.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /**
         * Parses the contents of the XMLInputStream into a new instance
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static com.bradetec.sonicxq.ProcessDocument parse( XMLInputStream xis, XmlOptions options )
                throws XmlException,
                       XMLStreamException
        {
            // Same as the deprecated stream form with options.
            return (com.bradetec.sonicxq.ProcessDocument)
                XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Validates the XMLInputStream as a document of this type
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
                throws XmlException,
                       XMLStreamException
        {
            // The returned stream checks the passing events against the process document type.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        /**
         * Validates the XMLInputStream as a document of this type
         * @param xis a StAX XMLInputStream containing the XML InfoSet
         * @param options the parse options
         * @throws XmlException on a parse error or non schema valid XML
         * @deprecated
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
                throws XmlException,
                       XMLStreamException
        {
            // Same as the validating form above with options; null options mean the defaults.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        /**
         * The private constructor keeps this a holder of static methods only.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}

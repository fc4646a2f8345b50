package com.bradetec.sonicxq;

/**
 * A document containing one XQCONTAINER element.
 *
 * This is a complex type.
 */
public interface XQCONTAINERDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the document wrapper, meaning the document whose root is the single
     * XQCONTAINER element. It is resolved from the same compiled type system as the other types in
     * this package, with the same class-loader requirement: if resolution fails, this interface
     * cannot be initialized.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(XQCONTAINERDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("xqcontainer1c86doctype");
    
    /**
     * Gets the "XQCONTAINER" element
     */
    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER getXQCONTAINER();
    
    /**
     * Sets the "XQCONTAINER" element
     */
    void setXQCONTAINER(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER xqcontainer);
    
    /**
     * Appends and returns a new empty "XQCONTAINER" element
     */
    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER addNewXQCONTAINER();
    
    /**
     * An XML XQCONTAINER element.
     *
     * This is a complex type.
     */
    public interface XQCONTAINER extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the XQCONTAINER element body, kept apart from the document type above.
         * The document factories parse whole documents, while the element factory below only
         * creates fresh, detached element instances. The element has no parse methods of its own.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(XQCONTAINER.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("xqcontainere06felemtype");
        
        /**
         * Gets the "METRICS" element
         */
        com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS getMETRICS();
        
        /**
         * True if has "METRICS" element
         */
        boolean isSetMETRICS();
        
        /**
         * Sets the "METRICS" element
         */
        void setMETRICS(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS metrics);
        
        /**
         * Appends and returns a new empty "METRICS" element
         */
        com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS addNewMETRICS();
        
        /**
         * Unsets the "METRICS" element
         */
        void unsetMETRICS();
        
        /**
         * Gets the "services" element
         */
        com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services getServices();
        
        /**
         * True if has "services" element
         */
        boolean isSetServices();
        
        /**
         * Sets the "services" element
         */
        void setServices(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services services);
        
        /**
         * Appends and returns a new empty "services" element
         */
        com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services addNewServices();
        
        /**
         * Unsets the "services" element
         */
        void unsetServices();
        
        /**
         * Gets the "CLASSNAME" attribute
         */
        java.lang.String getCLASSNAME();
        
        /**
         * Gets (as xml) the "CLASSNAME" attribute
         */
        org.apache.xmlbeans.XmlString xgetCLASSNAME();
        
        /**
         * True if has "CLASSNAME" attribute
         */
        boolean isSetCLASSNAME();
        
        /**
         * Sets the "CLASSNAME" attribute
         */
        void setCLASSNAME(java.lang.String className);
        
        /**
         * Sets (as xml) the "CLASSNAME" attribute
         */
        void xsetCLASSNAME(org.apache.xmlbeans.XmlString className);
        
        /**
         * Unsets the "CLASSNAME" attribute
         */
        void unsetCLASSNAME();
        
        /**
         * Gets the "CLASSPATH" attribute
         */
        java.lang.String getCLASSPATH();
        
        /**
         * Gets (as xml) the "CLASSPATH" attribute
         */
        org.apache.xmlbeans.XmlString xgetCLASSPATH();
        
        /**
         * True if has "CLASSPATH" attribute
         */
        boolean isSetCLASSPATH();
        
        /**
         * Sets the "CLASSPATH" attribute
         */
        void setCLASSPATH(java.lang.String classPath);
        
        /**
         * Sets (as xml) the "CLASSPATH" attribute
         */
        void xsetCLASSPATH(org.apache.xmlbeans.XmlString classPath);
        
        /**
         * Unsets the "CLASSPATH" attribute
         */
        void unsetCLASSPATH();
        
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
         * Gets the "useIntraContainerMessaging" attribute
         */
        boolean getUseIntraContainerMessaging();
        
        /**
         * Gets (as xml) the "useIntraContainerMessaging" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetUseIntraContainerMessaging();
        
        /**
         * True if has "useIntraContainerMessaging" attribute
         */
        boolean isSetUseIntraContainerMessaging();
        
        /**
         * Sets the "useIntraContainerMessaging" attribute
         */
        void setUseIntraContainerMessaging(boolean useIntraContainerMessaging);
        
        /**
         * Sets (as xml) the "useIntraContainerMessaging" attribute
         */
        void xsetUseIntraContainerMessaging(org.apache.xmlbeans.XmlBoolean useIntraContainerMessaging);
        
        /**
         * Unsets the "useIntraContainerMessaging" attribute
         */
        void unsetUseIntraContainerMessaging();
        
        /**
         * Gets the "routingHttpConnection" attribute
         */
        java.lang.String getRoutingHttpConnection();
        
        /**
         * Gets (as xml) the "routingHttpConnection" attribute
         */
        org.apache.xmlbeans.XmlString xgetRoutingHttpConnection();
        
        /**
         * True if has "routingHttpConnection" attribute
         */
        boolean isSetRoutingHttpConnection();
        
        /**
         * Sets the "routingHttpConnection" attribute
         */
        void setRoutingHttpConnection(java.lang.String routingHttpConnection);
        
        /**
         * Sets (as xml) the "routingHttpConnection" attribute
         */
        void xsetRoutingHttpConnection(org.apache.xmlbeans.XmlString routingHttpConnection);
        
        /**
         * Unsets the "routingHttpConnection" attribute
         */
        void unsetRoutingHttpConnection();
        
        /**
         * Gets the bus connection attribute
         */
        java.lang.String getBusConnection();
        
        /**
         * Gets (as xml) the bus connection attribute
         */
        org.apache.xmlbeans.XmlString xgetBusConnection();
        
        /**
         * True if has bus connection attribute
         */
        boolean isSetBusConnection();
        
        /**
         * Sets the bus connection attribute
         */
        void setBusConnection(java.lang.String busConnection);
        
        /**
         * Sets (as xml) the bus connection attribute
         */
        void xsetBusConnection(org.apache.xmlbeans.XmlString busConnection);
        
        /**
         * Unsets the bus connection attribute
         */
        void unsetBusConnection();
        
        /**
         * Gets the "ARCHIVENAME" attribute
         */
        java.lang.String getARCHIVENAME();
        
        /**
         * Gets (as xml) the "ARCHIVENAME" attribute
         */
        org.apache.xmlbeans.XmlString xgetARCHIVENAME();
        
        /**
         * True if has "ARCHIVENAME" attribute
         */
        boolean isSetARCHIVENAME();
        
        /**
         * Sets the "ARCHIVENAME" attribute
         */
        void setARCHIVENAME(java.lang.String archiveName);
        
        /**
         * Sets (as xml) the "ARCHIVENAME" attribute
         */
        void xsetARCHIVENAME(org.apache.xmlbeans.XmlString archiveName);
        
        /**
         * Unsets the "ARCHIVENAME" attribute
         */
        void unsetARCHIVENAME();
        
        /**
         * Gets the "useForLookingGlass" attribute
         */
        boolean getUseForLookingGlass();
        
        /**
         * Gets (as xml) the "useForLookingGlass" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetUseForLookingGlass();
        
        /**
         * True if has "useForLookingGlass" attribute
         */
        boolean isSetUseForLookingGlass();
        
        /**
         * Sets the "useForLookingGlass" attribute
         */
        void setUseForLookingGlass(boolean useForLookingGlass);
        
        /**
         * Sets (as xml) the "useForLookingGlass" attribute
         */
        void xsetUseForLookingGlass(org.apache.xmlbeans.XmlBoolean useForLookingGlass);
        
        /**
         * Unsets the "useForLookingGlass" attribute
         */
        void unsetUseForLookingGlass();
        
        /**
         * Gets the "enablePayloadCapture" attribute
         */
        boolean getEnablePayloadCapture();
        
        /**
         * Gets (as xml) the "enablePayloadCapture" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetEnablePayloadCapture();
        
        /**
         * True if has "enablePayloadCapture" attribute
         */
        boolean isSetEnablePayloadCapture();
        
        /**
         * Sets the "enablePayloadCapture" attribute
         */
        void setEnablePayloadCapture(boolean enablePayloadCapture);
        
        /**
         * Sets (as xml) the "enablePayloadCapture" attribute
         */
        void xsetEnablePayloadCapture(org.apache.xmlbeans.XmlBoolean enablePayloadCapture);
        
        /**
         * Unsets the "enablePayloadCapture" attribute
         */
        void unsetEnablePayloadCapture();
        
        /**
         * Gets the "springConfiguration" attribute
         */
        java.lang.String getSpringConfiguration();
        
        /**
         * Gets (as xml) the "springConfiguration" attribute
         */
        org.apache.xmlbeans.XmlString xgetSpringConfiguration();
        
        /**
         * True if has "springConfiguration" attribute
         */
        boolean isSetSpringConfiguration();
        
        /**
         * Sets the "springConfiguration" attribute
         */
        void setSpringConfiguration(java.lang.String springConfiguration);
        
        /**
         * Sets (as xml) the "springConfiguration" attribute
         */
        void xsetSpringConfiguration(org.apache.xmlbeans.XmlString springConfiguration);
        
        /**
         * Unsets the "springConfiguration" attribute
         */
        void unsetSpringConfiguration();
        
        /**
         * Gets the "log4jConfiguration" attribute
         */
        java.lang.String getLog4JConfiguration();
        
        /**
         * Gets (as xml) the "log4jConfiguration" attribute
         */
        org.apache.xmlbeans.XmlString xgetLog4JConfiguration();
        
        /**
         * True if has "log4jConfiguration" attribute
         */
        boolean isSetLog4JConfiguration();
        
        /**
         * Sets the "log4jConfiguration" attribute
         */
        void setLog4JConfiguration(java.lang.String log4JConfiguration);
        
        /**
         * Sets (as xml) the "log4jConfiguration" attribute
         */
        void xsetLog4JConfiguration(org.apache.xmlbeans.XmlString log4JConfiguration);
        
        /**
         * Unsets the "log4jConfiguration" attribute
         */
        void unsetLog4JConfiguration();
        
        /**
         * An XML METRICS element.
         *
         * This is a complex type.
         */
        public interface METRICS extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Schema type of the nested METRICS element. It is resolved independently, so a
             * mismatch here fails only when METRICS is first used.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(METRICS.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("metricsc93eelemtype");
            
            /**
             * Gets the "REFRESH_INTERVAL" element
             */
            java.math.BigInteger getREFRESHINTERVAL();
            
            /**
             * Gets (as xml) the "REFRESH_INTERVAL" element
             */
            org.apache.xmlbeans.XmlInteger xgetREFRESHINTERVAL();
            
            /**
             * True if has "REFRESH_INTERVAL" element
             */
            boolean isSetREFRESHINTERVAL();
            
            /**
             * Sets the "REFRESH_INTERVAL" element
             */
            void setREFRESHINTERVAL(java.math.BigInteger refreshInterval);
            
            /**
             * Sets (as xml) the "REFRESH_INTERVAL" element
             */
            void xsetREFRESHINTERVAL(org.apache.xmlbeans.XmlInteger refreshInterval);
            
            /**
             * Unsets the "REFRESH_INTERVAL" element
             */
            void unsetREFRESHINTERVAL();
            
            /**
             * Gets the "COLLECTION_INTERVAL" element
             */
            java.math.BigInteger getCOLLECTIONINTERVAL();
            
            /**
             * Gets (as xml) the "COLLECTION_INTERVAL" element
             */
            org.apache.xmlbeans.XmlInteger xgetCOLLECTIONINTERVAL();
            
            /**
             * True if has "COLLECTION_INTERVAL" element
             */
            boolean isSetCOLLECTIONINTERVAL();
            
            /**
             * Sets the "COLLECTION_INTERVAL" element
             */
            void setCOLLECTIONINTERVAL(java.math.BigInteger collectionInterval);
            
            /**
             * Sets (as xml) the "COLLECTION_INTERVAL" element
             */
            void xsetCOLLECTIONINTERVAL(org.apache.xmlbeans.XmlInteger collectionInterval);
            
            /**
             * Unsets the "COLLECTION_INTERVAL" element
             */
            void unsetCOLLECTIONINTERVAL();
            
            /**
             * Gets the "REPEAT_ALERT_NOTIFICATIONS" element
             */
            boolean getREPEATALERTNOTIFICATIONS();
            
            /**
             * Gets (as xml) the "REPEAT_ALERT_NOTIFICATIONS" element
             */
            org.apache.xmlbeans.XmlBoolean xgetREPEATALERTNOTIFICATIONS();
            
            /**
             * True if has "REPEAT_ALERT_NOTIFICATIONS" element
             */
            boolean isSetREPEATALERTNOTIFICATIONS();
            
            /**
             * Sets the "REPEAT_ALERT_NOTIFICATIONS" element
             */
            void setREPEATALERTNOTIFICATIONS(boolean repeatAlertNotifications);
            
            /**
             * Sets (as xml) the "REPEAT_ALERT_NOTIFICATIONS" element
             */
            void xsetREPEATALERTNOTIFICATIONS(org.apache.xmlbeans.XmlBoolean repeatAlertNotifications);
            
            /**
             * Unsets the "REPEAT_ALERT_NOTIFICATIONS" element
             */
            void unsetREPEATALERTNOTIFICATIONS();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates a detached METRICS element with default options. To place it in a
                 * container, pass it to setMETRICS on the container. Alternatively, call
                 * addNewMETRICS on the container to create one already in place.
                 */
                public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS newInstance() {
                  return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS.type, null );
                }
                
                /**
                 * Detached METRICS instance with caller options. A null options value means
                 * defaults.
                 */
                public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS.type, options );
                }
                
                /**
                 * Private so that the Factory exists only as a holder of static methods.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML services element.
         *
         * This is a complex type.
         */
        public interface Services extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Schema type of the services element, which holds an ordered, repeatable list of
             * serviceApplication children.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Services.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("services07e9elemtype");
            
            /**
             * Gets a List of "serviceApplication" elements
             */
            java.util.List<com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication> getServiceApplicationList();
            
            /**
             * Gets array of all "serviceApplication" elements
             */
            @Deprecated
            com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication[] getServiceApplicationArray();
            
            /**
             * Gets ith "serviceApplication" element
             */
            com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication getServiceApplicationArray(int i);
            
            /**
             * Returns number of "serviceApplication" element
             */
            int sizeOfServiceApplicationArray();
            
            /**
             * Sets array of all "serviceApplication" element
             */
            void setServiceApplicationArray(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication[] serviceApplicationArray);
            
            /**
             * Sets ith "serviceApplication" element
             */
            void setServiceApplicationArray(int i, com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication serviceApplication);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "serviceApplication" element
             */
            com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication insertNewServiceApplication(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "serviceApplication" element
             */
            com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication addNewServiceApplication();
            
            /**
             * Removes the ith "serviceApplication" element
             */
            void removeServiceApplication(int i);
            
            /**
             * An XML serviceApplication element.
             *
             * This is a complex type.
             */
            public interface ServiceApplication extends org.apache.xmlbeans.XmlObject
            {
                /**
                 * Schema type of each serviceApplication entry. Each entry itself holds an
                 * ordered, repeatable list of params children.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ServiceApplication.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("serviceapplicationdfd2elemtype");
                
                /**
                 * Gets a List of "params" elements
                 */
                java.util.List<com.bradetec.sonicxq.ParamsType> getParamsList();
                
                /**
                 * Gets array of all "params" elements
                 */
                @Deprecated
                com.bradetec.sonicxq.ParamsType[] getParamsArray();
                
                /**
                 * Gets ith "params" element
                 */
                com.bradetec.sonicxq.ParamsType getParamsArray(int i);
                
                /**
                 * Returns number of "params" element
                 */
                int sizeOfParamsArray();
                
                /**
                 * Sets array of all "params" element
                 */
                void setParamsArray(com.bradetec.sonicxq.ParamsType[] paramsArray);
                
                /**
                 * Sets ith "params" element
                 */
                void setParamsArray(int i, com.bradetec.sonicxq.ParamsType params);
                
                /**
                 * Inserts and returns a new empty value (as xml) as the ith "params" element
                 */
                com.bradetec.sonicxq.ParamsType insertNewParams(int i);
                
                /**
                 * Appends and returns a new empty value (as xml) as the last "params" element
                 */
                com.bradetec.sonicxq.ParamsType addNewParams();
                
                /**
                 * Removes the ith "params" element
                 */
                void removeParams(int i);
                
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
                 * Gets the "instances" attribute
                 */
                java.math.BigInteger getInstances();
                
                /**
                 * Gets (as xml) the "instances" attribute
                 */
                org.apache.xmlbeans.XmlInteger xgetInstances();
                
                /**
                 * Sets the "instances" attribute
                 */
                void setInstances(java.math.BigInteger instances);
                
                /**
                 * Sets (as xml) the "instances" attribute
                 */
                void xsetInstances(org.apache.xmlbeans.XmlInteger instances);
                
                /**
                 * Gets the service ref attribute
                 */
                java.lang.String getServiceRef();
                
                /**
                 * Gets (as xml) the service ref attribute
                 */
                org.apache.xmlbeans.XmlString xgetServiceRef();
                
                /**
                 * Sets the service ref attribute
                 */
                void setServiceRef(java.lang.String serviceRef);
                
                /**
                 * Sets (as xml) the service ref attribute
                 */
                void xsetServiceRef(org.apache.xmlbeans.XmlString serviceRef);
                
                /**
                 * Gets the startup priority level attribute
                 */
                java.math.BigInteger getStartupPriorityLevel();
                
                /**
                 * Gets (as xml) the startup priority level attribute
                 */
                org.apache.xmlbeans.XmlInteger xgetStartupPriorityLevel();
                
                /**
                 * True if has startup priority level attribute
                 */
                boolean isSetStartupPriorityLevel();
                
                /**
                 * Sets the startup priority level attribute
                 */
                void setStartupPriorityLevel(java.math.BigInteger startupPriorityLevel);
                
                /**
                 * Sets (as xml) the startup priority level attribute
                 */
                void xsetStartupPriorityLevel(org.apache.xmlbeans.XmlInteger startupPriorityLevel);
                
                /**
                 * Unsets the startup priority level attribute
                 */
                void unsetStartupPriorityLevel();
                
                /**
                 * Gets the concurrent calls attribute
                 */
                java.math.BigInteger getConcurrentCalls();
                
                /**
                 * Gets (as xml) the concurrent calls attribute
                 */
                org.apache.xmlbeans.XmlInteger xgetConcurrentCalls();
                
                /**
                 * True if has concurrent calls attribute
                 */
                boolean isSetConcurrentCalls();
                
                /**
                 * Sets the concurrent calls attribute
                 */
                void setConcurrentCalls(java.math.BigInteger concurrentCalls);
                
                /**
                 * Sets (as xml) the concurrent calls attribute
                 */
                void xsetConcurrentCalls(org.apache.xmlbeans.XmlInteger concurrentCalls);
                
                /**
                 * Unsets the concurrent calls attribute
                 */
                void unsetConcurrentCalls();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Creates a detached serviceApplication. It becomes part of a services list
                     * only through setServiceApplicationArray; otherwise, use
                     * addNewServiceApplication or insertNewServiceApplication on the parent to
                     * create it in place.
                     */
                    public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication newInstance() {
                      return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication.type, null );
                    }
                    
                    /**
                     * Detached serviceApplication with caller options. A null options value means
                     * defaults.
                     */
                    public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication.type, options );
                    }
                    
                    /**
                     * Private so that the Factory exists only as a holder of static methods.
                     */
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
                 * Creates a detached, empty services element with no serviceApplication children.
                 */
                public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services newInstance() {
                  return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.type, null );
                }
                
                /**
                 * Detached services element with caller options.
                 */
                public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.type, options );
                }
                
                /**
                 * Private so that the Factory exists only as a holder of static methods.
                 */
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
             * Creates a detached XQCONTAINER element with no attributes or children set. Any
             * attribute the schema requires, such as name, has to be filled in before the element
             * is valid.
             */
            public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER newInstance() {
              return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.type, null );
            }
            
            /**
             * Detached XQCONTAINER with caller options.
             */
            public static com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.type, options );
            }
            
            /**
             * Private so that the Factory exists only as a holder of static methods.
             */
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
         * Creates an empty document. Its root XQCONTAINER element has to be added with
         * addNewXQCONTAINER or setXQCONTAINER before the document holds any content.
         */
        public static com.bradetec.sonicxq.XQCONTAINERDocument newInstance() {
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        /**
         * Empty document with caller options. A null options value means defaults.
         */
        public static com.bradetec.sonicxq.XQCONTAINERDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a complete document whose root is expected to be XQCONTAINER. Malformed input,
          // or input the loader cannot read as this document type, raises XmlException. Every
          // parse overload below shares this rule and the null-means-defaults handling of options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse with options such as load-time validation or whitespace settings.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file. The failure is split between IOException for reading and XmlException
          // for content.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads from the URL, so this call may block on network access. Failures split as with
          // files.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes the stream without closing it. The caller owns the stream.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Stream parse with options. The caller still closes the stream.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character parse. Encoding is fixed by the Reader, not by the XML declaration. The
          // caller closes the reader.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the StAX reader's current position. The caller should not
          // rely on where the reader stands afterwards.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node. The node should be a document or an XQCONTAINER
          // element for the root to match this type.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated XMLInputStream entry point, kept for older callers.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.XQCONTAINERDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated XMLInputStream parse with options.
          return (com.bradetec.sonicxq.XQCONTAINERDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream wrapper that validates events against the document type as they are
          // read. It builds no object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.XQCONTAINERDocument.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options, part of the deprecated API.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.XQCONTAINERDocument.type, options );
        }
        
        /**
         * Private so that the Factory exists only as a holder of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

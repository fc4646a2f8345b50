package com.bradetec.esb.mgmtapi.config;

/**
 * Configuration object used to manage an ESB Container.
 */
public interface IContainerConfig extends IBaseConfig
{

    /**
     *
     * Returns an array of Strings, each of which identifies either directories or JAR files
     * that should be appended to the normal container classpath.
     */
    public String[] getClasspathElements();

    /**
     * Sets the classpath elements of the container (directories or JAR files
     * that will be appended to the normal container classpath).
     * @param elements A String array containing directories and/or JAR files
     */ 
    public void setClasspathElements(String[] elements);
    
    /**
     * Returns the name of the ESBContainer archive (EAR/JAR) to be
     * deployed/started in the container. If the container is to load services
     * directly in the classpath, this name will be null.
     */
    public String getArchiveName();

    /**
     * Sets the name of the ESBContainer archive (EAR/JAR) to be
     * deployed/started in the container. To specify that the container is to load services
     * directly in the classpath, set this value to null.
     * @param archiveName String containing the name of the ESB EAR/Jar.
     */ 
    public void setArchiveName(String archiveName);

    /**
     * Returns the flag that indicates whether the container is to use
     * an intra-container connector for communicating events on the bus.
     */
    public boolean useIntraContainer();

    /**
     * Sets the flag that indicates whether the container is to use
     * the intra-container connector (used in place of network based MQ connections to
     * the ESB bus).
     */ 
    public void setUseIntraContainer(boolean useIntraContainer);
    
    /**
     * Returns the configuration for the Container Actional Manager.
     * @return An Actional configuration for the container.
     */
    public IActionalConfig getActionalConfig();
    
    /**
     * Sets the configuration for the container's Actional Manager.
     */ 
    public void setActionalConfig(IActionalConfig actionalConfig);
    
    /**
     * Returns the configuration for the ESBMetricsService.
     * @return A Metrics configuration for the container.
     */
    public IMetricsConfig getMetricsConfig();
    
    /**
     * Sets the configuration for the ESBMetricsService.
     */ 
    public void setMetricsConfig(IMetricsConfig metricsConfig);
    
    /**
	 * Returns the name of the connection to use for JMS (also refered to as the
	 * "default" connection)
	 */
    public String getJMSDefaultConnection();
       
    /**
     * Sets the name of the default connection to use for JMS
     */ 
    public void setJMSDefaultConnection(String connectionName);
    
    /**
     * Returns the configuration for the default connection to use for JMS.
     * @return A connection configuration 
     */
    public IConnectionConfig getJMSDefaultConnectionConfig();
    
    /**
     * Sets the configuration for the default connection to use for JMS.
     */ 
    public void setJMSDefaultConnectionConfig(IConnectionConfig config);
    
    /**
     * Returns the default connection to use for HTTP-SOAP
     */
    public String getHTTPDefaultConnection();
       
    /**
     * Sets the name of the default connection to use for HTTP-SOAP
     */ 
    public void setHTTPDefaultConnection(String connectionName);
    
    /**
     * Returns the configuration for the default connection to use for HTTP-SOAP.
     * @return A connection configuration 
     */
    public IConnectionConfig getHTTPDefaultConnectionConfig();
    
    /**
     * Sets the configuration for the default connection to use for HTTP-SOAP.
     */ 
    public void setHTTPDefaultConnectionConfig(IConnectionConfig config);

    /**
     * Returns the ESBContainer name to use.
     */
    public String getXQContainerName();

    /**
     * Returns the names of the Services in the Container 
     */
    public String[] getServiceNames();

    /**
	 * Returns the names of the Processes in the Container
	 */
    public String[] getProcessNames();

    /**
     * Returns the configuration of the specified service.
     * @return A IServiceApplicationConfig object which
     * gives the configuration of the Service.
     */
    public IServiceApplicationConfig getService(String name);
     
     /**
      * Adds a Service to the container deployment profile configuration.
      */
     public void addService(IServiceApplicationConfig service);

     /**
      * Adds a Service to the container deployment profile configuration.
      */
     public void addService(String serviceName, int defaultThreadPoolSize);

    /**
     * Adds a Process to the container deployment profile configuration.
     */
    public void addProcess(IProcessConfig config, int defaultThreadPoolSize);

    /**
	  * Removes a specified Service from the container deployment profile.
	  *
	  * @return true if the service was found and deleted
	  */
    public boolean removeService(String name);

    /**
	  * Removes a Process from the container deployment profile.
	  * @return true if the process was found and deleted
	  */
    public boolean removeProcess(String name);

    /**
     * Returns the name of the XML file to use for the Spring configuration
     * of this container. 
     *
     */
    public String getSpringConfiguration();

    /**
     * Sets the name of the XML file to use for the Spring configuration
     * of this container.
     * @param springConfiguration String containing name of Spring configuration XML file.
     */
    public void setSpringConfiguration(String springConfiguration);    

    /**
     * Returns the name of the properties file to use for the Log4J configuration
     * of this container. 
     *
     */
    public String getLog4jConfiguration();


    /**
     * Sets the name of the properties file to use for the Log4J configuration
     * of this container.
     * @param log4jConfiguration String containing name of Log4J Properties file.
     */
    public void setLog4jConfiguration(String log4jConfiguration);    
    
}

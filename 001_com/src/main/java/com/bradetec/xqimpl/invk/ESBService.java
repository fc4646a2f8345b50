package com.bradetec.xqimpl.invk;

import com.bradetec.xqimpl.config.XQConnectionConfig;

import javax.xml.namespace.QName;

/**
 * Interface for ESB services.
 * 
 */
public interface ESBService {

    /**
     * Get the ESB endpoint.
     *
     * @param qualifiedName The qualified name
     * @param serviceName The service name
     * @param endpointName The endpoint name
     * @param inputConnectionConfig the connection config to use
     * @return        the ESBEndpoint
     * @exception ESBException
     *
     */
    public abstract ESBEndpoint getEndpoint(String qualifiedName, QName serviceName, QName endpointName, XQConnectionConfig inputConnectionConfig) throws ESBException;

    /**
     *  Gets the endpoint for the service. 
     * 
     *  @param inputConnectionConfig XQConnectionConfig which will be used to define the connection.
     *	@return          the ESBEndpoint
     *	@exception 		ESBException     An internal error has occurred.
     */
    public abstract ESBEndpoint getEndpoint(XQConnectionConfig inputConnectionConfig) throws ESBException;
    
    /**
     *  Gets the named endpoint for the service. 
     * 
     *  @param endPointNamePart the endpoint name
     *  @param inputConnectionConfig XQConnectionConfig which will be used to define the connection.
     *	@return          the ESBEndpoint
     *	@exception 		ESBException     An internal error has occurred.
     */
    public abstract ESBEndpoint getEndpoint(String endPointNamePart, XQConnectionConfig inputConnectionConfig) throws ESBException;
    
}

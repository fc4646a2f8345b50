/*
 * Obtains a WSIF port from a service, can point an ESB port's JMS destination at a given location,
 * and loads the caller's connection configuration into the port context as named object parts. It
 * also adds the factory's default configurations, environment properties and proxy the same way.
 * The filled context is written back to the port, and every operation this endpoint hands out
 * shares that port until close. setConnection can later replace the connection part on the same
 * stored context.
 */
package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.invk.ESBEndpoint;
import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBOperation;
import com.bradetec.xqimpl.invk.ESBServiceFactory;
import com.bradetec.xqimpl.invkimpl.wsif.providers.esb.ESBWSIFJMSDestination;
import com.bradetec.xqimpl.invkimpl.wsif.providers.esb.ESBWSIFPort;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.WSIFService;

/**
 * @see ESBEndpoint
 */
public class ESBEndpointImpl implements ESBEndpoint
{
    /**
     * Port shared by all operations created here; set once in the constructor.
     */
    protected WSIFPort m_wsifPort;
    /**
     * Context read from the port in the constructor and kept, so setConnection can change it and
     * write it back.
     */
    protected WSIFMessage m_portContext;
    protected ESBServiceFactory m_factory;

    
    /**
     * Constructor
     * 
     * @param factory Factory supplying the default connection configurations, environment properties and proxy
     * @param port Name of the port in the service, or null for the default port
     * @param connectionConfig Connection configuration for the port, may be null
     * @param wsifService Service the port is taken from
     * @param endpointURL Location overriding the destination of an ESB port, may be null
     * @exception ESBException 
     */
    public ESBEndpointImpl(ESBServiceFactory factory, String port, XQConnectionConfig connectionConfig, WSIFService wsifService, String endpointURL) throws ESBException
    {
    	m_factory = factory;
    	
        try {
            // A null port name picks the service's default port instead of a named one.
            if(port != null)
                m_wsifPort = wsifService.getPort(port);
            else
                m_wsifPort = wsifService.getPort();
			
			// The location override only applies to ESB ports; for any other port type a given
			// endpointURL is ignored without error.
			if(endpointURL != null && m_wsifPort instanceof ESBWSIFPort)
			{
				ESBWSIFJMSDestination dest = ((ESBWSIFPort)m_wsifPort).getDestination();	
				
				dest.m_locationURL = endpointURL;
			}

			// The context is taken after the destination change, and every part below is added to
			// this one object before the single write-back.
			m_portContext = m_wsifPort.getContext();
            
            if(connectionConfig != null)
            {
                m_portContext.setObjectPart("ConnectionConfig", connectionConfig);
            }

			// Each factory value is added only when present, so a missing default leaves no part
			// at all rather than a null one.
			if(m_factory.getDefaultJMSConnectionConfig() != null)
			{
				m_portContext.setObjectPart("DefaultJMSConnectionConfig", m_factory.getDefaultJMSConnectionConfig());
			}

			if(m_factory.getDefaultHTTPConnectionConfig() != null)
			{
				m_portContext.setObjectPart("DefaultHTTPConnectionConfig", m_factory.getDefaultHTTPConnectionConfig());
			}

			if(m_factory.getEnvironmentProperties() != null)
			{
				m_portContext.setObjectPart("ConfigManagerProps", m_factory.getEnvironmentProperties());
			}
			
			if(m_factory.getProxy() != null)
			{
				m_portContext.setObjectPart("DirectoryServiceProxy", m_factory.getProxy());
			}
            
            // Writes the filled context back so the port holds the added parts.
            m_wsifPort.setContext(m_portContext);
                        
		} catch (WSIFException ex) {
            // WSIF failures surface as ESBException with the original attached as the linked
            // exception; setConnection and close wrap the same way.
            ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 4);
            esbEx.setLinkedException(ex);
            throw esbEx;
        }
    }
    
    void setConnection(XQConnectionConfig connectionConfig) throws ESBException
    {
        try {
            // Replaces any earlier ConnectionConfig part on the kept context, then writes the
            // whole context back, so the other parts set in the constructor stay in place.
            m_portContext.setObjectPart("ConnectionConfig", connectionConfig);
            m_wsifPort.setContext(m_portContext);
        } catch (WSIFException ex) {
            ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 4);
            esbEx.setLinkedException(ex);
            throw esbEx;
        }
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.invk.ESBEndpoint#getOperation(java.lang.String)
     */
    public ESBOperation getOperation(String operation) throws ESBException
    {
        // Each call builds a new operation over the shared port and nothing is cached, so all of
        // them use the port that close() closes.
        return new ESBOperationImpl(operation, m_wsifPort);
    }
    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.invk.ESBEndpoint#getOperation(java.lang.String, java.lang.String, java.lang.String)
     */
    public ESBOperation getOperation(String operation, String input, String output) throws ESBException
    {
        return new ESBOperationImpl(operation, input, output, m_wsifPort);
    }

    public void close() throws ESBException
    {
        try {
            m_wsifPort.close();
        } catch (WSIFException ex) {
            ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 4);
            esbEx.setLinkedException(ex);
            throw esbEx;
        }
    }
}

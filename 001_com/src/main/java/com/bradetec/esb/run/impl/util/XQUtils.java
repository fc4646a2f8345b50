package com.bradetec.esb.run.impl.util;

import com.bradetec.esb.jeri.JERIException;
import com.bradetec.esb.jeri.jms.JMSPreferredSessionTracker;
import com.bradetec.esb.run.RunException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.JMSConnectionCfg;
import com.bradetec.xq.connector.jms.JMSEndpointCfg;
import com.bradetec.xq.connector.jms.MappingException;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.Session;

import progress.message.jclient.ConnectionStateChangeListener;

/**
 * This class contains useful methods for extracting 
 * various XQ info and handling it.
 */
public class XQUtils
{
    /**
     * Inner class to hold the JMS Info associated with a Service
     */
    public static class JMSInfo
    {
        /**
         * Plain holder filled by retrieveJMSInfo.
         */
        public String m_url;
        public String m_username;
        public String m_password;
        public String m_destinationName;
        public String m_destinationType;
    }
    
    /**
     * retrieve JMS info from the service.
     * 
     * @param serviceName
     * @return the JMS info of the service's entry endpoint
     * @throws RunException
     */
    public static JMSInfo retrieveJMSInfo(
        String serviceName) 
        throws RunException
    {
        try
        {
            JMSInfo result = new JMSInfo();
            
            // get some of our common objects used to query the config
            // repository.  From these, you can get the service, endpoint,
            // and other configrations
            XQConfigManager mgr = XQConfigManager.getInstance(null);
            // The lookup chain runs service, then entry endpoint, then endpoint type, then
            // connection, then connection type. Any failed lookup is wrapped in RunException.
            XQServiceConfig config = mgr.lookupServiceConfig( serviceName );
    
            // get the entry from the service config so that we can pop into the
            // endoint config, extract, the connection config
            String entryEndpoint = config.getEntryEndpoint();
            XQEndpointConfig endpointConfig = mgr.lookupEndpointConfig(entryEndpoint);
            String endpointType = endpointConfig.getEndpointType();
            XQEndpointTypeConfig endpointTypeConfig = 
              mgr.lookupEndpointTypeConfig(endpointType);
            String connectionName = endpointConfig.getConnection();
            XQConnectionConfig connectionConfig = 
              mgr.lookupConnectionConfig(connectionName);
            String connectionType = connectionConfig.getConnectionTypeName();
            XQConnectionTypeConfig connectionTypeConfig = 
              mgr.lookupConnectionTypeConfig(connectionType);
            
            // create an XQ Destination config from the endpoint config
            // and endpoint type config
            JMSEndpointCfg endpointCfg = 
                new JMSEndpointCfg(endpointConfig, endpointTypeConfig);
            result.m_destinationName = endpointCfg.getDestinationName();
            result.m_destinationType = endpointCfg.getType();
            
            // prefer the resolved connection URLs, falling back to the
            // configured URL
            
            JMSConnectionCfg connectionCfg = 
                new JMSConnectionCfg(connectionConfig, connectionTypeConfig);
            
            String resolvedConnectionURLs = 
                mgr.getResolvedConnectionURLs(connectionName);
            // A null or empty resolved value falls back to the configured URL. For example, ""
            // yields connectionCfg.getURL().
            result.m_url = (resolvedConnectionURLs != null && resolvedConnectionURLs.isEmpty() == false) ? 
              resolvedConnectionURLs : connectionCfg.getURL();
                
            // set user name and password
            result.m_username = connectionCfg.getUser();
            result.m_password = connectionCfg.getPassword();        
        
            return result;
        }
        catch (Exception e)
        {
            RunException te = new RunException(e);
            throw te;
        }
    }    
        
    /**
     * Register a Run with JERI preferred endpoint using both a client and
     * exporter session simultaneously.
     * @param info
     * @param uuid
     */
    public static Connection registerJMSPreferredSession( XQUtils.JMSInfo info, final String uuid )
        throws JERIException
    {
        try
        {
            // Connection factory built on the URL from retrieveJMSInfo.
            ConnectionFactory factory = 
                new progress.message.jclient.ConnectionFactory(info.m_url);
            
            progress.message.jclient.Connection connection = 
                (progress.message.jclient.Connection) factory.createConnection(info.m_username, info.m_password);
            
            // create the client session
            Session clientSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

            // create the exporter session
            Session exporterSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                
            // JMS delivers no messages on a connection until it is started.
            connection.start();
            
            connection.setConnectionStateChangeListener(new ConnectionStateChangeListener(){
                public void connectionStateChanged(int state) {
                    // drop the tracked invocation on these connection state changes
                    switch (state) {
                        // Only FAILED and CLOSED drop the tracked invocation; every other state is
                        // ignored.
                        case progress.message.jclient.Connection.FAILED :
                        case progress.message.jclient.Connection.CLOSED :
                        	JMSPreferredSessionTracker.getInstance().removeInvocation(uuid);
                        break;
                    }
                }
            });
    
            // Sessions are registered only after the connection is started. If anything earlier
            // throws, the tracker is untouched. The caller owns the returned connection.
            JMSPreferredSessionTracker.getInstance().addSession(uuid, clientSession);
            JMSPreferredSessionTracker.getInstance().addExporter(uuid, exporterSession);
            
            return connection;
        }
        catch (Exception e)
        {
            // Keeps the original exception as the cause.
            JERIException jeri = new JERIException(e.getMessage());
            jeri.initCause(e);
            throw jeri;
        }
    }
    
    public static XQMessage populateMessageWithRunServiceProps( 
        XQMessage msg, Properties props, String runType )
        throws RunException
    {
        try 
        {
            // populate a source topic
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Properties.store writes ISO 8859-1 text. With a null comment, only the timestamp
            // comment line precedes the entries.
            props.store(bos, null);
            XQPart part = msg.createPart(
              bos.toByteArray(), "application/octet-stream");
            part.setContentId("SonicESB.RUN_SERVICE_PROPS");
            part.getHeader().setValue("RUN_TYPE", runType);
            msg.addPart(part);
        }
        catch (Exception e)
        {
            throw new RunException(e);
        }
        return msg;
    }
    
    public static XQMessage createXQMessageFromJMSMessage( Message msg )
        throws RunException
    {
        try
        {
            // Only MappingException is wrapped; runtime exceptions pass through unchanged.
            return XQJMSMessageMapper.create().translateOutput(msg, null);
        }
        catch (MappingException e)
        {
            throw new RunException(e);
        }
    }    
    
    public static Message createJMSMessageFromXQMessage( XQMessage msg )
        throws RunException
    {
        try
        {
            // Only MappingException is wrapped. A non-Message result fails with
            // ClassCastException.
            return (Message) XQJMSMessageMapper.create().translateInput(msg, null);
        }
        catch (MappingException e)
        {
            throw new RunException(e);
        }
    }    
}

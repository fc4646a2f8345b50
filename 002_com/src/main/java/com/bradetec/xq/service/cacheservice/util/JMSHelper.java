/*
 * Builds a configured JMS ConnectionFactory for a service from connection settings looked up in a
 * JNDI InitialContext under "connection/<name>". The connection name comes from the
 * jmsConnectionReference service parameter. When that is null or empty, the name is read from the
 * configuration of the service's entry endpoint, which findServiceEntryEndpoint locates and which
 * is looked up under "endpoint/<name>". A placeholder name is swapped for the container's default
 * JMS connection. All methods are static and keep no state, so each call builds a new factory.
 */
package com.bradetec.xq.service.cacheservice.util;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.service.XQContainer;

import java.util.Iterator;

import javax.naming.InitialContext;

import progress.message.jclient.ConnectionFactory;

public final class JMSHelper
{
	/**
	 * Service parameter whose value names the connection entry that findServiceConnectionFactory
	 * resolves.
	 */
	public static final String PARAM_CONNECTION_REFERENCE =
		"jmsConnectionReference";
	
	/**
	 * Connection name that is replaced by XQContainer.getJMSDefaultConnection() before the
	 * registry lookup.
	 */
	private static final String INHERIT_BUS_CONNECTION = "{INHERIT_BUS_CONNECTION}";
	
	/** Stop compiler generating public constructor.
	 */
	private JMSHelper()
	{
	}

	/**
	 * Returns the service endpoint's entry endpoint.
	 * @return the entry endpoint.
	 */
	public static XQEndpoint findServiceEntryEndpoint(
		XQInitContext _context)
		throws XQServiceException
	{
		// Every failure, including the missing-address case thrown inside, is wrapped as "Could
		// not determine Entry Endpoint", so the more specific message survives only as the cause.
		try
		{
			XQParameters parameters = _context.getParameters();
			XQAddress entryEndpointAddress = 
				(XQAddress)parameters.getParameterObject(
					"SonicXQ.EntryEndpointAddress", 
					3);
			if (entryEndpointAddress == null)
			{
				throw new XQServiceException("No entry endpoint defined");
			}

			return _context.getEndpointManager().getEndpoint(
				entryEndpointAddress.getName());
		}
		catch (Exception exc)
		{
			throw new XQServiceException(
				"Could not determine Entry Endpoint",
				exc);
		}
	}
	
	/**
	 * Returns the service's connection from parameters 
	 * @return the ConnectionFactory.
	 */
	public static ConnectionFactory findServiceConnectionFactory(
		XQInitContext _context)
		throws XQServiceException
	{
		XQParameters parameters = _context.getParameters();
		// A null or empty value here makes findESBConnectionFactory fall back to the connection
		// configured on the entry endpoint.
		String connectionName = parameters.getParameter(
			PARAM_CONNECTION_REFERENCE, 
			1);
		return findESBConnectionFactory(_context, connectionName);		
	}

	/**
	 * Returns the service's connection from ESB configuration.
	 * @return the ConnectionFactory.
	 */
	public static ConnectionFactory findESBConnectionFactory(
		XQInitContext _context, String _connectionName)
		throws XQServiceException
	{
		XQLog logger = _context.getLog();
		
		String connectionName = _connectionName;
		
		try
		{
			InitialContext iCtx = new InitialContext();

			// With no name given, the entry endpoint must exist; if it does not, the error reports
			// that both sources are missing.
			if ((connectionName == null) || (connectionName.equals("")))
			{			
				XQEndpoint entryEp = null;

				try
				{
					entryEp = findServiceEntryEndpoint(_context);
				}
				catch (XQServiceException e)
				{
					throw new XQServiceException("Cannot create connection: no ESB Connection Name was specified, and entry endpoint is not defined either", e);
				}
			
				// Retrieve Endpoint configuration from ESB registry
				XQEndpointConfig epCfg = 
					(XQEndpointConfig)iCtx.lookup("endpoint/"+entryEp.getName());

				connectionName = epCfg.getConnection();
			}
			
			// Checked after the fallback so that both a parameter value and an endpoint-configured
			// name can use the placeholder.
			if (INHERIT_BUS_CONNECTION.equals(connectionName))
			{
				connectionName = XQContainer.getJMSDefaultConnection();
			}

			// Retrieve connection config from the ESB registry
			logger.logInformation("Retrieving connection configuration for: " + connectionName);
			// A failed lookup or a cast failure reaches the generic catch below and becomes
			// "Cannot create Connection Factory".
			XQConnectionConfig connCfg =
				(XQConnectionConfig)iCtx.lookup("connection/"+connectionName);

			// Extract connection information
			String connUser =
				connCfg.getParameters().getParameter("user", 1);
			String connPwd =
				connCfg.getParameters().getParameter("password", 1);
			String connUrls = 
				connCfg.getParameters().getParameter("url", 1);
			String loginSPIClass = 
				connCfg.getParameters().getParameter("loginSPIClass", 1);
			Boolean faultTolerant = 
				connCfg.getParameters().getBooleanParameter("faultTolerant", 1);
			Boolean loadBalanced = 
				connCfg.getParameters().getBooleanParameter("loadBalanced", 1);
			if ( logger.isDebugLoggingEnabled())
			{
				logger.logDebug("Service connection parameters: ");
				// Runs only with debug logging on and writes every configured parameter, fetching
				// the info map again for each key.
				Iterator<?> iter = connCfg.getParameters().getAllInfo().keySet().iterator();
				while (iter.hasNext())
				{
					Object name = iter.next();
					XQParameterInfo value = 
						connCfg.getParameters().getAllInfo().get(name);
					// never write the password to the log
					if ("password".equals(value.getName()))
					{
						logger.logDebug(value.getName()+ " = ********");
					}
					else
					{
						logger.logDebug(value.getName()+ " = " + value.getValue());
					}
				}
			}
		
			ConnectionFactory connectionFactory = new ConnectionFactory();
			
			logger.logInformation("Creating connection towards "
								  + connUrls + "; LoadBalanced=" + loadBalanced + "; Fault Tolerant=" + faultTolerant );
			
			connectionFactory.setConnectionURLs(connUrls);
			connectionFactory.setDefaultUser(connUser);
			connectionFactory.setDefaultPassword(connPwd);
			
			connectionFactory.setFaultTolerant(faultTolerant.booleanValue());
			connectionFactory.setLoadBalancing(loadBalanced);	

			// Sequential mode is set only when load balancing is on; otherwise the factory's own
			// setting is left untouched.
			if ( loadBalanced.booleanValue() )
			{
				connectionFactory.setSequential(true);
			}

			// selectors are evaluated on the client, not at the broker
			connectionFactory.setSelectorAtBroker(false);
			
			// A login SPI is set only for a non-empty class name, so a blank parameter keeps the
			// factory's default.
			if ((loginSPIClass != null) && (!loginSPIClass.equals("")) )
			{
				connectionFactory.setLoginSPI(loginSPIClass);
			}
			
			return connectionFactory;
		}
		catch (XQServiceException exc)
		{
			// Rethrown unchanged so specific messages, such as the missing-name-and-endpoint
			// error, are not wrapped again by the generic handler.
			throw exc;
		}
		catch (Exception exc)
		{
			throw new XQServiceException(
				"Cannot create Connection Factory" ,
				exc);
		}
	}
}

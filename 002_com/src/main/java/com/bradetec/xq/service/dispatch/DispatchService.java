package com.bradetec.xq.service.dispatch;

import com.bradetec.esb.service.common.SFCInitializationContext;
import com.bradetec.esb.service.common.SFCServiceContext;
import com.bradetec.esb.service.common.VersionNumber;
import com.bradetec.esb.service.common.impl.AbstractSFCServiceImpl;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatchException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQURLAddressImpl;
import com.bradetec.xqimpl.service.MessageSendingHelper;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQEndpointManagerImpl;

/**
 * DispatchService dispatches an incoming message to the destination specified in the parameters
 * based on the Quality of Service specified in another parameter. If the "isOneway" parameter is
 * set to false then the dispatch is request/reply otherwise it is fire and forget also called as "Asynchronous"
 * messaging
 *
 */
public class DispatchService extends AbstractSFCServiceImpl 
{
	public static final String IS_ONE_WAY_PARAM = "isOneway";
    public static final String DESTINATION_PARAM = "destination";
    public static final String TIMEOUT_PARAM = "timeout";
    public static final String QOS_PARAM = "qos";
    public static final String EXO_REQ_REPLY_ERROR = "The Dispatch Service is not supported with Exactly Once Quality of Service and Request/Reply."; 
        
	/**
	 * Built with a null argument and -1. It is only passed to URL addresses.
	 */
	private XQAddressFactoryImpl s_addrFactory = new XQAddressFactoryImpl(null, -1);
	
	private XQEndpointManager epManager;
	
	private XQAddress m_entryEndpoint;
	
	/**
	 * Volatile so the double-checked lazy load in stringToAddress publishes a fully built config.
	 */
	private volatile XQEndpointConfig m_endpointConfig;
	
	private XQConfigManager m_configManager;
	
	/**
	 * Gets version information from the build
	 */
	public VersionNumber getVersion()
	{
		return new VersionNumber(
			Integer.parseInt(Version.getMajorVersion()),
			Integer.parseInt(Version.getMinorVersion()),
			Integer.parseInt(Version.getPointVersion()),
			Integer.parseInt(Version.getBuildNumber()));
	}

	/**
	 * Gets copyright information from the build.
	 */
	public String getCopyright()
	{
		return Version.getCopyrightInfo();
	}
	
	/**
	 * Initialization method used for service initialization. Creates a local endpoint manager
	 * if this is the test container and rejects Exactly Once with request/reply.
	 */
	@Override
	public void doInit(SFCInitializationContext context) throws XQServiceException
	{
		// The test container has no endpoint manager in the service context, so a local one is
		// made here and used by getEndpoint.
		if (XQContainer.isTestContainer()){
			epManager = new XQEndpointManagerImpl(null, null);
		}
		m_configManager = XQConfigManager.getInstance(null);
			
		XQParameters params = context.getXQInitContext().getParameters();
		// Read only for URL destinations, through getEntryEPConfig. If it is null, resolving a URL
		// address fails then, not at init.
		m_entryEndpoint = (XQAddress)params.getParameterObject("SonicXQ.EntryEndpointAddress", 3);
				
		// Get qos
		String qosString = params.getParameter(QOS_PARAM, 1);
		XQQualityofService qos = XQQualityofService.AT_LEAST_ONCE;
		if(qosString != null){
			try{
				// A non-numeric value keeps AT_LEAST_ONCE. An out-of-range number is left to
				// valueOf.
				int intQos = Integer.valueOf(qosString);
				
				qos = XQQualityofService.valueOf(intQos);
			}catch(NumberFormatException e){
		        //if qos param could not be recognized then use at least once as default
			}
		}
		
		// Get the is one way flag to determine if response should be expected
        boolean isOneway = Boolean.valueOf(params.getParameter(IS_ONE_WAY_PARAM, 1));
        
        // reject Exactly Once with request/reply
        if (XQQualityofService.EXACTLY_ONCE.equals(qos) && !isOneway)
        {
        	// Init rejects this pairing early. doService checks again because runtime parameters
        	// may differ.
        	throw new XQServiceException(EXO_REQ_REPLY_ERROR);
        }
	}
	
	/**
	 * doService is called whenever a new message comes into the service. In our case we allow all message types.
	 * Incoming message is sent to the destination in "Request/Reply" or asynchronous
	 * manner based on the value of the "isOneway" parameter.
	 * 
	 * @param context - XQ Service Context, with all runtime and historical data of this service.
	 * @param envelope - Incoming envelope.
	 * @throws XQServiceException
	 */
	public void doService(SFCServiceContext context, XQEnvelope envelope) throws XQServiceException
	{
		String destination = context.getParameters().getParameter(DESTINATION_PARAM);
		if (destination == null){
			throw new XQServiceException("`" + DESTINATION_PARAM + "` should be set as an init or runtime parmater");
		}

		XQAddress destinationAddr = stringToAddress(context.getXQServiceContext(), destination);
		// QoS, one-way flag and timeout are reread on every message, so runtime values override
		// the init ones.
		int intQos = context.getParameters().getIntParameter(QOS_PARAM);
		XQQualityofService qos = XQQualityofService.valueOf(intQos);

		boolean isOneway = context.getParameters().getBooleanParameter(IS_ONE_WAY_PARAM);

		if(isOneway){
			try{
				// The one-way path sends a copy to the destination, and the original envelope
				// still goes on to the outgoing list.
				XQEnvelope dispatchEnvelope = context.getEnvelopeFactory().createTargetedEnvelope(destinationAddr);
				dispatchEnvelope.setMessage(envelope.getMessage());
				context.getDispatcher().dispatch(dispatchEnvelope, qos);
			}catch(XQDispatchException e){
				throw new XQServiceException("Error in async dispatch to address `" + destinationAddr + "`", e);
			}
		}else{
		    // Check QoS at runtime for EO with Req-Reply
		    if (XQQualityofService.EXACTLY_ONCE.equals(qos))
		        {
		        throw new XQServiceException(EXO_REQ_REPLY_ERROR);
		        }
		    
			int timeout = context.getParameters().getIntParameter(TIMEOUT_PARAM);
			JMSEndpoint endpoint = null;
			try{
				// keep the original reply-to for the response
				XQAddress replyToAddr = envelope.getMessage().getReplyTo();
				
				endpoint = getEndpoint(destinationAddr, context, envelope);
			
				// Timeout is in seconds, e.g. 30 gives 30000 ms.
				XQMessage response = endpoint.callWithQoS(envelope.getMessage(), timeout * 1000, qos);
				response.setReplyTo(replyToAddr);
				envelope.setMessage(response);
			}catch(XQEndpointTimeoutException e){
				// A timeout raised before the endpoint is resolved reports "null" as its name.
				String endpointName = endpoint==null? "null" : endpoint.getName();
				throw new XQServiceException("Time out interval of `" + timeout + "` seconds has been exceeded " +
						"while waiting for response from endpoint `" + endpointName +
						"` corresponding to address `" + destinationAddr + "`", e);
			}catch(XQEndpointException e){
				if(endpoint == null){
					throw new XQServiceException("Error while retreiving endpoint corresponding to address `" 
							+ destinationAddr + "`", e);
				}else{
					throw new XQServiceException("Error while invoking endpoint `" + endpoint.getName() 
						+ "` corresponding to address `" + destinationAddr + "`", e);
				}
			}catch(XQMessageException e){
				throw new XQServiceException("Error while retreiving the ReplyTo header for address `" 
						+ destinationAddr + "`", e);
			} catch (XQConfigurationException e) {
				throw new XQServiceException("Error during look up of the configuration for address `"
						+ destinationAddr + "`", e);
			}
			
		}
				
		// Request/reply replaces the envelope's message with the response before passing it on.
		context.addOutgoing(envelope);	
	}
	
	private JMSEndpoint getEndpoint(XQAddress destinationAddr, SFCServiceContext context, XQEnvelope envelope)
		throws XQEndpointException, XQMessageException, XQServiceException, XQConfigurationException	
	{	
		// Address type codes: 0 endpoint, 1 service, 2 process, 3 resolved against the message and
		// looked up again. Any other type leaves the name null and fails below.
		String entryEPName = null;
		if(destinationAddr.getType() == 0){
			// endpoint address
			entryEPName = destinationAddr.getName();
		}else if(destinationAddr.getType() == 1){
			// service address
			XQServiceConfig serviceConfig = m_configManager.lookupServiceConfig(destinationAddr.getName());
			entryEPName = serviceConfig.getEntryEndpoint();
		}else if(destinationAddr.getType() == 2){
			// process address
			XQProcessConfig processConfig = m_configManager.lookupProcessConfig(destinationAddr.getName());
			entryEPName = processConfig.getEntryEndpoint();
		}else if(destinationAddr.getType() == 3){
			// resolve the address against the message and look it up again
			XQAddress replyToAddress = MessageSendingHelper.resolveReplyTo(
				destinationAddr, envelope.getMessage());
			// Recursion ends only if the resolved address is not type 3 again.
			return getEndpoint(replyToAddress, context, envelope);				
		}
		
		if(entryEPName == null){
			throw new XQServiceException("Cannot find entry endpoint for address `" + destinationAddr + "`");						
		}
		
		XQEndpointManager epMgr = null;
		if (XQContainer.isTestContainer()){
			epMgr = epManager;
		}else{
			epMgr = context.getEndpointManager();
		}
		
		XQEndpoint endpoint = epMgr.getEndpoint(entryEPName);		
		if(endpoint == null){
			throw new XQServiceException("Cannot find endpoint corresponding to address `" + destinationAddr + "`");							
		}
		
		// Assumes every endpoint reached here is a JMS endpoint. Any other kind throws
		// ClassCastException, which this method does not declare.
		return (JMSEndpoint)endpoint;
	}
	
	/**
	 * Utility method to convert "[address type]:[address name]" string to the XQAddress
	 * @param serviceContext XQ ServiceContext
	 * @param address "[address type]:[address name]" string
	 * @return XQ Address
	 * @throws XQServiceException
	 */
	private XQAddress stringToAddress(XQServiceContext serviceContext, String address) 
		throws XQServiceException{

		String[] addressParms = null;

		if(null == address || "".equals(address.trim()))
			throw new XQServiceException("Missing destination address");

		// Accepts either order, "SERVICE:Name" or "Name:SERVICE", case-insensitive. A name
		// containing ':' splits into more than two parts and is rejected, unless a keyword
		// matches.
		addressParms = address.trim().split(":");

		try
		{
			// Two parts that match no keyword fall through to a URL address, so typos become URL
			// addresses rather than errors.
			if (addressParms.length != 2)
				throw new XQServiceException("Invalid address format: " + address);
			else if ("SERVICE".equalsIgnoreCase(addressParms[0]))
				return serviceContext.getAddressFactory().createServiceAddress(addressParms[1].trim());
			else if ("SERVICE".equalsIgnoreCase(addressParms[1]))
				return serviceContext.getAddressFactory().createServiceAddress(addressParms[0].trim());
			else if ("PROCESS".equalsIgnoreCase(addressParms[0]))
				return serviceContext.getAddressFactory().createProcessAddress(addressParms[1].trim());
			else if ("PROCESS".equalsIgnoreCase(addressParms[1]))
				return serviceContext.getAddressFactory().createProcessAddress(addressParms[0].trim());
			else if ("ENDPOINT".equalsIgnoreCase(addressParms[0]))
				return serviceContext.getAddressFactory().createEndpointAddress(addressParms[1].trim());
			else if ("ENDPOINT".equalsIgnoreCase(addressParms[1]))
				return serviceContext.getAddressFactory().createEndpointAddress(addressParms[0].trim());
			else   // URL address
			{
			    // Use cached entry endpoint config if available
			    if (m_endpointConfig == null) {
	               // Double-checked so the entry endpoint config is looked up once per service
	               // instance, not per message.
	               synchronized (this) {
	                   if (m_endpointConfig == null) {
	                       m_endpointConfig = getEntryEPConfig();
	                   }
	               }
			    }

				return new XQURLAddressImpl (address, m_endpointConfig,
					s_addrFactory, (XQConnectionConfig) m_endpointConfig.getConnectionConfig(), null);
			}
		} 
		catch (XQServiceException e) 
		{
			// Rethrown as is so the format error above is not wrapped twice. Any other failure,
			// including a failed config lookup, becomes "Invalid address format".
			throw e;
		} 
		catch (Throwable e) 
		{
			throw new XQServiceException("Invalid address format: "+address, e);
		}
	}
	
	/**
	 * Looks up the entry endpoint config
	 * @return XQ Endpoint config
	 * @throws XQConfigurationException
	 * @throws XQServiceException
	 */
	private XQEndpointConfig getEntryEPConfig() throws XQConfigurationException, XQServiceException
	{
		// Fails on the first URL destination if the init parameters carried no entry endpoint
		// address.
		if(m_entryEndpoint == null){
			throw new XQServiceException("Entry endpoint not defined for service");
		}
		return m_configManager.lookupEndpointConfig(m_entryEndpoint.getName());
	}
}

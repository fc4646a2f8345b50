/*
 * Forwards each incoming message to another endpoint with a blocking call and passes the reply on
 * in the same envelope. For each message the target endpoint and timeout are resolved in order:
 * service parameter, then a message header property, then the defaults read in init. Those
 * defaults are the only state kept between calls, so init must run before service for configured
 * values to apply. destroy does nothing.
 */
package com.bradetec.xq.service.callout;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

public class CallOutService
    implements XQService
{
	/**
	 * Fallback target set by init; when null, each message must name an endpoint by parameter or
	 * header.
	 */
	private String m_defaultCallEndpointName = null; //target endpoint
    /**
     * Timeout passed to call() when neither parameter nor header gives a valid value; 60000 unless
     * init parses another.
     */
    private long m_defaultTimeout = 60000;		  //how long to block
    
	private static final String CALL_ENDPOINT_NAME = "callEndpointName";	
	private static final String CALL_TIMEOUT = "timeout";	
	
	/**
	 * Joined to a parameter name to form the header property checked as fallback, e.g.
	 * "JMS_SonicMQ_XQParameter.timeout".
	 */
	private static final String PARAM_AS_PROPERTY_PREFIX = "JMS_SonicMQ_XQParameter.";
		
	@Override
	public void init(XQInitContext initialContext)
    {
    	//get default setup
    	m_defaultCallEndpointName =
			initialContext.getParameters().getParameter(
				CALL_ENDPOINT_NAME, 1, null);
		// The empty default plus trim means a missing or blank parameter keeps 60000, while " 5000
		// " parses to 5000.
		String timeoutString =
			initialContext.getParameters().getParameter(
			CALL_TIMEOUT, 1, "").trim();
		if (timeoutString.length() > 0)
		{
			try
			{
				m_defaultTimeout = Long.parseLong(timeoutString);
			}
			catch (NumberFormatException nfe)
			{
				initialContext.getLog().logWarning("CallOutService: timeout parameter invalid -- not a Long: timeout="+timeoutString+" (resetting value to "+m_defaultTimeout+")");
			}
		}
    }
    //----------------------------------------------------------------------
	@Override
	public void destroy()
	{
		//nothing to do here
	}
    //----------------------------------------------------------------------
	/**
	 * Main body of service.
	 */
	@Override
    public void service(XQServiceContext ctx)
    	throws XQServiceException
    {
    	if (ctx == null)
    	{
    		throw new XQServiceException("Service Context cannot be null.");
    	}
    	//----------------------
		 try
		 {
			 XQEnvelope env = null;
			 
			 // Handles every queued envelope in turn; a null envelope is skipped.
			 while (ctx.hasNextIncoming())
			 {
				 env = ctx.getNextIncoming();
				 if (env != null)
				 {
					XQParameters p = ctx.getParameters();
					XQMessage requestMsg = env.getMessage();
					
					//figure out the timeout to use:
					String timeoutString = p.getParameter(
						CALL_TIMEOUT, 1, null);
					if (timeoutString == null)
					{
						timeoutString = (String)requestMsg.getHeaderValue(PARAM_AS_PROPERTY_PREFIX+CALL_TIMEOUT);
					}
					// Example: no parameter and header "2500" give 2500; header "abc" logs a
					// warning and keeps m_defaultTimeout. Unlike init, no trim is done, so " 2500"
					// also fails.
					long timeout = m_defaultTimeout;
					if (timeoutString != null)
					{
						try
						{
							timeout = Long.parseLong(timeoutString);
						}
						catch (NumberFormatException nfe)
						{
							ctx.getLog().logWarning("CallOutService: timeout parameter invalid -- not a Long: timeout="+timeoutString+" (resetting value to "+m_defaultTimeout+")");
						}
					}
					//figure out endpoint to callout to:
					String callOutEndpoint = p.getParameter(
						CALL_ENDPOINT_NAME, 1, null);					
					if (callOutEndpoint == null)
					{
						callOutEndpoint = (String)requestMsg.getHeaderValue(PARAM_AS_PROPERTY_PREFIX+CALL_ENDPOINT_NAME);					
					}
					if (callOutEndpoint == null)
					{
						callOutEndpoint = m_defaultCallEndpointName;
					}
					
					// Throwing here stops processing, so envelopes still queued are not handled in
					// this call.
					if (callOutEndpoint == null)
					{
						throw new XQServiceException("callOutEndpoint was null -- CallOut cancelled.");
					}
					try
					{			
						XQEndpointManager em =  ctx.getEndpointManager();
						XQEndpoint callTo = em.getEndpoint(callOutEndpoint);
				
						// The reply replaces the request inside the same envelope, which is then
						// queued as outgoing.
						XQMessage resultMsg = callTo.call(requestMsg, timeout);
						if (resultMsg == null)
						{
							throw new XQServiceException("call() to endpoint '"+callOutEndpoint+"' returned null.");
						}
						env.setMessage(resultMsg);
						ctx.addOutgoing(env);
					}
					catch (Exception ece)
					{
						// Every failure, including the null-reply exception just above, is wrapped
						// again, so that message appears only as the cause.
						throw new XQServiceException ("Exception calling to callOutEndpoint: ", ece);					
					}
				 }
			 }
		 }
		 catch (XQMessageException me)
		 {
		 	// Raised by header reads or getMessage and rethrown as a service exception.
		 	throw new XQServiceException("Exception accessing message", me);
		 }		
    }
}

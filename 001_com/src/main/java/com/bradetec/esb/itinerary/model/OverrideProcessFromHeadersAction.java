/*
 * Reads process override headers from the input message of a top-level, non-fault process whose
 * exchange is bound for a process address. It removes each header it finds and stores the parsed
 * value in the process instance properties. Address headers take the form "name:type", and a blank
 * value clears the setting. A bad value throws ItineraryException, and overrides applied before it
 * stay applied.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xqimpl.service.XQContainer;

/**
 * This Action inspects incoming headers for process override attributes,
 * sets the appropriate in-memory process attributes, and removes the headers
 * from the incoming message.
 * 
 */
public class OverrideProcessFromHeadersAction implements Action
{
	
	public void execute(Token token, Action.Type actionType, ActivityNode targetNode, ActivityEdge targetEdge) 
	{	
		XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
		// Sub-processes and fault handlers return at once, so overrides only affect the top-level
		// process instance.
		if(procInst.isSubProcess() || procInst instanceof FaultProcessInstance)
		{
			return;
		}
		XQMessage msg = ((EsbMessageExchange) token.getData()).getInputMessage();
		XQAddress destAddr = ((EsbMessageExchange)token.getData()).getDestinationAddress();
		// When the destination is not a process address, the override headers are left on the
		// message untouched.
		if(!(destAddr instanceof XQProcessAddress))
		{
			return;
		}
		
		String param = null;
		XQAddress addr = null;
		final char delim = ':';
		
		int delimIndex = -1;
		String type = null;
		
		try
		{
			ProcessInstanceProps pip = procInst.getProcessInstanceProperties();

			if(msg.containsHeader("SonicXQ.process.RMEAddress"))
			{				
				param = msg.getStringHeader("SonicXQ.process.RMEAddress");
				// The header is removed before its value is checked, so an invalid header is gone
				// from the message even though the call then fails.
				msg.removeHeader("SonicXQ.process.RMEAddress");
				
				if(param == null||"".equals(param.trim()))
				{
					pip.setRMEAddress(null);
				}
				else
				{
					// Splits at the first colon: "a:b:c" gives name "a" and type "b:c". A value
					// without any colon is rejected.
					delimIndex = param.indexOf(delim);
					if(delimIndex == -1)
					{
						throw new ItineraryException("Invalid override header: " + param, token);
					}
				
					String addrName = param.substring(0, delimIndex);
					type = param.substring(delimIndex + 1);
			
					addr = XQContainer.getAddressFactory().createAddress(addrName, type);
					pip.setRMEAddress(addr);
				}
			}
			

			if(msg.containsHeader("SonicXQ.process.faultAddress"))
			{
				param = msg.getStringHeader("SonicXQ.process.faultAddress");
				msg.removeHeader("SonicXQ.process.faultAddress");
				
				if(param == null || "".equals(param.trim()))
				{
					pip.setFaultAddress(null);
				}
				else
				{
					delimIndex = param.indexOf(delim);
					if(delimIndex == -1)
					{
						throw new ItineraryException("Invalid override header: " + param, token);
					}
				
					String addrName = param.substring(0, delimIndex);
					type = param.substring(delimIndex + 1);
			
					addr = XQContainer.getAddressFactory().createAddress(addrName, type);
					pip.setFaultAddress(addr);
				}				
			}

			
			if(msg.containsHeader("SonicXQ.process.trackingLevel"))
			{
				param = msg.getStringHeader("SonicXQ.process.trackingLevel");
				msg.removeHeader("SonicXQ.process.trackingLevel");
				
				// A null or non-numeric value makes parseInt throw NumberFormatException, which
				// the generic catch below wraps in an ItineraryException.
				int level = Integer.parseInt(param);
				
				// The valid range is 0 to 5 inclusive, so "6" or "-1" is rejected.
				if(level < 0 || level > 5)
				{
					throw new ItineraryException("Invalid tracking level", token);
				}
				else
				{
					pip.setTrackingLevel(level);
				}				
			}
			
			if(msg.containsHeader("SonicXQ.process.trackingID"))
			{
				param = msg.getStringHeader("SonicXQ.process.trackingID");
				msg.removeHeader("SonicXQ.process.trackingID");
				
				// The tracking ID is stored as given, with no check for null or empty values.
				pip.setTrackingId(param);
			}

			if(msg.containsHeader("SonicXQ.process.eventAddress"))
			{
				param = msg.getStringHeader("SonicXQ.process.eventAddress");
				msg.removeHeader("SonicXQ.process.eventAddress");
				
				if(param == null || "".equals(param.trim()))
				{
					pip.setTrackingEndpoint(null);
				}
				else
				{
					delimIndex = param.indexOf(delim);
					if(delimIndex == -1)
					{
						throw new ItineraryException("Invalid override header: " + param, token);
					}
					String addrName = param.substring(0, delimIndex);
					type = param.substring(delimIndex + 1);
			
					addr = XQContainer.getAddressFactory().createAddress(addrName, type);
					pip.setTrackingEndpoint(addr);
				}
			}

			if(msg.containsHeader("SonicXQ.process.TTL"))
			{
				param = msg.getStringHeader("SonicXQ.process.TTL");
				msg.removeHeader("SonicXQ.process.TTL");
				
				// The TTL gets no range check here, and a non-numeric value is wrapped by the
				// catch below.
				long ttl = Long.parseLong(param);
				pip.setTTL(ttl);				
			}
		}
		catch(ItineraryException e)
		{
			// Our own ItineraryExceptions are rethrown as they are, so they are not wrapped a
			// second time by the generic handler.
			throw e;
		}
		catch(Exception e)
		{
			throw new ItineraryException(e, "Error processing process overrides", token);
		}
	}	
}

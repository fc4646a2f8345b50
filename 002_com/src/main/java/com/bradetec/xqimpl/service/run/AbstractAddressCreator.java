package com.bradetec.xqimpl.service.run;

import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.ServiceAddressImpl;

import java.util.Properties;

/**
 * Base of the creators that build the envelope sending the message of a run to its target:
 * keeps the message, service context and run properties of the run and builds the
 * one-step itinerary address of a service.
 */
public abstract class AbstractAddressCreator
{
	protected XQMessage m_originalMessage;
	protected XQServiceContext m_serviceContext;
	protected Properties m_properties;

	/**
	 * Builds the envelope of the original message, addressed from the run properties.
	 */
	public abstract XQEnvelope setupEnvelope(XQMessage originalMessage, XQServiceContext runServiceContext, Properties properties) throws Exception;

	/**
	 * Keeps the run's inputs in the fields for use by subclass helpers.
	 */
	protected void init(XQMessage originalMessage, XQServiceContext runServiceContext, Properties properties)
	{
		m_originalMessage = originalMessage;
		m_serviceContext = runServiceContext;
		m_properties = properties;
	}

	/**
	 * The address of a one-step itinerary whose step is the named service.
	 */
	protected ServiceAddressImpl createSingleServiceStepItinerary(String serviceName) throws XQAddressNotFoundException
	{
		// Only names the service as the single step; ServiceAddressImpl builds the address.
		return new ServiceAddressImpl(serviceName);
	}
}

package com.bradetec.xqimpl.service.run;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.AbstractAddressImpl;
import com.bradetec.xqimpl.envelope.ProcessAddressImpl;

import java.util.Properties;

/**
 * Addresses the message of a service run (run type SERVICE: the service SERVICE_NAME_ARTIFACT) or of
 * a process run (run type PROCESS: the process PROCESS_NAME_ARTIFACT, with its RUN_TRACKING_LEVEL
 * and RUN_EVENT_ENDPOINT when the run sets them).
 */
public class ServiceRunAddressCreator extends AbstractAddressCreator
{
	@Override
	public XQEnvelope setupEnvelope(XQMessage originalMessage, XQServiceContext runServiceContext, Properties properties) throws Exception
	{
		// The base class's init runs first, before any property is read.
		init(originalMessage, runServiceContext, properties);

		String serviceName = properties.getProperty("SERVICE_NAME_ARTIFACT");
		AbstractAddressImpl address;
		// A set SERVICE_NAME_ARTIFACT wins. The process branch, with its tracking level and event
		// endpoint, is then skipped even when those are set.
		if (serviceName != null)
		{
			address = createSingleServiceStepItinerary(serviceName);
		}
		else
		{
			address = new ProcessAddressImpl(properties.getProperty("PROCESS_NAME_ARTIFACT"));
			String trackingLevel = properties.getProperty("RUN_TRACKING_LEVEL");
			if (trackingLevel != null)
			{
				// Whitespace around the value is trimmed; a value that is not an integer throws
				// NumberFormatException out of setupEnvelope.
				address.setTrackingLevel(Integer.parseInt(trackingLevel.trim()));
			}
			String eventEndpoint = properties.getProperty("RUN_EVENT_ENDPOINT");
			// Without RUN_EVENT_ENDPOINT no event address is set on the process address.
			if (eventEndpoint != null)
			{
				address.setEventAddress(runServiceContext.getAddressFactory().createAddress(eventEndpoint, 0));
			}
		}
		return runServiceContext.getEnvelopeFactory().createTargetedEnvelope(address, originalMessage);
	}
}

package com.bradetec.xqimpl.service.run;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.ServiceAddressImpl;

import java.util.Properties;

/**
 * Addresses the message of a content-based routing run (run type XCBR_ESB) to the routing service
 * XCBR_SERVICE_NAME, with the run's rules (XCBR_RULE_INFO, a URL), tracing level and routing switch
 * as the step's parameters.
 */
public class XCBRRunAddressCreator extends AbstractAddressCreator
{
	@Override
	public XQEnvelope setupEnvelope(XQMessage originalMessage, XQServiceContext runServiceContext, Properties properties) throws Exception
	{
		init(originalMessage, runServiceContext, properties);

		// A missing XCBR_SERVICE_NAME is passed on as null.
		ServiceAddressImpl sa = createSingleServiceStepItinerary(properties.getProperty("XCBR_SERVICE_NAME"));
		// The rules are added only when XCBR_RULE_INFO is set. The tracing level and routing
		// switch are always added, with "0" and "false" when unset.
		if (properties.getProperty("XCBR_RULE_INFO") != null)
			sa.addXMLParameterURL("ruleInfo", properties.getProperty("XCBR_RULE_INFO"));
		sa.addParameter("xcbrTracingLevel", properties.getProperty("XCBR_TRACE_LEVEL", "0"));
		sa.addParameter("xcbrDisableRouting", properties.getProperty("XCBR_DISABLE_ROUTING", "false"));
		sa.resetItineraryElement();
		return runServiceContext.getEnvelopeFactory().createTargetedEnvelope(sa, originalMessage);
	}
}

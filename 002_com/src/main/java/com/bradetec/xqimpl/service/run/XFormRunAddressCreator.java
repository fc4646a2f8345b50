package com.bradetec.xqimpl.service.run;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.ServiceAddressImpl;

import java.util.Properties;

/**
 * Addresses the message of a transformation run (run type XSLT_ESB) to the transformation service
 * XFORM_SERVICE_NAME, with the run's settings as the step's parameters of the transform: the
 * stylesheet (XFORM_STYLESHEET_URL), the rules and helper files (XFORM_RULE_URL, XFORM_HELPER_URL),
 * the part, the stylesheet parameters and the parser and output flags.
 */
public class XFormRunAddressCreator extends AbstractAddressCreator
{
	@Override
	public XQEnvelope setupEnvelope(XQMessage originalMessage, XQServiceContext runServiceContext, Properties properties) throws Exception
	{
		init(originalMessage, runServiceContext, properties);

		// A missing XFORM_SERVICE_NAME is passed on as null.
		ServiceAddressImpl sa = createSingleServiceStepItinerary(properties.getProperty("XFORM_SERVICE_NAME"));
		// Each URL is added only when set: the stylesheet as a plain URL parameter, the rules and
		// helper files as XML URL parameters.
		if (properties.getProperty("XFORM_STYLESHEET_URL") != null)
			sa.addParameterURL("stylesheetURL", properties.getProperty("XFORM_STYLESHEET_URL"));
		if (properties.getProperty("XFORM_RULE_URL") != null)
			sa.addXMLParameterURL("ruleInfo", properties.getProperty("XFORM_RULE_URL"));
		if (properties.getProperty("XFORM_HELPER_URL") != null)
			sa.addXMLParameterURL("helperFiles", properties.getProperty("XFORM_HELPER_URL"));
		// Each of these is added only when its property is set, for example XFORM_VALIDATING as
		// "validating".
		setParam(sa, "msgPartIndex", "XFORM_MSG_PART_INDEX");
		setParam(sa, "stylesheetParams", "XFORM_STYLESHEET_PARAMS");
		setParam(sa, "validating", "XFORM_VALIDATING");
		setParam(sa, "namespaceAware", "XFORM_NAMESPACE_AWARE");
		setParam(sa, "useTemplates", "XFORM_USE_TEMPLATES");
		setParam(sa, "dropDefaultOutput", "XFORM_DROP_DEFAULT_OUTPUT");
		sa.resetItineraryElement();
		return runServiceContext.getEnvelopeFactory().createTargetedEnvelope(sa, originalMessage);
	}

	/**
	 * Adds the value of property as parameter name, or nothing when it is unset. It reads
	 * m_properties rather than the properties argument of setupEnvelope.
	 */
	private void setParam(ServiceAddressImpl sa, String name, String property)
	{
		if (m_properties.getProperty(property) != null)
			sa.addParameter(name, m_properties.getProperty(property));
	}
}

/*
 * Builds the envelope that sends a message to a Connect service through a one-step itinerary.
 * setupEnvelope calls the base class's init first, then takes the service name out of the run
 * properties and builds the itinerary for it. It copies the esbcamel id onto the address as a
 * parameter and, when mapping XML is present, parses it into the address's message mapper. The
 * itinerary element is reset after those settings, and the original message is placed in an
 * envelope targeted at that address.
 */
package com.bradetec.esb.run.connect;

import com.bradetec.esb.itinerary.def.MessageMapperSerializer;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.ServiceAddressImpl;
import com.bradetec.xqimpl.service.run.AbstractAddressCreator;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringReader;
import java.util.Properties;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ConnectServiceCreator extends AbstractAddressCreator
{

	@Override
	public XQEnvelope setupEnvelope(XQMessage originalMessage, XQServiceContext runServiceContext, Properties properties) throws Exception
	{
		init(originalMessage, runServiceContext, properties);
	
		// remove rather than get, so the service name is consumed and not left among the
		// properties; a missing name arrives here as null.
		String serviceName = (String)properties.remove(ConnectServiceConstants.CONNECT_SERVICE_NAME);
		
		ServiceAddressImpl sa = createSingleServiceStepItinerary(serviceName);

		setStringParam(sa, ConnectServiceConstants.ESBCAMEL_ID, properties);
		setMessageMapping(sa, properties);

		sa.resetItineraryElement();

		XQEnvelopeFactory envelopeFactory = runServiceContext.getEnvelopeFactory();
		XQEnvelope envelope = envelopeFactory.createTargetedEnvelope(sa);
		envelope.setMessage(originalMessage);
		
		return envelope;
	}
	
	/**
	 * Set the Message Mapping from a property string which already carries valid mapping xml
	 * @param sa
	 * @param properties
	 * @throws Exception
	 */	
	private void setMessageMapping(ServiceAddressImpl sa, Properties properties) throws Exception
	{
		// With no mapping the address keeps no mapper; otherwise the value must be a full XML
		// document whose root element is the mapping.
		String mappingRuleList = (String)properties.get("MESSAGE_MAPPING");
		if (mappingRuleList == null)
		{
			return;
		}

		// Malformed XML makes the parser throw, and that exception propagates out of
		// setupEnvelope.
		Element msgMapElem =
			DOMUtils
				.getDocumentBuilder()
				.parse(new InputSource(new StringReader(mappingRuleList)))
				.getDocumentElement();
		MessageMapper msgMapper = MessageMapperSerializer.parse(msgMapElem);

		sa.setMessageMapper(msgMapper);
	}
	
	/**
	 * Set a string parameter in the service address if value is not null
	 */
	public void setStringParam(ServiceAddressImpl sa, String constant, Properties props)
	{
		// Properties.getProperty returns null for non-String values too, so those are skipped like
		// missing ones.
		String value = props.getProperty(constant);
		if (value != null)
		{
			sa.addParameter(constant, value);
		}
	}
}

package com.bradetec.esb.service.common.util.message;

import com.bradetec.esb.msgutil.ConverterFactory;
import com.bradetec.esb.msgutil.XQMessageToXmlConverter;
import com.bradetec.esb.msgutil.XmlToXQMessageConverter;

/**
 * Gives the converters between ESB messages and their XML form.
 */
public class EsbMsgUtilsFactory
{
	private final ConverterFactory m_factory = new ConverterFactory();

	public XQMessageToXmlConverter getXQMessageToXml()
	{
		return m_factory.newXQMessageToXmlConverter();
	}

	public XmlToXQMessageConverter getXMLToXQMessage()
	{
		return m_factory.newXmlToXQMessageConverter();
	}
}

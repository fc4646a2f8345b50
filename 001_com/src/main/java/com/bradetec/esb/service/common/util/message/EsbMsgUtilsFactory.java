package com.bradetec.esb.service.common.util.message;

import com.bradetec.esb.msgutil.ConverterFactory;
import com.bradetec.esb.msgutil.XQMessageToXmlConverter;
import com.bradetec.esb.msgutil.XmlToXQMessageConverter;
import com.bradetec.xq.XQMessage;

/**
 * Gives the converters between ESB messages and their XML text.
 */
public class EsbMsgUtilsFactory
{
	private final ConverterFactory m_factory = new ConverterFactory();

	public XQMessageToXml getXQMessageToXml()
	{
		// Each call gets a new converter from the one shared factory.
		return new XQMessageToXml(m_factory.newXQMessageToXmlConverter());
	}

	public XmlToXQMessage getXMLToXQMessage()
	{
		return new XmlToXQMessage(m_factory.newXmlToXQMessageConverter());
	}

	/**
	 * Writes a whole message, headers and parts, as XML text.
	 */
	public static class XQMessageToXml
	{
		private final XQMessageToXmlConverter m_converter;

		/**
		 * Package-private, so instances come only from EsbMsgUtilsFactory.
		 */
		XQMessageToXml(XQMessageToXmlConverter converter)
		{
			m_converter = converter;
		}

		public String getXQMessageString(XQMessage msg)
		{
			return m_converter.getAsString(msg);
		}
	}

	/**
	 * Reads a message back from the XML text that XQMessageToXml writes.
	 */
	public static class XmlToXQMessage
	{
		private final XmlToXQMessageConverter m_converter;

		/**
		 * Package-private, so instances come only from EsbMsgUtilsFactory.
		 */
		XmlToXQMessage(XmlToXQMessageConverter converter)
		{
			m_converter = converter;
		}

		public XQMessage createXQMessage(String xml)
		{
			return m_converter.createMessage(xml);
		}
	}
}

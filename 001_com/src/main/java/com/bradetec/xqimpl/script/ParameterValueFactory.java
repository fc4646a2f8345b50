package com.bradetec.xqimpl.script;

import java.io.UnsupportedEncodingException;

import org.w3c.dom.Element;

/**
 * Creates parameter values for a schema base type: base64Binary values are kept as bytes, any
 * other text as a string (parsed as XML on demand), elements as XML values.
 */
public class ParameterValueFactory
{
	private boolean m_loadDTDs;
	private String m_encoding;

	public ParameterValueFactory(boolean loadDTDs)
	{
		this(loadDTDs, null);
	}

	/**
	 * @param encoding the encoding of byte arrays given for a non-binary type; null means UTF-8
	 */
	public ParameterValueFactory(boolean loadDTDs, String encoding)
	{
		m_loadDTDs = loadDTDs;
		m_encoding = encoding;
	}

	public IParameterValue createParameterValue(String paramName, String baseType, String value)
		throws ScriptEngineException
	{
		ParameterValue result;
		// A null base type gives a string value here, whereas a byte array with a null type stays
		// binary.
		if (baseType != null && XMLTypeUtils.isBase64Encoded(baseType))
			result = new Base64ByteArrayParameterValue(paramName, value);
		else
			result = new StringParameterValue(paramName, value, m_loadDTDs, baseType);
		// Set after construction, so every value carries the type it was made for, null included.
		result.setBaseType(baseType);
		return result;
	}

	public IParameterValue createParameterValue(String paramName, String baseType, Element value)
	{
		ParameterValue result = new XMLParameterValue(paramName, value);
		result.setBaseType(baseType);
		return result;
	}

	public IParameterValue createParameterValue(String paramName, String baseType, byte[] value)
		throws ScriptEngineException
	{
		ParameterValue result;
		// Bytes without a type are taken as binary.
		if (baseType == null || XMLTypeUtils.isBase64Encoded(baseType))
			result = new Base64ByteArrayParameterValue(paramName, value);
		else
		{
			try
			{
				// Non-binary bytes are decoded as text; e.g. with the default UTF-8 the bytes 0x68
				// 0x69 give "hi". Null bytes give a null string.
				String text = (value == null) ? null : new String(value, m_encoding == null ? "UTF-8" : m_encoding);
				result = new StringParameterValue(paramName, text, m_loadDTDs, baseType);
			}
			catch (UnsupportedEncodingException e)
			{
				// An unknown encoding name surfaces as a ScriptEngineException carrying its
				// message.
				throw new ScriptEngineException(e.getMessage(), null, 1);
			}
		}
		result.setBaseType(baseType);
		return result;
	}
}

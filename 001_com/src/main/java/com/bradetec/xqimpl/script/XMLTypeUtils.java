package com.bradetec.xqimpl.script;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlByte;
import org.apache.xmlbeans.XmlCalendar;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlDecimal;
import org.apache.xmlbeans.XmlDouble;
import org.apache.xmlbeans.XmlDuration;
import org.apache.xmlbeans.XmlENTITIES;
import org.apache.xmlbeans.XmlENTITY;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlGDay;
import org.apache.xmlbeans.XmlGMonth;
import org.apache.xmlbeans.XmlGMonthDay;
import org.apache.xmlbeans.XmlGYear;
import org.apache.xmlbeans.XmlGYearMonth;
import org.apache.xmlbeans.XmlHexBinary;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlIDREF;
import org.apache.xmlbeans.XmlIDREFS;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlLanguage;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlNMTOKEN;
import org.apache.xmlbeans.XmlNMTOKENS;
import org.apache.xmlbeans.XmlNOTATION;
import org.apache.xmlbeans.XmlName;
import org.apache.xmlbeans.XmlNegativeInteger;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlNonPositiveInteger;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlShort;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.XmlTime;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.XmlUnsignedByte;
import org.apache.xmlbeans.XmlUnsignedInt;
import org.apache.xmlbeans.XmlUnsignedLong;
import org.apache.xmlbeans.XmlUnsignedShort;

/**
 * Provides access to Java mappings of XML schema primitive types and 
 * functions for transforming between XML strings and Java objects.
 *
 */
public class XMLTypeUtils 
{
	private static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	private static SchemaTypeLoader m_defaultTypeLoader;

	/** Java mapping to <var>Double</var> */
	public static final byte DOUBLE			= 0;
	/** Java mapping to <var>Float</var> */
	public static final byte FLOAT			= 1;
	/** Java mapping to <var>Integer</var> */
	public static final byte INTEGER		= 2;
	/** Java mapping to <var>Boolean</var> */
	public static final byte BOOLEAN		= 3;
	/** Java mapping to <var>Long</var> */
	public static final byte LONG			= 4;
	/** Java mapping to <var>Short</var> */
	public static final byte SHORT			= 5;			
	/** Java mapping to <var>String</var> */
	public static final byte STRING			= 6;
	/** Java mapping to <var>Byte</var> */
	public static final byte BYTE			= 7;
	/** Java mapping to <var>byte[]</var> */
	public static final byte BYTE_ARRAY		= 8;
	/** Java mapping to <var>Calendar</var> */
	public static final byte CALENDAR		= 9;
	/** Java mapping to <var>QName</var> */
	public static final byte QNAME			= 10;
	/** Java mapping for anyURI */
	public static final byte URI			= 11;
	/** Java mapping to <var>BigDecimal</var> */
	public static final byte BIGDECIMAL		= 12;
	/** Java mapping to <var>BigInteger</var> */
	public static final byte BIGINTEGER		= 13;
	/** Java mapping for anyType */
	public static final byte ELEMENT		= 14;
	/** Java mapping to <var>List</var> */
	public static final byte LIST		= 15;
	/** No known Java mapping */
	public static final byte UNKNOWN		= 16;

	private static Object m_syncObj 	= new Object();

	static
	{
		// A single context type loader, taken once when the class loads, serves every lookup.
		m_defaultTypeLoader = XmlBeans.getContextTypeLoader();    		
	}

	/**
	 * Indicates whether a primitive type is base64 encoded.
	 * 
	 * @param	primitiveType
	 * 			The schema primitive type for the parameter.
	 * 
	 * @return	<code>true</code> if the parameter is based on the 
	 * 			base64Binary type.
	 * 
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid.
	 */
	public static boolean isBase64Encoded( String primitiveType ) throws ScriptEngineException
	{
		// Any namespace prefix is dropped, so "xsd:base64Binary" and "base64Binary" are treated
		// alike.
		final String typeName = getTypeName(primitiveType);
		SchemaType type = findType(typeName);
		if (type == null)
		{
			throw new ScriptEngineException( "unknown-xml-schema-base-type", new Object[] { typeName }, 2 ); //$NON-NLS-1$
		}			
		return (type.getBuiltinTypeCode() == SchemaType.BTC_BASE_64_BINARY);
	}

	/**
	 * Indicates whether or not the primitiveType represents the anyType
	 * as defined in XML Schema
	 * 
	 * @param	primitiveType
	 * 			The schema primitive type.
	 */
	public static boolean isAnyType( String primitiveType ) throws ScriptEngineException
	{
		final String typeName = getTypeName(primitiveType);
		final SchemaType type = findType(typeName);
		if (type == null)
		{
			// Unlike isBase64Encoded and isHexEncoded, an unknown type name yields false here
			// rather than an exception.
			return false;
		}
		return (type.getBuiltinTypeCode() == SchemaType.BTC_ANY_TYPE);
	}

	/**
	 * Indicates whether a primitive type is hex encoded.
	 * 
	 * @param	primitiveType
	 * 			The schema primitive type for the parameter.
	 * 
	 * @return	<code>true</code> if the parameter is based on the 
	 * 			hexBinary type.
	 * 
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid.
	 */
	public static boolean isHexEncoded( String primitiveType ) throws ScriptEngineException
	{
		final String typeName = getTypeName(primitiveType);
		final SchemaType type = findType(typeName);
		if (type == null)
		{
			throw new ScriptEngineException( "unknown-xml-schema-base-type", new Object[] { typeName }, 2 ); //$NON-NLS-1$
		}
		return (type.getBuiltinTypeCode() == SchemaType.BTC_HEX_BINARY);
	}

	/**
	 * Gets the Java type for an XML Schema primitive type.
	 * 
	 * @param	primitiveType
	 * 			The schema primitive type for the parameter.
	 * 
	 * @return	One of the type constants of <var>XMLTypeUtils</var> indicating
	 * 			the mapped Java type.  If the Java type is unknown to this class
	 * 			it returns <code>XMLTypeUtils.UNKNOWN</code>
	 * 
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid.
	 */
	public static int getJavaType( String primitiveType ) throws ScriptEngineException
	{
		final String typeName = getTypeName(primitiveType);
		// special case for anyType
		if ("anyType".equals(typeName))  //$NON-NLS-1$
		{
			return XMLTypeUtils.ELEMENT;
		}

		SchemaType type = findType(typeName);
		if (type == null)
		{
			// Unknown names are reported with the original, still-prefixed type string.
			throw new ScriptEngineException( "unknown-type", new Object[] { primitiveType }, 2 ); //$NON-NLS-1$
		}
		final int btCode = type.getBuiltinTypeCode();
		switch (btCode)
		{
		case SchemaType.BTC_NOT_BUILTIN:
			return XMLTypeUtils.UNKNOWN;
		case SchemaType.BTC_ANY_TYPE:
			return XMLTypeUtils.UNKNOWN;
		case SchemaType.BTC_ANY_SIMPLE:
			return XMLTypeUtils.UNKNOWN;
		case SchemaType.BTC_BOOLEAN:
			return XMLTypeUtils.BOOLEAN;
		case SchemaType.BTC_BASE_64_BINARY:
			return XMLTypeUtils.BYTE_ARRAY;
		case SchemaType.BTC_HEX_BINARY:
			return XMLTypeUtils.BYTE_ARRAY;
		case SchemaType.BTC_ANY_URI:
			return XMLTypeUtils.URI;
		case SchemaType.BTC_QNAME:
			return XMLTypeUtils.QNAME;
		case SchemaType.BTC_NOTATION:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_FLOAT:
			return XMLTypeUtils.FLOAT;
		case SchemaType.BTC_DOUBLE:
			return XMLTypeUtils.DOUBLE;
		case SchemaType.BTC_DECIMAL:
			return XMLTypeUtils.BIGDECIMAL;
		case SchemaType.BTC_STRING:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_DURATION:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_DATE_TIME:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_TIME:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_DATE:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_G_YEAR_MONTH:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_G_YEAR:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_G_MONTH_DAY:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_G_DAY:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_G_MONTH:
			return XMLTypeUtils.CALENDAR;
		case SchemaType.BTC_INTEGER:
			return XMLTypeUtils.BIGINTEGER;
		case SchemaType.BTC_LONG:
			return XMLTypeUtils.LONG;
		case SchemaType.BTC_INT:
			return XMLTypeUtils.INTEGER;
		case SchemaType.BTC_SHORT:
			return XMLTypeUtils.SHORT;
		case SchemaType.BTC_BYTE:
			return XMLTypeUtils.BYTE;
		case SchemaType.BTC_NON_POSITIVE_INTEGER:
			return XMLTypeUtils.BIGINTEGER;
		case SchemaType.BTC_NEGATIVE_INTEGER:
			return XMLTypeUtils.BIGINTEGER;
		case SchemaType.BTC_NON_NEGATIVE_INTEGER:
			return XMLTypeUtils.BIGINTEGER;
		case SchemaType.BTC_POSITIVE_INTEGER:
			return XMLTypeUtils.BIGINTEGER;
		case SchemaType.BTC_UNSIGNED_LONG:
			return XMLTypeUtils.BIGINTEGER;
		case SchemaType.BTC_UNSIGNED_INT:
			return XMLTypeUtils.BIGINTEGER;
		// Unsigned types map to a wider Java type so their full range fits. unsignedShort
		// (0..65535) maps to INTEGER, unsignedByte (0..255) maps to SHORT, and unsignedInt and
		// unsignedLong map to BIGINTEGER.
		case SchemaType.BTC_UNSIGNED_SHORT:
			return XMLTypeUtils.INTEGER;
		case SchemaType.BTC_UNSIGNED_BYTE:
			return XMLTypeUtils.SHORT;
		case SchemaType.BTC_NORMALIZED_STRING:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_TOKEN:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_NAME:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_NCNAME:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_LANGUAGE:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_ID:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_IDREF:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_IDREFS:
			return XMLTypeUtils.LIST;
		case SchemaType.BTC_ENTITY:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_ENTITIES:
			return XMLTypeUtils.LIST;
		case SchemaType.BTC_NMTOKEN:
			return XMLTypeUtils.STRING;
		case SchemaType.BTC_NMTOKENS:
			return XMLTypeUtils.LIST;
		default:
			return XMLTypeUtils.UNKNOWN;
		}
	}

	/**
	 * Gets the Java object corresponding to a parameter value.
	 * 
	 * @param	value
	 * 			The value of the parameter.
	 * 
	 * @return	The Java object corresponding to the parameter value.
	 * 
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid.
	 */
	public static Object getJavaObject(IParameterValue value ) throws ScriptEngineException
	{
		// Converts and validates; any value that fails schema validation throws instead of
		// returning.
		return getJavaObject(value, false);
	}

	/**
	 * Validates the Java object corresponding to a parameter value.
	 * 
	 * @param	value
	 * 			The value of the parameter.
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid.
	 */
	public static void validateParameterValue( IParameterValue value ) throws ScriptEngineException
	{
		// Runs the same parsing and validation as conversion but discards the result.
		getJavaObject(value, true);			
	}

	/**
	 * Gets the Java object corresponding to a parameter value.
	 * 
	 * @param	value
	 * 			The value of the parameter.
	 * 
	 * @return	The Java object corresponding to the parameter value.
	 * 
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid.
	 */
	private static Object getJavaObject(IParameterValue value, boolean validateOnly) throws ScriptEngineException
	{
		final String primitiveType = value.getBaseType();
		final String typeName = getTypeName(primitiveType);
		// special case for anyType
		if ("anyType".equals(typeName))  //$NON-NLS-1$
		{
			return null;
		}

		SchemaType type = findType(typeName);
		if (type == null)
		{
			throw new ScriptEngineException( "unknown-type", new Object[] { primitiveType }, 2 ); //$NON-NLS-1$
		}
		final int btCode = type.getBuiltinTypeCode();
		// Every case parses the string through the matching XmlBeans type and validates it before
		// converting. In validate-only mode the case breaks instead of returning, and the method
		// ends with null.
		switch (btCode)
		{
		case SchemaType.BTC_NOT_BUILTIN:
			return null;
		case SchemaType.BTC_ANY_TYPE:
			return null;
		case SchemaType.BTC_ANY_SIMPLE:
			return null;
		case SchemaType.BTC_BOOLEAN:
		{
			XmlBoolean bool = XmlBoolean.Factory.newInstance();
			bool.setStringValue(value.getAsString());
			validateSimpleType(bool, value);
			if (!validateOnly)
			{
				return Boolean.valueOf(bool.getBooleanValue());
			}
			break;
		}	
		case SchemaType.BTC_BASE_64_BINARY:
			// Binary types are never parsed from a string. The parameter must already hold a byte
			// array, and validateOnly does not skip this check.
			if (!value.isByteArray())
			{
				throw new ScriptEngineException("parameter-not-byte-array", 2); //$NON-NLS-1$
			}
			if (!validateOnly)
			{
				return value.getAsByteArray();
			}
			break;
		case SchemaType.BTC_HEX_BINARY:
			if (!value.isByteArray())
			{
				throw new ScriptEngineException("parameter-not-byte-array", 2); //$NON-NLS-1$
			}
			if (!validateOnly)
			{
				return value.getAsByteArray();
			}
			break;
		case SchemaType.BTC_ANY_URI:
		{
			// In validate-only mode the anyURI instance is created but never set or validated, so
			// validateParameterValue accepts any anyURI value.
			XmlAnyURI anyURI = XmlAnyURI.Factory.newInstance();
			// URIs are not checked when only validating
			if (!validateOnly)
			{
				return returnStringResult(anyURI, value, validateOnly);
			}
			break;
		}
		case SchemaType.BTC_QNAME:
		{
			XmlQName qname = XmlQName.Factory.newInstance();
			String stringValue = value.getAsString();
			String prefix = getTypePrefix(stringValue);
			// For "ns1:price", prefix is "ns1" and localPart is "price". For "price", prefix is
			// null and localPart is the whole string.
			String localPart = getTypeName(stringValue);
			// A prefixed value is resolved to its URI through the parameter's namespace context.
			// When the prefix is unknown or absent, the raw string is set and left to
			// validateSimpleType to accept or reject.
			if (prefix != null)
			{
				String uri = value.getNamespaceURI(prefix);
				if (uri != null)
				{
					QName newQname = new QName(uri, localPart, prefix);
					qname.setQNameValue(newQname);
				}
				else
				{
					qname.setStringValue(stringValue);
				}
			}
			else
			{
				qname.setStringValue(stringValue);
			}
			validateSimpleType(qname, value);
			if (!validateOnly)
			{
				return qname.getQNameValue();
			}
			break;
		}
		case SchemaType.BTC_NOTATION:
		{
			XmlNOTATION notation = XmlNOTATION.Factory.newInstance();
			// String-like types go through returnStringResult, which returns null itself in
			// validate-only mode, so these cases can return directly.
			return returnStringResult(notation, value, validateOnly);
		}
		case SchemaType.BTC_FLOAT:
		{
			XmlFloat dfloat = XmlFloat.Factory.newInstance();
			dfloat.setStringValue(value.getAsString());
			validateSimpleType(dfloat, value);
			if (!validateOnly)
			{
				return new Float(dfloat.getFloatValue());
			}
			break;
		}
		case SchemaType.BTC_DOUBLE:
		{
			XmlDouble ddouble = XmlDouble.Factory.newInstance();
			ddouble.setStringValue(value.getAsString());				
			validateSimpleType(ddouble, value);
			if (!validateOnly)
			{
				return new Double(ddouble.getDoubleValue());
			}
			break;
		}	
		case SchemaType.BTC_DECIMAL:
		{
			XmlDecimal decimal = XmlDecimal.Factory.newInstance();
			decimal.setStringValue(value.getAsString());					
			validateSimpleType(decimal, value);
			if (!validateOnly)
			{
				return decimal.getBigDecimalValue();
			}
			break;
		}
		case SchemaType.BTC_STRING:
		{
			XmlString string = XmlString.Factory.newInstance();
			return returnStringResult(string, value, validateOnly);
		}
		case SchemaType.BTC_DURATION:
		{
			XmlDuration duration = XmlDuration.Factory.newInstance();
			return returnStringResult(duration, value, validateOnly);
		}
		case SchemaType.BTC_DATE_TIME:
		{
			XmlDateTime dateTime = XmlDateTime.Factory.newInstance();
			dateTime.setStringValue(value.getAsString());
			validateSimpleType(dateTime, value);
			if (!validateOnly)
			{
				return dateTime.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_TIME:
		{
			XmlTime time = XmlTime.Factory.newInstance();
			time.setStringValue(value.getAsString());
			validateSimpleType(time, value);
			if (!validateOnly)
			{
				return time.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_DATE:
		{
			XmlDate date = XmlDate.Factory.newInstance();
			date.setStringValue(value.getAsString());
			validateSimpleType(date, value);
			if (!validateOnly)
			{
				return date.getCalendarValue();

			}
			break;
		}
		case SchemaType.BTC_G_YEAR_MONTH:
		{
			XmlGYearMonth date = XmlGYearMonth.Factory.newInstance();
			date.setStringValue(value.getAsString());
			validateSimpleType(date, value);
			if (!validateOnly)
			{
				return date.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_G_YEAR:
		{
			XmlGYear date = XmlGYear.Factory.newInstance();
			date.setStringValue(value.getAsString());				
			validateSimpleType(date, value);
			if (!validateOnly)
			{
				return date.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_G_MONTH_DAY:
		{
			XmlGMonthDay date = XmlGMonthDay.Factory.newInstance();
			date.setStringValue(value.getAsString());				
			validateSimpleType(date, value);
			if (!validateOnly)
			{
				return date.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_G_DAY:
		{
			XmlGDay date = XmlGDay.Factory.newInstance();
			date.setStringValue(value.getAsString());				
			validateSimpleType(date, value);
			if (!validateOnly)
			{
				return date.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_G_MONTH:
		{
			XmlGMonth date = XmlGMonth.Factory.newInstance();
			date.setStringValue(value.getAsString());				
			validateSimpleType(date, value);
			if (!validateOnly)
			{
				return date.getCalendarValue();
			}
			break;
		}
		case SchemaType.BTC_INTEGER:
		{
			XmlInteger integer = XmlInteger.Factory.newInstance();
			integer.setStringValue(value.getAsString());					
			validateSimpleType(integer, value);
			if (!validateOnly)
			{
				return integer.getBigIntegerValue();
			}
			break;
		}
		case SchemaType.BTC_LONG:
		{
			XmlLong longValue = XmlLong.Factory.newInstance();
			longValue.setStringValue(value.getAsString());					
			validateSimpleType(longValue, value);
			if (!validateOnly)
			{
				return new Long(longValue.getLongValue());
			}
			break;
		}
		case SchemaType.BTC_INT:
		{
			XmlInt intValue = XmlInt.Factory.newInstance();
			intValue.setStringValue(value.getAsString());
			validateSimpleType(intValue, value);
			if (!validateOnly)
			{
				return new Integer(intValue.getIntValue());
			}
			break;
		}
		case SchemaType.BTC_SHORT:
		{
			XmlShort shortValue = XmlShort.Factory.newInstance();
			shortValue.setStringValue(value.getAsString());					
			validateSimpleType(shortValue, value);
			if (!validateOnly)
			{
				return new Short(shortValue.getShortValue());
			}
			break;
		}
		case SchemaType.BTC_BYTE:
		{
			XmlByte byteValue = XmlByte.Factory.newInstance();
			byteValue.setStringValue(value.getAsString());					
			validateSimpleType(byteValue, value);
			if (!validateOnly)
			{
				return new Byte(byteValue.getByteValue());
			}
			break;
		}
		case SchemaType.BTC_NON_POSITIVE_INTEGER:
		{
			XmlNonPositiveInteger integer = XmlNonPositiveInteger.Factory.newInstance();
			integer.setStringValue(value.getAsString());					
			validateSimpleType(integer, value);
			if (!validateOnly)
			{
				return integer.getBigIntegerValue();
			}
			break;
		}
		case SchemaType.BTC_NEGATIVE_INTEGER:
		{
			XmlNegativeInteger integer = XmlNegativeInteger.Factory.newInstance();
			integer.setStringValue(value.getAsString());					
			validateSimpleType(integer, value);
			if (!validateOnly)
			{
				return integer.getBigIntegerValue();
			}
			break;
		}
		case SchemaType.BTC_NON_NEGATIVE_INTEGER:
		{
			XmlNonNegativeInteger integer = XmlNonNegativeInteger.Factory.newInstance();
			integer.setStringValue(value.getAsString());					
			validateSimpleType(integer, value);
			if (!validateOnly)
			{
				return integer.getBigIntegerValue();
			}
			break;
		}					
		case SchemaType.BTC_POSITIVE_INTEGER:
		{
			XmlPositiveInteger integer = XmlPositiveInteger.Factory.newInstance();
			integer.setStringValue(value.getAsString());					
			validateSimpleType(integer, value);
			if (!validateOnly)
			{
				return integer.getBigIntegerValue();
			}
			break;
		}
		case SchemaType.BTC_UNSIGNED_LONG:
		{
			XmlUnsignedLong longValue = XmlUnsignedLong.Factory.newInstance();
			longValue.setStringValue(value.getAsString());					
			validateSimpleType(longValue, value);
			if (!validateOnly)
			{
				return longValue.getBigIntegerValue();
			}
			break;
		}

		case SchemaType.BTC_UNSIGNED_INT:
		{
			XmlUnsignedInt integer = XmlUnsignedInt.Factory.newInstance();
			integer.setStringValue(value.getAsString());					
			validateSimpleType(integer, value);
			if (!validateOnly)
			{
				return integer.getBigIntegerValue();
			}
			break;
		}
		case SchemaType.BTC_UNSIGNED_SHORT:
		{
			XmlUnsignedShort shortValue = XmlUnsignedShort.Factory.newInstance();
			shortValue.setStringValue(value.getAsString());
			validateSimpleType(shortValue, value);
			if (!validateOnly)
			{
				return new Integer(shortValue.getIntValue());
			}
			break;
		}				
		case SchemaType.BTC_UNSIGNED_BYTE:
		{
			XmlUnsignedByte byteValue = XmlUnsignedByte.Factory.newInstance();
			byteValue.setStringValue(value.getAsString());					
			validateSimpleType(byteValue, value);
			if (!validateOnly)
			{
				return new Short(byteValue.getShortValue());
			}
			break;
		}
		case SchemaType.BTC_NORMALIZED_STRING:
		{
			XmlNormalizedString string = XmlNormalizedString.Factory.newInstance();
			return returnStringResult(string, value, validateOnly);
		}
		case SchemaType.BTC_TOKEN:
		{
			XmlToken string = XmlToken.Factory.newInstance();
			return returnStringResult(string, value, validateOnly);
		}
		case SchemaType.BTC_NAME:	
		{
			XmlName string = XmlName.Factory.newInstance();
			return returnStringResult(string, value, validateOnly);
		}
		case SchemaType.BTC_NCNAME:
		{
			XmlNCName ncname = XmlNCName.Factory.newInstance();
			return returnStringResult(ncname, value, validateOnly);
		}
		case SchemaType.BTC_LANGUAGE:
		{
			XmlLanguage language = XmlLanguage.Factory.newInstance();
			return returnStringResult(language, value, validateOnly);
		}
		case SchemaType.BTC_ID:
		{
			XmlID id = XmlID.Factory.newInstance();
			return returnStringResult(id, value, validateOnly);
		}
		case SchemaType.BTC_IDREF:
		{
			XmlIDREF string = XmlIDREF.Factory.newInstance();
			return returnStringResult(string, value, validateOnly);
		}
		case SchemaType.BTC_IDREFS:
		{
			XmlIDREFS entities = XmlIDREFS.Factory.newInstance();
			entities.setStringValue(value.getAsString());
			validateSimpleType(entities, value);
			if (!validateOnly)
			{
				// The list types (IDREFS, ENTITIES, NMTOKENS) return the list form of the
				// whitespace-separated value, matching LIST in getJavaType.
				return entities.getListValue();
			}
			break;
		}
		case SchemaType.BTC_ENTITY:
		{
			XmlENTITY string = XmlENTITY.Factory.newInstance();
			return returnStringResult(string, value, validateOnly);
		}
		case SchemaType.BTC_ENTITIES:
		{
			XmlENTITIES entities = XmlENTITIES.Factory.newInstance();
			entities.setStringValue(value.getAsString());
			validateSimpleType(entities, value);
			if (!validateOnly) 
			{
				return entities.getListValue();
			}
			break;
		}
		case SchemaType.BTC_NMTOKEN:
		{
			XmlNMTOKEN nmToken = XmlNMTOKEN.Factory.newInstance();
			return returnStringResult(nmToken, value, validateOnly);
		}
		case SchemaType.BTC_NMTOKENS:
		{
			XmlNMTOKENS entities = XmlNMTOKENS.Factory.newInstance();
			entities.setStringValue(value.getAsString());
			validateSimpleType(entities, value); 
			if (!validateOnly)
			{
				return entities.getListValue();
			}
			break;
		}
		default:
			return null;
		}
		return null;
	}

	/**
	 * Serializes an object to a string given a particular XML schema primitive type.
	 * 
	 * @param	value
	 * 			Object to serialize.
	 * 
	 * @param	primitiveType
	 * 			Primitive type used for serialization.
	 * 
	 * @return	The serialized string.
	 * 
	 * @throws ScriptEngineException
	 * 			If the primitive type was invalid or the object could not be serialized.
	 */
	public static String serializeObject(Object value, String primitiveType) throws ScriptEngineException 
	{
		//Need to make sure this is the base type with no prefix
		final String typeName = getTypeName(primitiveType);
		SchemaType type = findType(typeName);
		Object result = null;
		if (type == null)
		{
			throw new ScriptEngineException( "unknown-xml-schema-base-type", new Object[] { typeName }, 2 ); //$NON-NLS-1$
		}			
		final int btClass = type.getBuiltinTypeCode();
		switch (btClass)
		{
		case SchemaType.BTC_NOT_BUILTIN:
			break;
		case SchemaType.BTC_ANY_TYPE:
			break;
		case SchemaType.BTC_BOOLEAN:
		{
			XmlBoolean bool = XmlBoolean.Factory.newInstance();
			if (value instanceof Boolean)
			{
				bool.setBooleanValue(((Boolean) value).booleanValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = bool;
			break;
		}	
		case SchemaType.BTC_BASE_64_BINARY:
		{
			XmlBase64Binary bin = XmlBase64Binary.Factory.newInstance();
			if (value instanceof byte[])
			{
				bin.setByteArrayValue((byte[]) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = bin;
			break;
		}				
		case SchemaType.BTC_HEX_BINARY:
		{
			XmlHexBinary bin = XmlHexBinary.Factory.newInstance();
			if (value instanceof byte[])
			{
				bin.setByteArrayValue((byte[]) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = bin;	
			break;
		}
		case SchemaType.BTC_ANY_URI:
		{
			XmlAnyURI uri = XmlAnyURI.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, uri);
			break;
		}
		case SchemaType.BTC_QNAME:
		{
			// This case returns directly and never sets result, so the XmlBeans string conversion
			// at the end of the method does not apply to QNames.
			if (value instanceof QName)
			{
				QName qnameValue = (QName) value;
				String prefix = qnameValue.getPrefix();
				if ( prefix != null && prefix.length() > 0 )
				{
					// A QName is serialized as prefix:localPart, or localPart alone when the
					// prefix is null or empty. The namespace URI is not written, so QName("urn:x",
					// "price", "ns1") becomes "ns1:price".
					return qnameValue.getPrefix() 
						+ ":" //$NON-NLS-1$
						+ qnameValue.getLocalPart();
				}
				else
				{
					return qnameValue.getLocalPart();
				}
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			break;
		}
		case SchemaType.BTC_NOTATION:
		{
			XmlNOTATION notation = XmlNOTATION.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, notation);
			break;
		}
		case SchemaType.BTC_FLOAT:
		{
			XmlFloat floatValue = XmlFloat.Factory.newInstance();
			if (value instanceof Float)
			{
				floatValue.setFloatValue(((Float) value).floatValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = floatValue;	
			break;
		}
		case SchemaType.BTC_DOUBLE:
		{
			XmlDouble doubleValue = XmlDouble.Factory.newInstance();
			if (value instanceof Double)
			{
				doubleValue.setDoubleValue(((Double) value).doubleValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = doubleValue;
			break;									
		}
		case SchemaType.BTC_DECIMAL:
		{
			XmlDecimal decimal = XmlDecimal.Factory.newInstance();
			if (value instanceof BigDecimal)
			{
				decimal.setBigDecimalValue((BigDecimal) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = decimal;
			break;
		}
		case SchemaType.BTC_STRING:
		{
			XmlString string = XmlString.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, string);
			break;
		}
		case SchemaType.BTC_DURATION:
		{
			XmlDuration duration = XmlDuration.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, duration);
			break;
		}
		case SchemaType.BTC_DATE_TIME:
		{
			XmlDateTime dateTimeValue = XmlDateTime.Factory.newInstance();
			if (value instanceof Calendar)
			{
				dateTimeValue.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = dateTimeValue;	
			break;
		}
		case SchemaType.BTC_TIME:
		{
			XmlTime time = XmlTime.Factory.newInstance();
			if (value instanceof Calendar)
			{
				time.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = time;
			break;									
		}
		case SchemaType.BTC_DATE:
		{
			XmlDate date = XmlDate.Factory.newInstance();
			if (value instanceof Calendar)
			{	
				//Don't care about time, so throw it out
				Calendar calendar = new XmlCalendar();
				// Only year, month and day are copied from the value into a fresh XmlCalendar, so
				// the time fields of the value never reach the serialized date.
				calendar.set(Calendar.YEAR, ((Calendar) value).get(Calendar.YEAR));
				calendar.set(Calendar.MONTH, ((Calendar) value).get(Calendar.MONTH));
				calendar.set(Calendar.DAY_OF_MONTH, ((Calendar) value).get(Calendar.DAY_OF_MONTH));
				date.setCalendarValue(calendar);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = date;
			break;
		}
		case SchemaType.BTC_G_YEAR_MONTH:
		{
			XmlGYearMonth date = XmlGYearMonth.Factory.newInstance();
			if (value instanceof Calendar)
			{
				date.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = date;
			break;
		}
		case SchemaType.BTC_G_YEAR:
		{
			XmlGYear date = XmlGYear.Factory.newInstance();
			if (value instanceof Calendar)
			{	
				date.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = date;
			break;
		}
		case SchemaType.BTC_G_MONTH_DAY:
		{
			XmlGMonthDay date = XmlGMonthDay.Factory.newInstance();
			if (value instanceof Calendar)
			{	
				date.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = date;
			break;
		}
		case SchemaType.BTC_G_DAY:
		{
			XmlGDay gday = XmlGDay.Factory.newInstance();
			if (value instanceof Calendar)
			{	
				gday.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = gday;
			break;
		}

		case SchemaType.BTC_G_MONTH:
		{
			XmlGMonth date = XmlGMonth.Factory.newInstance();
			if (value instanceof Calendar)
			{	
				date.setCalendarValue((Calendar) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = date;
			break;
		}

		case SchemaType.BTC_INTEGER:
		{
			XmlInteger integer = XmlInteger.Factory.newInstance();
			result = populateIntValue(value, primitiveType, integer);
			break;
		}

		case SchemaType.BTC_LONG:
		{
			XmlLong longValue = XmlLong.Factory.newInstance();
			// Each fixed-width type accepts only its exact wrapper class. An Integer passed for a
			// long, for example, is rejected rather than widened.
			if (value instanceof Long)
			{
				longValue.setLongValue(((Long) value).longValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = longValue;	
			break;	
		}
		case SchemaType.BTC_INT:
		{
			XmlInt intValue = XmlInt.Factory.newInstance();
			if (value instanceof Integer)
			{
				intValue.setIntValue(((Integer) value).intValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = intValue;
			break;
		}
		case SchemaType.BTC_SHORT:
		{
			XmlShort shortValue = XmlShort.Factory.newInstance();
			if (value instanceof Short)
			{
				shortValue.setShortValue(((Short) value).shortValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = shortValue;
			break;
		}
		case SchemaType.BTC_BYTE:
		{
			XmlByte byteValue = XmlByte.Factory.newInstance();
			if (value instanceof Byte)
			{
				byteValue.setByteValue(((Byte) value).byteValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = byteValue;	
			break;										
		}
		case SchemaType.BTC_NON_POSITIVE_INTEGER:
		{
			XmlNonPositiveInteger integer = XmlNonPositiveInteger.Factory.newInstance();
			result = populateIntValue(value, primitiveType, integer);
			break;
		}
		case SchemaType.BTC_NEGATIVE_INTEGER:
		{
			XmlNegativeInteger integer = XmlNegativeInteger.Factory.newInstance();
			result = populateIntValue(value, primitiveType, integer);
			break;
		}
		case SchemaType.BTC_NON_NEGATIVE_INTEGER:
		{
			XmlNonNegativeInteger integer = XmlNonNegativeInteger.Factory.newInstance();
			result = populateIntValue(value, primitiveType, integer);
			break;
		}					
		case SchemaType.BTC_POSITIVE_INTEGER:
		{
			XmlPositiveInteger integer = XmlPositiveInteger.Factory.newInstance();
			result = populateIntValue(value, primitiveType, integer);
			break;
		}
		case SchemaType.BTC_UNSIGNED_LONG:
		{
			XmlUnsignedLong longValue = XmlUnsignedLong.Factory.newInstance();
			result = populateIntValue(value, primitiveType, longValue);
			break;
		}
		case SchemaType.BTC_UNSIGNED_INT:
		{
			XmlUnsignedInt integer = XmlUnsignedInt.Factory.newInstance();
			result = populateIntValue(value, primitiveType, integer);
			break;
		}
		case SchemaType.BTC_UNSIGNED_SHORT:
		{
			XmlUnsignedShort shortValue = XmlUnsignedShort.Factory.newInstance();
			// unsignedShort accepts Integer and unsignedByte accepts Short. These are the same
			// wider classes that getJavaObject returns for these types.
			if (value instanceof Integer)
			{
				shortValue.setIntValue(((Integer) value).intValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = shortValue;	
			break;
		}
		case SchemaType.BTC_UNSIGNED_BYTE:
		{
			XmlUnsignedByte byteValue = XmlUnsignedByte.Factory.newInstance();
			if (value instanceof Short)
			{
				byteValue.setShortValue(((Short) value).shortValue());
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = byteValue;
			break;
		}
		case SchemaType.BTC_NORMALIZED_STRING:
		{
			XmlNormalizedString string = XmlNormalizedString.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, string);
			break;
		}
		case SchemaType.BTC_TOKEN:
		{
			XmlToken string = XmlToken.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, string);
			break;
		}
		case SchemaType.BTC_NAME:	
		{
			XmlName string = XmlName.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, string);
			break;
		}
		case SchemaType.BTC_NCNAME:
		{
			XmlNCName ncname = XmlNCName.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, ncname);
			break;
		}
		case SchemaType.BTC_LANGUAGE:
		{
			XmlLanguage language = XmlLanguage.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, language);
			break;
		}
		case SchemaType.BTC_ID:
		{
			XmlID id = XmlID.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, id);
			break;
		}
		case SchemaType.BTC_IDREF:
		{
			XmlIDREF string = XmlIDREF.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, string);
			break;
		}
		case SchemaType.BTC_IDREFS:
		{
			XmlIDREFS entities = XmlIDREFS.Factory.newInstance();
			if (value instanceof List)
			{
				entities.setListValue((List) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = entities;
			break;
		}
		case SchemaType.BTC_ENTITY:
		{
			XmlENTITY entity = XmlENTITY.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, entity);
			break;
		}
		case SchemaType.BTC_ENTITIES:
		{
			XmlENTITIES entities = XmlENTITIES.Factory.newInstance();
			if (value instanceof List)
			{
				entities.setListValue((List) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = entities;
			break;
		}
		case SchemaType.BTC_NMTOKEN:
		{
			XmlNMTOKEN nmToken = XmlNMTOKEN.Factory.newInstance();
			result = validateAndPopulateString(value, primitiveType, nmToken);
			break;
		}
		case SchemaType.BTC_NMTOKENS:
		{
			XmlNMTOKENS entities = XmlNMTOKENS.Factory.newInstance();
			if (value instanceof List)
			{
				entities.setListValue((List) value);
			}
			else
			{
				throwInvalidClass(value, primitiveType);
			}
			result = entities;
			break;								
		}
		// Built-in codes not handled above, for example anySimpleType, serialize to null instead
		// of throwing.
		default:
			return null;
		}
		// result is still null for BTC_NOT_BUILTIN and BTC_ANY_TYPE, which yields a null string.
		// Every other listed case either sets result or throws first.
		if (result == null)
		{
			return null;
		}
		else
		{
			return ((XmlAnySimpleType) result).getStringValue();					
		}
	}

	/**
	 * Casts an object to a <var>java.lang.String</var>.  Used for 
	 * marshalling string primitive types.
	 * 
	 * @param	value
	 * 			Object to cast.
	 * 
	 * @param	primitiveType
	 * 			The XML Schema primitive type.
	 * 
	 * @param	simpleType
	 * 			The <var>XmlBeans</var> equivalent for the Java
	 * 			<var>String</var>.
	 * 
	 * @return	<var>XmlAnySimpleType</var>
	 * 
	 * @throws ScriptEngineException
	 * 			If the object cannot be cast to a String.
	 */
	private static XmlAnySimpleType validateAndPopulateString( Object value, String primitiveType,
			XmlAnySimpleType simpleType )
	throws ScriptEngineException
	{
		if (value instanceof String)
		{
			simpleType.setStringValue((String) value);
		}
		else
		{
			throwInvalidClass(value, primitiveType);
		}
		return simpleType;
	}

	/**
	 * Casts an object to a <var>java.math.BigInteger</var>.  Used for marshalling
	 * integer primitive types.
	 * 
	 * @param	value
	 * 			Object to cast.
	 * 
	 * @param	primitiveType
	 * 			The XML Schema primitive type.
	 * 
	 * @param	integer
	 * 			The <var>XmlBeans</var> equivalent for the Java
	 * 			<var>java.math.BigInteger</var>.
	 * 
	 * @return	<var>XmlAnySimpleType</var>
	 * 
	 * @throws ScriptEngineException
	 * 			If the object cannot be cast to an integer.
	 */
	private static XmlAnySimpleType populateIntValue( Object value, String primitiveType, XmlInteger integer )
	throws ScriptEngineException
	{
		// Every integer-derived schema type (integer, the signed and unsigned range types,
		// unsignedLong, unsignedInt) accepts only BigInteger here, which matches the BIGINTEGER
		// mapping in getJavaType.
		if (value instanceof BigInteger)
		{
			integer.setBigIntegerValue((BigInteger) value);
		}
		else
		{
			throwInvalidClass(value, primitiveType);
		}
		return integer;
	}

	/**
	 * Gets the string result for a parameter value, and validates it against the
	 * XML Schema primitive type.
	 * 
	 * @param	simpleType
	 * 			The <var>XmlBeans</var> equivalent of the Java primitive
	 * 			type.
	 * 
	 * @param	value
	 * 			The value of the parameter
	 * 
	 * @param	validateOnly
	 * 			<code>true</code> if the parameter is to be validated only.
	 * 
	 * @return A string representation of the parameter value.
	 * 
	 * @throws ScriptEngineException
	 * 			If the parameter value is not in a valid XML Schema format.
	 */
	private static String returnStringResult( XmlAnySimpleType simpleType, IParameterValue value, boolean validateOnly )
	throws ScriptEngineException
	{
		// The value is always set and validated, so an invalid string throws even when
		// validateOnly is true.
		simpleType.setStringValue(value.getAsString());
		validateSimpleType(simpleType, value);
		if (!validateOnly)
		{
			return simpleType.getStringValue();
		}
		// null here signals validate-only mode, not an empty value.
		return null;
	}

	/**
	 * Validates a parameter value against its primitive type.
	 * 
	 * @param	simpleType
	 * 			The <var>XmlBeans</var> equivalent of the Java primitive
	 * 			type.
	 * 
	 * @param	value
	 * 			The value of the parameter
	 * 
	 * @throws ScriptEngineException
	 * 			If the parameter value is not in a valid XML Schema format.
	 */
	private static void validateSimpleType( XmlAnySimpleType simpleType, IParameterValue value ) throws ScriptEngineException
	{
		// Each call builds its own options and error list, so errors from one value never leak
		// into the message for another.
		XmlOptions opts = new XmlOptions();
		opts.setValidateOnSet();
		List errors = new ArrayList();
		opts.setErrorListener(errors);
		// Validation runs with an error listener so that every reported problem is gathered into
		// one exception message rather than only the first.
		if (!simpleType.validate(opts))
		{
			// The message includes the raw value and the declared base type, followed by one
			// tab-indented line for each collected error.
			String message = value.getAsString() + " is not in valid XMLSchema format for " + value.getBaseType() 
					+ "\nReason(s):"; //$NON-NLS-1$
			for (Iterator iter = errors.iterator(); iter.hasNext();) 
			{
				message += "\n\t" + iter.next(); //$NON-NLS-1$
			}
			throw new ScriptEngineException(message, 2);
		}	
	}

	/**
	 * Gets the name of a type without the prefix.
	 * 
	 * @param	nameParam
	 * 			The name of the type plus prefix.
	 * 
	 * @return	Name of the type after removing the prefix.  If there isn't a prefix,
	 * 			this method returns the same string that was passed in.
	 */
	public static String getTypeName( String nameParam )
	{	
		String name = nameParam;
		// Only the first colon splits the name: "ns1:decimal" gives "decimal", and "a:b:c" gives
		// "b:c".
		int index = name.indexOf(':');

		if (index != -1)
		{
			name = name.substring(index + 1);
		}
		return name;
	}

	/**
	 * Gets the prefix for a type
	 * 
	 * @param	nameParam
	 * 			Name of the type, plus namespace prefix (e.g. ns1:decimal).
	 * 
	 * @return	Namespace prefix (e.g. ns1). If there is no prefix or namespace 
	 * 			information in this string, this method returns <code>null</code>.
	 */
	public static String getTypePrefix( String nameParam )
	{
		String name = nameParam;
		// The prefix is everything before the first colon: "ns1:decimal" gives "ns1", and ":x"
		// gives an empty prefix rather than null.
		int index = name.indexOf(':');

		if (index != -1)
		{
			name = name.substring(0, index);
			return name;
		}
		return null;
	}

	/**
	 * Gets the primitive type.
	 * 
	 * @param	typeName
	 * 			The name of the type to find.
	 * 
	 * @return	<var>XMLSchema.SchemaType</var>
	 */
	private static SchemaType findType (String typeName)
	{
		SchemaType type;
		synchronized (m_syncObj)
		{
			// The lookup always uses the XML Schema namespace, so only built-in schema types are
			// found and any prefix must already be stripped. Calls on the shared loader are
			// serialized on m_syncObj.
			type = m_defaultTypeLoader.findType(new QName(
					XML_SCHEMA_URI, typeName));
		}
		return type;
	}

	/**
	 * Creates a formatted exception message for an object that does not match
	 * the primitive type.
	 * 
	 * @param	badObject
	 * 			The bad object.
	 * 
	 * @param	primitiveType
	 * 			The legal object primitive type.
	 * 
	 * @throws ScriptEngineException
	 */
	private static void throwInvalidClass( Object badObject, String primitiveType ) throws ScriptEngineException
	{
		// The message carries the runtime class name of the rejected object together with the
		// expected schema type.
		throw new ScriptEngineException( "invalid-class-for-primitive", new Object[] { badObject.getClass().getName(), primitiveType }, 2 ); //$NON-NLS-1$
	}
}

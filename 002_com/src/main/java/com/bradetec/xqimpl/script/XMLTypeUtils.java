/*
 * Converts values between script-side objects and the built-in simple types of XML Schema, using
 * the XmlBeans built-in type system both as lookup table and as parser. Every public entry point
 * first strips any prefix with getTypeName and resolves the bare name in the XML Schema namespace
 * through findType, which serializes access to one shared type loader. getJavaType maps a schema
 * type to one of the byte codes declared here. getJavaObject and validateParameterValue parse an
 * IParameterValue's text into the matching XmlBeans object, check it with validateSimpleType, and
 * then either return a Java value or only validate. serializeObject runs the other direction, from
 * a Java object to its lexical string, and the three switches are separate, so supporting another
 * type means adding a case to each of them.
 */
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
 * Holds only static helpers; the shared state is the type loader and lock used by findType, plus
 * the byte codes returned by getJavaType.
 */
public class XMLTypeUtils {

    /**
     * Namespace of every lookup; because findType always uses it, the prefix a caller wrote never
     * selects a namespace, so "xs:int" and "foo:int" both resolve to the built-in int.
     */
    private static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    /**
     * Obtained once when the class is initialized and shared by every findType call, which reads
     * it only while holding m_syncObj.
     */
    private static SchemaTypeLoader m_defaultTypeLoader = XmlBeans.getContextTypeLoader();

    /**
     * Codes returned by getJavaType naming the Java representation chosen for a schema type;
     * ELEMENT stands for anyType, LIST for the whitespace-separated list types and UNKNOWN for any
     * built-in type that no case handles.
     */
    public static final byte DOUBLE     = 0;
    public static final byte FLOAT      = 1;
    public static final byte INTEGER    = 2;
    public static final byte BOOLEAN    = 3;
    public static final byte LONG       = 4;
    public static final byte SHORT      = 5;
    public static final byte STRING     = 6;
    public static final byte BYTE       = 7;
    public static final byte BYTE_ARRAY = 8;
    public static final byte CALENDAR   = 9;
    public static final byte QNAME      = 10;
    public static final byte URI        = 11;
    public static final byte BIGDECIMAL = 12;
    public static final byte BIGINTEGER = 13;
    public static final byte ELEMENT    = 14;
    public static final byte LIST       = 15;
    public static final byte UNKNOWN    = 16;

    /**
     * Reports whether the named type is base64Binary; only names in the XML Schema namespace are
     * looked up, and unlike isAnyType a name that does not resolve is an error, reported with the
     * bare name, so "xs:foo" reports "foo".
     */
    public static boolean isBase64Encoded(String primitiveType) throws ScriptEngineException{
        String typeName = getTypeName(primitiveType);
        SchemaType type = findType(typeName);
        if (type == null) {
            throw new ScriptEngineException("unknown-xml-schema-base-type", new Object[]{typeName}, 2);
        } else {
            return (type.getBuiltinTypeCode() == SchemaType.BTC_BASE_64_BINARY);
        }
    }

    /**
     * Same lookup as isBase64Encoded, but an unresolved name yields false instead of an exception,
     * so any name can be tested without that case reaching the caller as ScriptEngineException.
     */
    public static boolean isAnyType(String primitiveType) throws ScriptEngineException{
        String typeName = getTypeName(primitiveType);
        SchemaType type = findType(typeName);
        if (type == null) {
            return false;
        } else {
            return (type.getBuiltinTypeCode() == SchemaType.BTC_ANY_TYPE);
        }
    }

    /**
     * Hex counterpart of isBase64Encoded with the same rule that an unknown name throws;
     * getJavaType maps both binary types to BYTE_ARRAY, so these two checks are what tell them
     * apart.
     */
    public static boolean isHexEncoded(String primitiveType) throws ScriptEngineException{
        String typeName = getTypeName(primitiveType);
        SchemaType type = findType(typeName);
        if (type == null) {
            throw new ScriptEngineException("unknown-xml-schema-base-type", new Object[]{typeName}, 2);
        } else {
            return (type.getBuiltinTypeCode() == SchemaType.BTC_HEX_BINARY);
        }
    }

    /**
     * Maps a schema type name to one of the byte codes above; the prefix is stripped first, so
     * "xs:date" and "date" both give CALENDAR.
     */
    public static int getJavaType(String primitiveType) throws ScriptEngineException {

        String typeName = getTypeName(primitiveType);
        // anyType is answered by name before any lookup and yields ELEMENT; getJavaObject makes
        // the same early check and returns null for it.
        if ("anyType".equals(typeName)) {
            return ELEMENT;
        }

        SchemaType type = findType(typeName);
        if (type == null) {
            // Unlike the isXxx checks, the error carries the name as passed, prefix included.
            throw new ScriptEngineException("unknown-type", new Object[]{primitiveType}, 2);
        }

        // The switch keys on the XmlBeans built-in type code, so the result follows the resolved
        // type and not the spelling of the name.
        switch(type.getBuiltinTypeCode()) {

            case SchemaType.BTC_BOOLEAN:
                return BOOLEAN;

            // byte array types
            case SchemaType.BTC_BASE_64_BINARY:
            case SchemaType.BTC_HEX_BINARY:
                return BYTE_ARRAY;

            // anyURI gets its own URI code, although getJavaObject hands it back as the checked
            // String text.
            case SchemaType.BTC_ANY_URI:
                return URI;
            case SchemaType.BTC_QNAME:
                return QNAME;

            // string types
            case SchemaType.BTC_NOTATION:
            case SchemaType.BTC_STRING:
            // duration is grouped with the strings because getJavaObject returns its lexical text
            // through returnStringResult, not a calendar or a number.
            case SchemaType.BTC_DURATION:
            case SchemaType.BTC_NORMALIZED_STRING:
            case SchemaType.BTC_TOKEN:
            case SchemaType.BTC_NAME:
            case SchemaType.BTC_NCNAME:
            case SchemaType.BTC_LANGUAGE:
            case SchemaType.BTC_ID:
            case SchemaType.BTC_IDREF:
            case SchemaType.BTC_ENTITY:
            case SchemaType.BTC_NMTOKEN:
                return STRING;

            // number types
            case SchemaType.BTC_FLOAT:
                return FLOAT;
            case SchemaType.BTC_DOUBLE:
                return DOUBLE;
            case SchemaType.BTC_DECIMAL:
                return BIGDECIMAL;

            // calendar types
            case SchemaType.BTC_DATE_TIME:
            case SchemaType.BTC_TIME:
            case SchemaType.BTC_DATE:
            case SchemaType.BTC_G_YEAR_MONTH:
            case SchemaType.BTC_G_YEAR:
            case SchemaType.BTC_G_MONTH_DAY:
            case SchemaType.BTC_G_DAY:
            case SchemaType.BTC_G_MONTH:
                // All eight date and time types share CALENDAR; getJavaObject returns a Calendar
                // for each and serializeObject accepts one.
                return CALENDAR;

            // BigInteger types
            case SchemaType.BTC_INTEGER:
            case SchemaType.BTC_NON_POSITIVE_INTEGER:
            case SchemaType.BTC_NEGATIVE_INTEGER:
            case SchemaType.BTC_NON_NEGATIVE_INTEGER:
            case SchemaType.BTC_POSITIVE_INTEGER:
            // unsignedLong and unsignedInt go to BIGINTEGER; unsignedInt reaches 4294967295, above
            // Integer.MAX_VALUE 2147483647, and getJavaObject reads both with getBigIntegerValue.
            case SchemaType.BTC_UNSIGNED_LONG:
            case SchemaType.BTC_UNSIGNED_INT:
                return BIGINTEGER;

            case SchemaType.BTC_LONG:
                return LONG;
            case SchemaType.BTC_INT:
                return INTEGER;
            case SchemaType.BTC_SHORT:
                return SHORT;
            case SchemaType.BTC_BYTE:
                return BYTE;
            // Unsigned types are widened one step so their whole range fits: unsignedShort reaches
            // 65535, above Short.MAX_VALUE 32767, so it gives INTEGER, and unsignedByte reaches
            // 255, above Byte.MAX_VALUE 127, so it gives SHORT.
            case SchemaType.BTC_UNSIGNED_SHORT:
                return INTEGER;
            case SchemaType.BTC_UNSIGNED_BYTE:
                return SHORT;

            // list types
            case SchemaType.BTC_IDREFS:
            case SchemaType.BTC_ENTITIES:
            case SchemaType.BTC_NMTOKENS:
                // The three list types give LIST; their Java value is the List returned by
                // getListValue.
                return LIST;

            // Any other built-in code, for example that of anySimpleType, gives UNKNOWN rather
            // than an exception.
            default:
                return UNKNOWN;
        }
    }

    /**
     * Parses and returns the Java value; the private overload decides the class of the result for
     * each type.
     */
    public static Object getJavaObject(IParameterValue value) throws ScriptEngineException {
        return getJavaObject(value, false);
    }

    /**
     * Runs the same parse and check as getJavaObject but discards the result, so the only outcomes
     * are a normal return or a ScriptEngineException.
     */
    public static void validateParameterValue(IParameterValue value) throws ScriptEngineException {
        getJavaObject(value, true);
    }

    /**
     * Parses value.getAsString() according to value.getBaseType(). For most types the text is set
     * on a fresh XmlBeans instance, checked by validateSimpleType and read back as the Java class
     * that getJavaType's code names. With validateOnly true the cases return null instead of a
     * value, which lets validateParameterValue reuse this path. An unresolved type name or an
     * invalid value surfaces as ScriptEngineException.
     */
    private static Object getJavaObject(IParameterValue value, boolean validateOnly) throws ScriptEngineException {

        String primitiveType = value.getBaseType();
        String typeName = getTypeName(primitiveType);
        if ("anyType".equals(typeName)) {
            // anyType has no simple value to parse, so null is returned and nothing is validated,
            // in both modes.
            return null;
        }
        SchemaType type = findType(typeName);

        // For example "xs:foo" throws unknown-type with "xs:foo" as its argument.
        if (type == null) {
            throw new ScriptEngineException("unknown-type", new Object[]{primitiveType}, 2);
        }

        switch(type.getBuiltinTypeCode()) {

            // boolean types
            case SchemaType.BTC_BOOLEAN:
                XmlBoolean booleanValue = XmlBoolean.Factory.newInstance();
                booleanValue.setStringValue(value.getAsString());
                validateSimpleType(booleanValue, value);
                // Returns the shared Boolean constants rather than new objects; the lexical forms
                // "true" and "1" both give Boolean.TRUE.
                return validateOnly ? null : booleanValue.getBooleanValue() ? Boolean.TRUE : Boolean.FALSE;

            // binary types
            case SchemaType.BTC_HEX_BINARY:
            case SchemaType.BTC_BASE_64_BINARY:
                // Binary types are not parsed from text; the value must already hold bytes, which
                // are returned as given, so neither base64 nor hex decoding happens here.
                if (value.isByteArray()) {
                    return validateOnly ? null : value.getAsByteArray();
                } else {
                    // A textual value for a binary type is refused outright rather than decoded.
                    throw new ScriptEngineException("parameter-not-byte-array", 2);
                }

            // URI types; not checked when only validating
            case SchemaType.BTC_ANY_URI:
                XmlAnyURI anyUriValue = XmlAnyURI.Factory.newInstance();
                // Outside validateOnly the text goes through returnStringResult, so the checked
                // lexical String is returned, not a URI object.
                return validateOnly ? null : returnStringResult(anyUriValue, value, validateOnly);

            case SchemaType.BTC_NOTATION:
                XmlNOTATION notationValue = XmlNOTATION.Factory.newInstance();
                // NOTATION takes the string path: the text is set, validated and returned as a
                // String.
                return returnStringResult(notationValue, value, validateOnly);

            // floating point and decimal types
            case SchemaType.BTC_FLOAT:
                XmlFloat floatValue = XmlFloat.Factory.newInstance();
                floatValue.setStringValue(value.getAsString());
                validateSimpleType(floatValue, value);
                // Boxed as Float, the class matching the FLOAT code from getJavaType.
                return validateOnly ? null : new Float(floatValue.getFloatValue());

            case SchemaType.BTC_DOUBLE:
                XmlDouble doubleValue = XmlDouble.Factory.newInstance();
                doubleValue.setStringValue(value.getAsString());
                validateSimpleType(doubleValue, value);
                return validateOnly ? null : new Double(doubleValue.getDoubleValue());

            case SchemaType.BTC_DECIMAL:
                XmlDecimal decimalValue = XmlDecimal.Factory.newInstance();
                decimalValue.setStringValue(value.getAsString());
                validateSimpleType(decimalValue, value);
                // BigDecimal keeps every decimal digit of the text, matching the BIGDECIMAL code.
                return validateOnly ? null : decimalValue.getBigDecimalValue();

            // QName
            case SchemaType.BTC_QNAME:
                XmlQName qname = XmlQName.Factory.newInstance();
                // For "tns:order" the prefix is "tns" and the local part "order"; the prefix is
                // resolved through the parameter's own namespace mapping.
                String stringValue = value.getAsString();
                String prefix = getTypePrefix(stringValue);
                String localPart = getTypeName(stringValue);
                // resolve the prefix to a namespace if one is known
                if (prefix != null) {
                    String namespace = value.getNamespaceURI(prefix);
                    if (namespace == null) {
                        // An unmapped prefix falls back to the raw text, leaving its
                        // interpretation to XmlBeans.
                        qname.setStringValue(stringValue);
                    } else  {
                        // With a mapped prefix the QName is built directly from namespace, local
                        // part and prefix, so no text parsing is involved.
                        QName newQname = new QName(namespace, localPart, prefix);
                        qname.setQNameValue(newQname);
                    }
                } else {
                    // A name without a colon, such as "order", goes in as text and no namespace is
                    // looked up.
                    qname.setStringValue(stringValue);
                }
                validateSimpleType(qname, value);
                // Returns javax.xml.namespace.QName, the class serializeObject expects for the
                // same type.
                return validateOnly ? null : qname.getQNameValue();

            // duration type
            case SchemaType.BTC_DURATION:
                XmlDuration duration = XmlDuration.Factory.newInstance();
                // Returned as its validated lexical string, such as "P1DT2H", not converted to a
                // time span, matching STRING in getJavaType.
                return returnStringResult(duration, value, validateOnly);

            // Calendar types
            case SchemaType.BTC_G_DAY:
                // Each calendar case parses the text with its own XmlBeans type, so the lexical
                // form checked differs per type, and returns a java.util.Calendar.
                XmlGDay gDay= XmlGDay.Factory.newInstance();
                gDay.setStringValue(value.getAsString());
                validateSimpleType(gDay, value);
                return validateOnly ? null : gDay.getCalendarValue();

            case SchemaType.BTC_G_MONTH:
                XmlGMonth gMonth= XmlGMonth.Factory.newInstance();
                gMonth.setStringValue(value.getAsString());
                validateSimpleType(gMonth, value);
                return validateOnly ? null : gMonth.getCalendarValue();

            case SchemaType.BTC_TIME:
                XmlTime timeValue = XmlTime.Factory.newInstance();
                timeValue.setStringValue(value.getAsString());
                validateSimpleType(timeValue, value);
                return validateOnly ? null : timeValue.getCalendarValue();

            case SchemaType.BTC_DATE:
                XmlDate dateValue = XmlDate.Factory.newInstance();
                dateValue.setStringValue(value.getAsString());
                validateSimpleType(dateValue, value);
                return validateOnly ? null : dateValue.getCalendarValue();

            case SchemaType.BTC_G_YEAR_MONTH:
                XmlGYearMonth gYearMonth= XmlGYearMonth.Factory.newInstance();
                gYearMonth.setStringValue(value.getAsString());
                validateSimpleType(gYearMonth, value);
                return validateOnly ? null : gYearMonth.getCalendarValue();

            case SchemaType.BTC_G_YEAR:
                XmlGYear gYear= XmlGYear.Factory.newInstance();
                gYear.setStringValue(value.getAsString());
                validateSimpleType(gYear, value);
                return validateOnly ? null : gYear.getCalendarValue();

            case SchemaType.BTC_G_MONTH_DAY:
                XmlGMonthDay gMonthDay= XmlGMonthDay.Factory.newInstance();
                gMonthDay.setStringValue(value.getAsString());
                validateSimpleType(gMonthDay, value);
                return validateOnly ? null : gMonthDay.getCalendarValue();

            case SchemaType.BTC_DATE_TIME:
                XmlDateTime dateTimeValue = XmlDateTime.Factory.newInstance();
                dateTimeValue.setStringValue(value.getAsString());
                validateSimpleType(dateTimeValue, value);
                return validateOnly ? null : dateTimeValue.getCalendarValue();

            // BigInteger types
            case SchemaType.BTC_INTEGER:
                // The integer families return BigInteger, so a value beyond long range such as
                // 99999999999999999999 is kept exactly; the restricted variants differ in the sign
                // rule that validation applies, so "0" passes nonPositiveInteger but fails
                // negativeInteger.
                XmlInteger integerValue = XmlInteger.Factory.newInstance();
                integerValue.setStringValue(value.getAsString());
                validateSimpleType(integerValue, value);
                return validateOnly ? null : integerValue.getBigIntegerValue();

            case SchemaType.BTC_NON_POSITIVE_INTEGER:
                XmlNonPositiveInteger nonPositiveValue = XmlNonPositiveInteger.Factory.newInstance();
                nonPositiveValue.setStringValue(value.getAsString());
                validateSimpleType(nonPositiveValue, value);
                return validateOnly ? null : nonPositiveValue.getBigIntegerValue();

            case SchemaType.BTC_NEGATIVE_INTEGER:
                XmlNegativeInteger negativeValue = XmlNegativeInteger.Factory.newInstance();
                negativeValue.setStringValue(value.getAsString());
                validateSimpleType(negativeValue, value);
                return validateOnly ? null : negativeValue.getBigIntegerValue();

            case SchemaType.BTC_NON_NEGATIVE_INTEGER:
                XmlNonNegativeInteger nonNegativeValue = XmlNonNegativeInteger.Factory.newInstance();
                nonNegativeValue.setStringValue(value.getAsString());
                validateSimpleType(nonNegativeValue, value);
                return validateOnly ? null : nonNegativeValue.getBigIntegerValue();

            case SchemaType.BTC_POSITIVE_INTEGER:
                XmlPositiveInteger positiveValue = XmlPositiveInteger.Factory.newInstance();
                positiveValue.setStringValue(value.getAsString());
                validateSimpleType(positiveValue, value);
                return validateOnly ? null : positiveValue.getBigIntegerValue();

            // int types
            case SchemaType.BTC_UNSIGNED_LONG:
                // unsignedLong returns BigInteger because its maximum 18446744073709551615 exceeds
                // Long.MAX_VALUE.
                XmlUnsignedLong unsignedLongValue = XmlUnsignedLong.Factory.newInstance();
                unsignedLongValue.setStringValue(value.getAsString());
                validateSimpleType(unsignedLongValue, value);
                return validateOnly ? null : unsignedLongValue.getBigIntegerValue();

            case SchemaType.BTC_LONG:
                XmlLong longValue = XmlLong.Factory.newInstance();
                longValue.setStringValue(value.getAsString());
                validateSimpleType(longValue, value);
                // long, int, short and byte return the matching boxed wrapper of the same width.
                return validateOnly ? null : new Long(longValue.getLongValue());

            case SchemaType.BTC_UNSIGNED_INT:
                XmlUnsignedInt unsignedValue = XmlUnsignedInt.Factory.newInstance();
                unsignedValue.setStringValue(value.getAsString());
                validateSimpleType(unsignedValue, value);
                // unsignedInt also returns BigInteger, as the BIGINTEGER code from getJavaType
                // says.
                return validateOnly ? null : unsignedValue.getBigIntegerValue();

            case SchemaType.BTC_INT:
                XmlInt intValue = XmlInt.Factory.newInstance();
                intValue.setStringValue(value.getAsString());
                validateSimpleType(intValue, value);
                return validateOnly ? null : new Integer(intValue.getIntValue());

            // short types
            case SchemaType.BTC_UNSIGNED_SHORT:
                XmlUnsignedShort unsignedShortValue = XmlUnsignedShort.Factory.newInstance();
                unsignedShortValue.setStringValue(value.getAsString());
                validateSimpleType(unsignedShortValue, value);
                // unsignedShort is read as int and boxed as Integer, one size up, so 65535 fits.
                return validateOnly ? null : new Integer(unsignedShortValue.getIntValue());

            case SchemaType.BTC_SHORT:
                XmlShort shortValue = XmlShort.Factory.newInstance();
                shortValue.setStringValue(value.getAsString());
                validateSimpleType(shortValue, value);
                return validateOnly ? null : new Short(shortValue.getShortValue());

			// byte types
            case SchemaType.BTC_UNSIGNED_BYTE:
                XmlUnsignedByte unsignedByteValue = XmlUnsignedByte.Factory.newInstance();
                unsignedByteValue.setStringValue(value.getAsString());
                validateSimpleType(unsignedByteValue, value);
                // unsignedByte is read as short and boxed as Short, so 255 fits.
                return validateOnly ? null : new Short(unsignedByteValue.getShortValue());

            case SchemaType.BTC_BYTE:
                XmlByte byteValue = XmlByte.Factory.newInstance();
                byteValue.setStringValue(value.getAsString());
                validateSimpleType(byteValue, value);
                return validateOnly ? null : new Byte(byteValue.getByteValue());

            // string types
            case SchemaType.BTC_STRING:
                // The string-derived types go through returnStringResult, so each returns the text
                // read back from its XmlBeans object after validation.
                XmlString stringObjectValue = XmlString.Factory.newInstance();
                return returnStringResult(stringObjectValue, value, validateOnly);

            case SchemaType.BTC_NORMALIZED_STRING:
                XmlNormalizedString nString = XmlNormalizedString.Factory.newInstance();
                return returnStringResult(nString, value, validateOnly);

            case SchemaType.BTC_NCNAME:
                XmlNCName nCName = XmlNCName.Factory.newInstance();
                return returnStringResult(nCName, value, validateOnly);

            case SchemaType.BTC_NMTOKEN:
                XmlNMTOKEN nmToken = XmlNMTOKEN.Factory.newInstance();
                return returnStringResult(nmToken, value, validateOnly);

            case SchemaType.BTC_TOKEN:
                XmlToken token = XmlToken.Factory.newInstance();
                return returnStringResult(token, value, validateOnly);

            case SchemaType.BTC_NAME:
                XmlName name = XmlName.Factory.newInstance();
                return returnStringResult(name, value, validateOnly);

            case SchemaType.BTC_LANGUAGE:
                XmlLanguage language = XmlLanguage.Factory.newInstance();
                return returnStringResult(language, value, validateOnly);

            case SchemaType.BTC_IDREF:
                XmlIDREF idRef = XmlIDREF.Factory.newInstance();
                return returnStringResult(idRef, value, validateOnly);

            case SchemaType.BTC_ID:
                XmlID id = XmlID.Factory.newInstance();
                return returnStringResult(id, value, validateOnly);

            case SchemaType.BTC_ENTITY:
                XmlENTITY entity = XmlENTITY.Factory.newInstance();
                return returnStringResult(entity, value, validateOnly);

            // list types
            case SchemaType.BTC_IDREFS:
                XmlIDREFS idRefs = XmlIDREFS.Factory.newInstance();
                // A list type takes one whitespace-separated string, such as "a b c", and returns
                // the List from getListValue with one item per token; serializeObject expects a
                // List for the reverse.
                idRefs.setStringValue(value.getAsString());
                validateSimpleType(idRefs, value);
                return validateOnly ? null : idRefs.getListValue();

            case SchemaType.BTC_ENTITIES:
                XmlENTITIES entities = XmlENTITIES.Factory.newInstance();
                entities.setStringValue(value.getAsString());
                validateSimpleType(entities, value);
                return validateOnly ? null : entities.getListValue();

            case SchemaType.BTC_NMTOKENS:
                XmlNMTOKENS nmTokens = XmlNMTOKENS.Factory.newInstance();
                nmTokens.setStringValue(value.getAsString());
                validateSimpleType(nmTokens, value);
                return validateOnly ? null : nmTokens.getListValue();
        }
        // Reached for built-in codes without a case, such as anySimpleType, which yields null
        // without validation.
        return null;
    }

    /**
     * Converts a Java object to the lexical string for the named schema type, the inverse of
     * getJavaObject: each case demands exactly the class getJavaObject would return and throws
     * through throwInvalidClass otherwise, so an Integer passed for xs:long is rejected rather
     * than widened. The prefix of primitiveType is dropped for lookup but kept in error messages.
     */
    public static String serializeObject(Object value, String primitiveType) throws ScriptEngineException {

        String typeName = getTypeName(primitiveType);
        SchemaType type = findType(typeName);
        // Set by every handled case except QName, which returns early; it stays null for codes
        // with no case, and the method then returns null after the switch.
        XmlAnySimpleType xmlValue = null;
        if (type == null) {
            // Thrown before the switch, so no case ever sees a null type.
            throw new ScriptEngineException("unknown-xml-schema-base-type", new Object[]{typeName}, 2);
        }

        switch(type.getBuiltinTypeCode()) {

            // boolean types
            case SchemaType.BTC_BOOLEAN:
                XmlBoolean booleanValue = XmlBoolean.Factory.newInstance();
                // throwInvalidClass always throws, so the cast below only runs on a Boolean; a
                // null value also fails instanceof and is passed to throwInvalidClass.
                if (!(value instanceof Boolean)) {
                    throwInvalidClass(value, primitiveType);
                }
                booleanValue.setBooleanValue(((Boolean)value).booleanValue());
                xmlValue = booleanValue;
                break;

            // binary types
            case SchemaType.BTC_BASE_64_BINARY:
                XmlBase64Binary base64Value = XmlBase64Binary.Factory.newInstance();
                if (!(value instanceof byte[])) {
                    throwInvalidClass(value, primitiveType);
                }
                // The bytes become base64 text when the string value is read at the end.
                base64Value.setByteArrayValue((byte[])value);
                xmlValue = base64Value;
                break;

            case SchemaType.BTC_HEX_BINARY:
                XmlHexBinary hexValue = XmlHexBinary.Factory.newInstance();
                if (!(value instanceof byte[])) {
                    throwInvalidClass(value, primitiveType);
                }
                // The same bytes become hex text instead.
                hexValue.setByteArrayValue((byte[])value);
                xmlValue = hexValue;
                break;

            // URI types
            case SchemaType.BTC_ANY_URI:
                XmlAnyURI anyUriValue = XmlAnyURI.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                anyUriValue.setStringValue((String)value);
                xmlValue = anyUriValue;
                break;

            case SchemaType.BTC_NOTATION:
                XmlNOTATION notationValue = XmlNOTATION.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                notationValue.setStringValue((String)value);
                xmlValue = notationValue;
                break;

            // floating point and decimal types
            case SchemaType.BTC_FLOAT:
                XmlFloat floatValue = XmlFloat.Factory.newInstance();
                if (!(value instanceof Float)) {
                    throwInvalidClass(value, primitiveType);
                }
                // Only a Float is accepted; a Double for xs:float is rejected even when its value
                // would fit.
                floatValue.setFloatValue(((Float)value).floatValue());
                xmlValue = floatValue;
                break;

            case SchemaType.BTC_DOUBLE:
                XmlDouble doubleValue = XmlDouble.Factory.newInstance();
                if (!(value instanceof Double)) {
                    throwInvalidClass(value, primitiveType);
                }
                doubleValue.setDoubleValue(((Double)value).doubleValue());
                xmlValue = doubleValue;
                break;

            case SchemaType.BTC_DECIMAL:
                XmlDecimal decimalValue = XmlDecimal.Factory.newInstance();
                if (!(value instanceof BigDecimal)) {
                    throwInvalidClass(value, primitiveType);
                }
                decimalValue.setBigDecimalValue((BigDecimal)value);
                xmlValue = decimalValue;
                break;

            // QName
            case SchemaType.BTC_QNAME:
                // The QName is written by hand from its prefix and local part, bypassing xmlValue,
                // so the namespace URI is not in the output and must be recoverable from the
                // prefix wherever the text is read back.
                if (!(value instanceof QName)) {
                    throwInvalidClass(value, primitiveType);
                }
                QName qname = (QName)value;
                String prefix = qname.getPrefix();
                if (prefix != null && prefix.length() > 0) {
                    // QName("urn:a", "item", "p") gives "p:item"; with an empty prefix the same
                    // name gives just "item".
                    return qname.getPrefix() + ":" + qname.getLocalPart();
                } else {
                    return qname.getLocalPart();
                }

            // duration type
            case SchemaType.BTC_DURATION:
                XmlDuration duration = XmlDuration.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                // duration takes the lexical String, the form getJavaObject returns, not a
                // Calendar or a number.
                duration.setStringValue((String)value);
                xmlValue = duration;
                break;

            // Calendar types
            case SchemaType.BTC_G_DAY:
                XmlGDay gDay= XmlGDay.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                gDay.setCalendarValue((Calendar)value);
                xmlValue = gDay;
                break;

            case SchemaType.BTC_G_MONTH:
                XmlGMonth gMonth= XmlGMonth.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                gMonth.setCalendarValue((Calendar)value);
                xmlValue = gMonth;
                break;

            case SchemaType.BTC_TIME:
                XmlTime timeValue = XmlTime.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                timeValue.setCalendarValue((Calendar)value);
                xmlValue = timeValue;
                break;

            case SchemaType.BTC_DATE:
                XmlDate dateValue = XmlDate.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                // only the date fields are copied, the time is left out
                Calendar calendar = new XmlCalendar();
                // Only year, month and day of month are copied into a fresh XmlCalendar; the
                // input's time fields and time zone are not copied.
                calendar.set(Calendar.YEAR, ((Calendar)value).get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, ((Calendar)value).get(Calendar.MONTH));
                calendar.set(Calendar.DATE, ((Calendar)value).get(Calendar.DATE));
                
                dateValue.setCalendarValue(calendar);
                xmlValue = dateValue;
                break;

            case SchemaType.BTC_G_YEAR_MONTH:
                XmlGYearMonth gYearMonth= XmlGYearMonth.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                // The remaining calendar types pass the caller's Calendar through unchanged,
                // unlike the date case.
                gYearMonth.setCalendarValue((Calendar)value);
                xmlValue = gYearMonth;
                break;

            case SchemaType.BTC_G_YEAR:
                XmlGYear gYear= XmlGYear.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                gYear.setCalendarValue((Calendar)value);
                xmlValue = gYear;
                break;

            case SchemaType.BTC_G_MONTH_DAY:
                XmlGMonthDay gMonthDay= XmlGMonthDay.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                gMonthDay.setCalendarValue((Calendar)value);
                xmlValue = gMonthDay;
                break;

            case SchemaType.BTC_DATE_TIME:
                XmlDateTime dateTimeValue = XmlDateTime.Factory.newInstance();
                if (!(value instanceof Calendar)) {
                    throwInvalidClass(value, primitiveType);
                }
                dateTimeValue.setCalendarValue((Calendar)value);
                xmlValue = dateTimeValue;
                break;

            // BigInteger types
            case SchemaType.BTC_INTEGER:
                XmlInteger integerValue = XmlInteger.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                // BigInteger is required for the five integer families and for unsignedLong and
                // unsignedInt, mirroring getJavaObject.
                integerValue.setBigIntegerValue((BigInteger)value);
                xmlValue = integerValue;
                break;

            case SchemaType.BTC_NON_POSITIVE_INTEGER:
                XmlNonPositiveInteger nonPositiveValue = XmlNonPositiveInteger.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                nonPositiveValue.setBigIntegerValue((BigInteger)value);
                xmlValue = nonPositiveValue;
                break;

            case SchemaType.BTC_NEGATIVE_INTEGER:
                XmlNegativeInteger negativeValue = XmlNegativeInteger.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                negativeValue.setBigIntegerValue((BigInteger)value);
                xmlValue = negativeValue;
                break;

            case SchemaType.BTC_NON_NEGATIVE_INTEGER:
                XmlNonNegativeInteger nonNegativeValue = XmlNonNegativeInteger.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                nonNegativeValue.setBigIntegerValue((BigInteger)value);
                xmlValue = nonNegativeValue;
                break;

            case SchemaType.BTC_POSITIVE_INTEGER:
                XmlPositiveInteger positiveValue = XmlPositiveInteger.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                positiveValue.setBigIntegerValue((BigInteger)value);
                xmlValue = positiveValue;
                break;

            // int types
            case SchemaType.BTC_UNSIGNED_LONG:
                XmlUnsignedLong unsignedLongValue = XmlUnsignedLong.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                unsignedLongValue.setBigIntegerValue((BigInteger)value);
                xmlValue = unsignedLongValue;
                break;

            case SchemaType.BTC_LONG:
                XmlLong longValue = XmlLong.Factory.newInstance();
                if (!(value instanceof Long)) {
                    throwInvalidClass(value, primitiveType);
                }
                // Only a Long is accepted for long, so a smaller boxed integer must be converted
                // by the caller first.
                longValue.setLongValue(((Long)value).longValue());
                xmlValue = longValue;
                break;

            case SchemaType.BTC_UNSIGNED_INT:
                XmlUnsignedInt unsignedValue = XmlUnsignedInt.Factory.newInstance();
                if (!(value instanceof BigInteger)) {
                    throwInvalidClass(value, primitiveType);
                }
                unsignedValue.setBigIntegerValue((BigInteger)value);
                xmlValue = unsignedValue;
                break;

            case SchemaType.BTC_INT:
                XmlInt intValue = XmlInt.Factory.newInstance();
                if (!(value instanceof Integer)) {
                    throwInvalidClass(value, primitiveType);
                }
                intValue.setIntValue(((Integer)value).intValue());
                xmlValue = intValue;
                break;

            // short types
            case SchemaType.BTC_UNSIGNED_SHORT:
                XmlUnsignedShort unsignedShortValue = XmlUnsignedShort.Factory.newInstance();
                if (!(value instanceof Integer)) {
                    throwInvalidClass(value, primitiveType);
                }
                // unsignedShort takes an Integer, the widened class getJavaObject returns, so
                // 65535 is passed as an Integer.
                unsignedShortValue.setIntValue(((Integer)value).intValue());
                xmlValue = unsignedShortValue;
                break;

            case SchemaType.BTC_SHORT:
                XmlShort shortValue = XmlShort.Factory.newInstance();
                if (!(value instanceof Short)) {
                    throwInvalidClass(value, primitiveType);
                }
                shortValue.setShortValue(((Short)value).shortValue());
                xmlValue = shortValue;
                break;

			// byte types
            case SchemaType.BTC_UNSIGNED_BYTE:
                XmlUnsignedByte unsignedByteValue = XmlUnsignedByte.Factory.newInstance();
                if (!(value instanceof Short)) {
                    throwInvalidClass(value, primitiveType);
                }
                // unsignedByte takes a Short, so 255 is passed as a Short.
                unsignedByteValue.setShortValue(((Short)value).shortValue());
                xmlValue = unsignedByteValue;
                break;

            case SchemaType.BTC_BYTE:
                XmlByte byteValue = XmlByte.Factory.newInstance();
                if (!(value instanceof Byte)) {
                    throwInvalidClass(value, primitiveType);
                }
                byteValue.setByteValue(((Byte)value).byteValue());
                xmlValue = byteValue;
                break;

            // string types
            case SchemaType.BTC_STRING:
                XmlString stringValue = XmlString.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                // Every string-derived type takes a String and stores it through setStringValue.
                stringValue.setStringValue((String)value);
                xmlValue = stringValue;
                break;

            case SchemaType.BTC_NORMALIZED_STRING:
                XmlNormalizedString nString = XmlNormalizedString.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                nString.setStringValue((String)value);
                xmlValue = nString;
                break;

            case SchemaType.BTC_NCNAME:
                XmlNCName nCName = XmlNCName.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                nCName.setStringValue((String)value);
                xmlValue = nCName;
                break;

            case SchemaType.BTC_NMTOKEN:
                XmlNMTOKEN nmToken = XmlNMTOKEN.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                nmToken.setStringValue((String)value);
                xmlValue = nmToken;
                break;

            case SchemaType.BTC_TOKEN:
                XmlToken token = XmlToken.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                token.setStringValue((String)value);
                xmlValue = token;
                break;

            case SchemaType.BTC_NAME:
                XmlName name = XmlName.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                name.setStringValue((String)value);
                xmlValue = name;
                break;

            case SchemaType.BTC_LANGUAGE:
                XmlLanguage language = XmlLanguage.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                language.setStringValue((String)value);
                xmlValue = language;
                break;

            case SchemaType.BTC_IDREF:
                XmlIDREF idRef = XmlIDREF.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                idRef.setStringValue((String)value);
                xmlValue = idRef;
                break;

            case SchemaType.BTC_ID:
                XmlID id = XmlID.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                id.setStringValue((String)value);
                xmlValue = id;
                break;

            case SchemaType.BTC_ENTITY:
                XmlENTITY entity = XmlENTITY.Factory.newInstance();
                if (!(value instanceof String)) {
                    throwInvalidClass(value, primitiveType);
                }
                entity.setStringValue((String)value);
                xmlValue = entity;
                break;


            // list types
            case SchemaType.BTC_IDREFS:
                XmlIDREFS idRefs = XmlIDREFS.Factory.newInstance();
                if (!(value instanceof List)) {
                    throwInvalidClass(value, primitiveType);
                }
                // A List whose items become the whitespace-separated text, so a list of "a" and
                // "b" gives "a b".
                idRefs.setListValue((List)value);
                xmlValue = idRefs;
                break;

            case SchemaType.BTC_ENTITIES:
                XmlENTITIES entities = XmlENTITIES.Factory.newInstance();
                if (!(value instanceof List)) {
                    throwInvalidClass(value, primitiveType);
                }
                entities.setListValue((List)value);
                xmlValue = entities;
                break;

            case SchemaType.BTC_NMTOKENS:
                XmlNMTOKENS nmTokens= XmlNMTOKENS.Factory.newInstance();
                if (!(value instanceof List)) {
                    throwInvalidClass(value, primitiveType);
                }
                nmTokens.setListValue((List)value);
                xmlValue = nmTokens;
                break;
        }
        // Built-in codes without a case, such as anyType or anySimpleType, give null instead of an
        // exception.
        if (xmlValue == null) {
            return null;
        }
        // The lexical form is produced by the XmlBeans object from the value set in the case
        // above.
        return xmlValue.getStringValue();
    }

    /**
     * Shared tail of the string-like cases of getJavaObject: sets the raw text, throws through
     * validateSimpleType on a bad value, and returns the text read back from the object, or null
     * when only validating.
     */
    private static String returnStringResult(XmlAnySimpleType simpleType, IParameterValue value, boolean validateOnly) 
    throws ScriptEngineException {
        simpleType.setStringValue(value.getAsString());
        validateSimpleType(simpleType, value);
        return validateOnly ? null : simpleType.getStringValue();
    }

    /**
     * Validates the already-set XmlBeans value against its own built-in type and collects every
     * error, so the thrown message names the input, the declared base type and each reason on its
     * own indented line.
     */
    private static void validateSimpleType(XmlAnySimpleType simpleType, IParameterValue value) throws ScriptEngineException {

        // validate the value against the xml type
        XmlOptions opts = new XmlOptions();
        opts.setValidateOnSet();
        // XmlBeans adds each validation error to this list through the error-listener option; the
        // toString of each entry becomes one message line.
        List errors = new ArrayList();
        opts.setErrorListener(errors);
        if (!simpleType.validate(opts)) {
            // Text "abc" for "xs:int" gives a message starting "abc is not in valid XMLSchema
            // format for xs:int", followed by "Reason(s):" and the errors; the base type keeps its
            // prefix here.
            String message = value.getAsString() + " is not in valid XMLSchema format for " + value.getBaseType() +
                             "\nReason(s):";
            for(Iterator iter = errors.iterator(); iter.hasNext();) {
                // Each error is appended after a newline and tab, in the order the list holds
                // them.
                message += "\n\t" + iter.next();
            }
            throw new ScriptEngineException(message, 2);
        }
    }

    /**
     * Returns the text after the first colon, so "xs:int" gives "int" and "a:b:c" gives "b:c"; a
     * name with no colon is returned as is, and the name must not be null since indexOf is called
     * on it.
     */
    public static String getTypeName(String name) {

        // type lookups use the name without the prefix
        int index = name.indexOf(':');
        if (index != -1) {
            name = name.substring(index + 1);
        }
        return name;
    }

    /**
     * Counterpart of getTypeName: the text before the first colon, so "xs:int" gives "xs", "a:b:c"
     * gives "a" and "int" gives null; the QName case of getJavaObject relies on that null to
     * recognize a bare local name.
     */
    public static String getTypePrefix(String name) {

        // returns the prefix, or null if the name has none
        int index = name.indexOf(':');
        if (index != -1) {
            name = name.substring(0, index);
            return name;
        }
        return null;
    }


    /**
     * Lock held around every use of m_defaultTypeLoader in findType, so lookups from different
     * threads run one at a time.
     */
    private static Object m_syncObj = new Object();

    /**
     * Looks up a bare local name in the XML Schema namespace and returns null when no type has
     * that name; callers decide whether null is an error or a plain false. A still-prefixed name
     * such as "xs:int" would not be found, which is why every caller strips the prefix first.
     */
    private static SchemaType findType(String typeName) {

        SchemaType type;
        synchronized(m_syncObj) {
            // The lock spans only the lookup; the returned SchemaType is used outside it.
            type = m_defaultTypeLoader.findType(new QName(XML_SCHEMA_URI, typeName));
        }
        return type;
    }

    /**
     * Always throws; callers call it before a cast so the cast only runs on a matching object. The
     * message arguments are the object's class name and the type as given, so badObject must not
     * be null.
     */
    private static void throwInvalidClass(Object badObject, String pimitiveType) throws ScriptEngineException {
        throw new ScriptEngineException("invalid-class-for-primitive", new Object[] {badObject.getClass().getName(), pimitiveType}, 2);
    }
}

package com.bradetec.xqimpl.util.wsdl;

/**
 * Names of the built-in types and elements of the XML schema versions and of the SOAP 1.1
 * encoding, by their local names.
 */
public class Constants
{
    /** The built-in simple types of XML Schema (2001 recommendation). */
    public static final String[] SCHEMA_2001_SIMPLE_TYPES = {
        "anySimpleType", "string", "normalizedString", "token", "language", "Name", "NCName", "ID",
        "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS", "boolean", "base64Binary",
        "hexBinary", "float", "double", "decimal", "integer", "nonPositiveInteger", "negativeInteger",
        "long", "int", "short", "byte", "nonNegativeInteger", "unsignedLong", "unsignedInt",
        "unsignedShort", "unsignedByte", "positiveInteger", "duration", "dateTime", "time", "date",
        "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "anyURI", "QName", "NOTATION" };
    /**
     * In each version the only built-in complex type is the root type; the 1999 draft names it
     * ur-type. The arrays are public and can be written into, so callers must leave them as they
     * are.
     */
    public static final String[] SCHEMA_2001_COMPLEX_TYPES = { "anyType" };
    /**
     * The schema element is the only built-in element, under the same name in every version.
     */
    public static final String[] SCHEMA_2001_ELEMENTS = { "schema" };

    /** The built-in simple types of the XML Schema candidate of October 2000. */
    public static final String[] SCHEMA_2000_SIMPLE_TYPES = {
        "string", "normalizedString", "token", "language", "Name", "NCName", "ID", "IDREF",
        "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS", "boolean", "base64Binary",
        "hexBinary", "float", "double", "decimal", "integer", "nonPositiveInteger", "negativeInteger",
        "long", "int", "short", "byte", "nonNegativeInteger", "unsignedLong", "unsignedInt",
        "unsignedShort", "unsignedByte", "positiveInteger", "duration", "timeInstant", "time",
        "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "uriReference", "QName",
        "NOTATION" };
    /**
     * The 2000 candidate has no anySimpleType, and it names dateTime and anyURI as timeInstant and
     * uriReference. A name valid in one version may therefore be missing from another's list.
     */
    public static final String[] SCHEMA_2000_COMPLEX_TYPES = { "anyType" };
    public static final String[] SCHEMA_2000_ELEMENTS = { "schema" };

    /** The built-in simple types of the XML Schema draft of 1999. */
    public static final String[] SCHEMA_1999_SIMPLE_TYPES = {
        "string", "language", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES",
        "NMTOKEN", "NMTOKENS", "boolean", "binary", "float", "double", "decimal", "integer",
        "non-positive-integer", "negative-integer", "long", "int", "short", "byte",
        "non-negative-integer", "unsigned-long", "unsigned-int", "unsigned-short", "unsigned-byte",
        "positive-integer", "timeDuration", "timeInstant", "time", "date", "month", "year",
        "century", "recurringDate", "recurringDay", "uriReference", "QName", "NOTATION" };
    /**
     * The 1999 draft spells multiword names with hyphens, as in non-negative-integer. It has
     * binary in place of base64Binary and hexBinary.
     */
    public static final String[] SCHEMA_1999_COMPLEX_TYPES = { "ur-type" };
    public static final String[] SCHEMA_1999_ELEMENTS = { "schema" };

    /** The types of the SOAP 1.1 encoding. */
    public static final String[] SOAP_1_1_SIMPLE_TYPES = {
        "string", "normalizedString", "token", "language", "Name", "NCName", "ID", "IDREF",
        "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS", "boolean", "base64", "base64Binary",
        "hexBinary", "float", "double", "decimal", "integer", "nonPositiveInteger", "negativeInteger",
        "long", "int", "short", "byte", "nonNegativeInteger", "unsignedLong", "unsignedInt",
        "unsignedShort", "unsignedByte", "positiveInteger", "duration", "dateTime", "time", "date",
        "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "anyURI", "QName", "NOTATION" };
    /**
     * These are the compound types of the encoding. Its simple list adds base64 to the 2001 names
     * but lacks anySimpleType.
     */
    public static final String[] SOAP_1_1_COMPLEX_TYPES = { "Array", "Struct" };
    /** The encoding declares an element of each of its types, of the same name. */
    public static final String[] SOAP_1_1_ELEMENTS = {
        "Array", "Struct", "string", "boolean", "base64", "float", "double", "decimal", "integer",
        "long", "int", "short", "byte", "dateTime", "time", "date", "anyURI", "QName" };
}

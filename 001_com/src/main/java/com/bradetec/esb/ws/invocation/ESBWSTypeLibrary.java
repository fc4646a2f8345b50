package com.bradetec.esb.ws.invocation;

import java.util.Iterator;

import javax.xml.namespace.QName;

/**
 * Defines an interface that may be queried to retrieve base types and schema information.
 */
public interface ESBWSTypeLibrary {
    /**
     * Returns an iterator over the import locations.
     */
    public Iterator getImportLocations();

    /**
     * Returns the base XML schema type name associated with the specified element or type QName.
     * @param qname The name for the element or type whose base type is being queried.
     */
    public String getBaseTypeName(QName qname) throws ESBWSException;

    /**
     * Returns true if the type defined by the specified QName is a simple type.
     */
    public boolean isSimpleType(QName qname) throws ESBWSException;

    /**
     * Returns the QName equivalent of a prefixed element or type name.
     * @param name   The prefixed name of the element or type.
     */
    public QName getQNameForPrefixedName(String name) throws ESBWSException;

    /**
     * Returns the schema for a parameter.
     */
    public String getSchema(ESBWSParameter parameter) throws ESBWSException;

    /**
     * Returns true if the schema for the parameter is available.
     */
    public boolean isSchemaAvailable(ESBWSParameter parameter) throws ESBWSException;
}

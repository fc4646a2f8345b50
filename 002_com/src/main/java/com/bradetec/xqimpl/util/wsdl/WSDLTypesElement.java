package com.bradetec.xqimpl.util.wsdl;

import java.util.List;

/**
 * A set of types a WSDL document may use: a predefined schema (see WSDLTypesFactory) or one bound
 * in a naming context. It names its simple types, complex types and elements by their local names.
 */
public interface WSDLTypesElement extends W3CSchema
{
    public String getName();

    public String getDescription();

    public String getLocationURI();

    /**
     * True for types that are not kept once the document using them is closed.
     */
    public boolean isTransient();

    /**
     * True for a predefined schema from WSDLTypesFactory, false for one bound in a naming context.
     */
    public boolean isPredefined();

    /**
     * True for types taken into a document by an import of their location, not inlined.
     */
    public boolean isImport();
}

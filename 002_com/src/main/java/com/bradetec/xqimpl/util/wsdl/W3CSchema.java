package com.bradetec.xqimpl.util.wsdl;

import java.util.List;

/**
 * A W3C XML schema: its target namespace and the names of its top-level simple types, complex
 * types and elements.
 */
public interface W3CSchema
{
    public String getTargetNamespace();

    /**
     * This is a raw List, so callers cast each element themselves.
     */
    public List getSimpleTypes();

    public List getComplexTypes();

    public List getElements();
}

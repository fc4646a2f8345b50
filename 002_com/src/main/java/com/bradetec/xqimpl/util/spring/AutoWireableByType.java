package com.bradetec.xqimpl.util.spring;

/**
 * Marks a service class whose bean, when the container registers it in the service's Spring
 * context, is autowired by type.
 */
public interface AutoWireableByType
{
}

/*
 * Subtype of OutputMappingRule that adds no methods, so it is applied to a message exactly as an
 * output rule is.
 */
package com.bradetec.esb.process.mapping;

public interface FaultMappingRule extends OutputMappingRule
{
}

/*
 * A mapping rule that builds one ParameterValue from the state held in a shared MappingContext.
 */
package com.bradetec.esb.process.mapping;

public interface InputMappingRule extends MappingRule 
{
    public ParameterValue mapToInput(MappingContext mappingContext);
}

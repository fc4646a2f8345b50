// Stand-in for IValidationElementChange of the management framework, which this project does not hold:
// a change that a directory-service validator checks.
package com.bradetec.mf.common.config;

public interface IValidationElementChange
{
}

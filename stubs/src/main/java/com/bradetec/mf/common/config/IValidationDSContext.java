// Stand-in for IValidationDSContext of the management framework, which this project does not hold:
// the context the directory service hands a validator.
package com.bradetec.mf.common.config;

public interface IValidationDSContext
{
}

// Stand-in for ITriggerDSContext of the management framework, which this project does not hold:
// the context the directory service hands a trigger (a validator's onDelete): the directory service itself.
package com.bradetec.mf.common.config;

public interface ITriggerDSContext
{
}

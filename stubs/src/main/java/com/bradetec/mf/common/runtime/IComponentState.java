// Stand-in for IComponentState of the management framework's runtime, which this project does not hold.
package com.bradetec.mf.common.runtime;

public interface IComponentState extends IState
{
}

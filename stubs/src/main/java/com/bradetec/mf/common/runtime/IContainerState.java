// Stand-in for IContainerState of the management framework's runtime, which this project does not hold:
// a container's state with its components' states.
package com.bradetec.mf.common.runtime;

public interface IContainerState extends IState
{
    IComponentState[] getComponentStates();
}

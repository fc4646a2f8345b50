// Stand-in for IState of the management framework's runtime, which this project does not hold: the state
// of a container or component (1 offline, 3 online).
package com.bradetec.mf.common.runtime;

public interface IState
{
    short getState();

    IIdentity getRuntimeIdentity();
}

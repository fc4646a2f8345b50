// Stand-in for the runtime IIdentity of the management framework, which this project does not hold: which
// running container or component a state is of, and the configuration it runs.
package com.bradetec.mf.common.runtime;

import com.bradetec.mf.common.config.IElementIdentity;

public interface IIdentity
{
    String getCanonicalName();

    IElementIdentity getConfigIdentity();
}

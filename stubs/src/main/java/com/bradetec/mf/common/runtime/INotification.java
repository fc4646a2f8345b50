// Stand-in for INotification of the management framework's runtime, which this project does not hold: a
// notification a component sends through its context.
package com.bradetec.mf.common.runtime;

public interface INotification
{
    void setAttribute(String name, Object value);
}

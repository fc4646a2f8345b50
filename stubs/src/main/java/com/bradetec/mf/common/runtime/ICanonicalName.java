// Stand-in for ICanonicalName of the management framework's runtime, which this project does not hold: the
// name of a component as domain.container:ID=component.
package com.bradetec.mf.common.runtime;

public interface ICanonicalName
{
    String getDomainName();

    String getContainerName();

    String getComponentName();

    String getCanonicalName();
}

// Stand-in for IContainerBean of the management framework, which this project does not hold:
// the management API's bean of a framework container.
package com.bradetec.mf.mgmtapi.config;

public interface IContainerBean
{
}

// Stand-in for AbstractDSHandler of the management framework, which this project does not hold:
// the base of a directory-service handler plug-in.
package com.bradetec.mf.common.config;

public abstract class AbstractDSHandler
{
}

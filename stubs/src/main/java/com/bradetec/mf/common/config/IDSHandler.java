// Stand-in for IDSHandler of the management framework, which this project does not hold:
// a directory-service handler plug-in.
package com.bradetec.mf.common.config;

public interface IDSHandler
{
}

// Stand-in for IElementIdentity of the management framework's directory service, which this project does
// not hold: the name, type and release of a configuration element.
package com.bradetec.mf.common.config;

public interface IElementIdentity extends IIdentity
{
    String getType();
}

// Stand-in for IConfigBean of the management framework's configuration layer, which this project does not
// hold: a configuration element with its type.
package com.bradetec.mx.config;

public interface IConfigBean extends IConfigElement
{
    IConfigType getConfigType();
}

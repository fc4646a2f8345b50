// Stand-in for IConfigPath of the management framework's configuration layer, which this project does not
// hold: the path of an attribute in a configuration bean.
package com.bradetec.mx.config;

public interface IConfigPath
{
    IConfigPath append(String component);

    String getLastComponent();
}

// Part of the stand-in for the management framework's configuration layer (this project does not hold it):
// the type of a configuration bean.
package com.bradetec.mx.config;

public interface IConfigType
{
    String getName();
}

// Stand-in for IConfigElement of the management framework's configuration and directory-file tools, which this project does not hold.
// Only the members that the ESB's parts call.
package com.bradetec.mx.config;

public interface IConfigElement
{
}

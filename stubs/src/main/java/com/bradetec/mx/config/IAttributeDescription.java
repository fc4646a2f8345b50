// Stand-in for IAttributeDescription of the management framework's configuration layer, which this project
// does not hold: the description of a bean's attributes that the console hands a property sheet.
package com.bradetec.mx.config;

public interface IAttributeDescription
{
}

// Stand-in for IConfigElement of the management framework's configuration layer, which this project does
// not hold: a directory-service element seen as a bean. Nested sets read as IAttributeMap, references as
// the IConfigBean they name, lists as java.util.List.
package com.bradetec.mx.config;

public interface IConfigElement
{
    String getName();

    Object getAttribute(String name);
}

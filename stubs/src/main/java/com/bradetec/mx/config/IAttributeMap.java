// Stand-in for IAttributeMap of the management framework's configuration layer, which this project does
// not hold: a nested attribute set of a configuration bean, as a map.
package com.bradetec.mx.config;

import java.util.Map;

public interface IAttributeMap extends Map
{
    Object getAttribute(String name);
}

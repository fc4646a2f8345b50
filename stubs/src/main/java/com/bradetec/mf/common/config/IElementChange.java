// Stand-in for IElementChange of the management framework, which this project does not hold: the change
// of a configuration element that the framework passes to an application component.
package com.bradetec.mf.common.config;

public interface IElementChange
{
    IBasicElement getElement();
}

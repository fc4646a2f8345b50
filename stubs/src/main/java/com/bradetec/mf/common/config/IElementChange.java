// Stand-in for IElementChange of the management framework, which this project does not hold: the change
// of a configuration element that the framework passes to an application component.
package com.bradetec.mf.common.config;

public interface IElementChange
{
    short ELEMENT_ADDED = 0;
    short ELEMENT_UPDATED = 1;
    short ELEMENT_DELETED = 2;

    short getChangeType();

    IBasicElement getElement();
}

// Stand-in for IBasicElement of the management framework's directory service, which this project does not
// hold: what a whole element and an element's delta have in common.
package com.bradetec.mf.common.config;

public interface IBasicElement
{
    IElementIdentity getIdentity();
}

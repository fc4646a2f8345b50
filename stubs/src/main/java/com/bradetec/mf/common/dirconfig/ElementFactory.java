// Stand-in for ElementFactory of the management framework's directory service, which this project does not
// hold: makes a new, empty element.
package com.bradetec.mf.common.dirconfig;

public class ElementFactory
{
    public static IDirElement createElement(String name, String type, String releaseVersion)
    {
        return new Element(name, type, releaseVersion);
    }
}

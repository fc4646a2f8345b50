// Stand-in for IDeltaElement of the management framework's directory service, which this project does not
// hold: the changes made to an element in one update.
package com.bradetec.mf.common.config;

public interface IDeltaElement extends IBasicElement
{
    IDeltaAttributeSet getDeltaAttributes();
}

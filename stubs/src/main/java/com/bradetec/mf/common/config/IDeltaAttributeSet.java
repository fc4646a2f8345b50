// Stand-in for IDeltaAttributeSet of the management framework's directory service, which this project does
// not hold: the attributes added, changed and deleted in one update.
package com.bradetec.mf.common.config;

public interface IDeltaAttributeSet
{
    String[] getModifiedAttributesNames();

    Object getNewValue(String name);
}

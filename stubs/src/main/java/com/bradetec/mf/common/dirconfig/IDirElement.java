// Stand-in for IDirElement of the management framework's directory service, which this project does not
// hold: an element as the directory service keeps it.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IElement;

public interface IDirElement extends IElement
{
    void setName(String name);
}

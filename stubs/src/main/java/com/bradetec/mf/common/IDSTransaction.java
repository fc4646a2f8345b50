// Stand-in for IDSTransaction of the management framework, which this project does not hold: directory
// service changes gathered to be carried out together.
package com.bradetec.mf.common;

import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.util.HashMap;

public interface IDSTransaction
{
    void addCreateFolder(String path, boolean createParents);

    void addCreateElement(IDirElement element);

    void addUpdateElement(IDeltaDirElement element);

    void addSetAttributes(String path, HashMap attributes);
}

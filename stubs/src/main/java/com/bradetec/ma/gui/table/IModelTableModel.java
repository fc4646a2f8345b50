// Stand-in for the management console (com.bradetec.ma.gui.table): a table model of a list of row values.
package com.bradetec.ma.gui.table;

import java.util.List;

public interface IModelTableModel
{
    List getContents();

    void setContents(List contents);
}

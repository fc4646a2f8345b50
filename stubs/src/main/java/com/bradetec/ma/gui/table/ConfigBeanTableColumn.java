// Stand-in for the management console (com.bradetec.ma.gui.table): a table column showing one attribute (by
// path) of each row.
package com.bradetec.ma.gui.table;

import javax.swing.table.TableColumn;

public class ConfigBeanTableColumn extends TableColumn
{
    private final Object path;

    public ConfigBeanTableColumn(int modelIndex, Object path, String header, int width)
    {
        super(modelIndex, width);
        this.path = path;
        setHeaderValue(header);
    }

    public Object getPath()
    {
        return path;
    }
}

// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): a node of a console tree.
package com.bradetec.ma.plugin;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;

public interface IPlugin
{
    IPluginContext getPluginContext();

    String getPluginName();

    PluginAttributes getAttributes();

    /** Adds the children; false when the node shows no children in the tree. */
    boolean expand();

    void refresh();

    void dispose();

    void destroy();

    IContentPane getPluginContentPane();

    JPropSheetDialog getPropSheetDialog();
}

// Stand-in for the management console (com.bradetec.ma.gui): a tool the console opens in a window of its own.
package com.bradetec.ma.gui;

import java.util.HashMap;

import javax.swing.JInternalFrame;

public interface IConfigurableWorkspaceTool
{
    JInternalFrame create();

    JInternalFrame create(HashMap params);

    void destroy();

    void destroy(HashMap params);

    /** The class of the configuration tree's root plug-in that this tool goes with. */
    Class getConfigRootNodeClass();
}

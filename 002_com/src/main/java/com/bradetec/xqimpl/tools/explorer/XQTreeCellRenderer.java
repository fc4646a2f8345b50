/*
 * Renders explorer tree rows with the default label and colors, but lets each JndiContextTreeNode
 * supply its own icon for its current state.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class XQTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean isLeaf,
                                                  int rowNum,
                                                  boolean hasFocus) {
        // DefaultTreeCellRenderer returns itself, so this cast holds.
        XQTreeCellRenderer result = (XQTreeCellRenderer)
            super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                               isLeaf, rowNum, hasFocus);

        if ((value != null) &&
            (value instanceof JndiContextTreeNode)){
            JndiContextTreeNode node = (JndiContextTreeNode) value;
            Icon icon = node.getIcon(expanded, selected, isLeaf, hasFocus);
            // A null icon keeps the default leaf or folder icon chosen by the superclass; values
            // that are not a JndiContextTreeNode always keep it.
            if (icon != null) {
                result.setIcon(icon);
            }
        }

        return (result);
    }
}

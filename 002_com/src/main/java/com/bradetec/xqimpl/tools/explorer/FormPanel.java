/*
 * Lays out form components in a GridBagLayout with a column count fixed at construction. Each
 * addElement overload passes down to the eight-argument one, which turns its flags into weights, a
 * fill mode and 2-pixel insets.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A rigid GridBagLayout-based panel suited to being the
 * contentPane of a form.
 */
public class FormPanel extends JPanel {
    // numColumns is the number of columns the form will be
    private int m_numColumns;

    public FormPanel() {
        this(2);
    }

    public FormPanel(int numColumns) {
        super(new GridBagLayout());
        m_numColumns = numColumns;
    }

    /** Rejects any layout other than a GridBagLayout. */
    public void setLayout(LayoutManager layout) {
        // This check also runs when the constructor passes its GridBagLayout to the superclass,
        // before m_numColumns is set, which is harmless because it reads no fields.
        if (!(layout instanceof GridBagLayout))
            throw new IllegalArgumentException("FormPanel must use a GridBagLayout!");
        super.setLayout(layout);
    }

    public void addElement(Component elem, int startCol) {
        // Only an element placed in the last column stretches and fills. With 2 columns, startCol
        // 1 gets weight 1.0 and horizontal fill, while startCol 0 keeps its natural width.
        addElement(elem, startCol, (startCol == m_numColumns-1), (startCol == m_numColumns-1));
    }

    public void addElement(Component elem, int startCol, boolean variableWidth, boolean fillWidth) {
        addElement(elem, startCol, 1, variableWidth, fillWidth);
    }

    public void addElement(Component elem, int startCol, int numCols, boolean variableWidth, boolean fillWidth) {
        addElement(elem, startCol, numCols, GridBagConstraints.WEST, variableWidth, false, fillWidth, false);
    }

    public void addElement(Component elem, int startCol, int numCols, int gravity, boolean variableWidth, boolean variableHeight, boolean fillWidth, boolean fillHeight) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = startCol;
        c.gridwidth = numCols;
        c.anchor = gravity;
        c.weightx = variableWidth ? 1.0 : 0.0;
        c.weighty = variableHeight ? 1.0 : 0.0;
        // Both flags give BOTH, one flag gives HORIZONTAL or VERTICAL, and neither gives NONE.
        c.fill = fillWidth  &&  fillHeight ? GridBagConstraints.BOTH
               : fillWidth                 ? GridBagConstraints.HORIZONTAL
               : fillHeight                ? GridBagConstraints.VERTICAL
                                           : GridBagConstraints.NONE;
        c.insets = new java.awt.Insets(2, 2, 2, 2);
        add(elem,c);
    }

    public void addHorizontalDivider(java.awt.Insets insets) {
        // The separator starts at column 0, spans all m_numColumns columns and stretches to the
        // full width.
        addElement(new JSeparator(JSeparator.HORIZONTAL), 0, m_numColumns , true, true );
    }

}

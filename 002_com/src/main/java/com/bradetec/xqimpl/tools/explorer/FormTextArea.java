package com.bradetec.xqimpl.tools.explorer;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class FormTextArea extends JTextArea {

    public FormTextArea() {
        super();
    }

    /**
     * Constructs a new TextArea with the given number of rows and columns.
     * A default model is set and the initial string is null.
     * @param rows the number of rows >= 0
     * @param columns the number of columns >= 0
     * @exception IllegalArgumentException if the rows or columns is
     *				negative.
     */
    public FormTextArea(int rows, int columns) {
        super( rows, columns );
    }

    /**
     * The area is reachable by keyboard focus only when it is both enabled and editable.
     */
    public boolean isFocusTraversable() {
        return isEnabled() && isEditable();
    }

    /**
     * Switches background, foreground colors to help indicate enabled-ness.
     * Note that in the case of JTextComponent, it's the isEditable bit
     * that really controls keyboard focus traversability.
     */
    public void setEnabled( boolean enabled ) {
        // Colors are changed only when the state actually changes. Disabled areas take the panel
        // background so that they look inactive.
        if ( enabled != isEnabled() ) {
            super.setEnabled( enabled );
            setBackground( enabled ? UIManager.getColor("TextArea.background") : UIManager.getColor("Panel.background") );
            setForeground( enabled ? UIManager.getColor("TextArea.foreground") : UIManager.getColor("TextArea.inactiveForeground") );
        }
    }

}

package com.bradetec.xqimpl.tools.explorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Provides for edit forms visual distinction between
 * labels associated with required vs. optional fields.
 * Use setForRequiredField(boolean) or the 3-arg
 * public constructor (which uses setForRequiredField)
 * to turn on the visual indicator (an asterisk).  This
 * visual indicator can be disabled, in which case this
 * class acts just like JLabel.
 */

public class FormLabel extends JLabel {

    public FormLabel() {
    }

    public FormLabel(String txt) {
        this(txt, false);
    }

    /**
     * Passing true shows a red asterisk icon and a tooltip marking the field as required.
     */
    public FormLabel(String txt, boolean forRequiredField) {
        super(txt);
        setForRequiredField(forRequiredField);
    }

    public FormLabel(String txt, int horAlignment) {
        this(txt, horAlignment, false);
    }

    public FormLabel(String txt, int horAlignment, boolean forRequiredField) {
        super(txt, horAlignment);
        setForRequiredField(forRequiredField);
    }


    public boolean isForRequiredField() {
        return forRequiredField;
    }

    /**
     * This is final because the constructors call it, and an override would run before the
     * subclass is initialized.
     */
    public final void setForRequiredField(boolean forRequiredField) {
        this.forRequiredField = forRequiredField;
        this.setIcon(forRequiredField ? requiredIcon : null);
        this.setToolTipText(forRequiredField ? GuiUtil.getMessage("FormLabel.tip") : null);
    }

    private static Icon requiredIcon = new RedAsteriskIcon();
    private boolean forRequiredField;

    // Icon drawing a red asterisk (*) with
    // the intent of indicating required fields
    private static class RedAsteriskIcon implements Icon {

        public int getIconHeight() {
            return 8;
        }

        public int getIconWidth() {
            return 4;
        }

        /**
         * The string is drawn at the font ascent below y so that the asterisk sits on the label's
         * text baseline.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.red);
            int h = c.getFontMetrics(c.getFont()).getAscent();
            g.drawString("*", x, y+h);
        }

    }

}

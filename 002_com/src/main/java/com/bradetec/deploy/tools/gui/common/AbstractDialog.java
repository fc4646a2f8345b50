/*
 * Base dialog that passes its arguments to the JDialog constructor and then calls the subclass
 * hook initUI. It also offers helpers that lay out label and component pairs on a two-column
 * GridBagLayout, and a method that sizes the dialog relative to the screen.
 */
package com.bradetec.deploy.tools.gui.common;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Base <code>JDialog</code> Dialog.
 * 
 */

public abstract class AbstractDialog extends JDialog
{
    // ---------------------------------------------------------------------------------------
    // Ctor(s) / dtor
    // ---------------------------------------------------------------------------------------
    
    public AbstractDialog(final JFrame parent, final String title, final boolean modal)
    {
        super(parent, title, modal);
        // initUI runs during construction, before any subclass field initialisers or constructor
        // body, so overrides must not depend on subclass state.
        createUI();
    }
    
    public AbstractDialog(final JDialog parent, final String title, final boolean modal)
    {
        super(parent, title, modal);
        createUI();
    }
    
    private void createUI()
    {
    	initUI();
    }
    
    public abstract void initUI();
    
    protected void addComponent(JPanel panel, int row, String labelText, JComponent comp)
    {
    	addComponent(panel, row, labelText, null, comp);
    }
    
    /**
     * The label goes in column 0 at its natural size. The component goes in column 1 with weightx
     * 1 and horizontal fill, so it takes any extra width. Scroll panes are anchored north-west so
     * that the label lines up with their top edge.
     */
    protected void addComponent(JPanel panel, int row, String labelText, Icon labelIcon, JComponent comp)
    {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weighty   = 1.0;
		constraints.gridy     = row;
		constraints.insets    = new Insets(5,5,5,5);//5 pixel border
		constraints.fill      = GridBagConstraints.NONE;
		constraints.weightx   = 0.0;
		constraints.gridx     = 0;
		constraints.anchor    = (comp instanceof JScrollPane) ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
		
		// A colon is appended to non-null text; null text gives a label with no text, for example
		// a row that shows only an icon.
		String label = (labelText != null) ? labelText + ":" : null;
		panel.add(new JLabel(label, labelIcon, SwingConstants.LEFT), constraints);
		constraints.anchor = (comp instanceof JScrollPane) ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		panel.add(comp, constraints);
    }
    protected void addSeparator(JPanel panel, int row)
    {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor    = GridBagConstraints.WEST;
		constraints.weighty   = 1.0;
		constraints.gridy     = row;
		constraints.insets    = new Insets(5,5,5,5);//5 pixel border
		constraints.gridwidth = 2;//span label and component columns
        constraints.fill      = GridBagConstraints.HORIZONTAL;
        constraints.weightx   = 1.0;
        constraints.gridx     = 0;
        panel.add(new JSeparator(), constraints);
    }
    
    public void setSizeRelativeToScreen()
    { 
    	Dimension screenSize = getToolkit().getScreenSize(); 
    	// Width is a quarter of the screen width and height is five quarters of that width; a
    	// screen 1920 pixels wide gives a 480 by 600 dialog.
    	int w = (screenSize). width / 4;
    	int h = w * 5 / 4;
    	
    	setSize(w, h); 
    } 
}

/*
 * Wraps an existing editing control with a check box that swaps it for a text field meant to hold
 * a ${...} substitution expression. The main panel holds the check box first and then either the
 * original control or the panel with the text field and its "..." button. Toggling the box swaps
 * the two, clears both values and notifies listeners. Each text edit recolours the field according
 * to whether the variable parser accepts the text. The button opens a dialog, and an approved
 * result is wrapped as ${value}.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.ma.gui.util.JMADialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import modelobjects.layout.PartitionLayout;

public class SFCViewComponent {
	
	/**
	 * The wrapped control; its value is cleared every time the check box changes layout.
	 */
	private Component origComponent;
	private JPanel sfcMainPanel;
	private JCheckBox sfcCheckBox;
	private JPanel sfcPanel;
	/**
	 * Created lazily by addPropertyChangeListener; null means no listeners, and access is guarded
	 * by this object's lock.
	 */
	private Vector propertyListeners; 
	private VariableParserImpl variableParser;
    

	protected JTextField sfcTextField;
	protected JButton sfcShowDialogButton;
	protected JMADialog sfcDialog;
	
	public SFCViewComponent(Component origComponent) {
		this.origComponent=origComponent;
		variableParser = new VariableParserImpl();
		// createControl calls the overridable addListeners from here, before a subclass
		// constructor body runs, so an override may read subclass fields only when its listener
		// fires.
		createControl();
	}
	
	/**
	 * Checks if the text field holds a non-empty SFC parameter expression.
	 */
	public boolean isValidVariableSubstitution() {
		String str =sfcTextField.getText(); 
		// Empty or null text counts as invalid, so a cleared field is shown with the invalid
		// colour.
		return (str!=null && str.length()>0 && isSFCParamValue(str));
	}
	
	public boolean isSFCParamValue(String value) {
		return (variableParser.isVariable(value));
	}
	
	
	public final JPanel createControl() {
		PartitionLayout pl = new PartitionLayout (false, "p,r", 0);
		sfcMainPanel = new JPanel(pl); 
				
		sfcCheckBox = new JCheckBox("");
		sfcCheckBox.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				resetLayout(sfcCheckBox.isSelected());
				firePropertyChange();
			}
		});
		
		sfcMainPanel.add(sfcCheckBox,0);
		sfcMainPanel.add(origComponent,1);
		
		sfcTextField = new JTextField();
		sfcTextField.getDocument().addDocumentListener(new DocumentListener() {
			Color c=null;
			Color valid=Color.white;
			// Light red background for text the parser does not accept as a variable.
			Color inValid= new Color(0xFF,0xAF,0xAF);
			public void changedUpdate(DocumentEvent e) {
				firePropertyChange();
				c = (isValidVariableSubstitution())?valid:inValid;
				sfcTextField.setBackground(c);
			}

			public void insertUpdate(DocumentEvent e) {
				firePropertyChange();
                c = (isValidVariableSubstitution())?valid:inValid;
                sfcTextField.setBackground(c);
			}

			public void removeUpdate(DocumentEvent e) {
				firePropertyChange();
                c = (isValidVariableSubstitution())?valid:inValid;
                sfcTextField.setBackground(c);
			}
		});
		
		

		
		sfcShowDialogButton = new JButton( "..." );
		sfcShowDialogButton.setMargin(new Insets(1,1,1,1));
		
		// Must run after sfcShowDialogButton is created, because overrides attach their action
		// listener to it.
		addListeners();

		// Create the sfc panel
		sfcPanel = new JPanel(new GridBagLayout());
		// This panel is not added to the main panel here; resetLayout puts it in place only while
		// the box is checked.
		GridBagConstraints gbc = new GridBagConstraints();
		
		// set the default insets and alignment
		gbc.insets = new Insets(0,0,0,8);
		gbc.anchor = GridBagConstraints.WEST;
		
		// Add the text field
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		sfcPanel.add(sfcTextField, gbc);
		
        // Add the dialog button
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		sfcPanel.add(sfcShowDialogButton, gbc);
		
		return sfcMainPanel;
	}
	
	protected void addListeners() {
		sfcShowDialogButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                
				String initValue=sfcTextField.getText();
				// The return value is read as soon as setVisible returns, so the choice is
				// expected to be made by then.
				sfcDialog = new GlobalParameterDialog(initValue);
				sfcDialog.setVisible(true);
				if ( ((GlobalParameterDialog)sfcDialog).getReturnValue() == GlobalParameterDialog.OPTION_APPROVE ) {
					String value = ((GlobalParameterDialog)sfcDialog).getGeneratedValue();
					// For example, a generated value foo becomes ${foo}; a null or empty value
					// clears the field.
					if(value == null || "".equals(value))
                        sfcTextField.setText("");
					else 
                        sfcTextField.setText("${" + value + "}");
				}
				// The dialog is disposed whether it was approved or not.
				sfcDialog.dispose();
				sfcDialog=null;
			}
		});
	}
	
	 public void firePropertyChange() {
	        Vector targets;
	        synchronized (this) {
	            if (propertyListeners == null) {
	                return;
	            }
	            // Listeners are copied under the lock, so they are called outside it, and adding
	            // or removing a listener during dispatch does not change this loop.
	            targets = (Vector) propertyListeners.clone();
	        }

	        // The property name and both values are null, so listeners learn only that something
	        // changed and must read the state again.
	        PropertyChangeEvent evt = new PropertyChangeEvent(sfcTextField, null, null, null);

	        for (int i = 0; i < targets.size(); i++) {
	            PropertyChangeListener target = (PropertyChangeListener) targets.elementAt(i);
	            target.propertyChange(evt);
	        }
	    }

	    /**
	     * Adds property change listener.
	     *
	     * @param l the added PropertyChangeListener.
	     */
	    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
	        if (propertyListeners == null) {
	        	propertyListeners = new Vector();
	        }
	        propertyListeners.addElement(l);
	    }

	    /**
	     * Removes property change listener.
	     *
	     * @param l the removed PropertyChangeListener.
	     */
	    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
	        if (propertyListeners == null) {
	            return;
	        }
	        propertyListeners.removeElement(l);
	    }

	
	public Component getOrigComponent() {
		return origComponent;
	}
	
	public Component getViewComponent() {
		return sfcMainPanel;
	}
	
	
	private boolean isCheckBoxSelected() {
		return sfcCheckBox.isSelected();
	}

	public Component getActiveControl() {
		return (isCheckBoxSelected())?sfcTextField:origComponent;
	}

	public boolean isEditable() {
		// While the box is checked, this reports the text field's editable flag; otherwise it
		// reports the original control's enabled flag.
		return (isCheckBoxSelected())?sfcTextField.isEditable():origComponent.isEnabled();
	}
	
	/**
	 * Enables or disables the check box, both editing controls and the dialog button.
	 */
	public void setEnabled(boolean val) {
		sfcTextField.setEnabled(val);
		origComponent.setEnabled(val);
		sfcCheckBox.setEnabled(val);
		sfcShowDialogButton.setEnabled(val);
	}

	public void setEditable(boolean editable) { 
		setEnabled(editable);
		sfcTextField.setEditable(editable);
		// The background is set directly, so a non-editable field looks like the panel behind it.
		sfcTextField.setBackground(editable? UIManager.getColor("TextField.background") : UIManager.getColor("Panel.background")); 
		origComponent.setEnabled(editable);
		// if the component is a combo box and not editable, the background color has to be set explicitly
        origComponent.setBackground(editable? UIManager.getColor("TextField.background") : UIManager.getColor("Panel.background"));
	
	}
	
	/**
	 * Always returns the text field's contents, even when the check box is unchecked and the
	 * original control is showing.
	 */
	public Object getValue() {
		return sfcTextField.getText();
	}

	public String getViewAspectStringValue() {
		return sfcTextField.getText();
	}

	/**
	 * A non-String value that is not null or empty throws ClassCastException. A string that is not
	 * a variable changes nothing, and a null or empty value clears the text without unchecking the
	 * box.
	 */
	public void setViewAspectValue(Object viewAspectValue) throws IllegalArgumentException {
		if(viewAspectValue == null || "".equals(viewAspectValue))
            sfcTextField.setText("");
		else {
			// check if we have a SFC param
			if(isSFCParamValue((String)viewAspectValue)){
				// selectCheckBox clears the text field through resetLayout, so the text has to be
				// set after it.
				selectCheckBox(true);
				sfcTextField.setText((String)viewAspectValue);
			} 
		}
	}
	
	

	/**
	 * if val is a ${} expression then select the check box and set the text field
	 */
	public void setViewAspectStringValue(String val) {
		// check if we have a SFC param
		if(variableParser.isVariable(val)){
			selectCheckBox(true);
			sfcTextField.setText(val);
		}

	}

	private void selectCheckBox(boolean val) {
		sfcCheckBox.setSelected(val);
        // When the state actually changes, setSelected also fires the item listener, which runs
        // resetLayout and notifies listeners before this explicit call.
        resetLayout(val);
	}

	private void resetLayout(boolean selected) {

		// if checkbox is unselected switch to main panel otherwise to sfc panel
	   if (selected) {
			sfcMainPanel.remove(origComponent);
			sfcMainPanel.add(sfcPanel);
			sfcTextField.requestFocus();
		} else {

			sfcMainPanel.remove(sfcPanel);
			sfcMainPanel.add(origComponent);
			origComponent.requestFocus();
        }

		// lets reset sfc text field and property editor
		sfcTextField.setText("");

		// clear the original component's value
		if (origComponent instanceof PropertyEditor) {
			((PropertyEditor) origComponent).setValue(null);
        } else if (origComponent instanceof JTextField) {
			((JTextField) origComponent).setText("");
        } else if (origComponent instanceof JComboBox) {
		    // An empty combo box is left alone, because selecting index 0 would fail.
		    if(((JComboBox)origComponent).getItemCount()>0) {
				((JComboBox)origComponent).setSelectedIndex(0);
			}
		}

		// Revalidation is needed after swapping children so the layout is recomputed; otherwise
		// the old control could stay visible.
		sfcMainPanel.revalidate();
		sfcMainPanel.repaint(0);
		
	}
	
	public void reset() {
		// Unchecks the box, shows the original control again and clears both values.
		selectCheckBox(false);
	}

	public void addControlDocumentListener(DocumentListener listener) {
		sfcTextField.getDocument().addDocumentListener(listener);
	}

    public void addControlUndoableEditListener(UndoableEditListener listener) {
        sfcTextField.getDocument().addUndoableEditListener(listener);

    }

	public void setToolTip(String string) {
		sfcTextField.setToolTipText(string);
	}

}

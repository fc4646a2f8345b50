/*
 * Edits a destination as plain text in a panel that pairs a stretching text field with a pick
 * button. The value lives only in the text field, so setValue, setAsText and getValue all go
 * through the inner panel. Typing or replacing text raises document events, and these are turned
 * into property change events for the editor's listeners. Button presses reach only the
 * ActionListeners that callers register, and the panel starts disabled.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property editor for Destination properties.
 */
public class DestinationPropertyEditor extends PropertyEditorSupport
                                       implements DocumentListener
{
    /**
     * Constructs a DestinationPropertyEditor.
     */
    public DestinationPropertyEditor()
    {
        m_editor = new EditorComponent();
        
        // Registers before any value is set, so every later text change, including one made
        // through setValue, reaches insertUpdate or removeUpdate and notifies listeners.
        m_editor.textField.getDocument().addDocumentListener(this);
    }
    
    //
    // Accessors
    //
    
    public void registerButtonListener(ActionListener listener)
    {
        // The editor does nothing with button presses itself, so the registered listener must
        // supply whatever picking behaviour is wanted.
        m_editor.button.addActionListener(listener);
    }
    
    public void unregisterButtonListener(ActionListener listener)
    {
        m_editor.button.removeActionListener(listener);
    }
    
    //
    // PropertyEditorSupport methods
    //

    /**
     * @see PropertyEditorSupport#supportsCustomEditor()
     */
    public boolean supportsCustomEditor()
    {
        // Returning true makes CustomPropertyEditorViewAspectAdapter.makeViewAspectAdapter use
        // this panel rather than a combo box or a plain text field.
        return true;
    }
    
    /**
     * @see PropertyEditorSupport#getCustomEditor()
     */
    public Component getCustomEditor()
    {
        return m_editor;
    }
    
    /**
     * @see PropertyEditorSupport#setValue(Object)
     */
    public void setValue(Object value)
    {
        // Nothing is stored by the superclass here. Listeners hear of the change only through the
        // document events that the text replacement raises.
        m_editor.setValue(value);
    }

    /**
     * @see PropertyEditorSupport#getValue()
     */
    public Object getValue()
    {
        // Always returns the field's String, so setting null and then reading gives "" rather than
        // null.
        return m_editor.getValue();
    }
    
    /**
     * @see PropertyEditorSupport#setAsText(String)
     */
    public void setAsText(String value)
    {
        // Takes the same path as setValue, so an empty string and null both leave the field empty.
        m_editor.setValue(value);
    }
    
    //
    // DocumentListener methods
    //
    
    /**
     * @see DocumentListener#changedUpdate(DocumentEvent)
     */
    public void changedUpdate(DocumentEvent event)
    {
        
    }
    
    /**
     * @see DocumentListener#insertUpdate(DocumentEvent)
     */
    public void insertUpdate(DocumentEvent event)
    {
        firePropertyChange();
    }
    
    /**
     * @see DocumentListener#removeUpdate(DocumentEvent)
     */
    public void removeUpdate(DocumentEvent event)
    {
        firePropertyChange();
    }
    
    //
    // Members
    //
    
    private EditorComponent m_editor;
    
    /**
     * Panel that holds the only copy of the value and lays out the field and button.
     */
    final class EditorComponent extends JPanel {

        /**
         * Constructs a view component
         */
        EditorComponent() {
            setLayout(new GridBagLayout());
            textField = new FormTextField(20);
            button =
                new JButton(GuiUtil.getMessage("DestinationPropertyEditor.pick"));

            // Setup small button if it is the text "..."
            if ("...".equals(button.getText())) {
                button.setMargin(new Insets(1, 1, 1, 1));
            }
            // c1 lets the field take all extra width, with an 8-pixel gap before the button. c2
            // keeps the button at its preferred size in column 1.
            GridBagConstraints c1 = new GridBagConstraints();
            GridBagConstraints c2 = new GridBagConstraints();            
            c1.gridx = 0;
            c1.weightx = 1.;
            c1.fill = GridBagConstraints.HORIZONTAL;      
            c1.insets = new Insets(0, 0, 0, 8);      
            c2.gridx = 1;
            c2.weightx = 0.;
            c2.fill = GridBagConstraints.NONE;              
            add(textField, c1);
            add(button, c2);
            // Starts disabled, so nothing can be edited until some caller enables the panel.
            setEnabled(false);
        }


        /**
         * @see Component#setEnabled(boolean)
         */
        public void setEnabled(boolean enabled) {
            // The field and button are enabled or disabled together with the panel, because a
            // JPanel does not pass this state on to its children.
            super.setEnabled(enabled);
            textField.setEnabled(enabled);
            button.setEnabled(enabled);
        }

        /**
         * Sets the text field value
         */
        void setValue(Object value) {
            // A value that is neither null nor a String is ignored, and the previous text stays as
            // it was.
            if (value == null) {
                textField.setText("");
            }
            else if (value instanceof String) {
                textField.setText((String) value);
            }
        }

        /**
         * Gets the text field value
         */
        Object getValue() {
            return textField.getText();
        }

        /**
         * setAsText method defined by PropertyEditor interface.
         */
        public void setAsText(String value) {
            setValue(value);
        }

        /**
         * getAsText method defined by PropertyEditor interface.
         */
        public String getAsText() {
            return textField.getText();
        }

        /**
         * Inner component used to edit and view the destination value.
         */
        protected JTextField textField;
        
        /**
         * Inner component whose presses go to the registered button listeners.
         */
        protected JButton button;
                
    }
}

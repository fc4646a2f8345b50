/*
 * A JavaBeans property editor that holds either one address model or an array of them. It shows
 * the value read-only as "type : name" text beside a pick button, and the user replaces it through
 * an address selection dialog. The outer editor forwards setValue and getValue to its inner panel,
 * which owns the edited value. The allow flags and the label live on the outer editor and are read
 * by the panel each time the button is pressed, so changing them affects the next dialog. Text
 * input is rejected. A completed pick fires the editor's property change; a cancelled pick fires
 * "dialogVisible" on the panel instead.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.AddressModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class EndpointModelPropertyEditor extends PropertyEditorSupport
{
    /**
     * Passed unchanged to the selection dialog, which lists the addresses known to this manager.
     */
    private final XQConfigManager configManager;
    private final EditorComponent    editorComponent;
    /**
     * Selects both the dialog method and the cast of the edited value: when true the value must be
     * an AddressModel array or null, otherwise a single AddressModel or null, or the cast in
     * actionPerformed throws ClassCastException.
     */
    private       boolean            allowMultiple;
    private       boolean            allowEndpoints;
    private       boolean            allowServices;
    private       boolean            allowProcesses;
    private       boolean            allowReplyTo;
    /**
     * Only used in single-selection mode; the multiple-selection call does not take it.
     */
    private       boolean            endpointRequired;
    private       String             selectionTargetLabel;
    
    public EndpointModelPropertyEditor(XQConfigManager configManager,
                                        String selectionTargetLabel,
                                         boolean allowMultiple,
                                         boolean allowEndpoints,
                                         boolean allowServices,
                                         boolean allowProcesses,
                                         boolean allowReplyTo,
                                         boolean endpointRequired)
    {
        this.configManager = configManager;
        this.allowMultiple = allowMultiple;
        this.allowEndpoints = allowEndpoints;
        this.allowServices = allowServices;
        this.allowProcesses = allowProcesses;
        this.allowReplyTo = allowReplyTo;
        this.endpointRequired = endpointRequired;
        this.selectionTargetLabel = selectionTargetLabel;
        // Built once, so getCustomEditor returns the same panel every time and the panel, not this
        // editor, keeps the value.
        this.editorComponent = new EditorComponent();
    }
    public boolean supportsCustomEditor()
    {
        return true;
    }
    public Component getCustomEditor()
    {
        return editorComponent;
    }
    /**
     * Stores and renders the value without firing a property change; listeners hear only about
     * changes made through the dialog.
     */
    public void setValue(Object value)
    {
        editorComponent.setValue(value);
    }
    public Object getValue()
    {
        return editorComponent.getValue();
    }
    public void setAsText(String value)
    {
        // Every text assignment fails, so a value can only arrive through setValue or a dialog
        // pick.
        throw new IllegalArgumentException(GuiUtil.getMessage("EndpointModelPropertyEditor.notsupported"));
    }
    public boolean getAllowMultipleSelection()
    {
        return allowMultiple;
    }
    public void setAllowMultipleSelection(boolean allowMultipleSelection)
    {
        allowMultiple = allowMultipleSelection;
    }
    public boolean getAllowEndpoints()
    {
        return allowEndpoints;
    }
    public void setAllowEndpoints(boolean allowEndpoints)
    {
        this.allowEndpoints = allowEndpoints;
    }
    public boolean getAllowServices()
    {
        return allowServices;
    }
    public void setAllowServices(boolean allowServices)
    {
        this.allowServices = allowServices;
    }
    public boolean getAllowProcesses()
    {
        return allowProcesses;
    }
    public void setAllowProcesses(boolean allowProcesses)
    {
        this.allowProcesses = allowProcesses;
    }
    public boolean getAllowReplyTo()
    {
        return allowReplyTo;
    }
    public void setAllowReplyTo(boolean allowReplyTo)
    {
        this.allowReplyTo = allowReplyTo;
    }
    public String getSelectionTargetLabel()
    {
        return selectionTargetLabel;
    }
    public void setSelectionTargetLabel(String label)
    {
        selectionTargetLabel = label;
    }
    /**
     * Read-only text field plus pick button; it renders the current value and runs the dialog when
     * the button is pressed.
     */
    final class EditorComponent extends JPanel implements ActionListener
    {
        private       Object      editedValue;
        private final JTextField  stringRenderer;
        private final JButton     dialogLauncher;
        
        EditorComponent()
        {
            setLayout(new GridBagLayout());
            
            stringRenderer = new FormTextField(20);
            stringRenderer.setEditable(false);
            stringRenderer.setBackground(GuiUtil.getNonEditableFieldColor());
            dialogLauncher = new JButton(GuiUtil.getMessage("EndpointModelPropertyEditor.pick"));
            // A button labelled just "..." gets a 1-pixel margin so it stays compact beside the
            // field.
            if ("...".equals(dialogLauncher.getText()))
            {
                dialogLauncher.setMargin(new Insets(1, 1, 1, 1));
            }
            GridBagConstraints   c1 = new GridBagConstraints();
            GridBagConstraints   c2 = new GridBagConstraints();
            c1.gridx = 0;
            // The text field takes all extra width while the button keeps its preferred size, with
            // 8 pixels between them.
            c1.weightx = 1.0;
            c1.fill = GridBagConstraints.HORIZONTAL;
            c1.insets = new Insets(0,0,0,8);
            c2.gridx = 1;
            c2.weightx = 0.0;
            c2.fill = GridBagConstraints.NONE;
            add(stringRenderer, c1);
            add(dialogLauncher, c2);
            dialogLauncher.addActionListener(this);
            // Starts disabled, so the owner must call setEnabled(true) before the button can open
            // the dialog.
            setEnabled(false);
        }
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            stringRenderer.setEnabled(enabled);
            // Re-applies the non-editable color after the enabled change so the field looks the
            // same in both states.
            stringRenderer.setBackground(GuiUtil.getNonEditableFieldColor());
            dialogLauncher.setEnabled(enabled);
        }
        void setValue(Object value)
        {
            // The value is stored whatever its type; a type other than the three handled keeps the
            // field's previous text.
            editedValue = value;
            if (value == null)
            {
                stringRenderer.setText("");
            }
            else if (value instanceof AddressModel)
            {
                AddressModel    addr = (AddressModel)value;
                stringRenderer.setText(addr.getAddressType() + " : " + addr.getAddressName());
            }
            else if (value instanceof AddressModel[])
            {
                AddressModel[] endpoints = (AddressModel[])value;
                StringBuilder buf = new StringBuilder();
                int           n = endpoints.length;
                // A separator is written before every element after the first, even a null one, so
                // with elements A and null the text becomes "A-type : A-name, ".
                for (int i = 0; i < n; i++)
                {
                    if (i > 0)
                    {
                        buf.append(", ");
                    }
                    if (endpoints[i] != null) {
                        buf.append(endpoints[i].getAddressType() + " : " + endpoints[i].getAddressName());
                    }
                }
                stringRenderer.setText(buf.toString());
            }
        }
        public void setToolTipText(String tip)
        {
            // Tooltips go to the text field, the part of the panel the pointer usually rests on.
            stringRenderer.setToolTipText(tip);
        }
        Object getValue()
        {
            return editedValue;
        }
        /**
         * Opens a fresh selection dialog, titled with the selection target label and seeded with
         * the current value, then applies or discards its result.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object            newValue = null;
            AddressSelectionDialog    addressPicker;
            String            title = GuiUtil.getMessage("EndpointModelPropertyEditor.select", new Object[] { selectionTargetLabel });
            Window            win;
            // walk up past any owning dialogs to reach the top-level frame
            for (win = SwingUtilities.getWindowAncestor(this); win instanceof Dialog; win = win.getOwner())
            {
                ;
            }
            // A window chain that ends at a Window other than a JFrame makes this cast throw
            // ClassCastException; a panel with no window ancestor gives a null frame.
            JFrame        parentFrame = (JFrame)win;
            addressPicker = AddressSelectionDialog.newAddressSelectionDialog(parentFrame, title);
            if (allowMultiple)
            {
                // The edited value is handed over as the current selection, so the dialog can
                // start with it already chosen.
                newValue = addressPicker.selectMultipleAddresses(configManager, (AddressModel[])editedValue, allowEndpoints, allowServices, allowProcesses, allowReplyTo);
            }
            else
            {
                newValue = addressPicker.selectSingleAddress(configManager, (AddressModel)editedValue, allowEndpoints, allowServices, allowProcesses, allowReplyTo, endpointRequired);
            }
            // Only a null result from a dialog that was not accepted counts as a cancel; an
            // accepted null is stored, which clears the value.
            if (newValue == null && !addressPicker.wasAccepted())
            {
                firePropertyChange("dialogVisible", true, false);
            }
            else
            {
                setValue(newValue);
                // Calls the outer PropertyEditorSupport's change notification, so listeners
                // registered on the editor, not on the panel, learn of the new value.
                EndpointModelPropertyEditor.this.firePropertyChange();
            }
            // The dialog is destroyed after each click, whichever branch ran.
            addressPicker.destroy();
        }
    }
}

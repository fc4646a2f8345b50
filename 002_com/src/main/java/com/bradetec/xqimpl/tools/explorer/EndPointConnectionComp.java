/*
 * A Swing panel for picking an endpoint's connection: a combo box of connection names plus an
 * "inherit bus connection" check box, whose combined state is exposed as one string value. That
 * value is either INHERIT_BUS_CONNECTION when the box is ticked or the selected connection name,
 * and any change to either control is forwarded to the listeners registered here. When a value
 * names a connection that the configuration no longer has, an EndpointInstancesView.DELETED
 * placeholder is put into the combo box and selected. The constructor builds the controls, but the
 * combo box stays empty until initConnectionsComboBox or setConnectionComboBoxModel supplies a
 * model.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import modelobjects.layout.PartitionLayout;

public class EndPointConnectionComp
{
    /**
     * Created on the first addPropertyChangeListener call; while it is null, firePropertyChange
     * returns at once.
     */
    private List propertyListeners;
    private JPanel mainPanel;
    private JComboBox connectionsComboBox;
    private JCheckBox inheritBusConnectionCheckBox;
    private IXQEndpointsByType context;
    /**
     * Value reported by getViewAspectValue whenever the check box is ticked, whatever the combo
     * box shows.
     */
    public static final String INHERIT_BUS_CONNECTION = "{INHERIT_BUS_CONNECTION}";
    /**
     * Connection the combo box selects when a null value is set.
     */
    public static final String JMS_DEFAULT_CONNECTION = "jms_defaultConnection";
    
    public EndPointConnectionComp(IXQEndpointsByType context)
    {
        this.context = context;
        createControl();
    }
    
    /**
     * Called by the constructor; a second call would replace mainPanel and both controls with new,
     * unfilled ones.
     */
    public final JPanel createControl() 
    {
        PartitionLayout pl = new PartitionLayout(false, "r,p", 0);
        mainPanel = new JPanel(pl);
        connectionsComboBox = new JComboBox();
        connectionsComboBox.setToolTipText(GuiUtil.getMessage("EndpointInstancesView.form.connection.tip"));

        // when selection changes, fire a property change event
        connectionsComboBox.addItemListener(new ItemListener(){
            // A JComboBox item listener gets a deselect and a select event for one change, so
            // listeners can be notified twice per new selection.
            public void itemStateChanged(ItemEvent e){
                firePropertyChange();
            }
        });
        
        mainPanel.add(connectionsComboBox, 0);
        inheritBusConnectionCheckBox = new JCheckBox(GuiUtil.getMessage("EndpointInstancesView.form.inheritConnection"));
        inheritBusConnectionCheckBox.setToolTipText(GuiUtil.getMessage("EndpointInstancesView.form.inheritConnection.tip"));
        inheritBusConnectionCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                // The combo box is disabled while inheriting because its selection is then ignored
                // by getViewAspectValue.
                connectionsComboBox.setEnabled(!inheritBusConnectionCheckBox.isSelected());
                firePropertyChange();
            }
        });

        mainPanel.add(inheritBusConnectionCheckBox, 1);
        
        return mainPanel;
    }
    
    public JPanel getViewComponent() 
    {
        return this.mainPanel;
    }
    
    /**
     * For example, with the box ticked this returns "{INHERIT_BUS_CONNECTION}" even if a name is
     * selected; otherwise it returns the selected name, or null if nothing is selected.
     */
    public String getViewAspectValue() 
    {
        if(inheritBusConnectionCheckBox.isSelected())
            return INHERIT_BUS_CONNECTION;
        else
            return (String)connectionsComboBox.getSelectedItem();
    }
    
    public void setViewAspectValue(Object viewAspectValue) 
    	throws IllegalArgumentException
    {
        // A non-String value fails here with ClassCastException.
        setComponentValue((String)viewAspectValue);
    }
    
    public void setViewAspectStringValue(String stringValue) 
    {
        setComponentValue(stringValue); 
    }
    
    private void setComponentValue(String viewAspectValue) 
    	throws IllegalArgumentException
    {
        // Null resets to the default connection; for a non-editable combo box, selecting a name
        // absent from the list leaves the selection unchanged.
        if(viewAspectValue == null){
            connectionsComboBox.setEnabled(true);
            connectionsComboBox.setSelectedItem(JMS_DEFAULT_CONNECTION);
            inheritBusConnectionCheckBox.setSelected(false);
        } else {
            if(!(viewAspectValue instanceof String))
                throw new IllegalArgumentException("value must be a String: ");
            if(viewAspectValue.equals(INHERIT_BUS_CONNECTION)){
                // The check box's item listener then disables the combo box and fires a change.
                inheritBusConnectionCheckBox.setSelected(true);
            } else {
                inheritBusConnectionCheckBox.setSelected(false);
                // A name that resolves to no connection model is shown as the DELETED placeholder,
                // added only once; EndpointModelAdapter.checkConnection rejects that value on
                // save.
                if(ConnectionModel.getConnectionModel(context.getXQConfigMgr(), viewAspectValue) == null){
                    if(!containsDeleted())
                    	connectionsComboBox.addItem(EndpointInstancesView.DELETED);
                    connectionsComboBox.setSelectedItem(EndpointInstancesView.DELETED);
                } else {
                    // Once a real connection is chosen, a leftover placeholder is dropped so it
                    // cannot be picked again.
                    if(containsDeleted())
                    	connectionsComboBox.removeItem(EndpointInstancesView.DELETED);
                    if(viewAspectValue == null){
                        if(ConnectionModel.getConnectionModel(context.getXQConfigMgr(), JMS_DEFAULT_CONNECTION) != null)
                            viewAspectValue = JMS_DEFAULT_CONNECTION;
                    }
                    connectionsComboBox.setSelectedItem(viewAspectValue);
                }
            }
        }
    }
    
    private boolean containsDeleted(){
        for(int i=0; i<connectionsComboBox.getItemCount(); i++){
            if(connectionsComboBox.getItemAt(i).equals(EndpointInstancesView.DELETED))
                return true;
        }
        return false;
    }
    
    /**
     * Enabling only restores the combo box when not inheriting, so the two controls stay
     * consistent with the check box listener.
     */
    public void setEnabled(boolean val){
        inheritBusConnectionCheckBox.setEnabled(val);
        if(!inheritBusConnectionCheckBox.isEnabled()){
            connectionsComboBox.setEnabled(false);
        } else {
            connectionsComboBox.setEnabled(!inheritBusConnectionCheckBox.isSelected());
        }
    }
    
    public boolean isEditable(){
        // Editability is controlled through setEnabled instead.
        return true;
    }
    
    public void setConnectionComboBoxModel(DefaultComboBoxModel model){
        connectionsComboBox.setModel(model);
    }
    
    public void updateConnectionsComboBox(String name, boolean add){
        // Assumes the current model is a DefaultComboBoxModel; any other model type throws
        // ClassCastException.
        DefaultComboBoxModel model = (DefaultComboBoxModel) connectionsComboBox.getModel();
        if(model == null)
            return;
        if(add)
            model.addElement(name);
        else
            model.removeElement(name);
    }
    
    public boolean isInheritBusConnection(){
        return this.inheritBusConnectionCheckBox.isSelected();
    }
    
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener){
        if(propertyListeners == null)
            propertyListeners = new ArrayList();
        propertyListeners.add(listener);
    }
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener){
        if(propertyListeners == null)
            return;
        propertyListeners.remove(listener);
    }
    
    public void firePropertyChange(){
        if(propertyListeners == null)
            return;
        // The combo box is the source and the name and values are null, so listeners must re-read
        // getViewAspectValue to learn the new state.
        PropertyChangeEvent evt = new PropertyChangeEvent(connectionsComboBox, null, null, null);
        for(Object obj : propertyListeners){
            PropertyChangeListener listener = (PropertyChangeListener)obj;
            listener.propertyChange(evt);
        }
    }
    
    /**
     * Requires the context's endpoint type name to resolve to a connection type model. Null names
     * are skipped and the rest sorted, so connections "b", null and "a" give the list "a", "b";
     * the new model also drops any DELETED placeholder.
     */
    public void initConnectionsComboBox(){
        String cnxnTypeName = context.getEndpointTypeName();
        ConnectionTypeModel cnxnType = ConnectionTypeModel.getConnectionTypeModel(context.getXQConfigMgr(), cnxnTypeName);
        List cnxns = cnxnType.getAllConnections();
        List tempList = new ArrayList();
        for(int i=0, n=cnxns.size(); i<n; i++){
            String name = ((ConnectionModel)cnxns.get(i)).getConnectionName();
            if(name != null){
                tempList.add(name);
            }
        }
        String[] cnxnNames = (String[])tempList.toArray(new String[tempList.size()]);
        Arrays.sort(cnxnNames);
        connectionsComboBox.setModel(new DefaultComboBoxModel(cnxnNames));
    }
    
}

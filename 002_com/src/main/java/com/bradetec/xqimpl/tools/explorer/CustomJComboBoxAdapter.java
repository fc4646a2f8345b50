package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * An adapter for javax.swing.JComboBox view components
 * that supports editing property values using variable
 * expressions.
 */
public class CustomJComboBoxAdapter extends ViewAspectAdapter
                                    implements ItemListener,
                                               DocumentListener
{
    /**
     * Constructs a CustomJComboBoxAdapter instance.
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param viewComponent an JComboBox view component.
     */
    public CustomJComboBoxAdapter(ModelAspectId modelAspectId,
                                  SFCViewComponent viewComponent)
    {
        super(modelAspectId);
        
        ( (JComboBox) viewComponent.getOrigComponent() ).setName( modelAspectId.toString() );
        
        setViewComponent(viewComponent);
    }
    
    /**
     * Constructs a CustomJComboBoxAdapter instance and
     * adds the instance as a ChangeListener on a ModelAspect 
     * of the specified Model object.
     * <p>
     * Client is responsible for rollback and commit through
     * the ModelEditMediator instance.
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param viewComponent a JComboBox view component.
     * @param editRule defines the combo's editable values.
     * @param viewValueConverter converts combo view aspect values to 
     *      corresponding Model aspect values and vice versa.
     * @param modelEditMediator coordinates editing of Model objects.
     */
    public CustomJComboBoxAdapter(ModelAspectId   modelAspectId,
                                  SFCViewComponent viewComponent,
                                  EditRule         editRule,
                                  ViewValueConverter viewValueConverter,
                                  ModelEditMediator  modelEditMediator)
    {
        super(modelAspectId, editRule, viewValueConverter, modelEditMediator);
        
        ( (JComboBox) viewComponent.getOrigComponent() ).setName( modelAspectId.toString() );
        
        setViewComponent(viewComponent);
    }

    /**
     * Sets this adapter's combo view component.
     */
    private void setViewComponent(SFCViewComponent viewComponent)
    {
        // The field must be set before anything else here, because getViewValueConverter and
        // getEditorTextComponent both read it.
        this.viewComponent = viewComponent;
        
        // When the active control is not the original combo, getViewValueConverter returns null,
        // so the converter's string values are not loaded into the list.
        ViewValueConverter converter = getViewValueConverter();
        if ( converter != null ) {
            String[] viewStringValues = converter.getViewStringValues();
            if ( viewStringValues != null )
                setViewStringValues(viewStringValues);
        }
        
        ((JComboBox) viewComponent.getOrigComponent() ).addItemListener(this);
            
        // A non-editable combo may have an editor component that is not a text component; in that
        // case only item selection fires change events.
        JTextComponent tc = getEditorTextComponent();
        if ( tc != null ) {
            tc.getDocument().addDocumentListener(this);
        }
        
        // Typing into the variable control must also fire change events, just as typing in the
        // combo's own editor does.
        viewComponent.addControlDocumentListener(this);
    }
    
    /** @see ViewAspectAdapter#getViewComponent() */
    public Component getViewComponent()
    {
        return viewComponent.getViewComponent();
        
    }
    
    /** @see ViewAspectAdapter#isEditable() */
    public boolean isEditable()
    {
        return viewComponent.isEditable();
    }
    
    /** @see ViewAspectAdapter#setEditable(boolean) */
    public void setEditable(boolean editable)
    {
        viewComponent.setEnabled(editable);
    }

    private JTextComponent getEditorTextComponent()
    {
        ComboBoxEditor editor = ((JComboBox) viewComponent.getOrigComponent() ).getEditor();
        if ( editor.getEditorComponent() instanceof JTextComponent ) {
            return (JTextComponent) editor.getEditorComponent();
        }
        else {
            return null;
        }
    }

    /** @see ViewAspectAdapter#getViewAspectValue() */ 
    public Object getViewAspectValue()
    {
        // When the active control is not the original combo, a variable expression is being
        // edited, and its value replaces the selected item.
        if( viewComponent.getActiveControl() != viewComponent.getOrigComponent() )
        {
            return viewComponent.getValue();
        }
        else
        {
            return ((JComboBox) viewComponent.getOrigComponent() ).getSelectedItem();
        }
    }
    
    /** @see ViewAspectAdapter#getViewAspectStringValue() */
    public String getViewAspectStringValue()
    {
        // if there is a variable return the vm's getViewAspectStringValue
        if ( viewComponent.getActiveControl() != viewComponent.getOrigComponent() )
        {
            return viewComponent.getViewAspectStringValue();
        }
        else
        {
            // A combo with no selected item gives null.
            Object selectedItem = ((JComboBox) viewComponent.getOrigComponent() ).getSelectedItem();
            return ( selectedItem == null ) ? null : selectedItem.toString();
        }
    }

    /** @see ViewAspectAdapter#setViewAspectValue(Object) */
    protected void setViewAspectValue(Object viewAspectValue)
        throws IllegalArgumentException
    {
        // The view component is reset first, so a null or empty value leaves the combo without a
        // variable and unchanged otherwise.
        viewComponent.reset();
        
        if ( viewAspectValue == null ) { 
            return;
        }
        
        VariableParser parser = new VariableParserImpl();
        // A variable expression goes to the view component, not to the combo, because it is not
        // one of the combo's items.
        if ( viewAspectValue instanceof String 
             && parser.isVariable( (String)viewAspectValue ) ) {
            viewComponent.setViewAspectStringValue( (String)viewAspectValue );
            return;
        }
        
        // An empty string is not selected, so the previous selection stays.
        if ( viewAspectValue instanceof String 
            && ((String) viewAspectValue).length() <= 0 ) {
           return;
        }
    
        ((JComboBox) viewComponent.getOrigComponent() ).setSelectedItem( viewAspectValue );
    }

    /** @see ViewAspectAdapter#setViewAspectStringValue(String) */
    protected void setViewAspectStringValue(String viewStringValue)
        throws IllegalArgumentException
    {
        viewComponent.reset();

        VariableParser parser = new VariableParserImpl();
        // isVariable is called before the null check, so a null string reaches the parser.
        if ( parser.isVariable( viewStringValue ) ) {
            viewComponent.setViewAspectStringValue( viewStringValue );
            return;
        }
        
        if ( viewStringValue != null
            && viewStringValue.length() > 0 ) {
            ((JComboBox) viewComponent.getOrigComponent() ).setSelectedItem( viewStringValue );
        }
    }

    /**
     * Sets the text strings to display in the combo's view GUI.
     */
    public void setViewStringValues(String[] viewStringValues)
    {
        // Existing items are removed, so the list holds exactly the given values; a null array
        // leaves the combo empty.
        viewComponent.reset();
        
        ((JComboBox) viewComponent.getOrigComponent() ).removeAllItems();
        
        int count = (viewStringValues == null) ? 0 : viewStringValues.length;
        for ( int i = 0; i < count; i++ ) {
            ((JComboBox) viewComponent.getOrigComponent() ).addItem(viewStringValues[i]);
        }
    }

    /** @see ViewAspectAdapter#getViewValueConverter() */
    public ViewValueConverter getViewValueConverter()
    {
        // we only have a converter if the orig component is active
        if(viewComponent.getOrigComponent() != viewComponent.getActiveControl())
        {
            // A variable value must not pass through the converter, which only knows the combo's
            // fixed values.
            return null;
        }
        
        return super.getViewValueConverter();
    }
    
    /** @see ViewAspectAdapter#getModelAspectValue() */
    public Object getModelAspectValue()
        throws ViewValueConversionException
    {
        Object viewAspectValue = null;
        try {
            viewAspectValue = getViewAspectValue();
            // A variable is being edited but it fails substitution, so it is rejected as a
            // conversion error instead of being stored.
            if ( viewComponent.getActiveControl() != viewComponent.getOrigComponent()
                && !viewComponent.isValidVariableSubstitution() )
            {
                throw new ViewValueConversionException("Invalid expression");
            }
        }catch ( Exception e ) {
            // Every failure, including the one thrown just above, is wrapped with this aspect's
            // id.
            throw new ViewValueConversionException(e, getModelAspectId());
        }
        
        if ( viewAspectValue instanceof String ) {
            VariableParser parser = new VariableParserImpl();
            // A variable string is returned unconverted; only literal selections go through the
            // superclass conversion.
            if ( parser.isVariable( (String) viewAspectValue) ) {
                return viewAspectValue;
            }
        }
        return super.getModelAspectValue();
    }
    
    /** @see ViewAspectAdapter#setModelAspectValue(Object) */
    public void setModelAspectValue(Object modelAspectValue)
        throws ViewValueConversionException
    {
        // if the model value is a variable use the viewAspectValue.
        if ( modelAspectValue != null
            && ( modelAspectValue instanceof String ) ) {
            VariableParser parser = new VariableParserImpl();
            if( parser.isVariable( (String) modelAspectValue ) ) {
                // The variable is shown directly, and then the superclass is still called with the
                // same value.
                setViewAspectValue(modelAspectValue);
            }
        }
        super.setModelAspectValue(modelAspectValue);
    }

    //
    // ItemListener methods
    //
    
    /** @see ItemListener#itemStateChanged(ItemEvent) */
    public void itemStateChanged(ItemEvent event)
    {
        // Only SELECTED events fire, so each selection change produces one event instead of two,
        // one for the deselected item and one for the selected item.
        if ( event.getStateChange() == ItemEvent.SELECTED ) {
            fireChangeEvent();
        }
    }
    
    //
    // DocumentListener methods
    //

    /** @see DocumentListener#changedUpdate(DocumentEvent) */
    public void changedUpdate(DocumentEvent event)
    {
        fireChangeEvent();
    }
    
    /** @see DocumentListener#insertUpdate(DocumentEvent) */
    public void insertUpdate(DocumentEvent event)
    {
        fireChangeEvent();
    }

    /** @see DocumentListener#removeUpdate(DocumentEvent) */
    public void removeUpdate(DocumentEvent event)
    {
        fireChangeEvent();
    }

    //
    // Members
    //

    private SFCViewComponent viewComponent;
}

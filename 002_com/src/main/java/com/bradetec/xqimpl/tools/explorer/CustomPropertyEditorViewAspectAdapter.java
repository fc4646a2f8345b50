package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.PropertyEditorViewValueConverter;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * A CustomPropertyEditorViewAspectAdapter has a java.beans.PropertyEditor
 * w/custom editor GUI, custom editor combo or text view GUI to represent
 * a simple or class type property. The GUI view of the property value
 * supports editing using variable expressions.
 */
public class CustomPropertyEditorViewAspectAdapter extends ViewAspectAdapter
                                                       implements PropertyChangeListener
{
    /**
     * Constructs a ViewAspectAdapter for a simple or class type property. 
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param editRule defines the property's MutabilityType
     * @param propertyEditor a java.beans.PropertyEditor of the property 
     *     represented by the ViewAspectAdapter.
     * @param mediator coordinates editing of Model objects.
     */
    public static ViewAspectAdapter makeViewAspectAdapter(ModelAspectId    modelAspectId,
                                                          EditRule         editRule,
                                                          PropertyEditor   propertyEditor,
                                                          ModelEditMediator  mediator)
    {
        // The choice of component goes custom editor first, then tags as a combo, then a free text
        // field.
        Component comp = 
            propertyEditor.supportsCustomEditor() 
            ? propertyEditor.getCustomEditor()
            : null;
        // A PropertyEditor returns null from getTags when the value is not from a fixed set.
        String[] choices = propertyEditor.getTags();


        ViewAspectAdapter aspectAdapter = null;
        
        if ( comp != null ) {
            aspectAdapter = new CustomPropertyEditorViewAspectAdapter(modelAspectId,
                                      editRule,
                                      propertyEditor,
                                      mediator,
                                      createCustomComponent(comp));
        }
        else if (choices != null) {
            // The combo and text field adapters convert through the PropertyEditor; the custom
            // editor adapter passes no converter.
            JComboBox comboBox = new JComboBox(choices);
            ViewValueConverter converter = 
                new PropertyEditorViewValueConverter(Object.class, propertyEditor);
            
            aspectAdapter = new CustomJComboBoxAdapter(modelAspectId,
                                      createCustomComponent( comboBox ),
                                      editRule,
                                      converter,
                                      mediator);
        }
        else {     
            // 20 is the column count used for the field's preferred width.
            JTextField textField = new JTextField(20);
            ViewValueConverter converter = 
                new PropertyEditorViewValueConverter(Object.class, propertyEditor);
            
            aspectAdapter = new CustomJTextFieldAdapter(modelAspectId,
                                      createCustomComponent( textField ),
                                      editRule,
                                      converter,
                                      mediator);
        }
        return aspectAdapter;
    }
    /**
     * Creates a viewComponent
     */
    private static SFCViewComponent createCustomComponent(Component comp)
    {
        return new SFCViewComponent(comp);
    }
    /**
     * Constructs a ViewAspectAdapter for a simple or class type property. 
     * 
     * @param modelAspectId identifies a property of a Model object.
     *          
     * @param editRule defines the property's MutabilityType
     * @param propertyEditor a java.beans.PropertyEditor of the property 
     *     represented by the ViewAspectAdapter.
     * @param mediator coordinates editing of Model objects.
     * @param viewComponent the view GUI component.
     */
    private CustomPropertyEditorViewAspectAdapter(ModelAspectId    modelAspectId,
                                                  EditRule         editRule,
                                                  PropertyEditor   propertyEditor,
                                                  ModelEditMediator  mediator,
                                                  SFCViewComponent viewComponent)
    {
        // No converter is passed because the PropertyEditor holds the typed value itself.
        super(modelAspectId, editRule, null, mediator);
        this.propertyEditor = propertyEditor;
        this.viewComponent = viewComponent;

        // Changes from either the editor or the variable control fire a change event on this
        // adapter.
        propertyEditor.addPropertyChangeListener(this);
        viewComponent.addPropertyChangeListener(this);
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
    public void setEditable(boolean val)
    {
        viewComponent.setEnabled(val);
    }
    
    /** @see ViewAspectAdapter#getViewAspectValue() */
    public Object getViewAspectValue()
    {
        // if there is a variable return the vm's getViewAspectValue
        if( viewComponent.getActiveControl() != viewComponent.getOrigComponent() )
        {
            return viewComponent.getValue();
        }
        else
        {
            // When the original control is active, the PropertyEditor's value is the view value.
            return propertyEditor.getValue();
        }
    }
    
    /** @see ViewAspectAdapter#getViewAspectStringValue() */
    public String getViewAspectStringValue()
    {
        // if there is a variable return the vm's getViewAspectStringValue
        if( viewComponent.getActiveControl() != viewComponent.getOrigComponent() )
        {
            return viewComponent.getViewAspectStringValue();
        }
        else
        {
            return  propertyEditor.getAsText();
        }
    }
    

    /** @see ViewAspectAdapter#setViewAspectValue(Object) */
    protected void setViewAspectValue(Object viewAspectValue)
                                     throws IllegalArgumentException
    {
        viewComponent.reset();
        if(viewAspectValue instanceof String)
        {
            String strValue = (String)viewAspectValue;
            VariableParser variableParser = new VariableParserImpl();
            if(variableParser.isVariable(strValue))
            {
                // The editor is cleared so a stale literal value does not remain next to the
                // variable.
                propertyEditor.setValue(null);
                viewComponent.setViewAspectValue(viewAspectValue);
            }
            else
            {
                propertyEditor.setValue(viewAspectValue);
            }
        }
        else
        {
            // Non-String values go straight to the editor; any type checking is left to the
            // PropertyEditor.
            propertyEditor.setValue(viewAspectValue);
        }
        return;
    }

    /** @see ViewAspectAdapter#setViewAspectStringValue(String) */
    public void setViewAspectStringValue(String stringValue)
    {
        viewComponent.reset();
        VariableParser variableParser = new VariableParserImpl();
        // In contrast to setViewAspectValue, a non-variable string is passed to setValue rather
        // than to setAsText.
        if(variableParser.isVariable(stringValue))
        {
            viewComponent.setViewAspectStringValue(stringValue);
            propertyEditor.setValue(null);
        }
        else
        {
            propertyEditor.setValue(stringValue);
        }
    }

    //
    // PropertyChangeListener methods
    //

    /** @see PropertyChangeListener#propertyChange(PropertyChangeEvent) */
    public void propertyChange(PropertyChangeEvent event)
    {
        fireChangeEvent();
    }
    
    //
    // members
    //

    private PropertyEditor propertyEditor;
    private SFCViewComponent viewComponent;
}

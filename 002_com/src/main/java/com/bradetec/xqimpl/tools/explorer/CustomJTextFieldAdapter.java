package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * An adapter for javax.swing.text.JTextField view components
 * that supports editing variable expressions.
 */
public class CustomJTextFieldAdapter extends ViewAspectAdapter
                                     implements DocumentListener,
                                                UndoableEditListener
                                                
{
    /**
     * Constructs a CustomJTextFieldAdapter.
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param viewComponent the adapter's javax.swing.text.JTextField
     *     view component.
     */
    public CustomJTextFieldAdapter(ModelAspectId modelAspectId,
                                   SFCViewComponent viewComponent)
    {
        this(modelAspectId, viewComponent, false);
    }

    /**
     * Constructs a CustomJTextFieldAdapter.
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param viewComponent the adapter's javax.swing.text.JTextField
     *     view component.
     * @param fireUndoableTextEvents whether adapter should fire UndoableEditEvents
     *     in addition to DocumentEvents
     */
    public CustomJTextFieldAdapter(ModelAspectId modelAspectId,
                                   SFCViewComponent viewComponent,
                                   boolean fireUndoableTextEvents)
    {
        super(modelAspectId);
        
        // The text field is named after the aspect id so it can be found by name.
        viewComponent.getOrigComponent().setName( modelAspectId.toString() );
        this.fireUndoableTextEvents = fireUndoableTextEvents;
        setViewComponent(viewComponent);
    }
    
    /**
     * Constructs a CustomJTextFieldAdapter and adds the instance as a
     * ChangeListener on a ModelAspect of the specified Model object.
     * <p>
     * Client is responsible for rollback and commit through
     * the ModelEditMediator instance.
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param viewComponent the adapter's javax.swing.text.JTextField
     *     view component.
     * @param editRule defines the text field's editable values.
     * @param viewValueConverter converts text field view aspect values to 
     *      corresponding Model aspect values and vice versa.
     * @param modelEditMediator coordinates editing of Model objects.
     */
    public CustomJTextFieldAdapter(ModelAspectId      modelAspectId,
                                   SFCViewComponent    viewComponent,
                                   EditRule           editRule,
                                   ViewValueConverter viewValueConverter,
                                   ModelEditMediator  modelEditMediator)
    {
        this(modelAspectId, viewComponent, editRule, viewValueConverter, modelEditMediator, false);
    }

    /**
     * Constructs a CustomJTextFieldAdapter and adds the instance as a
     * ChangeListener on a ModelAspect of the specified Model object.
     * <p>
     * Client is responsible for rollback and commit through
     * the ModelEditMediator instance.
     * 
     * @param modelAspectId identifies a property of a Model object.
     * @param viewComponent the adapter's javax.swing.text.JTextField
     *     view component.
     * @param editRule defines the text field's editable values.
     * @param viewValueConverter converts text field view aspect values to 
     *      corresponding Model aspect values and vice versa.
     * @param modelEditMediator coordinates editing of Model objects.
     * @param fireUndoableTextEvents whether adapter should fire UndoableEditEvents
     *     in addition to DocumentEvents
     */
    public CustomJTextFieldAdapter(ModelAspectId      modelAspectId,
                                   SFCViewComponent    viewComponent,
                                   EditRule           editRule,
                                   ViewValueConverter viewValueConverter,
                                   ModelEditMediator  modelEditMediator,
                                   boolean fireUndoableTextEvents)
    {
        super(modelAspectId, editRule, viewValueConverter, modelEditMediator);
        
        viewComponent.getOrigComponent().setName( modelAspectId.toString() );
        this.fireUndoableTextEvents = fireUndoableTextEvents;
        setViewComponent(viewComponent);
    }
    
    /**
     * Sets this adapter's javax.swing.text.JTextField view component.
     */
    private void setViewComponent(SFCViewComponent viewComponent)
    {        
        this.viewComponent = viewComponent;
        // Both documents are listened to, so typing in either the plain field or the variable
        // control fires a change event.
        getOrigComponent().getDocument().addDocumentListener(this);
        viewComponent.addControlDocumentListener(this);
        // The undo listeners are attached only when this flag is set at construction time; the
        // flag is read later as well, so it must be assigned before setViewComponent is called.
        if(fireUndoableTextEvents)
        {
            getOrigComponent().getDocument().addUndoableEditListener(this);
            viewComponent.addControlUndoableEditListener(this);
        }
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
        viewComponent.setEditable(editable);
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
            // When the original field is active, the raw text is returned; an empty field gives
            // "", not null.
            return getOrigComponent().getText();
        }
    }
    
    /** @see ViewAspectAdapter#getViewAspectStringValue() */
    public String getViewAspectStringValue()
    {
        // if there is a variable return the vm's value
        if( viewComponent.getActiveControl() != viewComponent.getOrigComponent() )
        {
            // This cast assumes the variable control always holds a String.
            return (String)viewComponent.getValue();
        }
        else
        {
            return getOrigComponent().getText();
        }
    }

    /** @see ViewAspectAdapter#setViewAspectValue(Object) */
    protected void setViewAspectValue(Object viewAspectValue)
        throws IllegalArgumentException
    {
        viewComponent.reset();
        
        String origValue = null;
        // A null value is shown as an empty field; any other non-String value is rejected.
        if ( viewAspectValue == null ) {
            origValue = "";            
        }
        else if ( !(viewAspectValue instanceof String) ) {
            throw new IllegalArgumentException("value must be a String: " + getModelAspectId());
        }
        else {
            origValue = (String) viewAspectValue;
        }
        VariableParser parser = new VariableParserImpl();
        // A variable goes to the variable control and the plain field is blanked, so only one of
        // the two ever holds text.
        if ( parser.isVariable( origValue ) ) {
            viewComponent.setViewAspectValue( origValue );
            getOrigComponent().setText("");
        }
        else {
            getOrigComponent().setText( origValue );
        }
    }

    /** @see ViewAspectAdapter#setViewAspectStringValue(String) */
    protected void setViewAspectStringValue(String viewStringValue)
        throws IllegalArgumentException
    {
        viewComponent.reset();
        
        // Null is treated as "" so that isVariable and setText never see null.
        String origValue = viewStringValue == null ? "" : viewStringValue;
            
        VariableParser parser = new VariableParserImpl();
        if ( parser.isVariable( origValue ) ) {
            viewComponent.setViewAspectStringValue( origValue );
            getOrigComponent().setText("");
        }
        else {
            getOrigComponent().setText( origValue );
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
    // UndoableEditListener method
    //
    
    /** @see UndoableEditListener#undoableEditHappened(UndoableEditEvent) */
    public void undoableEditHappened(UndoableEditEvent edit) {
        // The flag is checked again here, although this listener is only registered when it is
        // true.
        if(fireUndoableTextEvents)
        {
            fireUndoableEditEvent(edit.getEdit());
        }
    }
    
    //
    // Members
    //

    private SFCViewComponent viewComponent;
    private JTextField getOrigComponent()
    {
        return  (JTextField)viewComponent.getOrigComponent();
    }
        
    private boolean fireUndoableTextEvents;
}

package com.bradetec.xqimpl.tools.explorer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * Bridges an EndPointConnectionComp into the framework's view aspect model; all state lives in the
 * wrapped component, this class only forwards and relays change events.
 */
public class EPConnectionCompViewAspectAdapter extends
		ViewAspectAdapter implements PropertyChangeListener {

	private EndPointConnectionComp viewComponent;
	
	/**
	 * View aspect adapter for a view component without an edit rule, view value converter
	 * or edit mediator. No property change listener is registered on the view component.
	 * 
	 * @param viewAspectId 		Model aspect id for this view aspect adapter.
	 * @param viewComponent 	View component associated with this view aspect adapter.
	 */
	protected EPConnectionCompViewAspectAdapter(ModelAspectId viewAspectId,
			EndPointConnectionComp viewComponent) {
		super(viewAspectId);
		this.viewComponent = viewComponent;
	}

	/**
	 * View aspect adapter for a view component with an edit rule, a view value converter
	 * and an edit mediator. Registers itself as property change listener on the view component.
	 * 
	 * @param modelAspectId 	Model aspect id for this view aspect adapter.
	 * @param editRule 			Edit rule to be applied to this view aspect's value.
	 * @param viewValueConverter 	Converter between view value and model value.
	 * @param modelEditMediator Mediator for model edits.
	 * @param viewComponent     EndPoint Connection Component Panel. 
	 */
	protected EPConnectionCompViewAspectAdapter(ModelAspectId modelAspectId,
			EditRule editRule, ViewValueConverter viewValueConverter,
			ModelEditMediator modelEditMediator,
			EndPointConnectionComp viewComponent) {

		super(modelAspectId, editRule, viewValueConverter, modelEditMediator);
		this.viewComponent = viewComponent;
		// Only this constructor subscribes, so an adapter built with the two-argument constructor
		// never fires change events when the user edits the component.
		this.viewComponent.addPropertyChangeListener(this);
	}

	public boolean isEditable() 
	{
		return viewComponent.isEditable();
	}
	
	/**
	 * Forwards to setEnabled, so a disabled adapter also greys out the checkbox and, with it, the
	 * combo box.
	 */
	public void setEditable(boolean state) 
	{
		viewComponent.setEnabled(state);
	}
	
	public Component getViewComponent() 
	{
		return viewComponent.getViewComponent();
	}

	public Object getViewAspectValue() 
	{
		return viewComponent.getViewAspectValue();
	}
	
	public String getViewAspectStringValue() 
	{
		// The component already returns a String, so the string value and the plain value are
		// always the same.
		return viewComponent.getViewAspectValue();
	}
	
	protected void setViewAspectValue(Object viewAspectValue)
			throws IllegalArgumentException {
		viewComponent.setViewAspectValue(viewAspectValue);
	}
	
	protected void setViewAspectStringValue(String viewStringValue)
	throws IllegalArgumentException {
		viewComponent.setViewAspectStringValue(viewStringValue);
	}

	/**
	 * Every change from the component is relayed without inspecting the event, whose property name
	 * and values are always null.
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		fireChangeEvent();
	}
}

package com.bradetec.xqimpl.tools.explorer.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

/**
 * Property editor bound to one service name that tracks whether that name has changed since it was
 * first set.
 */
public abstract class AbstractCustomEditorSupport extends PropertyEditorSupport
		implements PropertyChangeListener
{

    
	/**
	* the service name associated with this custom property editor
	*/    
	private String serviceName;

	/**
	 * indicates whether the service associated with this custom property editor
	 * has changed.
	 */
	private boolean serviceChanged;
        
	
	
	/**
	 * Left empty so subclasses react to property changes only if they override it.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
	
	
	
	/**
	 * @return Returns the serviceChanged.
	 */
	protected boolean isServiceChanged() {
		return serviceChanged;
	}
	/**
	 * @param serviceChanged The serviceChanged to set.
	 */
	protected void setServiceChanged(boolean serviceChanged) {
		this.serviceChanged = serviceChanged;
	}
	/**
	 * @return Returns the serviceName.
	 */
	public String getServiceName() {
		return serviceName;
	}
	/**
	 * @param name The serviceName to set.
	 */
	public void setServiceName(String name) {
		// The flag is raised only on a real change after a name was already set; the first
		// assignment never marks a change, and once raised it stays set until
		// setServiceChanged(false). A null name passed after a name was set throws
		// NullPointerException.
		if (serviceName != null && !name.equals(serviceName))
		{
			setServiceChanged(true);
		}
		serviceName = name;
	}
}

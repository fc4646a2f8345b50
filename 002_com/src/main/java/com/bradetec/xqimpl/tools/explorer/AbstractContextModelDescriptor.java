/*
 * Bridges model-framework validation to config persistence. Subclasses call validateName,
 * addModel, updateModel and deleteModel. The last three forward to the ContextPersistence given at
 * construction and rethrow any failure as a ModelValidationException whose message comes from
 * getErrorMessage.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.tools.explorer.model.ConfigModel;

import java.beans.IntrospectionException;

import modelobjects.framework.model.JavaBeanModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * Base model descriptor class for views that persist config models.
 * 
 * 
 */
public abstract class AbstractContextModelDescriptor extends JavaBeanModelDescriptor {

	private ContextPersistence persistence;

	public AbstractContextModelDescriptor(ContextPersistence persistence, Class beanClass, DescriptorData descriptor) 
	throws IntrospectionException {
		super(beanClass, descriptor);
		this.persistence = persistence;		
	}
	
	public abstract ModelObjectAdapter makeModelObjectAdapter(Object model);
	
	protected void validateName(String name) throws ModelValidationException {
		try {
			// A name rejected here surfaces to the form as a validation failure with the same
			// message.
			GuiUtil.validateName(name);
		} catch(XQConfigurationException e) {
			throw new ModelValidationException(e.getMessage(), e);
		}
	}
	
	protected void addModel(ConfigModel model) throws ModelValidationException {
		try {
			// Order matters: the element is created before the hook and the persist.
			// recordInstance runs only after addComponent returns, so a failed persist leaves the
			// instance unrecorded. Exceptions thrown by the hook are rewrapped too.
			model.getConfigModel().createElement(model.getName());
			modelWillBeCreated(model);
			persistence.addComponent(model.getConfigModel());
			model.recordInstance();
		} catch (Exception e) {
			throw new ModelValidationException(getErrorMessage(e), e);
		}
	}
	
	// override to do other stuff before we try to persist the new element
	protected void modelWillBeCreated(ConfigModel model) throws ModelValidationException {
	}
	
    protected void updateModel(ConfigModel model) throws ModelValidationException {
		try {
			persistence.updateComponent(model.getConfigModel());
		} catch (Exception e) {
			throw new ModelValidationException(getErrorMessage(e), e);
		}
    }
	
	protected void deleteModel(ConfigModel model) throws ModelValidationException {
		try {
			persistence.deleteComponent(model.getConfigModel());
			// Runs only once deleteComponent succeeds, so a failed delete keeps the instance
			// recorded.
			model.unrecordInstance();
		} catch (Exception e) {
			throw new ModelValidationException(getErrorMessage(e), e);
		}
	}	
    
    protected String getErrorMessage(Exception e) {
    	// A null exception, one without a message, or any NullPointerException is logged and
    	// replaced by a generic localized message; otherwise the exception's own message is shown.
    	if (e == null || 
    		e.getMessage() == null || 
    		e instanceof NullPointerException) {
    		GuiUtil.logException(e);
    		return GuiUtil.getMessage("AbstractContextModelDescriptor.null.pointer.message"); //$NON-NLS-1$
    	}
    	return e.getMessage();
    }
	
	protected ContextPersistence getContextPersistence() {
		return persistence;
	}
    
}

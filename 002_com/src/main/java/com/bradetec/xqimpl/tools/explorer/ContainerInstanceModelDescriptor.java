package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;

import java.beans.IntrospectionException;

import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/** ContainerInstanceModelDescriptor describes the contents of a ContainerModel.
 * This is the internal description used by fully-qualified ContainerModel objects.
 */
public class ContainerInstanceModelDescriptor extends AbstractContextModelDescriptor {

    /** Factory method; reuses an existing descriptor for the same key if there is one.
	 */
	public static ModelDescriptor createModelDescriptor( ContextPersistence domainContext ) 
													throws IntrospectionException {

		// The key is built from the model class and the config manager, so each config manager
		// reuses one descriptor.
		DescriptorData tableKey = getDescriptorData(domainContext);
		
		ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey( tableKey );
		
		if (descriptor == null) {
			// Only built when no descriptor is registered yet for this key.
			descriptor = new ContainerInstanceModelDescriptor( domainContext, tableKey );
		}
		return descriptor;
	}

	public static DescriptorData getDescriptorData(ContextPersistence domainContext) {
		return new DescriptorData(ContainerModel.class, domainContext.getXQConfigMgr());
	}
	/**
	 * Class constructor.
	 */
	private ContainerInstanceModelDescriptor( ContextPersistence ctxPersistence, 
											  DescriptorData tableKey ) throws IntrospectionException {
		
		super( ctxPersistence, ContainerModel.class, tableKey );
	}
	
	/* (non-Javadoc)
	 * @see modelobjects.framework.model.ModelDescriptor#makeModelObjectAdapter(java.lang.Object)
	 */
	public ModelObjectAdapter makeModelObjectAdapter( Object modelObject ) {
		return new ContainerModelObjectAdapter( modelObject, this );
	}
	
	/**
	 * Class ContainerModelObjectAdapter overrides validate-related methods to
	 * use the "add", "update", and "delete" methods of the descriptor.
	 */
	private class ContainerModelObjectAdapter extends ModelObjectAdapter {
		
		public ContainerModelObjectAdapter( Object modelObject, ModelDescriptor modelDescriptor ) {
			super( modelObject, modelDescriptor );
		}
		
		/* 
		 * Validate a new Container model. This is called during the "applyChanges()" processing.
		 * @see modelobjects.framework.model.ModelObjectAdapter#validateNewModel()
		 */
		public void validateNewModel() throws ModelValidationException {
			// This runs the base class's validateModel, not this class's override, so updateModel
			// is not called for a new model.
			super.validateModel();	
			ContainerModel model = (ContainerModel)getModelObject();
			String name = model.getName();
			validateName( name );
			DescriptorData tableKey = (DescriptorData)ContainerInstanceModelDescriptor.this.getEditTypeKey();
			XQConfigManager configManager = tableKey.getXQConfigManager();
			// A new container is rejected if its name already exists in the same config manager.
			if( ContainerModel.getModel(configManager,name) != null ) {
				throw new ModelValidationException( AbstractView.getMessage( "ContainerDefView.validate.exists", new Object[] { name } ) );
			}
			// Only reached after the name has passed every check, so the model is persisted only
			// when valid.
			addModel( model );
		}
		
		/* 
		 * Validate a Container model. This is called during the "applyChanges()" processing.
		 */
		public void validateModel() throws ModelValidationException {
			super.validateModel();
			// Validating an existing model also writes it back through updateModel.
			updateModel( (ContainerModel)getModelObject() );
		}
	
		/* 
		 * Validate a Container model deletion. This is called during the "applyChanges()" processing.
		 */
		public void validateModelDeletion() throws ModelValidationException {
			super.validateModelDeletion();
			// The delete is persisted as part of validation, once the base class's checks pass.
			deleteModel( (ContainerModel)getModelObject() );
		}
	}		// end private class ContainerModelObjectAdapter
		
}

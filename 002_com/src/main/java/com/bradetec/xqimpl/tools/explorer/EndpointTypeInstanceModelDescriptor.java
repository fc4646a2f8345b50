/*
 * Supplies the model descriptor for endpoint type models. It reuses an existing descriptor that
 * ModelDescriptor.forEditTypeKey returns for the same key data and builds a new one otherwise. Its
 * object adapter extends the validation callbacks: after the base checks pass, a new model is
 * announced, added to context persistence and recorded, an edited model is updated, and a deleted
 * model is removed through the base descriptor's helpers. Any failure while adding is rethrown as
 * a ModelValidationException.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.ConfigModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.beans.IntrospectionException;

import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

public class EndpointTypeInstanceModelDescriptor extends AbstractContextModelDescriptor
{
    public static ModelDescriptor createModelDescriptor(ContextPersistence persistence) throws IntrospectionException
    {
        DescriptorData         data;
        ModelDescriptor        descriptor;
        
        data = getDescriptorData(persistence);
        descriptor = ModelDescriptor.forEditTypeKey(data);
        if (descriptor == null)
        {
            descriptor = new EndpointTypeInstanceModelDescriptor(persistence, data);
        }
        return descriptor;
    }
    
    /**
     * The key combines the endpoint type model class with the persistence's config manager.
     */
    public static DescriptorData getDescriptorData(ContextPersistence persistence)
    {
        return new DescriptorData(EndpointTypeModel.class, persistence.getXQConfigMgr());    
    }
    
    private EndpointTypeInstanceModelDescriptor(ContextPersistence persistence, DescriptorData data) throws IntrospectionException
    {
        super(persistence, EndpointTypeModel.class, data);
    }

    @Override
    public ModelObjectAdapter makeModelObjectAdapter(Object modelObject)
    {
        return new EndpointTypeModelObjectAdapter(modelObject, this);
    }
    
    private class EndpointTypeModelObjectAdapter extends ModelObjectAdapter
    {
        public EndpointTypeModelObjectAdapter(Object modelObject, ModelDescriptor modelDescriptor)
        {
            super(modelObject, modelDescriptor);
        }

        @Override
        public void validateNewModel() throws ModelValidationException
        {
            // Base validation runs first, so a failure there stops the model before it is added to
            // persistence.
            super.validateNewModel();
            addModel((ConfigModel)this.getModelObject());
        }

        protected void addModel(ConfigModel model) throws ModelValidationException
        {
            try
            {
                // The steps run in order, and an exception in any step skips the later ones and is
                // rethrown with getErrorMessage's text and the original exception as cause.
                modelWillBeCreated(model);
                getContextPersistence().addComponent(model.getConfigModel());
                model.recordInstance();
                
            }
            catch(Exception e)
            {
                throw new ModelValidationException(getErrorMessage(e), e);
            }
        }

        @Override
        public void validateModel() throws ModelValidationException
        {
            // The update runs only after base validation of the edited model succeeds.
            super.validateModel(); 
            updateModel((ConfigModel)this.getModelObject());
        }

        @Override
        public void validateModelDeletion() throws ModelValidationException
        {
            // The model is deleted only if base deletion validation passes.
            super.validateModelDeletion();
            deleteModel((ConfigModel)this.getModelObject());
        }
    }
}

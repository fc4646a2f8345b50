package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.ConfigModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.beans.IntrospectionException;

import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * ModelDescriptor for ServiceTypeModel objects
 */

public class ServiceTypeInstanceModelDescriptor
    extends AbstractContextModelDescriptor
{
    //
    // public static methods
    //

    /**
     * Obtain a new instance of ServiceTypeInstanceModelDescriptor.
     * If a ServiceTypeInstanceModelDescriptor for this ContextPersistence
     * object already exists, it is returned.
     * @param configPersist ContextPersistence object to associate with
     * instance model.
     * @throws IntrospectionException if something happens to the java beans
     *  introspection.
     */

    public static ModelDescriptor createModelDescriptor(
        ContextPersistence configPersist) throws IntrospectionException
    {
        DescriptorData data = getDescriptorData(configPersist);
        // One descriptor is shared per config manager; a registered one is returned instead of a
        // new instance.
        ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey(data);
        if (descriptor == null)
        {
            descriptor =
                new ServiceTypeInstanceModelDescriptor(configPersist, data);
        }

        return descriptor;
    }

    /**
     * Obtain the DescriptorData to use to fetch
     * the nearest related, specialized model descriptor.
     * @param configPersist a ContextPersistence
     * @return a DescriptorData to use for fetching the model descriptor.
     */
    public static DescriptorData getDescriptorData(
        ContextPersistence configPersist)
    {
        // The key uses only the model class and the config manager of the persistence object.
        return new DescriptorData(
            ServiceTypeModel.class, configPersist.getXQConfigMgr());
    }

    //
    // non-public constructor
    //

    private ServiceTypeInstanceModelDescriptor(
        ContextPersistence configPersist, DescriptorData data)
        throws IntrospectionException
    {
        super(configPersist, ServiceTypeModel.class, data);
    }

    //
    // ModelObjectAdapter methods
    //

    public ModelObjectAdapter makeModelObjectAdapter(Object modelObject)
    {
        return new ServiceTypeModelObjectAdapter(modelObject, this);
    }

    private class ServiceTypeModelObjectAdapter extends ModelObjectAdapter
    {
        public ServiceTypeModelObjectAdapter(
            Object modelObject, ModelDescriptor modelDescriptor)
        {
            super(modelObject, modelDescriptor);
        }

        public void validateNewModel() throws ModelValidationException
        {
            // The base validation runs first, so a model it rejects is never added.
            super.validateNewModel();
            addModel((ServiceTypeModel) getModelObject());
        }

        protected void addModel(ConfigModel model)
            throws ModelValidationException
        {
            try
            {
                // The steps run in order: notify that the model will be created, add its config to
                // persistence, then record the instance; a failure in any step stops the rest.
                modelWillBeCreated(model);
                getContextPersistence().addComponent(model.getConfigModel());
                model.recordInstance();
            }
            catch (Exception e)
            {
                // Any failure is turned into a validation exception, so the creation is reported
                // as invalid instead of failing with another exception.
                throw new ModelValidationException(getErrorMessage(e), e);
            }
        }

        public void validateModel() throws ModelValidationException
        {
            super.validateModel();
            // Updates are made only after the base validation has passed.
            updateModel((ServiceTypeModel) getModelObject());
        }

        public void validateModelDeletion() throws ModelValidationException
        {
            super.validateModelDeletion();
            // The model is deleted only when the base deletion check passes.
            deleteModel((ServiceTypeModel) getModelObject());
        }
    }
}

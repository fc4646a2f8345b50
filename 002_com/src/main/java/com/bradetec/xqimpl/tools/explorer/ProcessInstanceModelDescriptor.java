/*
 * Provides the model descriptor for ProcessModel objects and the adapter that checks and saves
 * them through the context persistence. createModelDescriptor reuses a descriptor already found
 * for the same descriptor data, or builds a new one. The inner adapter runs the form framework's
 * create, update and delete hooks. Each hook first calls the framework's own validation and then
 * this class's checks, and only after they pass does it hand the model to addModel, updateModel or
 * deleteModel. A ModelValidationException thrown in a hook stops the model from being stored.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;

import java.beans.IntrospectionException;

import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * Model descriptor for process models, validating and persisting them through the context persistence.
 */
public class ProcessInstanceModelDescriptor extends AbstractContextModelDescriptor
{
    /**
     * Private, so instances come only from createModelDescriptor, which first tries to reuse an
     * existing descriptor.
     */
    private ProcessInstanceModelDescriptor( ContextPersistence contextPersistence, DescriptorData descriptorData )
        throws IntrospectionException
    {
        super( contextPersistence, ProcessModel.class, descriptorData );
    }

    /**
     * Creates the model descriptor for this editor.
     * @param contextPersistence supplies the configuration manager
     * @throws IntrospectionException
     */
    public static ModelDescriptor createModelDescriptor( ContextPersistence contextPersistence )
        throws IntrospectionException
    {
        DescriptorData descriptorData = getDescriptorData( contextPersistence );

        // Looks up a descriptor already known for this edit type key; a new one is built only when
        // the lookup returns null.
        ModelDescriptor modelDescriptor = ModelDescriptor.forEditTypeKey( descriptorData );
        if( modelDescriptor == null )
        {
            modelDescriptor = new ProcessInstanceModelDescriptor( contextPersistence, descriptorData );
        }

        return modelDescriptor;
    }

    public static DescriptorData getDescriptorData( ContextPersistence contextPersistence )
    {
        // Pairs the ProcessModel class with the persistence's configuration manager; the adapter
        // later reads that manager back from this object to check for name clashes.
        return new DescriptorData( ProcessModel.class, contextPersistence.getXQConfigMgr() );
    }

    public ModelObjectAdapter makeModelObjectAdapter( Object modelObject )
    {
        return new ProcessModelObjectAdapter( modelObject, this );
    }

    private class ProcessModelObjectAdapter extends ModelObjectAdapter
    {
        public ProcessModelObjectAdapter( Object modelObject, ModelDescriptor modelDescriptor )
        {
            super( modelObject, modelDescriptor );
        }

        /**
         * Order matters: the name and duplicate checks run before the required-field checks, and
         * addModel is called only after all of them pass.
         */
        public void validateNewModel() throws ModelValidationException
        {
            super.validateModel();

            ProcessModel model = (ProcessModel) getModelObject();

            String name = model.getName(); // component name

            validateName( name );

            DescriptorData descData = (DescriptorData) getEditTypeKey();
            XQConfigManager xQConfigManager = descData.getXQConfigManager();

            // A model already stored under this name in the configuration manager makes creation
            // fail with a message that includes the name.
            ProcessModel existingCompModel = ProcessModel.getModel(xQConfigManager, name );

            if( existingCompModel != null )
            {
                throw new ModelValidationException( GuiUtil.getMessage( "ProcessView.validate.exists", new Object[] {name} ) );
            }

            validateRequiredFields();

            addModel(model);
        }

        /**
         * Updates skip the name and duplicate checks, since the model already exists, but keep the
         * required-field rules.
         */
        public void validateModel() throws ModelValidationException
        {
            super.validateModel();
            validateRequiredFields();

            ProcessModel model = (ProcessModel)getModelObject();
            updateModel(model);
        }

        /**
         * The model is removed only after the framework's own deletion check passes without
         * throwing.
         */
        public void validateModelDeletion() throws ModelValidationException
        {
            super.validateModelDeletion();
            ProcessModel model = (ProcessModel)getModelObject();
            deleteModel(model);
        }

        private void validateRequiredFields()
            throws ModelValidationException
        {
            ProcessModel model = (ProcessModel) getModelObject();

            long ttl = model.getTimeToLive();
            // A time-to-live of zero is accepted; only negative values are rejected.
            if( ttl < 0 )
            {
                throw new ModelValidationException( GuiUtil.getMessage( "ProcessView.validate.ttl" ) );
            }

            Object obj = model.getItinerary();
            if( obj == null )
            {
                throw new ModelValidationException( GuiUtil.getMessage( "ProcessView.validate.itin" ) );
            }

            // An event address is required only when tracking is on. For example, tracking level 2
            // with no event address fails, while level 0 with none passes.
            if( model.getTrackingLevel() != 0 )
            {
                obj = model.getEventAddressModel();
                if( obj == null )
                {
                    throw new ModelValidationException( GuiUtil.getMessage( "ProcessView.validate.event" ) );
                }
            }
        }
    }
}

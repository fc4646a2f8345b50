/*
 * Builds the model descriptor used to edit connection instances of one connection type, giving
 * each instance one String aspect per parameter that the type declares. createModelDescriptor
 * builds a DescriptorData from ConnectionModel.class, the persistence's configuration manager and
 * the type model. It looks up an existing descriptor by that data and constructs a new one only
 * when the lookup returns null. Each parameter aspect reads and writes the connection through
 * getParameter and setParameter by name. The nested ConnectionModelAdapter checks fields, then
 * creates, updates or deletes the connection's XQConnectionConfig through the shared
 * ContextPersistence, turning any failure into a ModelValidationException.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;

import java.beans.IntrospectionException;
import java.beans.PropertyVetoException;

import modelobjects.framework.model.JavaBeanModelDescriptor;
import modelobjects.framework.model.ModelAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.framework.model.NoSuchAspectException;

/**
 * The descriptor for models of 'instances of connection types', a.k.a. 'connections'
 */

public class ConnectionInstanceModelDescriptor extends JavaBeanModelDescriptor
{
    
    /**
     * Returns the descriptor registered for the descriptor data, or creates a new one
     */
    
    public static ModelDescriptor createModelDescriptor(ContextPersistence persistence, ConnectionTypeModel cnxnTypeModel) throws IntrospectionException
        {
        // This data is the lookup key for forEditTypeKey and is also handed to the constructor, so
        // both paths use the same key.
        DescriptorData descriptorData = getDescriptorData(persistence, cnxnTypeModel);
        ModelDescriptor modelDescriptor = ModelDescriptor.forEditTypeKey(descriptorData);
        if (modelDescriptor == null) {
            // This is reached only when no descriptor was found for the data. The constructor is
            // private, so this call is the only way to build one.
            modelDescriptor = new ConnectionInstanceModelDescriptor(persistence, cnxnTypeModel, descriptorData);
            }
        return modelDescriptor;
        }

    /**
     * the descriptor data
     */
   
    public static DescriptorData  getDescriptorData(ContextPersistence persistence, ConnectionTypeModel cnxnTypeModel)
        {
        // A fresh DescriptorData is built on each call, so callers get a new key object every
        // time.
        return new DescriptorData(ConnectionModel.class, persistence.getXQConfigMgr(), cnxnTypeModel);
        }
     
     
    /**
     * private constructor, use createModelDescriptor instead
     */
   
    private ConnectionInstanceModelDescriptor(ContextPersistence persistence, ConnectionTypeModel cnxnTypeModel, DescriptorData descriptorData) throws IntrospectionException
        {
        super(ConnectionModel.class, descriptorData);
        this.persistence = persistence;
        this.cnxnTypeModel = cnxnTypeModel;
        // Adds one aspect per parameter of this particular type, so descriptors for different
        // connection types expose different sets of aspects.
        addTypeSpecificAspectAdapters(cnxnTypeModel);

        }
        
    public ConnectionTypeModel getConnectionTypeModel()
        {
        return cnxnTypeModel;
        }
         
    /**
     * Specialize the model pattern type to ConnectionModelAdapter
     */
     
    @Override
    public ModelObjectAdapter makeModelObjectAdapter(Object modelObject)
        {
        // Each model object wrapped by this descriptor gets a ConnectionModelAdapter, which holds
        // the validation and persistence hooks below.
        return new ConnectionModelAdapter(modelObject, this);
        }

    /**
     * For each parameter in the connection type, add a specific Aspect Adapter
     */
    final void addTypeSpecificAspectAdapters(ConnectionTypeModel cnxnTypeModel)
        {
        ParameterDesc[]  paramDescs = cnxnTypeModel.getParameterDescs();
        // A type with an empty parameter array adds no aspects.
        for (int idx=0; idx<paramDescs.length; ++idx)
            {
            ParameterDesc paramDesc = paramDescs[idx];
            addModelAspectAdapter(paramDesc);
            }
        
        }
    /**
     * For a parameter, add a String-typed Aspect Adapter
     */
    void addModelAspectAdapter(ParameterDesc paramDesc)
        {
        String aspectName = paramDesc.getParameterName();
        // Every parameter aspect is declared as String whatever the parameter is. The setter still
        // passes the caller's object to setParameter unchanged.
        Class aspectType = String.class;
        ModelAspectAdapter aspectAdapter = new ParameterDescAspectAdapter(aspectName, aspectType);
        addModelAspectAdapter(aspectAdapter);
        }
     
    /**
     * Adapter for a parameter aspect of the connection
     */     
    static class ParameterDescAspectAdapter extends ModelAspectAdapter
        {
        /**
         * The plain parameter name is kept alongside the ModelAspectId so that the getter and
         * setter can address the parameter by name.
         */
        protected String aspectName;

        ParameterDescAspectAdapter(String aspectName, Class aspectType)
            {
            super(ModelAspectId.forName(aspectName), aspectType);
            this.aspectName = aspectName;
            } 
            
        /**
         * Get the aspect value, from this object's modelObject
         * @param modelObject is the modelobject
         */
        
        protected Object getAspectValue(Object modelObject, ModelObjectAdapter modelObjectAdapter)
            {
            // The cast assumes the adapter is only used with ConnectionModel objects; any other
            // object throws ClassCastException.
            ConnectionModel connModel = ((ConnectionModel)modelObject);
            return connModel.getParameter(aspectName);
            }
                
        /**
         * Set the aspect value, for this object's modelObject
         * @param newAspectValue is the new aspect value
         */
       
        protected void setAspectValue(Object modelObject, Object newAspectValue, ModelObjectAdapter modelObjectAdapter) throws java.beans.PropertyVetoException, IllegalArgumentException, UnsupportedOperationException
            {
            ConnectionModel connModel = ((ConnectionModel)modelObject);
            connModel.setParameter(aspectName, newAspectValue);
            }
        }
    
    // Members
    private final ContextPersistence persistence;
    /**
     * The type model whose parameter descriptors drive both the aspects added at construction and
     * the required-parameter checks in validateFields.
     */
    private final ConnectionTypeModel cnxnTypeModel;
    
    /**
     * Override ModelObjectAdapter to validate created connections
     */
      
    class ConnectionModelAdapter extends ModelObjectAdapter
        {
        public ConnectionModelAdapter(Object modelObject, ModelDescriptor modelDescriptor)
            {
            super(modelObject, modelDescriptor);
            }
            
            
            /**
             * Validate a 'new' connection model.
             * This checks the fields and the name, and checks for name conflicts.
             * Then this creates the configuration element and adds it through the persistence.
             */
        @Override
        public void validateNewModel() throws ModelValidationException
            {
            // Field checks run first, so a blank name or a missing required parameter is reported
            // before any lookup or configuration change happens.
            validateFields();
            ConnectionModel cnxnModel = (ConnectionModel)modelObject;
            String name = cnxnModel.getConnectionName();
    
                try {
                    GuiUtil.validateName(name);
                    }
                catch (Exception ex) {
                    throw new ModelValidationException(ex.getMessage());
                    }
                    
            ConnectionModel existingCnnxn = ConnectionModel.getConnectionModel(cnxnModel.getDomainContext(), name);
            // Finding this same instance under the name is not a conflict. Only a different
            // connection in the same domain context is. For example, another connection of type T
            // named n yields "T connection named n already defined".
            if (existingCnnxn != null && existingCnnxn != cnxnModel) {
                String typeName = existingCnnxn.getConnectionTypeName();
                String msg = typeName + " connection named " + name + " already defined";
                throw new ModelValidationException(msg);
                }
    
            //
            // Create the configuration element, set its type, and save it
            //
            try {
                // The order is: create the element under the connection name, set its type name,
                // then hand it to persistence.addComponent. A failure at any step becomes a
                // ModelValidationException that carries the cause.
                XQConnectionConfig config = cnxnModel.getConfigModel();
                config.createElement(cnxnModel.getConnectionName());
                config.setConnectionType(cnxnModel.getConnectionTypeModel().getTypeName());
                persistence.addComponent(config);
                }
            catch (Exception ex)
                {
                throw new ModelValidationException(ex);
                }
            } // End of validateNewModel
    
            
            /**
             * Validate a modified connection.
             * This checks the fields, then updates the configuration through the persistence.
             */
             
        @Override
        public void validateModel() throws ModelValidationException
            {
            validateFields();
            try {
                ConnectionModel cnxnModel = (ConnectionModel)modelObject;
                // Unlike the new-model path, no createElement call is made; the existing element
                // is passed to updateComponent.
                XQConnectionConfig config = cnxnModel.getConfigModel();    // update the configuration, without recreating
                persistence.updateComponent(config);
                }
            catch (Exception ex)
                {
                throw new ModelValidationException(ex);
                }
            } // End of validateModel
            
            
    
        @Override
        public void validateModelDeletion() throws ModelValidationException
            {
            // Deletion skips validateFields and only removes the configuration element through the
            // persistence.
            try {
                ConnectionModel cnxnModel = (ConnectionModel)modelObject;
                XQConnectionConfig config = cnxnModel.getConfigModel();
                persistence.deleteComponent(config);
                }
            catch (Exception ex)
                {
                throw new ModelValidationException(ex);
                }
            }
            
        void validateFields() throws ModelValidationException
            {
            // The blank check runs before validateName, so an empty name is reported as "Missing
            // value for Connection name" rather than as a naming error.
            checkNonEmptyString("connectionName", "Connection name");
            validateName("connectionName", "Connection name");
             ParameterDesc[] params = cnxnTypeModel.getParameterDescs();
             for (int idx=0; idx<params.length; ++idx)
                 {
                 ParameterDesc param = params[idx];
                 // Only required parameters are checked. The aspect name is the parameter name,
                 // which matches the aspects added by addModelAspectAdapter, while the message
                 // uses the display name.
                 if (param.isRequired())
                     {
                     // The first argument is an aspect name, so the check reads the value through
                     // the parameter aspect registered for this type.
                     checkNonNull(param.getParameterName(), "Parameter " + param.getDisplayName()); 
                     }
                 }
            }

        protected void validateName(String aspectName, String displayString) throws ModelValidationException
            {
            try {
                ModelAspectId aspectId = ModelAspectId.forName(aspectName);
                // An XQConfigurationException from GuiUtil.validateName is reported with the
                // display string as a prefix, for example "Connection name: " followed by its
                // message. Other exception types are not caught here.
                String name = (String)getAspectValue(aspectId);
                GuiUtil.validateName(name);
                return;
                }
            catch (XQConfigurationException ex)
                {
                throw new ModelValidationException(displayString + ": " + ex.getMessage(), ex);
                }
            }
            
        void checkNonEmptyString(String aspectName, String displayString) throws ModelValidationException
            {
            try {
                ModelAspectId aspectId = ModelAspectId.forName(aspectName);
                String value = (String)getAspectValue(aspectId);
                // Trimming makes a whitespace-only value such as "   " count as missing, the same
                // as null.
                if (value == null || value.trim().length() == 0)
                    {
                    String msg = "Missing value for " + displayString;
                    throw new ModelValidationException(msg);
                    }
                }
            catch (NoSuchAspectException ex)
                {
                // A missing aspect is only logged and not treated as a validation failure, so the
                // field passes this check.
                GuiUtil.logException(ex);
                }
            }
         void checkNonNull(String aspectName, String displayString) throws ModelValidationException
            {
            try {
                ModelAspectId aspectId = ModelAspectId.forName(aspectName);
                Object value = getAspectValue(aspectId);
                if (value == null)
                    {
                    String msg = "Missing value for " + displayString;
                    throw new ModelValidationException(msg);
                    }
                else if (value instanceof String)
                    {
                    checkNonEmptyString(aspectName, displayString);
                    }
                }
            catch (NoSuchAspectException ex)
                {
                GuiUtil.logException(ex);
                }
            }
            
       } // End of class ConnectionModelAdapter
    
   }  // End of ConnectionInstanceModelDescriptor

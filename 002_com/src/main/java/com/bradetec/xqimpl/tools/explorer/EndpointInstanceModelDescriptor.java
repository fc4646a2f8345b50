/*
 * Supplies the modelobjects framework description of EndpointModel objects of one endpoint type,
 * reusing a descriptor already found for the same key. Beyond the bean properties of
 * EndpointModel, it adds one String aspect per parameter of the endpoint type, which reads and
 * writes that parameter on the model. Its object adapter validates fields and writes the
 * endpoint's configuration element through ContextPersistence when an endpoint is created, updated
 * or deleted.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;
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

public class EndpointInstanceModelDescriptor extends JavaBeanModelDescriptor {
  
  /**
   * Return a ModelDescriptor for instances of the given endpoint type.
   *
   * @param persistence ContextPersistence for endpoint type
   * @param endpointTypeModel EndpointTypeModel for this descriptor
   */
  public static ModelDescriptor createModelDescriptor(
  ContextPersistence persistence,
  EndpointTypeModel endpointTypeModel)
  throws IntrospectionException 
  {
    // The key combines the EndpointModel class, the persistence's config manager and the endpoint
    // type model.
    DescriptorData data = getDescriptorData(persistence, endpointTypeModel);
    ModelDescriptor result = 
      ModelDescriptor.forEditTypeKey(data);

    // Only on a lookup miss are the type-specific parameter aspects built, so they are added once
    // per new descriptor.
    if (result == null) { // MUST create new model descriptor.
      result = new EndpointInstanceModelDescriptor(
        persistence,
        endpointTypeModel,
        data);
    }

    return result;
  }
  
  /**
   * Return descriptor data for endpoint type.
   */
  public static DescriptorData getDescriptorData(
  ContextPersistence persistence,
  EndpointTypeModel endpointTypeModel)
  {
    return new DescriptorData
      (EndpointModel.class, persistence.getXQConfigMgr(), endpointTypeModel);
  }
  
  private EndpointInstanceModelDescriptor(
    ContextPersistence persistence,
    EndpointTypeModel endpointTypeModel,
    DescriptorData data) throws IntrospectionException {
    // JavaBean introspection of EndpointModel provides the bean aspects; parameter aspects are
    // added after the fields are set.
    super(EndpointModel.class, data);
    
    this.persistence = persistence;
    this.endpointTypeModel = endpointTypeModel;
    addTypeSpecificAspectAdapters(endpointTypeModel);
  }
  
  public EndpointTypeModel getEndpointTypeModel() {
    return this.endpointTypeModel;
  }
  
  public ModelObjectAdapter makeModelObjectAdapter(Object modelObject) {
    // The adapter is an inner class, so its validation uses this descriptor's persistence and
    // endpoint type model.
    return new EndpointModelAdapter(modelObject, this);
  }
  
  final void addTypeSpecificAspectAdapters(EndpointTypeModel endpointTypeModel) {
    ParameterDesc parameterDescs[] = endpointTypeModel.getParameterDescs();

    for (ParameterDesc parameterDesc : parameterDescs) {
      addModelAspectAdapter(parameterDesc);
    }
  }

  /**
   * The aspect id is the parameter name and its type is always String, whatever the parameter
   * describes.
   */
  void addModelAspectAdapter(ParameterDesc parameterDesc) {
    String aspectName = parameterDesc.getParameterName();
    Class aspectType = String.class;
    
    ModelAspectAdapter aspectAdapter = 
      new ParameterDescAspectAdapter(aspectName, aspectType);

    addModelAspectAdapter(aspectAdapter);
  }
  
  /**
   * Holds no descriptor reference; each instance maps one aspect id to one named parameter of the
   * model.
   */
  static class ParameterDescAspectAdapter extends ModelAspectAdapter {
    
    ParameterDescAspectAdapter(String aspectName, Class aspectType) {
      super(ModelAspectId.forName(aspectName), aspectType);
      
      this.aspectName = aspectName;
    }
    
    protected Object getAspectValue(Object modelObject,
      ModelObjectAdapter modelObjectAdapter) {
      EndpointModel endpointModel = (EndpointModel) modelObject;
      return endpointModel.getParameter(this.aspectName);
    }

    protected void setAspectValue(Object modelObject, Object newAspectValue,
      ModelObjectAdapter modelObjectAdapter)
      throws PropertyVetoException, IllegalArgumentException,
      UnsupportedOperationException {

      EndpointModel endpointModel = (EndpointModel) modelObject;
      // The new value goes to the model uncast, under the same parameter name used for reading.
      endpointModel.setParameter(this.aspectName, newAspectValue);
    }
    
    protected String aspectName;
  }
  
  ///////////////////////////////////////////
  // EndpointModelAdapter
  ///////////////////////////////////////////

  class EndpointModelAdapter extends ModelObjectAdapter {
    public EndpointModelAdapter(Object modelObject, 
      ModelDescriptor modelDescriptor) {
      super(modelObject, modelDescriptor);
    }
    
    /**
     * Steps run in order: field checks, name syntax, uniqueness within the domain context, then
     * creating the config element and adding it to persistence, so a failed check leaves
     * persistence untouched.
     */
    public void validateNewModel() throws ModelValidationException {
      validateFields();

      EndpointModel endpointModel = (EndpointModel) this.modelObject;
      String name = endpointModel.getEndpointName();

      try {
          GuiUtil.validateName(name);
      } catch (Exception e) {
          throw new ModelValidationException(e.getMessage());
      }
      
      EndpointModel other = EndpointModel.getModel(
        endpointModel.getDomainContext(), name);

      // The identity test keeps the model being created from counting as its own duplicate; a
      // clash yields a message such as "<type> endpoint named orders already defined".
      if (other != null && other != endpointModel) {
        String message = other.getEndpointTypeName() + " endpoint named "
          + name + " already defined";
        throw new ModelValidationException(message);
      }
      
      try {
        XQEndpointConfig component = endpointModel.getConfigModel();

        // Any exception while building or adding the element is wrapped so the edit form sees a
        // validation failure.
        component.createElement(endpointModel.getEndpointName());
        component.setEndpointType(endpointModel.
          getEndpointTypeModel().getTypeName());
        component.setConnection(endpointModel.getConnectionName());

        persistence.addComponent(component);
      } catch (Exception ex) {
        throw new ModelValidationException(ex);
      }
    }
    
    /**
     * An existing endpoint gets the same field checks but no uniqueness check before its config is
     * pushed.
     */
    public void validateModel() throws ModelValidationException {
      validateFields();

      try {
        EndpointModel endpointModel = (EndpointModel) this.modelObject;
        XQEndpointConfig component = endpointModel.getConfigModel();

        persistence.updateComponent(component);
      } catch (Exception ex) {
        throw new ModelValidationException(ex);
      }
    }
    
    /**
     * Deletion does no field validation; only a persistence failure stops it.
     */
    public void validateModelDeletion() throws ModelValidationException {
      try {
        EndpointModel endpointModel = (EndpointModel) this.modelObject;
        XQEndpointConfig component = endpointModel.getConfigModel();

        persistence.deleteComponent(component);

      } catch (Exception ex) {
        throw new ModelValidationException(ex);
      }
    }
    
    /**
     * Only XQConfigurationException is wrapped, with the display name prefixed, e.g. "Endpoint
     * name: " followed by the cause's message.
     */
    protected void validateName(String aspectName, String displayString)
        throws ModelValidationException {
        try {
            ModelAspectId id = ModelAspectId.forName(aspectName);
            String name = (String)getAspectValue(id);
            
            GuiUtil.validateName(name);
        } catch (XQConfigurationException e) {
            throw new ModelValidationException(displayString + ": " + e.getMessage(), e);
        }
    }
    
    /**
     * Emptiness is checked before syntax, so a blank name reports "Missing value for Endpoint
     * name" rather than a syntax error.
     */
    void validateFields() throws ModelValidationException {
      checkNonEmptyString("endpointName", "Endpoint name");
      checkNonEmptyString("qualityOfService", "Quality of Service");
      validateName("endpointName", "Endpoint name");
      checkConnection();
      ParameterDesc[] parameterDescs =
        endpointTypeModel.getParameterDescs();

      for (ParameterDesc parameterDesc : parameterDescs) {
        if (parameterDesc.isRequired()) {
          checkNonNull(parameterDesc.getParameterName(),
            "Parameter " + parameterDesc.getDisplayName());
        }
      }
    }
    
    /**
     * Rejects the DELETED placeholder from the connection combo box; a missing connectionName
     * aspect is only logged, so validation then passes.
     */
    void checkConnection() throws ModelValidationException {
      try {
        checkNonNull("connectionName", "Connection");
        ModelAspectId aspectId = ModelAspectId.forName("connectionName");
        String connectionName = (String)getAspectValue(aspectId);

        if (connectionName.equals(EndpointInstancesView.DELETED)) {
          String message = "Bad value for Connection";
          throw new ModelValidationException(message);
        } 
      }
      catch (NoSuchAspectException ex) {
        GuiUtil.logException(ex);
      }
    }
    
    void checkNonEmptyString(String aspectName, String displayString)
      throws ModelValidationException {
      try {
        ModelAspectId aspectId = ModelAspectId.forName(aspectName);
        String stringValue = (String) getAspectValue(aspectId);

        if (stringValue == null || stringValue.trim().length() == 0) {
          String message = "Missing value for " + displayString;
          throw new ModelValidationException(message);
        }
      }
      catch (NoSuchAspectException ex) {
        GuiUtil.logException(ex);
      }
    }
    
    /**
     * Null always fails; String values must also be non-blank, while other types only need to be
     * non-null.
     */
    void checkNonNull(String aspectName, String displayString)
      throws ModelValidationException {
      try {
        ModelAspectId aspectId = ModelAspectId.forName(aspectName);
        Object value = getAspectValue(aspectId);

        if (value == null) {
          String message = "Missing value for " + displayString;
          throw new ModelValidationException(message);
        } 
        else if (value instanceof String) {
          checkNonEmptyString(aspectName, displayString);
        }
      }
      catch (NoSuchAspectException ex) {
        GuiUtil.logException(ex);
      }
    }
  }

  private final ContextPersistence persistence;
  private final EndpointTypeModel endpointTypeModel;
}

/*
 * Describes the edit model for a service instance whose parameters come from its service type.
 * createModelDescriptor returns the descriptor registered for the DescriptorData key or builds
 * one. The constructor adds one String aspect per ParameterDesc of the type, and each aspect reads
 * and writes that parameter on the ServiceModel. The inner adapter both validates and persists
 * through the ContextPersistence: creating a model checks its fields, name and uniqueness and then
 * adds its configuration component, an edit updates the component, and a deletion removes it.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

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
 * A ModelDescriptor for the edit dialog that is used to create a Service instance
 * with the name of the service and the default values of the parameters.
 * 
 */
public class ServiceInstanceModelDescriptor extends JavaBeanModelDescriptor
{
	/**
	 * Factory method to create a ModelDescriptor for a JavaBean using a
	 * ContextPersistence and a specified parent object.
	 */
	public static ModelDescriptor createModelDescriptor( ContextPersistence persistence,
																ServiceTypeModel serviceTypeModel )
		throws IntrospectionException
	{
		DescriptorData data = getDescriptorData( persistence, serviceTypeModel);
		// An existing descriptor for the same key is returned as-is, so the type's parameter
		// aspects are not added a second time.
		ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey( data );
		if( descriptor == null )
			descriptor = new ServiceInstanceModelDescriptor( persistence, serviceTypeModel, data );
		return descriptor;
	}

	public static DescriptorData getDescriptorData(
										ContextPersistence persistence, 
											ServiceTypeModel serviceTypeModel )
	{
		return new DescriptorData( ServiceModel.class, persistence.getXQConfigMgr(), serviceTypeModel );
	}

	/**
	 * Private constructor that must be called by the factory method.
	 */
	private ServiceInstanceModelDescriptor( ContextPersistence persistence,
																ServiceTypeModel serviceTypeModel, 
																DescriptorData data )
		throws IntrospectionException
	{
		super( ServiceModel.class, data );
		this.persistence = persistence;
		this.serviceTypeModel = serviceTypeModel;
		addTypeSpecificAspectAdapters( serviceTypeModel );
	}

	public ServiceTypeModel getServiceTypeModel()
	{
		return serviceTypeModel;
	}

	public ModelObjectAdapter makeModelObjectAdapter( Object modelObject )
	{
		return new ServiceModelAdapter( modelObject, this );
	}

	final void addTypeSpecificAspectAdapters( ServiceTypeModel serviceTypeModel )
	{
		// Example: a type with parameters named "host" and "port" gets aspects "host" and "port",
		// both typed as String.
		ParameterDesc[]  paramDescs = serviceTypeModel.getParameterDescs();
		for( ParameterDesc paramDesc : paramDescs )
			addModelAspectAdapter( paramDesc );
	}

	void addModelAspectAdapter( ParameterDesc paramDesc )
	{
		ModelAspectAdapter  aspectAdapter = new ParameterDescAspectAdapter(
			paramDesc.getParameterName(), String.class );								
		addModelAspectAdapter( aspectAdapter );
	}
	
	/**
	 * Maps an aspect name straight onto ServiceModel.getParameter and setParameter, so the aspect
	 * id and the parameter name must be identical.
	 */
	static class ParameterDescAspectAdapter extends ModelAspectAdapter
	{
		// the initializing AspectId name
		protected String  aspectName;
		
		ParameterDescAspectAdapter( String aspectName, Class  aspectType )
		{
			super( ModelAspectId.forName( aspectName ), aspectType );
			this.aspectName = aspectName;
		}

	    protected Object getAspectValue( Object modelObject, ModelObjectAdapter  modelObjectAdapter )
	    {
	    	ServiceModel  serviceModel = (ServiceModel)modelObject;
	        return serviceModel.getParameter( aspectName );
	    }

	    protected void setAspectValue( 	Object          modelObject,
	    								Object          newAspectValue,
										ModelObjectAdapter  modelObjectAdapter )
            throws PropertyVetoException,
                IllegalArgumentException,
                UnsupportedOperationException
    	{
			ServiceModel  serviceModel = (ServiceModel)modelObject;
			serviceModel.setParameter( aspectName, newAspectValue );
    	}
	}

	// persistence access and type knowledge needed by the ModelObjectAdapter
	private final ContextPersistence  persistence;
	private final ServiceTypeModel          serviceTypeModel;

	/*
	 * Inner class extends ModelObjectAdapter
	 */
	class ServiceModelAdapter extends ModelObjectAdapter {

		public ServiceModelAdapter(Object modelObject, ModelDescriptor modelDescriptor) {
			super(modelObject, modelDescriptor);
		}
		/**
		 * Throws a ModelValidationException describing the problem if the
		 * new model is not valid; otherwise adds it to the persistence.
		 */
		public void validateNewModel() throws ModelValidationException {
			
			validateFields();
			// Field checks run first, so a blank name fails with "Missing value for Service name"
			// before the name rules or the uniqueness lookup run.
			ServiceModel serviceModel = (ServiceModel)modelObject;
			
			String name = serviceModel.getServiceName();
			try {
				GuiUtil.validateName( name );
			}
			catch ( Exception e ) {
				throw new ModelValidationException(e.getMessage());
			}
			// Uniqueness is per domain context; finding this same object again is not a clash, and
			// only a different model with that name fails.
			ServiceModel  other = ServiceModel.getModel( serviceModel.getDomainContext(), name );
			if( other != null && other != serviceModel ) {
				String  message = other.getTypeDisplayName() + " service named " + name + " already defined";
				throw new ModelValidationException( message );
			}

			try {

				XQServiceConfig   component = serviceModel.getConfigModel();
				// The element is named after the service, and recordInstance runs only after
				// addComponent succeeds; any failure along the way is rethrown as a validation
				// error before recording.
				component.createElement(serviceModel.getServiceName());
				persistence.addComponent( component );
			}
			catch( Exception e ) {
				throw new ModelValidationException( e );
			}
			serviceModel.recordInstance();
		}
		
		public void validateModel() throws ModelValidationException {
			validateFields();
			
			try {

				ServiceModel serviceModel = (ServiceModel)modelObject;
				XQServiceConfig   component = serviceModel.getConfigModel();
				// Validating an edited model also writes it back: the component is updated in
				// persistence once the field checks pass.
				persistence.updateComponent( component );
			}
			catch( Exception e ) {
				throw new ModelValidationException( e );
			}

		}
		
		public void validateModelDeletion() throws ModelValidationException {
			
			try {
				ServiceModel serviceModel = (ServiceModel)modelObject;
				XQServiceConfig   component = serviceModel.getConfigModel();
				// If persistence fails to delete the component, the exception becomes a
				// ModelValidationException, so the deletion is refused.
				persistence.deleteComponent( component );
			}
			catch( Exception e ) {
				throw new ModelValidationException( e );
			}
		}

		void validateFields() throws ModelValidationException {
			checkNonEmptyString( "serviceName",  "Service name" );
			 validateName("serviceName", "Service name");
			ParameterDesc[]  paramDescs = serviceTypeModel.getParameterDescs();
			for( ParameterDesc  paramDesc : paramDescs ) {
				// Runtime and optional parameters are skipped; for example, a required "port" left
				// null fails with "Missing value for Parameter " plus its display name.
				if( paramDesc.isRuntimeParam() || ! paramDesc.isRequired() )
					continue;
				checkNonNull( paramDesc.getParameterName(), "Parameter " + paramDesc.getDisplayName());
			}
		}

        protected void validateName(String aspectName, String displayString)
        throws ModelValidationException {

			try {
				ModelAspectId  aspectId = ModelAspectId.forName( aspectName );
				String value = (String)getAspectValue( aspectId );
	            GuiUtil.validateName( value );
			}
			catch (XQConfigurationException e) {
				// The message is prefixed with the display string, giving "Service name: "
				// followed by the configuration error.
				throw new ModelValidationException( displayString + ": " + e.getMessage(), e);
			}
       }

		void checkNonEmptyString( String aspectName, String displayString ) throws ModelValidationException
		{
			try {
				ModelAspectId  aspectId = ModelAspectId.forName( aspectName );
				String value = (String)getAspectValue( aspectId );
				if (value == null || value.trim().length() == 0) {
					String  message = "Missing value for " + displayString;
					throw new ModelValidationException( message );
				}
			}
			catch (NoSuchAspectException e) {
				// A missing aspect is only logged, so this check then passes instead of failing.
				GuiUtil.logException( e );
			}
		}

		void checkNonNull( String aspectName, String displayString ) throws ModelValidationException
		{
			try {
				ModelAspectId  aspectId = ModelAspectId.forName( aspectName );
				Object value = getAspectValue( aspectId );
				if( value == null ) {
					String  message = "Missing value for " + displayString;
					throw new ModelValidationException( message );
				}
				// A non-null String still goes through the blank check, so "  " counts as missing,
				// while any non-String value passes.
				if( value instanceof String )
					checkNonEmptyString( aspectName, displayString );
			}
			catch (NoSuchAspectException e) {
				GuiUtil.logException( e );
			}
		}
	} // End of inner class

}

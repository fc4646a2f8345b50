/*
 * Describes ServiceRuntimeParameters objects to the modelobjects framework, with one String-typed
 * aspect for each parameter listed by a ServiceTypeModel. createModelDescriptor first looks for an
 * existing descriptor under a DescriptorData key made of the bean class, the config manager and
 * the service type model, and builds a new one only when none is found. The constructor then adds
 * a ParameterDescAspectAdapter for each parameter. Those adapters read and write values through
 * ServiceRuntimeParameters.getParameter and setParameter, by parameter name. The inner object
 * adapter checks that required runtime parameters have values, and makes a substitution-capable
 * parameter read-only while its value is a variable reference.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;
import com.bradetec.xqimpl.tools.explorer.model.ServiceRuntimeParameters;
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
 * ModelDescriptor for ServiceRuntimeParameters objects
 */

public class ServiceRuntimeParamsModelDescriptor extends JavaBeanModelDescriptor
{
    /**
     * Obtain a new instance of ServiceRuntimeParamsModelDescriptor.
     * If a ServiceRuntimeParamsModelDescriptor for this configManager and
     * ServiceTypeModel already exists, it is returned.
     * @param configManager XQConfigManager associated with this model.
     * @param serviceTypeModel ServiceTypeModel associated with this model.
     * @throws IntrospectionException if something happens to the java beans
     *  introspection
     */

    public static ModelDescriptor createModelDescriptor(
        XQConfigManager configManager,
        ServiceTypeModel serviceTypeModel)
        throws IntrospectionException
    {
        // The key combines ServiceRuntimeParameters.class, the config manager and the service type
        // model, so each service type under a given config manager gets its own descriptor with
        // its own set of aspects.
        DescriptorData data =
            getDescriptorData(configManager, serviceTypeModel);
        // Returns whatever descriptor is already known for this key; null means none exists yet
        // and one must be built.
        ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey(data);
        if (descriptor == null)
        {
            descriptor =
                new ServiceRuntimeParamsModelDescriptor(serviceTypeModel, data);
        }

        return descriptor;
    }

    /**
     * Obtain the DescriptorData to use to fetch
     * the nearest related, specialized model descriptor.
     * @param configMgr an XQConfigManager
     * @param serviceTypeModel the ServiceTypeModel
     * @return a DescriptorData to use for fetching the model descriptor.
     */
    public static DescriptorData getDescriptorData(
        XQConfigManager configMgr, ServiceTypeModel serviceTypeModel)
    {
        return new DescriptorData(ServiceRuntimeParameters.class, configMgr, serviceTypeModel);
    }

    //
    // non-public constructor
    //

    private ServiceRuntimeParamsModelDescriptor(
        ServiceTypeModel serviceTypeModel,
        DescriptorData data)
        throws IntrospectionException
    {
        // The superclass gets the same DescriptorData, which ties this descriptor to the key that
        // createModelDescriptor looked it up under.
        super(ServiceRuntimeParameters.class, data);

        this.serviceTypeModel = serviceTypeModel;

        // Takes the parameter list from the argument rather than the field; every parameter gets
        // an aspect, including ones that are not runtime parameters.
        addTypeSpecificAspectAdapters(serviceTypeModel);
    }

    public ServiceTypeModel getServiceTypeModel()
    {
        return serviceTypeModel;
    }

    //
    // ModelObjectAdapter methods
    //

    public ModelObjectAdapter makeModelObjectAdapter(Object modelObject)
    {
        // Each model object is wrapped in an inner adapter, so validation and read-only checks can
        // reach this descriptor's serviceTypeModel.
        return new ServiceRuntimeParamsModelAdapter(modelObject, this);
    }

    class ServiceRuntimeParamsModelAdapter extends ModelObjectAdapter
    {
        public ServiceRuntimeParamsModelAdapter(
            Object modelObject, ModelDescriptor modelDescriptor)
        {
            super(modelObject, modelDescriptor);
        }

        public void validateNewModel() throws ModelValidationException
        {
            // New and existing parameter sets pass the same required-value checks.
            validateModel();
        }

        public void validateModel() throws ModelValidationException
        {
            // Only parameters that are both runtime and required are checked, and the parameter
            // name serves as the aspect name, matching the adapters added by
            // addModelAspectAdapter. The first missing value stops the loop, e.g. a blank required
            // runtime parameter 'url' gives 'Missing value for Parameter url'.
            ParameterDesc[] paramDescs = serviceTypeModel.getParameterDescs();
            for (ParameterDesc paramDesc : paramDescs)
            {
                if (paramDesc.isRuntimeParam())
                {
                    if (paramDesc.isRequired())
                    {
                    	checkNonNull(paramDesc.getParameterName(),
                                "Parameter " + paramDesc.getParameterName());
                    }
                }
            }
        }

		public boolean isReadonlyAspect(ModelAspectId aspectId)
			throws NoSuchAspectException {
			// A read-only answer from the superclass always wins; the checks below can only make
			// more aspects read-only.
			boolean readonly = super.isReadonlyAspect(aspectId);
			if (readonly) {
				return readonly;
			}

			if (modelDescriptor instanceof ServiceRuntimeParamsModelDescriptor) {
				ServiceRuntimeParamsModelDescriptor srpmd = (ServiceRuntimeParamsModelDescriptor) modelDescriptor;
				ModelAspectAdapter adapter = srpmd
						.getModelAspectAdapter(aspectId);
				// Only per-parameter aspects fall under the substitution rule; any other aspect
				// stays editable.
				if (adapter instanceof ServiceRuntimeParamsModelDescriptor.ParameterDescAspectAdapter) {
					ParameterDescAspectAdapter pdaa = (ParameterDescAspectAdapter) adapter;
					String paramName = pdaa.aspectName;
					ParameterDesc pd = serviceTypeModel
							.getParameterDesc(paramName);
					// For a parameter that supports substitution, the aspect is locked while its
					// current value is a String that VariableParser reports as a variable; null or
					// non-String values leave it editable.
					if (pd.supportsSubstitution()) {
						Object value = getAspectValue(aspectId);

						if (value instanceof String) {
							String str = (String) value;
							VariableParser vp = new VariableParserImpl();
							return vp.isVariable(str);
						}

					}

				}
			}
			return false;
		}
        
        void checkNonEmptyString(String aspectName, String displayString)
            throws ModelValidationException
        {
            try
            {
                ModelAspectId aspectId = ModelAspectId.forName(aspectName);
                // The cast expects a String; checkNonNull calls this only after it has seen a
                // String value.
                String value = (String) getAspectValue(aspectId);
                // Whitespace-only text counts as missing, e.g. '   ' trims to length 0 and is
                // rejected.
                if ((value == null) || (value.trim().length() == 0))
                {
                    String message = "Missing value for " + displayString;
                    throw new ModelValidationException(message);
                }
            }
            catch (NoSuchAspectException e)
            {
                // An unknown aspect name is logged and swallowed, so that parameter passes
                // validation instead of failing it.
                GuiUtil.logException(e);
            }
        }

        void checkNonNull(String aspectName, String displayString)
                throws ModelValidationException
        {
            try
            {
                ModelAspectId aspectId = ModelAspectId.forName(aspectName);
                Object value = getAspectValue(aspectId);
                if (value == null)
                {
                    String message = "Missing value for " + displayString;
                    throw new ModelValidationException(message);
                }
                // Strings get the stricter blank check; any other non-null value counts as
                // present.
                if(value instanceof String){
                    checkNonEmptyString(aspectName, displayString);
                }
                
            }
            catch (NoSuchAspectException e)
            {
                // As in checkNonEmptyString, a missing aspect is logged and validation goes on.
                GuiUtil.logException(e);
            }
        }

    }

    final void addTypeSpecificAspectAdapters(
        ServiceTypeModel serviceTypeModel)
    {
        ParameterDesc[] paramDescs = serviceTypeModel.getParameterDescs();
        for (ParameterDesc paramDesc : paramDescs)
        {
            addModelAspectAdapter(paramDesc);
        }
    }

    void addModelAspectAdapter(ParameterDesc paramDesc)
    {
        String aspectName = paramDesc.getParameterName();
        // Every parameter aspect is declared as String, whatever the parameter itself describes.
        Class aspectType = String.class;
        ModelAspectAdapter aspectAdapter =
            new ParameterDescAspectAdapter(aspectName, aspectType);
        addModelAspectAdapter(aspectAdapter);
    }

    //
    // instance variables
    //

    private final ServiceTypeModel serviceTypeModel;

    /**
     * Binds one named parameter of a ServiceRuntimeParameters to a model aspect; aspectName is
     * kept so that isReadonlyAspect can look up the ParameterDesc again.
     */
    static class ParameterDescAspectAdapter extends ModelAspectAdapter
    {
        ParameterDescAspectAdapter(String aspectName, Class aspectType)
        {
            super(ModelAspectId.forName(aspectName), aspectType);
            this.aspectName = aspectName;
        }

        protected Object getAspectValue(
            Object modelObject, ModelObjectAdapter modelObjectAdapter)
        {
            // The model object must be a ServiceRuntimeParameters; any other type fails this cast
            // with ClassCastException.
            ServiceRuntimeParameters runtimeParams =
                (ServiceRuntimeParameters) modelObject;
            return runtimeParams.getParameter(aspectName);
        }

        protected void setAspectValue(
            Object modelObject,
            Object newAspectValue,
            ModelObjectAdapter modelObjectAdapter)
            throws
                PropertyVetoException,
                IllegalArgumentException,
                UnsupportedOperationException
        {
            ServiceRuntimeParameters runtimeParams =
                (ServiceRuntimeParameters) modelObject;
            // The new value is stored under the parameter name as given, with no conversion here.
            runtimeParams.setParameter(aspectName, newAspectValue);
        }
        
        protected String aspectName;

    }
}

/*
 * Builds and validates the edit-dialog model for creating a service application.
 * createModelDescriptor reuses a descriptor already registered for the same DescriptorData key and
 * builds a new one only when none exists. The key carries the ServiceAppModel class, the
 * configuration manager and the ContainerServicesView. Each edited object is wrapped in a
 * ServiceAppModelAdapter. Its validateNewModel checks that the name is non-blank, that no
 * application with the same name and service type already exists in the container services, and
 * that the instance count lies in range.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.ServiceAppModel;

import java.beans.IntrospectionException;

import modelobjects.framework.model.JavaBeanModelDescriptor;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.framework.model.NoSuchAspectException;

/**
 * A ModelDescriptor for the edit dialog that is used to create a Service
 * Application.
 * 
 */
public class ServiceAppModelDescriptor extends JavaBeanModelDescriptor {

	/**
	 * Factory method to create a ModelDescriptor for a JavaBean using a
	 * ContextPersistence and a specified parent object.
	 * 
	 */
	public static ModelDescriptor createModelDescriptor(ContextPersistence persistence,
																								ContainerServicesView containerServices)
		throws IntrospectionException {
		DescriptorData data = getDescriptorData(persistence,containerServices );
		// The DescriptorData is the lookup key: when a descriptor is already registered for it,
		// that instance is returned and the constructor is skipped.
		ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey(data);
		//
		//  forEditTypeKey() will return null if there is no entry
		//  in the table for this key.
		//
		if (descriptor == null) {
			descriptor =
				new ServiceAppModelDescriptor(persistence,data );
		}
		return descriptor;
	}

	public static DescriptorData getDescriptorData(
											ContextPersistence persistence,
												ContainerServicesView containerServices )  {
		// The ContainerServicesView passed here is what checkUnique later reads back as the user
		// data of this descriptor's edit type key.
		return new DescriptorData( ServiceAppModel.class, persistence.getXQConfigMgr(),containerServices );
	}
	/**
	 * Private constructor that must be called by the factory method.
	 */
	private ServiceAppModelDescriptor(
									ContextPersistence persistence
									, DescriptorData data)
		throws IntrospectionException {

		super(ServiceAppModel.class, data);
	}

	public ModelObjectAdapter makeModelObjectAdapter(Object modelObject) {
		return new ServiceAppModelAdapter(modelObject, this);
	}

	/*
	  * Inner class extends ModelObjectAdapter
	  */
	class ServiceAppModelAdapter extends ModelObjectAdapter {

		public ServiceAppModelAdapter(Object modelObject,ModelDescriptor modelDescriptor) {
			super(modelObject, modelDescriptor);
		}
		/**
		 * Throws a ModelValidationException describing the problem if the
		 * new model is not valid.
		 */
		public void validateNewModel() throws ModelValidationException {
			// A blank name is rejected first, so checkUnique only sees names with content, and the
			// instance count is checked last through validateModel.
			checkNonEmptyString("serviceAppName");
			checkUnique("serviceAppName");
			validateModel();
		}
		public void validateModel() throws ModelValidationException {
			 // Bounds are inclusive: 0 and 100 pass, while 101 fails with the range message given
			 // 101, 0 and 100 as arguments.
			 checkRange("instanceCount", 0, 100);			 
		}

		void checkNonEmptyString(String aspectName) throws ModelValidationException {
			String msg = null;
			try {
				String value = (String) getAspectValue(ModelAspectId.forName(aspectName));
				// Whitespace-only names such as "   " count as empty because of the trim.
				if (value == null || value.trim().length() == 0) {
					msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.name" );
				}
			}
			catch (NoSuchAspectException e) {
				// A missing aspect is logged and reported with the same message as an empty name,
				// so callers see one failure either way.
				GuiUtil.logException(e);
				msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.name" );
			}
			if (msg != null) {
				throw new ModelValidationException(msg);
			}

		}

		void checkUnique(String aspectName) throws ModelValidationException {

			String msg = null;
			try {
				String name = (String) getAspectValue(ModelAspectId.forName(aspectName));

				String type= (String) getAspectValue(ModelAspectId.forName("serviceTypeName"));
				// Uniqueness is keyed on the pair of name and service type; if either is null, the
				// incomplete-data message names both values instead.
				if (name == null ||  type == null) {
					msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.data.incomplete", new Object[] { name,type});
				}
				else
				{
					// The outer descriptor's edit type key is the DescriptorData built in
					// getDescriptorData, so its user data is the ContainerServicesView given to
					// createModelDescriptor.
					DescriptorData dData = (DescriptorData )ServiceAppModelDescriptor.this.getEditTypeKey();
					ContainerServicesView containerServices = (ContainerServicesView )dData.getUserData();
					if (containerServices.exists(name,type)) {
						msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.name.exists", new Object[] {name });
					}
				}
			}
			catch (NoSuchAspectException e) {
				GuiUtil.logException(e);
				msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.data.missing" );
			}
			if (msg != null) {
				throw new ModelValidationException(msg);
			}

		}

		void checkRange(String aspectName, int lo, int hi )
			throws ModelValidationException {
			String msg = null;
			try {
				Integer value =
					(Integer) getAspectValue(ModelAspectId.forName(aspectName));
				// A null count fails with the generic instance message rather than the range
				// message.
				if (value == null) {
					msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.instance" );
				}
				else {
					int val = value.intValue();
					if (val < lo || val > hi) {
						msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.instance.range", new Object[] { new Integer(val), new Integer(lo), new Integer(hi) } );
					}
				}
			}
			catch (NoSuchAspectException e) {
				GuiUtil.logException(e);
				msg =  GuiUtil.getMessage("ServiceAppModelDescriptor.validate.instance" );
			}
			if (msg != null) {
				throw new ModelValidationException(msg);
			}
		}

	} // End of inner class

}

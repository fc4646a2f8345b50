package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XmlValidator;
import com.bradetec.xqimpl.config.XmlValidatorFactory;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.beans.IntrospectionException;
import java.io.File;

import javax.naming.InitialContext;

import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * Descriptor for editing FileModel objects, keyed by the FileModel class plus the config manager
 * of the view's domain, so each domain gets its own descriptor.
 */
public class FileInstanceModelDescriptor extends AbstractContextModelDescriptor {

    /**
     * Upper limit, in bytes, on a file's contents; both string contents (measured as encoded
     * bytes) and binary contents are checked against it.
     */
    private static final int MAX_CONTENTS_SIZE = 300000;

    /**
     * Constructor to create a descriptor.
     * This needs to be called indirectly through a call to 
     * {@link #createModelDescriptor(ContextPersistence)}.
     * 
     * @param ctxPersistence the persistence info used by the View for 
     * 		navigating to tree parents of the model.
     * @param descData the Edit Type Key of this descriptor.
     * @throws IntrospectionException 
     */
    private FileInstanceModelDescriptor(ContextPersistence ctxPersistence, DescriptorData descData)
            throws IntrospectionException {
        // The FileModel class is looked up by name once and cached in fileModelClass; later calls
        // reuse the cached value.
        super(ctxPersistence, fileModelClass == null ? (fileModelClass = loadClass("com.bradetec.xqimpl.tools.explorer.model.FileModel")): fileModelClass, descData);
    }

    /**
     * Method to create a ModelDescriptor that obtains information
     * through the JNDI context info provided as part of the user data
     * found within the Edit Type Key received to look up or create 
     * a ModelDescriptor implementing this class.  
     * 
     * @return a ModelDescriptor for editing FileModel objects. Will create a new
     * 		ModelDescriptor if an existing one implementing the Edit Type
     * 		Key cannot be found.
     * @throws IntrospectionException 
     */
    public static ModelDescriptor createModelDescriptor(ContextPersistence view)
            throws IntrospectionException {
        // The key pairs the FileModel class with the view's config manager and naming context, so
        // two views on the same domain share a descriptor.
        DescriptorData descData = getDescriptorData(view);
        ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey(descData);

        // A new descriptor is built only when none is registered for this key yet.
        if (descriptor == null) {
            descriptor = new FileInstanceModelDescriptor(view, descData);
        }

        return descriptor;
    }

    public ModelObjectAdapter makeModelObjectAdapter(Object modelObject) {
        return new FileModelObjectAdapter(modelObject, this);
    }

    /**
     * Method to obtain a new EditTypeKey instance.
     * 
     * @param view the persistence info for which we need a Descriptor.
     * 
     * @return a DescriptorData instance that is suitable for this Descriptor 
     *		type and <code>view</code>.
     */
    static public DescriptorData getDescriptorData(ContextPersistence view) {
        // Uses the same lazily cached class as the constructor, so keys built here and in
        // FilesView.FileEditFormManager compare by the same class object.
        return new DescriptorData(fileModelClass == null ? (fileModelClass = loadClass("com.bradetec.xqimpl.tools.explorer.model.FileModel")): fileModelClass, view.getXQConfigMgr(), view.getInitialContext());
    }


    static Class fileModelClass;


    // loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class loadClass(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError with the original exception as
            // its cause, so callers need not handle a checked exception.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    /**
     * Implementation of ModelObjectAdapter for FileModel objects.
     *
     */
    private class FileModelObjectAdapter extends ModelObjectAdapter {
        /**
         * Constructor.
         * @param fm the FileModel to be held by this adapter
         */
        public FileModelObjectAdapter(Object fm, ModelDescriptor parentDescriptor) {
            super(fm, parentDescriptor);
        }


        /**
         * Method to validate the state of a ModelObject object previously
         * returned by a call to <code>ModelObjectFactory.createNewInstance()</code>
         * and also to validate an existing ModelObject object.  Prior to
         * doing that though, it calls the superclass version of this method to do
         * a low level validation followed by application level validation if so
         * requested.  If the ModelObject is valid, then this method updates ModelObject 
         * with this adapter.
         *
         * @throws ModelValidationException if the model object is invalid
         */
        public void validateModel() throws ModelValidationException {
            // ensure super method is called first to truly validate the model object
            super.validateModel();

            // Contents are checked before updateModel, so oversized, empty or invalid XML contents
            // never reach the stored model.
            validateContents();

            // call the descriptor to update the resource model
            updateModel(((FileModel) getModelObject()));
        }


        /**
         * Method to validate the state of a ModelObject object previously
         * returned by a call to <code>ModelObjectFactory.createNewInstance()</code>
         * and also to validate an existing ModelObject object.  Prior to
         * doing that though, it calls the superclass version of this method to do
         * a low level validation followed by application level validation if so
         * requested.  If the ModelObject is valid, then this method adds ModelObject 
         * to the model.
         *
         * @throws ModelValidationException if the model object is invalid
         */
        public void validateNewModel() throws ModelValidationException {
            // ensure super method is called first to truly validate the model object
            super.validateNewModel();

            FileModel fileModel = ((FileModel) getModelObject());
            String name = fileModel.getName();

            // Validate that the name is acceptable.
            validateName(name);

            // check to make sure the FileModel does not already exist
            // App-Specific Rule: resources must have a unique name
            FileModel existingFileModel = FileModel.getModel((InitialContext) ((DescriptorData) getEditTypeKey()).getUserData(), name);

            if (existingFileModel != null) {
                throw new ModelValidationException(AbstractView.getMessage("FilesView.validate.exists", new Object[] {
                        name}));
            }

            // Name checks run before the contents checks, so a duplicate name is reported even
            // when the contents are also invalid.
            validateContents();

            // add the model and update the resource model
            addModel(fileModel);
        }

        /**
         * Rejects null or empty contents, contents over MAX_CONTENTS_SIZE bytes, and, for files
         * with a non-blank extension, contents that fail the validator for that extension.
         */
        private void validateContents() throws ModelValidationException {
            // check that the file contents are not empty
            FileModel model = (FileModel) getModelObject();
            String contents = (String) model.getContents();

            if ((contents == null) || (contents.length() <= 0)) {
                throw new ModelValidationException(AbstractView.getMessage("FilesView.validate.contents"));
            }

            // String length is measured with the platform default encoding, so multi-byte
            // characters count more than once toward the limit.
            if ((model.getStringContents() != null)
                    && (model.getStringContents().length() >= 1)
                    && (model.getStringContents().getBytes().length > MAX_CONTENTS_SIZE)) {
                throw new ModelValidationException(AbstractView.getMessage("FilesView.validate.contentSize",
                        new Object[] { MAX_CONTENTS_SIZE + "" }));
            }
            if ((model.getBinaryContents() != null)
                && (model.getBinaryContents().length > MAX_CONTENTS_SIZE)) {
            throw new ModelValidationException(AbstractView.getMessage("FilesView.validate.contentSize",
                    new Object[] { MAX_CONTENTS_SIZE + "" }));
        }

            // Validate XML if applicable
            String ext = model.getExtension();

            // Files with a null or blank extension skip XML validation entirely.
            if ((ext != null) && (ext.trim().length() != 0)) {
                XmlValidator validator = XmlValidatorFactory.getXmlValidator(ext);

                // validation mode 0 skips the XML validation
                if (validator.getValidationMode() == 0) {
                    return;
                }

                // The ModelValidationException thrown inside this try is itself caught below and
                // rewrapped, so the reported text is that exception's message.
                try {
                    // validate the string contents
                    String err = validator.validate(model.getStringContents());

                    if (err != null) {
                        throw new ModelValidationException(AbstractView.getMessage("FilesView.validate.xml", new Object[] {
                                File.separator, err}));
                    }
                } catch (Exception e) {
                    // report the exception message, or its class name if there is none
                    String msg = e.getMessage();

                    // The message arguments are the file separator and the error text; the class
                    // name stands in when the exception has no message.
                    throw new ModelValidationException(AbstractView.getMessage("FilesView.validate.xml", new Object[] {
                            File.separator,
                            (msg != null) ? msg : e.getClass().getName()}));
                }
            }
        }



        /**
         * Method to validate the state of a ModelObject object in preparation for 
         * deleting it from the model.  Sub-classes need to supply any specific 
         * low-level and/or application-specific validation.
         * 
         * @throws ModelValidationException if the model object is not in a deletable state
         */
        public void validateModelDeletion() throws ModelValidationException {
            // ensure super method is called first to truly validate the model object
            super.validateModelDeletion();

            // get the model object
            FileModel fileModel = (FileModel) getModelObject();

            // delete the model and update the resource model
            deleteModel(fileModel);
        }
    }
}

/*
 * Provides a JavaBeans property editor whose custom editor is a Swing form for a service's runtime
 * parameters. setValue passes a ServiceRuntimeParameters to the inner EditorComponent. That
 * component fetches or builds an EditForm keyed by config manager and service type, shows its
 * panel and edits a new ServiceRuntimeParameters built from the given one. getValue applies
 * pending form edits before returning that object, and turns any reported apply failure into a
 * runtime exception. FormManagerWatcher keeps the shown panel in step with the form manager's
 * active form and passes unapplied-change notices on to the editor's listeners, while
 * ViewAspectChangeListener clears variable references typed into substitution-capable fields.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceRuntimeParameters;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.framework.EditForm;
import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditFailureEvent;
import modelobjects.framework.ModelEditFailureListener;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.PropertyEditorViewAspectAdapter;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.util.WrapperRuntimeException;


public class ServiceRuntimeParamsPropertyEditor extends PropertyEditorSupport
{
    //
    // PropertyEditor methods
    //

    public ServiceRuntimeParamsPropertyEditor()
    {
    	// The no-argument form leaves configManager null, and that null still goes into each
    	// DescriptorData key built later.
    	this(null);
    }


    public ServiceRuntimeParamsPropertyEditor(XQConfigManager configMgr)
    {
        // Field initializers run before this body, so editorComponent already exists; it reads
        // configManager only later, from setValue, so this assignment is still in time.
        this.configManager = configMgr;
    }
    
    public void setValue(Object value)
    {
        // Null is allowed and clears the form; any other type is rejected before the editor
        // component is touched.
        if (value != null && ! (value instanceof ServiceRuntimeParameters))
        {
            throw new IllegalArgumentException(
                "expect ServiceRuntimeParameters");
        }

        // The value lives in editorComponent, not in PropertyEditorSupport's own value field,
        // which is why getValue is overridden as well.
        editorComponent.setValue((ServiceRuntimeParameters) value);
    }

    public Object getValue()
    {
        return editorComponent.getValue();
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
        return editorComponent;
    }

    public void setAsText(String value)
    {
        // The value has no text form; getAsText returns null to match.
        throw new IllegalArgumentException("setAsText not supported");
    }

    public String getAsText()
    {
        return null;
    }

    public String getJavaInitializationString()
    {
        return null;
    }

    //
    // internal classes
    //

    static class RuntimeParamsFactory implements ModelObjectFactory 
    {

        public Class getModelObjectType()
        {
            return ServiceRuntimeParameters.class;
        }

        public Object createNewInstance()
        {
            // The factory never creates an instance; parameter sets reach the form only through
            // setValue.
            return null;
        }

        public boolean isCreationInteractive()
        {
            return false;
        }
        
    }

    class EditorComponent extends FormWrapper
        implements ModelEditFailureListener
    {
        EditorComponent()
        {
            setLayout();
            ModelObjectFactory runtimeParamsFactory = new RuntimeParamsFactory();
            // The failure listener is registered here because getValue learns of apply errors only
            // through modelEditFailed.
            formManager = new ServiceEditFormManager(runtimeParamsFactory);
            formManager.addModelEditFailureListener(this);

            // The watcher lays out this panel, and it has to exist before setValue calls
            // installEditForm on it.
            formChanger = new FormManagerWatcher(this);
            formManager.addPropertyChangeListener(formChanger);
        }
        
        private void setLayout()
        {
            setLayout(new BorderLayout());
        }

        void setValue(ServiceRuntimeParameters serviceRuntimeParams)
        {
            if (serviceRuntimeParams != null)
            {
                // The form edits a new ServiceRuntimeParameters built from the argument; that new
                // object is what getValue returns.
                serviceRuntimeParams =
                    new ServiceRuntimeParameters(serviceRuntimeParams);
            }

            this.serviceRuntimeParams = serviceRuntimeParams;

            try
            {
                if (serviceRuntimeParams == null)
                {
                    //MT: Side effect
                    formChanger.installEditForm(NO_FORM);
                }
                else
                {
                    ServiceTypeModel serviceTypeModel =
                        serviceRuntimeParams.getServiceTypeModel();
                    // Forms are cached in the form manager under the same DescriptorData key the
                    // model descriptor uses, so a later value of the same service type reuses the
                    // existing form.
                    EditForm editForm =
                        formManager.getEditForm(
                            ServiceRuntimeParamsModelDescriptor.getDescriptorData(
                                configManager, serviceTypeModel));
                    if (editForm == null)
                    {
                        editForm = makeEditForm(serviceTypeModel);
                        // Registering the new form lets the next lookup with this key find it.
                        formManager.addEditForm(editForm);
                    }

                    //MT: Side effect
                    formChanger.installEditForm(editForm.getFormComponent());
                    //MT: Side effect
                    formManager.editModelObject(
                        serviceRuntimeParams, editForm.getEditTypeKey());
                }
            }
            catch (PropertyVetoException veto)
            {
                // Checked failures from starting the edit are rethrown unchecked because setValue
                // cannot declare them.
                throw new WrapperRuntimeException(veto);
            }
            catch (ViewValueConversionException badConvert)
            {
                throw new WrapperRuntimeException(badConvert);
            }
        }

        Object getValue()
        {
            EditForm activeForm = formManager.getActiveEditForm();
            // Without an active form there is no value to return, so this throws
            // IllegalStateException.
            if(activeForm == null) throw new IllegalStateException("no value");

            //apply any pending changes before returning the value
            //MT: Side effect
            if(formManager.hasUnappliedChanges())
            {
                // Reset before applying so that a failure left over from an earlier apply is not
                // taken for this one.
                applyFailureException = null;
                //MT: Side effect
                formManager.getApplyAction().actionPerformed(null);
                // Catches only failures that modelEditFailed reports before actionPerformed
                // returns; the field is cleared before throwing so the next call starts clean.
                if(applyFailureException != null)
                {
                    Exception e = applyFailureException;
                    applyFailureException = null;
                    throw new WrapperRuntimeException(e);
                }
            }

            return serviceRuntimeParams;
        }

        public void modelEditFailed(ModelEditFailureEvent event)
        {
            // Only stores the failure for getValue to rethrow; nothing is thrown here.
            applyFailureException = event.getException();
        }

        boolean hasUnappliedChanges()
        {
            return formManager.hasUnappliedChanges();
        }

        /**
         * Shown in place of a form when the value is null.
         */
        private final Component NO_FORM = new JLabel(" ");
        private final transient EditFormManager formManager;
        private final FormManagerWatcher formChanger;
        private Exception applyFailureException;
        private ServiceRuntimeParameters serviceRuntimeParams;
    }

    EditForm makeEditForm(ServiceTypeModel serviceTypeModel)
    {
        ModelEditMediator modelEditMediator = new ModelEditMediator();
        // May be null, because makeModelDescriptor returns null when introspection fails.
        ModelDescriptor modelDesc = makeModelDescriptor(serviceTypeModel);
        JComponent editFormComp = makeEditFormComponent(serviceTypeModel,
            modelDesc, modelEditMediator);
        return new EditForm(modelDesc, editFormComp, modelEditMediator);
    }

    ModelDescriptor makeModelDescriptor(ServiceTypeModel serviceTypeModel)
    {
        try
        {
            return ServiceRuntimeParamsModelDescriptor.createModelDescriptor(
                    configManager, serviceTypeModel);
        }
        catch (IntrospectionException badBean)
        {
            // no descriptor could be introspected
            return null;
        }
    }


    JComponent makeEditFormComponent(
            ServiceTypeModel serviceTypeModel,
            ModelDescriptor modelDescriptor, 
            ModelEditMediator modelEditMediator)
    {
        // Two columns: labels go in column 0 and editors in column 1, one row for each shown
        // parameter.
        FormPanel formPanel = new FormPanel(2);
        ParameterDesc[] paramDescs = serviceTypeModel.getParameterDescs();
        int numParams = (paramDescs == null) ? 0 : paramDescs.length;
        boolean hasParams = false;
        for (int i = 0; i < numParams; i++)
        {
            ParameterDesc paramDesc = paramDescs[i];
            // Only runtime parameters that are neither hidden nor ignored get a row, even though
            // the model descriptor has aspects for all parameters.
            if (paramDesc.isRuntimeParam() && !paramDesc.isHidden() && !paramDesc.isIgnored())
            {
                hasParams = true;
                String paramName = paramDesc.getParameterName();
                String displayName = paramDesc.getDisplayName();
                String shortDesc = paramDesc.getShortDesc();
                PropertyEditor propertyEditor = paramDesc.getPropertyEditor();

                ViewAspectAdapter va;
                // A parameter's own PropertyEditor decides its widget; without one, a 20-column
                // text field is used.
                if (propertyEditor != null)
                {
                    // The aspect id is the parameter name, which matches the aspect added by
                    // ServiceRuntimeParamsModelDescriptor, so the view binds to that parameter's
                    // value.
                    va =
                        PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
                            ModelAspectId.forName(paramName),
                            EditRule.ALWAYS,
                            propertyEditor,
                            modelEditMediator);

                    Component comp = va.getViewComponent();
                    formPanel.addElement(new JLabel(displayName + ": "), 0);
                    formPanel.addElement(comp, 1);
                    if (comp instanceof JComponent)
                    {
                        ((JComponent) comp).setToolTipText(shortDesc);
                    }
                }
                else
                {
                    JTextField textField = new FormTextField(20);
                    formPanel.addElement(new JLabel(displayName + ": "), 0);
                    formPanel.addElement(textField, 1);
                    textField.setToolTipText(shortDesc);
                    va =
                        new JTextFieldAdapter(
                            ModelAspectId.forName(paramName),
                            textField,
                            EditRule.ALWAYS,
                            null,
                            modelEditMediator);
                }
                
                // Each shown field gets its own listener, so a variable reference typed into it
                // can be caught and cleared.
                va.addChangeListener(new ViewAspectChangeListener(paramDesc, va));
            }	// end of if
        }
        // The titled border is set only when at least one row was added, so a service type with no
        // visible runtime parameters gives an empty panel with no border.
        if (hasParams) {
        	String title = "Runtime Parameters";
            Border border =
                BorderFactory.createTitledBorder(title);
            formPanel.setBorder(border);
        }
        
        return formPanel;
    }

    //
    // ServiceEditFormManager
    //

    private static class ServiceEditFormManager extends EditFormManager
    {
        ServiceEditFormManager(ModelObjectFactory modelObjectFactory)
        {
            super(modelObjectFactory);
        }

        /**
         * Builds the same kind of key as getDescriptorData, from the model's service type and
         * domain context, so keys derived from a model object line up with the keys used to cache
         * forms.
         */
        public Object getEditTypeKey(Object modelObject)
        {
            ServiceModel serviceModel = (ServiceModel) modelObject;
            ServiceTypeModel serviceTypeModel =
                serviceModel.getServiceTypeModel();
            XQConfigManager configManager = serviceModel.getDomainContext();
            return ServiceRuntimeParamsModelDescriptor.getDescriptorData(configManager, serviceTypeModel);
        }
    }

    //
    // FormManagerWatcher
    //

    private class FormManagerWatcher implements PropertyChangeListener
    {
        public FormManagerWatcher(JPanel wrapper)
        {
            this.wrapper = wrapper;
            // BorderLayout lets installEditForm pin the form to the NORTH edge.
            wrapper.setLayout(new BorderLayout());
        }

        //MT: Swing is only for the Swing thread...
        public void installEditForm(Component formComponent)
        {
            // The previous form is removed first, so at most one is shown; a null component leaves
            // the wrapper empty.
            wrapper.removeAll();
            Component edtForm = formComponent;
            if (edtForm != null)
            {
                wrapper.add(edtForm, BorderLayout.NORTH);
            }

            //size the wrapper to the form's preferred height
            Dimension sz = wrapper.getPreferredSize();
            // Keeps the current width and takes the preferred height, e.g. a wrapper 400 wide
            // whose form prefers 120 high becomes 400 by 120.
            wrapper.setSize(new Dimension(wrapper.getSize().width, sz.height));

            Container par = 
                SwingUtilities.getAncestorOfClass(JScrollPane.class, wrapper);
            // Revalidating the enclosing scroll pane lets its scroll bars follow the new height;
            // outside a scroll pane only the repaint happens.
            if (par != null)
            {
                par.invalidate();
                par.validate();
            }
            wrapper.repaint();
        }

        public void propertyChange(PropertyChangeEvent propChangeEvent)
        {
            String prop = propChangeEvent.getPropertyName();
            // An activeEditForm change swaps the shown panel, or empties it when the new form is
            // null.
            if (prop.equals("activeEditForm"))
            {
                EditForm newEditForm = (EditForm) propChangeEvent.getNewValue();
                Component formComponent =
                    (newEditForm == null) ? null : newEditForm.getFormComponent();
                //MT: Side effect
                installEditForm(formComponent);
            }
            else if (prop.equals("hasUnappliedChanges"))
            {
                // Listeners are told only while changes are pending, not when the flag clears
                // after an apply.
                if (ServiceRuntimeParamsPropertyEditor.this.editorComponent.hasUnappliedChanges())
                {
                    ServiceRuntimeParamsPropertyEditor.this.firePropertyChange();
                }
            }
        }

        private final JPanel wrapper;
    }
    
    private class ViewAspectChangeListener implements ChangeListener{
    	
    	
    	public ViewAspectChangeListener(ParameterDesc paramDesc, ViewAspectAdapter va) {
			super();
			this.paramDesc = paramDesc;
			this.va = va;
		}


		public void stateChanged(ChangeEvent e) {
			// Events with nothing unapplied are ignored, so only pending user edits get checked.
			if(! va.getModelEditMediator().hasUnappliedChanges()){
				return;
			}
			String paramNewValue =  va.getViewAspectStringValue();
			if(paramDesc.supportsSubstitution()){
				boolean valueGlobalParamValue = isValueGlobalParamValue(paramNewValue);
				// A substitution-capable parameter may not be given a variable reference here; the
				// user is told, and the field is cleared.
				if(valueGlobalParamValue){
					MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot set the global parameter value here. Edit the process using Sonic Workbench ", true);
					
					// clear the value without re-triggering this listener
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							try {
								
								// This runs later on the event thread, after the current
								// notification ends. The listener is removed first so that setting
								// the empty value does not run this check again, and the finally
								// block adds it back even if conversion fails.
								va.removeChangeListener(
									ViewAspectChangeListener.this
								);
								
								va.setModelAspectValue("");
							} catch (ViewValueConversionException e) {
								e.printStackTrace();
							}finally{
								va.addChangeListener(
									ViewAspectChangeListener.this
								);
							}
						}
					});
					
				}
			}
		}


		private final ParameterDesc paramDesc;
		private final ViewAspectAdapter va;
    }
    
    private boolean isValueGlobalParamValue(String value){
        
        // A new parser is made on each call; its answer decides whether typed text counts as a
        // variable reference.
        VariableParser variableParser = new VariableParserImpl();
        
        return variableParser.isVariable(value);
    }
    
    //
    // instance variables
    //

    protected EditorComponent editorComponent = new EditorComponent();
    /**
     * Null when the no-argument constructor is used; it is read only when descriptor keys and
     * descriptors are built.
     */
    protected XQConfigManager configManager;
}

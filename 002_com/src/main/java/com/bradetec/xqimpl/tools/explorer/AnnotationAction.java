package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.config.XQAnnotationHelper;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.tools.explorer.model.ConfigModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Displays annotations editor dialog for the selected entity. Note this class
 * has dependencies on the ESB installation so that
 * com.bradetec.ma.gui.MgmtConsole will be in the classpath.
 * 
 */
public class AnnotationAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	protected static final String CONFIG_VERSION = "5.0";
	
	protected IViewWithAnnotationsAction m_view;
	
	public AnnotationAction(IViewWithAnnotationsAction view) {
		this.m_view = view;
	}

	public void actionPerformed(ActionEvent e) {
		// Requires both exactly one selected row and exactly one resolved model; each case has its
		// own message.
		if (1 == m_view.getSelectedRowsCount()) {
			Object[] selectedModels = m_view.getSelectedRowModels();
			if (1 == selectedModels.length) {
				// get JNDI node or Model object for obtaining annotation info
				Object selectedNode = selectedModels[0];
				XQConfiguration config = getConfigModelFor(selectedNode);
				if (null != config) {
					String oldAnnotations = getCurrentAnnotationForModel(config);
					String newAnnotations = openAnnotationEditor(oldAnnotations, config);
					// Saves only on a real change; a null result from the editor counts as
					// clearing the annotation.
					if (annotationsChanged(oldAnnotations, newAnnotations)) {
						saveNewAnnotationTo(newAnnotations, selectedNode);
					}
				} // end if we have Config
				else {
					Helper.logDebugMessage("Unable to open Annotations editor, model not able to obtain XQConfiguration from model");
				} // end if-else we have Config
			} // end if only one thing selected
			else {
				MgmtConsole.getMgmtConsole().notifyMessage(1,
						"Annotations editor can only be opened when exactly ONE MODEL is selected in the table",
						false);
			} // end if-else only one thing selected
		} // end if only one "selected row" from an XQTable
		else {
			// not allowed to edit annotations on multiple rows selected
			MgmtConsole.getMgmtConsole().notifyMessage(1,
					"Annotations editor can only be opened when exactly ONE item is selected in the table",
					false);
		} // end if-else only one thing selected
	}
	
	protected void saveNewAnnotationTo(String newAnnotation, Object selectedNode) {
		XQConfiguration config = getConfigModelFor(selectedNode);
		if (null == config) {
			Helper.logDebugMessage("Unable to save annotation");
		}
		else {
    		// Annotations are stored under the parent's directory proxy keyed by adapted type and
    		// name, matching getCurrentAnnotationForModel.
    		String adaptedType = getAdaptedType(config.getType());
			String name = config.getName();
			XQAnnotationHelper.setAnnotation(config.getParent().getDirectoryProxy(), adaptedType, name, newAnnotation);
		}
	}
	
	protected String getAdaptedType(String type) {
		String adaptedType = type;
		// Only XQ_CONTAINER is renamed; every other type is used as is.
		if ("XQ_CONTAINER".equals(type))
		{
			adaptedType = "container"; // adapt Config type to annotation type (if necessary)
		}
		return adaptedType;
	}
	
	/**
	 * Checks the incoming annotations to see if they have changed from what was
	 * retrieved from configuration.
	 * 
	 * @param oldAnnotations
	 * @param newAnnotations
	 * @return true if annotations have changed, false otherwise
	 */
	protected boolean annotationsChanged(String oldAnnotations, String newAnnotations) {
		boolean changed = false;
		String msg = "annotations (IN: " + getNullValidString(oldAnnotations) + ", OUT: "
				+ getNullValidString(newAnnotations) + ")";
		Helper.logDebugMessage(msg);
		// Reference equality first covers both-null; a null new value with a non-null old one
		// counts as cleared.
		if (oldAnnotations == newAnnotations) {
			Helper.logDebugMessage("Annotations have NOT changed");
		}
		else {
			if (null == newAnnotations) {
				Helper.logDebugMessage("Annotations have been cleared");
				changed = true;
			}
			else {
				if (newAnnotations.equals(oldAnnotations)) {
					Helper.logDebugMessage("Annotations have NOT changed");
				}
				else {
					Helper.logDebugMessage("Annotations have changed to "
							+ getNullValidString(newAnnotations));
					changed = true;
				}
			}
		}
		return changed;
	}
	
	public static final String getNullValidString(String aString) {
		if (null == aString) {
			return "null";
		}
		return aString;
	}
	
	protected String openAnnotationEditor(String oldAnnotations, XQConfiguration config) {
		// assign return value to current annotations array as default fallback if error occurs
		String newAnnotations = oldAnnotations;
		
		MgmtConsole console = getMgmtConsole();
		try {
			String type = config.getType();
			String adaptedType = getAdaptedType(type);
			String annotationConfigVersion = CONFIG_VERSION;
			String pluginVersion = Version.getVersion();

	    	newAnnotations = console.getPluginContext().getLibrary().getAnnotationProvider(adaptedType,
					annotationConfigVersion, pluginVersion).openAnnotationEditor(adaptedType, annotationConfigVersion,
					pluginVersion, oldAnnotations, console);
		} catch (Exception noTaskHandler) {
			MgmtConsole.getMgmtConsole().notifyMessage(4,
					"Failed to edit annotations.", noTaskHandler, true);
		}
		return newAnnotations;
	}
	
	protected MgmtConsole getMgmtConsole() {
		return MgmtConsole.getMgmtConsole();
	}
	
	protected String getCurrentAnnotationForModel(XQConfiguration config) {
		String type = config.getType();
		String adaptedType = getAdaptedType(type);
		String name = config.getName();
		return XQAnnotationHelper.getAnnotation(config.getParent().getDirectoryProxy(),  adaptedType,  name);
	}

    public boolean isEnabled() 
    {
    	return true;
    }
    
    /**
     * Accepts the model wrappers or a raw XQConfiguration; anything else yields null, which
     * callers treat as "cannot edit".
     */
    protected XQConfiguration getConfigModelFor(Object node) {
    	if (node instanceof ConfigModel) {
    		return ((ConfigModel)node).getConfigModel();
    	}
    	if (node instanceof ServiceModel) {
    		return ((ServiceModel)node).getConfigModel();
    	}
    	if (node instanceof EndpointModel) {
    		return ((EndpointModel)node).getConfigModel();
    	}
    	if (node instanceof XQConfiguration) {
    		return (XQConfiguration)node;
    	}
    	return null;
    }

}

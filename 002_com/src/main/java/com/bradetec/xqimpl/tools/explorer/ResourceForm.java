package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.naming.InitialContext;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.framework.swing.JTextAreaAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;

/**
 * Form for displaying a list of resource files and allowing editing of those files.
 */
public class ResourceForm extends JPanel {
	private ModelEditMediator modelEditMediator;
	// the text area for editing the contents of a resource file.
	private JTextArea resourceContentsField;
	private EditorAction editorAction;
	private ImportAction importAction;
	private ExportAction exportAction;
	// Initial Context
	private InitialContext initialContext;
	// the text field holding the resource name
	private JTextField textField;

	public ResourceForm(ModelEditMediator medEditMed, InitialContext context) {
		this(medEditMed, context, false);
	}
	/**
	 * Create the file editor form
	 * @param modelEditMediator the mediator used to set and get values from the model.
	 * @param initialCont the initial context
	 * @param embedded true if the form is shown inside another dialog
	 */
	public ResourceForm(ModelEditMediator modelEditMediator, 
						InitialContext initialCont,
						boolean embedded) 
	{
		// The outer layout stacks the name row above the contents panel, with the contents panel
		// taking the remaining space.
		super(new PartitionLayout(true, "p,r", 4));
		initialContext = initialCont;
		
		this.modelEditMediator = modelEditMediator;
		makeForm(modelEditMediator, embedded);
	}
	
	public EditorAction getEditorAction() {
		return editorAction;
	}

	public ImportAction getImportAction() {
		return importAction;
	}

	public AbstractAction getExportAction() {
		return exportAction;
	}

	// XXX I should be using GuiUtils for this
	private String readTextFile(String filename) 
		throws IOException
	{
		// Uses the platform default charset, so files in another encoding may be misread. An empty
		// file yields an empty string.
		BufferedReader bsr = new BufferedReader(new FileReader(filename));
		StringWriter sw = new StringWriter();
		char [] chars = new char[1024];
		// Reads in 1024-char chunks until end of stream. A short read is written as is, so partial
		// chunks are never padded.
		int read = bsr.read(chars, 0, 1024);
		while(read != -1){
			sw.write(chars, 0, read);
			read = bsr.read(chars, 0, 1024);
		}
		return sw.toString();
	}

	/**
	 * Create the actual form, laid out with partition layouts.
	 * @param modelEditMediator the mediator that is used to set and get values from the model
	 * @param embedded true if the form is shown inside another dialog
	 */
	private void makeForm(ModelEditMediator modelEditMediator, boolean embedded) 
	{
		// An embedded form gets an empty title, so it does not repeat the title of the enclosing
		// dialog.
		setBorder(BorderFactory.createTitledBorder(embedded ? "" : GuiUtil.getMessage("FilesView.form.border")));
		JPanel fnamePanel = new JPanel(new PartitionLayout(false, "p, r", 4, 0, 0, "top"));
		
		textField = new JTextField(20);
		textField.setToolTipText(GuiUtil.getMessage("FilesView.form.nameTip"));
		fnamePanel.add(new FormLabel(GuiUtil.getMessage("FilesView.form.name"), 4, true));
		fnamePanel.add(textField);
		// Just for the name, use a text field. We'll use a text area for the
		// file contents, which is read only.
		new JTextFieldAdapter(ModelAspectId.forName("name"), 
				textField,  
				EditRule.FOR_INIT, 
				null, 
				modelEditMediator);// no converters.
				
		JButton edit = GuiUtil.configJButton(editorAction = new EditorAction(textField), 
		                                "com.bradetec.xqimpl.tools.explorer.gui",
		                                "FilesView.edit");
		JButton load = GuiUtil.configJButton(importAction = new ImportAction(),
										"com.bradetec.xqimpl.tools.explorer.gui", 
										"FilesView.load");

		JButton save = GuiUtil.configJButton(exportAction = new ExportAction(),
												"com.bradetec.xqimpl.tools.explorer.gui", 
												"FilesView.save");
		// Export starts disabled, so it cannot run until the enabled state is changed through the
		// action.
		exportAction.setEnabled(false);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(load);
		// the embedded form has no save button
		if (!embedded) {
			buttonPanel.add(save);
		}
		buttonPanel.add(edit);

		resourceContentsField = new JTextArea(8, 10);
		resourceContentsField.setToolTipText(GuiUtil.getMessage("FilesView.contents.tooltip"));

		JScrollPane scrollPane = new JScrollPane(resourceContentsField);

		// Contents are never edited through the model. The text area only reflects model values or
		// text loaded by import and the editor.
		new FileContentsViewAdapter(ModelAspectId.forName("contents"),
		                  resourceContentsField,
		                  EditRule.NEVER,
		                  // this one also converts newlines correctly.
		                  new NewlineFixerValueConverter(),
		                  modelEditMediator);

		// The third argument names which child grows, so the scroll pane takes the extra height
		// and the buttons stay at their preferred size.
		JPanel textPanel = new JPanel(
							new PartitionLayout(true, "p,r,p", 4, 0, 0, "contents"));
		textPanel.add(new FormLabel(GuiUtil.getMessage("FilesView.form.contents"), true));
		textPanel.add(scrollPane);
		textPanel.add(buttonPanel);
		add(fnamePanel);
		add(textPanel);
	}
	
	/**
	 * Log the exception and show a modal error dialog.
	 * @param title the title for the dialog
	 * @param message the message for the dialog
	 * @param e the exception
	 */
	private void handleErrorMessage(String title, String message, Exception e) 
	{
		// A failure while logging or showing the dialog is only logged, so an error handler never
		// throws into the event thread.
		try {
			GuiUtil.logException(e);
			JOptionPane.showMessageDialog(textField, message, title, JOptionPane.ERROR_MESSAGE);
						
			
		} catch (Exception ex) {
			GuiUtil.logException(ex);
		}
	}
  
	/**
	 * Ask the user whether to apply or discard unapplied changes.
	 * @return true if there were no unapplied changes or if the unapplied changes were 
	 * 	applied successfully or discarded. This allows us to "return" from button press event handlers
	 * when appropriate.
	 */
	public boolean handleUnappliedChanges()
	{
		if (modelEditMediator.hasUnappliedChanges()) {
			int option = JOptionPane.showConfirmDialog(
									this,
									GuiUtil.getMessage("FilesView.unappliedChanges.message"),
									GuiUtil.getMessage("FilesView.unappliedChanges.title"),
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.YES_OPTION) {
				// Apply is driven through the action with a null event. Success is judged only by
				// whether unapplied changes remain afterwards.
				modelEditMediator.getApplyAction().actionPerformed(null);
				// if there is still an unapplied modification record, there must have been an error
				return !modelEditMediator.hasUnappliedChanges();
			} 
			else if (option == JOptionPane.NO_OPTION) {
				modelEditMediator.discardEdit();
				return true;
			} else {
				// Cancel, or closing the confirm dialog, returns false so the caller aborts its
				// operation.
				return false;
			}
		} else {
			return true;
		}
	}
	
	//////////////////////////////////////////////////////////////////
	// INNER CLASSES                                                //
	//////////////////////////////////////////////////////////////////
	class ImportAction extends AbstractAction
	{
		FileFilter fileFilter = null;
		String dialogTitle = null;
		
		public void setFileFilter(FileFilter filter) {
			fileFilter = filter;
		}
		
		public void setTitle(String titleToUse) {
			dialogTitle = titleToUse;
		}
		
		public void actionPerformed(ActionEvent e) {
			File file = null;

			try {
				// For a new object, refuse a name that already exists in the domain extent before
				// any import. This avoids loading contents under a name that would clash.
				if (modelEditMediator.getEditModelAsNewObject()) {
					String targetName = textField.getText();
					// An empty name is still looked up; only null skips the check.
					if (targetName != null && 
						FileModel.getDomainExtent(initialContext).get(targetName) != null)
					{
						String title = GuiUtil.getMessage("ResourceForm.duplicateResource.title");
						String message = GuiUtil.getMessage("ResourceForm.duplicateResource.message", new Object[] { targetName } );
						handleErrorMessage(title, message, new ModelValidationException(message));
						return;
					}
				}
				
				String title = null;
				
				if (dialogTitle == null) {
					title = GuiUtil.getMessage("FilesView.import.dialog.title");
				} else {
					title = dialogTitle;
				}
				
				// The last argument may be null, in which case no filter was set via
				// setFileFilter.
				file = GuiUtil.showOpenFileChooser(
									title,
									textField, 
									"ResourceForm.import.directory",
									fileFilter
								);
				if (file != null) {
					String contents =  readTextFile(file.getAbsolutePath());
					resourceContentsField.setText(contents);
					resourceContentsField.setCaretPosition(0);
					// The resource name is taken from the imported file's simple name, replacing
					// whatever was typed.
					textField.setText(file.getName());
				}
			} catch (Exception x) {
            	String msg = x.getMessage();
	            if (msg == null || msg.length() <= 0) {
	                msg = GuiUtil.getMessage("FilesView.import.dialog.defErrorMessage");
	            }
	            String message = GuiUtil.getMessage("FilesView.import.dialog.errorMessage", 
	                    new Object[]{file == null ? "" : file.getAbsolutePath(), msg}); 
	            String title = GuiUtil.getMessage("FilesView.import.dialog.errorTitle");
				handleErrorMessage(title, message, x);
			}
		}
	}
	/**
	 * Launches an editor for editing a file. Uses the editor registered for the
	 * resource name, otherwise puts up a chooser so the user can select which
	 * editor to use.
	 */
	class EditorAction extends AbstractAction
	{
		Component comp;
		EditorAction(Component gui) {
			comp = gui;
		}
		
        public void actionPerformed(ActionEvent e) {
            try {
              // Same duplicate-name guard as import, so a new resource cannot be edited under an
              // existing name.
              if (modelEditMediator.getEditModelAsNewObject()) {
                String targetName = textField.getText();
                if (targetName != null &&
                    FileModel.getDomainExtent(initialContext).get(targetName) != null)
                {
                    String title = GuiUtil.getMessage("ResourceForm.duplicateResource.title");
                    String message = GuiUtil.getMessage("ResourceForm.duplicateResource.message", new Object[] { targetName });
                    handleErrorMessage(title, message, new ModelValidationException(message));
                    return;
                }
              }
              
              ResourceEditorChooser editorDialog = getEditorDialog();
              // An editor registered for the resource name wins. The chooser dialog is shown only
              // when none matches, and cancelling it leaves editorSpec null.
              ResourceEditorSpec editorSpec = 
                  editorDialog.getEditorByResourceName(textField.getText());
        
              if (editorSpec == null) {
                  editorSpec = editorDialog.launchDialog();
              }
        
              if (editorSpec != null) {
                  editorSpec.createEditorInstance();
                  
                  // A null name is passed as an empty string so editors always get a non-null
                  // name.
                  Object contents = editorSpec.getEditorInstance().editResource(
                      textField.getText() == null ? "" : textField.getText(),
                      getWindowAncestor(),
                      initialContext);
        
                  if (contents != null) {
                  
                      String value = "";
                      
                      // Any result type other than String or byte[] clears the text area to "".
                      if(contents instanceof String) {
                          value = (String)contents;
                      }
                      else if(contents instanceof byte[]) {
                          value = GuiUtil.getMessage("FilesView.contents.binary");  
                      }
                                 
                      resourceContentsField.setText(value);
                      resourceContentsField.setCaretPosition(0);
                  }
              }
            }
            catch(Exception x) {
                String errMsg = "";
                String msgTitle = "";
                
                // A missing editor class gets its own message and title. Everything else is
                // wrapped in the generic editor error text.
                if(x instanceof ClassNotFoundException) {
                    errMsg = GuiUtil.getMessage("FilesView.customeditor.dialog.errorMessage", new Object[]{x.getMessage()});
                    msgTitle = GuiUtil.getMessage("FilesView.customeditor.dialog.errorTitle");
                }
                else {
                    errMsg = x.getMessage();
                    if (errMsg == null || errMsg.length() <= 0) {
                        errMsg = GuiUtil.getMessage("FilesView.editor.dialog.defErrorMessage");
                    }
                    errMsg = GuiUtil.getMessage("FilesView.editor.dialog.errorMessage", new Object[]{ errMsg });
                    msgTitle = GuiUtil.getMessage("FilesView.editor.dialog.errorTitle");
                }
    			handleErrorMessage(msgTitle, errMsg, x);
            }
        }
        
		private Window getWindowAncestor()
		{
			Window ancestor = SwingUtilities.getWindowAncestor(comp);
			
		    // Walks up the owners until it reaches a JDialog or JFrame, because
		    // ResourceEditorChooser can only be parented by one of those. The result is null if
		    // neither is found.
		    while (ancestor != null && !(ancestor instanceof JDialog) 
		            && !(ancestor instanceof JFrame))
		    {
		        ancestor = ancestor.getOwner();
		    }
		    
		    return ancestor;
		}
    
	    private ResourceEditorChooser getEditorDialog() throws Exception
	    {
	        Window windowAncestor = getWindowAncestor();
            if (windowAncestor == null) {
                return null;
            }
            
	        if (windowAncestor instanceof JDialog) {
	            return new ResourceEditorChooser((JDialog)windowAncestor, 
	                                                      ResourceEditorSpec.loadEditorSpecs());
	        }
	        else if (windowAncestor instanceof JFrame) {
	            return new ResourceEditorChooser((JFrame)windowAncestor, ResourceEditorSpec.loadEditorSpecs());
	        }
	        else {
	        	return null;
            }
	    }
	}
	/**
	 * Shows the file contents in the text area. Binary contents are shown
	 * as a placeholder message.
	 */
	class FileContentsViewAdapter extends JTextAreaAdapter
	{
		FileContentsViewAdapter(ModelAspectId modelAspectId,
		                  JTextArea jtextArea,
		                  EditRule editRule,
		                  ViewValueConverter viewValueConverter,
		                  ModelEditMediator modelEditMediator) {
			// The aspect id parameter is ignored, so this adapter is always bound to "contents".
			super(ModelAspectId.forName("contents"), 
					jtextArea, 
					editRule, 
					viewValueConverter, 
					modelEditMediator);
		}
		/**
		 * Non-String values are shown as the binary placeholder or as "" rather than being
		 * converted, so byte[] contents never reach the text area.
		 */
		public void handleUpdate(Object modelValue)
		{
			String stringVal = "";
			if(modelValue instanceof String) {
			    stringVal = (String)modelValue;
            }
            else if(modelValue instanceof byte[]) {
                stringVal = GuiUtil.getMessage("FilesView.contents.binary");  
            }
	
			setViewAspectValue(stringVal);
		}
	}

	/**
	 * Converts the newlines in the text to the native line separator.
	 */
	private class NewlineFixerValueConverter implements ViewValueConverter 
	{
		/**
		 * Convert from the view value to the model value.
		 * @param viewValue the value that is set on the view
		 * @throws ViewValueConversionException if the conversion fails.
		 * @return an Object that holds the converted value
		 */
		public Object viewValueToModel(Object viewValue) 
				throws ViewValueConversionException 
		{
			
			// Values must be Strings, otherwise this throws ClassCastException. A null value fails
			// in StringReader.
			return convertNewlines((String) viewValue);
		}
	
		/**
		 * Convert from the model value to the view value 
		 * @param modelValue The value to be converted
		 * @return the converted value
		 * @throws ViewValueConversionException if the conversion fails.
		 */
		public Object modelValueToView(Object modelValue) 
				throws ViewValueConversionException 
		{
	
			return convertNewlines((String) modelValue);
		}
		/**
		 * Convert newlines string
		 * @param val the string to parse
		 * @return the string with newlines converted to the native newlines
		 */
		private String convertNewlines(String val)
		{
			// readLine splits on \n, \r or \r\n, and println rejoins lines with the platform
			// separator. For example, "a\nb" becomes "a" + sep + "b" + sep. A trailing separator
			// is always added, and "" stays "".
			LineNumberReader reader = new LineNumberReader(new StringReader(val));
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			String line = null;
			try {
				while((line = reader.readLine()) != null) {
					pw.println(line);
				}
				pw.flush();
			} catch (IOException ioe) {
				// return what has been converted so far
			}
			return sw.toString();
		}
		
		public String[] getViewStringValues() {
			return null;
		}
	
		public Class getModelClass() {
			// The String class is cached lazily in a shared static. Concurrent first calls may
			// each load it, which is harmless.
			return (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass;
		}
		public Class getViewClass() {
			return (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass;
		}

		public boolean isViewValueToModelSupported() {
		return true;
		}
	}

static Class stringClass;
/**
 * Wraps a ClassNotFoundException as NoClassDefFoundError and rethrows any Throwable unchecked, so
 * callers need no throws clause.
 */
static Class loadClass(java.lang.String className) {
try {
try {
return Class.forName(className);
} catch (java.lang.ClassNotFoundException ex) {
throw new java.lang.NoClassDefFoundError().initCause(ex);
}
} catch (Throwable t) {
throw rethrow(t);
}
}
private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
// The unchecked cast lets a checked Throwable leave through a method that declares none. The
// return type exists only so callers can write "throw rethrow(t)".
throw (T)x;
}

	
	private class ExportAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e) {
			// Unapplied edits must be resolved first so the export writes the applied model state.
			// If the user cancels, nothing is exported.
			if (!handleUnappliedChanges()) {
				return;
			}
			
			File file = null;
			BufferedOutputStream bos = null;
		    try {
			file = GuiUtil.showSaveFileChooser(GuiUtil.getMessage("FilesView.export.dialog.title"), 
                                            textField, 
                                            "ResourceForm.export.directory",
                                            null);
			
			if (file != null) {
			    // get the contents of the file
			    Object value =  ((FileModel)modelEditMediator.getModel().getModelObject()).getContents();
			    // only text contents are written
			    if (value instanceof String) {
			       // getBytes uses the platform default charset. Binary (non-String) contents are
			       // silently skipped and no file is written.
			       byte [] bytes = ((String)value).getBytes();
			       bos = new BufferedOutputStream(new FileOutputStream(file.getAbsolutePath()));
			       bos.write(bytes, 0, bytes.length);	
			       bos.flush();
			       bos.close();	
			    }
			} 
		    } catch (Exception x) {
				try {
				    // On failure the stream is closed best-effort, and close errors are dropped so
				    // the original error is the one reported.
				    if (bos != null) {
					bos.close();
				    }
				} catch (Exception ex) {
				    // ignore
				}
	            String msg = x.getMessage();
	            if (msg == null || msg.length() <= 0) {
	                msg = GuiUtil.getMessage("FilesView.export.dialog.defErrorMessage");
	            }
	            String message = GuiUtil.getMessage("FilesView.export.dialog.errorMessage", 
	                    new Object[]{file.getAbsolutePath(), msg}); 
	            String title = GuiUtil.getMessage("FilesView.export.dialog.errorTitle");
				handleErrorMessage(title, message, x);
			}
		}
	}
	
}

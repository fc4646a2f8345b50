/*
 * Lets the user edit a text value that names a properties file, with an options menu for choosing
 * that file and opening it. The outer class adapts an expression editor component to the JavaBeans
 * property editor contract: value reads and writes go straight to the component, and typing in it
 * fires a property change. The inner component builds the menu. Its choose action browses the
 * directory service's file system and writes the selected file's URL into the editor. Its open
 * action resolves the current value to an existing file on that file system and opens it in a
 * separate editor.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.IAssociationEditor;
import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.file.JSonicFileChooser;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.tools.explorer.propertyeditor.ELExpressionPropertyEditor;
import com.bradetec.xqimpl.tools.explorer.propertyeditor.ExpressionEditorComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyEditorSupport;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SonicConnectPropertyEditor extends PropertyEditorSupport implements DocumentListener {


	public SonicConnectPropertyEditor() {
		
	// The field initializer at the bottom of the class runs before this constructor body, so
	// editorComponent is already built here. Building it needs the management console to have a
	// selected workspace window.
	editorComponent.addDocumentListener(this);	
	}
	
	// overrides of PropertyEditorSupport
	
	public boolean supportsCustomEditor () {
		
		return true;
	}
	
	public Component getCustomEditor () {
		
		return editorComponent;
	}
	
	public void setValue (Object value) {
		
		// Values must be Strings; any other type fails this cast with a ClassCastException.
		editorComponent.setValue((String)value);
	}
	
	public Object getValue () {
		return editorComponent.getValue();
	}
	
	// implementation of DocumentListener interface
	
	public void insertUpdate (DocumentEvent e) {
		
		// Inserting or removing text notifies property change listeners, so each keystroke counts
		// as a new value.
		firePropertyChange();
	}
	
	public void removeUpdate (DocumentEvent e) {
		firePropertyChange();
	}

	/**
	 * Only inserts and removals count as edits; attribute-only changes are ignored.
	 */
	public void changedUpdate (DocumentEvent e) {
	
	}
	
	private SonicConnectPropertyEditorComponent editorComponent = new SonicConnectPropertyEditorComponent(MgmtConsole.getMgmtConsole().getSelectedWorkspaceWindow().getContext());

	class SonicConnectPropertyEditorComponent extends ExpressionEditorComponent {
		
		public SonicConnectPropertyEditorComponent(IPluginContext pluginContext) {
			
			super(pluginContext);
			setEnabled(false);
		}
		
		// Builds the options menu
		
		public void buildMenu() {
			// Each call replaces the popup with a new one holding two actions, choose first and
			// open second.
			optionsMenu = new JPopupMenu();
			optionsMenu.add(new ChooseAction());
            optionsMenu.add(new OpenFileAction());          
		}
		
		
		class ChooseAction extends AbstractAction {
			
			public ChooseAction() {
				super(GuiUtil.getMessage("SonicConnect.choose"));
			}
			
			public void actionPerformed(ActionEvent e){
				// The popup is hidden before the modal chooser opens so that it does not stay on
				// screen behind the dialog.
				optionsMenu.setVisible(false);
                JSonicFileChooser fc = new JSonicFileChooser(  
                                pluginContext.getConnectionInfo().getDirectoryService(),  
                                pluginContext.getConnectionInfo().getUserName());
				fc.setDialogTitle("Select SonicConnect Project Deployment Property File");
				
				// only allow these file types
				fc.addChoosableFileFilter(new JSonicFileChooser.SonicFileFilter() {
					public boolean accept(SonicFSFile f) {
						// The name is lowercased, so the extensions match in any case, for example
						// "Deploy.PROPS".
						String filename = f.getFullName().toLowerCase();
						return (filename.endsWith(".properties") || filename.endsWith(".props"));
					}
					
					public String getDescription() {
						return "Properties Files";
					}
				});

				// Cancelling or closing the dialog leaves the current text unchanged.
				if (fc.showOpenDialog(SonicConnectPropertyEditorComponent.this) ==
						JFileChooser.APPROVE_OPTION) {
					String url = fc.getSelectedFile().toURL();
					getEditorComponent().setText(url);
					
				}
			
			}
		}		
		class OpenFileAction extends AbstractAction {
	           protected String value = "";
	           public OpenFileAction() {
	              super(GuiUtil.getMessage("SonicConnect.open"));
	              // The constructor reads the current value once, but isEnabled reads it again on
	              // each call.
	              value = (String)SonicConnectPropertyEditor.this.getValue();
	           }
	           public boolean isEnabled() {
	              value = (String)SonicConnectPropertyEditor.this.getValue();
	              // The open action is enabled only while the editor holds non-empty text.
	              return value.length() > 0;
	           }
	           public void actionPerformed(ActionEvent e) {
	               optionsMenu.setVisible(false);
	               optionsMenu=null;
	    	      try{
	    	          // Any failure while opening is printed as a stack trace and is not shown to
	    	          // the user.
	    	          openFile((String)SonicConnectPropertyEditor.this.getValue());
	    	      }catch(Exception ex){
	    	          ex.printStackTrace();
	    	      }
	           }
	     }
        /**
         * Tries the path as given, then drops one leading slash at a time while it still starts
         * with "//". For "//a/b.props" it checks "//a/b.props" and then "/a/b.props", and returns
         * null if neither exists.
         */
        private String findCorrectFilePath(SonicFSFileSystem sonicFS, String path){
            String ret = null;
            
            if(sonicFS.exists(path)){
                ret = path;
            }else if(path.startsWith("//")){
                ret = findCorrectFilePath(sonicFS, path.substring(1));
            }
            
            return ret;
        }
		private void openFile(String path) throws Exception {
			if(path!= null && path.length()>0){
                SonicFSFileSystem sonicFS = new SonicFSFileSystem(  
                        pluginContext.getConnectionInfo().getDirectoryService(),  
                        pluginContext.getConnectionInfo().getUserName());
                IAssociationEditor iEditor;
                String newPath = findCorrectFilePath(sonicFS, path.substring(path.indexOf("///")+1));
                if(newPath!= null && newPath.length()>0){
                    iEditor = new ELExpressionPropertyEditor(pluginContext); 
                    iEditor.aeInit(sonicFS, null);
                    iEditor.aeOpenFile(newPath);	                 
                }else{
                    // The message quotes the value as the user typed it, not the stripped path.
                    MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot find \""+path+"\". Make sure you have typed the name correctly.", true); 
                }
			}
		}
		
	}
}

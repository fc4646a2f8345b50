/*
 * Popup menu for an expression text editor with two entries. One opens an EL expression dialog
 * seeded with the editor's current text and copies the generated expression back on approval. The
 * other opens the referenced properties file in a property editor. Both actions hide the popup and
 * set optionsMenu to null, where it stays until buildMenu runs again.
 */
package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.ma.gui.IAssociationEditor;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mx.config.util.SonicFSFileSystem;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ELExpressionEditorComponent extends ExpressionEditorComponent
{
    public ELExpressionEditorComponent(IPluginContext pluginContext)
    {
        super(pluginContext);
    }
     
    public void buildMenu()
    {
        optionsMenu = new JPopupMenu();
        
        JMenuItem generateMenuItem = new JMenuItem("Generate...");
        generateMenuItem.addActionListener(new GenerateExpressionAction());

        optionsMenu.add(generateMenuItem);
        optionsMenu.add(new OpenFileAction());
    }
        
    class OpenFileAction extends BasicGuiAction
    {
        protected String value = "";
        
        public OpenFileAction()
        {
            super("PropertyEditor.open");
            value = getPropertyFilePath();
        }
        
        /**
         * Re-reads the path on every enabled check, so the entry follows the editor's current
         * content; an empty path disables it.
         */
        public boolean isEnabled()
        {
            value = getPropertyFilePath();
            return (value.length() > 0);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            optionsMenu.setVisible(false);
            optionsMenu = null;
            
            try
            {
                value = getPropertyFilePath();                
                if (value.length() > 0)
                {
                    openFile(value);
                }
            }
            catch (Exception e1)
            {
                // Failures while opening are only printed to standard error; the menu is already
                // gone by then.
                e1.printStackTrace();
            }
        }
    }
    
    
    class GenerateExpressionAction extends BasicAction
    {
        public void actionPerformed(ActionEvent evt)
        {
            optionsMenu.setVisible(false);
            optionsMenu = null;
            
            // The dialog receives the current editor text so it can preselect its controls from
            // it.
            ExpressionDialog expGenDlg = new ELExpressionDialog(getEditorComponent().getText(), pluginContext.getConnectionInfo());
            expGenDlg.setVisible(true);
            
            // Cancel leaves the editor text untouched. Only an approved dialog writes back, and a
            // null or empty result clears the editor.
            if (expGenDlg.getReturnValue() == ExpressionDialog.OPTION_APPROVE)
            {
                //approve
                String value  = expGenDlg.getGeneratedValue();
                if ((value == null) || ("".equals(value)))
                    getEditorComponent().setText("");
                else
                    getEditorComponent().setText(value);      
            }   
            expGenDlg.dispose();
        }        
    }
    
    
    private void openFile( String path ) throws Exception
    {
        IAssociationEditor iEditor = new ELExpressionPropertyEditor(pluginContext);
        iEditor.aeInit(new SonicFSFileSystem(pluginContext.getConnectionInfo().getDirectoryService(), pluginContext.getConnectionInfo().getUserName()), null);
        int slashes = path.indexOf("///");
        iEditor.aeOpenFile(slashes < 0 ? path : path.substring(slashes + 2));
    }
    
    
}

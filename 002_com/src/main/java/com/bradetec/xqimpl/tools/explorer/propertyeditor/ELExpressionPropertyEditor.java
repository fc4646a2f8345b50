/*
 * Property editor whose component is the EL property table, so its value cells use the expression
 * cell editor. The no-argument constructor takes the plugin context from the running management
 * console.
 */
package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mq.gui.propertyeditor.PropertyEditor;

public class ELExpressionPropertyEditor extends PropertyEditor
{
    public ELExpressionPropertyEditor()
    {
        this(MgmtConsole.getMgmtConsole().getPluginContext());
	}
	
    public ELExpressionPropertyEditor(IPluginContext pluginContext)
    {
       
        super(new ELExpressionPropertyEditorComponent(pluginContext));
     
 	}

   
}

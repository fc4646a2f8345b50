/*
 * Shows an information dialog naming a different preferred editor for this file type instead of
 * editing the resource, then returns null so the resource is left unchanged.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.tools.XQResourceEditor;

import java.awt.Window;

import javax.naming.InitialContext;
import javax.swing.JOptionPane;

public class StylusResourceEditor extends XQResourceEditor 
{	

    public Object editResource( String resourceName, Window dialogParent, InitialContext initialContext ) throws Exception
    {
       JOptionPane.showMessageDialog ( dialogParent,
                                 "The preferred editor for this file type is the Sonic Stylus Studio.\n" +
                                 "This tool should be used for editting this file.", "Information",
                                 JOptionPane.INFORMATION_MESSAGE);
       return null;
		
	}	
}

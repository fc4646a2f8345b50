package com.bradetec.xqimpl.tools.explorer;

import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * Class implementing a specialized JPasswordField for use in
 * forms.  The usual JPasswordField allows a <code>setEnabled()</code>
 * to operate properly; however, it's foreground and background
 * colors do not follow the "convention" of having the background
 * match surrounding components and the foreground match using the
 * standard disabled foreground color instead of the color used
 * when the component is enabled.  Additionally, Text Fields are
 * normally always in a state where the cursor can move into them
 * and do things like select text; however instances of this class that are
 * disabled do not allow this sort of behavior.
 * 
 * @see javax.swing.JPasswordField 
 *
 */
public class FormPasswordField extends JPasswordField 
{	 
	 /**
      * Constructor - a default JPasswordField
      */
     public FormPasswordField()
     {
         super( );
     }

     /**
      * Constructor - a JPasswordField of a specified number of columns.
      * 
      * @param columns the number of columns for this JPasswordField to have
      * @see #getColumns
      */
     public FormPasswordField(int columns)
     {
         super( columns );
     }
	
	/*
	 * Public access methods for this class
	 */	
	  
	/**
	 * @see javax.swing.JComponent#isFocusTraversable()
	 */
	public boolean isFocusTraversable()
	{
		// Disabled or read-only fields are skipped by focus traversal.
		return isEnabled() && isEditable();
	}
	
	/**
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) 
	{
		// Colours are only reset when the state really changes, so repeated calls keep any colours
		// set in between.
		if (enabled != isEnabled()) 
		{
			super.setEnabled( enabled );
			
			// Disabled fields take the panel background so they blend into the form.
			setBackground( enabled ? UIManager.getColor( "PasswordField.background" )
			                       : UIManager.getColor( "Panel.background" ) );
	            
			setForeground( enabled ? UIManager.getColor( "PasswordField.foreground" ) 
						   : UIManager.getColor( "PasswordField.inactiveForeground" ) );
		}
	}
}

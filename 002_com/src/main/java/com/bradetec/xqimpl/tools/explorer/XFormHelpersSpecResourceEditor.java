package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.service.common.RulesSpec;
import com.bradetec.xq.tools.XQResourceEditor;

import java.awt.Window;

import javax.naming.InitialContext;

import org.w3c.dom.Element;

/**
 * XQResourceEditor to launch the CBRRulesEditor. 
 * 
 * @see com.bradetec.xq.tools.XQResourceEditor
 * @see com.bradetec.xqimpl.tools.explorer.CBRRulesEditor
 */
public class XFormHelpersSpecResourceEditor extends XQResourceEditor
{	
	/**
	 * Returns the new XML text of the rules when the user changed something, and null otherwise.
	 */
	public Object editResource( String resourceName, Window dialogParent, InitialContext initialContext ) throws Exception
	{
		RulesSpec modifiedSpec = null;
		
		//
		// Get the current value of the resource.
		//
		String conts = getResourceContentsAsString( resourceName, initialContext ); 
		RulesSpec rulesSpec;
		
		// A null content value means the resource is empty, so the editor starts from an empty
		// RulesSpec instead of parsing.
		if( conts != null )
		{
			// parse the string into an Element.
			Element resourceE = parseXML( conts );
            
			// construct the spec via its element.
			rulesSpec = new RulesSpec( resourceE );
		}
        else
        {
            // the resource is empty, so we'll construct an empty rules spec.
            rulesSpec = new RulesSpec();
        }

		//
		// Launch the CBR Rules Editor, passing it the domain's config manager to gain access to the config
        // repository resources, and passing it the existing RulesSpec to contain the set of rules to edit.
		//
		CBRRulesEditor rulesEditor = new CBRRulesEditor( ConfigUI.getDomainContext(), "Routing Rules" );

		// Returns true only when the user changed the rules in the dialog.
		boolean changesMade = rulesEditor.editInDialog( dialogParent, rulesSpec, false );
		
		if( changesMade )
		{
			// get the modified value..
			modifiedSpec = rulesEditor.getRulesSpec();
			// Return an new XML string representing the modified spec.
			return modifiedSpec.toXMLSource();
		}
		else
		{
			return null;
		}
	}
}

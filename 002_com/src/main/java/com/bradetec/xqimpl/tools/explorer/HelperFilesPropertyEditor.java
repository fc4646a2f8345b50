/*
 * Configures the inherited editor with the shared domain context, a "Helper Files" label and an
 * "*.xml" pattern.
 */
package com.bradetec.xqimpl.tools.explorer;

public class HelperFilesPropertyEditor extends CBRRulesPropertyEditor {
	public HelperFilesPropertyEditor(){
		super(ConfigUI.getDomainContext(), "Helper Files", "*.xml", false, false);   
	}
}

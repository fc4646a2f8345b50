/*
 * Opens a stored routing-rules resource in a dialog editor and returns the edited rules as XML
 * source, or null when editing is not completed.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.service.common.RulesSpec;
import com.bradetec.xq.tools.XQResourceEditor;

import java.awt.Window;

import javax.naming.InitialContext;

import org.w3c.dom.Element;

public class CBRRulesResourceEditor extends XQResourceEditor {

	public CBRRulesResourceEditor() {
	}

	public Object editResource(String resource, Window parent, InitialContext iContext) throws Exception
	{
		Object retVal = null;

        String xmlText = getResourceContentsAsString(resource, iContext);
        RulesSpec spec;

        // A resource with no contents starts the editor from an empty RulesSpec instead of one
        // built from parsed XML.
        if (xmlText != null) {
            Element xmlDoc = parseXML(xmlText);
            spec = new RulesSpec(xmlDoc);
        } else {
            spec = new RulesSpec();
        }
        CBRRulesEditor editor = new CBRRulesEditor(ConfigUI.getDomainContext(),
                                                      "Routing Rules");
        boolean done = editor.editInDialog(parent, spec, true);

        // retVal stays null unless the dialog reports completion, so a cancelled or unfinished
        // edit yields null.
        if (done) {
            spec = editor.getRulesSpec();
            retVal = spec.toXMLSource();
        }

		return retVal;
	}

}

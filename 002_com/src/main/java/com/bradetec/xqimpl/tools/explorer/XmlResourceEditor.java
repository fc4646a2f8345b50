/*
 * Loads a named resource's text through the given naming context, shows it in an XmlEditor dialog,
 * and returns the edited text only when the editor reports acceptance.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.tools.XQResourceEditor;

import java.awt.Window;

import javax.naming.InitialContext;

public class XmlResourceEditor extends XQResourceEditor
{
    public XmlResourceEditor()
    {
        super();
    }

    /**
     * @see com.bradetec.xq.tools.XQResourceEditor#editResource(java.lang.String, java.awt.Window, javax.naming.InitialContext)
     */
    public Object editResource(String resourceName, Window parent, InitialContext ctx) throws Exception
    {
        Object result = null;
        
        // The text is read before the editor is built, because the editor is created around these
        // contents.
        String contents = getResourceContentsAsString(resourceName, ctx);
        
        XmlEditor editor = XmlEditor.getContentsEditor(resourceName, contents, parent, false);
        editor.launchDialog();
        
        // Without acceptance, result stays null, so callers get null rather than the unchanged
        // text.
        if (editor.getAccepted())
        {
            result = editor.getContents();
        }
        
        return result;
    }
}

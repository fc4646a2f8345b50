/*
 * Declares a file-resource property editor for routing rules, with the title "Routing Rules", the
 * file pattern *.cbr and the shared domain context from ConfigUI.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;

public class CBRRulesPropertyEditor extends ResourceUrlPropertyEditor 
{
    
    public CBRRulesPropertyEditor()
    {
        this(ConfigUI.getDomainContext(),
                "Routing Rules",
                "*.cbr",
                true,
                false);
    }

    public CBRRulesPropertyEditor(XQConfigManager itxt, String title, String pattern, boolean existingOnly, boolean bListFiles)
    {
        super(itxt, title, pattern, pattern, bListFiles);
    }

}

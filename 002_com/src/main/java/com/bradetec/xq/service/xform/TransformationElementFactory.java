package com.bradetec.xq.service.xform;

import net.sf.saxon.style.ExtensionElementFactory;

/**
 * Create the xq extension to the XSLT specification.
 * 
 */
public class TransformationElementFactory implements ExtensionElementFactory
{

	public TransformationElementFactory()
	{
	}

	/**
	 * Return Class corresponding to a given extension instruction or function name
	 */

	public Class getExtensionClass(String localname)
	{
        // Only the exact name "XQMessage" maps to an extension element; all other names return
        // null.
        if("XQMessage".equals(localname))
        {
            return MessageExtension.class;
        }
        
        return null;
	}
}

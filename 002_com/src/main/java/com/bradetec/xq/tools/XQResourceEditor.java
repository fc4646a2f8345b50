/*
 * Base for resource editors: a subclass implements editResource, and the static helpers pass XML
 * parsing, DOM serialising and JNDI resource reads straight to ResourceUtils, so subclasses need
 * no direct dependency on it.
 */
package com.bradetec.xq.tools;

import com.bradetec.xqimpl.tools.explorer.ResourceUtils;

import javax.naming.InitialContext;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class XQResourceEditor
{
    /**
     * Subclasses get the resource name, the window to parent any dialog on, and the JNDI context
     * to read the resource through; any failure is thrown to the caller.
     */
    public abstract Object editResource( 
            String resourceName, 
            java.awt.Window parentWindow,
            InitialContext jndiContext)
    throws Exception;

    protected static Element parseXML(String xmlText)
    throws ParserConfigurationException, java.io.IOException, SAXException
    {
        return ResourceUtils.parseXML( xmlText );
    }
    
    protected static String domToString(Element dom )
    {
        return ResourceUtils.domToString( dom );
    }
    
    protected static String getResourceContentsAsString(
                String fileName, InitialContext jndiContext )
    {
        return ResourceUtils.getResourceContentsAsString( fileName, jndiContext );
    }

    protected static byte[] getResourceContentsAsByteArray(
                String fileName, InitialContext jndiContext )
    {
        return ResourceUtils.getResourceContentsAsByteArray( fileName, jndiContext );
    }
}

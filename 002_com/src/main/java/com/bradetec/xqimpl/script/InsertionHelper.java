package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.value.Value;

/*
 * Helper class to perform an XSLT transformation on an input document.
 */
public class InsertionHelper
{
    // This is the identity transformation.
    // The @* copies all attributes of the matched node.
    
    private static final String XSLT_PREFIX = "xsl:stylesheet version=\"2.0\" " +
                               "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"";


    /**
     * Matches every node except attributes and copies it with its attributes, so anything the
     * caller's templates don't match passes through unchanged. A bare node() pattern has default
     * priority -0.5, so the caller's more specific match patterns normally take precedence.
     */
    private static final String XSLT_IDENTITY_TEMPLATE = 
        "   <xsl:template match=\"node()\">" +
        "      <xsl:copy>" +
        "         <xsl:copy-of select=\"@*\"/>" +
        "         <xsl:apply-templates/>" +
        "      </xsl:copy>" +
        "   </xsl:template>";

    private static XQLog log = XQLogImpl.getCategoryLog(64);
    
    /**
     * Writes the prolog, the opening stylesheet tag with one xmlns declaration per Namespace, the
     * output declaration and the identity template. The caller then appends its own templates and
     * closes with appendXSLTEnd. A null list adds no declarations.
     */
    private static void appendXSLTBegin(StringBuilder xslt, List namespaces)
    {
        xslt.append("<?xml version=\"1.0\"?>\n");
        // XSLT_PREFIX holds no angle bracket, so the opening bracket is added here.
        xslt.append("<" + XSLT_PREFIX);

        // append namespace declarations.  These need to be added to XSLT
        if (namespaces != null)
        {
            Iterator iter = namespaces.iterator();
            while (iter.hasNext())
            {
                Namespace ns = (Namespace)iter.next();
                // Declarations go on the stylesheet element so that prefixes in the match patterns
                // built from the caller's XPath resolve inside the stylesheet.
                xslt.append("\n");
                xslt.append("   xmlns:");
                xslt.append(ns.getPrefix());
                xslt.append("=\"");
                xslt.append(ns.getNamespaceUri());
                xslt.append("\"");
            }
        }
        xslt.append(">\n");
        xslt.append("<xsl:output method=\"xml\"/>\n");
        xslt.append(XSLT_IDENTITY_TEMPLATE);
    }

    private static void appendXSLTEnd(StringBuilder xslt)
    {
        xslt.append("</xsl:stylesheet>");
    }
    
    /**
     * Copies the single element selected by xpath and adds attribute varName holding value.
     * doTransform rejects the call unless xpath selects exactly one element. The value text is
     * inserted as stylesheet content, not as escaped text.
     */
    public static String setAttribute(String inputDoc, String xpath, String varName, String value, List namespaces)
        throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);
        
        // The pattern sits inside a double-quoted attribute, so double quotes in the XPath become
        // apostrophes. doTransform still evaluates the unchanged expression.
        xslt.append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">");

        // this is to copy the matched element
        xslt.append("<xsl:copy>");

        // copy all attributes of the element already in the document
        xslt.append("<xsl:copy-of select=\"@*\"/>");

        // copy new attribute
        xslt.append("<xsl:attribute name=\"" + varName + "\">");
        // The new attribute comes after the existing ones are copied, so an attribute of the same
        // name is replaced. It comes before apply-templates because XSLT allows no attributes once
        // child nodes are written.
        xslt.append(value);
        xslt.append("</xsl:attribute>");
        xslt.append("<xsl:apply-templates/>");
        
        xslt.append("</xsl:copy>");
        xslt.append("</xsl:template>\n");
        
        appendXSLTEnd(xslt);
        
        
        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);
    }

    /**
     * With bReplace the matched element is dropped and value is written in its place. Otherwise
     * value is written after all existing children, making it the last child.
     */
    public static String insertLastChild(String inputDoc, String xpath, String value, boolean bReplace, List namespaces)
    throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);
        
        xslt.append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">");

        if (bReplace)
        {
            // replace the original
            xslt.append(value);
        }
        else
        {
            // this is to copy the matched element
            xslt.append("<xsl:copy>");

            // copy all attributes of the element already in the document
            xslt.append("<xsl:copy-of select=\"@*\"/>");

            // copy existing elements
            xslt.append("<xsl:apply-templates/>");

            // After apply-templates, so the inserted content follows the existing children.
            xslt.append(value);
            
            xslt.append("</xsl:copy>");
        }

        
        xslt.append("</xsl:template>");
        
        appendXSLTEnd(xslt);
        
        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);
    }

    /**
     * Replaces all content of the matched element with one text node. There is no apply-templates,
     * so existing children are not copied, only attributes.
     */
    public static String insertTextChild(String inputDoc, String xpath, String value, List namespaces)
    throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);

        xslt.append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">");

        // copy the selected element
        xslt.append("<xsl:copy>");

        // copy all attributes of the element already in the document
        xslt.append("<xsl:copy-of select=\"@*\"/>");

        // insert the literal text
        xslt.append("<xsl:text>");
        xslt.append(value);      // value must be escaped first
        xslt.append("</xsl:text>");

        xslt.append("</xsl:copy>");

        xslt.append("</xsl:template>");

        appendXSLTEnd(xslt);

        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);

    }
    
    /**
     * Rebuilds the matched element without its direct children that match elemToRemove, then
     * appends newValue as the last content.
     */
    public static String removeChildrenAndInsert(String inputDoc, String xpath, String elemToRemove, String newValue, List namespaces)
    throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);
        
        // first copy out nodes, and delete the elemToRemove
        xslt.append("<xsl:template match=\"node()\" mode=\"delete\">");
        // This apply-templates has no mode, so grandchildren go back to the default mode and are
        // never checked against elemToRemove. Only direct children of the matched element are
        // filtered.
        xslt.append("<xsl:copy>");
        xslt.append("<xsl:copy-of select=\"@*\"/>");
        xslt.append("<xsl:apply-templates/>");
        xslt.append("</xsl:copy>");
        xslt.append("</xsl:template>");

        // The empty body drops the matched node. A name pattern has a higher default priority than
        // node(), so this template wins over the copying one above in delete mode.
        xslt.append("<xsl:template match=\"" + elemToRemove + "\" mode=\"delete\">");
        xslt.append("</xsl:template>");
        
        // match on the xpath, copy it and apply delete filter
        xslt.append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">");
        xslt.append("<xsl:copy>");

        // copy all attributes of the element already in the document
        xslt.append("<xsl:copy-of select=\"@*\"/>");

        // copy and delete existing elements
        xslt.append("<xsl:apply-templates mode=\"delete\"/>");

        xslt.append(newValue);
       
        xslt.append("</xsl:copy>");
        xslt.append("</xsl:template>");
        
        appendXSLTEnd(xslt);        

        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);
    }
    
    /**
     * Appends a child element elemName holding elemValue as the last child. With bRemoveExisting,
     * direct children matching elemName are dropped first, so the new element takes their place.
     */
    public static String assignChildElement(String inputDoc, String xpath, String elemName, String elemValue, boolean bRemoveExisting, List namespaces)
        throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);

        // Conditionally remove existing elements
        if (bRemoveExisting)
        {
            // first copy out nodes, and delete the elemToRemove
            xslt.append("<xsl:template match=\"node()\" mode=\"delete\">");
            xslt.append("<xsl:copy>");
            xslt.append("<xsl:copy-of select=\"@*\"/>");
            xslt.append("<xsl:apply-templates/>");
            xslt.append("</xsl:copy>");
            xslt.append("</xsl:template>");

            xslt.append("<xsl:template match=\"" + elemName + "\" mode=\"delete\">");
            xslt.append("</xsl:template>");
        }
        
        // match on the xpath and then append new child element
        xslt.append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">");
        xslt.append("<xsl:copy>");

        // copy all attributes of the element already in the document
        xslt.append("<xsl:copy-of select=\"@*\"/>");

        // copy existing childern or copy and delete existing children
        if (bRemoveExisting)
            xslt.append("<xsl:apply-templates mode=\"delete\"/>");
        else
            xslt.append("<xsl:apply-templates/>");
 
        // elemName serves here as a literal element name and above as a match pattern, so it has
        // to be valid as both.
        xslt.append("<" + elemName + ">");
        xslt.append(elemValue);
        xslt.append("</" + elemName + ">");
        
        xslt.append("</xsl:copy>");
        xslt.append("</xsl:template>");
        
        appendXSLTEnd(xslt);        

        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);
        
    }
 
    // Performs the XSLT transform and returns the transformed document
    private static String doTransform(String xpathExpr, String xslSheet, String inputDoc, List namespaces)
        throws TransformerException
    {

        // The whole stylesheet is logged, and only when debug logging is on.
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("InsertionHelper: XPath=" + xpathExpr);
            log.logDebug("InsertionHelper: Sheet=" + xslSheet);
        }

       XMLUtils xutils = new XMLUtils(namespaces, false);
       // The document is parsed once, and the same tree serves both the check and the transform.
       NodeInfo nodeInfo = xutils.createNodeInfo(new StringReader(inputDoc));

       // Check that we have a single xpath result that is an element node.
       Value xpathValue = xutils.computeXPath(nodeInfo, xpathExpr);
       
       // Zero matches would change nothing and several would alter more than one element, so both
       // are rejected before transforming.
       int len = xpathValue.getLength();
       if (len == 0)
           throw new TransformerException("No matching elements for the XPath expression");
       
       if (len > 1)
           throw new TransformerException("XPath must evaluate to exactly one element.");
       
       Item item = xpathValue.itemAt(0);
       // Atomic results such as numbers or strings, and non-element nodes such as attributes, text
       // or the document node, are all rejected.
       if (item instanceof NodeInfo)
       {
           NodeInfo elementNode = (NodeInfo)item;
           // node kind 1 is an element
           if (elementNode.getNodeKind() != 1)
               throw new TransformerException("XPath does not evaluate to an element.");
       }
       else
       {
           throw new TransformerException("XPath does not evaluate to an element.");
       }
       
       
       return xutils.computeXSLT(nodeInfo, new StringReader(xslSheet));
    }
    

}

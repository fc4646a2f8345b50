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
import net.sf.saxon.value.SequenceExtent;

/**
* 
* This class holds code that helps implement several XSLT-based insertion methods. 
*/
public class InsertionHelper
{
    /**
     * The opening "<" is added by appendXSLTBegin so namespace declarations can be appended inside
     * the start tag before it is closed.
     */
    private static final String XSLT_PREFIX = "xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"";
    /**
     * Default rule for every node not matched by a more specific template: copy the node and its
     * attributes, then recurse, so unmatched parts of the input pass through unchanged.
     */
    private static final String XSLT_IDENTITY_TEMPLATE = "   <xsl:template match=\"node()\">"
                                                       + "      <xsl:copy>"
                                                       + "         <xsl:copy-of select=\"@*\"/>"
                                                       + "         <xsl:apply-templates/>"
                                                       + "      </xsl:copy>"
                                                       + "   </xsl:template>";

    private static XQLog log = XQLogImpl.getCategoryLog(64);
   
    /**
     * Writes the XML declaration, the stylesheet start tag with one xmlns declaration per
     * namespace, the output element and the identity template; callers must finish with
     * appendXSLTEnd. A null list adds no declarations.
     */
    private static void appendXSLTBegin(StringBuilder xslt, List namespaces)
    {
        xslt.append("<?xml version=\"1.0\"?>\n")
            .append("<" + XSLT_PREFIX);
        
        if ( namespaces != null ) {
            for ( Iterator iter = namespaces.iterator(); iter.hasNext(); )
            {
                Namespace ns = (Namespace)iter.next();
                
                xslt.append("\n")
                    .append("   xmlns:")
                    .append(ns.getPrefix())
                    .append("=\"")
                    .append(ns.getNamespaceUri())
                    .append("\"");
            }
        }
        // The identity template goes before the caller's template; the caller's template wins on
        // the matched node because a named-step pattern has a higher default priority than node().
        xslt.append(">\n")
            .append("<xsl:output method=\"xml\"/>\n")
            .append(XSLT_IDENTITY_TEMPLATE);        
    }

    private static void appendXSLTEnd(StringBuilder xslt)
    {
        xslt.append("</xsl:stylesheet>");
    }

    // ==================== setAttribute ====================
    /**
    * Sets specified attribute on the element that satisfies the XPath expression. If empty value string then attribute is created but no value.
    * @param inputDoc The input document
    * @param xpath the XPath to be evaluated.
    * @param varName name of attribute
    * @param value the value of the attribute
    * @param namespaces the namespaces to be used with the XPath
    * @return The input doc with the attribute set.
    **/
    public static String setAttribute(String inputDoc, String xpath, String varName, String value, List namespaces) throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);
        
        // The match attribute is delimited by double quotes, so double quotes in the XPath become
        // single quotes; the original XPath is still the one evaluated in doTransform.
        String xpathWithoutDoubleQuotes = xpath.replace('"', '\'');
        // The matched element is rebuilt with its old attributes copied first and the new
        // attribute added after, so an existing attribute of the same name is overwritten. The
        // value goes in unescaped and is parsed as stylesheet content.
        xslt.append("<xsl:template match=\"")
            .append(xpathWithoutDoubleQuotes)
            .append("\">")
                .append("<xsl:copy>")
                    .append("<xsl:copy-of select=\"@*\"/>")
                    .append("<xsl:attribute name=\"")
                    .append(varName)
                    .append("\">")
                    .append(value)
                    .append("</xsl:attribute>")
                    .append("<xsl:apply-templates/>")
                .append("</xsl:copy>")
            .append("</xsl:template>\n");

        appendXSLTEnd(xslt);
        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);
    }
    
    // ==================== insertLastChild ====================
    /**
    * Inserts a new child element to the last location in the element matched by XPath
    * @param inputDoc The input document
    * @param xpath the XPath to be evaluated.
    * @param value the xml fragment to be inserted
    * @param bReplace If true, replace the element satisfying the XPath with the fragment.
    * @param namespaces the namespaces to be used with the XPath
    * @return The input doc with the inserted elements.
    **/
    public static String insertLastChild(String inputDoc, String xpath, String value, boolean bReplace, List namespaces) throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);
        
        // As in setAttribute, double quotes in the XPath become single quotes so they do not end
        // the match attribute early.
        xslt.append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">");

        // With bReplace the matched element is not copied; the fragment alone is output in its
        // place.
        if (bReplace)
        {
            xslt.append(value);
        }
        else
        {
               // The existing children are processed before the fragment is appended, which makes
               // the fragment the last child.
               appendXslCopy(xslt);
               xslt.append(value);
               xslt.append("</xsl:copy>");
        }
        
        return transformXSLTEnd(inputDoc, namespaces, xpath, xslt);        
    }   

    // ==================== insertTextChild ====================
    /**
    * Replaces the content of the element matched by the XPath with the given text; its attributes are kept.
    * @param inputDoc The input document
    * @param xpath the XPath to be evaluated.
    * @param value the xml text to be inserted
    * @param namespaces the namespaces to be used with the XPath
    * @return The input doc with the inserted text.
    **/
    public static String insertTextChild(String inputDoc, String xpath, String value, List namespaces) throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);

        // No apply-templates follows the attribute copy, so the element's old children are dropped
        // and only the text remains.
        appendXSLTCopy(xpath, xslt);
        // xsl:text holds only text, so the value must not contain markup; characters such as "<"
        // must already be escaped.
        xslt.append("<xsl:text>");
        xslt.append(value);
        xslt.append("</xsl:text>");
        xslt.append("</xsl:copy>");
        
        return transformXSLTEnd(inputDoc, namespaces, xpath, xslt);        
    }
   
 
    // ==================== removeChildrenAndInsert ====================
    /**
    * Removes all the children of type elemToRemove from the element selected by XPath and inserts a new element.
    * @param inputDoc The input document
    * @param xpath the XPath to be evaluated.
    * @param elemToRemove The name of the child element to remove.
    * @param newValue the xml fragment to be inserted
    * @param namespaces the namespaces to be used with the XPath
    * @return The input doc with the inserted elements.
    **/
    public static String removeChildrenAndInsert(String inputDoc, String xpath, String elemToRemove, String newValue, List namespaces) throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);

        // The delete-mode copy template keeps every other node in delete mode, so the descendants
        // of kept children keep being filtered as well.
        appendXSLTCopyTemplate(xslt);
        // An empty template drops nodes matching elemToRemove while in delete mode. It also
        // applies at deeper levels, not only to direct children.
        xslt.append("<xsl:template match=\"" + elemToRemove + "\" mode=\"delete\"></xsl:template>");
        appendXSLTCopy(xpath, xslt);
        // Children are processed in delete mode before newValue is appended, so the new content
        // follows the kept children.
        xslt.append("<xsl:apply-templates mode=\"delete\"/>");
        xslt.append(newValue);
        xslt.append("</xsl:copy>");

        return transformXSLTEnd(inputDoc, namespaces, xpath, xslt);        
    }  
 
    // ==================== assignChildElement ====================
    /**
    * Given an expression that resolves to an element, optionally removes the children of type elemName 
    * and inserts the element with value elemValue.
    * @param inputDoc The input document
    * @param xpath the XPath to be evaluated.
    * @param elemName The name of the element to remove and add.
    * @param elemValue the xml fragment to be inserted
    * @param bRemoveExisting If true, existing children of type elemName are removed.
    * @param namespaces the namespaces to be used with the XPath
    * @return The input doc with the inserted elements.
    **/
    public static String assignChildElement(String inputDoc, String xpath, String elemName, String elemValue, boolean bRemoveExisting, List namespaces) throws TransformerException
    {
        StringBuilder xslt = new StringBuilder();

        appendXSLTBegin(xslt, namespaces);

        // The delete-mode templates are needed only when removing. Without them the element's
        // children would go through the default identity template.
        if (bRemoveExisting)
        {
            appendXSLTCopyTemplate(xslt);
            xslt.append("<xsl:template match=\"" + elemName + "\" mode=\"delete\"></xsl:template>");
        }
        appendXSLTCopy(xpath, xslt);

        if (bRemoveExisting)
            xslt.append("<xsl:apply-templates mode=\"delete\"/>");
        else 
            xslt.append("<xsl:apply-templates/>");

        // The new element is always appended after the existing or remaining children; elemName is
        // used as a literal result element name.
        xslt.append("<" + elemName + ">");
        xslt.append(elemValue);
        xslt.append("</" + elemName + ">");
        xslt.append("</xsl:copy>");

        return transformXSLTEnd(inputDoc, namespaces, xpath, xslt);        
    }
    
    // ====================other ====================
    private static String transformXSLTEnd(String inputDoc, List namespaces, String xpath, StringBuilder xslt) throws TransformerException
    {
        xslt.append("</xsl:template>");
    
        appendXSLTEnd(xslt);
        return doTransform(xpath, xslt.toString(), inputDoc, namespaces);
    }
    
    private static void appendXSLTCopyTemplate(StringBuilder xslt)
    {
        xslt
         .append("<xsl:template match=\"node()\" mode=\"delete\">");

        appendXslCopy(xslt);

        xslt.append("</xsl:copy>");
        xslt.append("</xsl:template>");
    }

    private static void appendXslCopy(StringBuilder xslt)
    {
        xslt
        .append("<xsl:copy>")
           .append("<xsl:copy-of select=\"@*\"/>")
           .append("<xsl:apply-templates/>");
    }

    private static void appendXSLTCopy(String xpath, StringBuilder xslt)
    {
        xslt
        .append("<xsl:template match=\"" + xpath.replace('"', '\'') + "\">")
           .append("<xsl:copy>")
           .append("<xsl:copy-of select=\"@*\"/>");
    }

    /**
     * Checks that the XPath selects exactly one element in the input before applying the
     * stylesheet. The check uses the caller's XPath, but the stylesheet matches by pattern and so
     * can change more places than the single node checked.
     */
    private static String doTransform(String xpathExpr, String xslSheet, String inputDoc, List namespaces)
    throws TransformerException
    {
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("InsertionHelper: XPath=" + xpathExpr);
            log.logDebug("InsertionHelper: Sheet=" + xslSheet);
        }

        // The same namespace list must reach both the XPath evaluation and the generated
        // stylesheet so that prefixes resolve the same way in each.
        XMLUtils xutils = new XMLUtils(namespaces, false);

        // The input is parsed once and the same tree is used for the check and for the transform.
        NodeInfo nodeInfo = xutils.createNodeInfo(new StringReader(inputDoc));
        SequenceExtent sequence = xutils.computeXPath(nodeInfo, xpathExpr);

        int len = sequence.getLength();

        if (len == 0)
        {
            throw new TransformerException("No matching elements for the XPath expression");
        }
        else if (len > 1)
        {
            throw new TransformerException("XPath must evaluate to exactly one element.");
        }
        else // single value
        {
            Item item = sequence.itemAt(0);
            
            // we only allow insertion on element
            boolean isElement = false;
            // Atomic results such as strings or numbers are not NodeInfo and are rejected along
            // with non-element nodes.
            if (item instanceof NodeInfo) {
                NodeInfo n = (NodeInfo) item;
                
                // node kind 1 is an element
                if (n.getNodeKind() == 1)
                  isElement = true;
            }
            
            if (!isElement)
            {
                throw new TransformerException("XPath does not evaluate to an element.");
            }
            else
            {
                // Returns the serialized result of the transform, not the input text changed in
                // place.
                return xutils.computeXSLT(nodeInfo, new StringReader(xslSheet));
            }
        }
    }

}

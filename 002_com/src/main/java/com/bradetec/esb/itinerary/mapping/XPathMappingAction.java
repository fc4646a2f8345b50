/*
 * Evaluates the XPath expression given as the first resource against String content and returns
 * the result as a String. It uses the XFormUtil cached on the expression context, so its namespace
 * map applies. A missing expression or non-String content raises MappingException, and any other
 * failure is wrapped in one.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.xqimpl.script.XFormUtil;

import net.sf.saxon.value.Value;

public class XPathMappingAction extends BaseMappingAction
        implements MappingAction
{

    
    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingAction#doAction(java.lang.Object, java.lang.String[], com.bradetec.esb.expression.ExpressionContext)
     */
    public Object doAction(Object content, String[] xpathExpression, ExpressionContext exprCtx)
    {
        // A null or empty resource array is rejected. Only element 0 is used, and any later
        // elements are ignored.
        if (xpathExpression != null && xpathExpression.length > 0)
        {
            if (content instanceof String)
            {
                try
                {
                    XFormUtil xFormUtil = getXFormUtil(exprCtx);
                    // The raw String content is handed to performXPath, which returns a Saxon
                    // Value.
                    Value xpathResult = xFormUtil.performXPath((String)content,
                            xpathExpression[0]);
                    // The Saxon Value is converted so the caller receives a String rather than the
                    // library type.
                    return xFormUtil.createStringFromXPathValue(xpathResult);
                }
                catch (MappingException me)
                {
                    // A MappingException is rethrown as is so the Throwable handler below does not
                    // wrap it again.
                    throw me;
                }
                catch (Throwable t)
                {
                    throw new MappingException("Error while performing ["
                            + toString(content, xpathExpression[0]) + "]", t);
                }
            }
            else
            {
                throw new MappingException(
                        "Cannot perform XPath action on data that is not a String. "
                                + "Content is of type: " + content.getClass());
            }
        }
        else
        {
            throw new MappingException("Error while performing XPath action as xpath expression is null");
        }
    }
    
    private String toString(Object content, String xpathExpression)
    {
        // For example, expression "/a/b" on content "<a/>" gives "XPath with expression `/a/b` for
        // <a/>".
        return "XPath with expression `" + xpathExpression + "` for " + content;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "XPath";
    }

}

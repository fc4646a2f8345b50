package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.xqimpl.script.XFormUtil;

/**
 * Transforms String content with the stylesheet whose URI is the first resource of the rule.
 */
public class XsltMappingAction extends BaseMappingAction
        implements MappingAction
{

    /**
     * Only the first URI is used, and further resources are ignored. The stylesheet is checked
     * before the content type.
     */
    public Object doAction(Object content, String[] stylesheetUris, ExpressionContext exprCtx)
    {
        // A null array, an empty array and a null first entry all count as no stylesheet.
        if (stylesheetUris != null && stylesheetUris.length > 0 && stylesheetUris[0] != null)
        {
            if (content instanceof String)
            {
                try
                {
                    XFormUtil xFormUtil = getXFormUtil(exprCtx);
                    return xFormUtil.performXSLTfromURI((String)content, stylesheetUris[0]);
                }
                catch (MappingException me)
                {
                    // Rethrown as is, so the catch-all below does not wrap it a second time.
                    throw me;
                }
                catch (Throwable t)
                {
                    // Any other failure, errors included, becomes a MappingException naming the
                    // stylesheet and the content.
                    throw new MappingException("Error while performing ["
                            + toString(content, stylesheetUris[0]) + "]", t);
                }
            }
            else
            {
                // The type is printed as null for null content.
                throw new MappingException(
                        "Cannot perform XSLT action on data that is not a String. "
                                + "Content is of type: " + (content == null ? null : content.getClass()));
            }
        }
        else
        {
            throw new MappingException("Error while performing XSLT action as the stylesheet is null");
        }
    }
    
    private String toString(Object content, String stylesheetUri)
    {
        return "XSLT with stylesheet `" + stylesheetUri + "` for " + content;
    }

    public String toString()
    {
        return "XSLT";
    }
}

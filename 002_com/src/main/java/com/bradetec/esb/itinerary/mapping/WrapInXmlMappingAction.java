/*
 * Wraps String or byte-array content as an XML element whose name is the first resource string. It
 * uses the XFormUtil cached on the expression context. Byte content is Base64-encoded to text
 * before wrapping. Wrong content types and a missing wrapper name raise MappingException, and
 * other failures are wrapped in one.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.xqimpl.script.XFormUtil;
import com.bradetec.xqimpl.util.Base64;

public class WrapInXmlMappingAction extends BaseMappingAction
        implements MappingAction
{

    public Object doAction(Object content, String[] resources, ExpressionContext exprCtx)
    {
        // At least one resource is required. Only the first is used, as the wrapper element name.
        if (resources != null && resources.length > 0)
        {
            String contentStr = null;
            if (content instanceof byte[])
            {
                // Raw bytes are not put into the element directly; their Base64 text is wrapped
                // instead.
                contentStr = new String(Base64.encode((byte[])content));
            }
            else if (content instanceof String)
            {
                contentStr = (String)content;
            }
            else
            {
                throw new MappingException("Cannot perform " + toString(content, resources[0])
                        + ". Content is of type: " + content.getClass());
            }

            try
            {
                // Through the cached util, the namespace map of this expression context is used
                // when building the element.
                XFormUtil xFormUtil = getXFormUtil(exprCtx);
                return xFormUtil.wrapAsXML(resources[0], contentStr);
            }
            catch (MappingException me)
            {
                throw me;
            }
            catch (Throwable t)
            {
                // Any non-mapping failure, Errors included, is rethrown as a MappingException with
                // the cause kept.
                throw new MappingException("Error while performing ["
                        + toString(content, resources[0]) + "]", t);
            }
        }
        else
        {
            throw new MappingException(
                    "Error while performing wrapping action as the wrapper XML name is null");
        }
    }

    private String toString(Object content, String wrapperElem)
    {
        // The content is joined by string concatenation, so a byte array appears in the message in
        // its default Object form, not as its bytes.
        return "Wrap as XML Element with `" + wrapperElem + "` for " + content;
    }

    public String toString()
    {
        return "wrapInXML";
    }
}

/*
 * Reads a header property for an accessor expression from a message found in the target map. It
 * reads the message-level header by default, or the header of one message part when an
 * "XQPartIndex" entry is present. invoke passes the expression straight to eval as the property
 * name. eval resolves the message, picks where to read the header from, and rethrows failures from
 * the message API as an XQAccessorException.
 */
package com.bradetec.xqimpl.service.accessor;

import com.bradetec.xq.XQAccessor;
import com.bradetec.xq.XQAccessorException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;

import java.util.HashMap;

public class PropertyAccessor implements XQAccessor
{
    public PropertyAccessor()
    {
    }

    public void init(XQInitContext params)
    {
    }

    /**
     * The expression is used unchanged as the header property name; the result is whatever the
     * header lookup returns, or null when the indexed part or its header is absent.
     */
    public Object invoke(String expression, java.util.HashMap targets) throws XQAccessorException
    {
        Object result = null;
        result = eval(targets, expression);
        return(result);
    }

    private Object eval(java.util.HashMap targets, String propName) throws XQAccessorException
    {
        XQMessage msg = null;
        Object msgPartIndexObj = null;
        // -1 means no part index was given, so the message-level header is read instead of a part
        // header.
        int msgPartIndex = -1;
        XQPart msgPart = null;
        XQServiceContext ctx = null;
        XQHeader msgHeader = null;
        Object accessorTarget = null;

        if (targets == null)
            throw new XQAccessorException("Accessor target null.");

        
        // "XQMessage" is checked before "XQServiceContext"; a service context target gives the
        // message of its first incoming envelope, and an empty inbox ends in the null-message error below.
        if ((accessorTarget = targets.get("XQMessage")) != null)
        {
            msg = (XQMessage)accessorTarget;
        }
        else if ((accessorTarget = targets.get("XQServiceContext")) != null)
        {
            ctx = (XQServiceContext)accessorTarget;
            XQEnvelope env = ctx.getFirstIncoming();
            msg = env == null ? null : env.getMessage();
        }
        else
            throw new XQAccessorException("Accessor target type not recognized.");


        if (msg == null)
            throw new XQAccessorException("Accessor target Message cannot be null.");


        if ((msgPartIndexObj = targets.get("XQPartIndex")) != null)
        {
            // The index must be stored as a Double and is truncated toward zero, so 1.9 selects
            // part 1; a negative value such as -2.0 falls back to the message-level header.
            msgPartIndex = ((Double)msgPartIndexObj).intValue();
        }

        propName = propName.intern();
        Object headerValue = null;

        try
        {
            if (msgPartIndex > -1)
            {
                // read the header of the indexed message part
                msgPart = msg.getPart(msgPartIndex);
                msgHeader = msgPart == null ? null : msgPart.getHeader();


                if (msgHeader != null)
                {
                    headerValue = msgHeader.getValue(propName);
                }
            }
            else
            {
                // get message header
                headerValue = msg.getHeaderValue(propName);
            }
        }
        catch(Exception e)
        {
            // Failures from getPart or the header lookup are rethrown as the accessor exception,
            // keeping the original as its cause.
            throw new XQAccessorException(e);
        }
        return headerValue;

    }



}

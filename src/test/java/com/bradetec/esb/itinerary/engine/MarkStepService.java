package com.bradetec.esb.itinerary.engine;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

/**
 * A step service of the process tests: appends its init parameter "mark" to the text of the first
 * part of each message and passes the message on.
 */
public class MarkStepService implements com.bradetec.xq.XQService
{
    private String m_mark;

    public void init(XQInitContext context) throws XQServiceException
    {
        m_mark = context.getParameters().getParameter("mark", 1);
    }

    public void service(XQServiceContext context) throws XQServiceException
    {
        try
        {
            while (context.hasNextIncoming())
            {
                XQEnvelope envelope = context.getNextIncoming();
                XQMessage message = envelope.getMessage();
                XQPart part = message.getPart(0);
                part.setContent(part.getContent() + m_mark, part.getContentType());
                message.replacePart(part, 0);
                context.addOutgoing(envelope);
            }
        }
        catch (Exception e)
        {
            throw new XQServiceException(e);
        }
    }

    public void destroy()
    {
    }
}

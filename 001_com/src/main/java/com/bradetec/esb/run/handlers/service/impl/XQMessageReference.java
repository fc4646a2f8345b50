package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Remote view of a message; parts and the reply-to address are exported as their own
 * references, changes go to the message itself.
 */
public class XQMessageReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQMessageReference
{
    protected final XQMessage m_message;

    public XQMessageReference(LocationContext locationContext, XQMessage message)
    {
        super(locationContext);
        m_message = message;
    }

    /**
     * Keeps the method name in the message and the original failure as the cause, so the client
     * can tell which call failed.
     */
    private RemoteException failed(String method, Exception e)
    {
        return new RemoteException("Method '" + method + "' failed", e);
    }

    /**
     * The getters below pass straight to the message; an XQMessageException becomes a
     * RemoteException that names the method.
     */
    public boolean containsHeader(String name) throws RemoteException
    {
        try { return m_message.containsHeader(name); } catch (XQMessageException e) { throw failed("containsHeader", e); }
    }

    public List getHeaderNames() throws RemoteException
    {
        try
        {
            // Copies the names into a list that goes to the client as a snapshot; later header
            // changes do not show in it.
            List names = new ArrayList();
            for (Iterator it = m_message.getHeaderNames(); it.hasNext(); )
            {
                names.add(it.next());
            }
            return names;
        }
        catch (XQMessageException e)
        {
            throw failed("getHeaderNames", e);
        }
    }

    public Object getHeaderValue(String name) throws RemoteException
    {
        try { return m_message.getHeaderValue(name); } catch (XQMessageException e) { throw failed("getHeaderValue", e); }
    }

    public boolean getBooleanHeader(String name) throws RemoteException
    {
        try { return m_message.getBooleanHeader(name); } catch (XQMessageException e) { throw failed("getBooleanHeader", e); }
    }

    public byte getByteHeader(String name) throws RemoteException
    {
        try { return m_message.getByteHeader(name); } catch (XQMessageException e) { throw failed("getByteHeader", e); }
    }

    public int getIntHeader(String name) throws RemoteException
    {
        try { return m_message.getIntHeader(name); } catch (XQMessageException e) { throw failed("getIntHeader", e); }
    }

    public long getLongHeader(String name) throws RemoteException
    {
        try { return m_message.getLongHeader(name); } catch (XQMessageException e) { throw failed("getLongHeader", e); }
    }

    public float getFloatHeader(String name) throws RemoteException
    {
        try { return m_message.getFloatHeader(name); } catch (XQMessageException e) { throw failed("getFloatHeader", e); }
    }

    public double getDoubleHeader(String name) throws RemoteException
    {
        try { return m_message.getDoubleHeader(name); } catch (XQMessageException e) { throw failed("getDoubleHeader", e); }
    }

    public short getShortHeader(String name) throws RemoteException
    {
        try { return m_message.getShortHeader(name); } catch (XQMessageException e) { throw failed("getShortHeader", e); }
    }

    public String getStringHeader(String name) throws RemoteException
    {
        try { return m_message.getStringHeader(name); } catch (XQMessageException e) { throw failed("getStringHeader", e); }
    }

    public int getPartCount() throws RemoteException
    {
        try { return m_message.getPartCount(); } catch (XQMessageException e) { throw failed("getPartCount", e); }
    }

    public com.bradetec.esb.run.handlers.service.XQPartReference getPart(int index) throws RemoteException
    {
        try
        {
            // Catches every Exception, so a RunException from the export and a runtime failure
            // from getPart are wrapped the same way.
            return exportPart(m_message.getPart(index));
        }
        catch (Exception e)
        {
            throw failed("getPart", e);
        }
    }

    public com.bradetec.esb.run.handlers.service.XQPartReference getPart(String contentID) throws RemoteException
    {
        try
        {
            return exportPart(m_message.getPart(contentID));
        }
        catch (Exception e)
        {
            throw failed("getPart", e);
        }
    }

    /**
     * Each exported part stays exported until this message reference is closed.
     */
    private com.bradetec.esb.run.handlers.service.XQPartReference exportPart(XQPart part) throws RunException
    {
        // A null part goes back as null, and nothing is exported for it.
        if (part == null)
        {
            return null;
        }
        return (com.bradetec.esb.run.handlers.service.XQPartReference)exportSubObject(new XQPartReference(m_locationContext, part));
    }

    public boolean doesPartExist(String contentID) throws RemoteException
    {
        // Unlike the getters, this passes the call through with no wrapping.
        return m_message.doesPartExist(contentID);
    }

    public com.bradetec.esb.run.handlers.service.XQAddressReference getReplyTo() throws RemoteException
    {
        try
        {
            XQAddress replyTo = m_message.getReplyTo();
            // A message without a reply-to address gives null, and nothing is exported for it.
            if (replyTo == null)
            {
                return null;
            }
            return (com.bradetec.esb.run.handlers.service.XQAddressReference)exportSubObject(new XQAddressReference(m_locationContext, replyTo));
        }
        catch (Exception e)
        {
            throw failed("getReplyTo", e);
        }
    }

    public String getCorrelationId() throws RemoteException
    {
        try { return m_message.getCorrelationId(); } catch (XQMessageException e) { throw failed("getCorrelationId", e); }
    }

    public void setHeaderValue(String name, Object value) throws RemoteException, XQMessageException
    {
        // Here the XQMessageException reaches the client as declared, not wrapped as in the
        // getters.
        m_message.setHeaderValue(name, value);
    }

    public void setPartContent(String contentID, Object value, String contentType) throws RemoteException, XQMessageException
    {
        // The part with this content ID must exist. Content and type are set on that part in
        // place.
        m_message.getPart(contentID).setContent(value, contentType);
    }

    public void setPartContent(int indx, Object value, String contentType) throws RemoteException, XQMessageException
    {
        m_message.getPart(indx).setContent(value, contentType);
    }

    /**
     * The part at indx must exist. Only the one header value is changed.
     */
    public void setHeader(int indx, String name, String value) throws RemoteException, XQMessageException
    {
        m_message.getPart(indx).getHeader().setValue(name, value);
    }

    /**
     * The argument order differs from the int overload: here the content ID comes last.
     */
    public void setHeader(String name, String value, String contentID) throws RemoteException, XQMessageException
    {
        m_message.getPart(contentID).getHeader().setValue(name, value);
    }
}

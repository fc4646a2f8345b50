/*
 * Gives remote callers access to one XQPart. Content, content type and content id are read or set
 * by direct forwarding. The header is returned as an exported XQHeaderReference built with this
 * object's location context. setHeaderValue instead writes straight into whatever header the part
 * returns, without creating a reference.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQPart;

import java.rmi.RemoteException;

public class XQPartReference extends RemoteValue implements com.bradetec.esb.run.handlers.service.XQPartReference
{
    
    /**
     * The part object.
     */
    protected final XQPart m_part;

    /**
     * Constructor.
     * 
     * @param   locationContext     The location context.
     * @param   part                The part this is referencing.
     */    
    public XQPartReference(LocationContext locationContext, XQPart part)
    {
        super(locationContext);
        m_part = part; 
    }

    /**
     * @see com.bradetec.xq.XQPart#getHeader
     */
    public com.bradetec.esb.run.handlers.service.XQHeaderReference getHeader() throws RemoteException
    {
        try
        {
            XQHeader header = m_part.getHeader();
            // A part without a header gives null, and nothing is exported for it.
            if (header == null)
            {
                return null;
            }
    
            XQHeaderReference headerRef = new XQHeaderReference(m_locationContext, header);
            // The caller receives the exported form of the reference; a RunException from the
            // export becomes a RemoteException that keeps the cause.
            return (com.bradetec.esb.run.handlers.service.XQHeaderReference)exportSubObject(headerRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getHeader' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQPart#getContentId
     */
    public String getContentId() throws RemoteException
    {
        return m_part.getContentId();
    }

    /**
     * @see com.bradetec.xq.XQPart#setContentId
     */
    public void setContentId(String id) throws RemoteException
    {
        m_part.setContentId(id);
    }

    /**
     * Sets a value on this part's header.
     */
    public void setHeaderValue(String name, String value) throws RemoteException
    {
        // The header is fetched on every call and changed directly, so the value lands on the
        // part's own header rather than on a remote reference; the part must have a header for
        // this to work.
        XQHeader header = m_part.getHeader();
        header.setValue(name, value);
    }

    /**
     * @see com.bradetec.xq.XQPart#getContent
     */
    public Object getContent() throws RemoteException
    {
        return m_part.getContent();
    }

    /**
     * @see com.bradetec.xq.XQPart#getContentType
     */
    public String getContentType() throws RemoteException
    {
        return m_part.getContentType();
    }

}

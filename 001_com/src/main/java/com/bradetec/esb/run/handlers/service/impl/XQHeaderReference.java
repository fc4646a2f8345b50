package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQHeader;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Remote view of the header of a part; changes go to the header itself.
 */
public class XQHeaderReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQHeaderReference
{
    protected final XQHeader m_header;

    public XQHeaderReference(LocationContext locationContext, XQHeader header)
    {
        super(locationContext);
        m_header = header;
    }

    public String getValue(String headerName) throws RemoteException
    {
        return m_header.getValue(headerName);
    }

    public boolean valueExists(String headerName) throws RemoteException
    {
        return m_header.valueExists(headerName);
    }

    public List getKeys() throws RemoteException
    {
        // Copies the keys into a list that goes to the client as a snapshot; later header changes
        // do not show in it.
        List keys = new ArrayList();
        for (Iterator it = m_header.getKeys(); it.hasNext(); )
        {
            keys.add(it.next());
        }
        return keys;
    }

    public void setValues(Map headerValues) throws RemoteException
    {
        // Sets the entries one at a time, so if one fails, the earlier ones stay set. Keys and
        // values must be Strings, or the cast throws ClassCastException.
        for (Iterator it = headerValues.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            m_header.setValue((String)entry.getKey(), (String)entry.getValue());
        }
    }

    public String setValue(String name, String newValue) throws RemoteException
    {
        return m_header.setValue(name, newValue);
    }
}

/*
 * Describes where a parameter is carried: either a named header, or a message part identified by
 * content ID and content type. Each constructor sets only one of these forms, so the getters for
 * the other form return null.
 */
package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.XQBinding;

public class XQBindingImpl implements XQBinding
{
    private String m_headerName;

    /**
     * Set together by the two-argument constructor; both stay null for a header binding.
     */
    private String m_partContentID;
    private String m_partContentType;

    public XQBindingImpl(String headerName)
    {
        m_headerName = headerName;
    }

    public XQBindingImpl(String partContentID, String partContentType)
    {
        m_partContentID = partContentID;
        m_partContentType = partContentType;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.esbdl.XQBinding#getHeaderName()
     */
    public String getHeaderName()
    {
        return m_headerName;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.esbdl.XQBinding#getPartContentID()
     */
    public String getPartContentID()
    {
        return m_partContentID;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.esbdl.XQBinding#getPartContentType()
     */
    public String getPartContentType()
    {
        return m_partContentType;
    }
}

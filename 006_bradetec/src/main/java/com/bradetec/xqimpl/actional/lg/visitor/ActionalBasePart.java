package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.lg.interceptor.sdk.IPartContent;
import com.actional.lg.interceptor.sdk.Part;

import java.util.HashMap;
import java.util.Map;

/*
* This class represents a generic Content Part. It could contain XQMessage parts,
* or JMS or ESB parts.
*/
public abstract class ActionalBasePart extends Part {

    protected String          m_contentType;
    protected String          m_contentID;
    /**
     * Stays -1 until the content is first fetched; getContentSize uses a negative value to trigger
     * the lazy load.
     */
    private   long            m_itsContentLength      = -1;
    private   Map             m_itsMetaData           = new HashMap();
    private   byte []         m_itsContentBytes;

    // the key found in meta data to store the part index
    private final static String INDEX_META_KEY = "index";

    public ActionalBasePart()
    {
    }
    public String getContentEncoding()
    {
          return null;
    }

    public String getContentType()
    {
        return m_contentType;
    }

    public String getContentID()
    {
        return m_contentID;
    }


    /**
     * Loads the content on first call so the size reflects the actual byte count, not a declared
     * length.
     */
    public long getContentSize()
    {
        if ( m_itsContentLength < 0 ) {
            getBytes();
        }

        return m_itsContentLength;
    }

    public Map getMetaData()
    {
        return m_itsMetaData;
    }

    public void setIndexMetaData ( int idx ) {
        m_itsMetaData.put ( INDEX_META_KEY, new Integer(idx) );
    }

    public Part mustCapture()
    {
        return this; // Content already captured.
    }

    /**
     * Fetches the bytes first, so the part can be written even if getContentSize was never called.
     */
    public void writeContentTo(IPartContent intoPart) throws Exception
    {
        getBytes();
        intoPart.giveImmutableBytes ( m_itsContentBytes );
    }

    /**
     * Drops only the cached bytes; m_itsContentLength keeps its last value, so getContentSize does
     * not reload after release.
     */
    public void release()
    {
        m_itsContentBytes = null;
    }

    private void getBytes()
        throws RuntimeException
    {
        if ( m_itsContentBytes != null )
            return;

        // Set to 0 before retrieval so a failing retrieveBytes leaves the length non-negative and
        // later size calls do not retry.
        m_itsContentLength = 0;
        m_itsContentBytes = retrieveBytes();
        // A null result from retrieveBytes throws NullPointerException here.
        m_itsContentLength = m_itsContentBytes.length;
    }

    /**
     * Returns the bytes of the content of this part ...
     */
    protected abstract byte[] retrieveBytes()
        throws RuntimeException;
}

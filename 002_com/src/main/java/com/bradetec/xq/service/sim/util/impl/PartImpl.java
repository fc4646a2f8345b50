/*
 * Carries one message part's content, content type, content ID, file reference and the flag that
 * says whether that reference is used. ESBMessageImpl fills these from the attributes of body or
 * part elements and matches parts by content ID.
 */
package com.bradetec.xq.service.sim.util.impl;

import com.bradetec.xq.service.sim.util.Part;

public class PartImpl implements Part
{
    /**
     * Protected, so subclasses can reach the content directly; the other fields have package
     * access.
     */
    protected String m_Content;
    String m_ContentType;
    String m_ContentId;
    String m_FileRef;
    boolean m_useFileRef;



    public PartImpl()
    {
        super();

    }


    public int getIndex()
    {
        return 0;
    }


    public void setIndex( int index)
    {

    }


    public String getContentID()
    {
        return m_ContentId;
    }


    public void setContentID( String id)
    {
        m_ContentId = id;
    }


    public String getContentType()
    {
        return m_ContentType;
    }


    public void setContentType( String type)
    {
        m_ContentType = type;
    }


    public String getFileReference()
    {
        return m_FileRef;
    }


    public void setFileReference( String ref)
    {
        m_FileRef = ref;
    }


    public boolean useFileReference()
    {
        return m_useFileRef;
    }


    public void setUseFileReference( boolean use)
    {
        m_useFileRef = use;
    }


    public String getContent()
    {
        return m_Content;
    }


    public void setContent( String content)
    {
        this.m_Content = content;
    }


}

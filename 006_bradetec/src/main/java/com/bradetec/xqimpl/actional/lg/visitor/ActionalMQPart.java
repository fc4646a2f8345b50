package com.bradetec.xqimpl.actional.lg.visitor;

import progress.message.jclient.Part;

/*
 * This class represents a Content Part for a JMQ message part
 * (progress.message.jclient.Part)
 */
public final class ActionalMQPart
    extends ActionalBasePart
{
    private Part    m_part;

    /**
     * Content type and id are copied from the header once at construction and are not re-read
     * later.
     */
    public ActionalMQPart(Part part)
    {
        m_part = part;
        m_contentType     = m_part.getHeader().getContentType();
        m_contentID       = m_part.getHeader().getContentId();
    }

    protected Part getPart() { return m_part; }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.actional.lg.visitor.ActionalBasePart#release()
     */
    public void release() {
        super.release();
        m_part = null;
    }


    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.actional.lg.visitor.ActionalBasePart#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Requires super.equals to hold as well as the same wrapped Part instance, compared by
        // reference.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ActionalMQPart))
            return false;

        ActionalMQPart other = (ActionalMQPart)obj;
        return other.getPart() == getPart();
    }

    /*
     * Returns the bytes of the content of this part ...
     */
    protected byte[] retrieveBytes()
    {
        // The returned array is cached by the base class and handed out as immutable bytes.
        byte b[] = m_part.getContentBytes();

        return b;
    }
}

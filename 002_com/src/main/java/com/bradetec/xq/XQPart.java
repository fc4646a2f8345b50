package com.bradetec.xq;

import javax.activation.DataHandler;

/**
 * One part of a message: content of a content type, a content id and a header.
 */
public interface XQPart extends XQCloneable
{
    public Object getContent();

    public String getContentType();

    /**
     * Sets the content together with its content type.
     */
    public void setContent(Object content, String type);

    public String getContentId();

    /**
     * The id that getPart(String), removePart(String) and the other cid methods of XQMessage find
     * the part by.
     */
    public void setContentId(String id);

    public XQHeader getHeader();

    /**
     * The content as a DataHandler, beside getContent and setContent.
     */
    public DataHandler getDataHandler();

    public void setDataHandler(DataHandler dataHandler);
}

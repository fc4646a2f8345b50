package com.bradetec.xq;

import java.util.Iterator;
import java.util.Map;
import org.w3c.dom.Document;

/**
 * A message: named headers and an ordered list of parts, with a correlation id and a reply-to address.
 */
public interface XQMessage extends XQCloneable
{
    public void addPart(XQPart part) throws XQMessageException;

    /**
     * index is a position in the ordered part list; cid, in the methods below, is a part's content
     * id as XQPart.getContentId returns it.
     */
    public void addPartAt(XQPart part, int index) throws XQMessageException;

    /**
     * Creates a part of this message's kind; it is not added.
     */
    public XQPart createPart() throws XQMessageException;

    public XQPart createPart(Object content, String contentType) throws XQMessageException;

    public boolean doesPartExist(String cid);

    public XQPart getPart(int index) throws XQMessageException;

    public XQPart getPart(String cid) throws XQMessageException;

    public int getPartCount() throws XQMessageException;

    /**
     * validate is passed through to the conversion of the part into a DOM document.
     */
    public Document getPartAsDocument(String cid, boolean validate) throws XQMessageException;

    public Document getPartAsDocument(int index, boolean validate) throws XQMessageException;

    public void setPartFromDocument(String cid, Document doc) throws XQMessageException;

    public void setPartFromDocument(int index, Document doc) throws XQMessageException;

    public void removeAllParts() throws XQMessageException;

    public void removePart(int index) throws XQMessageException;

    public void removePart(String cid) throws XQMessageException;

    public void replacePart(XQPart part, int index) throws XQMessageException;

    public void replacePart(XQPart part, String cid) throws XQMessageException;

    public boolean containsHeader(String name) throws XQMessageException;

    public Iterator<String> getHeaderNames() throws XQMessageException;

    /**
     * Returns the stored object as it is; the typed getters below read the same headers as one
     * type and throw XQMessageException where the value cannot be read so.
     */
    public Object getHeaderValue(String name) throws XQMessageException;

    public void setHeaderValue(String name, Object value) throws XQMessageException;

    /**
     * Sets each entry of the map as a header, as setHeaderValue does one.
     */
    public void setHeaderValues(Map<String, Object> headers) throws XQMessageException;

    /**
     * Removes the header and returns its value, or null.
     */
    public Object removeHeader(String name) throws XQMessageException;

    public boolean getBooleanHeader(String name) throws XQMessageException;

    public byte getByteHeader(String name) throws XQMessageException;

    public short getShortHeader(String name) throws XQMessageException;

    public int getIntHeader(String name) throws XQMessageException;

    public long getLongHeader(String name) throws XQMessageException;

    public float getFloatHeader(String name) throws XQMessageException;

    public double getDoubleHeader(String name) throws XQMessageException;

    public String getStringHeader(String name) throws XQMessageException;

    public void setBooleanHeader(String name, boolean value) throws XQMessageException;

    public void setByteHeader(String name, byte value) throws XQMessageException;

    public void setShortHeader(String name, short value) throws XQMessageException;

    public void setIntHeader(String name, int value) throws XQMessageException;

    public void setLongHeader(String name, long value) throws XQMessageException;

    public void setFloatHeader(String name, float value) throws XQMessageException;

    public void setDoubleHeader(String name, double value) throws XQMessageException;

    public void setStringHeader(String name, String value) throws XQMessageException;

    /**
     * Matches a reply to its request; AsynchService reads this when the endpoint names no
     * correlation field.
     */
    public String getCorrelationId() throws XQMessageException;

    public void setCorrelationId(String id) throws XQMessageException;

    public XQAddress getReplyTo() throws XQMessageException;

    public void setReplyTo(XQAddress replyTo) throws XQMessageException;
}

package com.bradetec.xq;

import java.util.Iterator;
import java.util.List;

/**
 * A message together with the addresses it is to be sent to.
 */
public interface XQEnvelope extends XQCloneable
{
    public XQMessage getMessage();

    public void setMessage(XQMessage message);

    public void addAddress(XQAddress address);

    public void addAddresses(List<XQAddress> addresses);

    /**
     * An envelope can hold several addresses. removeAddress and clearAddresses change where it
     * goes before it is sent.
     */
    public Iterator<XQAddress> getAddresses();

    public void clearAddresses();

    public void removeAddress(XQAddress address);
}

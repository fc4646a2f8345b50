package com.bradetec.xqimpl.ws.addressing;

import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.xqimpl.util.DOMUtils;

import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.types.URI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A WS-Addressing endpoint reference; two references to the same address are equal, so a
 * reference can key the WS-RM sequences of its endpoint.
 */
public class WSEndpointReferenceImpl implements IWSEndpointReference
{
    private final EndpointReference m_epr;

    public WSEndpointReferenceImpl(EndpointReference epr)
    {
        m_epr = epr;
    }

    public WSEndpointReferenceImpl(String addressURL) throws URI.MalformedURIException
    {
        this(new EndpointReference(addressURL));
    }

    /**
     * Reads a serialized reference (see serialize).
     */
    public WSEndpointReferenceImpl(Element element) throws URI.MalformedURIException
    {
        this(new EndpointReference(element));
    }

    public String getAddressURL()
    {
        return m_epr.getAddress().toString();
    }

    public String serialize()
    {
        Document doc = DOMUtils.createDocument();
        // toDOM appends the element to the document itself
        Element element = m_epr.toDOM(doc, "EndpointReference");
        return DOMUtils.getElementAsString(element, false);
    }

    public boolean equals(Object other)
    {
        // Only the address string is compared; everything else in the reference is ignored. Any
        // IWSEndpointReference with the same address counts as equal.
        return other instanceof IWSEndpointReference && getAddressURL().equals(((IWSEndpointReference)other).getAddressURL());
    }

    public int hashCode()
    {
        // This hashes the same string that equals compares, so equal references get equal hash
        // codes.
        return getAddressURL().hashCode();
    }

    public String toString()
    {
        return getAddressURL();
    }
}

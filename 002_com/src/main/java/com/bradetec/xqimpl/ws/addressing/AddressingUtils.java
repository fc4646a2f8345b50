package com.bradetec.xqimpl.ws.addressing;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The WS-Addressing versions the ESB understands (the 2004/03 and 2004/08 submissions and the
 * W3C recommendation), their WSDL binding namespaces and their well-known URIs.
 */
public final class AddressingUtils
{
    private static final String WSA_2004_03 = "http://schemas.xmlsoap.org/ws/2004/03/addressing";
    private static final String WSA_2004_08 = "http://schemas.xmlsoap.org/ws/2004/08/addressing";
    private static final String WSA_W3C = "http://www.w3.org/2005/08/addressing";

    /**
     * getAddressingURIs yields this order: the 2004/08 submission first, then W3C, then 2004/03.
     */
    private static final List<String> ADDRESSING_URIS = Arrays.asList(WSA_2004_08, WSA_W3C, WSA_2004_03);

    /** WSDL binding namespaces, each followed by the addressing namespace it stands for. */
    private static final String[][] BINDING_URIS = {
        { "http://www.w3.org/2006/05/addressing/wsdl", WSA_W3C },
        { "http://www.w3.org/2006/02/addressing/wsdl", WSA_W3C },
    };

    private AddressingUtils()
    {
    }

    /**
     * The version used when a message or WSDL names none: the 2004/08 submission.
     */
    public static String getDefaultNS()
    {
        return WSA_2004_08;
    }

    public static Iterator<String> getAddressingURIs()
    {
        return ADDRESSING_URIS.iterator();
    }

    public static Iterator<String> getAddressingBindingURIs()
    {
        // Only the binding namespaces are listed, not the addressing namespace each maps to.
        String[] uris = new String[BINDING_URIS.length];
        for (int i = 0; i < uris.length; i++)
        {
            uris[i] = BINDING_URIS[i][0];
        }
        return Arrays.asList(uris).iterator();
    }

    public static boolean isAddressingNS(String ns)
    {
        return ADDRESSING_URIS.contains(ns);
    }

    public static boolean isAddressingBindingNS(String ns)
    {
        return addressingNSFromBindingNS(ns) != null;
    }

    /**
     * The addressing namespace a WSDL binding namespace stands for; null for another namespace.
     */
    public static String addressingNSFromBindingNS(String bindingNS)
    {
        for (int i = 0; i < BINDING_URIS.length; i++)
        {
            if (BINDING_URIS[i][0].equals(bindingNS))
            {
                return BINDING_URIS[i][1];
            }
        }
        return null;
    }

    private static boolean isW3C(String ns)
    {
        return WSA_W3C.equals(ns);
    }

    /**
     * The address that means "reply on the connection the request came in on".
     */
    public static String getAnonymousRoleURI(String ns)
    {
        // W3C puts anonymous directly under its namespace. The submissions put it under /role,
        // e.g. the 2004/08 namespace followed by /role/anonymous.
        return isW3C(ns) ? WSA_W3C + "/anonymous" : ns + "/role/anonymous";
    }

    public static boolean isAnonymousURI(String uri)
    {
        // A null uri throws. A /role/anonymous URI counts only when the part before it is one of
        // the three known namespaces.
        return uri.equals(WSA_W3C + "/anonymous") || (uri.endsWith("/role/anonymous") && isAddressingNS(uri.substring(0, uri.length() - "/role/anonymous".length())));
    }

    /**
     * The relationship type of a reply to a message.
     */
    public static QName getResponseRelationshipType(String ns)
    {
        // The local name differs only by case: reply for W3C, Reply for the submissions.
        return new QName(ns, isW3C(ns) ? "reply" : "Reply");
    }
}

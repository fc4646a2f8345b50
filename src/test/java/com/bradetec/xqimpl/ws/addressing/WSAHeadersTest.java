package com.bradetec.xqimpl.ws.addressing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Reading the WS-Addressing headers of an inbound SOAP request, as the WS-RM handling does to
 * find where replies and faults of a sequence go.
 */
public class WSAHeadersTest
{
    /**
     * getWSANamespace must report the namespace the envelope uses, here the 2004/08 one.
     */
    private static final String WSA = "http://schemas.xmlsoap.org/ws/2004/08/addressing";

    /**
     * Every envelope carries MessageID, To and Action. Each test adds only the reply headers.
     */
    private static String envelope(String headers)
    {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:wsa=\"" + WSA + "\">"
            + "<soapenv:Header>"
            + "<wsa:MessageID>uuid:42</wsa:MessageID>"
            + "<wsa:To>http://localhost/orders</wsa:To>"
            + "<wsa:Action>urn:submitOrder</wsa:Action>"
            + headers
            + "</soapenv:Header><soapenv:Body><order/></soapenv:Body></soapenv:Envelope>";
    }

    @Test
    public void repliesAndFaultsGoToReplyToWhenNoFaultToIsGiven() throws Exception
    {
        // No FaultTo is given, so faults fall back to the ReplyTo address.
        WSAHeaders headers = new WSAHeaders(envelope(
            "<wsa:ReplyTo><wsa:Address>http://localhost/replies</wsa:Address></wsa:ReplyTo>"));

        assertEquals(WSA, headers.getWSANamespace());
        assertEquals("uuid:42", headers.getMessageID().toString());
        assertEquals("http://localhost/replies", headers.getEffectiveReplyTo().getAddress().toString());
        assertEquals("http://localhost/replies", headers.getEffectiveFaultTo().getAddress().toString());
    }

    @Test
    public void faultToAndFromAreHonoured() throws Exception
    {
        // No ReplyTo is given, so replies go to From, while the given FaultTo is used for faults.
        WSAHeaders headers = new WSAHeaders(envelope(
            "<wsa:From><wsa:Address>http://localhost/sender</wsa:Address></wsa:From>"
            + "<wsa:FaultTo><wsa:Address>http://localhost/faults</wsa:Address></wsa:FaultTo>"));

        assertEquals("http://localhost/sender", headers.getEffectiveReplyTo().getAddress().toString());
        assertEquals("http://localhost/faults", headers.getEffectiveFaultTo().getAddress().toString());
        // getSOAPEnvelope must return the whole envelope text, headers included.
        assertTrue(headers.getSOAPEnvelope().contains("uuid:42"));
    }
}

/*
 * Stand-in for the monitoring agent SDK's InterHelpJms (com.actional.lg.interceptor.sdk.helpers): reads
 * what a JMS message carries for monitoring (its properties as transport headers, the caller's
 * correlation header "LG_Header", the producer's address) and writes the producer's address.
 */
package com.actional.lg.interceptor.sdk.helpers;

import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.MsgFieldTransportEvaluator;
import com.actional.lg.interceptor.sdk.ServerInteraction;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

public class InterHelpJms
{
    private static final String CORRELATION_HEADER = "LG_Header";
    private static final String PRODUCER_PEER_ADDRESS = "LG_Header_Producer_PeerAddress";

    private InterHelpJms()
    {
    }

    /**
     * Offers the message's properties to the interaction as transport headers; a server interaction
     * also joins the flow of the correlation header if the message has one. A header that cannot be
     * read leaves the server interaction untrusted.
     */
    public static void extractTransportHeaders(Message msg, Interaction interaction) throws JMSException
    {
        Map headers = new HashMap();
        for (Enumeration names = msg.getPropertyNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            Object value = msg.getObjectProperty(name);
            if (value != null)
                headers.put(name.toLowerCase(), value.toString());
        }
        interaction._addMsgFieldEvaluator(new MsgFieldTransportEvaluator(headers));

        String header = msg.getStringProperty(CORRELATION_HEADER);
        if (header != null && interaction instanceof ServerInteraction)
        {
            try
            {
                InterHelpBase.readHeader(header, (ServerInteraction) interaction);
            }
            catch (IllegalArgumentException e)
            {
                interaction.setTrusted(false);
                interaction.addDebugInfo("Unreadable correlation header", e);
            }
        }
    }

    /** Sets the server interaction's peer to the producer's address, if the message carries one. */
    public static void extractProducerPeerAddress(Message msg, ServerInteraction si) throws JMSException
    {
        String producer = msg.getStringProperty(PRODUCER_PEER_ADDRESS);
        if (producer != null)
            si.setPeerAddr(producer);
    }

    /** Writes the producer's address on the message, unless it already carries one. */
    public static void writeProducerPeerAddress(Message msg, String peerAddress) throws JMSException
    {
        if (!msg.propertyExists(PRODUCER_PEER_ADDRESS))
            msg.setStringProperty(PRODUCER_PEER_ADDRESS, peerAddress);
    }
}

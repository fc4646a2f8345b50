package com.bradetec.esb.client.impl.exterior.support.esbclient;

import com.bradetec.xq.XQMessage;

/**
 * Receives the messages that arrive on an endpoint a client registered for, with the kind of address
 * the endpoint stands for (null for an endpoint that is none of the temporary ones).
 */
public interface ESBMessageListener
{
    /**
     * The constructor is private, so only the constants below exist. They can be compared by
     * identity.
     */
    public static final class AddressType
    {
        private final String m_name;

        private AddressType(String name)
        {
            m_name = name;
        }

        public String toString()
        {
            return m_name;
        }
    }

    public static final AddressType PROCESS_EXIT_MESSAGE = new AddressType("PROCESS_EXIT_MESSAGE");
    public static final AddressType PROCESS_FAULTED_MESSAGE = new AddressType("PROCESS_FAULTED_MESSAGE");
    public static final AddressType PROCESS_REJECTED_MESSAGE = new AddressType("PROCESS_REJECTED_MESSAGE");

    /**
     * ClientEndpoint calls this on the JMS delivery thread. Anything it throws is caught there and
     * printed, and the message is still acknowledged.
     */
    public void onMessage(XQMessage message, AddressType type);
}

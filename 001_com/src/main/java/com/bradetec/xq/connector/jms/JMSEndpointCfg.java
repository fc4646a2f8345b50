package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.endpoint.container.EndpointCfg;
import com.bradetec.xqimpl.util.EndpointConstants;

import java.util.Map;

import javax.jms.Destination;

import progress.message.jclient.DeliveryMode;

/**
 * Effective parameters of a JMS endpoint: its destination, how messages are sent to it and how
 * they are received from it.
 */
public class JMSEndpointCfg extends EndpointCfg
{
    public JMSEndpointCfg(XQEndpointConfig config, XQEndpointTypeConfig typeConfig) throws XQEndpointCreationException
    {
        super(config, typeConfig);
    }

    /**
     * @return The name of the queue or topic
     */
    public String getDestinationName()
    {
        return m_params.getParameter(EndpointConstants.DESTINATION, 1);
    }

    /**
     * @return "QUEUE" or "TOPIC"; a missing type means a topic
     */
    public String getType()
    {
        return m_params.getParameter("type", 1, EndpointConstants.TOPIC);
    }

    /**
     * @return true if the endpoint was made for a given Destination object
     */
    public boolean hasDestinationObject()
    {
        return getDestination() != null;
    }

    /**
     * @return The Destination object the endpoint was made for, or null
     */
    public Destination getDestination()
    {
        return (Destination)m_params.getParameterObject(EndpointConstants.DESTINATION_OBJECT, 3);
    }

    /**
     * The delivery mode follows the endpoint's quality of service, as for the endpoint contexts:
     * persistent for EXACTLY_ONCE and AT_LEAST_ONCE, replicated for AT_LEAST_ONCE_FAST, discardable
     * for BEST_EFFORT_DISCARDABLE and non-persistent otherwise.
     */
    public int getDeliveryMode()
    {
        String qos = m_config.getQOS();
        // Any other or null QOS falls through to non-persistent.
        if ("EXACTLY_ONCE".equals(qos) || "AT_LEAST_ONCE".equals(qos))
        {
            return DeliveryMode.PERSISTENT;
        }
        else if ("AT_LEAST_ONCE_FAST".equals(qos))
        {
            return DeliveryMode.NON_PERSISTENT_REPLICATED;
        }
        else if ("BEST_EFFORT_DISCARDABLE".equals(qos))
        {
            return DeliveryMode.DISCARDABLE;
        }
        return DeliveryMode.NON_PERSISTENT;
    }

    /**
     * @return The JMS priority, -1 if not set
     */
    public int getPriority()
    {
        return getIntParameter(EndpointConstants.JMSPRIORITY, EndpointConstants.INHERITED_PRIORITY);
    }

    /**
     * @return The time to live in milliseconds, 0 (never expires) if not set
     */
    public long getTimeToLive()
    {
        return getLongParameter(EndpointConstants.TIMETOLIVE, 0);
    }

    /**
     * @return The send timeout in milliseconds, one hour if not set
     */
    public long getSendTimeout()
    {
        return getLongParameter(EndpointConstants.SEND_TIMEOUT, EndpointConstants.DEFAULT_SEND_TIMEOUT);
    }

    public int getPrefetchCount()
    {
        return getIntParameter(EndpointConstants.PREFETCHCOUNT, EndpointConstants.DEFAULTPREFETCHCOUNT);
    }

    public int getPrefetchThreshold()
    {
        return getIntParameter(EndpointConstants.PREFETCHTHRESHOLD, EndpointConstants.DEFAULTPREFETCHTHRESHOLD);
    }

    /**
     * @return The flow to disk flag, 0 (disabled) if not set
     */
    public int getFlowToDisk()
    {
        return getIntParameter(EndpointConstants.FLOW_TO_DISK, 0);
    }

    public String getMessageSelector()
    {
        return m_params.getParameter(EndpointConstants.MESSAGE_SELECTOR, 1);
    }

    /**
     * @param serviceAppName The service application name
     * @return The selector kept for that service application in the "selectors" map, or null
     */
    public String getSelector(String serviceAppName)
    {
        // A missing map or a null name gives null. A map value that is not a String makes the cast
        // throw ClassCastException.
        Map<?, ?> selectors = (Map<?, ?>)m_params.getParameterObject(EndpointConstants.SELECTORS, 3);
        return (selectors == null || serviceAppName == null) ? null : (String)selectors.get(serviceAppName);
    }

    public String getDurableSubscriberName()
    {
        return m_params.getParameter(EndpointConstants.DURABLESUBSCRIBERNAME, 1);
    }

    /**
     * @return true if a durable subscriber name is set
     */
    public boolean isDurable()
    {
        String name = getDurableSubscriberName();
        // A name of only whitespace counts as not set.
        return name != null && name.trim().length() > 0;
    }

    /**
     * @return true unless the parameter says otherwise
     */
    public boolean isConcurrentDurableSubscriber()
    {
        // Boolean.valueOf is true only for "true", ignoring case, so any other set value, such as
        // "yes", means false.
        return Boolean.valueOf(m_params.getParameter(EndpointConstants.CONCURRENT_DURABLE_SUBSCRIPTIONS, 1, "true")).booleanValue();
    }

    /**
     * @return true unless the parameter says otherwise
     */
    public boolean isSharedSubscriptions()
    {
        // Boolean.valueOf is true only for "true", ignoring case, so any other set value, such as
        // "yes", means false.
        return Boolean.valueOf(m_params.getParameter(EndpointConstants.SHARED_SUBSCRIPTIONS, 1, "true")).booleanValue();
    }

    private int getIntParameter(String name, int defaultValue)
    {
        try
        {
            // A missing or unparsable value gives the default, for example "10x", "" or
            // "3000000000", which overflows int.
            return Integer.parseInt(m_params.getParameter(name, 1));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    private long getLongParameter(String name, long defaultValue)
    {
        try
        {
            // A missing or unparsable value gives the default, for example "10x" or a number
            // beyond the range of long.
            return Long.parseLong(m_params.getParameter(name, 1));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }
}

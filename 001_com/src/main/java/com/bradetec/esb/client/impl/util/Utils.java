package com.bradetec.esb.client.impl.util;

import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Random;

/***
 * 
 *
 * Static helpers methods for Util functions
 */
public class
Utils
{
    /**
     * -1 marks the prefix as not yet built; the first call builds it and then bumps the counter to
     * 0.
     */
    private static long     m_sequence  = -1;
    private static String   m_prefix;

    /**
     * Hashes the decimal text of one random int with SHA-1, giving 40 lowercase hex characters.
     */
    public static String
    generateUniqueID()
        throws Exception
    {
    	Random r = new Random();
    	String randomNum = new Integer(r.nextInt()).toString();

        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] result =  sha.digest( randomNum.getBytes() );

        return hexEncode(result);
    }

    /**
     * Two lowercase hex digits per byte, high nibble first; an empty array gives an empty string.
     */
    private static String
    hexEncode(byte[] aInput)
    {
         StringBuffer result = new StringBuffer();
         char[] digits = {'0', '1', '2', '3', '4','5','6','7','8','9','a','b','c','d','e','f'};

         for (int idx = 0; idx < aInput.length; ++idx)
         {
              byte b = aInput[idx];
              // The mask runs before the shift, so a negative byte still yields an index from 0 to
              // 15.
              result.append( digits[ (b&0xf0) >> 4 ] );
              result.append( digits[ b&0x0f] );
         }
         return result.toString();
    }

    /***
     * Generate a very unique ID for the ExchangeID 
     */
    public synchronized static String
    generateCorrelationID()
    {
        // The prefix is built once per class load as host name plus 12 hex characters taken from 6
        // random bytes.
        if (m_sequence == -1)
        {
            byte[] rand = new byte[6];

            new Random().nextBytes(rand);
            String randStr =  hexEncode(rand);

            try
            {
                m_prefix = InetAddress.getLocalHost().getHostName() + randStr;

            } catch (UnknownHostException e)
            {
                // If the host name cannot be resolved, the literal "localhost" is used in its
                // place.
                m_prefix = "localhost" + randStr;
            }
        }

        
        // Pre-increment makes the first ID end in "0", then "1" and so on; the method is
        // synchronized so no two callers get the same suffix.
        return(m_prefix + Long.toHexString(++m_sequence));
    }


    /**
     * Creates an endpoint config that looks like the original one, but really points to
     * to a specific destination for the purpose of just receiving messages. It also uses
     * the provided name as the endpoint name, so that it can be looked up as a managed
     * endpoint.
     */
    public static XQEndpointConfig
    createTempEndpointConfig(XQEndpointConfig original, String epName, String destinationType)
    {
        // The original is cloned so it is never modified by the changes below.
        XQEndpointConfig ec2 = (XQEndpointConfig) original.clone();

        ec2.setName(epName);
        ec2.setDestinationType(IEndpointConfig.EndpointDestinationType.fromString(destinationType));

        XQParametersImpl params = ec2.getParameters();
        
        // find out if the endpoint is a queue or topic
        // to determine if the durable subscriber name should be set to epName.
        String origEndpointDestinationType = params.getParameter("type", 1, "TOPIC");
        
        // set the "destination" to the name of the endpoint
        params.setParameter("destination", 1, epName);
        params.setParameter("type", 1, destinationType);

        // remove message selector
        params.removeParameter("messageSelector", 1);

        // A null destinationType throws here; the comparison is case sensitive.
        if (destinationType.equals("TOPIC"))
        {
            // force sharedSubscription to be false for topic.
            params.setParameter("sharedSubscriptions", 1, Boolean.FALSE.toString());

            if (params.containsParameter("durableSubscriberName", 1))
            {
                // this is a topic. ensure only one set of messages are send to this
                // endpoint regardless of any persistence set on the endpoint
                // by setting the durable name to be the same as endpoint name
                params.setParameter("durableSubscriberName", 1, epName);
            }
        }
        // This tests the original type, not the new one, so a queue endpoint cloned as a topic
        // still gets the durable name.
        if ("QUEUE".equals(origEndpointDestinationType))
        {
            // just set the durable name regardless if it is there
            params.setParameter("durableSubscriberName", 1, epName);
        }

        return ec2;
    }
    
    /**
     * Creates a JMS endpoint config on the given connection that points to a specific
     * destination for the purpose of just receiving messages. It also uses
     * the provided name as the endpoint name, so that it can be looked up as a managed
     * endpoint.
     */
    public static XQEndpointConfig
    createTempEndpointConfig(XQConnectionConfig connectionConfig, String epName, String destinationType)
    {
        
    	// The endpoint starts with a null argument, and its type, connection and parameters are
    	// then set by hand.
    	XQEndpointConfig endpointConfig = new XQEndpointConfig(null);
    	
    	endpointConfig.setEndpointType("JMSType");
    	endpointConfig.setConnection(connectionConfig.getName());
    	
    	endpointConfig.setName(epName);
        endpointConfig.setDestinationType(IEndpointConfig.EndpointDestinationType.fromString(destinationType));
       	endpointConfig.setConnectionConfig(connectionConfig);

       	XQParametersImpl params = new XQParametersImpl();
       	endpointConfig.setParameters(params);
       	// set the "destination" to the name of the endpoint
       	params.setParameter("destination", 1, epName);
       	params.setParameter("type", 1, destinationType);
       	
        // Unlike the clone-based overload, a durable name is set only on fault-tolerant
        // connections.
        if (destinationType.equals("TOPIC"))
        {
            // force sharedSubscription to be false for topic.
            params.setParameter("sharedSubscriptions", 1, Boolean.FALSE.toString());

            // this is a topic. ensure only one set of messages are send to this
            // endpoint regardless of any persistence set on the endpoint
            // by setting the durable name to be the same as endpoint name
    		if(isFaultTolerant(connectionConfig))
    	   		params.setParameter("durableSubscriberName", 1, epName);
        }

        return endpointConfig;
    }
    
    /**
     * Any failure reading the parameter, including missing parameters, yields false.
     */
    private static boolean
    isFaultTolerant(XQConnectionConfig connectionConfig)
    {
    	Boolean faultTolerant = Boolean.FALSE;
    	try {
        	faultTolerant = Boolean.valueOf(connectionConfig.getParameters().getParameter("faultTolerant", 1));
    	} catch (Exception e) {}
    	return faultTolerant;
    }

    
    /**
     * Determines if the provided message is a fault message.
     * 
	 * @param msg
	 * @return
	 * 	message is a fault message
	 * @throws XQMessageException
	 */
	public static boolean
	isFault(XQMessage msg)
		throws XQMessageException
	{
		// a fault carries the fault content id on its first part
		if ((msg.getPartCount() > 0) && (msg.getPart(0).getContentId() != null) &&
			"SonicESB.Fault".equals(msg.getPart(0).getContentId()))
		{
			return true;
		}
		// otherwise a fault is recognised by its fault name header
		else if (msg.containsHeader("SonicESB.Fault.Name"))
		{
			return true;
		}

		return false;
	}

}

package com.bradetec.esb.mgmtapi.config;

import java.util.HashMap;
import java.util.Map;

/**
 * An Address object that can be used as the Source and Destination of an ESB Message.
 */
public interface IAddress
{
    /**
     * Represents an ESB application process.  
     */
    public static final AddressType TYPE_PROCESS = new AddressType("PROCESS", 2);

    /**
     * Represents an ESB Service.  
     */
    public static final AddressType TYPE_SERVICE = new AddressType("SERVICE", 1);

    /**
     * Represents an ESB Endpoint.  
     */
    public static final AddressType TYPE_ENDPOINT = 
      new AddressType("ENDPOINT", 0);
    
    /**
     * Represents an transient ReplyTo Endpoint.  
     *
     */
    public static final AddressType TYPE_REPLYTO = new AddressType("REPLY_TO", 3);
    
    
    /**
     * Numeric codes: ENDPOINT 0, SERVICE 1, PROCESS 2, REPLY_TO 3. fromInt and fromString depend
     * on these mappings matching the constants in IAddress.
     */
    public static class AddressType 
    {
        private final String name;
        private final int num;
        
        /**
         * Package-private, so new address types can only be created inside this package.
         */
        AddressType(String s, int i)
        {
          name = s;
          num = i;
        }
    
        public String getTypeName()
        {
          return name;
        }
    
        public int getNumericType()
        {
          return num;
        }
        
		/**
		 * Lazily built, because the IAddress constants they reference may not yet be initialised
		 * when this class initialises.
		 */
		private static Map<String, AddressType> mapFromString = null;
		private static Map<Integer, AddressType> mapFromInt = null;
    	
        /**
         * Synchronized, so concurrent first callers build the maps only once. mapFromString is
         * assigned last, so a non-null mapFromString means both maps are ready.
         */
        private synchronized static void initMaps()
        {
    		if (mapFromString==null)
    		{
    			Map<String,AddressType> ms = new HashMap<String,AddressType>();
    			ms.put("PROCESS", IAddress.TYPE_PROCESS);
    			ms.put("SERVICE", IAddress.TYPE_SERVICE);
    			ms.put("ENDPOINT", IAddress.TYPE_ENDPOINT);
    			ms.put("REPLY_TO", IAddress.TYPE_REPLYTO);
    			Map<Integer,AddressType> mi = new HashMap<Integer, AddressType>();
    			mi.put(2, IAddress.TYPE_PROCESS);
    			mi.put(1, IAddress.TYPE_SERVICE);
    			mi.put(0, IAddress.TYPE_ENDPOINT);
    			mi.put(3, IAddress.TYPE_REPLYTO);
    			mapFromInt = mi;
    			mapFromString = ms;
    		}
    	}
    
        public String toString()
        {
          return name;
        }
    
        /**
         * Lookup is case-sensitive and returns null for an unknown name. A null key also returns
         * null, because the map is a HashMap.
         */
        public static AddressType fromString(String s)
        {
          initMaps();
          return mapFromString.get(s);
        }
		/**
		 * Returns null for any code outside 0 through 3.
		 */
		public static AddressType fromInt(int s)
		{
			initMaps();
			return mapFromInt.get(s);
		}
    }



    /**
     * Returns the destinationName of this Address instance.
     * Values depend on the destinationType.
     * If the destinationType is TYPE_ENDPOINT, then the destinationString represents
     * a JMS destination (queue or topic), such as accounting.request
     * If the destinationType is TYPE_SERVICE, then the destinationString represents
     * a Service ID, such as "nameresolver@@domain1:pod1:service_group1"
     * @return the destination name of this address
     */
    public String getDestinationName();

    
    /**
     * Returns the addressType of this Address instance. 
     */
    public AddressType getAddressType();
    

}

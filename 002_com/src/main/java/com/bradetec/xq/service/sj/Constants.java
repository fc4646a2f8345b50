package com.bradetec.xq.service.sj;

/**
 * Parameter names and defaults for the Split-Join service.
 */
public final class Constants
{
	private Constants()
	{
		// do not instantiate this class
	}

	public static final String FRIENDLY_NAME = "Split-Join";
	
	public static final String TIMEOUT = "timeout";
	/**
	 * Default wait time, in the unit the service applies to this parameter.
	 */
	public static final long DEFAULT_TIMEOUT = 500;

	/**
	 * When true by default, the original message parts are kept.
	 */
	public static final String KEEP_ORIG_PARTS = "keepOriginalPart";
	public static final boolean DEFAULT_KEEP_ORIG_PARTS = true;
	
	public static String NAMESPACES  = "namespaces";
	
	public static final String ADDRESS = "calledAddress";
	public static final String ADDRESSES = "calledAddresses";

    /** Split into several chunks based on start/end index of each chunk */
    public static final int SPLIT_BY_INDEX = 1;
    /** Only once per part */
    public static final int SPLIT_ONCE_PER_PART = 2;
    /** Split by using an xpath expression */
    public static final int SPLIT_BY_XPATH = 3;

	public static final String SPLIT_TYPE = "splitType";
	public static final int DEFAULT_SPLIT_TYPE = SPLIT_ONCE_PER_PART;

    /** Specifies which part of the message to split */
    public static final String SPLIT_PART = "splitPart";
	/**
	 * Index of the part to split, kept as a string. "0" selects the first part.
	 */
	public static final String DEFAULT_SPLIT_PART = "0";

    /** XPath expression to specify the node to split */
    public static final String XPATH_EXPRESSION = "xpath";
    /**
     * No default XPath exists, so SPLIT_BY_XPATH requires this parameter.
     */
    public static final String DEFAULT_XPATH_EXPRESSION = null;


    public static final String STATIC_SPLIT_NUMBER = "staticSplitNumber";
    public static final int DEFAULT_STATIC_SPLIT_NUMBER = 1;


    /**
     * Merge Types
     * when merging output messages, we must form an output message and append
     * the results of each child. this may be done in various ways and we 
     * configure this as follows.
     */
    public static final String MERGE_TYPE = "mergeType";
    /**
     * These merge values are package-private, so only code in this package can compare against
     * them.
     */
    static final int MERGE_NONE = 0;
    static final int MERGE_REPLACE_PART = 1;
    static final int MERGE_REPLACE_NODE = 2;
    static final int MERGE_APPEND_CHILD = 3;
    public static final int DEFAULT_MERGE_TYPE = MERGE_NONE;
    
    
    /**
     * this determines if there is polling occurring when we reach the wait stage for a response
     * consumer.
     */
    public static final String ACTIVE_WAIT_POLL = "activeWait";
    
    
    
    /**
     * what timeout policy to follow.
     */
    public static final String TIMEOUT_POLICY = "timeoutPolicy";
    /**
     * Timeout policies; TIMEOUT_POLICY_FAULT is the default.
     */
    public static final int TIMEOUT_POLICY_FAULT = 0; // default
    public static final int TIMEOUT_POLICY_RME = 1;
    public static final int TIMEOUT_POLICY_CONTINUE = 2;
    public static final int DEFAULT_TIMEOUT_POLICY = TIMEOUT_POLICY_FAULT;

    
    public static final String SERVICE_NAME = "SonicESB.serviceName";

    /**
     * what is the default endpoint type to use.
     */
    public static final String DEFAULT_TEMP_ENDPOINT_TYPE = "TOPIC";

    /**
     * the xq temporary endpoint name
     */
    public static final String TEMP_ENDPOINT = "tmpEP";

    /**
     * Status codes to distinguish success/failure
     */
    public static final short STATUS_SUCCESS = 0;
    public static final short STATUS_TIMEOUT = -1;
    public static final short STATUS_ERROR = -2;

}

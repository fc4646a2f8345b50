package com.bradetec.xqimpl.tools.explorer.model;

/**
 * a common interface for addresses, which typically get used as parameter 
 * values of various types, usually within a specific context (eg., to and replyTo
 * fields).  This common interface allows address parameter editors to be 
 * generic, while still polymorphic in the value returned.
 */
public abstract interface AddressModel {
    /**
     * These codes double as indexes into the TYPE_NAMES table of AddressRefAddressModel, so their
     * order and values must stay in step with it.
     */
    public static final int ADDRESS_ENDPOINT = 0;
    public static final int ADDRESS_SERVICE = 1;
    public static final int ADDRESS_PROCESS = 2;
    public static final int ADDRESS_REPLY_TO = 3;
	
	/**
	 * Display text for the address type, as shown to the user.
	 */
	public abstract String getTypeDisplayName();
	
	public abstract int getAddressTypeCode();

	public abstract String getAddressName();

	public abstract String getAddressType();
}

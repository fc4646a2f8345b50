/*
 * Provides a single shared AddressModel standing for the special reply-to address, with fixed name
 * "REPLY_TO", type "ReplyTo" and type code 3. The private constructor means getSingletonInstance
 * is the only way to obtain it.
 */
package com.bradetec.xqimpl.tools.explorer.model;

/**
 * Fixed singleton used to denote the special "Reply To" address.
 */
public class ReplyToModel implements AddressModel {

	public static ReplyToModel getSingletonInstance() {
	    return singletonInstance;
	}

    public String getAddressName() {
        return "REPLY_TO";
    }
    
    public String getAddressType() {
        return "ReplyTo";
    }

	public int getAddressTypeCode() {
		return 3;
	}
	
    public String getTypeDisplayName() {
        return "ReplyTo";
    }

    @Override
    public String toString() {
        return getAddressName();
    }

	private ReplyToModel() {
	}

	@Override
	public boolean equals(Object obj) {
		// Matches any AddressModel with the same name and type, so other address classes can
		// compare equal to the reply-to address.
		if (obj instanceof AddressModel) {
			AddressModel that = (AddressModel) obj;
			return this.getAddressName().equals(that.getAddressName())
				   && this.getAddressType().equals(that.getAddressType());
		} 
		return super.equals(obj);
	}

	private static ReplyToModel singletonInstance = new ReplyToModel();
}

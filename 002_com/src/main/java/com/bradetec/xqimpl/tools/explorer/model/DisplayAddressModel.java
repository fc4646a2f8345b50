/*
 * A small read-only AddressModel made from a name and a numeric address type. newDisplayModel
 * converts an XQAddress into this model or into the ReplyToModel singleton. Equality compares the
 * name and type label against any AddressModel, so a display model can match an EndpointModel of
 * the same name.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;

class DisplayAddressModel implements AddressModel {

    public DisplayAddressModel( String name, int type ) {
        this.name = name;
        this.type = type;
    }

    
    public String getAddressName() {
        return name;
    }


    /**
     * The process label comes from the message bundle; any other code yields "<Unknown>".
     */
    public String getAddressType() {
        switch ( type ) {
            case ADDRESS_ENDPOINT:
                return "Endpoint";
            case ADDRESS_SERVICE:
                return "Service";
            case ADDRESS_PROCESS:
                return GuiUtil.getMessage("ProcessModel.address.type");
            default:
                return "<Unknown>";
        }
    }


    /**
     * Callers must not use this on display models; only full models such as EndpointModel provide
     * a type display name.
     */
    public String getTypeDisplayName() {
        throw new UnsupportedOperationException("not supported");
    }


    public int getAddressTypeCode() {
        return type;
    }


    @Override
    public boolean equals( Object obj ) {
        if ( obj instanceof AddressModel ) {
            AddressModel that = (AddressModel) obj;
            // The comparison uses type labels rather than codes, so it works across different
            // AddressModel classes.
            return  getAddressName().equals( that.getAddressName() ) &&
                    getAddressType().equals( that.getAddressType() );
        } else {
            return super.equals( obj );
        }
    }


    @Override
    public int hashCode() {
        // For example, name "a" (hash 97) with type code 0 gives 97 + 0 * 19 = 97.
        return name.hashCode() + type * 19;
    }


    /**
     * A null address gives null, and so does an unknown type after a console message. Both an
     * endpoint named "REPLY_TO" and the reply-to type map to the shared ReplyToModel instance.
     */
    static AddressModel newDisplayModel( XQAddress address ) {
        if ( address == null ) {
            return null;
        }
        String name = address.getName();
        int type = address.getType();
        switch ( type ) {
            case ADDRESS_ENDPOINT:
                if( "REPLY_TO".equals( name ) ) {
                    return ReplyToModel.getSingletonInstance();
                }
                return new DisplayAddressModel( name, type );
            case ADDRESS_SERVICE:
                return new DisplayAddressModel( name, type );
            case ADDRESS_PROCESS:
                return new DisplayAddressModel( name, type );
            case ADDRESS_REPLY_TO:
                return ReplyToModel.getSingletonInstance();
            default:
                System.out.println( "getAddressModel: unknown address type: " +
                        type );
                return null;
        }
    }


    private String name;
    private int type;
}

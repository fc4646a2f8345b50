package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.config.XQConfiguration;

/**
 * The container's view of an address: besides the ESB API getters it can be renamed and
 * retyped, names itself in the reply-to header of a message and may carry the configuration
 * of the artifact it points at.
 */
public interface IXQAddressImpl extends XQAddress
{
    /**
     * Renames the address; the type is set apart, through setType or setTypeAsString.
     */
    public void setName(String name);

    /**
     * The numeric form of the types setTypeAsString takes by name.
     */
    public void setType(int type);

    /**
     * @param type one of ENDPOINT, SERVICE, PROCESS, REPLY_TO
     */
    public void setTypeAsString(String type);

    /**
     * The name written after the type in the reply-to header of a message.
     */
    public String getReplyToName();

    /**
     * The configuration of the addressed artifact, or null when none was looked up.
     */
    public XQConfiguration getConfig();
}

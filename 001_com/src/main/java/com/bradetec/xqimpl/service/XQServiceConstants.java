package com.bradetec.xqimpl.service;

/**
 * The boxes a message can be addressed from, kept as the side-band property
 * "SonicESB.BOX_TYPE" of the message.
 */
public interface XQServiceConstants
{
    /**
     * These are the only values the box-type property takes; compare them with equals, as they are
     * boxed.
     */
    Integer INBOX = Integer.valueOf(0);
    Integer OUTBOX = Integer.valueOf(1);
    Integer FAULTBOX = Integer.valueOf(2);
}

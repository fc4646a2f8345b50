package com.bradetec.xqimpl.util.debug;

import com.bradetec.xq.XQException;

import javax.jms.JMSException;

/**
 *  Thrown when a JMS operation fails while setting up, filling in or
 *  sending a notification.
 */
public class NotificationException extends XQException
{
   /**
    * Wraps the JMS failure so callers deal with a single XQException type.
    */
   public NotificationException(JMSException jmse)
   {
      super(jmse);
   }
}

/*
 * Defines the view of an exchange that framework code relies on: destination, input message,
 * transient properties, RME address, message factory and the immediate flag. It extends Cloneable
 * so that implementations can use Object.clone.
 */
package com.bradetec.esb.framework;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;

public interface MessageExchange extends Cloneable
{
	public XQAddress getDestinationAddress();
	public void setDestinationAddress(XQAddress xqAddress);

	public XQMessage getInputMessage();
	public void setInputMessage(XQMessage msg);

	public Object getTransientProperty(String transProp);
	public void setTransientProperty(String transProp, Object value);

	public XQAddress getRMEAddress();
	public void setRMEAddress(XQAddress rmeAddress);

	public XQMessageFactory getMessageFactory();
    public boolean isExchangeImmediate();
}

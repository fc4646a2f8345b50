/*
 * Applies the Axis addressing handler only to messages that carry a SOAP envelope; other messages
 * pass through untouched.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.addressing.handler.AddressingHandler;

class ESBAddressingHandler extends AddressingHandler {

	/**
	 * @see org.apache.axis.handlers.BasicHandler#invoke(org.apache.axis.MessageContext)
	 */
	public void invoke(MessageContext mc) throws AxisFault {
		// only apply addressing when the message carries a SOAP envelope
		Message m = (Message)mc.getMessage();
		if ( m!=null && hasSOAPEnvelope(m)) {
			super.invoke(mc);
			return;
		}
	}
	
	private boolean hasSOAPEnvelope(Message m) {
		try {
			// Any exception while reading the envelope counts as no envelope, so addressing is
			// skipped rather than failing the call.
			return (m!=null) && (m.getSOAPEnvelope()!=null);
		} catch(Exception e) {
			return false;
		}
	}
}

package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;

/**
 * The address of a temporary destination. A message whose reply-to is such an address gets the
 * temporary queue of that name as its JMS reply-to.
 */
public interface TempDestinationAddress extends XQAddress
{
}

package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQMessage;

/**
 * A script invocation for one request message.
 */
public interface ICommand
{
	/**
	 * The message of the single request this invocation serves.
	 */
	public XQMessage getXQMessage();
}

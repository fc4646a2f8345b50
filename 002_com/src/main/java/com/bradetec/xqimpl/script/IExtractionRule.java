package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;

/**
 * A rule that takes the value of a script variable out of a request message.
 */
public interface IExtractionRule
{
	/**
	 * Takes the rule's value from the message. Removing what the rule read is done separately, by
	 * consume.
	 */
	public ExtractedValue extract(XQMessage msg) throws ScriptEngineException, XQMessageException;

	/**
	 * The index of the message part the rule reads, or -1 if it reads no part by index.
	 */
	public int getIndex();

	/**
	 * Removes what the rule read from the message.
	 */
	public void consume(XQMessage msg) throws XQMessageException;
}

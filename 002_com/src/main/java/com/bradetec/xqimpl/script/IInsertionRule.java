package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;

/**
 * A rule that puts the value of a script variable into a response message.
 */
public interface IInsertionRule
{
	/**
	 * The variable whose value insert puts into the response message.
	 */
	public String getVariableName();

	public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException;
}

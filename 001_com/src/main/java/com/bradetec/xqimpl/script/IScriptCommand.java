package com.bradetec.xqimpl.script;

import java.util.List;
import java.util.Map;

/**
 * The command a script runs: it takes the input parameter values and returns the output ones.
 */
public interface IScriptCommand
{
	public ParameterValueFactory getParameterValueFactory();

	/**
	 * Replaces the factory that getParameterValueFactory returns.
	 */
	public void setParameterValueFactory(ParameterValueFactory factory);

	/**
	 * The script object the command works for.
	 */
	public void setScriptObject(ScriptObject scriptObject);

	/**
	 * Runs the command with the input parameter values and the script's parameter constants,
	 * and returns the output parameter values.
	 */
	public List execute(List parameters, Map parameterConstants) throws Exception;

	/**
	 * The parameters the command declares.
	 */
	public List getParameters();

	/**
	 * The declared OUT and INOUT parameters, by name.
	 */
	public Map getOutParameterMap();
}

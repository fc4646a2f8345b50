/*
 * Base run handler for script engines that supplies the location factory; subclasses provide the
 * rest of the run handler behaviour.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.handlers.scriptengine.ScriptEngineLocation;
import com.bradetec.esb.run.impl.RunHandler;

public abstract class ScriptEngineRunHandler 
    extends RunHandler 
    implements com.bradetec.esb.run.handlers.scriptengine.ScriptEngineRunHandler
{

	public ScriptEngineRunHandler()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.ScriptEngineRunHandler#createScriptEngineLocation(java.lang.String, int)
	 */
	public ScriptEngineLocation createScriptEngineLocation(String name, int location)
	{
		// Any int is accepted; values other than INPUTS, OUTPUTS or EVERYTHING are stored as
		// given.
		return new ScriptEngineLocationImpl(name, location);
	}
}

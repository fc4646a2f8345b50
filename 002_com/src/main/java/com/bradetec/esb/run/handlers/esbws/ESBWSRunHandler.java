/*
 * Marks handlers for web-service runs and adds nothing to the script-engine contract.
 */
package com.bradetec.esb.run.handlers.esbws;

import com.bradetec.esb.run.handlers.scriptengine.ScriptEngineRunHandler;

public interface ESBWSRunHandler extends ScriptEngineRunHandler {
}

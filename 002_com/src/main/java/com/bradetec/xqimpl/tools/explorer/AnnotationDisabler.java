package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IToolExtension;

/**
 * Tool extension whose loading disables annotation support in the ESB's
 * plugin configuration. You can tell whether it has been loaded by
 * checking isLoaded()
 * 
 */
public class AnnotationDisabler implements IToolExtension {
	
	protected static boolean loaded = false;

	public void init(IPluginContext ipluginconext) throws Exception {
		// Static flag, so loading once disables annotations for the whole JVM; destroy does not
		// reset it.
		loaded = true;
	}

	public void destroy() throws Exception {
	}

	/**
	 * @return whether this extension has been initialized
	 */
	public static boolean isLoaded() {
		return loaded;
	}

}

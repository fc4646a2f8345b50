package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IToolExtension;

/**
 * Class used to determine if annotation support is available in the ESB's
 * plugin configuration. You can tell whether annotations are available by
 * checking isAnnotationEnabled()
 * 
 */
public class AnnotationEnabler implements IToolExtension {
	
	protected static boolean annotationsEnabled = false;

	public void init(IPluginContext plugincontext) throws Exception {
		annotationsEnabled = true;
	}

	public void destroy() throws Exception {
	}

	/**
	 * @return whether the AnnotationEnabler is loaded
	 *         and if the AnnotationDisabler plugin
	 *         is not loaded.
	 */
	public static boolean isAnnotationEnabled() {
		// Enabled only when this extension was loaded and the disabler was not; the disabler wins
		// if both load.
		return (annotationsEnabled && !AnnotationDisabler.isLoaded());
	}

}

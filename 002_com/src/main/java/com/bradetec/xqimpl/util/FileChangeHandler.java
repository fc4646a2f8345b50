package com.bradetec.xqimpl.util;

import com.bradetec.mf.common.config.IFSElementChange;

/**
 * This interface is used as a callback for file change events and needs to be
 * implemented by clients interested in file change event notifications.
 */
public interface FileChangeHandler {

	/**
	 * This method is used to notify the Client when a file changed, created or
	 * deleted event is received.
	 * @param EventObject
	 *            Event object describing what type of event, file, folder, etc.
	 *            changed
	 */
	public void handleFileChange(IFSElementChange EventObject);

}

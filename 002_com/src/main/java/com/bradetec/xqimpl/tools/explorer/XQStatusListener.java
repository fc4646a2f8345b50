package com.bradetec.xqimpl.tools.explorer;

import java.util.EventListener;

/**
 * The interface for receiving StatusEvents from our nodes. Typically, displays
 * in the GUI for feedback to the user are the bane of the developer, as they
 * require a lot of wiring and context awareness. The status event support
 * component provides a way to tunnel status messages back from the model to
 * the display without having to be context aware.
 */
public interface XQStatusListener extends EventListener
{
	/**
	 * Called with each status change fired through XQStatusEventSupport.fireStatusEvent.
	 */
	void statusChanged(StatusEvent evt);
}

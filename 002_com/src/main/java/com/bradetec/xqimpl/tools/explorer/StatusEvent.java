/*
 * An event object that carries only its source and no other data.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.util.EventObject;

public class StatusEvent extends EventObject
{
	public StatusEvent(Object src) { super(src);}
}

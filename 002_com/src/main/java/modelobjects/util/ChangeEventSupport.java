package modelobjects.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the ChangeListeners of an event source and tells them of changes.
 */
public class ChangeEventSupport extends CommonEventSupport
{
	public ChangeEventSupport(Object eventSource)
	{
		super(eventSource);
	}

	/**
	 * A listener already added is not added again, so it gets each event once.
	 */
	public void addChangeListener(ChangeListener listener)
	{
		addEventListener(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		removeEventListener(listener);
	}

	public void fireChangeEvent(ChangeEvent event)
	{
		// Delivery stops at the first listener that throws; the listeners after it miss the event.
		fireEvent(ChangeListener.class, "stateChanged", event);
	}
}

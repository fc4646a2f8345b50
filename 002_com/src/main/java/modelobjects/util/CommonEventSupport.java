package modelobjects.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * Keeps the listeners of an event source and delivers events to them by calling a listener
 * method named by the subclass, in the order the listeners were added.
 */
public class CommonEventSupport
{
	/**
	 * Kept in insertion order and without duplicates; guarded by this object's lock.
	 */
	private final List listeners = new ArrayList();

	public CommonEventSupport(Object eventSource)
	{
	}

	protected synchronized void addEventListener(EventListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	protected synchronized void removeEventListener(EventListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Calls methodName(event) on every listener that is an instance of listenerType; a
	 * listener added or removed during delivery takes effect for the next event.
	 */
	protected void fireEvent(Class listenerType, String methodName, EventObject event)
	{
		// Copied under the lock so listeners run without it held, and may add or remove listeners
		// while being called.
		Object[] targets;
		synchronized (this)
		{
			targets = listeners.toArray();
		}
		Method method;
		try
		{
			// The exact event class is tried first; the scan below finds a method whose parameter
			// is a supertype of the event's class.
			method = listenerType.getMethod(methodName, new Class[] { event.getClass() });
		}
		catch (NoSuchMethodException e)
		{
			method = findMethod(listenerType, methodName, event);
		}
		for (int i = 0; i < targets.length; i++)
		{
			// Listeners of other types sharing this list are skipped.
			if (!listenerType.isInstance(targets[i]))
				continue;
			try
			{
				method.invoke(targets[i], new Object[] { event });
			}
			catch (InvocationTargetException e)
			{
				// The listener's own exception is carried by the WrapperRuntimeException.
				throw new WrapperRuntimeException(e.getTargetException());
			}
			catch (IllegalAccessException e)
			{
				throw new WrapperRuntimeException(e);
			}
		}
	}

	private static Method findMethod(Class listenerType, String methodName, EventObject event)
	{
		Method[] methods = listenerType.getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Class[] params = methods[i].getParameterTypes();
			if (methods[i].getName().equals(methodName) && params.length == 1 && params[0].isInstance(event))
				return methods[i];
		}
		throw new IllegalArgumentException(listenerType.getName() + " has no method " + methodName
			+ "(" + event.getClass().getName() + ")");
	}

	public synchronized String toString()
	{
		return getClass().getName() + listeners;
	}
}

package com.bradetec.xqimpl.service.debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads the run context a run client sends along with a message. The classes are resolved
 * through the thread's context class loader, which the container sets to its own loader while
 * reading, so the run classes are found wherever the caller stands.
 */
public class DebugObjectInputStream extends ObjectInputStream
{
    public DebugObjectInputStream(InputStream in) throws IOException
    {
        super(in);
    }

    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
        // The context class loader is tried first. Without one, or when it cannot find the class,
        // the stream's default resolution is used.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null)
        {
            try
            {
                // false: the class is not initialized while being resolved, as in the default
                // resolution.
                return Class.forName(desc.getName(), false, loader);
            }
            catch (ClassNotFoundException e)
            {
                // fall back to the default resolution below
            }
        }
        return super.resolveClass(desc);
    }
}

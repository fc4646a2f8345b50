package com.bradetec.deploy.tools.gui.common;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Runs a job of a tool's window on a thread of its own: construct() runs in the background,
 * then finished() runs on the event dispatch thread, where get() gives what construct returned.
 * A wait cursor set on a window stays until finished() has run.
 */
public abstract class SwingWorker
{
    private Object m_value;
    private Thread m_thread;
    private WaitCursor m_waitCursor;

    protected void setWaitCursorOn(Component component)
    {
        m_waitCursor = new WaitCursor(component);
    }

    public abstract Object construct();

    /** Called on the event dispatch thread when construct has returned. */
    public void finished()
    {
    }

    /** @return the value construct returned, waiting for it if it has not yet */
    public Object get()
    {
        Thread thread = m_thread;
        // There is no wait on the worker's own thread, which could never end, nor before start,
        // when null is returned.
        while (thread != null && thread != Thread.currentThread() && thread.isAlive())
        {
            try
            {
                thread.join();
            }
            catch (InterruptedException e)
            {
                // The interrupt flag is set again for the caller, and null is returned instead of
                // a value.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // Synchronized with the worker's write, so the reading thread sees the stored value.
        synchronized (this)
        {
            return m_value;
        }
    }

    public void interrupt()
    {
        Thread thread = m_thread;
        if (thread != null) thread.interrupt();
    }

    public void start()
    {
        // Calling start again replaces the thread; get and interrupt then see only the newest one.
        m_thread = new Thread(new Runnable()
        {
            public void run()
            {
                Object value;
                try
                {
                    value = construct();
                }
                catch (RuntimeException e)
                {
                    // A runtime exception becomes the value that get returns. Errors are not
                    // caught: the thread ends, finished does not run and the wait cursor stays.
                    value = e;
                }
                synchronized (SwingWorker.this)
                {
                    m_value = value;
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            finished();
                        }
                        finally
                        {
                            // Released in finally, so the cursor goes back even when finished
                            // throws.
                            if (m_waitCursor != null) m_waitCursor.release();
                            m_waitCursor = null;
                        }
                    }
                });
            }
        });
        m_thread.start();
    }
}

package com.bradetec.xq.connector.jms;

import com.bradetec.esb.testcallback.ITestCallback;
import com.bradetec.xqimpl.service.TestCallbackManager;

import java.util.ArrayList;

/**
 * Static test hooks that hand data to a callback looked up by key. With no callback registered,
 * every call does nothing.
 */
public class BreakPointHelper
{
    /**
     * Adds a break point
     * @param callBackKey Callback key to insert data into
     * @param point   Breakpoint name
     * @param description   Description
     * @param data    Data
     * @param propagate   If true, repropagate exceptions
     */
    public static void addBreakPoint(String callBackKey,String point,String description,Object data,boolean propagate)
    {
        try
        {
            ITestCallback callback = TestCallbackManager.getCallback(callBackKey);
            if (callback == null)
                return;

            // An ArrayList is passed as is, so the callback sees the caller's own list. Any other
            // value, including null, is wrapped in a one-element list.
            if (data instanceof ArrayList)
            {
                callback.call(point,description, (ArrayList)data);
            }
            else
            {
              ArrayList stuff = new ArrayList();
              stuff.add(data);
              callback.call(point,description, stuff);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Lookup and callback failures are always printed. Only with propagate set do they
            // reach the caller, wrapped in a RuntimeException.
            if (propagate)
                throw new RuntimeException("Callback produced", e);
        }
    }

    /**
     * Adds a break point
     * @param callBackKey Callback key to insert data into
     * @param point   Breakpoint name
     * @param description   Description
     * @param data    Data
     */
    public static void addBreakPoint(String callBackKey,String point,String description,Object data)
    {
        addBreakPoint(callBackKey,point,description,data,false);
    }

    /**
     * Checks to see if there is an associated callback for this key
     * @param key  Key to test existence for
     * @return true if there is a callback
     */
    public static boolean haveCallback(String key)
    {
        Throwable t = null;
        ITestCallback callback = null;
        try
        {
            callback = TestCallbackManager.getCallback(key);
        }
        catch (ClassNotFoundException e)
        {
            t = e;
        }
        catch (InstantiationException e)
        {
            t = e;
        }
        catch (IllegalAccessException e)
        {
            t = e;
        }
        // A failed lookup counts the same as no callback registered.
        if (t != null)
            return false;
        return callback != null;
    }
}

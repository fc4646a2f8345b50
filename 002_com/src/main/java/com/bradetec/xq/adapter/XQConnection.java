package com.bradetec.xq.adapter;

/**
 * A connection of a resource adapter that an adapter endpoint works through.
 */
public interface XQConnection
{
    /**
     * The connection factory the resource adapter hands out.
     */
    public Object getConnectionFactory();
}

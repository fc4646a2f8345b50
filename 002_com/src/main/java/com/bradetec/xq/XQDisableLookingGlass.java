package com.bradetec.xq;

/**
 * Marks a service whose calls the monitoring visitor leaves out.
 */
public interface XQDisableLookingGlass
{
}

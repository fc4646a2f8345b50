package com.bradetec.esb.process.def;

/**
 * Makes the process resource for a process definition held in some form (text, DOM, stream).
 */
public interface ProcessResourceFactory
{
    /**
     * content may be a DOM element, a StAX reader or text, as ESBProcessResourceFactory accepts.
     */
    ProcessResource createProcessResource(String name, String location, Object content);
}

/*
 * Contract for objects that can be filled from XML, given either as text or as a DOM element, and
 * written back out as XML to a Writer.
 */
package com.bradetec.xqimpl.script;

import java.io.Writer;

import org.w3c.dom.Element;

public interface XMLSerializable {
    
    public abstract void initFrom(String xml);
    
    public abstract void initFrom(Element xml);

    public abstract void writeTo(Writer writer);

}

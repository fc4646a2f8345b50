package com.bradetec.esb.process.def;

import java.io.IOException;
import java.io.InputStream;

/**
 * The definition of a process as the engine reads it: its name, where it comes from and its
 * content.
 */
public interface ProcessResource
{
    String getName();

    String getLocation();

    /**
     * The content as a stream; null when the resource holds it in another form.
     */
    InputStream getInputStream() throws IOException;
}

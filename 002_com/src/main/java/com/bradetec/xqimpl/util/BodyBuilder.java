package com.bradetec.xqimpl.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the content of a SOAP body (see SOAPUtils.writeSOAPEnvelope).
 */
public interface BodyBuilder
{
    /**
     * Writes only the body content into sink. An IOException from the sink propagates.
     */
    void writeBody(Writer sink) throws IOException;
}

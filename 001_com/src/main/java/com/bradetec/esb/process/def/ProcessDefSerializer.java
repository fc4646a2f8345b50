package com.bradetec.esb.process.def;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.xq.XQMessageException;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the definition of a process, from a node of it on.
 */
public interface ProcessDefSerializer
{
    /**
     * Writing starts at currentNode; both checked exceptions pass to the caller.
     */
    void serialize(ActivityNode currentNode, MainProcess process, Writer writer) throws IOException, XQMessageException;
}

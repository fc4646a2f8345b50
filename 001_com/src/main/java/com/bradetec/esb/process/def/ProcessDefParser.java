package com.bradetec.esb.process.def;

import com.bradetec.esb.process.model.MainProcess;

/**
 * Builds the process model of a process definition.
 */
public interface ProcessDefParser
{
    /**
     * Returns the process model built from the definition the resource holds.
     */
    MainProcess parse(ProcessResource processDef);
}

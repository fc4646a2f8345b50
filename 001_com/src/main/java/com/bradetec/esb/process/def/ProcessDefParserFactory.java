package com.bradetec.esb.process.def;

/**
 * Hands out the parser a process definition is read with.
 */
public interface ProcessDefParserFactory
{
    ProcessDefParser getProcessDefParser();
}

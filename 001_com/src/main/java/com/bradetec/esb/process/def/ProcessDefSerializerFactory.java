package com.bradetec.esb.process.def;

public interface ProcessDefSerializerFactory
{
    /**
     * Hands out the serializer a process definition is written with.
     */
    ProcessDefSerializer getProcessDefSerializer();
}

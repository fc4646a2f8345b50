/*
 * Produces instance serializers, with the implementation chosen by class name.
 */
package com.bradetec.esb.process.engine;

public interface ProcessInstanceSerializerFactory
{
    void setSerializerClassName(String serializerClassName);
    ProcessInstanceSerializer createProcessInstanceSerializer();
}

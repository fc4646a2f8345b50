/*
 * Central engine contract. It is configured through paired setters and getters for the parser,
 * serializer, resource, instance generator, instance serializer, change event and action
 * components. It looks up definitions by name and instances by token, and it drives execution by
 * taking tokens. PEConfigUtil.validateProcessEngineConfig rejects an engine if any of those seven
 * getters returns null, so all seven must be set before that check.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.def.ProcessDefParserFactory;
import com.bradetec.esb.process.def.ProcessDefSerializerFactory;
import com.bradetec.esb.process.def.ProcessResourceFactory;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;

public interface ProcessEngine
{
    void init();
    void destroy();

    void setProcessDefParserFactory(ProcessDefParserFactory parserFactory);
    ProcessDefParserFactory getParserFactory();

    void setProcessDefSerializerFactory(ProcessDefSerializerFactory serializer);
    ProcessDefSerializerFactory getProcessDefSerializerFactory();

    void setProcessResourceFactory(ProcessResourceFactory pResourceFactory);
    ProcessResourceFactory getProcessResourceFactory();

    void setProcessInstanceGeneratorFactory(ProcessInstanceGeneratorFactory processInstanceGeneratorFactory);
    ProcessInstanceGeneratorFactory getProcessInstanceGeneratorFactory();

    void setProcessInstanceSerializerFactory(ProcessInstanceSerializerFactory processInstanceSerializerFactory);
    ProcessInstanceSerializerFactory getProcessInstanceSerializerFactory();
    
    void setProcessChangeEventManager(ProcessChangeEventManager processChangeEventManager);
    ProcessChangeEventManager getProcessChangeEventManager();

    void setProcessEngineActionManager(ProcessEngineActionManager processEngineActionManager);
    ProcessEngineActionManager getProcessEngineActionManager();

    ProcessInstance getProcessInstance(Token token);
    MainProcess getProcessByName(String strProcessName);

    /**
     * Declares Throwable, so a caller must catch or propagate any failure raised while the token
     * is handled; enqueueToken below declares no checked exception.
     */
    void handleToken(Token token) throws Throwable;    
    void enqueueToken(Token token);
}

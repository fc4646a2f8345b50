/*
 * Rebuilds suspended process instances from a message, and creates fresh ones otherwise.
 * retrieveProcessInstance reads the SonicESB.ProcessContext header, which holds a Base64 string of
 * a Java-serialized Properties object, and deserializes it through a stream that loads only
 * Properties, Hashtable and String. From those properties it builds a ProcessInstanceProps and an
 * ordered list of process/step tuples, then hands both to an XQProcessInstanceLite constructor.
 * The instance constructors call back into getESBProcess for each tuple to resolve the process
 * definition and set its config on the instance under construction. hasProcessState lets the
 * engine ask whether a message carries that header at all.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.framework.MessageExchange;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.service.XQContainer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.axis.encoding.Base64;

public class XQProcessInstanceLiteGenerator extends XQProcessInstanceGenerator {
    
    /**
     * Header that hasProcessState tests for and retrieveProcessInstance decodes; both must use the
     * same name.
     */
    public final static String CONTEXT_HDR = "SonicESB.ProcessContext"; 

    @Override
    public ProcessInstance newChildProcessInstance(Token token, MainProcess process, ProcessInstance parentInst, Object additionalConfig) {
        return new XQProcessInstanceLite(this, (ESBProcess)process, (XQProcessConfig)additionalConfig, 
               (XQProcessInstance)parentInst);
    }

    @Override
    public ProcessInstance newProcessInstance(Token token, MainProcess process, Object additionalConfig) {
        return new XQProcessInstanceLite(this, process, (XQProcessConfig)additionalConfig, 
                (EsbMessageExchange)token.getData());
    }
    
    /** 
     * Retrieves process instance information from the message exchange
     *  
     * @param token the token whose message exchange is associated with the process instance
     *  
     * @return the process instance that is represented by the message exchange,
     *         or null if it belongs to a fault handler.
     *  
     * @throws ItineraryException if the process context header is missing or invalid
     */
    @Override
    public ProcessInstance retrieveProcessInstance(Token token) {
        EsbMessageExchange mex = (EsbMessageExchange)token.getData();
        
        try {
            String continuationStr = mex.getInputMessage().getStringHeader(CONTEXT_HDR);
            // A missing header raises ItineraryException, which the first catch below rethrows
            // unchanged rather than wrapping.
            if (continuationStr == null)
                throw new ItineraryException(CONTEXT_HDR + " header is missing.", token);
            
            byte[] processContextBytes = Base64.decode(continuationStr);

            // resolveClass runs for every class descriptor in the stream, so any object graph
            // naming a class outside isProcessContextClass fails with InvalidClassException before
            // that class is loaded.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(processContextBytes)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!isProcessContextClass(name))
                        throw new InvalidClassException(name, "Unexpected class in process context");
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Dynamic proxies are rejected outright, since no proxy type is part of a
                    // process context.
                    throw new InvalidClassException("Unexpected proxy class in process context");
                }
            };
            // A stream whose top object is an allowed class other than Properties, such as a
            // String, fails this cast and ends up in the generic catch.
            Properties props = (Properties) ois.readObject();

            // create process instance props.
            ProcessInstanceProps procInstProps = new ProcessInstanceProps(props, token); 

            // create process stack
            List<XQProcessInstanceLite.ProcessStepTuple> processStepTuples = createProcessStepTuple(props, token);
            
            // The tuples are built before this test, so a fault-handler context with missing or
            // mismatched step data still throws instead of returning null.
            if (procInstProps.getFaultHandlerTag() == true) 
               return null;
            else
               return new XQProcessInstanceLite(this, procInstProps, processStepTuples, token, true);
        }
        catch (ItineraryException e) {
            throw e;
        }
        catch (Throwable e) {
            // Any non-itinerary failure (bad Base64, rejected class, cast error) surfaces as a
            // RuntimeException carrying the cause.
            throw new RuntimeException("Error while creating continuation header", e);
        }
    }
    
    /**
     * Hashtable must be allowed as well as Properties because serialization also writes the
     * descriptor of the Serializable superclass; String covers the property keys and values.
     */
    private static boolean isProcessContextClass(String className) {
        return Properties.class.getName().equals(className)
            || Hashtable.class.getName().equals(className)
            || String.class.getName().equals(className);
    }

    private List<XQProcessInstanceLite.ProcessStepTuple> createProcessStepTuple(Properties props, Token token) {
        String stepInfo = props.getProperty("SonicXQ.ProcessStep");
        String processInfo = props.getProperty("SonicXQ.ProcessTrail");

        if (stepInfo == null)
            throw new ItineraryException("Step name is missing", token);

        if (processInfo == null)
            throw new ItineraryException("Process name is missing", token);

        // StringTokenizer skips empty tokens, so "a::b" yields two entries; both strings are split
        // the same way so positions pair up.
        StringTokenizer stepToken = new StringTokenizer(stepInfo, ":");
        StringTokenizer processToken  = new StringTokenizer(processInfo, ":");
        
        // Equal counts let the loop below advance both tokenizers together without running one
        // dry.
        if (stepToken.countTokens() != processToken.countTokens())
            throw new ItineraryException("Process and step information not matching", token);
        
        List<XQProcessInstanceLite.ProcessStepTuple> tuples = 
            new ArrayList<XQProcessInstanceLite.ProcessStepTuple>();
        
        // Example: ProcessStep "s1:s2" and ProcessTrail "P1:P2" give tuples (P1,s1),(P2,s2); the
        // constructor then treats the last tuple, P2 at s2, as the current process and P1 as its
        // parent.
        while (stepToken.hasMoreTokens())
        {
            XQProcessInstanceLite.ProcessStepTuple tuple = new XQProcessInstanceLite.ProcessStepTuple();
            tuple.stepName = stepToken.nextToken();
            tuple.processName = processToken.nextToken();
            
            tuples.add(tuple);
        }
        
        return tuples;
    }

    /**
     * Determines if a process instance generator is capable of handling a message 
     * exchange.
     * 
     * @return true if the process instance generator can handle a message exchange.
     */
    @Override
    public boolean hasProcessState(MessageExchange mex) {
        try
        {
            XQMessage msg = mex.getInputMessage();
            // A message without an input message, or whose header cannot be read, is treated as
            // carrying no process state.
            return (msg != null) && (msg.getStringHeader(CONTEXT_HDR) != null);
        }
        catch (XQMessageException me)
        {
            return false;
        }
    }


    ESBProcess getESBProcess(XQProcessInstanceLite procInst, XQProcessInstanceLite.ProcessStepTuple processStepTuple) {
        // Called from the instance constructors; besides returning the definition it stores the
        // looked-up config on procInst, so callers rely on that side effect.
        ItineraryEngine engine = (ItineraryEngine)XQContainer.getProcessEngine();
        
        // try match the esb process name
        XQProcessConfig procConfig = engine.lookupProcessConfig(processStepTuple.processName, null); 
        // The config is looked up first because getProcessByName takes it as an argument.
        ESBProcess currentProcess = engine.getProcessByName(processStepTuple.processName, procConfig);
        procInst.setProcessConfig(procConfig);
        
        return currentProcess;
    }

}

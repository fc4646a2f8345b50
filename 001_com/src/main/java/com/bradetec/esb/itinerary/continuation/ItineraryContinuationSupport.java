package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.engine.XQProcessInstanceGenerator;
import com.bradetec.esb.itinerary.engine.XQProcessInstanceSerializer;
import com.bradetec.esb.process.engine.ProcessContinuationSupport;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQFaultProcessContinuation;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQProcessContinuation.Level;
import com.bradetec.xq.XQRuntimeProcess;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.envelope.XQProcessStepRoutingAddressImpl;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Bridges the itinerary engine and process continuations: it builds continuations from a token's
 * process instance and, on resume, routes the token back to the saved step and restores its
 * context.
 */
public class ItineraryContinuationSupport implements ProcessContinuationSupport
{
    private static XQLog s_log = XQLogImpl.getCategoryLog(32768);
    private static XQMessageFactory s_msgFactory = new XQMessageFactoryImpl();

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.engine.ProcessContinuationSupport#generateContinuation(com.bradetec.esb.process.model.Token, com.bradetec.xq.XQProcessContinuation.Level)
     */
    public XQProcessContinuation generateContinuation(Token token, Level level)
    {
        // Any failure, including a ClassCastException when the token's instance is not an
        // XQProcessInstance, is rethrown as an ItineraryException tied to the token.
        try
        {
            XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
            return generateContinuation(token, procInst, level);
        }
        catch (Throwable e)
        {
            throw new ItineraryException(e, "Cannot passivate itinerary due to exception .. ", token);
        }
    }
    
    /**
     * Recursive: a fault instance yields a fault continuation whose original-process continuation
     * is built from the wrapped instance at the same level, so nested faults give a chain of
     * continuations.
     */
    private ItineraryContinuation generateContinuation(Token token, XQProcessInstance procInst, Level level)
        throws Throwable
    {
        ItineraryContinuation continuation = null;
        
        if (procInst instanceof FaultProcessInstance)
        {
            continuation = new FaultItineraryContinuation(procInst, level);
            
            XQProcessInstance origProcInst = 
                ((FaultProcessInstance) procInst).getOriginalProcessInstance();
            ItineraryContinuation origProcContinuation = 
                generateContinuation(token, origProcInst, level);
            ((XQFaultProcessContinuation)continuation).setOriginalProcessContinuation(origProcContinuation);
        }
        else
        {
            continuation = new ItineraryContinuation(procInst, level);
        }
        
        // Only the ITINERARY level carries the serialized process instance; lower levels hold just
        // what the continuation constructor captures.
        if (level == Level.ITINERARY)
        {
            setProcessInstanceData(token, continuation, procInst);
        }

        return continuation;
    }

    /** Serializes specified process instance into an XQMessage.
     * @param token - Token with active node
     * @param continuation - XQProcessContinuation to set process instance xq message
     * @param procInst - XQProcessInstance
     * @throws Throwable
     */
    private void setProcessInstanceData(Token token, XQProcessContinuation continuation, XQProcessInstance procInst) throws Throwable
    {
        // The serializer writes into the exchange's input message, so a fresh
        // message is swapped in temporarily and the original restored afterwards.
        ItineraryEngine pe = (ItineraryEngine)XQContainer.getProcessEngine();

        // The serializer writes into the exchange's input message, so the original is kept here to
        // be put back. If serialize throws, the restore at the end is skipped and the exchange
        // keeps the temporary message.
        XQMessage origMessage = ((EsbMessageExchange)token.getData()).getInputMessage();

        XQMessage newMessage = s_msgFactory.createMessage();
        ((EsbMessageExchange)token.getData()).setInputMessage(newMessage);

        // The active node comes from the token's own process instance, not the procInst argument.
        // For a fault continuation the original instance is therefore serialized against the fault
        // token's node.
        ActivityNode node = ((XQProcessInstance)token.getProcessInstance()).getActiveEsbNode(token);
        // Seriaize the process and the token in the input message's data
        XQProcessInstanceSerializer procInstSerializer = 
            (XQProcessInstanceSerializer)pe.getProcessInstanceSerializerFactory().createProcessInstanceSerializer();
        
        // We need to serialize current step as it will be needed
        // when generating process instance from ITINERARY level
        // data
        procInstSerializer.setIncludeCurrentStep(true);
        
        procInstSerializer.serialize(node, token);

        // Set the message in the continuation
        continuation.setProcessInstanceData(newMessage);
        
        // Restore input message
        ((EsbMessageExchange)token.getData()).setInputMessage(origMessage);
    }

	/* (non-Javadoc)
	 * @see com.bradetec.esb.process.engine.ProcessContinuationSupport#resumeContinuation(com.bradetec.xq.XQProcessContinuation, com.bradetec.esb.process.model.Token)
	 */
	public void resumeContinuation(XQProcessContinuation continuation, Token token)
	{
	    String rootProcessName = continuation.getRootProcessName();
	    String stepName = continuation.getCompositeStepName();
	    
	    // Null check
	    if (rootProcessName == null)
	    {
	        // Both names are needed to build the step routing address below, so a continuation
	        // missing either cannot be resumed.
	        throw new ItineraryException(
	            "The root process name cannot be null in the continuation `" + continuation.getID() + "`",
	            token);
	    }
	    if (stepName == null)
	    {
	        throw new ItineraryException(
	            "The step name cannot be null in the continuation `" + continuation.getID() + "`",
	            token);
	    }
	    
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();

	    try
	    {   
	        // Root process and step are used as both the top-level and the current process and
	        // step.
	        XQAddress address =
	            new XQProcessStepRoutingAddressImpl(
	                    rootProcessName, stepName, rootProcessName, stepName);
	        mex.setDestinationAddress(address);
	        
	        ItineraryEngine itinEngine = (ItineraryEngine) XQContainer.getProcessEngine();
	        
	        if (continuation.getLevel() == Level.ITINERARY)
	        {
                // A Level 2 continuation without usable instance data is still resumed, with the
                // token's instance left as it was, and only a console notice is printed.
                if (continuation.getProcessInstanceData() == null)
                {
                    System.out.println("Ignoring ProcessInstance data as it is missing from Level 2 continuation `"
                            + continuation.getID() + "`");
                }
                else if (!(continuation.getProcessInstanceData() instanceof XQMessage))
                {
                    System.out.println("Ignoring processInstance data as it is not an instance of XQMessage for Level 2 continuation `"
                            + continuation.getID() + "`");
                }
                else
                {
                    System.out.println("RESUMING level 2 continuation");
                    populateFromProcessInstanceData(itinEngine, token, (XQMessage) continuation.getProcessInstanceData());
                    System.out.println("RESUMED level 2 continuation");
                }
	        }
	        else
	        {
	            if (continuation instanceof XQFaultProcessContinuation)
	            {
	                // Generate the original process instance
	                XQProcessContinuation origProcContinuation = 
	                    ((XQFaultProcessContinuation)continuation).getOriginalProcessContinuation();
	                // Resumes the original process first so its instance is rebuilt on the token
	                // before the fault flow is set up. The recursive call overwrites the
	                // destination, so it is reset afterwards.
	                resumeContinuation(origProcContinuation, token);
	                // Need to set the address back because the above call would have changed it
	                mex.setDestinationAddress(address);
	            }
	            
	            // Process the token successfully to setup the flow
	            itinEngine.processContinuationTokenForStep(token, rootProcessName, stepName);
	        }
            // Above the stateless level the process context is restored from the continuation
            if(continuation.getLevel().isGreaterThan(Level.STATELESS)) 
            {
                // Carry the resolved token forward on the input message
                ((XQMessageInternal) mex.getInputMessage()).addSidebandProperty(
                        "TokenWithActivationInfo", token);
                // At this point the token holds the rebuilt or newly set up instance, so the saved
                // context is applied to that instance.
                XQProcessInstance newInstance = (XQProcessInstance) token.getProcessInstance();
                inheritProcessContextFromContinuation(newInstance, continuation);
            }
	    }
	    catch (ItineraryException e)
	    {
	        // Rethrown unchanged so that validation errors are not wrapped a second time.
	        throw e;
	    }
	    catch (Throwable e)
	    {
	        throw new ItineraryException(e,
	        		"Error resuming continuation `" + continuation.getID() + "` for process =`" + rootProcessName + "` Step = `" + stepName,
	        		token);
	    }
	    
	    if (s_log.isDebugLoggingEnabled())
	    {
	        s_log.logDebug("Populated information related to continuation `" + continuation.getID() + "` level `" +
	                continuation.getLevel() + "`");
	    }
	}
	
	/** Called during resumption of activation, the passivated node will find that information
	 * about the process runtime was passivated with it. This bit of code will update the 
	 * newly started process's process instance props. This will enable after-the-fact customization of 
	 * in-flight properties 
	 * 
	 * @param newInstance
	 * @param continuation
	 */
    private void inheritProcessContextFromContinuation(XQProcessInstance newInstance, XQProcessContinuation continuation)
    {
        // Only values present in the saved context override the new instance. Null or negative
        // means "keep the current value", and NULL_ADDRESS means "explicitly cleared", which is
        // stored as null.
        ProcessInstanceProps procInstProps = newInstance.getProcessInstanceProperties();
        XQRuntimeProcess processContext = continuation.getProcessRuntime();
        if (processContext == null)
        {
            // There is no information about the process context .. we skip this activation
            return;
        }
        
        XQAddress address = processContext.getEventAddress();
        if (address != null)
        {
            // NULL_ADDRESS is compared by identity, so only that exact sentinel object clears the
            // endpoint.
            procInstProps.setTrackingEndpoint(address == XQProcessContinuation.NULL_ADDRESS ? null : address);
        }
        address = processContext.getFaultAddress();
        if (address != null)
        {
            procInstProps.setFaultAddress(address == XQProcessContinuation.NULL_ADDRESS ? null : address);
        }
        
        address = processContext.getRMEAddress();
        if (address != null)
        {
            procInstProps.setRMEAddress(address == XQProcessContinuation.NULL_ADDRESS ? null : address);
        }
        
        overrideExitEndpoints(procInstProps, processContext);
        
        Map inflightProps = processContext.getInflightProperties();
        if (inflightProps != null)
        {
            // The cast assumes the runtime's inflight map is a Properties. Any other Map type
            // causes a ClassCastException.
            procInstProps.setInflightProperties((Properties) inflightProps);
        }
        
        String trackingID = processContext.getTrackingID();
        if (trackingID != null)
        {
            procInstProps.setTrackingId(trackingID);
        }

        int trackingLevel = processContext.getTrackingLevel();
        // A negative tracking level or TTL is treated as "not set" and leaves the instance value
        // in place.
        if (trackingLevel >= 0)
        {
            procInstProps.setTrackingLevel(trackingLevel);
        }

        long ttl = processContext.getTTL();
        if (ttl >= 0)
        {
            procInstProps.setTTL(ttl);
        }
    }

    /** Remove the exit endpoints set on the given process instance
     * properties object and sets the exit endpoints provided by the process
     * context.
     * @param procInstProps
     * @param processContext
     */
    private void overrideExitEndpoints(ProcessInstanceProps procInstProps, XQRuntimeProcess processContext)
    {
        // Exit endpoints follow three rules. A null iterator leaves the current exits untouched. A
        // NULL_ADDRESS entry clears them, discarding every other entry. Otherwise a non-empty set
        // replaces them. An empty iterator without the sentinel also leaves the exits unchanged.
        Set<XQAddress> exitAddresses = null;
        Iterator<XQAddress> exitEndpoints = processContext.getExitEndpoints();
        boolean setNull = false;
        if (exitEndpoints != null)
        {
            exitAddresses = new HashSet<XQAddress>();
            while (exitEndpoints.hasNext())
            {
                XQAddress address = exitEndpoints.next();
                if (address == XQProcessContinuation.NULL_ADDRESS)
                {
                    setNull = true;
                    exitAddresses.clear();
                    break;
                }
                exitAddresses.add(address);
            }
        }

        if ((exitAddresses != null) && !exitAddresses.isEmpty())
        {
            procInstProps.setExitAddresses(exitAddresses);
        }
        else if (setNull)
        {
            procInstProps.setExitAddresses((Set<XQAddress>)null);
        }
    }

    /** Recreates process instance from the information embedded in the specified message.
     * 
     * @param engine - ItineraryEngine
     * @param token - Token with active node
     * @param msgWithProcInstInfo - XQMessage with serialized process instance information
     * @throws Throwable - thrown if there are errors regenerating process instance
     */
    public void populateFromProcessInstanceData(ItineraryEngine engine, Token token, XQMessage msgWithProcInstInfo) throws Throwable
    {
        XQMessage origMessage = ((EsbMessageExchange)token.getData()).getInputMessage();
        ((EsbMessageExchange)token.getData()).setInputMessage(msgWithProcInstInfo);
        
        XQProcessInstanceGenerator procInstGenerator = 
            (XQProcessInstanceGenerator)engine.getProcessInstanceGeneratorFactory().createProcessInstanceGenerator();
        procInstGenerator.setInsertFirstStep(false);
        // Not inserting a first step keeps the saved current step as the resume point. The
        // original input message is restored afterwards, except when retrieval throws.
        token.setProcessInstance(procInstGenerator.retrieveProcessInstance(token));
        
        ((EsbMessageExchange)token.getData()).setInputMessage(origMessage);
    }
}

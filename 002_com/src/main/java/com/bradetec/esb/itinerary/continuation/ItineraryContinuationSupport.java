/*
 * Turns an itinerary token into a process continuation and later resumes a token from one.
 * generateContinuation builds an ItineraryContinuation, or for a fault instance a fault
 * continuation that wraps the continuation of the original instance. At ITINERARY level it also
 * stores the serialized process instance as a message. resumeContinuation points the message
 * exchange at the saved root process and step, then either rebuilds the process instance from that
 * message or has the engine place the token at the step. For levels above STATELESS it copies the
 * saved runtime settings onto the resulting instance. Serializing and rebuilding both swap the
 * exchange's input message for another one and put the original back afterward.
 */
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

public class ItineraryContinuationSupport implements ProcessContinuationSupport 
{
	private static XQLog s_log = XQLogImpl.getCategoryLog( 32768 );
	private static XQMessageFactory s_msgFactory = new XQMessageFactoryImpl();
	
	/**
	 * Any failure is wrapped in an ItineraryException that carries the token, including a
	 * ClassCastException when the token's instance is not an XQProcessInstance.
	 */
	public XQProcessContinuation generateContinuation( Token token, XQProcessContinuation.Level level ) {
		
	    try {
	        
	    	XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();    		
	    	return generateContinuation( token, procInst, level );
	    			
	    } catch ( Throwable t ) {    	
	    	
	    	throw new ItineraryException( t, "Cannot passivate itinerary due to exception .. ", token );	    	
	    }	
	}
	
	/**
	 * Recursive: a FaultProcessInstance yields a FaultItineraryContinuation whose original
	 * continuation is built the same way from the wrapped instance, so nested faults give a chain
	 * of continuations. Every link of that chain gets instance data when the level is ITINERARY.
	 */
	private ItineraryContinuation generateContinuation( Token token, XQProcessInstance procInst, XQProcessContinuation.Level level ) throws Throwable {
		
		ItineraryContinuation continuation = null;
    	
        if ( procInst instanceof FaultProcessInstance ) {
        	
        	continuation = new FaultItineraryContinuation( procInst, level );
        	
        	XQProcessInstance origProcInst = ((FaultProcessInstance) procInst).getOriginalProcessInstance();
        	ItineraryContinuation origProcContinuation = generateContinuation( token, origProcInst, level );
        	
        	((XQFaultProcessContinuation) continuation).setOriginalProcessContinuation( origProcContinuation );        		
        	
        } else {
        	
        	continuation = new ItineraryContinuation( procInst, level );
        }
        
        // Actually set the Process InstanceData only if it is required
        if ( level == XQProcessContinuation.Level.ITINERARY )  
        	setProcessInstanceData( token, continuation, procInst);
        
        return continuation;
	}
	
	/**
	 * The serializer writes the instance state into the token's current input message. An empty
	 * message is swapped in first, so newMessage ends up holding only the serialized state. That
	 * message becomes the continuation's instance data, and the original message is then restored
	 * on the exchange.
	 */
	private void setProcessInstanceData( Token token, XQProcessContinuation continuation, XQProcessInstance procInst  ) throws Throwable
	{
		ItineraryEngine pe = (ItineraryEngine)XQContainer.getProcessEngine();
		
		//
		// Save away original message from the token
		//
		XQMessage origMessage = ((EsbMessageExchange)token.getData()).getInputMessage();
		
		//
		// Create a new XQMessage so that the cloning does not 
		// include object data from the original message		
		//
		XQMessage newMessage = s_msgFactory.createMessage();
		((EsbMessageExchange)token.getData()).setInputMessage( newMessage );        		
		
		// Serialize									
		ActivityNode node = ((XQProcessInstance) token.getProcessInstance()).getActiveEsbNode(token);
		
		XQProcessInstanceSerializer  procInstSerializer = (XQProcessInstanceSerializer) pe.getProcessInstanceSerializerFactory().createProcessInstanceSerializer();
        // Including the active step in the output pairs with setInsertFirstStep(false) in
        // populateFromProcessInstanceData, so a resumed instance restarts at the step it was saved
        // on.
        procInstSerializer.setIncludeCurrentStep( true );
		procInstSerializer.serialize( node, token );
		
		continuation.setProcessInstanceData( newMessage );
		((EsbMessageExchange)token.getData()).setInputMessage( origMessage );
	}
	
	   
	/**
	 * Both the root process name and the composite step name must be non-null; otherwise an
	 * ItineraryException naming the continuation ID is thrown before the exchange is touched.
	 */
	public void resumeContinuation( XQProcessContinuation continuation, Token token  ) 
	{		    	
		
		String rootProcessName = continuation.getRootProcessName();
		String stepName 	   = continuation.getCompositeStepName();

		if  (rootProcessName == null)
			throw new ItineraryException("The root process name cannot be null in the continuation `" + continuation.getID() + "`", token );
		
		if  (stepName == null)
			throw new ItineraryException("The step name cannot be null in the continuation `" + continuation.getID() + "`", token );		
		
		EsbMessageExchange mex = (EsbMessageExchange) token.getData();
		try {

			// The same root process and step are passed for both the outer and the current
			// position, so routing targets the saved step of the top-level process.
			XQAddress address 	 = new XQProcessStepRoutingAddressImpl( rootProcessName, stepName, rootProcessName, stepName );

			mex.setDestinationAddress(address); 
			
			ItineraryEngine itinEngine = (ItineraryEngine) XQContainer.getProcessEngine();
			
			// At ITINERARY level the instance is rebuilt from the stored message. If that data is
			// null or not an XQMessage, a line is printed and the token keeps whatever instance it
			// already had.
			if ( continuation.getLevel() == XQProcessContinuation.Level.ITINERARY ) {
				
				//
				// This is a Level 2 continuation so we populate the ProcessInstance 
				// information from the message contained within the continuation.
				// 
				
				if  ( continuation.getProcessInstanceData() == null ) {
					
					System.out.println("Ignoring ProcessInstance data as it is missing from Level 2 continuation `" + continuation.getID() + "`");
					
				} else if ( !( continuation.getProcessInstanceData() instanceof XQMessage) ) {
					
					System.out.println("Ignoring processInstance data as it is not an instance of XQMessage for Level 2 continuation `" + continuation.getID() + "`");
					
				} else {
				
					System.out.println("RESUMING level 2 continuation");
					
					populateFromProcessInstanceData( itinEngine, token, (XQMessage)continuation.getProcessInstanceData() );
					
					System.out.println("RESUMED level 2 continuation");
				}
				
			} else {
				
				// A fault continuation first resumes its original continuation recursively. That
				// call sets its own destination address and positions the token, so this
				// continuation's address is set again afterward to make it the final target.
				if ( continuation instanceof XQFaultProcessContinuation ) {
					
					//
					// Resume the original process continuation first, then
					// restore the destination address of this continuation
					//
					XQProcessContinuation origProcContinuation = ((XQFaultProcessContinuation) continuation).getOriginalProcessContinuation();
					resumeContinuation( origProcContinuation, token );
					mex.setDestinationAddress(address); 
				}		
				
				itinEngine.processContinuationTokenForStep( token, rootProcessName, stepName);
			}
			
			// This runs after either branch, so at ITINERARY level the instance being updated is
			// the one just rebuilt from the stored message. The token is attached to the input
			// message as a sideband property before the runtime settings are copied over.
			if  ( continuation.getLevel().isGreaterThan( XQProcessContinuation.Level.STATELESS ) ) {
									
				//
				// Continuations above the stateless level populate the activation information
				//
				((XQMessageInternal) mex.getInputMessage()).addSidebandProperty( "TokenWithActivationInfo", token );
				
				XQProcessInstance newInstance = (XQProcessInstance) token.getProcessInstance();								
				inheritProcessContextFromContinuation(newInstance, continuation );				
			}
					
		} catch ( ItineraryException post) {
			
			throw post;
			
		} catch ( Throwable t ) {
			
			throw new ItineraryException(t, "Error resuming continuation `" +  continuation.getID() + "` for process =`" + rootProcessName + "` Step = `" + stepName ,token);
		}
		
		if (s_log.isDebugLoggingEnabled() ) {
			s_log.logDebug("Populated information related to continuation `" +  continuation.getID() + "` level `" + continuation.getLevel() + "`");    		
		}
	}
	
	/**
	 * A continuation without runtime information leaves the instance untouched. For each address,
	 * null means keep the instance's value, the NULL_ADDRESS sentinel (compared by identity) means
	 * clear it to null, and any other address replaces the current one.
	 */
	private void inheritProcessContextFromContinuation(XQProcessInstance newInstance, XQProcessContinuation continuation) {
				
		ProcessInstanceProps procInstProps = newInstance.getProcessInstanceProperties();
		
		XQRuntimeProcess processContext = continuation.getProcessRuntime();
		if ( processContext == null )
			return;
		
		XQAddress address = processContext.getEventAddress();		
		if (address != null ) {
			procInstProps.setTrackingEndpoint( address == XQProcessContinuation.NULL_ADDRESS ? null : address );
		}
		
		address = processContext.getFaultAddress();
		if ( address != null) {
			procInstProps.setFaultAddress( address == XQProcessContinuation.NULL_ADDRESS ? null : address );			
		}
				
		address = processContext.getRMEAddress();
		if ( address != null) {
			procInstProps.setRMEAddress( address == XQProcessContinuation.NULL_ADDRESS ? null : address );
		}

		//
		// Override the value only if not empty
		//
		overrideExitEndpoints( procInstProps, processContext );
		
		// 
		// Copy any set user's InFlight properties
		//
		Map inflightProps = processContext.getInflightProperties();
		// The inflight map is cast to Properties, so a map of any other type raises a
		// ClassCastException, which resumeContinuation wraps.
		if ( inflightProps != null ) {
		
			//
			// Save away the user's inflight properties
			//		
			procInstProps.setInflightProperties( (Properties)inflightProps );				
		}
		
		//
		// Conversation ID is overriden only if not null
		// 
		String trackingID = processContext.getTrackingID();
		if ( trackingID != null ) {
			procInstProps.setTrackingId( trackingID );
		}

		//
		// Restore Tracking Level if set to non-default value
		//
		int trackingLevel = processContext.getTrackingLevel();
		// Negative values mean "not set". For example, a tracking level of -1 keeps the instance's
		// level, while 0 overrides it with 0; TTL below follows the same rule.
		if ( trackingLevel >= 0 ) {
			procInstProps.setTrackingLevel( trackingLevel );			
		}
		
		//
		// TTL value is overriden only if TTL is non-negative        		
		//
		long ttl = processContext.getTTL();
		if ( ttl >= 0L ) {
			procInstProps.setTTL( ttl );
		}		
	}
	
	/**
	 * Exit endpoints follow the same sentinel rule as the other addresses. A null or empty
	 * iterator leaves the instance's exits unchanged. The endpoints [A, B] replace the exits with
	 * {A, B}, with duplicates collapsing in the set. [A, NULL_ADDRESS, B] stops at the sentinel
	 * and sets the exits to null.
	 */
	private void overrideExitEndpoints( ProcessInstanceProps procInstProps, XQRuntimeProcess processContext)
	{
		Set<XQAddress> exitAddresses = null;
		Iterator<XQAddress> exitEndpoints = processContext.getExitEndpoints();
		
		boolean setNull = false;
		if ( exitEndpoints != null ) {
			
			exitAddresses = new HashSet<XQAddress>();
			
			while ( exitEndpoints.hasNext() ) {
				XQAddress address = exitEndpoints.next();				
				if ( address == XQProcessContinuation.NULL_ADDRESS ) {
					setNull = true;
					exitAddresses.clear();
					break;
				}
				exitAddresses.add( address );
			}			
		}
		
		if ( exitAddresses != null && exitAddresses.size() > 0 )
			procInstProps.setExitAddresses( exitAddresses );
		else if ( setNull )
			procInstProps.setExitAddresses( null );
	}
	
	/**
	 * The generator reads the instance from the token's input message, so the stored message is
	 * swapped in, the instance is retrieved and set on the token, and then the original message is
	 * put back.
	 */
	public void populateFromProcessInstanceData( ItineraryEngine engine, Token token, XQMessage msgWithProcInstInfo  ) throws Throwable
	{
		//
		// Save away original message from the token
		//
		XQMessage origMessage = ((EsbMessageExchange)token.getData()).getInputMessage();				
	    ((EsbMessageExchange) token.getData()).setInputMessage( msgWithProcInstInfo );
		
		// 
		// Create a ProcessInstance based on this Info and reset the token 
		//
		XQProcessInstanceGenerator procInstGenerator = (XQProcessInstanceGenerator) engine.getProcessInstanceGeneratorFactory().createProcessInstanceGenerator();
		procInstGenerator.setInsertFirstStep(false); // set this to false so that the currentStep is included in processInstance
		token.setProcessInstance(procInstGenerator.retrieveProcessInstance(token));
		
		//
		// Reset the original input message data in the token
		//
		((EsbMessageExchange)token.getData()).setInputMessage(origMessage);						
	}
}

/*
 * Stores an itinerary continuation in one message header and rebuilds it from that header. save
 * checks the continuation and flattens it into a Properties map. At itinerary level the map also
 * holds the process instance message as XML, and for a fault continuation it holds a nested map
 * for the original process. The map is Java-serialized and Base64-encoded into the header named by
 * m_headerName. retrieve decodes and deserializes it, accepting only listed class names, and turns
 * the map back into an ItineraryContinuation or FaultItineraryContinuation.
 */
package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.service.common.util.message.EsbMsgUtilsFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQFaultProcessContinuation;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQProcessContinuationHandler;
import com.bradetec.xq.XQRuntimeProcess;
import com.bradetec.xq.XQServiceContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Map;
import java.util.Properties;

import org.apache.axis.encoding.Base64;
import org.apache.axis.utils.ByteArrayOutputStream;

public class MsgHeaderContinuationHandler implements XQProcessContinuationHandler {
	
	/**
	 * Both save and retrieve use this header, so the saving and retrieving instances must be built
	 * with the same name.
	 */
	private String m_headerName = "JMSCorrelationID";

	public MsgHeaderContinuationHandler() {
	}
	
	public MsgHeaderContinuationHandler(String headerName) {
		m_headerName = headerName;
	}

	// serializes the continuation into the configured message header
	public void save(XQMessage message, XQServiceContext serviceContext, XQProcessContinuation continuation)
	{
		// These checks all throw before anything is written, so a rejected continuation leaves the
		// message unchanged.
		if (continuation == null) {
			throw new ItineraryException("The continuation object cannot be null", null);
		}

		if(continuation.getRootProcessName() == null) {
			throw new ItineraryException("The root process name cannot be null in the continuation object", null);
		}

		if (continuation.getCompositeStepName() == null) {
			throw new ItineraryException("The composite step name cannot be null in the continuation object", null);
		}
		
		try {
			Properties props = getProperties(continuation);
	
			// A fault continuation carries the continuation of the process it interrupted. That
			// continuation's map is nested whole under a reserved key, and createContinuation
			// later checks for that key to choose the fault subclass.
			if (continuation instanceof XQFaultProcessContinuation) {
				XQProcessContinuation origProcContinuation = ((XQFaultProcessContinuation)continuation).getOriginalProcessContinuation();

				if (origProcContinuation == null) {
					throw new ItineraryException("The continuation object for the original process instance cannot be null", null);
				}
				Map origProcProps = getProperties(origProcContinuation);

				props.put("SonicESB.OriginalProcess.Properties", origProcProps);
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole map, including any nested map and the Itinerary XML string, is written as
			// one object graph; retrieve casts the root back to Properties.
			ObjectOutputStream   oos  = new ObjectOutputStream(baos);
        		oos.writeObject( props );
        		
        		// Base64 encode to create a string that can be used in a message header
			String base64Str = Base64.encode( baos.toByteArray());		        
			message.setHeaderValue(m_headerName, base64Str);

		} catch (XQMessageException e)  {
			throw new RuntimeException("Error while persisting continuation header");
		} catch (IOException e) {
			throw new RuntimeException("Error while creating continuation header", e);
		}
	}
	
	/**
	 * At ITINERARY level the process instance data is cast to XQMessage and stored as XML under
	 * the key Itinerary; createContinuation removes that key and uses its presence to restore the
	 * ITINERARY level.
	 */
	private Properties getProperties(XQProcessContinuation continuation) {
		// get process instance properties from the continuation object
		ProcessInstanceProps procInstProps = getProcessInstanceProps(continuation);
		Properties props = procInstProps.getAllProcessProps();

		// if the continuation is at the itinerary level, then 
		// we need to persist the process instance message also
		if (continuation.getLevel() == XQProcessContinuation.Level.ITINERARY) {
			EsbMsgUtilsFactory msgUtils = new EsbMsgUtilsFactory();
			// creating an XQMessageString should be moved to some common util class
			String procInstStr = msgUtils.getXQMessageToXml().getXQMessageString((XQMessage)continuation.getProcessInstanceData());
			props.put("Itinerary", procInstStr);
		}
		return props;
	}
	
	private ProcessInstanceProps getProcessInstanceProps(XQProcessContinuation continuation) {
		ProcessInstanceProps procInstProps = null;
		try {
			procInstProps = new ProcessInstanceProps (new Properties(), null);

			// copy process runtime props to ProcessInstanceProps
			if (continuation.getProcessRuntime() != null)
				ItineraryRuntimeInfo.populateProcessInstanceProps(procInstProps, continuation.getProcessRuntime());

			procInstProps.setRootProcessName(continuation.getRootProcessName());
			procInstProps.setProcessName(continuation.getCurrentProcessName());
			procInstProps.setStepName(continuation.getCompositeStepName());

			// Above STATELESS the runtime process is required. ItineraryException is unchecked,
			// since save declares no throws, so it escapes the IOException handler below.
			if (continuation.getLevel().isGreaterThan(XQProcessContinuation.Level.STATELESS)) {
				XQRuntimeProcess processContext = continuation.getProcessRuntime();
				if (processContext == null) {
					throw new ItineraryException("Process context information not found in continuation object even though its Level 1", null);
				}
				
				// FAULT STEP ADDR
				XQAddress address = null;
				address = processContext.getFaultAddress();
				if (address != null) {
					procInstProps.setFaultAddress(address);
				}
				
				// RME ADDR
				address = processContext.getRMEAddress();
				if (address != null) {
					procInstProps.setRMEAddress(address);
				}
				
				// TRACKING ADDR
				address = processContext.getEventAddress();
				if (address != null) {
					procInstProps.setTrackingEndpoint(address);
				}
				
				// INFLIGHT PROPS
				Map props = processContext.getInflightProperties();
				procInstProps.setInflightProperties((Properties)props);

				// TRACKING ID
				String trackingID = processContext.getTrackingID();
				procInstProps.setTrackingId(trackingID);
				
				// TRACKING LEVEL
				int trackingLevel = processContext.getTrackingLevel();
				// A negative level is skipped, so for example -1 leaves whatever tracking level
				// was set before.
				if (trackingLevel >= 0) {
					procInstProps.setTrackingLevel(trackingLevel);
				}
				
				//TTL
				procInstProps.setTTL(processContext.getTTL());			
			}
		} catch (IOException e) {
			// ignored; whatever was populated so far is returned
		}
		return procInstProps;
	}
		
	/**
	 * Any failure after the header is found is wrapped in a RuntimeException, including a rejected
	 * class or a failed cast.
	 */
	public XQProcessContinuation retrieve(XQMessage message, XQServiceContext serviceContext) {
		String continuationStr = null;
		try {
		// An error while reading the header is only printed, so it ends in the same missing-header
		// exception as an absent header.
		continuationStr = (String)message.getHeaderValue(m_headerName);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (continuationStr == null) {
			throw new RuntimeException(m_headerName + " header is missing. Unable to find continuaiton string.");			 			
		}

		try {
			// Base 64 decode the continuation string prior to deserializing it.
			byte[] continuationBytes = Base64.decode(continuationStr);
			
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(continuationBytes)) {
				// Every class named in the stream passes through here, and a name outside the list
				// stops reading before that class is loaded.
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isAllowedContinuationClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in continuation header");
					}
					return super.resolveClass(desc);
				}
			};
			Properties props = (Properties) ois.readObject();
			
			ItineraryContinuation  continuation = createContinuation(props);
			// Order matters: createContinuation above still saw the nested key and built a
			// FaultItineraryContinuation. Removing the key first would give a plain
			// ItineraryContinuation, and the cast below would fail.
			Properties origProcProps = (Properties)props.remove("SonicESB.OriginalProcess.Properties");
			if (origProcProps != null) {
				ItineraryContinuation  origProcContinuation = createContinuation(origProcProps);
				((XQFaultProcessContinuation)continuation).setOriginalProcessContinuation(origProcContinuation);
			}
			return continuation;
        
		} catch (Throwable e) {
			throw new RuntimeException("Error while creating continuation header", e);
		} 
	}
	
	/**
	 * Names must match exactly, so arrays or any other class in the header make retrieve fail.
	 */
	private static boolean isAllowedContinuationClass(String name) {
		return name.equals("java.util.Properties") || name.equals("java.util.Hashtable")
			|| name.equals("java.lang.String") || name.equals("java.lang.Number")
			|| name.equals("java.lang.Integer") || name.equals("java.lang.Long")
			|| name.equals("java.lang.Boolean");
	}

	/**
	 * Without the Itinerary key the level is PROCESS_CONTEXT, even for a continuation that was
	 * saved at STATELESS.
	 */
	private ItineraryContinuation createContinuation(Properties props) throws IOException {
		XQProcessContinuation.Level level = XQProcessContinuation.Level.PROCESS_CONTEXT;

		// get process instance msg if available
		String procInstStr = (String)props.remove("Itinerary");
		XQMessage procInstMsg = null;
		if (procInstStr != null) {
			System.out.println(procInstStr);
			EsbMsgUtilsFactory msgUtils = new EsbMsgUtilsFactory();
			procInstMsg = msgUtils.getXMLToXQMessage().createXQMessage(procInstStr);
			level = XQProcessContinuation.Level.ITINERARY;
		}

		ProcessInstanceProps procInstProps = new ProcessInstanceProps(props, null);
		
		ItineraryContinuation continuation;

		if (props.get("SonicESB.OriginalProcess.Properties") != null) {
			continuation = new FaultItineraryContinuation(procInstProps, level);
		} else {
			continuation = new ItineraryContinuation(procInstProps, level);
		}

		if(procInstMsg != null) {
			continuation.setProcessInstanceData(procInstMsg);
		}
		
		return continuation;
	}
		
}

/*
 * Creates lite process instances: fresh ones for main and child processes, and restored ones
 * rebuilt from a process context carried in a message header. On restore, the header text is
 * base64-decoded and deserialized as Properties, accepting only the Properties, Hashtable and
 * String classes. The Properties are then split into process/step tuples, matching the
 * colon-separated trail that XQProcessInstanceLiteSerializer writes into the same header.
 * getESBProcess is the lookup the instance constructors call to turn a tuple's process name into a
 * definition and a config.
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
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.axis.encoding.Base64;

public class XQProcessInstanceLiteGenerator extends XQProcessInstanceGenerator
{
	/**
	 * Message header holding the base64 text of the serialized process Properties; the serializer
	 * writes it and retrieveProcessInstance reads it back.
	 */
	public static final String CONTEXT_HDR = "SonicESB.ProcessContext";
	
	public ProcessInstance newChildProcessInstance(Token token, MainProcess process, ProcessInstance parentInst, Object additionalConfig) {
		return new XQProcessInstanceLite (this, (ESBProcess)process, (XQProcessConfig)additionalConfig, 
				(XQProcessInstance)parentInst);
    }
	
	public ProcessInstance newProcessInstance(Token token, MainProcess process, Object additionalConfig)
	{
		return new XQProcessInstanceLite(this, process, (XQProcessConfig)additionalConfig,
				(EsbMessageExchange)token.getData());
	}
	
	public ProcessInstance retrieveProcessInstance(Token token) 
	{
		EsbMessageExchange mex = (EsbMessageExchange)token.getData();
		try {
			String continuationStr = mex.getInputMessage().getStringHeader(CONTEXT_HDR);
			if (continuationStr == null ) {
				throw new ItineraryException( CONTEXT_HDR + " header is missing.",token);
			}
			byte[] processContextBytes = Base64.decode(continuationStr);
			ObjectInputStream ois = newPropertiesInputStream(new ByteArrayInputStream(processContextBytes));
			Properties props = (Properties) ois.readObject();
			ProcessInstanceProps procInstProps = new ProcessInstanceProps(props, token);
			// Tuples are parsed before the fault-handler check, so missing or mismatched step and
			// trail properties throw even when that tag is set.
			List<XQProcessInstanceLite.ProcessStepTuple> processStepTuples = createProcessStepTuple(props, token);
			
			// When the context is tagged for a fault handler, no instance is restored and null is
			// returned.
			if ( procInstProps.getFaultHandlerTag() ) {
				return null;
			}
			
			ProcessInstance procInstance = new XQProcessInstanceLite(this,procInstProps,processStepTuples,
			                                                      token, true);
			return procInstance;
		} catch (ItineraryException e) 
		{
			// Itinerary errors keep their own message, while any other failure, including decoding
			// or class rejection, becomes a RuntimeException.
			throw e;
		} catch (Throwable e)
		{
			throw new RuntimeException("Error while creating continuation header", e);
		}
		
	}
	
	private static ObjectInputStream newPropertiesInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!Properties.class.getName().equals(name) && !Hashtable.class.getName().equals(name)
						&& !String.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class in process context");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in process context");
			}
		};
	}
	
	/**
	 * Both properties are colon-separated lists with one entry per nesting level and must have the
	 * same token count. Example: trail "M:C" with steps "s1:s2" yields the tuples (M,s1) and
	 * (C,s2), outermost first. StringTokenizer skips empty tokens, so "M::C" counts as two names.
	 */
	private List<XQProcessInstanceLite.ProcessStepTuple> createProcessStepTuple(Properties props, Token token) {
		String stepInfo = props.getProperty("SonicXQ.ProcessStep");
		String processInfo = props.getProperty("SonicXQ.ProcessTrail");
		if ( stepInfo == null ) {
			throw new ItineraryException("Step name is missing",token);
		}
		if ( processInfo == null ) {
			throw new ItineraryException("Process name is missing",token);
		}
		StringTokenizer stepToken = new StringTokenizer(stepInfo,":");
		StringTokenizer processToken = new StringTokenizer(processInfo,":");
		if ( stepToken.countTokens() != processToken.countTokens() ) {
			throw new ItineraryException("Process and step information not matching",token);
		}
		List<XQProcessInstanceLite.ProcessStepTuple> tuples = new ArrayList<XQProcessInstanceLite.ProcessStepTuple>();
		while (stepToken.hasMoreTokens()) {
			XQProcessInstanceLite.ProcessStepTuple tuple = new XQProcessInstanceLite.ProcessStepTuple();
			tuple.stepName=stepToken.nextToken();
			tuple.processName=processToken.nextToken();
			tuples.add(tuple);
		}
		return tuples;
	}

	/**
	 * Only checks that the header is present, without decoding it; a message error is treated as
	 * having no state.
	 */
	public boolean hasProcessState(MessageExchange mex)
	{
		try
		{
			XQMessage msg = mex.getInputMessage();
			return msg!=null && msg.getStringHeader(CONTEXT_HDR)!=null;
		} catch (XQMessageException e)
		{
			return false;
		} 
	}
	
	/**
	 * Looks up the config and then the definition by process name through the container's engine.
	 * As a side effect it sets that config on the given instance, which is why the constructors
	 * pass this.
	 */
	ESBProcess getESBProcess(XQProcessInstanceLite procInst, XQProcessInstanceLite.ProcessStepTuple processStepTuple)
	{
		ItineraryEngine engine = (ItineraryEngine)XQContainer.getProcessEngine();
		XQProcessConfig procConfig =  engine.lookupProcessConfig(processStepTuple.processName,null );
		ESBProcess currentProcess = engine.getProcessByName(processStepTuple.processName, procConfig);
		procInst.setProcessConfig(procConfig);
		return currentProcess;
		
	}
}

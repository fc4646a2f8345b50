/*
 * Saves a lite process instance's state into the input message at a given node, as the counterpart
 * of XQProcessInstanceLiteGenerator.retrieveProcessInstance. It records the node's display name as
 * the step and adds a colon-separated trail of process names from the outermost process to the
 * current one. It then Java-serializes the resulting Properties and stores them base64-encoded in
 * the context header.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.engine.ProcessInstanceSerializer;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.axis.encoding.Base64;
import org.apache.axis.utils.ByteArrayOutputStream;

public class XQProcessInstanceLiteSerializer implements ProcessInstanceSerializer
{

	public void serialize(ActivityNode node, Token token) throws IOException, XQMessageException
	{
		assert(node!=null);
		assert(node.getParentProcess() instanceof ESBProcess);

		XQProcessInstance procInst = ((XQProcessInstance)token.getProcessInstance());

		ProcessInstanceProps processProps = procInst.getProcessInstanceProperties();
		processProps.setStepName(node.getDisplayName(), procInst);

		serializeProcessContents(procInst,token,this);
	}

	private void serializeProcessContents(XQProcessInstance procInst, Token token,
			XQProcessInstanceLiteSerializer serializer) throws XQMessageException, IOException
	{
		XQMessage message = ((EsbMessageExchange)token.getData()).getInputMessage();
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			ProcessInstanceProps procInstProps = procInst.getProcessInstanceProperties();
			Properties props = procInstProps.getAllProcessProps();
			String completeStepName = procInstProps.getStepName();
			StringBuilder sb = new StringBuilder();
			List<String> processNames = new ArrayList<String>();
			// Walks up from the current instance through parent lookups until none is left, so
			// names are collected innermost first.
			ProcessInstance parentProcInst = procInst;
			for ( ;parentProcInst != null; 
				parentProcInst = 
					parentProcInst.getParentProcessInstance(token) ) {
				processNames.add(parentProcInst.getProcessDefinition().getProcessName());
			}
			// The names are reversed when joined: with current process C inside main process M,
			// the list is [C, M] and the trail becomes "M:C", with no trailing colon.
			for (int i=processNames.size()-1; i >=0;i--) {
				sb.append(processNames.get(i));
				if ( i > 0 ) {
					sb.append(":");
				}
			}
			props.setProperty("SonicXQ.ProcessTrail",sb.toString());
			// The step name read before the trail was built is set back through the one-argument
			// setter before the properties are written.
			procInstProps.setStepName(completeStepName);
			oos.writeObject(props);
			String base64Str = Base64.encode(baos.toByteArray());
			message.setHeaderValue(XQProcessInstanceLiteGenerator.CONTEXT_HDR,base64Str);
		} catch (Throwable e) 
		{
			// Any failure, including serialization, is wrapped as an ItineraryException carrying
			// the token.
			throw new ItineraryException(e,"Error while saving process context header",token);
		}
	}
}

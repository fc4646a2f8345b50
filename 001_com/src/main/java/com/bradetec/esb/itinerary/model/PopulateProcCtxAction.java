/*
 * Records the input message's JMS message ID, correlation ID and reply-to name in the in-flight
 * property map of a top-level process, under the three public keys. Sub-process and fault-handler
 * instances are skipped. Message access errors are logged as a warning instead of being thrown,
 * and any property set before the failure stays set.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Map;
import java.util.Properties;

/**
 * The DEFAULT Action for getting context information. 
 * 
 */
public class PopulateProcCtxAction implements Action
{
	public static final String MESSAGE_ID = "MessageID";
	public static final String CORRELATION_ID = "CorrelationID";
	public static final String REPLY_TO = "ReplyTo";
	
    private static XQLog s_log = XQLogImpl.getCategoryLog(32768);
    
    
    public void execute (Token token, Type type, ActivityNode targetNode, ActivityEdge targetEdge) 
	{
		XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
		
		// Only the top-level process gets its context filled. Fault and sub-process instances keep
		// whatever is already there.
		if(procInst.isSubProcess() || procInst instanceof FaultProcessInstance)
		{
			return;
		}
		
		//store relevant properties in process context
		Map inflightProps = procInst.getProcessInstanceProperties().createInflightPropsIfNull();
		XQMessage msg = ((EsbMessageExchange) token.getData()).getInputMessage();
		try
		{
			((Properties)inflightProps).setProperty(MESSAGE_ID, (String)msg.getHeaderValue("JMSMessageID"));
			
			String correlationID = msg.getCorrelationId();			
			
			// Correlation ID and reply-to are optional, so each is stored only when present,
			// because a Properties map cannot hold null values.
			if(correlationID != null)
			{
				((Properties)inflightProps).setProperty(CORRELATION_ID, correlationID);
			}

			XQAddress replyToAddr = msg.getReplyTo();
			
			if(replyToAddr != null)
			{
				((Properties)inflightProps).setProperty(REPLY_TO, replyToAddr.getName());
			}			
		}
		catch(XQMessageException e)
		{
			// The error is logged and swallowed, so the process carries on with partial context.
			s_log.logWarning("Error setting default process context properties");
			s_log.logDebug(e);
		}
	}	
}

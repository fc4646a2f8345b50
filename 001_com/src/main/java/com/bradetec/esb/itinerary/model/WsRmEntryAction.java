package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.model.Action;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;
import com.bradetec.xqimpl.ws.rm.handlers.InboundRMHandler;

import java.util.Properties;

/**
 * On entry, reads the WS-RM state of the inbound message and of the process instance and puts
 * the serialized RM engine and the WS-Addressing headers into the exchange parameters, where
 * WsRmExitAction finds them, and into the process instance properties, from which the steps get
 * their parameters.
 */
public class WsRmEntryAction implements Action
{
	private static XQLog s_RMLog = XQLogImpl.getCategoryLog(16384);

	public void execute(Token token, Type type, ActivityNode sourceNode, ActivityEdge transition)
	{
		// The token data must be an EsbMessageExchange and the process instance an
		// XQProcessInstance, or these casts throw ClassCastException.
		EsbMessageExchange mex = (EsbMessageExchange)token.getData();
		XQParameters params = mex.getXQParameters();
		Properties props = ((XQProcessInstance)token.getProcessInstance()).getProcessInstanceProperties().getAllProcessProps();
		InboundRMHandler rmh;
		try
		{
			rmh = new InboundRMHandler(mex.getInputMessage(), (XQProcessInstance)token.getProcessInstance());
		}
		catch (WSRMException e)
		{
			// A failure to read RM state stops the itinerary with ItineraryException.
			throw new ItineraryException(e, "Error while reading the RM state of the message", token);
		}

		// Without RM state neither the parameters nor the properties are written.
		if (rmh.hasRMState())
		{
			IWSRMEngine rmEngine = rmh.getRMEngine();
			if (rmEngine != null)
			{
				String serializedRMEngine = rmEngine.serialize();
				// Checked first, so the engine string is not concatenated when debug logging is
				// off.
				if (s_RMLog.isDebugLoggingEnabled())
					s_RMLog.logDebug("Before process: RMEngine=" + serializedRMEngine);
				// The same serialized engine goes into both the exchange parameters and the
				// process properties.
				params.setParameterObject("SonicESB.RM.SequenceMap", 1, serializedRMEngine);
				props.setProperty("SonicESB.RM.SequenceMap", serializedRMEngine);
			}

			WSAHeaders wsaHeaders = rmh.getWSAHeaders();
			if (wsaHeaders != null)
			{
				params.setParameterObject("SonicESB.RM.WSAHeaders", 3, wsaHeaders);
				// The property holds the SOAP envelope text, since Properties holds strings; the
				// parameter keeps the headers object.
				props.setProperty("SonicESB.RM.WSAHeaders", wsaHeaders.getSOAPEnvelope());
			}
		}
	}
}

package com.bradetec.xqimpl.ws.rm.handlers;

import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.script.Util;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;
import com.bradetec.xqimpl.ws.addressing.WSEndpointReferenceImpl;
import com.bradetec.xqimpl.ws.rm.SequenceContext;
import com.bradetec.xqimpl.ws.rm.WSRMEngineFactory;

import org.apache.axis.types.URI;

/**
 * Builds the WS-Addressing headers and the reliable-messaging engine for one inbound message, and
 * records whether any RM state applies to it.
 */
public class InboundRMHandler
{	
	private XQLog log = XQLogImpl.getCategoryLog(16384);

	private WSAHeaders m_wsaHeaders;
	private XQMessage m_inboundMessage;
	private IWSRMEngine m_rmEngine = null;
	private boolean m_hasRMState = false;
	
	public InboundRMHandler(XQMessage msg, XQProcessInstance procInst)
		throws WSRMException
	{
		m_inboundMessage = msg;
		try
		{
			// Headers must be parsed before the RM map is built, because createWSRMMap picks its
			// sequence key from m_wsaHeaders.
			createWSAHeaders();
			createWSRMMap(procInst);
		}
		catch (Exception e)
		{
			// Any failure in either step, checked or not, reaches the caller as a WSRMException.
			throw(new WSRMException(e));
		}
	}
	
	public IWSRMEngine getRMEngine()
	{
		return m_rmEngine;
	}
		
	public WSAHeaders getWSAHeaders()
	{
		return m_wsaHeaders;
	}
	
	private void createWSAHeaders()
		throws Exception
	{
		// The presence of the SOAP version header, whatever its value, is what marks the message
		// as carrying WS-Addressing headers.
		boolean isWSA = (m_inboundMessage.getHeaderValue("X-HTTP-SOAPVersion") != null);

		if (isWSA)
		{
			Object contentObj = m_inboundMessage.getPart(0).getContent();
			String content=null; 
			
			if (contentObj instanceof byte[])
			{
				content = Util.createStringFromByteArray((byte[]) contentObj, null);
			}
			else
			{
				// Content that is not a byte array must be a String, or this cast fails.
				content = (String)contentObj;
			}

			m_wsaHeaders = new WSAHeaders(content);
			// Parsing the headers alone counts as RM state, even when no sequence is created
			// later.
			m_hasRMState = true;
			
			//remove extra header
			m_inboundMessage.removeHeader("X-HTTP-SOAPVersion");
		}
	}

	private void createWSRMMap(XQProcessInstance procInst)
		throws WSRMException, XQMessageException
	{
		String processName = procInst.getProcessDefinition().getProcessName();
		ProcessInstanceProps props = procInst.getProcessInstanceProperties();		
        String serializedRMEngine = props.getAllProcessProps().getProperty("SonicESB.RM.SequenceMap");
		
		if (serializedRMEngine != null)
		{
			//RM state was already stored with the process
			m_hasRMState = true;
		}

		// The cast fails if the group sequence header holds anything other than an Integer.
		Integer sequenceNumber = (Integer)m_inboundMessage.getHeaderValue("JMSXGroupSeq");
		log.logDebug("InboundRMHandler: sequenceNumber="+sequenceNumber);

		// Only the first message of a group, or a message with no sequence number, builds an
		// engine; later messages return with m_rmEngine left null.
		if (sequenceNumber != null && sequenceNumber.intValue() > 1)
		{
			//this is not the first message of the sequence,
			//so the offered sequence is ignored
			log.logDebug("InboundRMHandler: ignoring offered sequence; sequence number="+sequenceNumber);			
			
			return;
		}
		
		log.logDebug("InboundRMHandler: engine="+serializedRMEngine);			
		
		// A null serialized engine is passed through as is when no sequence map is stored with the
		// process.
		m_rmEngine = WSRMEngineFactory.create(serializedRMEngine);

		//if the inbound message has a ReturnGroupID header, use this groupID as the OfferID
		//and create the inbound sequence for it

		String offerId = (String)m_inboundMessage.getHeaderValue("X-WS-ReturnGroupID");

		if(offerId == null)
		{
			// Without an offered group ID there is nothing to create, so the engine is kept but no
			// sequence is added.
			return;
		}
		
		IWSEndpointReference sequenceKey=null;
		
		if (m_wsaHeaders == null)
		{
			//no WSA Header was received so we cannot use message addressing properties
			//to generate a key to retrieve the sequence;
			//a placeholder key is used to store the offer ID
			
			try
			{
				// A fixed key is used because, without addressing headers, there is no reply
				// address to key on.
				sequenceKey = new WSEndpointReferenceImpl("http://www.vendor.example/InboundOfferID-Placeholder"); 
			}
			catch (URI.MalformedURIException e)
			{
				throw(new WSRMException(e));
			}	
		}
		else
		{	
			// With addressing headers present, a missing reply-to is an error rather than a reason
			// to fall back to the fixed key.
			if (m_wsaHeaders.getEffectiveReplyTo() == null)
			{
				//no valid address to use as the sequence key
				throw(new WSRMException("No appropriate key available for new inbound sequence"));
			}

			sequenceKey = new WSEndpointReferenceImpl(m_wsaHeaders.getEffectiveReplyTo());
		}
		
		log.logDebug("Inbound RM Handler: creating sequence with key: "+sequenceKey+" for offerID="+offerId);
		
		IWSRMSequence seqCapsule = m_rmEngine.createSequence(sequenceKey,offerId);
		// The sequence context records the process name so the sequence can be tied to this
		// process.
		seqCapsule.setSequenceContext(new SequenceContext(processName));

		m_hasRMState = true;
	}
	
	/**
	 * Whether there is ReliableMessage state for the current inbound message, i.e. one of:
	 * 
	 * an RM sequence map property exists in the process
	 * WSA Addressing headers set in the message
	 * an inbound sequence was created for an offered sequence
	 * 
	 * @return boolean
	 */
	public boolean hasRMState()
	{
		return m_hasRMState;
	}
}

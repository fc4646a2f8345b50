/*
 * Builds the reliable-messaging state for one inbound message inside a process instance. The
 * constructor first parses WS-Addressing headers from the message body when a SOAP-version header
 * marks it. It then rebuilds an RM engine from a serialized sequence map in the process
 * properties. For the first message of a group that carries a return group ID, it opens a new
 * sequence keyed by the reply-to endpoint, or by a fixed placeholder endpoint when no headers were
 * parsed. The two steps must run in that order, because createWSRMMap reads m_wsaHeaders. Any
 * failure is wrapped in a WSRMException.
 */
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

public class InboundRMHandler
{
    private XQLog log = XQLogImpl.getCategoryLog(16384);

	private WSAHeaders	m_wsaHeaders;
	private XQMessage	m_inboundMessage;
	private IWSRMEngine m_rmEngine = null;
	/**
	 * Only ever set to true: by parsed headers, by a stored sequence map, or by a newly created
	 * sequence.
	 */
	private boolean		m_hasRMState = false;

    /**
	 * Constructor.
	 * 
	 * @param msg
	 * @param procInst
	 * @throws WSRMException
	 */
	public InboundRMHandler(XQMessage msg, XQProcessInstance procInst) throws WSRMException
    {
		m_inboundMessage = msg;

		try
        {
			createWSAHeaders();
			createWSRMMap(procInst);
		}
		catch (Exception e)
        {
			throw new WSRMException(e);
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

	private void createWSAHeaders() throws Exception
	{
		// Only the presence of this header counts; its value is never read.
		boolean isWSA = m_inboundMessage.getHeaderValue("X-HTTP-SOAPVersion") != null;

		if(isWSA)
		{
			// Part 0 must hold either a byte array or a String; any other content type fails the
			// cast, and the constructor wraps that failure in a WSRMException.
			Object contentObj = m_inboundMessage.getPart(0).getContent();
			String content = null;
			
			if (contentObj instanceof byte[])
			{
				content = Util.createStringFromByteArray((byte[])contentObj, null);
			}
	        else
	        {	
			    content = (String)contentObj;
	        }
			
			m_wsaHeaders = new WSAHeaders(content);
			m_hasRMState = true;

			m_inboundMessage.removeHeader("X-HTTP-SOAPVersion");
		}
	}

	private void createWSRMMap(XQProcessInstance procInst) throws WSRMException, XQMessageException
	{
		String 		processName = procInst.getProcessDefinition().getProcessName(); 
		ProcessInstanceProps props = procInst.getProcessInstanceProperties();
		// May be null when no map is stored; the null is passed to the factory unchanged.
		String		serializedRMEngine = props.getAllProcessProps().getProperty("SonicESB.RM.SequenceMap");

		if(serializedRMEngine != null)
		{
			m_hasRMState = true; 
		}

		Integer seqNum = (Integer)m_inboundMessage.getHeaderValue("JMSXGroupSeq");
		log.logDebug("InboundRMHandler: sequenceNumber=" + seqNum);

		// Later messages of a group return here before any engine is created, so getRMEngine
		// returns null for them. For example, a JMSXGroupSeq of 3 returns early, while null or 1
		// continues.
		if(seqNum != null && seqNum.intValue() > 1)
		{
		    log.logDebug("InboundRMHandler: ignoring offered sequence; sequence number=" + seqNum);
		    return;
		}
		else
		{
		    log.logDebug("InboundRMHandler: engine=" + serializedRMEngine);
			m_rmEngine = WSRMEngineFactory.create(serializedRMEngine);
		}

		// Without an offered ID the engine is still kept, but no sequence is created.
		String offerId = (String)m_inboundMessage.getHeaderValue("X-WS-ReturnGroupID");

		if(offerId == null)
		{
			return;
		}

		IWSEndpointReference sequenceKey = null;

		if (m_wsaHeaders == null)
		{
			try
			{
				sequenceKey = new WSEndpointReferenceImpl("http://www.sonicxq.com/InboundOfferID-Placeholder");
			}
			catch (URI.MalformedURIException e)
			{
				throw new WSRMException(e);
			}
		}
		else
		{
			// With headers present, the reply-to address is the only accepted key, so its absence
			// is an error rather than a fallback to the placeholder.
			if (m_wsaHeaders.getEffectiveReplyTo() == null)
			{
				throw new WSRMException("No appropriate key available for new inbound sequence");
			}

			sequenceKey = new WSEndpointReferenceImpl(m_wsaHeaders.getEffectiveReplyTo());
		}

		log.logDebug("Inbound RM Handler: creating sequence with key: " + sequenceKey + " for offerID=" + offerId);
		IWSRMSequence seqCapsule = m_rmEngine.createSequence(sequenceKey, offerId);
		// Tags the sequence with the owning process name so later lookups can tie it back to this
		// process.
		seqCapsule.setSequenceContext(new SequenceContext(processName));

		m_hasRMState = true;
	}

	public boolean hasRMState()
	{
		return m_hasRMState;
	}

}

/*
 * Sends marshalled request bytes as an ESB message over JMS and blocks until a reply arrives on a
 * temporary queue. The JMS endpoint for the UUID comes from the preferred-endpoint tracker, and a
 * pooled session is borrowed from that endpoint's connection and handed back in a finally block.
 * While no reply arrives within the poll interval, the loop sends a ping to the same destination
 * and waits for a pong; a missing pong ends the call with a timeout. Temporary queues and
 * consumers are torn down before the session goes back to the pool.
 */
package com.bradetec.esb.jeri.esb;

import com.bradetec.esb.jeri.Constants;
import com.bradetec.esb.jeri.IClientCommunicator;
import com.bradetec.esb.jeri.JERIDisconnectException;
import com.bradetec.esb.jeri.JERITimeoutException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;
import com.bradetec.xq.connector.jms.messagingbean.Session;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;

import java.io.IOException;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.Message;
import javax.jms.MessageConsumer;

public class ESBClientCommunicator implements IClientCommunicator {

	/**
	 * Milliseconds to wait for a pong after each ping; the default is 10 seconds, and the
	 * PING_REQUEST_TIMEOUT map entry replaces it.
	 */
	private long m_timeout = 10 * 1000;
    /**
     * Milliseconds each poll of the reply queue waits before a ping is sent.
     */
    private long m_interval = 5 * 1000; 
    private XQMessageFactory m_msgFactory = null; 

	public ESBClientCommunicator(Map propMap) {
		m_msgFactory = new XQMessageFactoryImpl();
		String pingRequestTimeout = (String) propMap.get(Constants.PING_REQUEST_TIMEOUT);
		if( pingRequestTimeout != null ) {
			// Parsed as milliseconds; a non-numeric value makes the constructor throw
			// NumberFormatException.
			m_timeout = Long.parseLong( (String)propMap.get(Constants.PING_REQUEST_TIMEOUT) );
		}	
	}

	public byte[] makeRequest( String jeriUUID, String correlationID, byte[] request, Destination replyDestination) throws IOException {
		ESBPreferredEndpointTracker epTracker = ESBPreferredEndpointTracker.getInstance();
		XQEndpoint endPoint = epTracker.getEndpoint(jeriUUID);
		
		try {
			// instanceof is false for null, so a UUID with no tracked endpoint also ends here.
			if( !(endPoint instanceof JMSEndpoint) ) {
				throw new IOException("Unable to generate response for TestID: " + jeriUUID);
			}
			JMSEndpoint  jmsEndpoint = (JMSEndpoint) endPoint;
			
			MessagingBean mb = (MessagingBean) EndpointManager.getInstance().getConnection( jmsEndpoint.getConnectionName() );
			
			XQMessage msg = m_msgFactory.createMessage();
			msg.setStringHeader(Constants.JERI_UUID, jeriUUID);
			msg.setStringHeader(Constants.CORRELATION_ID, correlationID);
		    // The raw request bytes become a part of the message; the reply is read back the same
		    // way, from its part 0.
		    XQPart part = msg.createPart(request, "application/octet-stream");
		    msg.addPart(part);   
		    
		    //Get a free session from the pool.
			String xSessionName = mb.getSessionFromPool("ESB_DEBUG_SESSION_POOL", jmsEndpoint.getSendTimeout() );
			
			Session session =  mb.getSession(xSessionName);
					
			XQMessage xqInMsg = null;
			boolean timedOut = false;
			boolean success = false;
			Destination tmpDestReply = null;
			MessageConsumer tmpConsumerReply = null;
			Destination xqDestPingReply = null;
			MessageConsumer xqConsumerPingReply = null;
			try {
				// A new temporary queue per call is set as the reply-to, so replies to other calls
				// do not reach this consumer.
				tmpDestReply = session.addTemporaryDestination( "QUEUE" );
				tmpConsumerReply = session.addConsumer(tmpDestReply);
						
				try {
		    		 
		    		Message xqjmsMsg =
		                (Message) XQJMSMessageMapper.create().translateInput(msg, null);
		            xqjmsMsg.setJMSReplyTo(tmpDestReply);
		    	
		            //We use produceMessageWithUnbound since this is a two way synchronous 
		            //call. The session was obtained prior to calling this method
			    	mb.produceMessageWithUnbound(replyDestination, xqjmsMsg,
			    									   1, 4, 
			    									   0L, xSessionName, null);
					
					// With the defaults, each pass waits up to 5 s for the reply; if none comes,
					// it pings and waits up to 10 s for a pong. A pong starts another 5 s wait, so
					// a live but slow server is waited on with no upper bound, while a silent one
					// fails after about 15 s.
					do {
						Message jmsReceivedMessage = tmpConsumerReply.receive(m_interval);
		
						if( jmsReceivedMessage == null ) {
							// be sure we have a xqPingReplyQueue created
							if( xqConsumerPingReply == null ) {
								// The ping reply queue is created on the first empty poll and
								// reused for every later ping.
								xqDestPingReply = session.addTemporaryDestination( "QUEUE" );
								xqConsumerPingReply = session.addConsumer(xqDestPingReply);
							}
							// The ping has no body; the boolean property marks it as a ping, and
							// the UUID and correlation ID tie it to this request.
							Message pingMsg = new progress.message.jimpl.Message();
							pingMsg.setStringProperty(Constants.JERI_UUID, jeriUUID);
							pingMsg.setStringProperty(Constants.CORRELATION_ID, correlationID);
							pingMsg.setBooleanProperty(Constants.PING_REQUEST_PROP, true);
							pingMsg.setJMSReplyTo(xqDestPingReply);
							
							// send the ping
					    	mb.produceMessageWithUnbound(replyDestination, pingMsg,
					    									   1, 4, 
					    									   0L, xSessionName, null);
							
							// wait for a PONG
							
							Message pongMsg = xqConsumerPingReply.receive(m_timeout);
							
							// Any message on the pong queue counts as a sign of life; its content
							// is not checked.
							if( pongMsg == null ) {
								timedOut = true;
							}
							
						}
						else {
							// The reply is mapped back through the same endpoint that was used for
							// the request.
							xqInMsg = XQJMSMessageMapper.create().translateOutput(jmsReceivedMessage, endPoint);
							success = true;
						}
					} while( !timedOut && !success );
	
				}
				finally {
					//clean up
					session.closeConsumer(tmpDestReply);
					//Any destination which was created with addTemporaryDestination should
					//also be removed
					session.removeTemporaryDestination(tmpDestReply);
					// Ping resources exist only if at least one poll came back empty, hence the
					// null checks.
					if( xqConsumerPingReply != null ) {
						session.closeConsumer(xqDestPingReply);
					}
					if( xqDestPingReply != null ) {
						session.removeTemporaryDestination(xqDestPingReply);
					}			
				}
			}
			finally {
				//return the session to the pool
				mb.returnSessionToPool(xSessionName);
			}
			
			
			// Checked after cleanup, so the session is already back in the pool when the exception
			// is thrown.
			if( timedOut ) {
				throw new JERITimeoutException("Invocation for uid: " + jeriUUID + " Timed out.");
			}
			else if( xqInMsg == null ) {
				return null;
			}
			else {
				// The reply's first part must hold a byte array; any other content fails the cast
				// and is wrapped as an IOException below.
				XQPart reponsePart = xqInMsg.getPart(0);
				byte [] responseData = (byte []) reponsePart.getContent();
				return responseData;
			}
			
		} catch( InvalidDestinationException e ) {
			// An InvalidDestinationException from any JMS step is reported as a disconnect rather
			// than a generic I/O failure.
			throw new JERIDisconnectException(e.getMessage(), e );
		}
		catch( IOException e ) {
			// IOExceptions, including JERITimeoutException, pass through unchanged instead of
			// being wrapped again by the catch-all below.
			throw e;
		}
		catch( Exception e ) {
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	}

	/**
	 * Always reports ready, so DebugEndpoint's iterator keeps offering new requests for every
	 * UUID.
	 */
	public boolean isOK(String jeriUUID) {
		return true;
	}
}

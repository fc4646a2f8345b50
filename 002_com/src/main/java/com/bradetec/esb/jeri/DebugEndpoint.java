package com.bradetec.esb.jeri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.NoSuchElementException;

import javax.jms.JMSException;

import net.jini.core.constraint.InvocationConstraints;
import net.jini.jeri.Endpoint;
import net.jini.jeri.OutboundRequest;
import net.jini.jeri.OutboundRequestIterator;

/**
 * Endpoint that carries the reply destination, UUID and correlation id needed to send marshalled
 * calls over JMS.
 */
public class DebugEndpoint implements Endpoint, Serializable
{	
	static final long serialVersionUID = 3317419669192347994L;

	private DebugDestination 	m_replyDestination;
	private String				m_jeriUUID;
	private String 				m_correlationID;
	
	public DebugEndpoint(DebugDestination replyDestination, String jeriUUID, String correlationID) throws JMSException {
		m_replyDestination = replyDestination;
		m_jeriUUID = jeriUUID;
		m_correlationID = correlationID;		
	}
	
	/**
	 * Returns an iterator for outbound requests over this endpoint.
	 * The given constraints are ignored.
	 * @param dummyConstraints 
	 */
	public OutboundRequestIterator newRequest(InvocationConstraints dummyConstraints)
	{
		// A new iterator per call, with no state of its own; each hasNext asks the communicator
		// again.
		return new DebugOutboundRequestIterator();
	}

    /**
     * Implementation of the corresponding OutboundRequestIterator class.
     */
    private final class DebugOutboundRequestIterator implements OutboundRequestIterator
    {

        /**
         * Constructor - currently does nothing.
         */
        DebugOutboundRequestIterator() {
        }

        /**
         * Returns true if there are more outbound requests to try, i.e., if an
         * attempt should be made to create and issue a new object request and
         * then unmarshal and return the object response or throw the
         * application exception.
         */
        public synchronized boolean hasNext() {
        	// Any failure to get the communicator or query it counts as "no more requests" after
        	// printing the trace.
        	boolean isOK = false;
        	try {
        		IClientCommunicator communicator = DebugCommunicationFactory.getClientCommunicator();
        		isOK = communicator.isOK(m_jeriUUID);
        	}
        	catch ( Exception e ) {
        		e.printStackTrace();
        	}
        	return isOK;
        }

        /**
         * Returns the next OutboundRequest to try.
         */
        public synchronized OutboundRequest next() throws IOException {
            // Calls hasNext again, so a communicator that reports not OK makes next throw instead
            // of returning a request.
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return new DebugOutboundRequest();
        }
    }
    
    /**
     * Implementation of the corresponding OutboundRequest class.
     */
    private final class DebugOutboundRequest implements OutboundRequest
    {
    	private DebugSenderStream m_senderStream = null;
    	/**
    	 * Stays null until the sender stream is closed, so the response is readable only after the
    	 * request stream is closed.
    	 */
    	private InputStream m_responseStream = null; 
    	   	
        /**
         * Constructor - creates the output stream that collects the
         * marshalled request.
         */
        DebugOutboundRequest() {
        	m_senderStream = new DebugSenderStream(this);        	
        }     
        
        protected void finalize() throws Throwable {
		}

        /**
         * Returns an OutputStream for writing the marshalled request.
         */
        public OutputStream getRequestOutputStream()  {
            return m_senderStream;
        }

        /**
         * Returns an InputStream for reading the marshalled response.
         */
        public InputStream getResponseInputStream()  {
            // Returns null if read before close, or after close failed.
            return m_responseStream;
        }

        /**
         * Populates the mutable context with the context for this request.
         * This method does nothing since this context is read only.
         */
        public void populateContext(Collection dummyContext)  {
        }

        /**
         * Returns a nonnull, possibly empty subset of this request iterator's
         * client constraints that were not fulfilled.  The returned
         * constraints must be a subset of that which was passed to
         * newRequest.
         */
        public InvocationConstraints getUnfulfilledConstraints() {
        	return InvocationConstraints.EMPTY;
        }

        /**
         * Returns true if this request was definitely delivered to the
         * server.  In this implementation this method always returns true.
         */
        public boolean getDeliveryStatus() {
            // Always true, even when sending failed in close.
            return true;
        }

        /**
         * Asks that this request be aborted if possible; not guaranteed to
         * succeed. In this implementation, there is no way
         * to abort a request, so nothing is done.
         */
        public void abort() {
        }
        
        /**
         * Buffers the marshalled request and sends it when closed.
         */
        private class DebugSenderStream extends OutputStream {
        	
        	/**
        	 * The whole request is held in memory; nothing is sent until close.
        	 */
        	private ByteArrayOutputStream m_delegator = new ByteArrayOutputStream();
        	
        	DebugSenderStream(DebugOutboundRequest outboundRequest) {
        	}

			public void write(int value) throws IOException {
				m_delegator.write(value);		
			}
			

			public void write(byte[] bytes) throws IOException {
				m_delegator.write(bytes);				
			}

			public void write(byte[] bytes, int offset, int length) throws IOException {
				m_delegator.write(bytes,offset,length);
			}

			public void flush() throws IOException {
				m_delegator.flush();
			}

			public void close() throws IOException {
				
				//make sure we attach the correct JERI_UUID and the correlation id
				IClientCommunicator communicator = DebugCommunicationFactory.getClientCommunicator();
				try {
					// The send and the synchronous wait for the reply both happen inside close, so
					// close blocks for the full round trip.
					byte[] response = communicator.makeRequest(m_jeriUUID, m_correlationID, m_delegator.toByteArray(), m_replyDestination.getJMSDestination());
					m_responseStream = new ByteArrayInputStream(response);
				} catch (JMSException e) {
					// A JMS failure is rethrown as IOException with the original as its cause, and
					// the response stream is cleared.
					IOException ioe = new IOException(e.getMessage());
					ioe.initCause(e);
					m_responseStream = null;
					throw ioe;
				}
				catch( IOException ioe ) {
					m_responseStream = null;
					throw ioe;
				}
				
				// Buffer and stream are closed only on success; after a failure they stay open.
				m_delegator.close();
				super.close();
			}

		}
    }
}

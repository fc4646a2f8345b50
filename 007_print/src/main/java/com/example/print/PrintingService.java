/*
 * Wraps a text string in a message with one plain-text part and sends it to a stored address
 * through the dispatcher of the context given to init. Both init and setDestination must run
 * before print, which reads both fields; start, stop and destroy do nothing.
 */
package com.example.print;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQDispatchException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;

public class PrintingService {
	
	private XQInitContext  m_initialContext;
	private XQAddress      m_destination;
	
	
    public void init(XQInitContext initialContext){
		  this.m_initialContext  = initialContext;
		}

    public void start(){
    
      }

    public void stop(){
 
      }

    public void destroy(){
        
      }
    
    public void setDestination(XQAddress p_destination){
    	m_destination = p_destination;
    }
    
    public XQAddress getDestination(){
    	return m_destination;
    }
	
	/**
	 * Wraps the given text in a plain-text message part and dispatches it
	 * to the configured destination.
	 */
	public void print(String inputMessage){
        XQMessage msgToSend = m_initialContext.getMessageFactory().createMessage();
        // The envelope targets the destination held when print is called, so setDestination
        // affects only later calls.
        XQEnvelope envelope = m_initialContext.getEnvelopeFactory().createTargetedEnvelope(getDestination());
        XQDispatch dispatch = m_initialContext.getDispatcher();
        XQPart msgPart = null;
        
        try {
			msgPart = msgToSend.createPart();
			msgPart.setContent(inputMessage, "text/plain");
			msgToSend.addPart(msgPart);	
			envelope.setMessage(msgToSend);
	        // Send message
	        dispatch.dispatch(envelope);
        } catch (XQMessageException e) {
			// Both checked exceptions are wrapped with their cause, so print declares no throws
			// clause.
			throw new RuntimeException(e);
		} catch (XQDispatchException e) {
			throw new RuntimeException(e);
		}
        	

	}

}

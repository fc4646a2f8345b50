/*
 * Contract for sending marshalled request bytes, getting reply bytes back, and checking readiness
 * per UUID.
 */
package com.bradetec.esb.jeri;

import java.io.IOException;

import javax.jms.Destination;

public interface IClientCommunicator {
	
	public byte[] makeRequest( String jeriUUID, String correlationID, byte[] request, Destination replyDestination) throws IOException;
	public boolean isOK( String jeriUUID );

}

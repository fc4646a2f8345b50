/*
 * Remote view of one message part: its content, content ID and content type, and its header as a
 * separate remote reference. It also has a shortcut for setting a single header value.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;

public interface XQPartReference extends RemoteValue
{
	XQHeaderReference getHeader() throws RemoteException;
	String getContentId() throws RemoteException;
	Object getContent() throws RemoteException;
	String getContentType() throws RemoteException;
	void setHeaderValue(String headerName, String headerValue) throws RemoteException;
}

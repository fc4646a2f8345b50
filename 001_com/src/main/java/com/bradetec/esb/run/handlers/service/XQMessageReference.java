/*
 * Remote view of a message. Headers can be read as an Object or converted to a primitive or String
 * type, and parts can be reached by index or by content ID. It also exposes the reply-to address
 * and correlation id, plus setters for header values and part content. Every call can throw
 * RemoteException, and the setters can also throw XQMessageException.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;
import com.bradetec.xq.XQMessageException;

import java.rmi.RemoteException;
import java.util.List;

public interface XQMessageReference extends RemoteValue
{
	boolean containsHeader(String name) throws RemoteException;
	List getHeaderNames() throws RemoteException;
	Object getHeaderValue(String name) throws RemoteException;
	boolean getBooleanHeader(String name) throws RemoteException;
	byte getByteHeader(String name) throws RemoteException;
	int getIntHeader(String name) throws RemoteException;
	long getLongHeader(String name) throws RemoteException;
	float getFloatHeader(String name) throws RemoteException;
	double getDoubleHeader(String name) throws RemoteException;
	short getShortHeader(String name) throws RemoteException;
	String getStringHeader(String name) throws RemoteException;

	int getPartCount() throws RemoteException;
	/**
	 * Parts can be selected by position, with getPartCount giving how many there are, or by
	 * content ID; doesPartExist lets a caller test an ID before fetching it.
	 */
	XQPartReference getPart(int index) throws RemoteException;
	XQPartReference getPart(String contentID) throws RemoteException;
	boolean doesPartExist(String contentID) throws RemoteException;
	
	XQAddressReference getReplyTo() throws RemoteException;
	String getCorrelationId() throws RemoteException;
	
	/**
	 * The write methods declare XQMessageException as well as RemoteException, so callers must
	 * handle both failures.
	 */
	void setHeaderValue(String name, Object value) throws RemoteException, XQMessageException;
	void setPartContent(String contentID, Object value, String contentType) throws RemoteException, XQMessageException;
	void setPartContent(int indx, Object value, String contentType) throws RemoteException, XQMessageException;	
	void setHeader(int indx, String name, String value) throws RemoteException, XQMessageException;	
	void setHeader(String name, String value, String contentID) throws RemoteException, XQMessageException;	
}

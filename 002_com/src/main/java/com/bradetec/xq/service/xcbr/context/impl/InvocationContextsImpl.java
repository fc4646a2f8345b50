package com.bradetec.xq.service.xcbr.context.impl;

import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.context.InvocationContexts;

import java.util.ArrayList;

/**
 *
 * Implementation of InvocationContexts.
 * It maintains a list of InvocationContext indexed by listener id.
 *
 */
public class InvocationContextsImpl implements InvocationContexts
{
//  TO DO: Change to SortedSet
	private ArrayList collection_ = new ArrayList();

	private InvocationContext initialValue_;


	/**
	 * The argument must be non-null. It is kept as the value each listener's slot is filled with
	 * on first use; the list starts empty.
	 */
	public InvocationContextsImpl(InvocationContext argInitialValue) throws XQServiceException
	{
		if(argInitialValue != null){
			initialValue_ = argInitialValue;
		}else{
			throw new XQServiceException("Cannot create InvocationContexts from a null InvocationContext");
		}
	}


	//	List start from element 1 Ith element -> collection.get(i - 1)
	@Override
	public InvocationContext getInvocationContext(int argListenerID) throws XQServiceException
	{
		Object value;
		InvocationContext returnValue = null;

		// Listener ids are 1-based, so id n reads element n-1, and ids of 0 or below are rejected.
		// An id larger than the list's size has no slot yet and is filled by createContexts.
		if(argListenerID <= 0){
			throw new XQServiceException("The listener id cannot be less or equal to 0");
		}

		//the listener array starts from index 0 to size-1
		value = (argListenerID <= collection_.size()) ? collection_.get(argListenerID - 1) : null;
		// After createContexts the slot is read again and holds the initial value.
		if(value == null){
			createContexts(argListenerID);
			value = collection_.get(argListenerID - 1);
		}
		returnValue = (InvocationContext) value;
		return returnValue;
	}


	/**
	 * Synchronized so that concurrent first requests for the same listener check the slot one at a
	 * time.
	 */
	private synchronized void createContexts(int argListenerID) throws XQServiceException
	{
		while(collection_.size() < argListenerID){
			collection_.add(null);
		}
		Object temp = collection_.get(argListenerID - 1);
		if(temp == null){
			collection_.set(argListenerID - 1, initialValue_);
		}
	}
}

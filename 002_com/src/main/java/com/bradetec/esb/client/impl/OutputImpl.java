/*
 * Collects exchange results: out and fault messages accumulate in order in two lists, and setRME
 * replaces a single RME slot. The getters return the live lists, not copies.
 */
package com.bradetec.esb.client.impl;

import com.bradetec.esb.client.Output;
import com.bradetec.xq.XQMessage;

import java.util.ArrayList;
import java.util.List;

public class OutputImpl implements Output {
	private XQMessage rme;
	private List<XQMessage> out = new ArrayList<XQMessage>();
	private List<XQMessage> fault = new ArrayList<XQMessage>();
	
	/* getters */
	public List<XQMessage> getOuts() {
		return out;
	}

	public List<XQMessage> getFaults() {
		return fault;
	}

	public XQMessage getRME() {
		return rme;
	}
	
	/* setters */
	public void addOut(XQMessage msg){
		out.add(msg);
	}
	
	public void addFault(XQMessage msg){
		fault.add(msg);
	}
	
	public void setRME(XQMessage msg){
		rme = msg;
	}
}

package com.bradetec.esb.client.impl;

import com.bradetec.esb.client.Output;
import com.bradetec.xq.XQMessage;

import java.util.ArrayList;
import java.util.List;

public class OutputImpl implements Output {

    private List<XQMessage> out;
    private List<XQMessage> fault;
    private XQMessage rme;

    public OutputImpl() {
        out = new ArrayList<XQMessage>();
        fault = new ArrayList<XQMessage>();
    }

    /**
     * Returns the live lists, so callers see messages added later and can change the lists
     * themselves.
     */
    public List<XQMessage> getOuts() {
        return out;
    }

    public List<XQMessage> getFaults() {
        return fault;
    }

    public XQMessage getRME() {
        return rme;
    }

    public void addOut(XQMessage msg) {
        out.add(msg);
    }

    public void addFault(XQMessage msg) {
        fault.add(msg);
    }

    /**
     * Only one RME is kept. A later call replaces the earlier one.
     */
    public void setRME(XQMessage msg) {
        rme = msg;
    }
}

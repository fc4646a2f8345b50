/*
 * Stand-in for the monitoring agent SDK's Interaction (com.actional.lg.interceptor.sdk): one
 * observed call, with its flow identity, names, message fields and payload. end() reports it
 * to the in-memory uplink (UplinkConfig) in place of the agent.
 */
package com.actional.lg.interceptor.sdk;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Interaction extends SiteStub
{
    private static final AtomicLong s_ids = new AtomicLong();

    private final Map m_msgFields = new LinkedHashMap();
    private final List m_evaluators = new ArrayList();
    private final Map m_contextData = new HashMap();
    private final List m_debugInfo = new ArrayList();
    private String m_failure;
    private String m_calleeAddress;
    private short m_peerType;
    private boolean m_oneWay;
    private boolean m_isReply;
    private boolean m_trusted = true;
    private byte[] m_payload;
    private long m_size = -1;
    boolean m_ended;

    Interaction()
    {
        m_opID = newID();
        m_flowID = m_opID;
        m_chainID = m_opID;
    }

    static String newID()
    {
        return Long.toString(s_ids.incrementAndGet(), 36);
    }

    /** Joins this interaction to the flow that the given site belongs to, as a child of it. */
    void linkTo(InteractionStub parent)
    {
        joinFlow(parent.m_flowID, parent.m_opID, parent.m_chainID);
    }

    /** Joins this interaction to a flow, as a child of the given operation. */
    public void joinFlow(String flowID, String parentOpID, String chainID)
    {
        m_flowID = flowID;
        m_parentID = parentOpID;
        m_chainID = chainID;
    }

    public String getInteractionID() { return m_opID; }
    public String getFlowID() { return m_flowID; }
    public String getOpID() { return m_opID; }
    public String getParentID() { return m_parentID; }
    public String getChainID() { return m_chainID; }

    public void setGroupName(String name) { m_groupName = name; }
    public void setServiceName(String name) { m_serviceName = name; }
    public void setOpName(String name) { m_opName = name; }
    public void setUrl(String url) { m_url = url; }
    public void setPeerAddr(String addr) { m_peerAddr = addr; }
    public void setPeerType(short type) { m_peerType = type; }
    public void setAppType(short type) { m_appType = type; }
    public void setSvcType(short type) { m_svcType = type; }
    public void setOpType(short type) { m_opType = type; }
    public void setSubnode(String subnode) { }

    /** The address the upstream caller used, as carried in its correlation header. */
    public String getCalleeAddress() { return m_calleeAddress; }
    public void setCalleeAddress(String addr) { m_calleeAddress = addr; }

    public void setOneWay(boolean oneWay) { m_oneWay = oneWay; }
    public boolean getOneWay() { return m_oneWay; }
    public boolean getIsReply() { return m_isReply; }

    public void setFailure(String failure) { m_failure = failure; }
    public String getFailure() { return m_failure; }

    public void setSize(long size) { m_size = size; }
    public long getSize() { return m_size; }
    public void setPayload(byte[] payload) { m_payload = payload; }
    public byte[] getPayload() { return m_payload; }

    /** Sets a message field; an existing value is kept unless replace is set. A null value is not set. */
    public void setMsgField(String name, String value, boolean replace)
    {
        if (value == null || (!replace && m_msgFields.containsKey(name)))
            return;
        m_msgFields.put(name, value);
    }

    /** The message fields set so far, with the transport headers of the added evaluators. */
    public Map _getMsgFieldValues()
    {
        Map all = new LinkedHashMap();
        for (int i = 0; i < m_evaluators.size(); i++)
            all.putAll(((MsgFieldTransportEvaluator) m_evaluators.get(i)).getHeaders());
        all.putAll(m_msgFields);
        return all;
    }

    public void _addMsgFieldEvaluator(MsgFieldTransportEvaluator evaluator)
    {
        m_evaluators.add(evaluator);
    }

    public Object getContextData(String key) { return m_contextData.get(key); }
    public void setContextData(String key, Object value) { m_contextData.put(key, value); }

    public void addDebugInfo(String info) { m_debugInfo.add(info); }
    public void addDebugInfo(String info, Throwable t) { m_debugInfo.add(info + ": " + t); }

    public void addRequestPart(Part part) { capture(part); }
    public void addReplyPart(Part part) { capture(part); }

    /** Reads the part's content, as the agent would, and releases the part. */
    private static void capture(Part part)
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            part.mustCapture().writeContentTo(new IPartContent()
            {
                public void giveImmutableBytes(byte[] b)
                {
                    bytes.write(b, 0, b.length);
                }
            });
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            part.release();
        }
    }

    /** The request has been looked at: from now on the header written for it is final. */
    public void requestAnalyzed() { }

    public boolean isTrusted() { return m_trusted; }
    public void setTrusted(boolean trusted) { m_trusted = trusted; }

    /** Stops the clock; the stand-in reports no elapsed time. */
    public void markElapsed() { }

    /** Unbinds this interaction from the current thread. */
    abstract void unbind();

    /** Ends the interaction: it leaves the thread and is reported to the uplink, once. */
    public void end()
    {
        unbind();
        if (m_ended)
            return;
        m_ended = true;
        UplinkConfig.getCurrent().report(this);
    }

    public String toString()
    {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1)
            + "[" + m_opID + " flow=" + m_flowID + " parent=" + m_parentID + " " + m_url
            + " group=" + m_groupName + " service=" + m_serviceName + " op=" + m_opName
            + (m_failure != null ? " failure=" + m_failure : "") + "]";
    }
}

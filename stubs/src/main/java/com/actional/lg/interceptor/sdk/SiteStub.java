/*
 * Stand-in for the monitoring agent SDK's SiteStub (com.actional.lg.interceptor.sdk): what one
 * interaction site reported (names, types, peer, URL), which a split hands to another thread.
 */
package com.actional.lg.interceptor.sdk;

public class SiteStub extends InteractionStub
{
    String m_groupName;
    String m_serviceName;
    String m_opName;
    String m_url;
    String m_peerAddr;
    short m_appType;
    short m_svcType;
    short m_opType;

    SiteStub()
    {
    }

    /** Copies the identity and the reported names of the given site. */
    SiteStub(SiteStub from)
    {
        m_flowID = from.m_flowID;
        m_opID = from.m_opID;
        m_parentID = from.m_parentID;
        m_chainID = from.m_chainID;
        m_groupName = from.m_groupName;
        m_serviceName = from.m_serviceName;
        m_opName = from.m_opName;
        m_url = from.m_url;
        m_peerAddr = from.m_peerAddr;
        m_appType = from.m_appType;
        m_svcType = from.m_svcType;
        m_opType = from.m_opType;
    }

    public String getGroupName() { return m_groupName; }
    public String getServiceName() { return m_serviceName; }
    public String getOpName() { return m_opName; }
    public String getUrl() { return m_url; }
    public String getPeerAddr() { return m_peerAddr; }
    public short getAppType() { return m_appType; }
    public short getSvcType() { return m_svcType; }
    public short getOpType() { return m_opType; }
}

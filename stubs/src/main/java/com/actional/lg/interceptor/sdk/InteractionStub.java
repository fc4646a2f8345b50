/*
 * Stand-in for the monitoring agent SDK's InteractionStub (com.actional.lg.interceptor.sdk): a handle
 * on an interaction that is not bound to the current thread (detached, or split off for another
 * thread). Reported interactions are recorded in memory by UplinkConfig instead of going to an agent.
 */
package com.actional.lg.interceptor.sdk;

public abstract class InteractionStub
{
    String m_flowID;
    String m_opID;
    String m_parentID;
    String m_chainID;
}

// Stand-in for AbstractApplicationComponent of the management framework, which this project does not hold:
// the base of an application component that the framework's container loads and drives through
// init, start, stop and destroy, and tells of configuration and file changes. State 1 is offline, 3
// online.
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IFSElementChange;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;

public abstract class AbstractApplicationComponent
{
    public static final short OFFLINE = 1;
    public static final short ONLINE = 3;

    protected IComponentContext m_context;
    protected short m_state = OFFLINE;
    private int m_traceMask;

    public void init(IComponentContext context)
    {
        m_context = context;
    }

    public void start()
    {
        setState(ONLINE);
    }

    public void stop()
    {
        setState(OFFLINE);
    }

    public void destroy()
    {
        setState(OFFLINE);
    }

    /** Called by the container when a configuration element the component asked to follow changes. */
    public void handleElementChange(IElementChange change)
    {
    }

    /** Called by the container when a directory-service file the component registered interest in changes. */
    public void handleFileChange(IFSElementChange change)
    {
    }

    protected void setState(short state)
    {
        m_state = state;
        if ((m_traceMask & 1) != 0 && m_context != null)
            m_context.logMessage("State: " + state, 6);
    }

    public Short getState()
    {
        return Short.valueOf(m_state);
    }

    public Integer getTraceMask()
    {
        return Integer.valueOf(m_traceMask);
    }

    public void setTraceMask(Integer traceMask)
    {
        m_traceMask = traceMask.intValue();
    }

    public String getTraceMaskValues()
    {
        return "1=State Changes";
    }

    public MBeanAttributeInfo[] getAttributeInfos()
    {
        return new MBeanAttributeInfo[0];
    }

    public MBeanOperationInfo[] getOperationInfos()
    {
        return new MBeanOperationInfo[0];
    }

    public MBeanNotificationInfo[] getNotificationInfos()
    {
        return new MBeanNotificationInfo[0];
    }
}

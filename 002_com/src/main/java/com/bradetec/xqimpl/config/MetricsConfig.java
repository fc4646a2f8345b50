/*
 * Holds the metrics settings exposed through IMetricsConfig: a refresh interval starting at 20, a
 * collection interval starting at 10, and a repeat-alert-notifications flag that starts off.
 * Setters store whatever they are given, with no range checks, so zero or negative intervals are
 * kept as is.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IMetricsConfig;

/**
 * Configurable metrics for jmf management clients
 */
public class MetricsConfig implements IMetricsConfig
{
    private int m_refreshInterval = 20;
    private int m_collectionInterval = 10;
    private boolean m_repeatAlertNotifications = false;

    public MetricsConfig()
    {
    }

    public int getRefreshInterval()
    {
        return m_refreshInterval;
    }

    public void setRefreshInterval( int n )
    {
        m_refreshInterval = n;
    }

    public boolean getRepeatAlertNotifications()
    {
        return m_repeatAlertNotifications;
    }

    public void setRepeatAlertNotifications( boolean bool )
    {
        m_repeatAlertNotifications = bool;
    }

    public int getCollectionInterval()
    {
        return m_collectionInterval;
    }

    public void setCollectionInterval( int n )
    {
        m_collectionInterval = n;
    }
}

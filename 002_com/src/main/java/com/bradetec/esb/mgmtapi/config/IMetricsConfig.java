package com.bradetec.esb.mgmtapi.config;

/**
 * This type provides metrics configuration for an ESB Container.
 */
public interface IMetricsConfig
{
    /**
     * Returns time between metrics updates, expressed as number of seconds
     */
    public int getRefreshInterval();

    /**
     * Sets time between metrics updates, expressed as number of seconds
     */
    public void setRefreshInterval(int seconds);
    
    /**
     * Returns whether or not to repeat the notifications generated
     * by the metrics collector.
     */
    public boolean getRepeatAlertNotifications();

    /**
     * Sets whether or not to repeat the notifications generated
     * by the metrics collector.
     */
    public void setRepeatAlertNotifications(boolean doRepeat);
    

     /**
     * Returns the metrics collection interval to MF.
     */
    public int getCollectionInterval();

    /**
     * Sets the metrics collection interval to MF (expressed as number of seconds).
     */
    public void setCollectionInterval(int seconds);

    
}

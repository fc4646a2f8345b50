package com.bradetec.xqimpl.service;

import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.manager.IStatistic;

/**
 * A service that manages metrics of its own, which the management framework enables and
 * disables per metric.
 */
public interface InstanceMetricCapable
{
    /**
     * Tells the framework whether a metric is one of the service's own, handled by the two calls
     * below.
     */
    boolean managesMetric(IMetricIdentity metricId);

    IStatistic enableInstanceMetric(IMetricIdentity metricId);

    void disableInstanceMetric(IMetricIdentity metricId);
}

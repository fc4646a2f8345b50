// Stand-in for IMetricsRegistrar of the management framework's metrics, which this project does not hold:
// where a component registers the statistics of its enabled metrics.
package com.bradetec.mf.common.metrics.manager;

import com.bradetec.mf.common.metrics.IMetricIdentity;

public interface IMetricsRegistrar
{
    void registerMetric(IMetricIdentity id, IStatistic statistic);

    void unregisterMetric(IMetricIdentity id);

    boolean isInstanceEnabled(IMetricIdentity id);

    void registerAlertNotificationProperties(short domain, String[] properties);
}

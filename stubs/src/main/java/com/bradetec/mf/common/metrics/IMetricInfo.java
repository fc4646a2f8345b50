// Stand-in for IMetricInfo of the management framework's metrics, which this project does not hold: the
// description of a metric a component offers.
package com.bradetec.mf.common.metrics;

public interface IMetricInfo
{
    IMetricIdentity getMetricIdentity();

    boolean isInstanceMetric();
}

// Stand-in for IMetricIdentity of the management framework's metrics, which this project does not hold:
// the dotted name of a metric (an instance metric adds the instance's name).
package com.bradetec.mf.common.metrics;

public interface IMetricIdentity
{
    String getName();
}

// Stand-in for IStatistic of the management framework's metrics, which this project does not hold: the
// value a metric shows.
package com.bradetec.mf.common.metrics.manager;

public interface IStatistic
{
    void updateValue(long value);
}

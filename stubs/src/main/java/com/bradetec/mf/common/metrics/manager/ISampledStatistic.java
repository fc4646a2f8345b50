// Stand-in for ISampledStatistic of the management framework's metrics, which this project does not hold:
// a statistic refreshed at intervals from its providers.
package com.bradetec.mf.common.metrics.manager;

public interface ISampledStatistic extends IStatistic
{
    IStatisticProvider[] getStatisticProviders();

    long getCurrencyTimestamp();

    long getLastRefreshCycleDuration();

    void reset();
}

// Stand-in for IStatisticProvider of the management framework's metrics, which this project does not hold:
// gives a sampled statistic its value when it is refreshed or reset.
package com.bradetec.mf.common.metrics.manager;

public interface IStatisticProvider
{
    void updateStatistic(ISampledStatistic statistic);

    void resetStatistic(ISampledStatistic statistic);
}

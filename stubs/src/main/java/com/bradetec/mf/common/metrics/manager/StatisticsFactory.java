// Stand-in for StatisticsFactory of the management framework's metrics, which this project does not hold:
// makes statistics. Kind 0 keeps the last value, 2 counts (adds up) the values, 5 averages them; with
// providers the statistic is sampled: refresh() asks the providers for its value.
package com.bradetec.mf.common.metrics.manager;

public class StatisticsFactory
{
    public static IStatistic createStatistic(short kind, boolean rate, IStatisticProvider[] providers, short interval)
    {
        return new Statistic(kind, providers);
    }

    public static class Statistic implements ISampledStatistic
    {
        private final short m_kind;
        private final IStatisticProvider[] m_providers;
        private long m_value;
        private long m_count;
        private long m_total;
        private long m_currencyTimestamp = System.currentTimeMillis();
        private long m_lastRefreshDuration;

        Statistic(short kind, IStatisticProvider[] providers)
        {
            m_kind = kind;
            m_providers = providers == null ? new IStatisticProvider[0] : providers;
        }

        public synchronized void updateValue(long value)
        {
            m_count++;
            m_total += value;
            m_value = m_kind == 2 ? m_total : m_kind == 5 ? m_total / m_count : value;
        }

        public synchronized long getValue()
        {
            return m_value;
        }

        public IStatisticProvider[] getStatisticProviders()
        {
            return m_providers.clone();
        }

        public synchronized long getCurrencyTimestamp()
        {
            return m_currencyTimestamp;
        }

        public synchronized long getLastRefreshCycleDuration()
        {
            return m_lastRefreshDuration;
        }

        /** Ends a refresh cycle: the providers set the value for the time since the last one. */
        public void refresh()
        {
            long now = System.currentTimeMillis();
            synchronized (this)
            {
                m_lastRefreshDuration = now - m_currencyTimestamp;
            }
            for (IStatisticProvider p : m_providers)
                p.updateStatistic(this);
            synchronized (this)
            {
                m_currencyTimestamp = now;
            }
        }

        public void reset()
        {
            synchronized (this)
            {
                m_value = m_count = m_total = 0;
                m_currencyTimestamp = System.currentTimeMillis();
            }
            for (IStatisticProvider p : m_providers)
                p.resetStatistic(this);
        }
    }
}

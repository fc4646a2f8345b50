// Stand-in for MetricsFactory of the management framework's metrics, which this project does not hold:
// makes metric identities and descriptions.
package com.bradetec.mf.common.metrics;

public class MetricsFactory
{
    public static IMetricIdentity createMetricIdentity(String name)
    {
        return new Identity(name);
    }

    /** The identity of one instance of a metric: the metric's name, then the instance's. */
    public static IMetricIdentity createMetricIdentity(IMetricIdentity metric, String instance)
    {
        return new Identity(metric.getName() + "." + instance);
    }

    public static IMetricInfo createMetricInfo(IMetricIdentity id, short valueType, String description,
        IMetricIdentity[] instances, boolean isInstanceMetric, boolean dynamic)
    {
        return new Info(id, isInstanceMetric);
    }

    public static IMetricInfo createMetricInfo(IMetricIdentity id, short valueType, String description,
        IMetricIdentity[] instances, boolean isInstanceMetric, boolean dynamic, boolean supportsHighAlerts,
        boolean supportsLowAlerts, String units)
    {
        return new Info(id, isInstanceMetric);
    }

    private static class Identity implements IMetricIdentity
    {
        private final String m_name;

        Identity(String name)
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }

        public boolean equals(Object o)
        {
            return o instanceof IMetricIdentity && m_name.equals(((IMetricIdentity) o).getName());
        }

        public int hashCode()
        {
            return m_name.hashCode();
        }

        public String toString()
        {
            return m_name;
        }
    }

    private static class Info implements IMetricInfo
    {
        private final IMetricIdentity m_id;
        private final boolean m_instanceMetric;

        Info(IMetricIdentity id, boolean instanceMetric)
        {
            m_id = id;
            m_instanceMetric = instanceMetric;
        }

        public IMetricIdentity getMetricIdentity()
        {
            return m_id;
        }

        public boolean isInstanceMetric()
        {
            return m_instanceMetric;
        }
    }
}

/*
 * Defines a fixed set of per-service metrics and sends each measurement to a live statistic only
 * while that metric is enabled. A static registry maps each metric identity to its descriptive
 * info. Every instance builds one Statistic holder per registered identity, and service code can
 * update those holders whether or not the metric is on. enableInstanceMetric creates the concrete
 * statistic, attaching a UsageStatisticProvider for the four usage metrics, and points the holder
 * at it; disableInstanceMetric detaches it and stops those providers. The providers turn resource
 * start and end events into a percentage of capacity used per refresh interval.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.MetricsFactory;
import com.bradetec.mf.common.metrics.manager.ISampledStatistic;
import com.bradetec.mf.common.metrics.manager.IStatistic;
import com.bradetec.mf.common.metrics.manager.IStatisticProvider;
import com.bradetec.mf.common.metrics.manager.StatisticsFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XQServiceMetrics implements InstanceMetricCapable
	{

    /**
     * Category logger that is written to only by UsageStatisticProvider.updateStatistic, and only
     * when debug logging is enabled.
     */
    private static XQLog log = XQLogImpl.getCategoryLog(16);
    
    // metric IDs
    public static final IMetricIdentity MESSAGES_RECEIVED = MetricsFactory.createMetricIdentity("esb.service.messages.Received");
    public static final IMetricIdentity MESSAGES_RECEIVED_INTRACONTAINER = MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedIntraContainer");
    public static final IMetricIdentity MESSAGES_FAULTED = MetricsFactory.createMetricIdentity("esb.service.messages.Faulted");
    public static final IMetricIdentity MESSAGES_REJECTED = MetricsFactory.createMetricIdentity("esb.service.messages.Rejected");
    public static final IMetricIdentity AVERAGE_PROCESSING_TIME = MetricsFactory.createMetricIdentity("esb.service.messages.AverageProcessingTime");
    public static final IMetricIdentity MESSAGES_RECEIVED_PER_SECOND = MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedPerSecond");
    public static final IMetricIdentity MESSAGES_RECEIVED_PER_MINUTE = MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedPerMinute");
    public static final IMetricIdentity MESSAGES_RECEIVED_PER_HOUR = MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedPerHour");
    public static final IMetricIdentity MESSAGES_SENT_TO_OUTBOX = MetricsFactory.createMetricIdentity("esb.service.messages.SentToOutbox");
    public static final IMetricIdentity MESSAGES_SENT_WITH_DISPATCH = MetricsFactory.createMetricIdentity("esb.service.messages.SentWithDispatch");
    public static final IMetricIdentity LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE = MetricsFactory.createMetricIdentity("esb.service.listeners.RefreshIntervalMaxActive");
    public static final IMetricIdentity LISTENERS_USAGE = MetricsFactory.createMetricIdentity("esb.service.listeners.Usage");
    public static final IMetricIdentity LISTENERS_AVERAGE_USAGE = MetricsFactory.createMetricIdentity("esb.service.listeners.AverageUsage");
    public static final IMetricIdentity CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE = MetricsFactory.createMetricIdentity("esb.service.concurrency.RefreshIntervalMaxActive");
    public static final IMetricIdentity CONCURRENCY_USAGE = MetricsFactory.createMetricIdentity("esb.service.concurrency.Usage");
    public static final IMetricIdentity CONCURRENCY_AVERAGE_USAGE = MetricsFactory.createMetricIdentity("esb.service.concurrency.AverageUsage");
    	
    // metric info
    private static Map s_infos = new HashMap();   

    // metric data storage
    private final Map m_statistics = new HashMap();
    /**
     * Usage providers handed in through the four setters. createStatistic reads them when the
     * matching usage metric is enabled, so each setter must run before its metric is enabled;
     * otherwise enabling fails on the null field.
     */
    private UsageStatisticProvider m_listenerUsage; 
    private UsageStatisticProvider m_listenerAverageUsage; 
    private UsageStatisticProvider m_concurrencyUsage; 
    private UsageStatisticProvider m_concurrencyAverageUsage; 

    /**
     * Description of the Metrics for a Service.
     *
     * MESSAGES_RECEIVED - Number of Messages sent to the Service.
     * MESSAGES_RECEIVED_INTRACONTAINER - Number of Messages sent to the Service from within this container.
     * MESSAGES_REJECTED - Number of Messages sent to the Service that were rejected.
     * MESSAGES_FAULTED - Number of Messages sent to the Service that faulted.
     * AVERAGE_PROCESSING_TIME - Average processing time of Messages sent to the service.
     *
     * MESSAGES_RECEIVED_PER_SECOND - Number of Messages sent to the service per second.
     * MESSAGES_RECEIVED_PER_MINUTE - Number of Messages sent to the service per minute.
     * MESSAGES_RECEIVED_PER_HOUR - Number of Messages sent to the service per hour.
     *
     * MESSAGES_SENT_TO_OUTBOX - Number of Messages sent to the service to the Service outbox.
     * MESSAGES_SENT_WITH_DISPATCH - Number of Messages sent to the service with XQDispatch.dispatch
     *
     * LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE - Maximum number of listeners that were active within refresh interval.
     * LISTENERS_USAGE - Percetage listener usage in refresh interval.
     * LISTENERS_AVERAGE_USAGE - Average percetage listener usage over collection interval.
     * CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE - Max concurrent calls active.
     * CONCURRENCY_USAGE - Percentage concurrency usage in refresh interval.
     * CONCURRENCY_AVERAGE_USAGE - Average percentage usage over collection interval.
     */
    static
    	{
        // Registering an identity here is what makes it managed: the constructor creates holders
        // only for identities in s_infos, and managesMetric answers from the same map. A new
        // metric must be added here, and also given a branch in createStatistic unless the default
        // statistic fits it.
        addInfo(createMetricInfo(MESSAGES_RECEIVED, (short) 0, "Messages received."));
        addInfo(createMetricInfo(MESSAGES_RECEIVED_INTRACONTAINER, (short) 0, "Messages received intracontainer."));
        addInfo(createMetricInfo(MESSAGES_REJECTED, (short) 0, "Messages received and then rejected."));
        addInfo(createMetricInfo(MESSAGES_FAULTED, (short) 0, "Messages received that produced one or more faults."));
        // The six-argument form adds high and low alert support and a units label; the
        // three-argument form used for the plain counters passes no alert flags or units.
        addInfo(createMetricInfo(AVERAGE_PROCESSING_TIME, (short) 5, "Average processing time for successful invocations of service().", true, true, "milliseconds"));
        addInfo(createMetricInfo(MESSAGES_RECEIVED_PER_SECOND, (short) 8, "Messages received per second.", true, true, "messages per second"));
        addInfo(createMetricInfo(MESSAGES_RECEIVED_PER_MINUTE, (short) 10, "Messages received per minute.", true, true, "messages per minute"));
        addInfo(createMetricInfo(MESSAGES_RECEIVED_PER_HOUR, (short) 12, "Messages received per hour.", true, true, "messages per hour"));
        addInfo(createMetricInfo(MESSAGES_SENT_TO_OUTBOX, (short) 0, "Messages sent to the outbox."));
        addInfo(createMetricInfo(MESSAGES_SENT_WITH_DISPATCH, (short) 0, "Messages sent using XQDispatch.dispatch."));
        addInfo(createMetricInfo(LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE, (short) 4, "Highest number of listeners active within the refresh interval.", true, true, "active listeners"));
        addInfo(createMetricInfo(LISTENERS_USAGE, (short) 0, "Percentage listener capacity over the refresh interval.", true, true, "%"));
        addInfo(createMetricInfo(LISTENERS_AVERAGE_USAGE, (short) 5, "Average percentile listener capacity over the collection interval.", true, true, "%"));
        addInfo(createMetricInfo(CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE, (short) 4, "Highest number of concurrent service requests active within the refresh interval.", true, true, "concurrent active service requests"));
        addInfo(createMetricInfo(CONCURRENCY_USAGE, (short) 0, "Percentage concurrent service capacity over the refresh interval.", true, true, "%"));
        addInfo(createMetricInfo(CONCURRENCY_AVERAGE_USAGE, (short) 5, "Average percentile concurrent service capacity over the collection interval.", true, true, "%"));
    	}
    
    public static IMetricInfo[] getMetricInfos()
    	{
        // Returns a fresh array of all registered infos; because s_infos is a HashMap, the order
        // of the entries is not defined.
        IMetricInfo[] infos = (IMetricInfo[])(IMetricInfo[])s_infos.values().toArray(new IMetricInfo[0]);
        return infos;
    	}
    
    private static IMetricInfo createMetricInfo(IMetricIdentity id, short valueType, String description)
    	{
        return MetricsFactory.createMetricInfo(id, valueType, description,
                                               null, true, true);
    	}
    
    private static IMetricInfo createMetricInfo(IMetricIdentity id, short valueType, String description,
                                                boolean supportsHighAlerts, boolean supportsLowAlerts,
                                                String units)
    	{
        return MetricsFactory.createMetricInfo(id, valueType, description,
                                               null, true, true,
                                               supportsHighAlerts, supportsLowAlerts, units);
    	}
    
    private static void addInfo(IMetricInfo info)
    	{
        // Keyed by identity, so registering the same identity twice keeps only the later info.
        s_infos.put(info.getMetricIdentity(), info);
    	}
    
    /**
     * Get the service component instance names for the specified metric.
     * @param info the metric info
     * @param appManager the XQ application manager
     */
    public static List<String> getServiceMetricInstanceNames(IMetricInfo info, XQAppManager appManager)
    	{
        IMetricIdentity id = info.getMetricIdentity();
        List<String> names = new ArrayList<>();
        // Each row holds the service name at index 0 and its type at index 1; no other column is
        // read.
        String[][] servicesInfo = appManager.getServicesInfo();
        for (int i = 0; i < servicesInfo.length; i++)
        	{
            String[] serviceInfo = servicesInfo[i];
            String serviceName = serviceInfo[0];
            String serviceType = serviceInfo[1];
            // don't return names that are to be filtered out
            if (!XQContainer.isHiddenComponentType(serviceType) &&
                (!(id.equals(CONCURRENCY_USAGE) || id.equals(CONCURRENCY_AVERAGE_USAGE)) ||
                    !appManager.getServiceApplication(serviceName).isUnlimitedConcurrentCalls()))
            	{
                // A service is kept unless its type is hidden. For the two concurrency-usage
                // metrics only, it is also dropped when its application allows unlimited
                // concurrent calls. CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE and every other metric
                // list all visible services.
                names.add(serviceName);
            	}
        	}
        // The result is read-only, so adding or removing names throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(names);	
    	}



	
    /**
     * Creates one holder per registered identity up front. getStatistic therefore returns a
     * non-null holder for every managed metric even before it is enabled, and callers can keep and
     * update that holder across enable and disable cycles.
     */
    public XQServiceMetrics()
    	{
        Iterator iter = s_infos.keySet().iterator();
        while (iter.hasNext())
        	{
            IMetricIdentity id = (IMetricIdentity) iter.next();
            m_statistics.put(id, new Statistic(id));
        	}
	    }
    
    /**
     * Each setter stamps the provider with its metric identity, which feeds only its display name,
     * and stores it for createStatistic. Calling a setter again replaces the stored field, but not
     * the provider already placed in the array of a statistic that was created earlier.
     */
    public void setListenerUsage(UsageStatisticProvider provider)
    	{
        provider.setMetricId(LISTENERS_USAGE);
        m_listenerUsage = provider;
	    }
    
    public void setListenerAverageUsage(UsageStatisticProvider provider)
    	{
        provider.setMetricId(LISTENERS_AVERAGE_USAGE);
        m_listenerAverageUsage = provider;
	    }

    public void setConcurrencyUsage(UsageStatisticProvider provider)
    	{
        provider.setMetricId(CONCURRENCY_USAGE);
        m_concurrencyUsage = provider;
	    }
    
    public void setConcurrencyAverageUsage(UsageStatisticProvider provider)
    	{
        provider.setMetricId(CONCURRENCY_AVERAGE_USAGE);
        m_concurrencyAverageUsage = provider;
	    }

    /**
     * Returns null for an identity that was never registered in s_infos.
     */
    public Statistic getStatistic(IMetricIdentity id)
    	{
        return (Statistic) m_statistics.get(id);
    	}
    
    /**
     * @see InstanceMetricCapable#managesMetric
     */
    public boolean managesMetric(IMetricIdentity metricId)
    	{
        // Answers from the static registry, so every instance manages the same sixteen metrics.
        return s_infos.containsKey(metricId);
    	}

    /**
     * @see InstanceMetricCapable#enableInstanceMetric
     */
    public IStatistic enableInstanceMetric(IMetricIdentity metricId)
    	{
        // The identity must be managed: for an unregistered one the holder is null and setTarget
        // throws a NullPointerException.
        Statistic holder = (Statistic) m_statistics.get(metricId);
        IStatistic stat = createStatistic(metricId);
        // From here on, updates on the holder reach the new statistic. Enabling again replaces the
        // target with a freshly created statistic.
        holder.setTarget(stat);
        if (stat instanceof ISampledStatistic)
        	{
            IStatisticProvider[] providers = ((ISampledStatistic) stat).getStatisticProviders();
            for (int i = 0; i < providers.length; i++)
            	{
                IStatisticProvider provider = providers[i];
                // Usage providers were already enabled inside createStatistic. enable only records
                // the interval start on its first call, so this second call leaves that start
                // unchanged.
                if (provider instanceof UsageStatisticProvider)
                	{
                    ((UsageStatisticProvider) provider).enable();
                	}
            	}
        	}
        return stat;
    	}
    
    /**
     * @see InstanceMetricCapable#disableInstanceMetric
     */
    public void disableInstanceMetric(IMetricIdentity metricId)
    	{
        Statistic holder = (Statistic) m_statistics.get(metricId);
        // Detaching first stops further updates from reaching the statistic. If the metric was
        // never enabled, the returned statistic is null, the instanceof test fails and nothing
        // else happens.
        IStatistic stat = holder.unsetTarget();
        if (stat instanceof ISampledStatistic)
        	{
            IStatisticProvider[] providers = ((ISampledStatistic) stat).getStatisticProviders();
            for (int i = 0; i < providers.length; i++)
            	{
                IStatisticProvider provider = providers[i];
                // disable also clears the provider's collected usage and the start times of
                // resources in flight, so a later enable begins from an empty state.
                if (provider instanceof UsageStatisticProvider)
                	{
                    ((UsageStatisticProvider) provider).disable();
                	}
            	}
        	}
    	}

    private IStatistic createStatistic(IMetricIdentity metricId)
    	{
        // Chooses the statistic kind by identity. The six message counters (received,
        // intracontainer, faulted, rejected, sent to outbox, sent with dispatch) have no branch of
        // their own and fall through to the default at the end.
        IStatistic stat;
        // rate statistics
        if (MESSAGES_RECEIVED_PER_SECOND.equals(metricId) ||
            MESSAGES_RECEIVED_PER_MINUTE.equals(metricId) ||
            MESSAGES_RECEIVED_PER_HOUR.equals(metricId))
        	{
            stat = StatisticsFactory.createStatistic((short) 2,
                                                     true,
                                                     null,
                                                     (short) 1);
        	}                                    
        else if (AVERAGE_PROCESSING_TIME.equals(metricId))
        	{
            stat = StatisticsFactory.createStatistic((short) 2,
                                                     true,
                                                     null,
                                                     (short) 2);
        	}
        else if (LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE.equals(metricId) ||
                 CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE.equals(metricId))
        	{
            // The two refresh-interval maximum metrics share one configuration and take no
            // provider, so their values come only from updates made through the holder.
            stat = StatisticsFactory.createStatistic((short) 5,
                                                     false,
                                                     null,
                                                     (short) 0);
        	}
        else if (LISTENERS_USAGE.equals(metricId))
        	{
            // Usage statistics are fed by the provider array passed here. The provider is enabled
            // right away, so it starts timing resources from this moment.
            stat = StatisticsFactory.createStatistic((short) 0,
                                                     false,
                                                     new IStatisticProvider[]
                                                         {
                                                             m_listenerUsage
                                                         },
                                                     (short) 0);
            m_listenerUsage.enable();
        	}
        else if (LISTENERS_AVERAGE_USAGE.equals(metricId))
        	{
            // The average variants differ from the plain usage ones only in the last factory
            // argument, and each uses its own provider field.
            stat = StatisticsFactory.createStatistic((short) 0,
                                                     false,
                                                     new IStatisticProvider[]
                                                         {
                                                             m_listenerAverageUsage
                                                         },
                                                     (short) 1);
            m_listenerAverageUsage.enable();
        	}
        else if (CONCURRENCY_USAGE.equals(metricId))
        	{
            stat = StatisticsFactory.createStatistic((short) 0,
                                                     false,
                                                     new IStatisticProvider[]
                                                         {
                                                             m_concurrencyUsage
                                                         },
                                                     (short) 0);
            m_concurrencyUsage.enable();
        	}
        else if (CONCURRENCY_AVERAGE_USAGE.equals(metricId))
        	{
            stat = StatisticsFactory.createStatistic((short) 0,
                                                     false,
                                                     new IStatisticProvider[]
                                                         {
                                                             m_concurrencyAverageUsage
                                                         },
                                                     (short) 1);
            m_concurrencyAverageUsage.enable();
        	}
        else
        	{
            stat = StatisticsFactory.createStatistic((short) 2,
                                                     false,
                                                     null,
                                                     (short) 0);
        	}
        return stat;
    	}

    /**
     * Stable handle that service code updates directly. It forwards each value to the current
     * target statistic and drops values while no target is set, that is, while the metric is
     * disabled.
     */
    public class Statistic
    	{
        private IStatistic m_target;
        private IMetricIdentity m_id;

        public Statistic(IMetricIdentity id)
        	{
            m_id = id;
        	}

        void setTarget(IStatistic statistic)
        	{
            m_target = statistic;
        	}
        
        IStatistic unsetTarget()
        	{
            IStatistic stat = m_target;
            m_target = null;
            return stat;
        	}


        public void updateValue(long value)
        	{
            // Reading the field once means the null check and the call use the same reference,
            // even if unsetTarget runs in between.
            IStatistic stat = m_target;
            if (stat != null)
            	{
                stat.updateValue(value);
            	}
        	}

        public void increment()
        	{
            // Counters move by one in either direction; decrement passes -1 down the same
            // forwarding path.
            updateValue(1L);
        	}
        
        public void decrement()
        	{
            updateValue(-1L);
        	}
	    }

    /**
     * Measures how much of a pool of numResources resources was busy during each refresh interval.
     * It adds up busy milliseconds from start and end events, adds resources still busy at refresh
     * time, and reports the sum as a percentage of numResources times the interval length. Enable,
     * event and update methods are synchronized on the provider.
     */
    public static class UsageStatisticProvider implements IStatisticProvider
    	{
        
        /**
         * Used only to format the interval start in debug output, inside the synchronized
         * updateStatistic.
         */
        private final SimpleDateFormat m_debugDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");     
        private final String m_resourcesName;
        private final int m_numResources;
        private IMetricIdentity m_metricId;
        /**
         * While false, start events, end events and refreshes are all ignored.
         */
        private boolean enable = false;

        // map resource-id to resource-start-times
        private final Map/*[Object,Long]*/ m_resourceStartTime;
        // the last time in millis for which collected time was accounted
        private long m_intervalStartTime = -1L;
        // the collected resource usage time in millis
        private long m_usageTime = 0L;            
        
        /**
         * numResources is part of the divisor of the usage percentage, so it must be above zero
         * for updateStatistic to avoid an ArithmeticException.
         */
        public UsageStatisticProvider(String resourcesName, int numResources)
        	{
            m_resourcesName = resourcesName;
            m_numResources = numResources;
            m_resourceStartTime = new HashMap();
        	}

        void setMetricId(IMetricIdentity metricId)
        	{
		    m_metricId = metricId;
	        }
		        

        public synchronized void enable()
    	    {
            if (!enable)
                {
                // Only the first enable records the interval start. Repeated calls while enabled
                // keep the original start, so usage already collected is still measured against
                // it.
                m_intervalStartTime = System.currentTimeMillis();
                }
		    enable = true;
	        }

		
        public synchronized void disable()
        	{
		    enable = false;
		    // Clearing drops the start times of resources still in use. After re-enabling, their
		    // end events find no start time and are counted from the interval start.
		    clear();
	        }



        public synchronized void clear()
        	{
            m_intervalStartTime = 0L;
            m_usageTime = 0L;
		    m_resourceStartTime.clear();
	        }


        public synchronized void registerResourceStart(Object resourceId)
        	{
            if (!enable)
        	    {
		        return;
		        }
            // A second start for the same id overwrites the first and keeps the later time.
            m_resourceStartTime.put(resourceId, new Long(System.currentTimeMillis()));
	        }

		
        public synchronized void registerResourceEnd(Object resourceId)
        	{
            if (!enable)
        	    {
		        return;
    	        }        
            long resourceEndTime = System.currentTimeMillis();
            Long l = (Long) m_resourceStartTime.remove(resourceId);
            // An end with no recorded start, such as a resource that began before enable, is
            // treated as starting at 0, so the max below counts it from the interval start.
            long resourceStartTime = l == null ? 0L : l.longValue();
            // Only the part inside the current interval counts. With the interval starting at
            // 10000, a resource started at 8000 and ended at 12000 adds 2000 ms, and one started
            // at 11000 adds 1000 ms.
            m_usageTime += (resourceEndTime - Math.max(m_intervalStartTime, resourceStartTime));
	        }
        
		
        public void resetStatistic(ISampledStatistic stat)
        	{
            // Resets the sampled statistic and discards both the collected usage and all recorded
            // start times. Unlike disable, it leaves the provider enabled.
            stat.reset();
            clear();
	        }

        
        /**
         * @see IStatisticProvider#updateStatistic
         */
        public synchronized void updateStatistic(ISampledStatistic stat)
        	{
            if (!enable)
        	    {
		        return;
		        }
                
            // When the duration is -1, no value is reported, but the interval start and usage
            // total are still reset below for the next interval.
            long intervalDuration =  stat.getLastRefreshCycleDuration();
            if (intervalDuration != -1L)
            	{
                // The interval bounds come from the statistic's own timestamps, not from
                // m_intervalStartTime, which only clips finished resources in registerResourceEnd.
                long intervalStartTime = stat.getCurrencyTimestamp();
                long intervalEndTime = intervalStartTime + intervalDuration ;
                
                // The buffer is built only when debug logging is on, and every append below is
                // guarded by the same null check.
                StringBuffer logBuf = log.isDebugLoggingEnabled() ? new StringBuffer() : null;                
                if (null != logBuf) 
                    {
                    logBuf.append(getDisplayName()).append(": updating statistic\n");
                    logBuf.append("  interval: start ").append(" ").append(m_debugDateFormat.format(new Date(intervalStartTime))).append(" - duration ").append(intervalDuration).append("\n");
                    logBuf.append("  collected usage time ").append(m_usageTime).append("\n");
                    }

                // add resource-running-time if resource is still in use
                for (Iterator iter = m_resourceStartTime.values().iterator(); iter.hasNext();)
                	{
                    long resourceStartTime = ((Long) iter.next()).longValue();
                    // Still-running resources stay in the map, so each refresh counts only its own
                    // slice. A resource started at 5000 in an interval from 10000 to 20000 adds
                    // 10000 ms now, and is counted again from the next interval's start.
                    long resourceRunningTime = intervalEndTime - Math.max(resourceStartTime, intervalStartTime);
                    m_usageTime += resourceRunningTime;
                    if (null != logBuf) 
                        logBuf.append("  resource running time ").append(resourceRunningTime).append("\n");
                	}
            
                // calculate usage percentage:
                //   total-usage-time / (total-resources * interval-duration)
                long usagePercentage = java.lang.Math.round( (100L * m_usageTime) / (m_numResources * intervalDuration));
                // The division is on longs, so the fraction is dropped before Math.round sees it:
                // with 2 resources, a 10000 ms interval and 9999 ms of usage, 999900 / 20000 gives
                // 49. A zero interval duration throws ArithmeticException.
                stat.updateValue(usagePercentage);
                if (null != logBuf)
                    {
                    logBuf.append("  total usage time ").append(m_usageTime).append(" (").append(usagePercentage);
                    logBuf.append("%)");
                    log.logDebug(logBuf.toString());
                    }
                
            
                }
                
            // prepare for next interval
            m_intervalStartTime = System.currentTimeMillis(); 
            // The interval start moves to now and the total restarts from zero whether or not a
            // value was reported, so usage counted here never carries into the next percentage.
            m_usageTime = 0;
	        }

        public String getDisplayName()
            {
            // Falls back to Object.toString when the name or metric id is missing. Calling super
            // here rather than toString avoids endless recursion, since toString delegates to this
            // method.
            if (null != m_resourcesName && null != m_metricId)
                return "Statistic provider of " + m_resourcesName + " for metric " + m_metricId;
            else 
                return super.toString();
            }

        public String toString()
            {
            return getDisplayName();
            }
	    }

	}

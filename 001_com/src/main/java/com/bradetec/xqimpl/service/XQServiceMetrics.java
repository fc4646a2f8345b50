/*
 * Catalogues the service-level metrics and gives each service instance one update handle per
 * metric, which callers can use whether or not the metric is being collected. The static map
 * filled at class load is the only catalogue: getMetricInfos publishes it, managesMetric tests
 * membership, and the constructor makes one Statistic holder per entry. enableInstanceMetric plugs
 * a new statistic into a holder, and disableInstanceMetric unplugs it, after which updates are
 * dropped. Usage percentages come from UsageStatisticProviders, which record when resources start
 * and end and turn that into a percentage each time the sampled statistic refreshes.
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

public class XQServiceMetrics implements InstanceMetricCapable {

    /**
     * Shared by all instances; only the usage providers' refresh path writes to it, and only when
     * debug logging is on.
     */
    private static XQLog log = XQLogImpl.getCategoryLog(16);
    
	/**
	 * Messages received.
	 */
	public static final IMetricIdentity MESSAGES_RECEIVED 						= MetricsFactory.createMetricIdentity("esb.service.messages.Received");
	/**
	 * Messages received intracontainer.
	 */
	public static final IMetricIdentity MESSAGES_RECEIVED_INTRACONTAINER 		= MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedIntraContainer");
	/**
	 * Messages received that produced one or more faults.
	 */
	public static final IMetricIdentity MESSAGES_FAULTED 						= MetricsFactory.createMetricIdentity("esb.service.messages.Faulted");
	/**
	 * Messages received and then rejected.
	 */
	public static final IMetricIdentity MESSAGES_REJECTED 						= MetricsFactory.createMetricIdentity("esb.service.messages.Rejected");

	/**
	 * Average processing time for successful invocations of service().
	 */
	public static final IMetricIdentity AVERAGE_PROCESSING_TIME 				= MetricsFactory.createMetricIdentity("esb.service.messages.AverageProcessingTime");
	/**
	 * Messages received per second.
	 */
	public static final IMetricIdentity MESSAGES_RECEIVED_PER_SECOND			= MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedPerSecond");
	/**
	 * Messages received per minute.
	 */
	public static final IMetricIdentity MESSAGES_RECEIVED_PER_MINUTE			= MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedPerMinute");
	/**
	 * Messages received per hour.
	 */
	public static final IMetricIdentity MESSAGES_RECEIVED_PER_HOUR				= MetricsFactory.createMetricIdentity("esb.service.messages.ReceivedPerHour");
	
	/**
	 * Messages sent to the outbox.
	 */
	public static final IMetricIdentity MESSAGES_SENT_TO_OUTBOX 				= MetricsFactory.createMetricIdentity("esb.service.messages.SentToOutbox");
	/**
	 * Messages sent using XQDispatch.dispatch.
	 */
	public static final IMetricIdentity MESSAGES_SENT_WITH_DISPATCH 			= MetricsFactory.createMetricIdentity("esb.service.messages.SentWithDispatch");

    /**
     * Highest number of listeners active within the refresh interval.
     */
    public static final IMetricIdentity LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE  	= MetricsFactory.createMetricIdentity("esb.service.listeners.RefreshIntervalMaxActive");
    /**
     * Percentage of listener capacity over the refresh interval.
     */
    public static final IMetricIdentity LISTENERS_USAGE  						= MetricsFactory.createMetricIdentity("esb.service.listeners.Usage");
    /**
     * Average percentage of listener capacity over the collection interval.
     */
    public static final IMetricIdentity LISTENERS_AVERAGE_USAGE  				= MetricsFactory.createMetricIdentity("esb.service.listeners.AverageUsage");

    /**
     * Highest number of concurrent service requests active within the refresh interval.
     */
    public static final IMetricIdentity CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE	= MetricsFactory.createMetricIdentity("esb.service.concurrency.RefreshIntervalMaxActive");
    /**
     * Percentage of concurrent service capacity over the refresh interval.
     */
    public static final IMetricIdentity CONCURRENCY_USAGE  						= MetricsFactory.createMetricIdentity("esb.service.concurrency.Usage");
    /**
     * Average percentage of concurrent service capacity over the collection interval.
     */
    public static final IMetricIdentity CONCURRENCY_AVERAGE_USAGE  				= MetricsFactory.createMetricIdentity("esb.service.concurrency.AverageUsage");

    
    /**
     * Filled once by the static block below and only read afterwards. As a HashMap it gives no
     * fixed order to getMetricInfos or to the constructor's loop.
     */
    private static Map/*<IMetricIdentity, IMetricInfo>*/ s_infos=new HashMap();
    static {
	    addInfo(createMetricInfo(MESSAGES_RECEIVED                    ,(short) 0      ,"Messages received."));
	    addInfo(createMetricInfo(MESSAGES_RECEIVED_INTRACONTAINER     ,(short) 0      ,"Messages received intracontainer."));
	    addInfo(createMetricInfo(MESSAGES_REJECTED                    ,(short) 0      ,"Messages received and then rejected."));
	    addInfo(createMetricInfo(MESSAGES_FAULTED                     ,(short) 0      ,"Messages received that produced one or more faults."));

	    addInfo(createMetricInfo(AVERAGE_PROCESSING_TIME              ,(short) 5      ,"Average processing time for successful invocations of service().", true, true, "milliseconds"));
	    addInfo(createMetricInfo(MESSAGES_RECEIVED_PER_SECOND         ,(short) 8      ,"Messages received per second.", true, true, "messages per second"));
	    addInfo(createMetricInfo(MESSAGES_RECEIVED_PER_MINUTE         ,(short) 10     ,"Messages received per minute.", true, true, "messages per minute"));
	    addInfo(createMetricInfo(MESSAGES_RECEIVED_PER_HOUR           ,(short) 12     ,"Messages received per hour.", true, true, "messages per hour"));

	    addInfo(createMetricInfo(MESSAGES_SENT_TO_OUTBOX              ,(short) 0      ,"Messages sent to the outbox."));
	    addInfo(createMetricInfo(MESSAGES_SENT_WITH_DISPATCH          ,(short) 0      ,"Messages sent using XQDispatch.dispatch."));

	    addInfo(createMetricInfo(LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE,(short) 4      ,"Highest number of listeners active within the refresh interval.", true, true, "active listeners"));
	    // Both usage identities are reported in percent; their values are written by the attached
	    // UsageStatisticProvider when the sampled statistic refreshes.
	    addInfo(createMetricInfo(LISTENERS_USAGE                      ,(short) 0      ,"Percentage listener capacity over the refresh interval.", true, true, "%"));
	    addInfo(createMetricInfo(LISTENERS_AVERAGE_USAGE              ,(short) 5      ,"Average percentile listener capacity over the collection interval.", true, true, "%"));

	    addInfo(createMetricInfo(CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE ,(short) 4   ,"Highest number of concurrent service requests active within the refresh interval.", true, true, "concurrent active service requests"));
	    addInfo(createMetricInfo(CONCURRENCY_USAGE                    ,(short) 0      ,"Percentage concurrent service capacity over the refresh interval.", true, true, "%"));
	    addInfo(createMetricInfo(CONCURRENCY_AVERAGE_USAGE            ,(short) 5      ,"Average percentile concurrent service capacity over the collection interval.", true, true, "%"));
    }

    /**
     * A new array on each call, so callers can change it without touching the catalogue; its order
     * is not fixed.
     */
    public static IMetricInfo[] getMetricInfos() {
        IMetricInfo[] infos=(IMetricInfo[]) s_infos.values().toArray(new IMetricInfo[0]);
        return infos;
    }
    
    private static IMetricInfo createMetricInfo(IMetricIdentity id, short valueType, String description) {
    	return MetricsFactory.createMetricInfo(id, valueType, description, null, true,true);
    }
    private static IMetricInfo createMetricInfo(IMetricIdentity id, short valueType, String description, boolean supportsHighAlerts, boolean supportsLowAlerts, String units) {
    	return MetricsFactory.createMetricInfo(id, valueType, description, null, true,true, supportsHighAlerts, supportsLowAlerts, units);
    }
    private static void addInfo(IMetricInfo info) {
        s_infos.put(info.getMetricIdentity(), info);
    }


    /**
     * Each row of getServicesInfo carries the service name at index 0 and its type at index 1.
     * Hidden component types are skipped for every metric, and the result cannot be modified.
     */
    public static List<String> getServiceMetricInstanceNames(IMetricInfo info, XQAppManager appManager) {
    	IMetricIdentity id=info.getMetricIdentity();
        List<String> names=new ArrayList<>();
        String[][] servicesInfo=appManager.getServicesInfo();
        for (int i = 0; i < servicesInfo.length; i++) {
            String[] serviceInfo = servicesInfo[i];
            String serviceName=serviceInfo[0];
            String serviceType=serviceInfo[1];
            if(XQContainer.isHiddenComponentType(serviceType)) {
            	continue;
            }
            // Only the two concurrency usage metrics skip services whose application allows
            // unlimited concurrent calls; CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE still lists
            // them.
            if((id.equals(CONCURRENCY_USAGE) || id.equals(CONCURRENCY_AVERAGE_USAGE))
            		&& appManager.getServiceApplication(serviceName).isUnlimitedConcurrentCalls()) {
            	continue;
            }
            names.add(serviceName);
        }
        return Collections.unmodifiableList(names);
    }
   
    
	/**
	 * One holder per catalogue identity, created in the constructor and never replaced, so
	 * references from getStatistic stay valid across enable and disable.
	 */
	private final Map m_statistics=new HashMap();
	
	/**
	 * Each provider must be set through its setter before the matching metric is enabled, because
	 * createStatistic wraps the stored provider and calls enable() on it.
	 */
	private UsageStatisticProvider m_listenerUsage;
	private UsageStatisticProvider m_listenerAverageUsage;
	private UsageStatisticProvider m_concurrencyUsage;
	private UsageStatisticProvider m_concurrencyAverageUsage;
	
	public XQServiceMetrics() {
        for (Iterator i = s_infos.keySet().iterator(); i.hasNext();) {
            IMetricIdentity id = (IMetricIdentity) i.next();
            m_statistics.put(id, new Statistic(id));
        }
    }
	
	/**
	 * Stamps the provider with its metric identity so that its display name in debug logs names
	 * the metric it feeds; the other three setters do the same.
	 */
	public void setListenerUsage(UsageStatisticProvider provider) {
		provider.setMetricId(LISTENERS_USAGE);
		m_listenerUsage=provider;
	}
	public void setListenerAverageUsage(UsageStatisticProvider provider) {
		provider.setMetricId(LISTENERS_AVERAGE_USAGE);
		m_listenerAverageUsage=provider;
	}
	public void setConcurrencyUsage(UsageStatisticProvider provider) {
		provider.setMetricId(CONCURRENCY_USAGE);
		m_concurrencyUsage=provider;
	}
	public void setConcurrencyAverageUsage(UsageStatisticProvider provider) {
		provider.setMetricId(CONCURRENCY_AVERAGE_USAGE);
		m_concurrencyAverageUsage=provider;
	}
	
	
    /**
     * Returns null for identities outside the catalogue. The holder's updates do nothing and
     * return false until the metric is enabled.
     */
    public Statistic getStatistic(IMetricIdentity id) {
    	Statistic holder=(Statistic)m_statistics.get(id);
        return holder;
    }


	public boolean managesMetric(IMetricIdentity metricId) {
        return s_infos.containsKey(metricId);
	}

	/**
	 * Installs the new statistic in the existing holder, so updates through references already
	 * handed out reach it at once. It then enables every UsageStatisticProvider attached to a
	 * sampled statistic, which for the usage metrics repeats the enable() done in createStatistic.
	 */
	public IStatistic enableInstanceMetric(IMetricIdentity metricId) {
    	Statistic holder=(Statistic)m_statistics.get(metricId);
    	IStatistic stat=createStatistic(metricId);
        holder.setTarget(stat);
        if(stat instanceof ISampledStatistic) {
        	IStatisticProvider[] providers=((ISampledStatistic)stat).getStatisticProviders();
	        for (int i = 0; i < providers.length; i++) {
	            IStatisticProvider provider = providers[i];
	            if(provider instanceof UsageStatisticProvider) {
	            	((UsageStatisticProvider)provider).enable();
	            }
	        }
        }
        return stat;
    }
	
	/**
	 * Detaches first, so further updates return false, then disables the attached usage providers,
	 * which also clears their start times and usage total.
	 */
	public void disableInstanceMetric(IMetricIdentity metricId) {
        Statistic holder=(Statistic)m_statistics.get(metricId);
        IStatistic stat=holder.unsetTarget();
        if(stat instanceof ISampledStatistic) {
        	IStatisticProvider[] providers=((ISampledStatistic)stat).getStatisticProviders();
	        for (int i = 0; i < providers.length; i++) {
	            IStatisticProvider provider = providers[i];
	            if(provider instanceof UsageStatisticProvider) {
	            	((UsageStatisticProvider)provider).disable();
	            }
	        }
        }
	}

	
	/**
	 * Picks factory arguments by identity. The per-second, per-minute and per-hour identities get
	 * identical arguments here, as do the two refresh-interval maximums. Each usage statistic
	 * wraps its stored provider, and the plain and average forms differ only in the last argument.
	 * Message counters fall to the final branch.
	 */
	private IStatistic createStatistic(IMetricIdentity metricId) {
		IStatistic stat;
        if(MESSAGES_RECEIVED_PER_SECOND.equals(metricId) ||
                MESSAGES_RECEIVED_PER_MINUTE.equals(metricId) ||
                MESSAGES_RECEIVED_PER_HOUR.equals(metricId)) {
            stat=StatisticsFactory.createStatistic((short) 2, true, null, (short) 1);
        } else if(AVERAGE_PROCESSING_TIME.equals(metricId)) {
            stat=StatisticsFactory.createStatistic((short) 2, true, null, (short) 2);
        } else if(LISTENERS_REFRESH_INTERVAL_MAX_ACTIVE.equals(metricId) ||
                    CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE.equals(metricId)) {
            stat=StatisticsFactory.createStatistic((short) 5, false, null, (short) 0);
        } else if(LISTENERS_USAGE.equals(metricId)) {
            stat=StatisticsFactory.createStatistic((short) 0, false, new IStatisticProvider[] {m_listenerUsage}, (short) 0);
            m_listenerUsage.enable();
        } else if(LISTENERS_AVERAGE_USAGE.equals(metricId)) {
        	stat=StatisticsFactory.createStatistic((short) 0, false, new IStatisticProvider[] {m_listenerAverageUsage}, (short) 1);
        	m_listenerAverageUsage.enable();
        } else if(CONCURRENCY_USAGE.equals(metricId)) {
            stat=StatisticsFactory.createStatistic((short) 0, false, new IStatisticProvider[] {m_concurrencyUsage}, (short) 0);
            m_concurrencyUsage.enable();
        } else if(CONCURRENCY_AVERAGE_USAGE.equals(metricId)) {
            stat=StatisticsFactory.createStatistic((short) 0, false, new IStatisticProvider[] {m_concurrencyAverageUsage}, (short) 1);
            m_concurrencyAverageUsage.enable();
        } else {
            stat=StatisticsFactory.createStatistic((short) 2, false, null, (short) 0);
        }
        return stat;
	}

    
	/**
	 * A lasting handle that forwards each update to whatever statistic is attached and reports
	 * whether one was. The target changes only through enable and disable, with no
	 * synchronization.
	 */
	public class Statistic {
        private IStatistic m_target;
        private IMetricIdentity m_id;
        
        public Statistic(IMetricIdentity id) {
            this.m_id = id;
        }
        
        /*no sync*/ void setTarget(IStatistic statistic) {
            this.m_target = statistic;
        }
        /*no sync*/ IStatistic unsetTarget() {
            IStatistic stat=m_target;
            m_target=null;
            return stat;
        }

        /**
         * Reading the target once into a local means a disable between the null test and the call
         * cannot cause a null dereference, though that update may still reach the detached
         * statistic.
         */
        public boolean updateValue(long value) {
            IStatistic stat = m_target;
            if(stat != null) {
                stat.updateValue(value);
                return true;
            }
            return false;
        }

        public boolean increment() {
            return updateValue(1L);
        }

        public boolean decrement() {
            return updateValue(-1L);
        }
    }


    /**
     * Turns resource busy time into a percentage of capacity per refresh interval. Callers bracket
     * each use with registerResourceStart and registerResourceEnd under the same id. Finished uses
     * add to m_usageTime when they end, and uses still open are added up to the interval end in
     * updateStatistic.
     */
    public static class UsageStatisticProvider implements IStatisticProvider {
	    
        private final SimpleDateFormat m_debugDateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    private final String m_resourcesName;
	    private final int m_numResources;
        private IMetricIdentity m_metricId;
        private boolean enable=false;
	    /**
	     * Start time in milliseconds of each resource in use, keyed by the caller's id.
	     * Registering an id again replaces its start. An entry stays until its end arrives, so a
	     * long use is counted across several intervals.
	     */
	    private final Map m_resourceStartTime;
	    /**
	     * -1 before the first refresh, so max() with any real start time picks the start time.
	     */
	    private long m_intervalStartTime=-1;
	    private long m_usageTime=0;
	    
        public UsageStatisticProvider(String resourcesName, int numResources) {
	        this.m_resourcesName=resourcesName;
	        this.m_numResources=numResources;
	        this.m_resourceStartTime=new HashMap();
        }

        void setMetricId(IMetricIdentity id) {
            this.m_metricId = id;
        }
        
        public synchronized void enable() {
            this.enable=true;
        }
        public synchronized void disable() {
            this.enable=false;
            clear();
        }
        public synchronized void clear() {
	        // This sets the interval start to 0, not the -1 the field starts with. Until the next
	        // refresh, ends with no recorded start are therefore not counted.
	        m_intervalStartTime=0;
	        m_usageTime=0;
	        m_resourceStartTime.clear();
        }

        public synchronized void registerResourceStart(Object resourceId) {
            if(!enable) return;
            m_resourceStartTime.put(resourceId, new Long(System.currentTimeMillis()));
        }
        /**
         * Ignored while disabled, and an id with no recorded start adds nothing. A use counts only
         * from the later of its own start and the interval start, since updateStatistic already
         * charged the earlier part. Example: interval start 1000, use from 400 to 1600 adds 1600 -
         * max(1000, 400) = 600.
         */
        public synchronized void registerResourceEnd(Object resourceId) {
            if(!enable) return;
            long resourceEndTime=System.currentTimeMillis();
			Long l=(Long)m_resourceStartTime.remove(resourceId);
            if(l==null) return;
            long resourceStartTime=l.longValue();
            //register only usage time since last interval start time
            m_usageTime+=resourceEndTime-Math.max(m_intervalStartTime,resourceStartTime);
        }

        /**
         * Resets the given statistic and the state of this provider.
         * @param stat The associated ISampledStatistic object.
         */
        public void resetStatistic(ISampledStatistic stat) {
        	// Not synchronized as a whole; only the clear() step takes the provider's lock.
        	stat.reset();
        	clear();
        }

        
        /**
         * This will notify the provider to update its state in the statistic.
         * @param stat The associated ISampledStatistic object.
         */
        public synchronized void updateStatistic(ISampledStatistic stat) {
            if(!enable) return;
            long intervalDuration=stat.getLastRefreshCycleDuration();
            // The first refresh has no completed interval, so only the reset of the interval start
            // and usage total below takes place.
            if(intervalDuration==-1) {
            	//the very first time, don't update the stat
            }
            else {
	            // The interval bounds come from the statistic, not from m_intervalStartTime, which
	            // only limits how far back registerResourceEnd counts a finished use.
	            long intervalStartTime=stat.getCurrencyTimestamp();
				long intervalEndTime=intervalStartTime+intervalDuration;
				StringBuffer logBuf=log.isDebugLoggingEnabled() ? new StringBuffer() : null;
	            if(logBuf!=null) {
	            	logBuf.append(getDisplayName()+": updating statistic\n");
	            	logBuf.append("  interval: start "+" "+m_debugDateFormat.format(new Date(intervalStartTime))+" - duration "+intervalDuration+"\n");
	            	logBuf.append("  collected usage time "+m_usageTime+"\n");
	            }
	            
	            // Open uses are charged up to the interval end but stay in the map; on a later
	            // refresh only their time after that refresh's interval start is added.
	            for (Iterator iter = m_resourceStartTime.values().iterator(); iter.hasNext();) {
		            long resourceStartTime = ((Long)iter.next()).longValue();
		            //register only usage time since last interval start time
		            long resourceRunningTime=intervalEndTime-Math.max(resourceStartTime,intervalStartTime);
	                m_usageTime+=resourceRunningTime;
		            if(logBuf!=null) {
		            	logBuf.append("  resource running time "+resourceRunningTime+"\n");
		            }
	            }
	            // Example: 2 resources, a 10000 ms interval and 5000 ms of usage give
	            // 5000*100/(2*10000) = 25. The division is on longs, so it truncates before
	            // Math.round runs: 14999 ms gives 74, not 75.
	            long usagePercentage=Math.round((m_usageTime*100)/(m_numResources*intervalDuration));
	            stat.updateValue(usagePercentage);
	            if(logBuf!=null) {
	            	logBuf.append("  total usage time "+m_usageTime+" ("+usagePercentage+"%)");
	        		log.logDebug(logBuf.toString());
	            }
            }
            // Runs on every enabled refresh, including the first, so finished uses are measured
            // from now on and the total starts again at 0.
            m_intervalStartTime=System.currentTimeMillis();
            m_usageTime=0;
        }
        
        /**
         * Until both name and metric id are set, it falls back to Object's toString through super,
         * which avoids recursion because this class's toString calls back here.
         */
        public String getDisplayName() {
            if(m_resourcesName==null || m_metricId==null) {
                return super.toString();
            }
            return "Statistic provider of "+m_resourcesName+" for metric "+m_metricId;
        }
        
        public String toString() {
            return getDisplayName();
        }
    }
}

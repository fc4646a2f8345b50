/*
 * Wraps an XQProcessConfig held by the DefaultConfigModel base and exposes its settings as
 * editable properties: quality of service, time to live, itinerary, tracking, and the entry, exit,
 * fault, rejected-message and event addresses. Addresses are converted between XQAddress values in
 * the config and AddressModel display objects. The process also serves as an AddressModel itself,
 * named after the process. A static map, one per XQConfigManager, caches processes by name, and
 * the first lookup for a manager loads every "process" configuration into it. recordInstance and
 * unrecordInstance update that cache and notify listeners registered through the shared static
 * change support.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQContract;
import com.bradetec.xqimpl.util.XQParameterInfoImpl;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.framework.ModelEditException;
import modelobjects.util.ChangeEventSupport;

import org.w3c.dom.Element;

/**
 * Model for an process configuration.
 */
public class ProcessModel extends DefaultConfigModel implements AddressModel, Serializable {

    /**
     * Starts from a new empty process config and is not recorded, so it is absent from
     * getProcesses until recordInstance is called.
     */
    public ProcessModel(IXQContract contract) {
        this(contract.getXQConfigMgr(), new XQProcessConfig(contract.getXQConfigMgr()), false);
    }

    public ProcessModel(XQConfigManager configManager, XQProcessConfig config, boolean addToExtent) {
    	super(configManager, config);
    	
    	// Recording happens only after super has stored the config, because recordInstance keys
    	// the extent by getName().
    	if (addToExtent) {
    		recordInstance();
    	}
    }

    public String getQualityOfService() {
        return getProcessConfigModel().getQOS();
    }
    
    public void setQualityOfService(String qosValue) {
        getProcessConfigModel().setQOS(qosValue);
    }
    
    public String getProcessModelVersion() {
        return getProcessConfigModel().getProcessModelVersion();
    }
    
    /**
     * Return the type of process (either 'general' or 'fault handler')
     * for this process
     * 
     * @return process type
     */
    public String getProcessType() {
        return getProcessConfigModel().getProcessType();
    }
    
    /**
     * Get tracking level for this process as defined in <code>XQTrackingDetailsConfig</code>
     * @return tracking level for this process
     */
    public int getTrackingLevel() {
        XQTrackingDetailsConfig trackingConfig = getProcessConfigModel().getTrackingDetails();
        // A process with no tracking details reads as tracking level 0.
        if (trackingConfig == null) {
            return 0;
        }
        
        return trackingConfig.getTrackingLevel();
    }

    /**
     * Set tracking level for this process as defined in <code>XQTrackingDetailsConfig</code>
     * @param trackingLevel tracking level for this process
     */
    public void setTrackingLevel(int trackingLevel) {
        XQTrackingDetailsConfig trackingConfig = getProcessConfigModel().getTrackingDetails();
        if (trackingConfig == null) {
            // Level 0 with no tracking details creates nothing, so "absent" and 0 stay equivalent;
            // any other level creates and attaches the details first.
            if (trackingLevel != 0) {
                trackingConfig = new XQTrackingDetailsConfig();
                getProcessConfigModel().setTrackingDetails(trackingConfig);
                trackingConfig.setTrackingLevel(trackingLevel);
            }
        } else {
            trackingConfig.setTrackingLevel(trackingLevel);
        }
    }
    
    public long getTimeToLive() {
        return getProcessConfigModel().getTimeToLive();
    }
    
    /**
     * 
     * @param timeToLive to set
     */
    public void setTimeToLive(long timeToLive) {
        getProcessConfigModel().setTimeToLive(timeToLive);
    }

	/**
	 * Get the itinerary element stored in this model's configuration model.
	 * 
	 * @return the itinerary element instance used
	 */
    public Element getItinerary() {
    	return getProcessConfigModel().getItineraryElement();
    }

	/**
	 * Set the itinerary for this process. A <code>null</code> itinerary
	 * is ignored.
	 *  
	 * @param itinerary element to use for this process
	 */
    public void setItinerary(Element itinerary) {
        try {
			// A null itinerary leaves the current one in place rather than clearing it.
			if (itinerary != null) {
				getProcessConfigModel().setItineraryElement(itinerary);
			}
        }
        catch (Exception e) {
            // Any failure from the config is rethrown as the unchecked ModelEditException, since
            // this setter declares no checked exceptions.
            throw new ModelEditException(e);
        }
    }
    
    
	public AddressModel getEntryEndpoint() {
		String name = getEntryEndpointName();
		// The entry endpoint is stored only as a name, so it is wrapped in a DisplayAddressModel
		// with code 0; a null name gives null rather than an empty model.
		return (name == null) ? null :  new DisplayAddressModel(name, 0);
	}
	
	public String getEntryEndpointName() {
		return getProcessConfigModel().getEntryEndpoint();
	}
	
	public void setEntryEndpoint(AddressModel endpointModel) {
		String name = (endpointModel == null) ? null :  endpointModel.getAddressName();
		getProcessConfigModel().setEntryEndpoint(name);
	}
    
	/**
	 * Get the URL where the WSDL is located for this process.
	 * 
	 * @return the URL for the WSDL for this process
	 */
	public String getWsdlURL() {
		return getProcessConfigModel().getWSDLUrl();
	}
	
	/**
	 * Set the WSDL URL for this process to <code>url</code>
	 * @param url the WSDL URL
	 */
	public void setWsdlURL(String url) {
		getProcessConfigModel().setWSDLUrl(url);
	}

    public AddressModel[] getExitAddressModels() {
        // Stays null when the config has no exit set, so callers get null rather than an empty
        // array; array order follows the set's iteration order.
        AddressModel[] models = null;
        
        Set<XQAddress> addrs = getProcessConfigModel().getExitEndpoints();
        
        if (addrs != null) {
            int numAddrs = addrs.size();
            models = new AddressModel[numAddrs];
            Iterator<XQAddress> addressIterator = addrs.iterator(); 
            for (int i=0;i<numAddrs;i++) {
                models[i] = getAddressModel(addressIterator.next());
            }
        }

        return models;
    }

	public void setExitAddressModels(AddressModel[] exitAddressModels) {
        // A null or empty array both clear the config's exit set to null, so reading it back
        // yields null in either case.
        if ((exitAddressModels == null) || (exitAddressModels.length == 0)) {
            getProcessConfigModel().setExitEndpoints(null);
        } else {
            // Collected into a set, so models that convert to equal XQAddress values are stored
            // once.
            HashSet<XQAddress> addrs = new HashSet<XQAddress>(exitAddressModels.length);
            for (int i=0;i<exitAddressModels.length;i++) {
                addrs.add(makeAddressFromAddressModel(exitAddressModels[i]));
            }
            getProcessConfigModel().setExitEndpoints(addrs);
        }
	}

	public AddressModel getFaultAddressModel() {
		return getAddressModel(getProcessConfigModel().getFaultEndpoint());
	}
	public void setFaultAddressModel(AddressModel addressModel) {
		getProcessConfigModel().setFaultEndpoint(makeAddressFromAddressModel(addressModel));
	}

	public AddressModel getRejectedMsgAddressModel() {
		return getAddressModel(getProcessConfigModel().getRejectedMessageEndpoint());
	}
	public void setRejectedMsgAddressModel(AddressModel addressModel) {
		getProcessConfigModel().setRejectedMessageEndpoint(makeAddressFromAddressModel(addressModel));
	}
	
	public AddressModel getEventAddressModel() {
        XQTrackingDetailsConfig trackingConfig = getProcessConfigModel().getTrackingDetails();
        
        if (trackingConfig == null) {
            // Without tracking details the result is whatever the display model gives for a null
            // address.
            return getAddressModel(null);
        }

        return getAddressModel(trackingConfig.getEventEndpoint());
	}
	
	public void setEventAddressModel(AddressModel addressModel) {
        XQTrackingDetailsConfig trackingConfig = getProcessConfigModel().getTrackingDetails();
        
        // Setting an event address creates tracking details when absent, even when addressModel is
        // null.
        if (trackingConfig == null) {
            trackingConfig = new XQTrackingDetailsConfig();
            getProcessConfigModel().setTrackingDetails(trackingConfig);
        }
        
		trackingConfig.setEventEndpoint(makeAddressFromAddressModel(addressModel));
	}
	
	private XQAddress makeAddressFromAddressModel(AddressModel addrModel) {
		// Every model is converted through AddressRefAddressModel before storage, so the config
		// never holds the AddressModel itself.
		return (new AddressRefAddressModel(addrModel)).toAddress();
	}
	
	private AddressModel getAddressModel(XQAddress address) {
		return DisplayAddressModel.newDisplayModel(address);
	}
	
	public String getAddressName() {
		return getName();
	}
	
	public String getAddressType() {
		return GuiUtil.getMessage("ProcessModel.address.type");
	}
	
	/**
	 * Code 2 marks a process address; ReplyToModel uses 3 and the entry endpoint display model
	 * uses 0.
	 */
	public int getAddressTypeCode() {

		return 2;
	}

	public String getTypeDisplayName() {
		String processType = getProcessType();
		// A process whose config has no type displays as "General".
		return processType == null ? PROCESS_TYPE_GENERAL : processType;
	}
	
    public boolean equals(Object obj) {
        // Any AddressModel with the same address name and type counts as equal, regardless of
        // class; other objects fall back to the base equality.
        if (obj instanceof AddressModel) {
            AddressModel that = (AddressModel) obj;
            return this.getAddressName().equals(that.getAddressName())
                && this.getAddressType().equals(that.getAddressType());
        } 
        return super.equals(obj);
    }
	
	public String getTrackingIdUrl() {
		XQTrackingDetailsConfig trackingConfig = getProcessConfigModel().getTrackingDetails();
        // Refreshes the cached trackUrl from the ref of the "ruleFile" id parameter (type 1) when
        // present; otherwise the last cached value is returned, initially "".
        if (trackingConfig != null) {
            XQParametersImpl idParams = trackingConfig.getIdParameters();
            if (idParams != null) {
                XQParameterInfoImpl urlInfo = (XQParameterInfoImpl) idParams.getInfo("ruleFile", 1);
                if (urlInfo != null) {
                	trackUrl = urlInfo.getRef();
                }
            }
        }

        return trackUrl;
	}

	public void setTrackingIdUrl(String url) {
		// The cache is set first, and the same value is then stored in the config, creating
		// tracking details and id parameters on demand.
		trackUrl = url;
		
        // build tracking details config instance
        XQTrackingDetailsConfig trackingConfig = getProcessConfigModel().getTrackingDetails();
        
        if (trackingConfig == null) {
            trackingConfig = new XQTrackingDetailsConfig();
            getProcessConfigModel().setTrackingDetails(trackingConfig);
        }
        
        XQParametersImpl idParams = trackingConfig.getIdParameters();
        if (idParams == null) {
            idParams = new XQParametersImpl();            
            trackingConfig.setIdParameters(idParams);
        }
        
        // Stored with type 1 and a null value argument, matching the lookup in getTrackingIdUrl.
        idParams.setParameter("ruleFile", 1, null, url);
	}
    
	public XQProcessConfig getProcessConfigModel() {
		return (XQProcessConfig) getConfigModel();
	}
	
	public static boolean processesAreLoaded(XQConfigManager configMgr) {
		// Reports only whether a lookup has already loaded this manager's processes; unlike
		// getModel and getProcesses it never triggers loading.
		return domainExtentMap.containsKey(configMgr);
	}
	
	public static ProcessModel getModel(XQConfigManager configMgr, String name) {
		return getDomainExtent(configMgr).get(name);
	}

	public static Collection<ProcessModel> getProcesses(XQConfigManager configMgr) {
		HashMap<String, ProcessModel> domainExtent = getDomainExtent(configMgr);

		// The returned collection is a live view of the cached map, so later record and unrecord
		// calls show up in it.
		return domainExtent.values();
	}
	
	private static HashMap<String, ProcessModel> getDomainExtent(XQConfigManager config) {
        HashMap<String, ProcessModel> domainExtent = domainExtentMap.get(config);
		if (domainExtent == null) {
			domainExtent = new HashMap<String, ProcessModel>();
			// The map is cached before loading because each ProcessModel built with addToExtent
			// true calls recordInstance, which reenters this method; finding the map already
			// cached, that call adds to it instead of reloading.
			domainExtentMap.put(config, domainExtent);
			
    		try {
    			IConfiguration[] processes = config.getAllConfigurations("process");
    			for (int i=0;i< processes.length;i++) {
    				new ProcessModel(config, (XQProcessConfig) processes[i],true);
    			}
    		} catch (XQConfigurationException e) {
    			// A load failure is logged and the partly filled map stays cached, so later
    			// lookups do not retry.
    			GuiUtil.logException(e);
    		}
		}
		
		return domainExtent;
	}
	
	/**
	 * Add myself to the extent.
	 */
    public final void recordInstance() {
		// Keyed by the current name, so renaming a recorded process without unrecording first
		// leaves the old key in place.
		getDomainExtent(getDomainContext()).put(getName(), this);
        fireChangeEvent();
    }
    
    /**
     * Remove myself from the extent.
     */
    public void unrecordInstance() {
    	getDomainExtent(getDomainContext()).remove(getName());
        fireChangeEvent();
    }
    
	public static synchronized void addChangeListener(ChangeListener listener) {
		// Listener support is created lazily on first registration; until then fireChangeEvent
		// does nothing.
		if (changeEventSupport == null) {
            changeEventSupport = new ChangeEventSupport(ProcessModel.class);
        }         
        changeEventSupport.addChangeListener(listener); 		
	}	
	
	public static void removeChangeListener(ChangeListener listener) {
		if (changeEventSupport != null) {
			changeEventSupport.removeChangeListener(listener);
		}
	}
    
    private void fireChangeEvent() {
        // Reads the static field once so the null check and the fire use the same object.
        ChangeEventSupport srcEventSupport = changeEventSupport;
        if (srcEventSupport != null) {
            srcEventSupport.fireChangeEvent(new ChangeEvent(this));
        }
    }
    
    public static void decacheDomain(XQConfigManager domainContext) {
        // Only the process cache is dropped; registered listeners stay, and the next lookup
        // reloads from the config manager.
        domainExtentMap.remove(domainContext);
    }
    
    public static void printListeners() {
    	System.out.println("ProcessModel Listeners : " + changeEventSupport);
    }
    
    private static HashMap<XQConfigManager, HashMap<String, ProcessModel>> domainExtentMap = new HashMap<XQConfigManager, HashMap<String, ProcessModel>>();
    private static ChangeEventSupport changeEventSupport = null;
    
    private String trackUrl = "";
	public static String PROCESS_TYPE_FH = "FaultHandler";
    public static String PROCESS_TYPE_GENERAL = "General";
}

/*
 * Builds a tailoring-map XML document from archive artifacts and an optional rules file, then
 * validates it and saves it. Callers first register process, service, endpoint and connection
 * documents through the add methods, then call createMapFile. createMapFile parses and checks the
 * rules, which fill shared fields: endpoint and service rename arrays, plus string, property and
 * class-path replace maps. Each section builder then reads those fields and writes its own part of
 * m_TailoringDoc. Renames are looked up by case-insensitive name, and per-type parameter rules
 * decide which archive parameters are copied into the map.
 */
package com.bradetec.deploy.util;

import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.storage.AbstractArtifactStorage;
import com.bradetec.sonicxq.ClassPathReplaceMapsType;
import com.bradetec.sonicxq.ConnectionDocument;
import com.bradetec.sonicxq.ConnectionMapType;
import com.bradetec.sonicxq.ConnectionMapsType;
import com.bradetec.sonicxq.ConnectionRulesType;
import com.bradetec.sonicxq.DecisionType;
import com.bradetec.sonicxq.DevEndpointMapsType;
import com.bradetec.sonicxq.DevMappingType;
import com.bradetec.sonicxq.DevServiceMapsType;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.EndpointMapType;
import com.bradetec.sonicxq.EndpointMapsType;
import com.bradetec.sonicxq.EndpointRefMapType;
import com.bradetec.sonicxq.EndpointRefType;
import com.bradetec.sonicxq.EndpointRefTypeEnumeration;
import com.bradetec.sonicxq.EndpointRulesType;
import com.bradetec.sonicxq.ExitEndpointMapType;
import com.bradetec.sonicxq.ExitEndpointsMapType;
import com.bradetec.sonicxq.FanoutType;
import com.bradetec.sonicxq.ItineraryStepMapType;
import com.bradetec.sonicxq.ItineraryStepsMapType;
import com.bradetec.sonicxq.ItineraryType;
import com.bradetec.sonicxq.ParamTypeEnum;
import com.bradetec.sonicxq.ParamsMapType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.ProcessDocument;
import com.bradetec.sonicxq.ProcessMapType;
import com.bradetec.sonicxq.ProcessMapsType;
import com.bradetec.sonicxq.PropertyReplaceMapsType;
import com.bradetec.sonicxq.RuleParamType;
import com.bradetec.sonicxq.RuleType;
import com.bradetec.sonicxq.ServiceDocument;
import com.bradetec.sonicxq.ServiceMapType;
import com.bradetec.sonicxq.ServiceMapsType;
import com.bradetec.sonicxq.ServiceRulesType;
import com.bradetec.sonicxq.StepType;
import com.bradetec.sonicxq.StringReplaceMapsType;
import com.bradetec.sonicxq.TailoringMapsDocument;
import com.bradetec.sonicxq.TailoringMapsType;
import com.bradetec.sonicxq.TailoringRulesDocument;
import com.bradetec.sonicxq.TailoringRulesType;
import com.bradetec.sonicxq.XQCONTAINERDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * State builds up across calls: the artifact vectors only grow, and the rule fields keep what the
 * last processed rules file set.
 */
public class MapCreator {
	
	/**
	 * Used to validate the rules and map documents. It is cast to AbstractArtifactStorage whenever
	 * a skip message is sent, so it must be that subtype when any artifact gets skipped.
	 */
	private IArtifactStorage m_store;
    /**
     * Filled by the add methods; each section builder walks its list in insertion order, so the
     * map entries keep that order.
     */
    private Vector<XQCONTAINERDocument> m_XARContainerList = new Vector();
    private Vector<ServiceDocument> m_XARServiceList = new Vector();
    private Vector<ProcessDocument> m_XARProcessList = new Vector();
    private Vector<EndpointDocument> m_XAREndpointList = new Vector();
    private Vector<ConnectionDocument> m_XARConnectionList = new Vector();
    
    /**
     * The map document being built; the constructor creates it already stamped with s_mapVersion.
     */
    private TailoringMapsDocument m_TailoringDoc = null;
    
    private TailoringRulesDocument m_rulesDoc = null;
    /**
     * Root of the parsed rules; it stays null when no rules file is given, and every rule-driven
     * branch then falls back to plain copying.
     */
    private TailoringRulesType m_rulesList = null;
    
    /**
     * Pairs of name and updated name from the dev rules; lookups compare names ignoring case and
     * stop at the first match. A null array means no renames.
     */
    private DevMappingType[] m_serviceMapArray = null;
    private DevMappingType[] m_endpointMapArray = null;
    private StringReplaceMapsType m_stringReplaceMaps = null;
    
    private PropertyReplaceMapsType[] m_propertyReplaceMapsArray = null;
    private ClassPathReplaceMapsType[] m_classPathReplaceMapsArray = null;
    
    /**
     * Services whose type ref equals one of these strings exactly (case-sensitive) get no endpoint
     * or parameter mapping and are left out of the map.
     */
    public static String serviceIgnoreList[] = {new String("BPEType")};
    
    /**
     * Version written into every new map; s_compatibleVersions lists older versions that
     * isCompatibleVersion also accepts.
     */
    private static String s_mapVersion = "TailorMap8.0";
    private static String s_compatibleVersions[] = {new String("TailorMap7.0") };

    /**
     * Starts an empty tailoring document whose root already carries the current version, so every
     * section builder can call getTailoringMaps() without null checks.
     */
    public MapCreator(IArtifactStorage source) {
        m_store = source;
        m_TailoringDoc = TailoringMapsDocument.Factory.newInstance();
        TailoringMapsType tailoringList = TailoringMapsType.Factory.newInstance();
        tailoringList.setVersion(s_mapVersion);
        m_TailoringDoc.setTailoringMaps(tailoringList);

    }
    /**
     * Accepts the current version or any listed compatible one, comparing case-sensitively:
     * "TailorMap7.0" passes and "tailormap8.0" fails. A null version fails the first equals and
     * then returns false at the null check.
     */
    public static boolean isCompatibleVersion(String mapVersion) {
    	if (s_mapVersion.equals(mapVersion))
    		return true;
    	
    	if (mapVersion == null)
    		return false;
    	// Linear scan of the compatible list; the first exact match wins.
    	for (int i = 0; i < s_compatibleVersions.length;i++) {
    		if (s_compatibleVersions[i].equals(mapVersion))
    			return true;
    	}

    	return false;
    }
    /**
     * Registered artifacts are only read when createMapFile runs, so every add call has to come
     * before it.
     */
    public void addArchiveContainer(XQCONTAINERDocument item) {
        m_XARContainerList.add(item);
    }
    
    public void addArchiveProcess(ProcessDocument item) {
        m_XARProcessList.add(item);
    }
    
    public void addArchiveService(ServiceDocument item) {
        m_XARServiceList.add(item);
    }
    
    public void addArchiveEndpoint(EndpointDocument item) {
        m_XAREndpointList.add(item);
    }
    
    public void addArchiveConnection(ConnectionDocument item) {
        m_XARConnectionList.add(item);
    }
    
//  write out the tailoring map file.
    public void createMapFile(File mapFile, File rulesFile) throws IOException, XmlException, Exception {
        
    	// process rules xml file
    	if (rulesFile != null)
    		processRules(rulesFile);
    	
    	// process artifacts to get writable values
    	processDevURLs();
    	// Each builder sets only its own section and reads only the rule fields, and all of them
    	// rely on processRules having run first when a rules file is given.
    	processProcessDoc();
    	processServiceDoc();
    	processEndpointDoc();
    	processConnectionDoc();
    	processPropertyRules();
    	processClassPathRules();
    	
    	
    	// save the results to the map file
    	XmlOptions opts = new XmlOptions();
    	// Pretty-prints with four-space indentation and writes the default namespace without a
    	// prefix.
    	opts.setSavePrettyPrint ();
    	opts.setSavePrettyPrintIndent(4);
    	opts.setUseDefaultNamespace();
    	
    	// When the finished document fails validation, a generic Exception is thrown and mapFile
    	// is not written.
    	if (XmlBeanValidator.validate(m_store, m_TailoringDoc)) {
    		m_TailoringDoc.save(mapFile, opts);
    	} else {
    		throw new Exception("Process results in an invalid map file");
    	}
    }

    /**
     * Parses the rules, rejects invalid or duplicate rule sets, then copies the dev, property and
     * class-path parts into fields for the builders.
     */
    private void processRules (File rulesFile) throws IOException, XmlException, Exception {
    	// Throws XmlException when the file is not well-formed, before any field changes.
    	m_rulesDoc = TailoringRulesDocument.Factory.parse(rulesFile);
    	m_rulesList = m_rulesDoc.getTailoringRules();
    	
    	// check for duplicate rules
    	validateRulesFile();

    	// Without a devEnvRules element, no renames or string maps are loaded, so endpoints and
    	// services keep their archive names.
    	if ((m_rulesList != null) && (m_rulesList.getDevEnvRules() != null)) {
	    	// Kept as the parsed object and later placed into the map by processDevURLs without
	    	// any change.
	    	m_stringReplaceMaps = m_rulesList.getDevEnvRules().getStringReplaceMaps();
	    	// get Endpoint dev list
	    	DevEndpointMapsType endpointMaps = m_rulesList.getDevEnvRules().getDevEndpointMaps();
	    	// Each array is set only when its container element exists; otherwise it keeps its
	    	// previous value, which is null on a fresh instance.
	    	if (endpointMaps != null)
	    		m_endpointMapArray = endpointMaps.getDevEndpointMapArray();
	    	// get Service dev list
	    	DevServiceMapsType serviceMaps = m_rulesList.getDevEnvRules().getDevServiceMaps();
	    	if (serviceMaps != null)
	    		m_serviceMapArray = serviceMaps.getDevServiceMapArray();
	    }
    	// Property and class-path rule arrays are passed through unchanged by processPropertyRules
    	// and processClassPathRules.
    	if ((m_rulesList != null) && (m_rulesList.getPropertyRules() != null)) {
    		 m_propertyReplaceMapsArray = m_rulesList.getPropertyRules().getPropertyReplaceMapsArray(); 
    	}
    	if ((m_rulesList != null) && (m_rulesList.getClassPathRules() != null)) {
   		 	m_classPathReplaceMapsArray = m_rulesList.getClassPathRules().getClassPathReplaceMapsArray(); 
    	}
    }

    /**
     * Copies the string replace maps into the map only when the rules supplied them; otherwise the
     * section is left unset.
     */
    private void processDevURLs() {
    	if (m_stringReplaceMaps != null) {
    		m_TailoringDoc.getTailoringMaps().setStringReplaceMaps(m_stringReplaceMaps);
    	}
    }
    
    private void processPropertyRules() {
    	if (m_propertyReplaceMapsArray != null) {
    		m_TailoringDoc.getTailoringMaps().setPropertyReplaceMapsArray(m_propertyReplaceMapsArray); 
    	}
    }
    
    private void processClassPathRules() {
    	if (m_classPathReplaceMapsArray != null) {
    		m_TailoringDoc.getTailoringMaps().setClassPathReplaceMapsArray(m_classPathReplaceMapsArray);	
    	}
    }

    // loop through the process;
    // copy contents of the xar process into map
    private void processProcessDoc() {
  	
    	// Creates the section even when there are no processes, so the map always contains process
    	// maps. Unlike services, each registered process gets an entry.
    	ProcessMapsType processList = ProcessMapsType.Factory.newInstance();
    	
    	if (m_XARProcessList.size() == 0) {
    		m_TailoringDoc.getTailoringMaps().setProcessMaps(processList);
            return;
    	}
    	
    	// Sized to the process count and filled by index, so the order follows the order in which
    	// processes were added.
    	ProcessMapType processes[] = new ProcessMapType[m_XARProcessList.size()];
    		for (int i=0;i<m_XARProcessList.size();i++) {
            ProcessDocument ProcessDoc = m_XARProcessList.elementAt(i);
            ProcessMapType process = ProcessMapType.Factory.newInstance();
            
            //get the name
            String name = ProcessDoc.getProcess().getName();
            process.setName(name);
            
            // copy a few of the easy pieces
            process.setTimeToLive(ProcessDoc.getProcess().getTimeToLive());
            // Time to live and QoS are copied without rules; the tracking level is copied only
            // when tracking details exist.
            process.setQoS(ProcessDoc.getProcess().getQualityOfService());
            if (ProcessDoc.getProcess().getTrackingDetails() != null) {
	            process.setTrackingLevel(ProcessDoc.getProcess().getTrackingDetails().getTrackingLevel());
            }
            
            // The on-ramp is set only when a service rename matches it; otherwise the map carries
            // no on-ramp reference.
            String onRampReference = getOnRampReferenceDevReplacement(ProcessDoc.getProcess().getOnRampReference());
            if (onRampReference != null) {
            	process.setOnRampReference(onRampReference); 
            }

           	
        	EndpointRefMapType replacementEndPoint = null;
        	
        	// A missing rename returns the original name, so the entry ref is set whenever the
        	// process has one, renamed or not.
        	String entry = getEndpointDevReplacement(ProcessDoc.getProcess().getEntryRef());
        	if (entry != null) {
        		process.setEntryRef(entry);
        	}
      	
          	// getDevReplacement returns a copy for any non-null reference, so the fault, reject
          	// and tracking endpoints are written whenever they exist, with the updated name if a
          	// rule matched.
          	replacementEndPoint = getDevReplacement(ProcessDoc.getProcess().getFaultEndpoint());
        	if (replacementEndPoint != null) {
        		process.setFaultEndpoint(replacementEndPoint);
        	}
        	
         	replacementEndPoint = getDevReplacement(ProcessDoc.getProcess().getRejectEndpoint());
        	if (replacementEndPoint != null) {
        		process.setRejectEndpoint(replacementEndPoint);
        	}
        	
        	if (ProcessDoc.getProcess().getTrackingDetails() != null) {
	        	replacementEndPoint = getDevReplacement(ProcessDoc.getProcess().getTrackingDetails().getEventEndpoint());
	        	if (replacementEndPoint != null) {
	        		process.setTrackingDetailsEndpoint(replacementEndPoint);
	        	}
        	}
        	// handle the exit endpoints
           	if (ProcessDoc.getProcess().getExitEndpointList() != null) {
	            // Every exit endpoint is recorded with its original value and its possibly renamed
	            // value.
	            ExitEndpointsMapType mapExitEndpoints = getExitEdpoints(ProcessDoc.getProcess().getExitEndpointList().getExitEndpointArray());
	            if (mapExitEndpoints != null)
	            	process.setExitEndpoints(mapExitEndpoints);
           	}
           	
	        // itinerary;
           	if (ProcessDoc.getProcess().getItinerary() != null) {
           		// Collects steps from the whole itinerary, including nested decision options and
           		// fanout paths; the steps section is added only when at least one step was
           		// recorded.
           		ArrayList<ItineraryStepMapType> stepArray = new ArrayList<ItineraryStepMapType>();
           		processItinerary(ProcessDoc.getProcess().getItinerary(), stepArray);
           		if (stepArray.size() >0) {
           			ItineraryStepsMapType mapSteps = ItineraryStepsMapType.Factory.newInstance();
           			mapSteps.setStepsArray(stepArray.toArray(new ItineraryStepMapType[0]));
           			process.setSteps(mapSteps);
           		}
           	}
            //add the process to the array
            processes[i] = process;
        }
        //add the array of processes to the map
        processList.setProcessMapArray(processes);
        m_TailoringDoc.getTailoringMaps().setProcessMaps(processList);
    }
    
    /**
     * Matches the on-ramp against service renames ignoring case. With a rule ordersvc→OrderSvcDev,
     * "OrderSvc" gives "OrderSvcDev". Unlike getEndpointDevReplacement, it returns null rather
     * than the input when nothing matches or no rules exist.
     */
    private String getOnRampReferenceDevReplacement(String onRampReference) {
    	if ((m_serviceMapArray != null) && (onRampReference != null)) {
    		for (int i=0; i< m_serviceMapArray.length; i++) {
	    		if (onRampReference.equalsIgnoreCase(m_serviceMapArray[i].getName()))
	    			return m_serviceMapArray[i].getUpdatedName();
	    	}
    	}
    	return null;
    }
    
    /**
     * Depth-first walk: steps at this level come first, then each decision option, then each
     * fanout path, each handled as a nested itinerary. The result order follows that walk.
     */
    private void processItinerary (ItineraryType itinerary, ArrayList<ItineraryStepMapType> result) {

    	// check for bad conditions
    	if (itinerary == null)
    		return;
    	
    	// process steps
        processItineraryStepArray (itinerary.getStepArray(), result);
    	
    	// process 'options' within decisions
        DecisionType[] decisions = itinerary.getDecisionArray();
    	// Options and paths are passed back in as ItineraryType, so nesting can go to any depth.
    	if (decisions != null) {
    		for (int j=0; j<decisions.length; j++) {
    			DecisionType.Option[] options = decisions[j].getOptionArray();
    			if (options != null) {
    				for (int k=0; k<options.length; k++) {
    					processItinerary (options[k], result);
    				}
    			}
    		}
    	}
    	
    	// process 'paths' with fanouts
    	FanoutType[] fanouts = itinerary.getFanoutArray();
    	// Fanout paths are visited after all decision options at the same level.
    	if (fanouts != null) {
    		for (int j=0; j<fanouts.length; j++) {
    			FanoutType.Path[] paths = fanouts[j].getPathArray();
    			if (paths != null) {
    				for (int k=0; k<paths.length; k++) {
    					processItinerary (paths[k], result);
    				}
    			}
    		}
    	}
    	
    }
    
    // adds a map entry for each step whose endpoint reference gets a dev replacement
    private void processItineraryStepArray (StepType[] steps, ArrayList<ItineraryStepMapType> result) {
    	
    	// if no elements, just return
    	if (steps == null)
    		return;
    	
    	// for each step, determine if the step matters, then update it.
    	for (int j=0; j<steps.length; j++) {
    		
    		// create a new step entry
 			EndpointRefType stepAddress = EndpointRefType.Factory.newInstance();
 			// Wraps the step's ref and type in a temporary EndpointRefType so steps reuse the same
 			// lookup as the other endpoints.
 			stepAddress.setEndpointRef(steps[j].getEndpointRef());
 			stepAddress.setType(steps[j].getType());
 			EndpointRefMapType replacementEndPoint = getDevReplacement(stepAddress);
 			
 			// getDevReplacement gives a result for any non-null reference, renamed or not, so this
 			// check passes for each step built above.
 			if (replacementEndPoint != null) {
 				// add the step name and the step endpoint
 				ItineraryStepMapType step = ItineraryStepMapType.Factory.newInstance();
 				String stepName = steps[j].getName();
 				// Unnamed steps are numbered from the shared result list size, so numbering runs
 				// across the whole itinerary; after two recorded steps an unnamed one becomes
 				// "Step 3".
 				if (stepName == null)
 					stepName = "Step " + (result.size()+1);
 				step.setStep(stepName);
 				step.setStepEndpoint(replacementEndPoint);
 				result.add(step);
 			}
    	}

    }//end processItineraryStepArray
    
    /**
     * Returns null for a null array; otherwise it returns one map entry per exit endpoint in the
     * same order.
     */
    private ExitEndpointsMapType getExitEdpoints(EndpointRefType[] exitEndpoints) {
    	ExitEndpointsMapType mapExitEndpoints = null;
           	if (exitEndpoints != null) {
        		mapExitEndpoints = ExitEndpointsMapType.Factory.newInstance();
        		ExitEndpointMapType mapExitEndpointArray[] = new ExitEndpointMapType[exitEndpoints.length];
        		for (int i=0;i<exitEndpoints.length;i++) {
        			ExitEndpointMapType mapExitEndpoint = ExitEndpointMapType.Factory.newInstance();

        			// set original value for map...
        			EndpointRefMapType originalEndPoint = endpointEsbToMap(exitEndpoints[i]);
        			mapExitEndpoint.setOriginalValue(originalEndPoint);
        			
        			// get dev value to set....
                	EndpointRefMapType replacementEndPoint = getDevReplacement(exitEndpoints[i]);
                	// When nothing was renamed, the value repeats the original so each entry has a
                	// value.
                	if (replacementEndPoint != null) {
                		mapExitEndpoint.setValue(replacementEndPoint);
                	} else { // need to set something...
                		mapExitEndpoint.setValue(originalEndPoint);
            		}
                	
        			mapExitEndpointArray[i] = mapExitEndpoint;
        		}
        		mapExitEndpoints.setExitEndpointMapArray(mapExitEndpointArray);
           	}
           	return mapExitEndpoints;
    }
    
    /**
     * Returns the updated name of the first endpoint rename matching ignoring case; without a
     * match or without rules, the input comes back unchanged. It returns null only for null input.
     */
    private String getEndpointDevReplacement(String entry) {
    	if (entry == null)
    		return null;
    	
    	if (m_endpointMapArray != null) {
    		for (int i=0; i< m_endpointMapArray.length; i++) {  
       			if (entry.equalsIgnoreCase(m_endpointMapArray[i].getName()))
       				return m_endpointMapArray[i].getUpdatedName();
    		}
    	} 
    	return entry;
    }
    
    /**
     * Returns null only for a null input. Otherwise it copies the reference and swaps the name if
     * a rename for its type matches. With the rename InQ→InQ_dev, {InQ, endpoint} becomes
     * {InQ_dev, endpoint}; unmatched references come back as an unchanged copy.
     */
    private EndpointRefMapType getDevReplacement (EndpointRefType endpointRef) {
    	
    	if (endpointRef == null)
    		return null;
    	
    	// copy over the basics
    	EndpointRefMapType endpointRefMap = endpointEsbToMap(endpointRef);
    	
    	// get the values to start
        String name = endpointRef.getEndpointRef();
        EndpointRefTypeEnumeration.Enum type = endpointRef.getType();

        // do a look up, if match found update, else do nothing
        if (type.toString().equalsIgnoreCase("service")) {
        	if (m_serviceMapArray != null) {
        		for (int i=0; i< m_serviceMapArray.length; i++) {
        			if (name.equalsIgnoreCase(m_serviceMapArray[i].getName())) {
        				endpointRefMap.setEndpointRef(m_serviceMapArray[i].getUpdatedName());
        				return endpointRefMap;
        			}
        		}
        	}
        } else if (type.toString().equalsIgnoreCase("endpoint")) {
        	if (m_endpointMapArray != null) {
        		for (int i=0; i< m_endpointMapArray.length; i++) {  
        			if (name.equalsIgnoreCase(m_endpointMapArray[i].getName())) {
        				endpointRefMap.setEndpointRef(m_endpointMapArray[i].getUpdatedName());
        				return endpointRefMap;
        			}
        		}
        	} 
        }
        return endpointRefMap;
    }
    
    /**
     * Copies the name and stores the enum type as its string form; a null type leaves the map's
     * type unset.
     */
    private EndpointRefMapType endpointEsbToMap(EndpointRefType endpointRef) {
    	EndpointRefMapType endpointRefMap = EndpointRefMapType.Factory.newInstance();
    	
    	endpointRefMap.setEndpointRef(endpointRef.getEndpointRef());
    	if (endpointRef.getType() != null) 
    		endpointRefMap.setType(endpointRef.getType().toString());
    	
    	return endpointRefMap;
    }
    
    /**
     * Unlike processes, a service is added only when at least one value was set for it. Services
     * of an ignored type never are, and they produce a skip message instead.
     */
    private void processServiceDoc() throws XmlException {
   	
    	ServiceMapsType serviceList = ServiceMapsType.Factory.newInstance();
    	
    	if (m_XARServiceList.size() == 0) {
    		m_TailoringDoc.getTailoringMaps().setServiceMaps(serviceList);
    		return;
    	}
    	
    	ArrayList<ServiceMapType> mappedServices = new ArrayList<ServiceMapType>();
		for (int i=0;i<m_XARServiceList.size();i++) {
            // Set by each branch that writes something; it decides between adding the service and
            // reporting a skip.
            boolean addService = false;
    		ServiceDocument ServiceDoc = m_XARServiceList.elementAt(i);
    		ServiceMapType service = ServiceMapType.Factory.newInstance();

    		String serviceName = ServiceDoc.getService().getName();
    		String typeName = ServiceDoc.getService().getTypeRef();
    		service.setName(serviceName);
    		service.setTypeRef(typeName);
    		
    		// get the endpoint ref and map it
    		if (!ignoreInstance(serviceIgnoreList, typeName)) {

    		    EndpointRefMapType replacementEndPoint = null;
    			
    			// The entry ref comes back non-null whenever the service has one, so any service
    			// with an entry ref is added.
    			String entry = getEndpointDevReplacement(ServiceDoc.getService().getEntryRef());
            	if (entry != null) {
            		service.setEntryRef(entry);
            		addService = true;
            	}
            	
            	replacementEndPoint = getDevReplacement(ServiceDoc.getService().getFaultEndpoint());
            	if (replacementEndPoint != null) {
            		service.setFaultEndpoint(replacementEndPoint);
            		addService = true;
            	}
            	
            	replacementEndPoint = getDevReplacement(ServiceDoc.getService().getRejectEndpoint());
            	if (replacementEndPoint != null) {
            		service.setRejectEndpoint(replacementEndPoint);
            		addService = true;
            	}
            		
            	if (ServiceDoc.getService().getExitEndpointList() != null) {
    	            ExitEndpointsMapType mapExitEndpoints = getExitEdpoints(ServiceDoc.getService().getExitEndpointList().getExitEndpointArray());
    	            if (mapExitEndpoints != null) {
    	            	service.setExitEndpoints(mapExitEndpoints);
    	            	addService = true;
    	            }
            	}
            		
            	//now handle rule set
            	if ((m_rulesList != null) && (m_rulesList.getServiceRules() != null)) {
            		// get the specific paramlist for this component
            		RuleParamType[] ruleArray = getParamRules(typeName, m_rulesList.getServiceRules().getServiceRuleArray());
            		// A rule set exists for this type ref, so the service gets a parameter map
            		// with one parameter per string or xml rule.
            		if (ruleArray != null) {
		            	// This new instance is replaced right away by the ProcessParamList result.
		            	ParamsMapType serviceParams = ParamsMapType.Factory.newInstance(); 
		            	serviceParams = ProcessParamList(serviceName, ruleArray, ServiceDoc.getService().getParams());
		            	service.setParamMap(serviceParams);
		            	addService = true;
            		}
	            }
            	// Skips are reported at level 3 through the storage, which relies on the cast to
            	// AbstractArtifactStorage.
            	if (addService) {
		            mappedServices.add(service);
            	} else {
            		((AbstractArtifactStorage)m_store)._notifyMessage(3,"Skipping '" + ServiceDoc.getService().getName() + "' - no rules for this artifact");
            	}
    		}
    	}
		
		ServiceMapType[] services = null;
		// When nothing was mapped, the array stays unset but the empty section is still attached.
		if (mappedServices.size() > 0) {
			services = new ServiceMapType[mappedServices.size()];
			services = mappedServices.toArray(new ServiceMapType[0]);
    		serviceList.setServiceMapArray(services);	
		}
		m_TailoringDoc.getTailoringMaps().setServiceMaps(serviceList);
    }
    
    /**
     * Each endpoint gets an entry with its name, type ref and QoS; parameters are added only when
     * endpoint rules exist and the endpoint has params.
     */
    private void processEndpointDoc() throws XmlException {
    	
    	EndpointMapsType endpointList = EndpointMapsType.Factory.newInstance();
    	
    	if (m_XAREndpointList.size() == 0) {
    		m_TailoringDoc.getTailoringMaps().setEndpointMaps(endpointList);
    		return;
    	}
    	
   		EndpointMapType[] endpoints = new EndpointMapType[m_XAREndpointList.size()];
    		for (int i=0;i<m_XAREndpointList.size();i++) {
            EndpointDocument EndpointDoc = m_XAREndpointList.elementAt(i);
            String endpointName = EndpointDoc.getEndpoint().getName();
            String typeName = EndpointDoc.getEndpoint().getTypeRef();
            EndpointMapType endpoint = EndpointMapType.Factory.newInstance();
            endpoint.setName(endpointName);
            endpoint.setTypeRef(typeName);
            endpoint.setQoS(EndpointDoc.getEndpoint().getQualityOfService());
            if ((m_rulesList != null) && (m_rulesList.getEndpointRules() != null) && 
            		(EndpointDoc.getEndpoint().getParams() != null)) {
            	// With no rule for this type, ruleArray is null and ProcessParamList returns an
            	// empty, non-null map, which is still attached.
            	RuleParamType[] ruleArray = getParamRules(typeName, m_rulesList.getEndpointRules().getEndpointRuleArray());
            	ParamsMapType mapParams = ProcessParamList(endpointName, ruleArray, EndpointDoc.getEndpoint().getParams());
        		if (mapParams != null) {
        			endpoint.setParamMap(mapParams);
        		}
            }
            endpoints[i] = endpoint;
    		}
    		endpointList.setEndpointMapArray(endpoints);
    		m_TailoringDoc.getTailoringMaps().setEndpointMaps(endpointList);
    }
    
   /**
    * Only connections whose type ref has a rule set are mapped; each other one is reported as
    * skipped and left out.
    */
   private void processConnectionDoc() throws XmlException {
   	
    	ConnectionMapsType connectionList = ConnectionMapsType.Factory.newInstance();
    	
    	if (m_XARConnectionList.size() == 0) {
    		m_TailoringDoc.getTailoringMaps().setConnectionMaps(connectionList);
    		return;
    	}	
    	
    	ArrayList<ConnectionMapType> mappedConnections = new ArrayList<ConnectionMapType>();
    	
		for (int i=0;i<m_XARConnectionList.size();i++) {
            ConnectionDocument ConnectionDoc = m_XARConnectionList.elementAt(i);
            String connectionName = ConnectionDoc.getConnection().getName();
            String typeName = ConnectionDoc.getConnection().getTypeRef();
            
            // get the specific paramlist for this component
            if ((m_rulesList != null) && (m_rulesList.getConnectionRules() != null)) {
            	RuleParamType[] ruleArray = null;
            	// The rules are looked up by the connection's type ref, which is the same value as
            	// typeName.
            	ruleArray = getParamRules(ConnectionDoc.getConnection().getTypeRef(), m_rulesList.getConnectionRules().getConnectionRuleArray());
        		if (ruleArray == null) {
        			((AbstractArtifactStorage)m_store)._notifyMessage(3,"Skipping '" + ConnectionDoc.getConnection().getName() + "' - no rules for this artifact");
        		} else { 
	         		ConnectionMapType connection = ConnectionMapType.Factory.newInstance();
		            connection.setName(connectionName);
		            connection.setTypeRef(typeName);
	            					
		            // The connection's params may be null; ProcessParamList then writes each rule
		            // name with no value.
		            ParamsMapType mapParams = ProcessParamList(connection.getName(), ruleArray, ConnectionDoc.getConnection().getParams());
	        		if (mapParams != null) {
	        			connection.setParamMap(mapParams);
	        		}
	        		mappedConnections.add(connection);
        		}
            } else {
        		((AbstractArtifactStorage)m_store)._notifyMessage(3,"Skipping '" + ConnectionDoc.getConnection().getName() + "' - no rules for this artifact");
            }
    	}

		ConnectionMapType[] connections = null;
		if (mappedConnections.size() > 0) {
			connections = new ConnectionMapType[mappedConnections.size()]; 
		    connections = mappedConnections.toArray(new ConnectionMapType[0]);
			connectionList.setConnectionMapArray(connections);
		}
		m_TailoringDoc.getTailoringMaps().setConnectionMaps(connectionList);
    }

    /**
     * Case-sensitive exact match, so "BPEType" is ignored and "bpetype" is not. A null type is
     * never ignored.
     */
    public static boolean ignoreInstance(String ignoreList[], String ignoreThis) {
    	if (ignoreThis != null) {
	    	for (int i=0; i<ignoreList.length;i++) {
	    		if (ignoreThis.equals(ignoreList[i]))
	    			return true;
	    	}
    	}
    	return false;
    }
    
    /**
     * Scans every rule and keeps the last one whose type equals typeName exactly, or returns null
     * when none matches. validateRulesFile rejects duplicate types, so at most one can match.
     */
    private RuleParamType[] getParamRules(String typeName, RuleType[] rules) {
		RuleParamType[] ruleArray = null;
		// look for matching ruleset
		for (int i=0;i<rules.length;i++) {
			if (typeName.equals(rules[i].getType())) {
				ruleArray = rules[i].getParamArray();
			}
		}
		return ruleArray;
    }
    
	/**
	 * Builds one map parameter per string or xml rule, in rule order, and fills it from the
	 * archive parameter with the same name. Rules of other types are dropped. It returns an empty
	 * map when there are no rules or none of those two types.
	 */
	private ParamsMapType ProcessParamList(String name, RuleParamType[] ruleArray, ParamsType archiveParams) throws XmlException {
		
		ParamsMapType mapParamsList = ParamsMapType.Factory.newInstance();
		
		if (ruleArray == null)
			return mapParamsList;
		
		// separate the string and xml rules into separate lists
    	RuleParamType[] stringRules = getRules(ruleArray, ParamTypeEnum.STRING);
    	RuleParamType[] xmlRules = getRules(ruleArray, ParamTypeEnum.XML);
    	    	
    	// get params from archive file
    	ParamsType.StringParam[] archiveStringParams = null;
    	ParamsType.XmlParam[] archiveXmlParams = null;
        if (archiveParams != null) {
        	archiveStringParams = archiveParams.getStringParamArray();
        	archiveXmlParams = archiveParams.getXmlParamArray();
        }
        
    	// Archive params are read before this check, but an empty rule split returns early without
    	// touching them.
    	if ((stringRules.length + xmlRules.length) == 0)
    		return mapParamsList;
    	
    	ParamsMapType.StringParam[] mapStringParams = handleStringParams(stringRules, archiveStringParams);
    	ParamsMapType.XmlParam[] mapXmlParams = handleXmlParams(xmlRules, archiveXmlParams);
    	
    	mapParamsList.setStringParamArray(mapStringParams);
        mapParamsList.setXmlParamArray(mapXmlParams);

    	return mapParamsList;
    }
    
    /**
     * Keeps rules whose enum type is the same instance as type; XmlBeans enum constants are shared
     * instances, so identity comparison selects them.
     */
    private RuleParamType[] getRules(RuleParamType[] ruleParams, ParamTypeEnum.Enum type) {
    	ArrayList<RuleParamType> rulesArray = new ArrayList<RuleParamType>();
    	for (int j=0; j<ruleParams.length;j++) {
        	if (ruleParams[j].getType() == type) {
        		rulesArray.add(ruleParams[j]);
        	}
    	}
    	return rulesArray.toArray(new RuleParamType[0]);
    }
    
    /**
     * The name always comes from the rule. The url and text come from each archive param with
     * exactly that name, later matches overwriting earlier non-null fields. Rule "host" with
     * archive host (url null, value "a") gives host with value "a" and no url.
     */
    private ParamsMapType.StringParam[] handleStringParams(RuleParamType[] rules, ParamsType.StringParam[] archiveStringParams) {
    	
    	ParamsMapType.StringParam[] mapParams = new ParamsMapType.StringParam[rules.length];
    	
    	for (int i=0;i<rules.length;i++) {
    		ParamsMapType.StringParam mapStringParam = ParamsMapType.StringParam.Factory.newInstance();
    		mapStringParam.setName(rules[i].getName());   // just a copy
    		if (archiveStringParams != null) {
    			for (int j = 0;j<archiveStringParams.length;j++) {
    				if (rules[i].getName().equals(archiveStringParams[j].getName())) {
    					String url = archiveStringParams[j].getUrl();
    					if (url != null)
	    					mapStringParam.setUrl(url);
    					String value = archiveStringParams[j].getStringValue();
       					if (value != null)
        					mapStringParam.setStringValue(value);
    				}
    			}
    		}
    		mapParams[i] = mapStringParam;
    	}
    	return mapParams;
    }
    
    
    /**
     * Per rule, a matching archive param with a url contributes only that url. Otherwise its first
     * child's XML is copied into the map param. The name is set from the rule after copying.
     */
    private ParamsMapType.XmlParam[] handleXmlParams(RuleParamType[] rules, ParamsType.XmlParam[] archiveXmlParams) {
    	
    	ParamsMapType.XmlParam[] mapParams = new ParamsMapType.XmlParam[rules.length];
    	
    	for (int i=0;i<rules.length;i++) {
    		ParamsMapType.XmlParam mapXmlParam = ParamsMapType.XmlParam.Factory.newInstance();
    		XmlCursor archiveParamCursor;
    		if (archiveXmlParams != null) {
    			for (int j = 0;j<archiveXmlParams.length;j++) {
    				if (rules[i].getName().equals(archiveXmlParams[j].getName())) {
    					String url = archiveXmlParams[j].getUrl();
    					if (url != null) {
    						mapXmlParam.setUrl(url);
    					} else { 
    						// move to the first child to get to the actual content
    						archiveParamCursor = archiveXmlParams[j].newCursor();
    						// Fails when the archive param has no child element; the map param
    						// then keeps only its name.
    						if (archiveParamCursor.toFirstChild()) {
	    						XmlCursor mapParamCursor = mapXmlParam.newCursor();
	    						// Placing the target cursor at the end of the map param makes
	    						// copyXml append the archive content inside it.
	    						mapParamCursor.toEndDoc();
		            			archiveParamCursor.copyXml(mapParamCursor);
    						}
    					}
    				}
    			}
    		}
    		mapXmlParam.setName(rules[i].getName()); // just a copy
    		mapParams[i] = mapXmlParam;
    	}
    	return mapParams;
    }
    
    // validate the rules file and check the rules for duplicates to prevent problems later...
    public void validateRulesFile() throws Exception {
    	// With no rules there is nothing to check. Schema validation runs before the duplicate
    	// checks, so a malformed file is reported as invalid first.
    	if ((m_rulesList == null))
    			return;
    	
    	if (!XmlBeanValidator.validate(m_store, m_rulesDoc)) {
    		throw new Exception("Invalid rules file provided");
    	}
    	
    	ServiceRulesType serviceRules = m_rulesList.getServiceRules();
    	if (serviceRules != null) {
	    	// Each rule group is checked on its own, so the same type may appear in service and
	    	// endpoint rules; the first duplicate aborts with its type in the message.
	    	String badParam = validateRulesArray(serviceRules.getServiceRuleArray()); 
	    	if (badParam != null) {
	    		String errorMessage = new String("Duplicate service found in rules file: ");
	    		errorMessage = errorMessage + badParam;
	    		throw new Exception(errorMessage);
	    	}
    	}
    	
    	EndpointRulesType endpointRules = m_rulesList.getEndpointRules();
    	if (endpointRules != null) {
	    	String badParam = validateRulesArray(endpointRules.getEndpointRuleArray()); 
	    	if (badParam != null) {
	    		String errorMessage = new String("Duplicate endpoint found in rules file: ");
	    		errorMessage = errorMessage + badParam;
	    		throw new Exception(errorMessage);
	    	}
    	}
    	
    	ConnectionRulesType connectionRules = m_rulesList.getConnectionRules();
    	if (connectionRules != null) {
	    	String badParam = validateRulesArray(connectionRules.getConnectionRuleArray()); 
	    	if (badParam != null) {
	    		String errorMessage = new String("Duplicate connection found in rules file: ");
	    		errorMessage = errorMessage + badParam;
	    		throw new Exception(errorMessage);
	    	}
    	}
    	return;
    }
    
    // check the rules for duplicates to prevent problems later...
    public String validateRulesArray(RuleType[] ruleArray) throws Exception {
    	
    	// Compares every ordered pair, O(n²), and returns the type of the first rule that has a
    	// twin. For types [A, B, A] it returns "A" at i=0, j=2. It returns null for a null or
    	// duplicate-free array.
    	if ((ruleArray == null))
    			return null;
    	// check for duplicates by comparing every pair of rule types
    	
    	for (int i=0; i<ruleArray.length;i++) {
    		String rule = ruleArray[i].getType();
    		for (int j=0;j<ruleArray.length;j++) {
    			if (i != j) {
    				String compareRule = ruleArray[j].getType();
    				// Uses equals on the rule's type, so a rule without a type cannot be compared
    				// here.
    				if (rule.equals(compareRule)) {
    					return (ruleArray[i].getType());
    				}
    			}
    		}
    	}
    	return null;
    }
    
}
